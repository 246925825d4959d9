/*
 * Loads the media feed for an F1 calendar and merges it into the round list given at construction.
 * The first category key of roundData drives the request. On success the loaded items replace the
 * matching round entries in that same map, which is then shown. Errors are dropped without a view
 * update, and detach releases the pending callback.
 */
package com.valroto.android.fsp.presentation.presenter;

import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspDetachableMediaCallback;
import com.valroto.android.fsp.domain.util.FspMediaCallbackList;
import com.valroto.android.fsp.presentation.mapper.FspBaseMediaModelMapper;
import com.valroto.android.fsp.presentation.mapper.FspCategoryModelMapper;
import com.valroto.android.fsp.presentation.model.F1Round;
import com.valroto.android.fsp.presentation.model.FspCategory;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.view.listing.FspListingView;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.domain.interactors.MediaListingUseCase;
import com.garderio.media.domain.models.MediaModel;

import java.util.List;
import java.util.Map;

public class F1CalendarListingViewPresenter extends com.garderio.media.common.presentation.presenter.BaseViewPresenter<FspListingView> {

    private FspBaseMediaListingUsecaseImpl mediaListingUseCase;
    private Map<Category, List<Media>> roundData;

    private FspMediaCallbackList listMediaCallbacks = new FspMediaCallbackList();
    private FspBaseMediaModelMapper modelMapper;
    private FspCategoryModelMapper categoryModelMapper;

    public F1CalendarListingViewPresenter(FspBaseMediaListingUsecaseImpl mediaListingUseCase, Map<Category, List<Media>> data) {
        this.mediaListingUseCase = mediaListingUseCase;
        this.roundData = data;

        modelMapper = new FspBaseMediaModelMapper();
        categoryModelMapper = new FspCategoryModelMapper();
    }

    /**
     * roundData must be non-empty and its first key an FspCategory, or this throws before any
     * request is made.
     */
    public void loadF1RoundMediaFeed() {
        FspCategory mediaCategory = (FspCategory) roundData.keySet().iterator().next();

        mediaListingUseCase.getAllMedias(categoryModelMapper.reverseTransform(mediaCategory), mediaCategory, listMediaCallbacks.add(new FspDetachableMediaCallback<>(new FspDetachableMediaCallback<>(new MediaListingUseCase.MediaCallback<MediaModel>() {

            @Override
            public void onMediaListingLoaded(List<MediaModel> mediaList, Exception e) {
                if(e == null){
                    List<Media> media = modelMapper.transform(mediaList);
                    applyRoundFeedMedia(media);

                    view.displayMediaList(roundData);
                }
            }
        }))));
    }

    /**
     * Each round entry whose round id equals a loaded item's match id is replaced in place by that
     * item, which now carries the F1Round as its wrapped data. For example, round id "5" and a
     * loaded item with match id "5" swap. Rounds with no match keep their original entry, and with
     * several matches the last one ends up in the slot.
     */
    private void applyRoundFeedMedia(List<Media> data) {
        if(roundData == null || roundData.isEmpty()){
            return;
        }

        // Only the first category's list is updated, and every entry in it must be an FspMedia
        // wrapping an F1Round.
        List<Media> roundMedias = roundData.values().iterator().next();
        for(int i = 0; i < roundMedias.size(); i++){
            F1Round round = (F1Round) ((FspMedia) roundMedias.get(i)).getWrappedData();

            for(Media media : data){
                FspMedia fspMedia = (FspMedia) media;
                if(round.getRoundId().equals(fspMedia.getMatchId())){
                    fspMedia.setWrappedData(round);
                    roundMedias.set(i, fspMedia);
                }
            }
        }
    }

    /**
     * Detaches every callback registered through listMediaCallbacks.
     */
    public void detach() {
        listMediaCallbacks.detach();
    }
}
