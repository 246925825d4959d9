/*
 * Shows an F1 profile looked up by a search name and type. onCreateView does all the work in
 * order. initData builds the search use case and the presenter from the arguments. initView picks
 * a tablet or phone profile view and attaches it to the presenter. The fetch then starts, and the
 * activity's title bar and sliding menu are adjusted. The presenter is released in onDestroy.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.presentation.presenter.F1ProfilePresenter;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.F1ProfileView;
import com.valroto.android.fsp.presentation.view.F1ProfileViewImpl;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;

import java.util.concurrent.Executors;

/**
 * Fragment to show F1 Profile page
 */
public class F1ProfileFragment extends FspPageFragment {
    private static final String KEY_SEARCH_NAME = "KEY_SEARCH_NAME";
    private static final String KEY_SEARCH_TYPE = "KEY_SEARCH_TYPE";
    private ServiceFactory serviceFactory;
    private F1ProfileView profileView;
    private F1ProfilePresenter presenter;

    /**
     * Both strings reach the presenter unchanged; nothing here validates them.
     */
    public static F1ProfileFragment instantiate(String searchName, String type) {
        F1ProfileFragment fragment = new F1ProfileFragment();
        Bundle arg = new Bundle();
        arg.putString(KEY_SEARCH_NAME, searchName);
        arg.putString(KEY_SEARCH_TYPE, type);

        fragment.setArguments(arg);


        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so a recreated view gets a new presenter and a new fetch.
        initData();
        View view = initView(inflater, container);
        // The fetch starts only after setView, so results have a view to land on.
        presenter.fetchProfile();

        updateMainView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    private void updateMainView() {
        // update mainview
        MainView mainview = (MainView) getActivity();
        FspTitleBar titleBar = mainview.getTitleBar();
        titleBar.hideRightItem();
        titleBar.showLeftBackButton();

        // The sliding menu stays disabled while the profile is shown.
        mainview.enableSlidingMenu(false);
    }

    private void initData() {
        serviceFactory = FspApp.getServiceFactory();

        // create use case
        FspCloudDataStore.Builder builder = new FspCloudDataStore.Builder();
        // The builder is given only the F1 search service.
        builder.setF1SearchService(serviceFactory.getF1SearchService());
        FspCloudDataStore store = builder.build();

        FspUsecaseImpl fspUsecase = new FspUsecaseImpl(
                Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(),
                store);

        presenter = new F1ProfilePresenter(fspUsecase, getArguments().getString(KEY_SEARCH_NAME), getArguments().getString(KEY_SEARCH_TYPE), getResources());
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        // Two classes share the name F1ProfileViewImpl, so the phone one is written with its full
        // package. Either one is cast to View on return, so both must extend View.
        if (UiUtils.isTablet())
            profileView = new F1ProfileViewImpl(getContext());
        else
            profileView = new com.valroto.android.fsp.presentation.view.phone.F1ProfileViewImpl(getContext());


        presenter.setView(profileView);

        return (View) profileView;
    }
}
