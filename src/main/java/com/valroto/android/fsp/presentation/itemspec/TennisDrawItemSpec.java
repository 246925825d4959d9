/*
 * Supplies the row view for a tennis draw match and binds a TennisDrawEntry into it.
 * createItemView inflates the row, and createViewHolder wraps it in a holder that looks up its
 * child views and reads the caption separator once. Each time the row is shown, bind fills in the
 * caption, both player names and one cell per set score. Rows whose entry has media content show a
 * play icon and, when tapped, post a ClickToPlayMediaEvent on the default EventBus.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.ClickToPlayMediaEvent;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.TennisDrawEntry;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

/**
 * Item spec for {@link TennisDrawEntry}.
 */
public class TennisDrawItemSpec implements ItemSpec<FspMedia> {

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        // Passing false leaves attaching the row to the caller, while the parent is still used to
        // resolve the root's layout parameters.
        return inflater.inflate(R.layout.competition_details_tennis_draw_item, parent, false);
    }

    @Override
    public ListingViewHolder<FspMedia> createViewHolder(View view) {
        return new TennisDrawItemViewHolder(view);
    }

    public static class TennisDrawItemViewHolder extends ListingViewHolder<FspMedia> {
        private String captionSeparator;

        private TextView tvCaption;
        private TextView tvSideOne;
        private TextView tvSideTwo;
        private LinearLayout llSetContainer;
        private ImageView ivPlay;

        private LayoutInflater inflater;

        public TennisDrawItemViewHolder(View itemView) {
            super(itemView);

            tvCaption = (TextView) itemView.findViewById(R.id.tv_caption);
            tvSideOne = (TextView) itemView.findViewById(R.id.tv_side_one);
            tvSideTwo = (TextView) itemView.findViewById(R.id.tv_side_two);
            llSetContainer = (LinearLayout) itemView.findViewById(R.id.ll_sets_container);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);

            // Kept so that bind can inflate set cells without fetching an inflater on every
            // binding.
            inflater = LayoutInflater.from(itemView.getContext());

            Resources res = itemView.getResources();
            captionSeparator = res.getString(R.string.competition_details_tennis_draw_caption_separator);
        }

        @Override
        public void bind(final FspMedia fspMedia, int position, boolean isItemNew) {
            // The wrapped data must be a TennisDrawEntry; any other type fails this cast.
            TennisDrawEntry tennisDrawEntry = (TennisDrawEntry) fspMedia.getWrappedData();

            SpannableString competitionType = UiUtils.formatString(itemView.getContext(), tennisDrawEntry.getCompetitionType(),
                    R.style.CompetitionDetails_TennisDraw_CompetitionType);

            String roundType = tennisDrawEntry.getRoundType();
            // On tablets the round type is upper-cased before styling, so "Final" shows as
            // "FINAL"; phones keep the text as given.
            if(UiUtils.isTablet()) {
                roundType = roundType.toUpperCase();
            }
            SpannableString roundTypeSs = UiUtils.formatString(itemView.getContext(), roundType, R.style.CompetitionDetails_TennisDraw_RoundType);

            SpannableStringBuilder builder = new SpannableStringBuilder()
                    .append(competitionType)
                    .append(captionSeparator)
                    .append(roundTypeSs);

            // The caption is competition type, separator and round type, each with its own text
            // style; subSequence hands the view a copy of the builder's text with its spans kept.
            tvCaption.setText(builder.subSequence(0, builder.length()));

            // Only the first side of each list is shown, so both lists must be non-null and
            // non-empty or this throws.
            TennisDrawEntry.Side sideOne = tennisDrawEntry.getSideOne().get(0);
            TennisDrawEntry.Side sideTwo = tennisDrawEntry.getSideTwo().get(0);

            tvSideOne.setText(sideOne.getFirstName() + " " + sideOne.getLastName());
            tvSideTwo.setText(sideTwo.getFirstName() + " " + sideTwo.getLastName());

            // Holders are reused for other rows, so set cells from the previous binding are
            // removed before new ones are added; a null set list leaves the container empty.
            llSetContainer.removeAllViews();
            if(tennisDrawEntry.getSets() != null) {
                for (String set : tennisDrawEntry.getSets()) {
                    TextView tvSet = (TextView) inflater.inflate(R.layout.competition_details_tennis_draw_set_item, llSetContainer, false);
                    tvSet.setText(set);

                    llSetContainer.addView(tvSet);
                }
            }

            if(tennisDrawEntry.isHasMediaContent()) {
                ivPlay.setVisibility(View.VISIBLE);

                itemView.setEnabled(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ClickToPlayMediaEvent(fspMedia));
                    }
                });

            } else {
                itemView.setEnabled(false);
                // INVISIBLE rather than GONE keeps the icon's space, so rows with and without
                // media line up the same.
                ivPlay.setVisibility(View.INVISIBLE);
            }
        }
    }
}
