/*
 * Opens an article through a deep link, then clicks its share button and each of the four share
 * options in turn. For each option it checks the Intent that option starts, or for the last one
 * the clipboard contents. The same steps run in the phone layout, where the options appear as a
 * sliding view inside the window, and in the tablet layout, where they appear in a popup window;
 * sharingView looks in both places. activity and media are set by openArticle and are read only
 * after it runs.
 */
package com.valroto.android.fsp.shell;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.MediaPlaylistPagerFragment;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.view.SlidingSharingOptionsListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: sharing a media from its share button. */
public class SharingTest extends ShellTest {

    private MainActivity activity;
    private FspBaseMedia media;

    /** Opens an article from a link and waits for its share button. */
    private void openArticle() throws Exception {
        // granted at install on a device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        activity = launch();
        // newIntent hands the link to the running activity through the controller start() kept, so
        // the article opens inside the shell that launch brought up.
        controller.newIntent(DeepLinkTest.link("foxsportsplay://open?source=article&id=a2"));
        waitFor("the article", () -> page(activity) instanceof MediaPlaylistPagerFragment
                && item(activity, R.id.iv_share) != null && item(activity, R.id.iv_share).isShown());
        // The media is read from the page's own arguments, so the expected sharing URL comes from
        // the same object the page shares.
        media = (FspBaseMedia) page(activity).getArguments().getSerializable("ARG_SELECTED_MEDIA");
        // Empties the queue of started activities so that next() later returns only what a share
        // option starts.
        while (started() != null) { // the storage permission request
        }
    }

    /** Clicks the share button, then the option at the position in the list the share view shows. */
    private void share(int position) throws Exception {
        item(activity, R.id.iv_share).performClick();
        // A one-slot array lets the lambda pass the found option out, since a local it captures
        // must be effectively final.
        View[] option = new View[1];
        waitFor("the sharing options", () -> {
            View list = sharingView();
            RecyclerView options = list == null ? null : (RecyclerView) list.findViewById(R.id.rv_sharing_options);
            // Rows are found by a tag equal to their position. findViewWithTag compares tags with
            // equals, so the share view must tag each row with an Integer holding its index.
            option[0] = options == null ? null : options.findViewWithTag(position);
            return option[0] != null;
        });
        pause(300); // the options slide in
        option[0].performClick();
        pause(300);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next activity started. */
    private static Intent next() throws Exception {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the Intent that ended the wait, since each
        // poll removes one Intent from the queue.
        waitFor("an activity started", () -> (next[0] = started()) != null);
        return next[0];
    }

    private View sharingView() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup counts only while it is showing and its content belongs to this activity, so a
        // popup left from another context is ignored. Otherwise the sliding view is searched for
        // in the decor view.
        if (popup != null && popup.isShowing() && popup.getContentView().getContext() == activity) {
            return popup.getContentView();
        }
        return find(activity.getWindow().getDecorView(),
                view -> view instanceof SlidingSharingOptionsListView && view.getVisibility() == View.VISIBLE);
    }

    private void sharesCarryTheTitleAndLink() throws Exception {
        // Every share is checked against this one URL. Option 0 carries it in an extra, option 1
        // in its data string in encoded form, option 2 as an email inside a chooser with the title
        // in the subject, and option 3 copies it unchanged to the clipboard.
        String url = media.generateSharingUrl();

        share(0);
        Intent facebook = next();
        assertTrue(String.valueOf(facebook.getExtras()), String.valueOf(facebook.getExtras()).contains(url));

        share(1);
        Intent twitter = next();
        // Uri.encode is applied because the link travels encoded inside the data string, not as
        // plain text.
        assertTrue(twitter.getDataString(), twitter.getDataString().contains(Uri.encode(url)));

        share(2);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email Intent sits in the chooser's EXTRA_INTENT, so its subject and text are read
        // from there.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains(media.getTitle()));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(url));

        share(3);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void phoneSharesFromTheSlidingOptions() throws Exception {
        openArticle();
        sharesCarryTheTitleAndLink();
    }

    @Test
    @Config(qualifiers = LaunchTest.TABLET)
    public void tabletSharesFromThePopup() throws Exception {
        openArticle();
        sharesCarryTheTitleAndLink();
    }
}
