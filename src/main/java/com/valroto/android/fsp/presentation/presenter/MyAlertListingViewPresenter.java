/*
 * Builds the listing generators for the upcoming and notification alert feeds. When upcoming media
 * load, it also overlays each subscribed alert's start time, title and unique id onto the matching
 * media. updateListingGenerators picks a generator per category from its type string and gives it
 * a MyAlertTopicItemSpec with the feed id, access token, country and tablet flag. onMediaLoaded
 * runs the base handler, indexes the loaded FspMedia by guid, then reads subscribed topics from
 * MyAlertViewPresenter and matches each one on the part of its unique id before "?". A per-guid
 * counter in FspMediaWrapper decides whether a match reuses the loaded media or appends a copy.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.content.Context;
import android.content.res.Resources;

import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.presentation.generator.NotificationAlertListingGenerator;
import com.valroto.android.fsp.presentation.generator.UpcomingAlertListingGenerator;
import com.valroto.android.fsp.presentation.itemspec.MyAlertTopicItemSpec;
import com.valroto.android.fsp.presentation.model.AlertTopic;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.IAlertItem;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.MediaDefinitionGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAlertListingViewPresenter extends FspListingViewPresenterBaseImpl implements FspPagerListingViewPresenter {


    /**
     * The access token, country and tablet flag are not used directly; they are handed unchanged
     * to every MyAlertTopicItemSpec this presenter creates.
     */
    private String accessToken;
    private CountryInfo country;
    private boolean isTablet;
    private Resources resources;
    /**
     * Source of the subscribed alert topics that onMediaLoaded merges into the upcoming feed's
     * media.
     */
    private MyAlertViewPresenter alertViewPresenter;

    public MyAlertListingViewPresenter(final FspBaseMediaListingUsecaseImpl usecase, MyAlertViewPresenter alertViewPresenter, Context context,
                                       String accessToken, CountryInfo countryInfo, boolean isTablet) {
        super(usecase);
        this.accessToken = accessToken;
        this.country = countryInfo;
        this.isTablet = isTablet;
        // Only the Resources are kept, not the Context, and they are passed to every generator
        // built later.
        this.resources = context.getResources();
        this.alertViewPresenter = alertViewPresenter;

    }

    @Override
    public Map<Category, MediaDefinitionGenerator> updateListingGenerators(Map<Category, List<Media>> categoryCachedMediasMap) {
        // Categories whose type is neither feed type get no entry, so the result can be smaller
        // than the input map, or empty.
        Map<Category, MediaDefinitionGenerator> result = new HashMap<>();
        for(Category category : categoryCachedMediasMap.keySet()) {

            // Every key is assumed to be an FspCategory; any other Category implementation makes
            // this cast throw ClassCastException.
            FspCategory fspCategory = (FspCategory) category;
            String type = fspCategory.getType();

            // The comparison is case-sensitive and throws NullPointerException on a null type,
            // while onMediaLoaded compares the same type ignoring case.
            if(type.equals("FEED_TYPE_UPCOMING")) {
                MyAlertTopicItemSpec itemSpec = new MyAlertTopicItemSpec(MyAlertViewPresenter.UPCOMING_FEED_ID, accessToken, country, isTablet);
                // The generator's tablet flag comes from UiUtils.isTablet(), while the item spec
                // gets the isTablet value passed to the constructor.
                result.put(fspCategory, new UpcomingAlertListingGenerator(itemSpec, UiUtils.isTablet(), resources));
            } else if(type.equals("FEED_TYPE_NOTIFICATION")) {
                MyAlertTopicItemSpec itemSpec = new MyAlertTopicItemSpec(MyAlertViewPresenter.NOTIFICATION_FEED_ID, accessToken, country, isTablet);
                result.put(fspCategory, new NotificationAlertListingGenerator(itemSpec, UiUtils.isTablet(), resources));
            }
        }
        return result;
    }

    @Override
    public void onMediaLoaded(FspCategory category, List<Media> medias) {
        // The base handler runs first, with the list as loaded and before any copies are appended,
        // and it runs even for a null category.
        super.onMediaLoaded(category, medias);
        if(category == null) {
            return;
        }
        // Only the upcoming feed is enriched; notification media and null lists pass through
        // untouched.
        if ("FEED_TYPE_UPCOMING".equalsIgnoreCase(category.getType())
                && medias != null) {
            Map<String, FspMediaWrapper> fspMediaMap = buildMediaMap(medias);

            // The topics come from the alert cache, so they reflect the last successful sync done
            // by MyAlertViewPresenter.
            List<? extends IAlertItem> alertTopics = alertViewPresenter.getAlertTopics();
            AlertTopic alertTopic;
            FspMedia media;

            for (int i = 0; i < alertTopics.size(); i++) {
                if (!(alertTopics.get(i) instanceof AlertTopic)) {
                    continue;
                }

                alertTopic = (AlertTopic) alertTopics.get(i);
                // The query part is stripped to match media guids, so "abc?x=1" is looked up as
                // "abc"; an id without "?" is used whole.
                String guid = alertTopic.getAlertUniqueId() != null ? alertTopic.getAlertUniqueId().split("\\?")[0] : null;

                if (guid == null) {
                    continue;
                }

                // Topics whose stripped id matches no loaded media are skipped without creating
                // anything.
                FspMediaWrapper mediaWrapper = fspMediaMap.get(guid);
                if (mediaWrapper == null) {
                    continue;
                }

                // If alert contain same programme with total episodes not exceed 1, reuse the media.
                // if alert contain same programme with total episodes more than 1, create another media based on the first reference.
                if (mediaWrapper.count > 0) {
                    // The copy is made from a media whose fields an earlier match already
                    // overwrote, and then gets this topic's own values. For two topics with guid
                    // "abc", the first edits the loaded media (count 0→1) and the second edits a
                    // new copy (count 1→2).
                    media = duplicateFspMedia(mediaWrapper.media);
                    // The copy is appended to the caller's list after the base handler has run.
                    // The loop walks alertTopics, not medias, so growing the list here does not
                    // disturb the iteration.
                    medias.add(media);
                } else {
                    media = mediaWrapper.media;
                }
                // Topic start times are in seconds and media dates in milliseconds, so 90 becomes
                // 90000.
                media.setAvailableDate(alertTopic.getStartTimeUnix() * 1000L);
                media.setTitle(alertTopic.getTitle());
                // The guid is set to the full unique id, query included, so it can differ from the
                // stripped key used for lookup. The map is already built, so this does not affect
                // later matches in this loop.
                media.setGuid(alertTopic.getAlertUniqueId());
                mediaWrapper.count ++;


            }
        }
    }

    /**
     * Copies the original property by property through its getters and setters, so the duplicate
     * can take its own date, title and guid without touching the original's.
     */
    private FspMedia duplicateFspMedia(FspMedia original) {
        FspMedia media = new FspMedia<>();

        media.setAvailableDate(original.getAvailableDate());
        media.setCategories(original.getCategories());
        media.setIsLive(original.isLive());
        media.setChannelCode(original.getChannelCode());
        media.setIsFree(original.isFree());
        media.setExpirationDate(original.getExpirationDate());
        media.setDefaultThumbnailUrl(original.getDefaultThumbnailUrl());
        media.setEpisodeNo(original.getEpisodeNo());
        media.setUseEnhancedPlayer(original.isUseEnhancedPlayer());
        media.setIsClips(original.isClips());
        media.setIsChannel(original.isChannel());
        media.setMatchId(original.getMatchId());
        media.setSeasonId(original.getSeasonId());
        media.setUefaMatchId(original.getUefaMatchId());
        media.setFeedUrl(original.getFeedUrl());
        media.setGuid(original.getGuid());
        media.setWrappedData(original.getWrappedData());
        media.setCacheKey(original.getCacheKey());
        media.setCategoryScreenName(original.getCategoryScreenName());

        media.setId(original.getId());
        media.setTitle(original.getTitle());
        media.setDescription(original.getDescription());
        media.setLongDescription(original.getLongDescription());
        media.setDuration(original.getDuration());
        media.setCasts(original.getCasts());
        media.setThumbnails(original.getThumbnails());
        media.setContents(original.getContents());
        media.setMetadata(original.getMetadata());

        return media;
    }

    /**
     * Returns null for a null list; onMediaLoaded calls it only after checking that medias is not
     * null.
     */
    private Map<String, FspMediaWrapper> buildMediaMap(List<Media> medias) {

        Map<String, FspMediaWrapper> fspMediaMap = null;

        if (medias != null) {
            fspMediaMap = new HashMap<>();

            for (int i = 0; i < medias.size(); i++) {

                // Entries that are not FspMedia are left out of the map, so no alert topic can
                // match them.
                if (!(medias.get(i) instanceof FspMedia)) {
                    continue;
                }

                FspMediaWrapper wrapper = new FspMediaWrapper();
                wrapper.count = 0;
                wrapper.media = (FspMedia) medias.get(i);
                // Media sharing a guid collapse to the last one in list order, and a null guid is
                // stored under the null key.
                fspMediaMap.put(wrapper.media.getGuid(), wrapper);
            }
        }

        return fspMediaMap;
    }

    /**
     * Pairs a loaded media with the number of alert topics already matched to it; count stays 0
     * until the first match.
     */
    class FspMediaWrapper {

        int count;
        FspMedia media;
    }



}
