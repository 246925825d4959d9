/*
 * Inflates a layout chosen by its resource id. The id is kept in the arguments, so a recreated
 * fragment shows the same layout.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * This fragment simply inflates the view given by its layout resource id
 */
public class EmptyFragment extends Fragment {

    private static final String ARG_VIEW_RES_ID = "ARG_VIEW_RES_ID";

    public static EmptyFragment instantiate(int viewResId) {
        EmptyFragment fragment = new EmptyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_VIEW_RES_ID, viewResId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int viewResId = args.getInt(ARG_VIEW_RES_ID);
        // attachToRoot is false because the framework adds the returned view to container itself;
        // container still supplies the layout params.
        return inflater.inflate(viewResId, container, false);
    }
}
