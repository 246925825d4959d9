/*
 * Builds list cells for live TV channels. Each holder shows the channel logo, programme title,
 * category, a now/live label, an optional matchup and the programme's time range, all taken from
 * the EPG entry wrapped in the FspMedia. Tapping a cell posts a LiveTvChannelItemClicked carrying
 * the media and its position on the default EventBus. Because holders are recycled, bind first
 * resets every optional view to its default and then turns parts back on from the current item.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.model.EpgEntity;
import com.valroto.android.fsp.presentation.event.LiveTvChannelItemClicked;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.FspThumbnail;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.valroto.android.fsp.presentation.view.listing.MediaSelectedListener;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.Thumbnail;
import com.garderio.media.listingwidget.view.template.DefaultSingleMediaItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class LiveTvChannelItemSpec extends DefaultSingleMediaItemSpec {

    /**
     * These are asset type names looked for in a thumbnail's asset types: landscape picks the
     * light logo and portrait picks the dark one.
     */
    private static final String CHANNEL_LOGO_THEME_LIGHT = "Image_Theme_Light";
    private static final String CHANNEL_LOGO_THEME_DARK = "Image_Theme_Dark";

    private MediaSelectedListener mediaClickListener;
    public LiveTvChannelItemSpec(int layoutResId, MediaSelectedListener mediaClickListener) {
        super(layoutResId, null, null);
        // The listener is kept here and handed to every holder that createViewHolder builds.
        this.mediaClickListener = mediaClickListener;
    }

    @Override
    public ListingViewHolder<Media> createViewHolder(View itemView) {
        return new LiveTvChannelViewHolder(itemView, mediaClickListener);
    }

    private static class LiveTvChannelViewHolder extends ListingViewHolder<Media> {

        /**
         * This is the value of the EPG item's live field that marks a programme as live; it is
         * compared with equals, so a null field simply means not live.
         */
        private static final String LIVE_SIGN = "L";

        /**
         * Resolved once per holder from the supported country and used to show start and end times
         * in that zone.
         */
        private final DateTimeZone timeZone;

        private MediaSelectedListener mediaClickListener;
        private ImageView ivChannelLogo;
        private TextView tvTitle;
        private TextView tvSportCat;
        private TextView tvMatchup;
        private TextView tvDuration;
        private TextView tvLiveText;
        private final MediaImageLoader imageLoader;

        public LiveTvChannelViewHolder(View itemView, MediaSelectedListener mediaClickListener) {
            super(itemView);

            this.mediaClickListener = mediaClickListener;

            ivChannelLogo = (ImageView) itemView.findViewById(R.id.iv_channel_logo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvLiveText = (TextView) itemView.findViewById(R.id.tv_live_text);
            tvSportCat = (TextView) itemView.findViewById(R.id.tv_category);
            tvMatchup = (TextView) itemView.findViewById(R.id.tv_matchup);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);

            timeZone = PresentationUtils.getSupportedCountry().createTimeZone();
            imageLoader = MediaImageLoaderFactory.getImageLoader(itemView.getContext());

        }

        /**
         * Returns the URL of the first thumbnail whose asset types contain the logo type for the
         * current orientation. It falls back to the media's default thumbnail URL when the list is
         * null, empty or has no match, and every thumbnail is cast to FspThumbnail.
         */
        private static String getChannelLogoUrl(FspMedia fspMedia) {
            String logoType = UiUtils.isLandscape() ? CHANNEL_LOGO_THEME_LIGHT : CHANNEL_LOGO_THEME_DARK;

            List<Thumbnail> thumbnails = fspMedia.getThumbnails();
            if (thumbnails != null && !thumbnails.isEmpty()) {
                for (Thumbnail thumb : thumbnails) {
                    FspThumbnail t = (FspThumbnail) thumb;
                    if (t.getAssetTypes().contains(logoType)) {
                        return t.getUrl();
                    }
                }
            }
            return fspMedia.getDefaultThumbnailUrl();
        }

        @Override
        public void bind(final Media media, final int position, boolean isCurrentlySelected) {

            // The click listener is replaced on every bind so the posted event carries this bind's
            // media and position, not those of an earlier item in the recycled holder.
            itemView.setActivated(isCurrentlySelected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new LiveTvChannelItemClicked((FspMedia) media, position));
                }
            });

            // Unselected channels show a half-transparent logo.
            ivChannelLogo.setAlpha(isCurrentlySelected ? 1.0f : 0.5f);
            // These are the defaults for a recycled holder: matchup and time range are hidden, and
            // the label is reset to the plain now text with no background. Later branches turn
            // them back on only for items that have the data.
            tvMatchup.setVisibility(View.GONE);
            tvDuration.setVisibility(View.GONE);

            tvLiveText.setText(itemView.getResources().getString(R.string.live_tv_now_text));
            tvLiveText.setBackgroundColor(Color.TRANSPARENT);
            tvLiveText.setTextColor(isCurrentlySelected ? itemView.getResources().getColor(R.color.live_tv_channel_item_now_text_selected) : itemView.getResources().getColor(R.color.live_tv_channel_item_now_text_normal));
            // On phones the now label is hidden by default and reappears only for live programmes
            // below; on tablets it stays visible.
            if (!UiUtils.isTablet()) {
                tvLiveText.setVisibility(View.GONE);
            }

            if (media instanceof FspMedia) {
                FspMedia fspMedia = (FspMedia) media;
                imageLoader.displayImage(getChannelLogoUrl(fspMedia), ivChannelLogo);

                // The wrapped data is cast to an EPG item entry, so only that type or null can be
                // wrapped here.
                EpgEntity.EpgItemEntity epgItem = (EpgEntity.EpgItemEntity) fspMedia.getWrappedData();
                if (epgItem != null) {

                    tvSportCat.setText(epgItem.getGenre());
                    tvTitle.setText(epgItem.getProgramme());

                    // A live programme replaces the now label with the live text on the live badge
                    // background and forces it visible, on phones too.
                    if (LIVE_SIGN.equals(epgItem.getLive())) {
                        tvLiveText.setText(itemView.getResources().getString(R.string.fsp_listing_live_text));
                        tvLiveText.setBackgroundResource(R.drawable.home_carousel_live_bg);
                        tvLiveText.setTextColor(itemView.getResources().getColor(R.color.fsp_common_blue_text));
                        tvLiveText.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(epgItem.getMatchup())) {
                        tvMatchup.setVisibility(View.VISIBLE);
                        tvMatchup.setText(epgItem.getMatchup());
                    }

                    // Start times are given in Singapore time and shown in the supported country's zone
                    DateTime time = new DateTime(PresentationUtils.getSupportedCountry("SG")
                            .createTimeZone()).withMillisOfDay((int) PresentationUtils.convertDurationToMilis(epgItem.getStartTime()))
                            .withZone(timeZone);
                    // The start time is taken as a time of day in the SG zone, on the current date
                    // there, and then converted to timeZone; the end adds the duration once
                    // (scalar 1). For example, a start converting to 3,600,000 ms is 01:00 in the
                    // SG zone, and a duration of 5,400,000 ms ends 90 minutes later, at 02:30 in
                    // the same zone.
                    DateTime endTime = time.withDurationAdded((int) PresentationUtils.convertDurationToMilis(epgItem.getDuration()), 1);
                    tvDuration.setVisibility(View.VISIBLE);
                    // Each end is formatted with a pattern chosen for that time and with
                    // Locale.US, so the range text does not follow the device language.
                    tvDuration.setText(time.toString(PresentationUtils.getHourDisplayFormat(time), Locale.US) + " - " + endTime.toString(PresentationUtils.getHourDisplayFormat(endTime), Locale.US));

                } else {
                    // Without an EPG entry, the media's own title and the first part of its
                    // category are shown, and matchup and time range stay hidden.
                    tvTitle.setText(fspMedia.getTitle());
                    String category = fspMedia.getCategoryPart(0);
                    tvSportCat.setText(category);
                }
                // Selected state is pushed to each text view on every bind, so it follows
                // isCurrentlySelected when the holder is reused.
                tvMatchup.setSelected(isCurrentlySelected);
                tvTitle.setSelected(isCurrentlySelected);
                tvDuration.setSelected(isCurrentlySelected);
                tvSportCat.setSelected(isCurrentlySelected);
            }
        }
    }
}
