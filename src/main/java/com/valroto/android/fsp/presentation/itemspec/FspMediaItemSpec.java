/*
 * Builds listing rows for FspMedia items whose look is chosen by a bit mask of OPT_* flags: the
 * spec stores the mask and shared settings and copies them into each view holder it creates. On
 * bind, the holder takes one "now" in the country's time zone and passes it to every bind step, so
 * title, image, duration, highlight text, category, time, icon and live progress all judge
 * upcoming, on-going and on-demand against the same instant. Clicks are logged and then posted on
 * the default EventBus as play or not-available events. Upcoming and on-going items register small
 * listener objects on the EventBus that hold the holder weakly and re-run one bind step, and each
 * rebind unregisters the previous listener before registering a new one.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.MediaInteractionLogger;
import com.valroto.android.fsp.data.datastore.AlertCacheDataStore;
import com.valroto.android.fsp.data.datastore.AlertDataStore;
import com.valroto.android.fsp.presentation.event.ClickToPlayMediaEvent;
import com.valroto.android.fsp.presentation.event.DeleteNotificationItemClickedEvent;
import com.valroto.android.fsp.presentation.event.MediaNotAvailableEvent;
import com.valroto.android.fsp.presentation.event.OnAlertTopicSubscribingChanged;
import com.valroto.android.fsp.presentation.event.OnLiveProgressUpdatedEvent;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.MediaContent;
import com.garderio.media.listingwidget.view.listeners.MediaClickListener;
import com.garderio.media.listingwidget.view.template.DefaultSingleMediaItemSpec;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Fsp Media Item Spec. Display behaviour is configured through a combination of OPT_* flags.
 */
public class FspMediaItemSpec extends DefaultSingleMediaItemSpec {

    /**
     * Each option is a distinct single bit, so callers combine them with | and isShowModeOn tests
     * each one on its own.
     */
    public final static int OPT_SUB_CATEGORY = 1;
    public final static int OPT_TIME_AGO = 2;
    public final static int OPT_SELECTIVE_THUMBNAIL = 0x10;
    public final static int OPT_SLIDER_TIME = 0x08;
    public final static int OPT_UPCOMING_WITHOUT_TIMEZONE = 0x20;
    public final static int OPT_HIDE_CATEGORY = 0x80;
    public final static int OPT_HIDE_DURATION = 0x100;
    public final static int OPT_HIDE_WEEKDAY = 0x200;
    public final static int OPT_HIDE_HIGHLIGHT_TEXT_BLOCK = 0x400;
    public final static int OPT_SHOW_VOD_DATE = 0x800;


    /**
     * Zero means no option is set; the constructor always overwrites it with the caller's mask.
     */
    protected int showOptions = 0;        // OPT_* flags
    protected CountryInfo country;
    protected MediaInteractionLogger mediaInteractionLogger;
    protected final String accessToken;
    protected boolean isTablet;

    /**
     * Adds OPT_TIME_AGO and OPT_SELECTIVE_THUMBNAIL to the caller's mask, e.g. opts 0x80 becomes
     * 0x80 | 0x02 | 0x10 = 0x92; the click listener and image loader passed to the superclass are
     * null, and the holder fetches its own image loader from the factory.
     */
    public static ItemSpec createClipItemSpec(int layoutResource, int opts,
            MediaInteractionLogger mediaInteractionLogger, String accessToken, CountryInfo country, boolean isTablet) {
        return new FspMediaItemSpec(layoutResource, null, null, (opts | OPT_TIME_AGO | OPT_SELECTIVE_THUMBNAIL), mediaInteractionLogger, accessToken, country,
                isTablet);
    }

    /**
     * Adds OPT_UPCOMING_WITHOUT_TIMEZONE and OPT_SELECTIVE_THUMBNAIL, e.g. opts 0 becomes 0x30; in
     * bindTimeData that first flag makes the time-zone abbreviation appear for items that are
     * already available.
     */
    public static ItemSpec createMediaItemSpec(int layoutResource, int opts,
            MediaInteractionLogger mediaInteractionLogger, String accessToken, CountryInfo country, boolean isTablet) {
        return new FspMediaItemSpec(layoutResource, null, null, (opts | OPT_UPCOMING_WITHOUT_TIMEZONE | OPT_SELECTIVE_THUMBNAIL), mediaInteractionLogger, accessToken, country,
                isTablet);
    }

    /**
     * Pass option list together OPTIONS using pipe sign '|'. E.g :- OPT_SUB_CATEGORY | OPT_TIME_AGO
     *
     * @param layoutResource
     * @param clickListener
     * @param imageLoader
     * @param opts
     */
    public FspMediaItemSpec(int layoutResource, MediaClickListener clickListener, MediaImageLoader imageLoader, int opts,
            MediaInteractionLogger mediaInteractionLogger, String accessToken, CountryInfo country, boolean isTablet) {
        // The click listener and image loader go only to the superclass; the options and the
        // remaining settings are kept here so createViewHolder can hand them to every holder.
        super(layoutResource, clickListener, imageLoader);
        this.showOptions = opts;
        this.mediaInteractionLogger = mediaInteractionLogger;
        this.accessToken = accessToken;
        this.country = country;
        this.isTablet = isTablet;
    }

    @Override
    public ListingViewHolder<Media> createViewHolder(View view) {
        // Every holder gets the spec's option mask and settings at creation time, so changing them
        // later on the spec does not affect holders already created.
        return new FspMediaItemViewHolder(view, showOptions, mediaInteractionLogger, accessToken, country, isTablet);
    }

    /**
     * Binds one FspMedia into the row views and keeps per-row EventBus listeners and lazily loaded
     * drawables for as long as the holder lives.
     */
    public static class FspMediaItemViewHolder extends ListingViewHolder<Media> {

        protected TextView tvTitle;
        protected ImageView ivThumbnail;
        protected TextView tvCategory;
        protected TextView tvTime;
        protected TextView tvDuration;
        protected TextView tvHighlightText;
        protected ImageView ivHighlightIcon;
        protected View viewLiveProgress;
        protected View viewLiveProgressGradient;
        protected TopicSubscribingListener topicSubscribingListener;
        protected LiveProgressListener liveProgressListener;

        protected int showOptions;
        protected DateTimeZone timeZone;
        protected MediaImageLoader imageLoader;
        protected MediaInteractionLogger mediaInteractionLogger;
        protected String accessToken;
        protected CountryInfo countryInfo;
        protected final Resources resources;

        protected AlertDataStore alertDataStore;
        protected final boolean isTablet;

        /**
         * Loaded on first use by the getters below and then reused for every later bind of this
         * holder.
         */
        private Drawable drawableBellRing;
        private Drawable drawableBellNormal;
        private Drawable drawableLock;
        private Drawable drawableFree;
        private Drawable drawableLiveProgress;

        public FspMediaItemViewHolder(View view, int opts, MediaInteractionLogger mediaInteractionLogger, String accessToken,
                CountryInfo country, boolean isTablet) {
            super(view);
            this.showOptions = opts;
            this.mediaInteractionLogger = mediaInteractionLogger;
            this.accessToken = accessToken;
            this.countryInfo = country;
            this.isTablet = isTablet;

            // The country must be non-null, because its time zone is built here and every "now"
            // and feed time in the bind steps uses it.
            timeZone = countryInfo.createTimeZone();
            imageLoader = MediaImageLoaderFactory.getImageLoader(view.getContext());
            resources = view.getResources();
            // The highlight text, category, time, duration, icon and live-progress views are
            // null-checked in their bind steps, so a layout may leave them out; the title and
            // thumbnail are used unchecked and must exist.
            tvHighlightText = (TextView)view.findViewById(R.id.tv_live_text);
            tvCategory = (TextView)view.findViewById(R.id.tv_category);
            tvTitle = (TextView)view.findViewById(R.id.tv_title);
            tvTime = (TextView)view.findViewById(R.id.tv_time);
            tvDuration = (TextView)view.findViewById(R.id.tv_duration);
            ivThumbnail = (ImageView)view.findViewById(R.id.iv_thumbnail);
            ivHighlightIcon = (ImageView)view.findViewById(R.id.iv_lock);
            viewLiveProgress = view.findViewById(R.id.view_live_progress);
            viewLiveProgressGradient = view.findViewById(R.id.view_live_progress_gradient);
        }

        /**
         * Bind data to different views.
         *
         * @param media the {@link Media} object
         * @param position int
         */
        @Override
        public void bind(final Media media, int position, boolean groupdItem) {

            // Every Media bound here is expected to be an FspMedia; any other type throws
            // ClassCastException.
            final FspMedia fspMedia = (FspMedia)media;

            // Taken once so that all bind steps and the click handler below compare against the
            // same instant.
            final DateTime now = new DateTime(timeZone);

            // One listener is shared by the title, the thumbnail and the whole row, so it tells
            // the sources apart by view id.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mediaInteractionLogger != null) {
                        // A title click is logged as "Title" only when the logger's item type is
                        // 1; otherwise it falls through to the next branch, which on a phone logs
                        // it as "Thumbnail" and on a tablet does not log it.
                        if (v.getId() == R.id.tv_title && mediaInteractionLogger.getMediaItemType() == 1) {
                            mediaInteractionLogger.onMediaItemClicked(fspMedia, "Title");

                        } else if (v.getId() == R.id.iv_thumbnail || !isTablet) {// iv_thumbnail or Mobile...
                            mediaInteractionLogger.onMediaItemClicked(fspMedia, "Thumbnail");
                        }
                    }

                    // Uses the "now" captured at bind time, not at click time, so an item counts
                    // as playable only if it was available when the row was last bound.
                    if (fspMedia.getAvailableDate() <= now.getMillis()) {
                        EventBus.getDefault().post(new ClickToPlayMediaEvent(media));

                        // delete the notification if saved before
                        if (getAlertDataStore().isNotificationSaved(((FspMedia)media).getGuid())) {
                            EventBus.getDefault().post(new DeleteNotificationItemClickedEvent(((FspMedia)media)));
                        }

                    } else {
                        // media is not available yet
                        EventBus.getDefault().post(new MediaNotAvailableEvent(media, position));
                    }

                }
            };

            bindTitle(fspMedia, clickListener);

            bindMediaImage(fspMedia, isTablet, clickListener);

            bindDuration(fspMedia, now);

            bindHighlightTextBlock(fspMedia, now);

            bindCategory(fspMedia);

            bindTimeData(fspMedia, now);

            bindHighlightIcon(fspMedia, now);

            bindLiveProgress(fspMedia, now);

            // The row itself also triggers the listener; on a tablet such row clicks are not
            // logged because the view id is neither title nor thumbnail.
            itemView.setOnClickListener(clickListener);
        }

        /**
         * Keeps the live progress bar moving: it holds the holder weakly so the EventBus
         * registration does not keep a discarded holder alive, and it unregisters itself on the
         * first event after the holder has been collected.
         */
        public static class LiveProgressListener {

            private WeakReference<FspMediaItemViewHolder> viewHolderRef;
            private FspMedia fspMedia;

            private LiveProgressListener(FspMedia fspMedia, FspMediaItemViewHolder viewHolder) {
                this.viewHolderRef = new WeakReference<>(viewHolder);
                this.fspMedia = fspMedia;
            }

            /**
             * Delivered by EventBus on the posting thread, unlike the main-thread method of
             * TopicSubscribingListener.
             */
            public void onEvent(OnLiveProgressUpdatedEvent event) {
                if (viewHolderRef.get() == null) {
                    EventBus.getDefault().unregister(this);
                    return;
                }
                //Update view's content
                FspMediaItemViewHolder viewHolder = viewHolderRef.get();
                // Rebinding with a fresh "now" also unregisters this listener and registers a new
                // one while the item is still on-going, or hides the bar once it is not.
                viewHolder.bindLiveProgress(fspMedia, new DateTime(viewHolder.timeZone));
            }
        }

        /**
         * Always drops the previous listener first, so a recycled holder stops tracking the item
         * it showed before, even when the new layout has no progress view.
         */
        private void bindLiveProgress(FspMedia fspMedia, DateTime now) {

            if (liveProgressListener != null) {
                EventBus.getDefault().unregister(liveProgressListener);
                liveProgressListener = null;
            }

            if (viewLiveProgress == null) return;

            // Items that are not on-going get no listener and hide both the bar and its gradient.
            if (!fspMedia.isOnGoing(now.getMillis())) {
                viewLiveProgress.setVisibility(View.GONE);
                if (viewLiveProgressGradient != null) {
                    viewLiveProgressGradient.setVisibility(View.GONE);
                }
                return;
            }

            liveProgressListener = new LiveProgressListener(fspMedia, this);
            EventBus.getDefault().register(liveProgressListener);

            viewLiveProgress.setVisibility(View.VISIBLE);
            if (viewLiveProgressGradient != null) {
                viewLiveProgressGradient.setVisibility(View.VISIBLE);
            }

            // Example: available at 10:00, expiring at 12:00 and now 10:30 gives a progress of 30
            // minutes, a full duration of 120 minutes and a ratio of 0.25.
            float progress = now.getMillis() - fspMedia.getAvailableDate();
            float fullDuration = fspMedia.getExpirationDate() - fspMedia.getAvailableDate();
            float ratio = progress * 1f / fullDuration;
            // Drawable levels run from 0 to 10000, so a ratio of 0.25 becomes level 2500 and fills
            // a quarter of the layer.
            getDrawableLiveProgress().setLevel((int)(ratio * 10000));
            L.get("LiveProgressListener").d("%f", ratio);
        }

        protected void bindTitle(FspMedia fspMedia, View.OnClickListener clickListener) {
            tvTitle.setText(fspMedia.getTitle());
            tvTitle.setOnClickListener(clickListener);
        }

        /**
         * The image is requested on every bind; OPT_SELECTIVE_THUMBNAIL picks a URL by device
         * type, and without it the widest thumbnail is used.
         */
        protected void bindMediaImage(FspMedia fspMedia, boolean isTablet, View.OnClickListener clickListener) {
            // media image load every time when we bind
            String url;
            if (isShowModeOn(OPT_SELECTIVE_THUMBNAIL)) {
                url = PresentationUtils.getMediaThumbnailImgUrl(fspMedia, isTablet, true);
            } else {
                url = PresentationUtils.getLargestWidthThumbnailUrl(fspMedia, true);
            }
            imageLoader.displayImage(url, ivThumbnail, PresentationUtils.getDefaultImageLoaderOptions());
            ivThumbnail.setOnClickListener(clickListener);
        }

        /**
         * Upcoming items show a bell that reflects their alert subscription and listen for
         * subscription changes; available items show a lock or a free icon depending on whether
         * the access token is enough to watch.
         */
        protected void bindHighlightIcon(FspMedia fspMedia, DateTime now) {
            if (ivHighlightIcon == null) {
                return;
            }
            ivHighlightIcon.setVisibility(View.VISIBLE);

            // Dropped before the new state is chosen, so only the current item's listener stays
            // registered and an available item ends with none.
            if (topicSubscribingListener != null) {
                EventBus.getDefault().unregister(topicSubscribingListener);
                topicSubscribingListener = null;
            }

            if (fspMedia.getAvailableDate() > now.getMillis()) {
                topicSubscribingListener = new TopicSubscribingListener(this, fspMedia);
                EventBus.getDefault().register(topicSubscribingListener);
                ivHighlightIcon.setImageDrawable(getAlertDataStore().isTopicSubscribed(fspMedia.getGuid())
                        ? getDrawableBellRing() : getDrawableBellNormal());

            } else {
                boolean locked = PresentationUtils.isNeedLoginToWatch(fspMedia, accessToken);
                ivHighlightIcon.setImageDrawable(locked ? getDrawableLock() : getDrawableFree());
            }
        }

        /**
         * True when any bit of mode is set in the mask, e.g. 0x92 & 0x10 = 0x10, which is
         * non-zero.
         */
        private boolean isShowModeOn(int mode) {
            return (showOptions & mode) != 0;
        }

        /**
         * Refreshes the bell icon after an alert subscription change; the event's content is not
         * read, so every change rebinds the icon of every registered row.
         */
        public static class TopicSubscribingListener {

            private WeakReference<FspMediaItemViewHolder> viewHolderRef;
            private final FspMedia fspMedia;

            public TopicSubscribingListener(FspMediaItemViewHolder viewHolder, FspMedia fspMedia) {
                this.viewHolderRef = new WeakReference<>(viewHolder);
                this.fspMedia = fspMedia;
            }

            /**
             * Delivered by EventBus on the main thread, so it can update the ImageView directly.
             */
            public void onEventMainThread(OnAlertTopicSubscribingChanged event) {
                if (viewHolderRef.get() == null) {
                    EventBus.getDefault().unregister(this);
                    return;
                }
                //Update view's content
                FspMediaItemViewHolder viewHolder = viewHolderRef.get();
                viewHolder.bindHighlightIcon(fspMedia, new DateTime(viewHolder.timeZone));
            }
        }

        protected void bindHighlightTextBlock(FspMedia fspMedia, DateTime now) {
            /**
             * HIGHLIGHT TEXT
             */
            if (tvHighlightText == null) {
                return;
            }
            if (isShowModeOn(OPT_HIDE_HIGHLIGHT_TEXT_BLOCK)) {
                tvHighlightText.setVisibility(View.GONE);
                return;
            }

            tvHighlightText.setVisibility(View.VISIBLE);
            String textLabel;
            // The upcoming check comes first, so a future item shows the upcoming label even if
            // isLive is true; available items that are not live hide the block.
            if (fspMedia.getAvailableDate() > now.getMillis()) {
                textLabel = itemView.getResources().getString(R.string.fsp_listing_upcoming_text);
            } else if (fspMedia.isLive()) {
                textLabel = itemView.getResources().getString(R.string.fsp_listing_live_text);
            } else {
                tvHighlightText.setVisibility(View.GONE);
                return;
            }
            tvHighlightText.setText(textLabel);
        }

        protected void bindDuration(FspMedia fspMedia, DateTime now) {
            /**
             * DURATION TEXT
             */
            if (tvDuration == null) {
                return;
            }
            if (isShowModeOn(OPT_HIDE_DURATION)) {
                tvDuration.setVisibility(View.GONE);
                return;
            }
            tvDuration.setVisibility(View.VISIBLE);

            MediaContent mediaContent = fspMedia.getDefaultContent();
            // Hidden when there is no default content or its duration is zero or negative.
            if (mediaContent == null || mediaContent.getDuration() <= 0) {
                tvDuration.setVisibility(View.GONE);

            } else if (!fspMedia.isOnDemand(now.getMillis()) || isShowModeOn(OPT_TIME_AGO)) {
                String textDuration = PresentationUtils.createDurationString(mediaContent.getDuration() * 1000);
                tvDuration.setText(textDuration);
            } else {
                tvDuration.setVisibility(View.GONE);
            }
        }

        protected void bindCategory(FspMedia fspMedia) {
            if (tvCategory == null) {
                return;
            }
            if (isShowModeOn(OPT_HIDE_CATEGORY)) {
                tvCategory.setVisibility(View.GONE);
                return;
            }
            tvCategory.setVisibility(View.VISIBLE);

            String category;

            // OPT_SUB_CATEGORY shows category part 1 instead of part 0.
            if (isShowModeOn(OPT_SUB_CATEGORY)) {
                category = fspMedia.getCategoryPart(1);
            } else {
                category = fspMedia.getCategoryPart(0);
            }
            tvCategory.setText(category);
        }

        protected void bindTimeData(FspMedia fspMedia, DateTime now) {

            if (tvTime == null) {
                return;
            }
            tvTime.setVisibility(View.VISIBLE);

            String feedDateText = null;
            long feedDateTimeMillis = fspMedia.getAvailableDate();
            DateTime feedDateTime = new DateTime(feedDateTimeMillis, timeZone);

            // The cases are checked in order: relative time for available items that are not
            // on-going when OPT_TIME_AGO is set, then hidden for on-demand items unless
            // OPT_SHOW_VOD_DATE is set, then the on-now label, and otherwise a weekday and clock
            // text.
            if (isShowModeOn(OPT_TIME_AGO) && feedDateTimeMillis <= now.getMillis() && !fspMedia.isOnGoing(now.getMillis())) {
                // for non upcoming
                feedDateText = PresentationUtils.createFeedRelativeTime(itemView.getContext(), feedDateTimeMillis);

            } else if (fspMedia.isOnDemand(now.getMillis()) && !isShowModeOn(OPT_SHOW_VOD_DATE)) {
                // The text stays null here, and the view is hidden before it is set.
                tvTime.setVisibility(View.GONE);

            } else if (fspMedia.isOnGoing(now.getMillis())) {
                feedDateText = itemView.getResources().getString(R.string.fsp_listing_onnow_text);

            } else {

                StringBuilder builder;
                // for upcoming and older contents and VOD
                String relativeWeekday;

                // if feeds are all VOD
                if (isShowModeOn(OPT_SHOW_VOD_DATE) && fspMedia.isOnDemand(now.getMillis())) {
                    // On-demand items reach this branch only with OPT_SHOW_VOD_DATE and get a
                    // month and day in the US locale instead of a relative weekday.
                    relativeWeekday = feedDateTime.toString("MMM dd", Locale.US);

                } else {
                    // not VOD or VOD not covered
                    relativeWeekday = PresentationUtils.createRelativeWeekday(itemView.getResources(), now, feedDateTime);
                }

                // The formatted time is split on the delimiter and its first two pieces are joined
                // with no space, e.g. a formatted "7:30 PM" would become "7:30PM"; a format that
                // gives fewer than two pieces throws ArrayIndexOutOfBoundsException.
                String[] tempArr = feedDateTime.toString(PresentationUtils.getHourDisplayFormat(feedDateTime, TIME_PART_DELIM), Locale.US).split(TIME_PART_DELIM);
                String tempFeedTimeHr = tempArr[0];
                String tempFeedTimeMin = tempArr[1];

                String timezoneDisplayName = "";
                // The abbreviation is added only when OPT_UPCOMING_WITHOUT_TIMEZONE is set and the
                // item is already available; otherwise it stays empty and the text ends with the
                // delimiter.
                if (isShowModeOn(OPT_UPCOMING_WITHOUT_TIMEZONE) && fspMedia.getAvailableDate() <= now.getMillis()) {
                    timezoneDisplayName = countryInfo.getTimezoneAbbreviation();
                }

                // Slider layout is weekday, space, time, with no zone.
                if (isShowModeOn(OPT_SLIDER_TIME)) {
                    builder = new StringBuilder(relativeWeekday);
                    builder.append(TIME_PART_DELIM);
                    builder.append(tempFeedTimeHr + tempFeedTimeMin);

                } else {
                    // Default layout is time, space, zone, with the weekday and a space put in
                    // front unless OPT_HIDE_WEEKDAY is set.
                    builder = new StringBuilder(tempFeedTimeHr + tempFeedTimeMin);
                    builder.append(TIME_PART_DELIM);
                    builder.append(timezoneDisplayName); // time zone

                    if (!isShowModeOn(OPT_HIDE_WEEKDAY)) {
                        builder.insert(0, relativeWeekday + TIME_PART_DELIM); // weekday in front
                    }
                }
                feedDateText = builder.toString();
            }

            tvTime.setText(feedDateText);
        }

        public Drawable getDrawableBellRing() {
            if (drawableBellRing == null) {
                drawableBellRing = resources.getDrawable(R.drawable.ic_bell_ring_overlay_bg);
            }
            return drawableBellRing;
        }

        public Drawable getDrawableBellNormal() {
            if (drawableBellNormal == null) {
                drawableBellNormal = resources.getDrawable(R.drawable.ic_bell_normal_overlay_bg);
            }
            return drawableBellNormal;
        }

        public Drawable getDrawableLock() {
            if (drawableLock == null) {
                drawableLock = resources.getDrawable(R.drawable.ic_lock);
            }
            return drawableLock;
        }

        public Drawable getDrawableFree() {
            if (drawableFree == null) {
                drawableFree = resources.getDrawable(R.drawable.ic_free_big);
            }
            return drawableFree;
        }

        /**
         * Requires the progress view's background to be a LayerDrawable with a layer of id
         * drawable_item_live_progress; it returns null when the layout has no progress view.
         */
        public Drawable getDrawableLiveProgress() {
            if (drawableLiveProgress == null && viewLiveProgress != null) {
                LayerDrawable liveProgressBg = (LayerDrawable)viewLiveProgress.getBackground();
                drawableLiveProgress = liveProgressBg.findDrawableByLayerId(R.id.drawable_item_live_progress);
            }
            return drawableLiveProgress;
        }

        /**
         * Created once per holder on first use and shared by the click handler and the highlight
         * icon.
         */
        public AlertDataStore getAlertDataStore() {
            if (alertDataStore == null) {
                alertDataStore = new AlertCacheDataStore();
            }
            return alertDataStore;
        }
    }

    /**
     * A single space both splits the formatted clock text and joins the parts of the time label.
     */
    protected static final String TIME_PART_DELIM = " ";
}
