/*
 * Shows a web page in a SimpleWebBrowser, loading the URL passed in the arguments. While the page
 * is shown, the title bar has a back button and the title or the logo, and the sliding menu is
 * off; onDestroyView turns it back on. URLs with a custom scheme are passed to Android as a view
 * intent instead of being loaded, and one page name hides two of the browser's buttons. The
 * hosting activity must implement MainView, since mainView is used without a null check.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.PageEntity;
import com.valroto.android.fsp.presentation.event.UpdateActivatedSideMenuItem;
import com.valroto.android.fsp.presentation.model.SideMenuItem;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.presentation.view.customviews.SimpleWebBrowser;

import de.greenrobot.event.EventBus;

public class SimpleWebPageFragment extends FspPageFragment {
    /**
     * Public, so other code can read the start URL with the same key.
     */
    public static final String KEY_INIT_URL = "KEY_INIT_URL";
    private MainView mainView;

    private WebView webView;

    public static SimpleWebPageFragment instantiate(String initUrl, String pageName, String localizedPageName, PageEntity sideMenuItemData) {
        SimpleWebPageFragment fragment = new SimpleWebPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_INIT_URL, initUrl);
        bundle.putString("KEY_PAGE_NAME", pageName);
        bundle.putString("KEY_LOCALIZED_PAGE_NAME", localizedPageName);
        bundle.putSerializable("KEY_SIDE_MENU_ITEM_DATA", sideMenuItemData);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainView) {
            this.mainView = (MainView) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no activity reference after detaching; onDestroyView runs
        // before this, so it still finds the view set.
        mainView = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = initView(inflater, container);
        // initView must run first, since it sets the webView field.
        webView.loadUrl(getArguments().getString(KEY_INIT_URL));

        updateMainView();
        postSideMenuUpdateEvent();

        return view;

    }

    private void postSideMenuUpdateEvent() {
        PageEntity sideMenuItemData = (PageEntity) getArguments().getSerializable("KEY_SIDE_MENU_ITEM_DATA");
        // Unlike the section list, no side-menu item is activated when there is no page data.
        if (sideMenuItemData != null) {
            EventBus.getDefault().post(new UpdateActivatedSideMenuItem(new SideMenuItem<>(2, sideMenuItemData)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the enableSlidingMenu(false) from updateMainView when the page goes away.
        mainView.enableSlidingMenu(true);
    }

    private void updateMainView() {
        final String localizedPageName = getArguments().getString("KEY_LOCALIZED_PAGE_NAME");
        FspTitleBar titleBar = mainView.getTitleBar();
        // A null or empty localized name shows the logo instead of a title.
        if (TextUtils.isEmpty(localizedPageName)) {
            titleBar.showLogo();
        } else {
            titleBar.showTitle(localizedPageName);
        }
        titleBar.showLeftBackButton();
        titleBar.hideRightItem();
        mainView.enableSlidingMenu(false);
        UiUtils.correctScreenOrientation(getActivity());
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_simple_web_browser, container, false);
        final SimpleWebBrowser simpleWebBrowser = (SimpleWebBrowser) view.findViewById(R.id.simple_web_browser);
        webView = simpleWebBrowser.getWebView();

        SimpleWebBrowser.DefaultWebViewClient defaultWebViewClient = simpleWebBrowser.new DefaultWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL; the intent is sent
                // instead, and startActivity throws if no activity can handle it.
                if (url != null && url.startsWith("foxsportsplay://")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    return true;
                } else {
                    // Every other URL gets the default client's behavior.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        };
        webView.setWebViewClient(defaultWebViewClient);


        final String pageName = getArguments().getString("KEY_PAGE_NAME");
        // Compares the page name with a localized string resource, so the match depends on the
        // current locale's text.
        if (getString(R.string.fsp_title_tv_listing).equals(pageName)) {
            // Hides the browser's buttons at positions 0 and 2 for this page only.
            simpleWebBrowser.setButtonShown(0, false);
            simpleWebBrowser.setButtonShown(2, false);
        }
        return view;
    }
}
