/*
 * Renders one football fixture row of a listing from an FspMedia whose wrapped data is a
 * FootballFixture. The list widget calls createItemView and createViewHolder, then calls bind each
 * time a holder is used. bind fills the period or kick-off time, team names, score and logos, then
 * hands off to bindNextButton, which picks the trailing icon and the click behaviour. Clicks are
 * not handled here; they are posted on the default EventBus. For upcoming fixtures with media, a
 * per-row TopicSubscribingListener stays on the bus while the row is attached and redraws the bell
 * when an alert subscription changes.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.data.datastore.AlertCacheDataStore;
import com.valroto.android.fsp.data.datastore.AlertDataStore;
import com.valroto.android.fsp.data.util.DataUtils;
import com.valroto.android.fsp.presentation.event.MediaNotAvailableEvent;
import com.valroto.android.fsp.presentation.event.OnAlertTopicSubscribingChanged;
import com.valroto.android.fsp.presentation.event.OnFixtureItemClicked;
import com.valroto.android.fsp.presentation.model.FootballFixture;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class FixtureItemSpec implements ItemSpec<FspMedia> {

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.competition_details_fixture_item, parent, false);
    }

    @Override
    public ListingViewHolder<FspMedia> createViewHolder(View itemView) {
        return new FixtureItemViewHolder(itemView);
    }

    /**
     * Holds the row's views and the values looked up once per holder: the tablet flag, the time
     * zone, the three period strings and the alert store. topicSubcsribingListener is the only
     * state carried between binds, and every bind clears or replaces it.
     */
    private class FixtureItemViewHolder extends ListingViewHolder<FspMedia> {
        private TopicSubscribingListener topicSubcsribingListener;
        private boolean isTablet;
        private TextView tvPeriod;
        private TextView tvHome;
        private TextView tvAway;
        private TextView tvScore;
        private TextView tvHomeScore;
        private TextView tvAwayScore;
        private TextView tvNext;
        private ImageView ivHomeLogo;
        private ImageView ivAwayLogo;
        private MediaImageLoader imageLoader;

        private String periodPrematch, periodFirstHalf, periodSecondHalf;
        private DateTimeZone timeZone;
        private AlertDataStore alertDataStore;

        public FixtureItemViewHolder(View view) {
            super(view);
            tvPeriod = (TextView) view.findViewById(R.id.tv_period);
            tvHome = (TextView) view.findViewById(R.id.tv_home);
            tvAway = (TextView) view.findViewById(R.id.tv_away);
            tvScore = (TextView) view.findViewById(R.id.tv_score);
            tvNext = (TextView) view.findViewById(R.id.tv_next);
            ivHomeLogo = (ImageView) view.findViewById(R.id.iv_home_logo);
            ivAwayLogo = (ImageView) view.findViewById(R.id.iv_away_logo);
            tvHomeScore = (TextView) view.findViewById(R.id.tv_home_score);
            tvAwayScore = (TextView) view.findViewById(R.id.tv_away_score);
            isTablet = UiUtils.isTablet();

            imageLoader = MediaImageLoaderFactory.getImageLoader(view.getContext());
            alertDataStore = new AlertCacheDataStore();
            timeZone = PresentationUtils.getSupportedCountry().createTimeZone();
            // bind recognizes the pre-match and half states only when the feed's period text
            // equals one of these localized strings.
            periodPrematch = itemView.getResources().getString(R.string.competition_fixtures_period_prematch);
            periodFirstHalf = itemView.getResources().getString(R.string.competition_fixtures_period_firsthalf);
            periodSecondHalf = itemView.getResources().getString(R.string.competition_fixtures_period_sec_half);

            // The bell's listener is on the bus only while the row is attached, so a list that is
            // gone neither keeps the row nor updates it.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (topicSubcsribingListener != null) {
                        EventBus.getDefault().register(topicSubcsribingListener);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (topicSubcsribingListener != null) {
                        EventBus.getDefault().unregister(topicSubcsribingListener);
                    }
                }
            });
        }

        @Override
        public void bind(final FspMedia fspMedia, final int position, boolean selected) {
            final FootballFixture fixture = (FootballFixture) fspMedia.getWrappedData();

            // Both times use the same zone, and every comparison below uses getMillis, so the zone
            // only affects how the kick-off time is displayed.
            DateTime currTime = new DateTime(timeZone);
            long timestamp = 0;
            // getStartTime is in seconds, so "3600" becomes 3600000 ms. If it cannot be parsed,
            // timestamp stays 0, which lies in the past, so the fixture is treated as started.
            try {
                timestamp = Long.valueOf(fixture.getStartTime()) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }

            DateTime fixtureTime = new DateTime(timestamp, timeZone);

            String period = fixture.getPeriod();
            // The live period is shown only once kick-off has passed and the period is neither
            // empty nor pre-match. Either half reads as the "on now" string, and any other period
            // text is shown verbatim.
            if (fixtureTime.getMillis() <= currTime.getMillis() && !periodPrematch.equals(period) && !TextUtils.isEmpty(period)) {
                if (periodFirstHalf.equals(period) || periodSecondHalf.equals(period)) {
                    tvPeriod.setText(R.string.competition_fixtures_period_on_now);
                } else {
                    tvPeriod.setText(period);
                }
            } else {
                // Otherwise, including a past kick-off still marked pre-match, the row shows the
                // kick-off time formatted with the pattern chosen for that time.
                String pattern = PresentationUtils.getHourDisplayFormat(fixtureTime, " ");
                tvPeriod.setText(fixtureTime.toString(pattern));
            }

            tvHome.setText(fixture.getHomeTeamName());
            tvAway.setText(fixture.getAwayTeamName());

            String homeGoals = fixture.getHomeNoGoals();
            String awayGoals = fixture.getAwayNoGoals();
            // A side's score shows as "-" when its goals are missing, and before kick-off even if
            // the feed already has goals.
            if (homeGoals == null || fixtureTime.getMillis() > currTime.getMillis()) {
                homeGoals = "-";
            }

            if (awayGoals == null || fixtureTime.getMillis() > currTime.getMillis()) {
                awayGoals = "-";
            }

            // Layouts with a single tv_score view get both goals there, e.g. "2 - 1" on tablets or
            // "2" above "1" otherwise. Layouts without it use the separate home and away score
            // views.
            if (tvScore != null) {
                if (isTablet) {
                    tvScore.setText(homeGoals + " - " + awayGoals);
                } else {
                    tvScore.setText(homeGoals + "\n" + awayGoals);
                }
            } else {
                tvHomeScore.setText(homeGoals);
                tvAwayScore.setText(awayGoals);
            }

            bindNextButton(fixture, fspMedia, currTime, fixtureTime, position);

            imageLoader.displayImage(DataUtils.getTeamLogoUrl(fixture.getHomeTeamId()), ivHomeLogo);
            imageLoader.displayImage(DataUtils.getTeamLogoUrl(fixture.getAwayTeamId()), ivAwayLogo);
        }

        /**
         * Chooses the drawable at the end of tvNext and the row's click action. Holders are
         * recycled, so it first drops the previous click listener and bus listener and re-enables
         * the row; nothing from an earlier fixture survives. With media, the row gets a bell
         * before kick-off and a play icon after it. Without media, it gets an arrow only if the
         * match has started and has stats. Otherwise the row is disabled and drawableResource
         * stays 0, which clears the drawable.
         */
        private void bindNextButton(final FootballFixture fixture, final FspMedia fspMedia, DateTime currTime, DateTime fixtureTime, final int position) {
            int drawableResource = 0;

            itemView.setOnClickListener(null);
            if (topicSubcsribingListener != null) {
                EventBus.getDefault().unregister(topicSubcsribingListener);
                topicSubcsribingListener = null;
            }
            itemView.setEnabled(true);

            if (fixture.isHasMediaContent()) {
                if (fixtureTime.getMillis() > currTime.getMillis()) {
                    drawableResource = R.drawable.ic_bell_ring_white_bg;

                    // The bell rings if alerts are already subscribed for this media's guid and is
                    // plain otherwise. The click does not open the fixture; it posts
                    // MediaNotAvailableEvent with the row position.
                    if (!alertDataStore.isTopicSubscribed(fspMedia.getGuid())) {
                        drawableResource = R.drawable.ic_bell_normal_white_bg;
                    }

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new MediaNotAvailableEvent(fspMedia, position));
                        }
                    });

                    topicSubcsribingListener = new TopicSubscribingListener(fspMedia);
                    // A row bound before it is attached registers when it attaches.
                    if (ViewCompat.isAttachedToWindow(itemView)) {
                        EventBus.getDefault().register(topicSubcsribingListener);
                    }
                } else {
                    drawableResource = R.drawable.bt_play;
                    // The play case and the stats case both post OnFixtureItemClicked with the
                    // media and the fixture.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new OnFixtureItemClicked(fspMedia, fixture));
                        }
                    });
                }
            } else {
                if (fixtureTime.getMillis() <= currTime.getMillis() && fixture.isHasStats()) {
                    drawableResource = R.drawable.arrow_right_gray;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new OnFixtureItemClicked(fspMedia, fixture));
                        }
                    });
                } else {
                    itemView.setEnabled(false);
                    itemView.setOnClickListener(null);
                }
            }

            tvNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResource, 0);
        }

        /**
         * Bus subscriber tied to one fixture's media. EventBus finds onEventMainThread by its name
         * and delivers OnAlertTopicSubscribingChanged on the main thread, so it can update tvNext
         * directly.
         */
        public class TopicSubscribingListener {
            private FspMedia fspMedia;
            public TopicSubscribingListener(FspMedia fspMedia) {
                this.fspMedia = fspMedia;
            }

            public void onEventMainThread(OnAlertTopicSubscribingChanged alertTopicSubscriptionChangedEvent) {
                FspMedia media = alertTopicSubscriptionChangedEvent.getFspMedia();

                // Events for other media are ignored. The bell state is read back from the alert
                // store rather than from the event, so it matches what isTopicSubscribed reports.
                if (media != null && media.getGuid().equals(fspMedia.getGuid())) {
                    int drawableResource = R.drawable.ic_bell_normal_white_bg;
                    if (alertDataStore.isTopicSubscribed(fspMedia.getGuid())) {
                        drawableResource = R.drawable.ic_bell_ring_white_bg;
                    }

                    tvNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResource, 0);
                }
            }
        }
    }
}
