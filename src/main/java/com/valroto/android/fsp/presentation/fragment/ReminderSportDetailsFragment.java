/*
 * Shows one sport's reminder options as a sectioned RecyclerView: a competitions section and then
 * a shows section, both taken from the SportReminderEntity in the arguments.
 * SportReminderContentGenerator flattens the data into header and item parts tagged with view
 * types, and the registered item specs build one row type per view type. Competition rows post
 * OnReminderCompetitionClicked. Show rows post OnReminderShowClicked, then disable themselves
 * until a per-holder ShowReminderChangedListener receives the matching OnSportShowReminderChanged,
 * repaints the bell icon and re-enables the row. A show's subscribed state is read from
 * AlertCacheDataStore each time the row is bound.
 */
package com.valroto.android.fsp.presentation.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.datastore.AlertCacheDataStore;
import com.valroto.android.fsp.data.model.CompetitionEntity;
import com.valroto.android.fsp.data.model.SectionEntity;
import com.valroto.android.fsp.data.model.ShowEntity;
import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.data.model.SportReminderEntity;
import com.valroto.android.fsp.presentation.event.OnReminderCompetitionClicked;
import com.valroto.android.fsp.presentation.event.OnReminderShowClicked;
import com.valroto.android.fsp.presentation.event.OnSportShowReminderChanged;
import com.valroto.android.fsp.presentation.generator.BaseDefinitionGenerator;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.customviews.FspTitleBar;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.FlexibleRecyclerAdapter;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReminderSportDetailsFragment extends BaseFragment {

    public static final String ARG_SPORT = "ARG_SPORT";
    public static final String ARG_SPORT_REMINDER = "ARG_SPORT_REMINDER";

    private SportEntity sportEntity;
    private SportReminderEntity sportReminder;
    private EventBus eventBus;

    /**
     * Used both as keys in registerItemSpec and in setViewType on each part, so the two must stay
     * in step.
     */
    public static final int VIEW_TYPE_SECTION_HEADER = 1;
    public static final int VIEW_TYPE_COMPETITION = 2;
    public static final int VIEW_TYPE_SHOW = 3;

    public ReminderSportDetailsFragment() {
    }

    /**
     * Both entities are serialized into the arguments, so they come back when the fragment is
     * recreated.
     */
    public static ReminderSportDetailsFragment instantiate(SportEntity sportEntity, SportReminderEntity sportReminderEntity) {
        ReminderSportDetailsFragment fragment = new ReminderSportDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_SPORT, sportEntity);
        bundle.putSerializable(ARG_SPORT_REMINDER, sportReminderEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Expects the arguments written by instantiate; without them sportEntity and sportReminder
     * stay null.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            sportEntity = (SportEntity) bundle.getSerializable(ARG_SPORT);
            sportReminder = (SportReminderEntity) bundle.getSerializable(ARG_SPORT_REMINDER);
        }
        eventBus = EventBus.getDefault();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reminder_sport_details, container, false);
    }

    /**
     * The back button item is 9 on tablets and 2 otherwise; the container pops a child screen only
     * for 9. When the reminder has no content, an alert overlay is shown, and
     * updateContainerOnViewDestroy hides it again.
     */
    @Override
    protected void updateContainerOnViewCreated() {
        super.updateContainerOnViewCreated();
        FspTitleBar titleBar = titleBarContainerView.getTitleBar();
        titleBar.showTitle(sportEntity.getName());
        titleBar.showLeftBackButton(UiUtils.isTablet() ? 9 : 2);
        titleBar.hideRightItem();
        if (!sportReminder.hasContent()) {
            titleBarContainerView.showOverlayAlertView(appLanguageManager.getText(getString(R.string.lockey_message_content_not_available)));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * The three view types are registered with the generator before the adapter gets its data, so
     * each part the generator produces has a spec to build its row.
     */
    private void initViews() {
        View view = getView();
        if (view == null) return;

        RecyclerView rcvReminderContent = (RecyclerView) view.findViewById(R.id.rcv_reminder_content);
        rcvReminderContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        SportReminderContentGenerator generator = new SportReminderContentGenerator(getResources());
        generator.registerItemSpec(VIEW_TYPE_SECTION_HEADER, new SectionHeaderItemSpec());
        generator.registerItemSpec(VIEW_TYPE_COMPETITION, new CompetitionReminderItemSpec());
        generator.registerItemSpec(VIEW_TYPE_SHOW, new ShowReminderItemSpec(eventBus));
        FlexibleRecyclerAdapter adapter = new FlexibleRecyclerAdapter<>(generator);
        rcvReminderContent.setAdapter(adapter);
        adapter.setData(sportReminder);
    }

    @Override
    protected void updateContainerOnViewDestroy() {
        super.updateContainerOnViewDestroy();
        titleBarContainerView.hideOverlayAlertView();
    }

    /**
     * The inflated layout root must be a TextView, because SectionHeaderViewHolder casts itemView
     * to one.
     */
    private static class SectionHeaderItemSpec implements ItemSpec<String> {
        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.reminder_setup_sport_details_section_header, parent, false);
        }

        @Override
        public ListingViewHolder<String> createViewHolder(View itemView) {
            return new SectionHeaderViewHolder(itemView);
        }
    }

    private static class SectionHeaderViewHolder extends ListingViewHolder<String> {

        TextView tvCaption;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            tvCaption = (TextView) itemView;
        }

        @Override
        public void bind(String sectionTitle, int adapterPosition, boolean isSelected) {
            tvCaption.setText(sectionTitle);
        }
    }

    /**
     * Non-static because its holders post through the outer fragment's eventBus field.
     */
    private class CompetitionReminderItemSpec implements ItemSpec<CompetitionEntity> {

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.reminder_setup_sport_details_competition, parent, false);
        }

        @Override
        public ListingViewHolder<CompetitionEntity> createViewHolder(View itemView) {
            return new CompetitionReminderViewHolder(itemView);
        }
    }

    private class CompetitionReminderViewHolder extends ListingViewHolder<CompetitionEntity> {

        TextView tvCompetition;

        public CompetitionReminderViewHolder(View itemView) {
            super(itemView);
            tvCompetition = (TextView) itemView;
        }

        @Override
        public void bind(final CompetitionEntity competitionEntity, int adapterPosition, boolean isSelected) {
            tvCompetition.setText(competitionEntity.getName());
            tvCompetition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventBus.post(new OnReminderCompetitionClicked(competitionEntity));
                }
            });
        }
    }

    /**
     * A single AlertCacheDataStore is shared by every holder this spec creates.
     */
    private static class ShowReminderItemSpec implements ItemSpec<ShowEntity> {

        private EventBus eventBus;
        private AlertCacheDataStore alertCacheDataStore;

        private ShowReminderItemSpec(EventBus eventBus) {
            this.eventBus = eventBus;
            this.alertCacheDataStore = new AlertCacheDataStore();
        }

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.reminder_setup_sport_details_show, parent, false);
        }

        @Override
        public ListingViewHolder<ShowEntity> createViewHolder(View itemView) {
            return new ShowReminderViewHolder(itemView, alertCacheDataStore, eventBus);
        }
    }

    private static class ShowReminderViewHolder extends ListingViewHolder<ShowEntity> {

        TextView tvShow;
        AlertCacheDataStore alertCacheDataStore;
        ShowReminderChangedListener listener;
        EventBus eventBus;

        public ShowReminderViewHolder(View itemView, AlertCacheDataStore alertCacheDataStore, EventBus eventBus) {
            super(itemView);
            this.alertCacheDataStore = alertCacheDataStore;
            tvShow = (TextView) itemView;
            // Each holder owns one listener, registered on the bus inside the listener's
            // constructor.
            listener = new ShowReminderChangedListener(this, eventBus);
            this.eventBus = eventBus;
        }

        @Override
        public void bind(final ShowEntity showEntity, int adapterPosition, boolean isSelected) {
            // Updated on every bind, so after recycling the listener matches events against the
            // show currently shown in this row.
            listener.setShowId(showEntity.getId());
            tvShow.setText(showEntity.getName());
            tvShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // disable the text view and recycling of this holder to prevent double clicks
                    // until the reminder change arrives
                    tvShow.setEnabled(false);
                    setIsRecyclable(false);
                    eventBus.post(new OnReminderShowClicked(showEntity));
                }
            });
            // The icon reflects the cache at bind time; later changes arrive through the listener.
            boolean isSubscribed = alertCacheDataStore.isShowSubscribed(showEntity.getId());
            bindHighlightIcon(isSubscribed);
        }

        private void bindHighlightIcon(boolean isSubscribed) {
            int resourceId = isSubscribed ? R.drawable.ic_bell_ring_white_bg : R.drawable.ic_bell_normal_white_bg;
            tvShow.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourceId, 0);
        }
    }

    /**
     * Holds the holder only weakly, so the bus registration does not keep the holder and its views
     * alive. Once the holder has been collected, the next event unregisters the listener.
     */
    public static class ShowReminderChangedListener {

        int showId;
        WeakReference<ShowReminderViewHolder> weakShowReminderViewHolder;
        EventBus eventBus;

        ShowReminderChangedListener(ShowReminderViewHolder viewHolder, EventBus eventBus) {
            this.weakShowReminderViewHolder = new WeakReference<>(viewHolder);
            eventBus.register(this);
            this.eventBus = eventBus;
        }

        /**
         * Trace: a row bound to show 42 gets an event for 42 with subscribed true, so it shows the
         * ringing bell, becomes enabled and is recyclable again. Events for other show ids are
         * ignored.
         */
        public void onEvent(OnSportShowReminderChanged event) {
            ShowReminderViewHolder viewHolder = weakShowReminderViewHolder.get();
            if (viewHolder == null) {
                eventBus.unregister(this);
            } else {
                if (event.getShowId() == showId) {
                    viewHolder.bindHighlightIcon(event.isSubscribed());
                    viewHolder.tvShow.setEnabled(true);
                    viewHolder.setIsRecyclable(true);
                }
            }
        }

        public void setShowId(int showId) {
            this.showId = showId;
        }
    }

    /**
     * Turns a SportReminderEntity into the flat list the adapter displays.
     */
    private static class SportReminderContentGenerator extends BaseDefinitionGenerator<SportReminderEntity> {

        private Resources resources;

        private SportReminderContentGenerator(Resources resources) {
            this.resources = resources;
        }

        @Override
        public List<PartDefinition> splitUpData(SportReminderEntity reminder) {
            List<PartDefinition> parts = new ArrayList<>();
            // all competitions
            String competitionSectionTitle = resources.getString(R.string.reminder_setup_competition_section);
            List<PartDefinition> competitionParts = generateSectionParts(competitionSectionTitle, VIEW_TYPE_COMPETITION, reminder.getCompetitions());
            parts.addAll(competitionParts);
            // all shows
            String showSectionTitle = resources.getString(R.string.reminder_setup_show_section);
            List<PartDefinition> showParts = generateSectionParts(showSectionTitle, VIEW_TYPE_SHOW, reminder.getShows());
            parts.addAll(showParts);
            return parts;
        }

        /**
         * A null or empty list produces no parts, not even a header. Otherwise it returns one
         * header part with the title, followed by one part per entity tagged with the given view
         * type.
         */
        private List<PartDefinition> generateSectionParts(String title, int viewType, List<? extends SectionEntity> sectionData) {
            List<PartDefinition> partDefinitionList = new ArrayList<>();
            if (sectionData != null && !sectionData.isEmpty()) {
                PartDefinition sectionPartDefinition = new PartDefinition<>(title);
                sectionPartDefinition.setViewType(VIEW_TYPE_SECTION_HEADER);
                partDefinitionList.add(sectionPartDefinition);
                for (SectionEntity sectionItem : sectionData) {
                    PartDefinition<SectionEntity> showPartDefinition = new PartDefinition<>(sectionItem);
                    showPartDefinition.setViewType(viewType);
                    partDefinitionList.add(showPartDefinition);
                }
            }
            return partDefinitionList;
        }
    }
}
