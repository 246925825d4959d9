/*
 * Renders one calendar row per FspMedia that wraps an F1Round. The row shows name, circuit,
 * country, start times and winner text, followed by a trailing icon and click action chosen from
 * the match id, the winner and the available date. Clicks are not handled here; they are posted to
 * the default EventBus as OnClickF1Calendar, MediaNotAvailableEvent or ClickToPlayMediaEvent. For
 * media that is not yet available, a TopicSubscribingListener follows
 * OnAlertTopicSubscribingChanged events and swaps the bell icon, with its bus registration tied to
 * rebinding and to the view's attach state.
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
import com.valroto.android.fsp.presentation.event.ClickToPlayMediaEvent;
import com.valroto.android.fsp.presentation.event.MediaNotAvailableEvent;
import com.valroto.android.fsp.presentation.event.OnAlertTopicSubscribingChanged;
import com.valroto.android.fsp.presentation.event.OnClickF1Calendar;
import com.valroto.android.fsp.presentation.model.F1Round;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

public class F1CalendarItemSpec implements ItemSpec<FspMedia> {


    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.competition_details_f1_calendar_item, parent, false);
    }

    @Override
    public F1CalendarViewHolder createViewHolder(View itemView) {
        return new F1CalendarViewHolder(itemView);
    }

    public static class F1CalendarViewHolder extends ListingViewHolder<FspMedia> {
        private TextView tvName;
        private TextView tvCircuit;
        private TextView tvCountry;
        private TextView tvStartTime;
        private TextView tvShortStartTime;
        private TextView tvFirstPlace;
        private ImageView ivNext;
        private View tvFirstPlaceLabel;
        /**
         * Registered on the bus only while bound to a race that is not yet available and attached,
         * and unregistered at the start of the next bind or when the row detaches.
         */
        private TopicSubscribingListener topicSubscribingListener;

        /**
         * Queried by guid to decide whether the bell is shown as ringing; each holder builds its
         * own AlertCacheDataStore.
         */
        private AlertDataStore fspMemoryDataStore;

        public F1CalendarViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_race_name);
            tvCircuit = (TextView) itemView.findViewById(R.id.tv_circuit);
            tvCountry = (TextView) itemView.findViewById(R.id.tv_country);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvShortStartTime = (TextView) itemView.findViewById(R.id.tv_short_start_time);
            tvFirstPlace = (TextView) itemView.findViewById(R.id.tv_first_place);
            ivNext = (ImageView) itemView.findViewById(R.id.iv_next);
            tvFirstPlaceLabel = itemView.findViewById(R.id.tv_first_place_label);

            fspMemoryDataStore = new AlertCacheDataStore();

            // The bell's listener is on the bus only while the row is attached, so a list that is
            // gone neither keeps the row nor updates it.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // A listener exists only after a bind for media that is not yet available; for
                    // other rows it is null and registration is skipped.
                    if (topicSubscribingListener != null) {
                        EventBus.getDefault().register(topicSubscribingListener);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (topicSubscribingListener != null) {
                        EventBus.getDefault().unregister(topicSubscribingListener);
                    }
                }
            });
        }

        @Override
        public void bind(final FspMedia media, final int position, boolean isSelected) {
            // The wrapped data must be an F1Round; any other type fails this cast.
            final F1Round f1Round = (F1Round) media.getWrappedData();
            tvName.setText(f1Round.getName());
            tvCircuit.setText(f1Round.getCircuit());
            tvCountry.setText(f1Round.getCountry());
            tvStartTime.setText(f1Round.getStartTime());
            tvShortStartTime.setText(f1Round.getShortStartTime());
            // INVISIBLE keeps the label's space in the layout, and the text is cleared so that a
            // recycled row does not show the previous race's winner.
            if(f1Round.hasFirstPlace()){
                tvFirstPlaceLabel.setVisibility(View.VISIBLE);
                tvFirstPlace.setText(f1Round.getFirstPlace());
            }else{
                tvFirstPlaceLabel.setVisibility(View.INVISIBLE);
                tvFirstPlace.setText("");
            }

            bindNextIconInteraction(f1Round, media, position);
        }

        private void bindNextIconInteraction(final F1Round f1Round, final FspMedia media, final int position) {
            // The listener from the previous bind is dropped first. Only the not-yet-available
            // branch creates a new one, so every other case ends with no listener.
            if (topicSubscribingListener != null){
                EventBus.getDefault().unregister(topicSubscribingListener);
                topicSubscribingListener = null;
            }

            // Enabled state and icon visibility are reset because a recycled row may have been
            // disabled and hidden by an earlier bind of a race without a winner.
            itemView.setEnabled(true);
            ivNext.setVisibility(View.VISIBLE);

            // Without a match id, a tap only opens the race, and only once a winner exists.
            // Otherwise the row is disabled and the icon is hidden while keeping its space.
            if (TextUtils.isEmpty(media.getMatchId())) {
                if (f1Round.hasFirstPlace()) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OnClickF1Calendar viewEvent = new OnClickF1Calendar(f1Round);
                            EventBus.getDefault().post(viewEvent);
                        }
                    });
                    ivNext.setImageResource(R.drawable.arrow_right_gray);
                } else {
                    itemView.setEnabled(false);
                    itemView.setOnClickListener(null);
                    ivNext.setVisibility(View.INVISIBLE);
                }

            } else {
                // The available date is compared against System.currentTimeMillis. A date one hour
                // ahead (now + 3,600,000) takes the bell branch; a date at or before now takes the
                // play branch.
                if (media.getAvailableDate() > System.currentTimeMillis()) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row position is carried in the event along with the media.
                            EventBus.getDefault().post(new MediaNotAvailableEvent(media, position));
                        }
                    });
                    topicSubscribingListener = new TopicSubscribingListener(media);
                    // A row bound before it is attached registers when it attaches.
                    if (ViewCompat.isAttachedToWindow(itemView)) {
                        EventBus.getDefault().register(topicSubscribingListener);
                    }

                    // The initial bell state comes from the store; later changes arrive through
                    // TopicSubscribingListener.
                    if(fspMemoryDataStore.isTopicSubscribed(media.getGuid())){
                        ivNext.setImageResource(R.drawable.ic_bell_ring_white_bg);
                    }else{
                        ivNext.setImageResource(R.drawable.ic_bell_normal_white_bg);
                    }
                } else {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new ClickToPlayMediaEvent(media));
                        }
                    });
                    ivNext.setImageResource(R.drawable.bt_play);
                }
            }
        }


        /**
         * Declared as an inner class so it can reach the holder's icon and store; it keeps the
         * media of the bind that created it.
         */
        public class TopicSubscribingListener{
            private FspMedia fspMedia;

            public TopicSubscribingListener(FspMedia fspMedia) {
                this.fspMedia = fspMedia;
            }

            /**
             * EventBus delivers onEventMainThread on the main thread, so the icon can be changed
             * here. Events with no media, or for another guid, are ignored.
             */
            public void onEventMainThread(OnAlertTopicSubscribingChanged event){
                FspMedia media = event.getFspMedia();
                if ( media!= null && media.getGuid().equals(fspMedia.getGuid())){
                    if (fspMemoryDataStore.isTopicSubscribed(fspMedia.getGuid())) {
                        ivNext.setImageResource(R.drawable.ic_bell_ring_white_bg);
                    } else {
                        ivNext.setImageResource(R.drawable.ic_bell_normal_white_bg);
                    }
                }
            }
        }


    }
}
