/*
 * Item spec for alert list entries, built on FspMediaItemSpec with its own layout and a delete
 * button. Whether the entry is an upcoming alert or a notification decides which delete event a
 * tap posts on the default EventBus. Holders reuse the parent's binding, then attach the delete
 * listener and hide the highlight icon.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.DeleteNotificationItemClickedEvent;
import com.valroto.android.fsp.presentation.event.DeleteUpcomingItemClickedEvent;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

public class MyAlertTopicItemSpec extends FspMediaItemSpec {

    /**
     * Either UPCOMING or NOTIFICATION, passed to each holder to pick the delete event.
     */
    @AlertItemType
    private int itemType;

    /**
     * Holds the two constants used for the item type; the annotation alone does not make the
     * compiler restrict the int to them.
     */
    public @interface AlertItemType {
        int NOTIFICATION = 1;
        int UPCOMING = 0;
    }


    public MyAlertTopicItemSpec(@AlertItemType int itemType, String accessToken, CountryInfo country, boolean isTablet) {
        // The parent's display option flags are OR-ed together: 0x400 is set in both cases and 512
        // is added when UiUtils.isTablet() is false, giving 1024 on tablets and 1536 on phones.
        super(R.layout.my_alerts_media_item, null, null,
                (UiUtils.isTablet() ? 0 : 512) | 0x400,
                null, accessToken, country, isTablet);
        this.itemType = itemType;
    }

    @Override
    public ListingViewHolder<Media> createViewHolder(View itemView) {
        return new MyAlertTopicItemViewHolder(itemView, showOptions, itemType, accessToken, country, isTablet);
    }

    private static class MyAlertTopicItemViewHolder extends FspMediaItemViewHolder {

        @AlertItemType
        private int viewHolderType;

        private SwipeLayout swipeLayout;
        private View btDelete;


        public MyAlertTopicItemViewHolder(View itemView, int showOptions, @AlertItemType int viewHolderType, String accessToken, CountryInfo country, boolean isTablet) {
            super(itemView, showOptions, null, accessToken, country, isTablet);
            this.viewHolderType = viewHolderType;
            // LayDown show mode is set only when the inflated root is itself a SwipeLayout.
            if (itemView instanceof SwipeLayout) {
                swipeLayout = (SwipeLayout) itemView;
                swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            }
            btDelete = itemView.findViewById(R.id.bt_delete);
        }

        @Override
        public void bind(final Media media, int position, boolean isCurrentlySelected) {
            // The parent's binding runs first so the changes below override it.
            super.bind(media, position, isCurrentlySelected);
            if (btDelete != null) {
                // The listener is set on every bind so it captures this bind's media; a
                // viewHolderType other than the two constants posts nothing.
                btDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (viewHolderType) {
                            case AlertItemType.UPCOMING:
                                EventBus.getDefault().post(new DeleteUpcomingItemClickedEvent((FspMedia) media));
                                break;
                            case AlertItemType.NOTIFICATION:
                                EventBus.getDefault().post(new DeleteNotificationItemClickedEvent((FspMedia) media));
                                break;
                        }
                    }
                });
            }
            // Hidden after super.bind so whatever the parent set is overridden and alert items do
            // not show the highlight icon.
            if (ivHighlightIcon != null) {
                ivHighlightIcon.setVisibility(View.GONE);
            }
        }
    }
}
