/*
 * A navigation drawer that inflates fsp_side_menu and attaches click handlers to a fixed set of
 * static rows and to sport page rows built at runtime. Each tap goes through triggerActivatedEvent
 * to the single SideMenuEventListener as a SideMenuItem: type 1 carries the view id, and type 2
 * carries the row's PageEntity tag. Clicking a row does not highlight it. The highlight moves only
 * when an UpdateActivatedSideMenuItem event arrives on the default EventBus, which the view joins
 * in init and leaves on detach. OnAlertTopicSubscribingChanged events refresh the alert badge
 * count.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.datastore.AlertCacheDataStore;
import com.valroto.android.fsp.data.datastore.AlertDataStore;
import com.valroto.android.fsp.data.model.EditionEntity;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.manager.AppLanguageManager;
import com.valroto.android.fsp.presentation.event.OnAlertTopicSubscribingChanged;
import com.valroto.android.fsp.presentation.event.UpdateActivatedSideMenuItem;
import com.valroto.android.fsp.presentation.itemspec.EmptyItemSpec;
import com.valroto.android.fsp.presentation.model.SideMenuItem;
import com.valroto.android.fsp.presentation.view.customviews.LocalizedTextView;
import com.valroto.android.fsp.util.P;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SideMenu extends LinearLayout {
    private View currentActivatedView;
    private SideMenuEventListener eventListener;

    private ExpandableRegionList editionListView;
    private LinearLayout layoutSportItems;
    private boolean hasCloseRegionListAtInit;

    private TextView tvAlertBadge;

    /**
     * The init loop looks up each of these ids in the inflated layout, and an id with no matching
     * view is skipped.
     */
    private static int[] staticItemIds = {
            R.id.rl_my_alerts,
            R.id.tv_competitions,
            R.id.tv_channel_listing,
            R.id.tv_sign_in,

            R.id.tv_featured,
            R.id.tv_shows,
            R.id.tv_live,

            R.id.tv_feedback,
            R.id.tv_help
    };

    public SideMenu(Context context) {
        super(context);
        init();
    }

    public SideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs on the posting thread and looks up the view whose tag equals the item's data. If no
     * view matches, null is passed, so the old row loses its highlight but stays recorded as
     * currentActivatedView.
     */
    public void onEvent(UpdateActivatedSideMenuItem event) {
        setItemActivated(findViewWithTag(event.getSideMenuItem().getData()));
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Runs on the main thread because it writes to a TextView. For example, 3 subscribed topics
     * plus 2 notifications from page (0, 0) shows "5".
     */
    public void onEventMainThread(OnAlertTopicSubscribingChanged event) {
        AlertDataStore alertDataStore = new AlertCacheDataStore();

        int subscribedTopicsCount = alertDataStore.getSubscribedTopics().size();
        int messageCount = alertDataStore.getNotificationPage(0, 0).getNotifications().size();

        tvAlertBadge.setText((subscribedTopicsCount + messageCount) + "");
    }

    /**
     * appLanguageManager must be assigned before showAppVersionText uses it, and the layout must
     * be inflated before any findViewById call. The region list registers item type 1 for region
     * rows and type 2 for an empty padding row.
     */
    private void init() {
        appLanguageManager = ((FspApp) getContext().getApplicationContext()).getAppLanguageManager();

        inflate(getContext(), R.layout.fsp_side_menu, this);

        tvAlertBadge = (TextView) findViewById(R.id.tv_alert_badge);

        editionListView = (ExpandableRegionList) findViewById(R.id.list_regions);

        editionListView.registerItemSpec(1, editionListView.new RegionItemSpec());
        editionListView.registerItemSpec(2,
                new EmptyItemSpec(R.layout.side_menu_expandable_region_bottom_padding_item));

        layoutSportItems = (LinearLayout) findViewById(R.id.layout_sport_items);

        for (int staticItemId : staticItemIds) {
            View item = findViewById(staticItemId);
            if (item != null) {
                item.setOnClickListener(onStaticItemClicked);
            }

        }

        // Every constructor calls init, so each instance registers once, and this is matched by
        // the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);

        showAppVersionText();
    }

    /**
     * Builds "<localized label> <versionName> (<versionCode>)", for example "Version 2.1 (45)". If
     * the package lookup fails, the stack trace is printed and the text is left as it was.
     */
    private void showAppVersionText() {
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        PackageManager pm = getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            String verCode = packageInfo.versionName;

            String guide = appLanguageManager.getText(getResources().getString(R.string.lockey_menu_app_version));

            tvVersion.setText(String.format("%s %s (%s)", guide, verCode, packageInfo.versionCode));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void updateUserStatus() {
        LocalizedTextView tvSignIn = (LocalizedTextView) findViewById(R.id.tv_sign_in);

        // A null or empty token counts as signed out.
        if (TextUtils.isEmpty(P.getAccessToken())) {
            tvSignIn.setLocalizedKey(R.string.lockey_menu_login);
        } else {
            tvSignIn.setLocalizedKey(R.string.lockey_menu_logout);
        }
    }

    private AppLanguageManager appLanguageManager;

    private void updateAlertBadgeCountState() {
        // The badge is activated only while the "my alerts" row is the recorded activated view.
        tvAlertBadge.setActivated(currentActivatedView != null && currentActivatedView.getId() == R.id.rl_my_alerts);
    }

    // itemType: 2 for a sport page item, 1 for a static item
    private void triggerActivatedEvent(View view, int itemType) {
        // Tapping the row that is already activated reports null instead of an item, and no new
        // navigation item is sent.
        if (view == currentActivatedView) {
            if (eventListener != null)
                eventListener.onSideMenuNavigation(null);
            return;
        }

        if (eventListener != null) {
            if (itemType == 2)
                eventListener.onSideMenuNavigation(new SideMenuItem<>(2, view.getTag()));
            else if (itemType == 1)
                eventListener.onSideMenuNavigation(new SideMenuItem<>(1, view.getId()));
        }
    }

    /**
     * A null or empty list leaves the current rows in place. Any other list replaces every row.
     */
    public void setSportItems(List<PageEntity> pages) {
        if (pages == null || pages.size() == 0)
            return;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        layoutSportItems.removeAllViews();

        for (PageEntity page : pages) {
            TextView tvPageDetails = (TextView) inflater.inflate(R.layout.layout_expandable_sport_list_item, layoutSportItems, false);

            tvPageDetails.setText(page.getName());

            // The tag lets the click handler pass the page along and lets findViewWithTag locate
            // this row for highlighting.
            tvPageDetails.setTag(page);

            tvPageDetails.setOnClickListener(onSportPageItemClicked);

            layoutSportItems.addView(tvPageDetails);
        }
    }

    /**
     * A null view only clears the old highlight and keeps the old reference.
     */
    private void setItemActivated(View view) {
        if (currentActivatedView != null)
            currentActivatedView.setActivated(false);

        if (view != null) {
            view.setActivated(true);
            currentActivatedView = view;
        }
    }

    public void setEventListener(SideMenuEventListener menuEventListener) {
        this.eventListener = menuEventListener;
    }

    private OnClickListener onSportPageItemClicked = new OnClickListener() {
        @Override
        public void onClick(View view) {
            triggerActivatedEvent(view, 2);
        }
    };

    /**
     * The badge state is recomputed after the listener returns, using whatever
     * currentActivatedView is at that point.
     */
    private OnClickListener onStaticItemClicked = new OnClickListener() {
        @Override
        public void onClick(View view) {
            triggerActivatedEvent(view, 1);

            updateAlertBadgeCountState();
        }
    };

    public void setEditionList(EditionEntity curEdition, List<EditionEntity> editions) {
        editionListView.setEditionItems(curEdition, editions);
    }

    /**
     * Collapses the region list only on the first call for this instance, and later calls do
     * nothing.
     */
    public void closeRegionListAtInit() {
        if (hasCloseRegionListAtInit)
            return;

        editionListView.setListExpended(false, false);

        hasCloseRegionListAtInit = true;
    }

    /**
     * The single receiver of menu taps; it gets null when the already-activated row is tapped
     * again.
     */
    public interface SideMenuEventListener {
        public void onSideMenuNavigation(SideMenuItem sideMenuItem);
    }
}
