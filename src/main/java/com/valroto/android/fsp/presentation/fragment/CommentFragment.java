/*
 * Shows a comment thread keyed by a guid string. instantiate stores the guid in the arguments, and
 * onCreateView builds an ArticleCommentView, loads it from the configured comment base URL plus
 * that guid, and returns it as the whole fragment view. The title bar is never touched.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.presentation.view.ArticleCommentView;
import com.valroto.android.fsp.util.P;

public class CommentFragment extends Fragment {

    private static final String ARG_GUID = "ARG_GUID";

    /**
     * The framework uses this empty public constructor to recreate the fragment; the guid then
     * comes back from the saved arguments.
     */
    public CommentFragment() {
    }

    public static CommentFragment instantiate(String guid) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_GUID, guid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflator, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        ArticleCommentView commentWebView = new ArticleCommentView(getContext());
        String commentBaseUrl = P.getSettingValue("PREF_SETTING_FB_COMMENT_BASE_URL");
        commentWebView.loadUrl(commentBaseUrl, bundle.getString(ARG_GUID));
        return commentWebView;
    }
}
