/*
 * Puts ReminderSetupContainerFragment in the layout's fragment frame as the only back stack entry
 * and finishes when that stack empties. Back, whether from the key or the title bar, goes to the
 * container first. The TitleBarContainerView overlay methods hide the fragment frame and lay a
 * spinner or an alert text over it in the content frame. Each overlay view is created when shown
 * and dropped when hidden. Title bar clicks arrive on the default event bus only while the
 * activity is started.
 */
package com.valroto.android.fsp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.fsp.presentation.event.TitleBarItemViewClicked;
import com.valroto.android.fsp.presentation.fragment.ReminderSetupContainerFragment;
import com.valroto.android.fsp.presentation.view.TitleBarContainerView;
import com.valroto.android.fsp.presentation.view.customviews.FspProgressBar;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;

import de.greenrobot.event.EventBus;

/**
 * Reminder setup on phones: hosts ReminderSetupContainerFragment under a title bar, the way
 * TitleBarContainerDialogFragment hosts it on tablets. The activity finishes once the container
 * has been closed (Done, or back from its first screen).
 */
public class ReminderSetupActivity extends BaseActivity implements TitleBarContainerView {

    private FspTitleBar titleBar;
    private FrameLayout contentLayout;
    private View fragmentContainer;
    /**
     * Null unless the waiting overlay is showing; it is created on show, then removed and cleared
     * on hide.
     */
    private ProgressBar pbWaiting;
    /**
     * Follows the same life cycle as pbWaiting, for the alert text.
     */
    private TextView alertTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_setup);

        titleBar = (FspTitleBar) findViewById(R.id.titlebar);
        contentLayout = (FrameLayout) findViewById(R.id.fl_dlg_content);
        fragmentContainer = findViewById(R.id.fl_fragment_container);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Added before the first commit, so the listener sees the container's entry both come and
        // go.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The container is the only entry, so an empty stack means it was closed.
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });

        // After a re-creation the fragment manager restores the container itself.
        if (savedInstanceState == null) {
            // replace plus addToBackStack leaves exactly one entry; popping it brings the count to
            // 0 and the listener finishes.
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_fragment_container, new ReminderSetupContainerFragment.Creator().createFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so clicks are not delivered to a stopped activity; onStop
        // undoes this before super.onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Back steps through the container's screens before closing it.
     */
    @Override
    public void onBackPressed() {
        // Looks in the frame the container was committed to; if something else or nothing is
        // there, default handling pops the back stack.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (fragment instanceof ReminderSetupContainerFragment) {
            ((ReminderSetupContainerFragment) fragment).popChildFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On phones the title bar's back button sends item 2.
     */
    public void onEvent(TitleBarItemViewClicked event) {
        if (event.getItem() == 2) {
            // Going through onBackPressed makes the title bar button behave exactly like the back
            // key.
            onBackPressed();
        }
    }

    @Override
    public FspTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void showOverlayWaitingView() {
        // The fragment frame is hidden, not removed, so the fragment keeps its state under the
        // overlay.
        fragmentContainer.setVisibility(View.GONE);
        // A second call while the spinner shows adds nothing more.
        if (pbWaiting == null) {
            pbWaiting = new FspProgressBar(this);
            // Wrap-content params with centre gravity put the spinner in the middle of the content
            // frame.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            contentLayout.addView(pbWaiting, lp);
        }
    }

    @Override
    public void hideOverlayWaitingView() {
        contentLayout.removeView(pbWaiting);
        // Cleared so that the next show builds a fresh spinner.
        pbWaiting = null;
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOverlayAlertView(String text) {
        fragmentContainer.setVisibility(View.GONE);
        if (alertTextView == null) {
            // Inflated against contentLayout without attaching, then added with params that fill
            // the frame.
            alertTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.reminder_setup_alert_textview,
                    contentLayout, false);
            contentLayout.addView(alertTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Repeated calls while the alert is showing only replace its text.
        alertTextView.setVisibility(View.VISIBLE);
        alertTextView.setText(text);
    }

    @Override
    public void hideOverlayAlertView() {
        contentLayout.removeView(alertTextView);
        // Cleared so that the next alert inflates a new view.
        alertTextView = null;
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToastMessage(int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToastMessage(String msgString) {
        Toast.makeText(this, msgString, Toast.LENGTH_SHORT).show();
    }
}
