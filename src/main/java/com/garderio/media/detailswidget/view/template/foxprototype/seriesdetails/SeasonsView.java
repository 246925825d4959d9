package com.garderio.media.detailswidget.view.template.foxprototype.seriesdetails;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garderio.media.common.presentation.model.Season;
import com.garderio.media.detailswidget.view.listeners.SeasonClickListener;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.FlexibleRecyclerSingleChoiceAdapter;

import java.util.List;

/**
 * Horizontal single-choice list of seasons. It receives season clicks itself so it can move the
 * selection before passing the click on.
 */
public class SeasonsView extends RecyclerView implements SeasonClickListener{

    /**
     * Adapter to hold the Seasons data.
     */
    private FlexibleSeasonAdapter mSeasonsAdapter = null;

    private SeasonListingGenerator mSeasonListingGenerator;

    /**
     * OnSeasonClickListener.
     */
    private SeasonClickListener mOnSeasonClickListener;


    private static class FlexibleSeasonAdapter extends FlexibleRecyclerSingleChoiceAdapter<List<Season>> {

        public FlexibleSeasonAdapter(DefinitionGenerator<List<Season>> generator) {
            super(generator);
        }
    }

    /**
     * Create a new instance of SeasonsView.
     *
     * @param context interface to global information about the application environment
     */
    public SeasonsView(Context context) {
        this(context, null, 0);
    }

    /**
     * Create a new instance of SeasonsView.
     *
     * @param context interface to global information about the application environment
     * @param attrs   attributes of the XML tag that is inflating the view
     */
    public SeasonsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Create a new instance of SeasonsView.
     *
     * @param context      interface to global information about the application environment
     * @param attrs        attributes of the XML tag that is inflating the view
     * @param defStyleAttr an attribute in the current theme that contains a reference to a
     *                     style resource that supplies default values for the view
     */
    public SeasonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Initialise the view.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);

        mSeasonListingGenerator = new SeasonListingGenerator();
        mSeasonsAdapter = new FlexibleSeasonAdapter(mSeasonListingGenerator);
        // Position 0 is checked before any data is bound, so the first season starts out selected.
        mSeasonsAdapter.setSelectable(true);
        mSeasonsAdapter.setItemChecked(0, true);
        setAdapter(mSeasonsAdapter);
    }

    /**
     * Set the OnSeasonClickListener. In addition, set the OnSeasonClickListener to be the
     * listener of this class.
     *
     * @param listener OnSeasonClickListener to be set
     */
    public void setSeasonClickListener(SeasonClickListener listener) {
        mOnSeasonClickListener = listener;

        // Intercept the clicking event in this class.
        mSeasonListingGenerator.setSeasonClickListener(this);
        // The generator is set again after its listener changed. Holders created earlier still
        // keep the listener they were built with.
        mSeasonsAdapter.setGenerator(mSeasonListingGenerator);
    }

    /**
     * Bind the seasons data to this view.
     *
     * @param seasons Seasons data
     */
    public void bind(List<Season> seasons) {
        mSeasonsAdapter.setData(seasons);
    }

    @Override
    public void onSeasonClicked(Season season, int position) {
        // The selection moves only while the adapter is selectable. The outside listener is called
        // after the selection changes.
        if (mSeasonsAdapter.isSelectable()) {
            mSeasonsAdapter.setItemChecked(position, true);
        }

        // With no listener set, a click only changes the selection.
        if (mOnSeasonClickListener != null) {
            mOnSeasonClickListener.onSeasonClicked(season, position);
        }
    }
}
