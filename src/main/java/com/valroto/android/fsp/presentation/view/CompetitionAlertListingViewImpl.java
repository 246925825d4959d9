/*
 * Shows a competition's alert options as a list of on/off switches and reports which ones are on.
 * displaySubscription builds a fresh FspMultiChoiceAdapter around an OptionListGenerator, which
 * splits the subscription into a feed caption with its feed rows and a team caption with its team
 * rows. The switches write directly into the AlertSection objects held by the adapter's data, so
 * the getSelected methods only scan those objects for the subscribed flag. The team caption's
 * select-all and deselect-all links call back into this view, which sets every team section at
 * once and refreshes the list.
 */
package com.valroto.android.fsp.presentation.view;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.adapter.FspMultiChoiceAdapter;
import com.valroto.android.fsp.presentation.itemspec.EmptyViewHolder;
import com.valroto.android.fsp.presentation.model.CompetitionSubscription;
import com.valroto.android.fsp.presentation.presenter.CompetitionAlertSetupPresenter;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.util.SimpleDividerItemDec;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.ListingViewHolder;
import com.garderio.media.widget.util.PartDefinition;

import java.util.ArrayList;
import java.util.List;

public class CompetitionAlertListingViewImpl extends LinearLayout implements CompetitionAlertListingView{
    private RecyclerView listOptions;
    private FspMultiChoiceAdapter<CompetitionSubscription> optionsAdapter;
    private ProgressDialog progressDialog;

    /**
     * These listeners are created before the constructors run and are passed to each generator, so
     * the caption links act on whatever adapter is current when clicked.
     */
    private View.OnClickListener onSelectAll = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setAllTeamOptionsChecked(true);
        }
    };
    private View.OnClickListener onDeselectAll = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setAllTeamOptionsChecked(false);
        }
    };


    public CompetitionAlertListingViewImpl(Context context) {
        super(context);
        init();
    }

    public CompetitionAlertListingViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompetitionAlertListingViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompetitionAlertListingViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here. The layout is inflated into this LinearLayout itself, so
     * rv_options is found among its own children.
     */
    private void init(){
        inflate(getContext(), R.layout.competition_alert_setup_view, this);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        listOptions = (RecyclerView)findViewById(R.id.rv_options);
        listOptions.setLayoutManager(new LinearLayoutManager(getContext()));

        SimpleDividerItemDec dividerDecoration = new SimpleDividerItemDec(
                getResources().getDrawable(R.drawable.fsp_vertical_thin_gray_divider),
                1, 0);
        listOptions.addItemDecoration(dividerDecoration);
    }

    @Override
    public void displaySubscription(CompetitionSubscription subscription) {
        // Each call replaces the adapter, so the list then shows only the new subscription's
        // sections and flags.
        optionsAdapter = new FspMultiChoiceAdapter<>(new OptionListGenerator(onSelectAll, onDeselectAll));
        optionsAdapter.setData(subscription);
        listOptions.setAdapter(optionsAdapter);
    }

    @Override
    public List<Integer> getSelectedFeedIds() {
        // displaySubscription must run first, because optionsAdapter is created only there.
        return getSelectedAlertSectionIds(optionsAdapter.getData().getAlertSections());
    }

    @Override
    public List<Integer> getSelectedTeamIds() {
        return getSelectedAlertSectionIds(optionsAdapter.getData().getTeams());
    }

    /**
     * A null section list gives an empty result. Example: sections with IDs 4, 7 and 9, of which
     * only 7 and 9 are subscribed, return [7, 9] in list order.
     */
    private List<Integer> getSelectedAlertSectionIds(List<CompetitionSubscription.AlertSection> sections){
        List<Integer> selectedAlertSectionIds = new ArrayList<>();
        int size = sections == null ? 0 : sections.size();
        for (int i = 0; i < size; i++) {
            if(sections.get(i).isSubscribed())
                selectedAlertSectionIds.add(sections.get(i).getId());
        }
        return selectedAlertSectionIds;
    }

    private void setAllTeamOptionsChecked(boolean checked){
        // These guards cover clicks that arrive before any data exists. Only team sections change;
        // feed sections keep their flags.
        if (optionsAdapter == null) return;
        CompetitionSubscription subscription =  optionsAdapter.getData();
        if (subscription == null) return;
        List<CompetitionSubscription.AlertSection> teamSections = subscription.getTeams();
        int teamSectionSize = teamSections == null ? 0 : teamSections.size();
        for (int i = 0; i < teamSectionSize; i++) {
            CompetitionSubscription.AlertSection alertSecion = teamSections.get(i);
            alertSecion.setSubscribed(checked);
        }
        // The switches show the new flags only after rebinding, which notifyDataSetChanged forces
        // for every row.
        optionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Exception e) {
        // An exception thrown while building or showing the toast is printed instead of
        // propagating to the caller.
        try{
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }catch (Exception ex){ex.printStackTrace();}
    }

    @Override
    public void showLoading(boolean isLoading) {
        // The previous dialog is passed to UiUtils.dismissDialog before progressDialog is
        // overwritten, so its reference is not lost.
        UiUtils.dismissDialog(progressDialog);
        if(isLoading){
            // The dialog is indeterminate and not cancelable, so it stays until showLoading is
            // called again.
            progressDialog = ProgressDialog.show(getContext(), null, getResources().getString(R.string.dialog_loading), true, false);
        }

    }

    /**
     * The presenter is not stored, and this class makes no calls to it.
     */
    @Override
    public void setPresenter(CompetitionAlertSetupPresenter presenter) {

    }

    /**
     * Turns one subscription into the flat row list the adapter shows, and builds a holder for
     * each row type. Feed and team options share one layout and one holder.
     */
    private static class OptionListGenerator implements DefinitionGenerator<CompetitionSubscription>{

        private static final int TYPE_FEED_CAPTION = 1;
        private static final int TYPE_FEED_OPTION = 2;
        private static final int TYPE_TEAM_CAPTION = 3;
        private static final int TYPE_TEAM_OPTION = 4;

        private View.OnClickListener onSelectAllClick;
        private View.OnClickListener onDeselectAllClick;

        private OptionListGenerator(View.OnClickListener onSelectAllClick, View.OnClickListener onDeselectAllClick) {
            this.onSelectAllClick = onSelectAllClick;
            this.onDeselectAllClick = onDeselectAllClick;
        }

        @Override
        public List<PartDefinition> splitUpData(CompetitionSubscription data) {
            // Example: two feed sections and no teams yield [feed caption, feed, feed]. A group
            // that is null or empty gets no caption row at all.
            List<PartDefinition> list = new ArrayList<>();
            List<PartDefinition> feedOptionParts = createOptionParts(data.getAlertSections(), TYPE_FEED_OPTION);
            if(feedOptionParts != null && !feedOptionParts.isEmpty()){
                list.add(createCaptionPart(TYPE_FEED_CAPTION));
                list.addAll(feedOptionParts);
            }

            List<PartDefinition> teamOptionParts = createOptionParts(data.getTeams(), TYPE_TEAM_OPTION);
            if(teamOptionParts != null && !teamOptionParts.isEmpty()){
                list.add(createCaptionPart(TYPE_TEAM_CAPTION));
                list.addAll(teamOptionParts);
            }

            return list;
        }

        private PartDefinition createCaptionPart(int type){
            // Caption rows carry no data; only the view type selects their layout.
            PartDefinition partDefinition = new PartDefinition(null);
            partDefinition.setViewType(type);
            return partDefinition;
        }

        private List<PartDefinition> createOptionParts(List<CompetitionSubscription.AlertSection> data, int type){
            List<PartDefinition> list = new ArrayList<>();
            // A null list gives no parts, which splitUpData treats the same as an empty list.
            if(data == null)return list;
            for (CompetitionSubscription.AlertSection alertSection : data) {
                PartDefinition partDefinition = new PartDefinition<>(alertSection);
                partDefinition.setViewType(type);
                list.add(partDefinition);
            }
            return list;
        }

        @Override
        public ListingViewHolder createViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType){
                case TYPE_FEED_CAPTION:
                    View feedCaptionView = inflater.inflate(R.layout.competition_alert_feed_caption_item, parent, false);
                    return new EmptyViewHolder(feedCaptionView);
                case TYPE_TEAM_CAPTION:
                    View teamCaptionView = inflater.inflate(R.layout.competition_alert_team_caption_item, parent, false);
                    return new TeamCaptionViewHolder(teamCaptionView, onSelectAllClick, onDeselectAllClick);
                case TYPE_FEED_OPTION:
                case TYPE_TEAM_OPTION:
                    View optionView = inflater.inflate(R.layout.competition_alert_option_item, parent, false);
                    return new OptionViewHolder(optionView);
            }
            // splitUpData produces only the four types above; any other type yields null.
            return null;
        }
    }

    private static class OptionViewHolder extends ListingViewHolder<CompetitionSubscription.AlertSection> {
        private TextView tvOptionName;
        private SwitchCompat switchOption;

        public OptionViewHolder(View itemView) {
            super(itemView);
            tvOptionName =(TextView) itemView.findViewById(R.id.tv_option_name);
            switchOption = (SwitchCompat) itemView.findViewById(R.id.switch_option);
        }

        @Override
        public void bind(final CompetitionSubscription.AlertSection data, int index, boolean isOdd) {
            tvOptionName.setText(data.getName());
            tvOptionName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the name sets the switch to the opposite of the stored flag. That
                    // fires the change listener below, which is where the stored flag is updated.
                    switchOption.setChecked(!data.isSubscribed());
                }
            });
            // Holders are recycled, so the previous row's listener is removed before setChecked.
            // Otherwise, restoring this row's state could toggle the earlier row's data.
            switchOption.setOnCheckedChangeListener(null);
            switchOption.setChecked(data.isSubscribed());
            switchOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each change event flips the stored flag rather than copying isChecked,
                    // relying on the switch matching the flag when the listener is attached.
                    // Example: the flag is false and the switch is bound off; the user turns it
                    // on, and the flag becomes true.
                    data.setSubscribed(!data.isSubscribed());
                }
            });
        }
    }

    /**
     * Takes binding behaviour from EmptyViewHolder and adds only the click wiring for the two
     * links, using listeners passed from the outer view.
     */
    private static class TeamCaptionViewHolder extends EmptyViewHolder{
        private TextView tvSelectAll;
        private TextView tvDeselectAll;

        public TeamCaptionViewHolder(View itemView, View.OnClickListener onSelectAll, View.OnClickListener onDeselectAll) {
            super(itemView);
            tvSelectAll = (TextView) itemView.findViewById(R.id.tv_select_all);
            tvDeselectAll = (TextView) itemView.findViewById(R.id.tv_deselect_all);

            tvSelectAll.setOnClickListener(onSelectAll);
            tvDeselectAll.setOnClickListener(onDeselectAll);
        }

    }
}
