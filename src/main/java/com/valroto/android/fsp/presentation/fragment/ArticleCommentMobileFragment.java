/*
 * Shows the comment thread for one media item. The factory stores the media as a serializable
 * argument; onCreateView reads it back, builds an ArticleCommentView and sets up the host's title
 * bar; onViewCreated then loads the comments from a configured base URL and the media's comment
 * id. The media field is filled in onCreateView and read in onViewCreated, so the load step
 * depends on that lifecycle order.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.view.ArticleCommentView;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.util.P;

public class ArticleCommentMobileFragment extends Fragment {

    private static final String ARG_MEDIA = "arg-article";

    private ArticleCommentView mCommentView;

    private FspBaseMedia media;

    /**
     * Keeps the media in the arguments bundle so that a fragment recreated by the framework shows
     * the same item.
     */
    public static ArticleCommentMobileFragment getInstance(FspBaseMedia media) {
        ArticleCommentMobileFragment fragment = new ArticleCommentMobileFragment();
        Bundle arg = new Bundle();
        arg.putSerializable(ARG_MEDIA, media);
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        media = (FspBaseMedia) args.get(ARG_MEDIA);

        mCommentView = new ArticleCommentView(getContext());
        updateTitleBar();

        return mCommentView;
    }

    /**
     * update title bar
     */
    private void updateTitleBar() {
        // Only an activity implementing MainView has a title bar to update; any other host leaves
        // it untouched. Without media, the title is an empty string.
        if (getActivity() instanceof MainView) {
            FspTitleBar titleBar = ((MainView) getActivity()).getTitleBar();
            titleBar.showLeftBackButton();
            titleBar.hideRightItem();
            titleBar.showTitle(media != null ? media.getTitle() : "");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The base URL is read from the stored setting each time the view is created, then paired
        // with the media's comment id for the load.
        String baseUrl = P.getSettingValue("PREF_SETTING_FB_COMMENT_BASE_URL");

        mCommentView.loadUrl(baseUrl, media.getFbCommentId());
    }
}
