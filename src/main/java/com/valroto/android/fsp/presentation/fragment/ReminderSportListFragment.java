/*
 * Shows a vertical, divided list of sports passed in through the fragment arguments and reports
 * which one the user taps. The list travels from instantiate as a serializable argument and is
 * read back in onCreate. It is handed to an inner adapter once the view exists in onViewCreated.
 * Tapping a row posts an OnReminderSportItemClicked event carrying that sport on the default
 * EventBus. When the list is null or empty, the title bar container shows a localized
 * not-available overlay alert, which is hidden again when the view is torn down.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.presentation.event.OnReminderSportItemClicked;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.valroto.android.fsp.presentation.view.util.SimpleDividerItemDec;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for listing the sport items passed in its arguments.
 */

public class ReminderSportListFragment extends BaseFragment {

    private static final String ARG_SPORT_LIST = "ARG_SPORT_LIST";
    private RecyclerView rcvSportList;

    private LayoutInflater layoutInflater;
    private EventBus eventBus;
    /**
     * Raw list read from the arguments; it stays null when the fragment has no arguments, and both
     * the adapter and the overlay alert treat that as no items.
     */
    private List sportList;
    private SportListAdapter sportListAdapter;

    /**
     * Puts the list into a new Bundle under ARG_SPORT_LIST; an ArrayList is required because the
     * Bundle stores it as a Serializable.
     */
    public static ReminderSportListFragment instantiate(ArrayList<SportEntity> sportList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_SPORT_LIST, sportList);

        ReminderSportListFragment fragment = new ReminderSportListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists, so the inflater and event bus used by the adapter are ready
        // before rows are bound.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reminder_sport_list, container, false);
    }

    @Override
    protected void updateContainerOnViewCreated() {
        super.updateContainerOnViewCreated();

        FspTitleBar titleBar = titleBarContainerView.getTitleBar();
        titleBar.showLocalizedTitle(R.string.lockey_alert_select_sport);
        titleBar.hideLeftItem();

        // A missing list and an empty one both show the overlay alert.
        if (sportList == null || sportList.isEmpty()) {
            titleBarContainerView.showOverlayAlertView(appLanguageManager.getText(getString(R.string.lockey_message_content_not_available)));
        }
    }

    private void initViews() {

        // getView() is only non-null after onCreateView has returned, which is why this runs from
        // onViewCreated.
        rcvSportList = (RecyclerView) getView().findViewById(R.id.rcv_sport_list);
        rcvSportList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        Drawable drawable = getResources().getDrawable(R.drawable.fsp_vertical_thin_gray_divider);
        rcvSportList.addItemDecoration(new SimpleDividerItemDec(drawable, 1, 0));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        displaySportList(sportList);
    }

    @Override
    protected void updateContainerOnViewDestroy() {
        super.updateContainerOnViewDestroy();

        titleBarContainerView.hideOverlayAlertView();
    }

    //initialize the inflater and event bus, and read the sport list from the arguments
    private void initData() {

        layoutInflater = LayoutInflater.from(getContext());
        eventBus = EventBus.getDefault();

        Bundle arguments = getArguments();

        if (arguments != null) {
            sportList = (List) arguments.getSerializable(ARG_SPORT_LIST);
        }
    }

    private void displaySportList(List<SportEntity> sportList) {

        // The adapter is created once and reused; it is attached only when the RecyclerView does
        // not already hold it, and then the whole data set is refreshed.
        if (sportListAdapter == null) {
            sportListAdapter = new SportListAdapter();
        }

        if (rcvSportList.getAdapter() != sportListAdapter) {
            rcvSportList.setAdapter(sportListAdapter);
        }

        sportListAdapter.setSportList(sportList);
        sportListAdapter.notifyDataSetChanged();
    }

    private class SportListAdapter extends RecyclerView.Adapter<SportItemViewHolder> {

        private List<SportEntity> sportList;

        @Override
        public SportItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SportItemViewHolder(layoutInflater.inflate(R.layout.reminder_setup_sport_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final SportItemViewHolder holder, int position) {
            holder.tvSportName.setText(sportList.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // the posted sport follows the row's current place in the adapter.
                    int position = holder.getAdapterPosition();
                    eventBus.post(new OnReminderSportItemClicked(sportList.get(position)));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A list that was never set counts as zero items.
            return sportList == null ? 0 : sportList.size();
        }

        public void setSportList(List<SportEntity> sportList) {
            this.sportList = sportList;
        }
    }

    private class SportItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvSportName;

        public SportItemViewHolder(View itemView) {
            super(itemView);

            // The item layout's root view is cast directly, so reminder_setup_sport_list_item must
            // have a TextView as its root.
            tvSportName = (TextView) itemView;
        }
    }
}
