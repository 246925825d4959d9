package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspDetachableMediaCallback;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.domain.util.FspDataCallbackList;
import com.valroto.android.fsp.domain.util.FspMediaCallbackList;
import com.valroto.android.fsp.presentation.mapper.FspBaseMediaModelMapper;
import com.valroto.android.fsp.presentation.mapper.FspCategoryModelMapper;
import com.valroto.android.fsp.presentation.model.Fixture;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Since fixture feeds can be different type to competition feed,
 * there is common functionality to handle the loading.
 */
public abstract class CompetitionFixtureListingViewPresenter
        extends com.garderio.media.common.presentation.presenter.BaseViewPresenter<FspListingView> {
    protected FspBaseMediaListingUsecaseImpl mediaListingUseCase;
    protected Map<Category, List<Media>> fixtureData;
    protected FspBaseMediaModelMapper modelMapper;
    protected FspCategoryModelMapper categoryModelMapper;
    protected FspDataCallbackList listDataCallbacks = new FspDataCallbackList();
    protected FspMediaCallbackList listMediaCallbacks = new FspMediaCallbackList();
    protected FspUsecase fspUsecase;

    public CompetitionFixtureListingViewPresenter(FspBaseMediaListingUsecaseImpl mediaListingUseCase,
                                           Map<Category, List<Media>> fixtureData,
                                           FspUsecase fspUsecase) {
        this.mediaListingUseCase = mediaListingUseCase;
        this.fixtureData = fixtureData;
        this.fspUsecase = fspUsecase;
        modelMapper = new FspBaseMediaModelMapper();
        categoryModelMapper = new FspCategoryModelMapper();
    }

    public void loadFixtureMediaFeed() {
        // fixtureData is expected to hold one entry whose key is an FspCategory. The key here and
        // the list in applyFixtureMedia are each taken as the first one their iterator returns. An
        // empty map throws here.
        final FspCategory cat = (FspCategory) fixtureData.keySet().iterator().next();
        mediaListingUseCase.getAllMedias(categoryModelMapper.reverseTransform(cat), cat,
                listMediaCallbacks.add(new FspDetachableMediaCallback<MediaModel>(new FspDetachableMediaCallback<>(new MediaListingUseCase.MediaCallback<MediaModel>() {
                    @Override
                    public void onMediaListingLoaded(List<MediaModel> list, Exception e) {
                        if (e == null) {
                            /* fixtureData is the content that we see in the screen. */
                            List<Media> transFixture = modelMapper.transform(list);
                            // The fixture list is updated in place before it is displayed and
                            // before the jump target is searched, so both see the replaced items.
                            applyFixtureMedia(cat, transFixture);
                            view.displayMediaList(fixtureData);
                            Media latest = findLatestStartedMatch(fixtureData);
                            view.jumpTo(latest, false);
                        }
                    }
                }))));
    }

    /**
     * @param fixCats the fixture data per category; only the first list is examined
     * @return the last non-fixture item seen before the first fixture that has not started yet,
     * or null if there is none.
     */
    private Media findLatestStartedMatch(Map<Category, List<Media>> fixCats) {
        Media previous = null;
        if (fixCats == null || fixCats.isEmpty())
            return null;
        Iterator<List<Media>> iterator= fixCats.values().iterator();
        // Every fixture is compared against this one instant.
        long now = System.currentTimeMillis();
        List<Media> fixtures = iterator.next();
        if (fixtures == null) {
            return null;
        }
        for (Media media : fixtures) {
            FspMedia fspMedia = (FspMedia) media;
            // Only items that wrap a String are remembered, so a fixture is never returned. For
            // String S1, past fixture, String S2, future fixture, String S3, the result is S2.
            if (fspMedia.getWrappedData() instanceof String) {
                previous = media;
                continue;
            }
            Fixture fixture = (Fixture) fspMedia.getWrappedData();
            // If reading the start time throws, that fixture counts as started and the scan goes
            // on.
            try {
                if (fixture.getStartTimeInMilis() > now) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return previous;
    }

    /**
     * Flags the displayed fixtures that have media content, replaces them with the matching media
     * items and updates the cached medias with the guids of those items.
     */
    private void applyFixtureMedia(FspCategory category, List<Media> fixTypedMedia) {
        // The list inside fixtureData is changed in place, so whatever holds that list sees the
        // replacements.
        List<Media> mediaToWork = fixtureData.values().iterator().next();
        if (mediaToWork == null)
            return;
        // The set keeps each guid once, even when one media item matches several fixtures.
        Set<String> guidSet = new HashSet<>();
        for (int i = 0; i < mediaToWork.size(); i++) {
            FspMedia media = (FspMedia) mediaToWork.get(i);
            Object wrapped = media.getWrappedData();
            if (!(wrapped instanceof Fixture)) {
                continue;
            }
            for (final Media fixMedia : fixTypedMedia) {
                FspMedia fixFspMedia = (FspMedia) fixMedia;
                List<String> ids = getMatchIds(fixFspMedia);
                Fixture f = (Fixture) wrapped;
                // Because the loop breaks on the first match, the flag ends true only if some
                // media item lists this match id, and false otherwise.
                f.setHasMediaContent(ids.contains(f.getMatchId()));
                if (f.isHasMediaContent()) {
                    // The original fixture moves into the replacement item, so later reads of
                    // getWrappedData still find a Fixture. A media item may cover several
                    // fixtures, so each gets its own copy to wrap its fixture.
                    FspMedia placed = fixFspMedia.clone();
                    placed.setWrappedData(f);
                    // -- replace the original item
                    mediaToWork.set(i, placed);
                    // -- add guid to the list
                    guidSet.add(fixFspMedia.getGuid());
                    break;
                }
            }
        }

        // -- update media list cache. this is an optimisation for not reloading all data again.
        mediaListingUseCase.updateCachedMedias(category, new ArrayList<>(guidSet));
    }

    /**
     * Subclasses decide which match ids a media item covers, because fixture feeds can differ in
     * type.
     */
    protected abstract List<String> getMatchIds(FspMedia fixFspMedia);

    /**
     * Both callback lists are detached, for media listing and for data requests.
     */
    public void detach() {
        listMediaCallbacks.detach();
        listDataCallbacks.detach();
    }
}
