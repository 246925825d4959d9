/*
 * Shows the details of one F1 round as a single table. onCreateView returns a frame holding only a
 * centred progress bar, prepares the table view off-screen and starts an asynchronous round
 * search. When the callback fires, it replaces the progress bar with either the filled table
 * inside a scroll view or a centred no-information text. The callback is wrapped as detachable and
 * kept in listDataCallbacks, which onDestroy detaches. The title bar and menu are set through the
 * MainView captured in onAttach.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valroto.android.fsp.FspApp;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.api.ServiceFactory;
import com.valroto.android.fsp.data.datastore.FspCloudDataStore;
import com.valroto.android.fsp.domain.interactor.FspDataCallback;
import com.valroto.android.fsp.domain.interactor.FspDetachableDataCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecaseImpl;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.presentation.itemspec.SingleSimpleTableItemSpec;
import com.valroto.android.fsp.presentation.model.F1Round;
import com.valroto.android.fsp.presentation.model.Feed;
import com.valroto.android.fsp.presentation.view.MainView;
import com.valroto.android.fsp.presentation.view.customviews.FspProgressBar;
import com.garderio.media.common.concurrent.AndroidMainThreadExecutor;
import com.garderio.media.widget.util.ListingViewHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class F1RoundDetailsFragment extends FspPageFragment {
    private static final String KEY_ROUND_ID = "KEY_ROUND_ID";
    private FrameLayout rootView;
    private MainView mainView;
    private View tableView;
    private ListingViewHolder tableViewHolder;

    /**
     * Collects every callback passed to the use case so that all of them can be detached together
     * in onDestroy.
     */
    private FspDataCallbackList listDataCallbacks = new FspDataCallbackList();

    /**
     * setArguments is called before the bundle is filled. This works because the fragment keeps a
     * reference to the same Bundle object.
     */
    public static F1RoundDetailsFragment instantiate(F1Round round) {
        F1RoundDetailsFragment fragment = new F1RoundDetailsFragment();
        Bundle arg = new Bundle();
        fragment.setArguments(arg);

        // KEY_PAGE_NAME is read back in onCreateView as the title-bar text, while the round id
        // drives the search.
        arg.putString("KEY_PAGE_NAME", round.getName());
        arg.putString(KEY_ROUND_ID, round.getRoundId());
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here for use in onCreateView; the cast requires a MainView host.
        mainView = (MainView) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listDataCallbacks.detach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(getContext());
        FspProgressBar progressBar = new FspProgressBar(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        rootView.addView(progressBar, params);

        // inflate tableView, when data is not ready
        SingleSimpleTableItemSpec spec = new SingleSimpleTableItemSpec();
        tableView = spec.createItemView(inflater, container);
        tableViewHolder = spec.createViewHolder(tableView);

        // request data
        // init serviceFactory
        ServiceFactory serviceFactory = FspApp.getServiceFactory();

        FspCloudDataStore.Builder builder = new FspCloudDataStore.Builder();
        builder.setF1SearchService(serviceFactory.getF1SearchService());
        FspCloudDataStore store = builder.build();

        FspUsecaseImpl fspUsecase = new FspUsecaseImpl(
                Executors.newCachedThreadPool(),
                new AndroidMainThreadExecutor(),
                store);

        String roundId = getArguments().getString(KEY_ROUND_ID);
        // Final copies let the anonymous callback reach these exact views, even if a later
        // onCreateView replaces the fields.
        final FrameLayout root = rootView;
        final View table = tableView;
        final ListingViewHolder holder = tableViewHolder;
        fspUsecase.searchF1Round(roundId, listDataCallbacks.add(new FspDetachableDataCallback<>(new FspDataCallback<List<LinkedHashMap<String, String>>>() {
            @Override
            public void onDataLoaded(List<LinkedHashMap<String, String>> linkedHashMaps, Exception ex) {
                // Clearing the root first removes the progress bar in both the success and the
                // error branch.
                root.removeAllViews();
                if (ex == null) {
                    // The rows, each an insertion-ordered map of strings, are wrapped in a
                    // Feed.Content so the table holder can bind them at position 0.
                    Feed.Content content = new Feed.Content();
                    content.setEntries(linkedHashMaps);
                    holder.bind(content, 0, false);

                    ScrollView scrollView = new ScrollView(root.getContext());
                    // Wrapping the table in a ScrollView lets a long table scroll inside the fixed
                    // frame.
                    scrollView.addView(table);
                    scrollView.setVerticalScrollBarEnabled(false);
                    root.addView(scrollView);
                } else {
                    // Every exception, whatever its cause, leads to the same message text.
                    ex.printStackTrace();
                    TextView emptyView = (TextView) LayoutInflater.from(root.getContext()).inflate(R.layout.fsp_general_empty_textview_item, root, false);
                    emptyView.setText(R.string.f1_round_no_infomation);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    root.addView(emptyView, params);
                }
            }
        })));


        // The title bar is set up right away, before any data arrives.
        mainView.getTitleBar().showTitle(getArguments().getString("KEY_PAGE_NAME"));
        mainView.getTitleBar().showLeftBackButton();
        mainView.getTitleBar().hideRightItem();
        mainView.enableSlidingMenu(false);
        return (View) rootView;
    }
}
