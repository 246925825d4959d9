/*
 * Changes the competition fixture listing presenter only in how a media's match id becomes a list
 * of draw entry ids. The constructor passes its use cases and fixture data straight to the
 * superclass, and loading and swapping entries stay there.
 */
package com.valroto.android.fsp.presentation.presenter;

import android.text.TextUtils;

import com.valroto.android.fsp.domain.interactor.FspBaseMediaListingUsecaseImpl;
import com.valroto.android.fsp.domain.interactor.FspUsecase;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.garderio.media.common.presentation.model.Category;
import com.garderio.media.common.presentation.model.Media;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the media of a tennis draw and swaps each draw entry that has a match video for that
 * video. A draw media names the draw entries it covers in its match id, several of them separated
 * by commas.
 */
public class TennisDrawListingViewPresenter extends CompetitionFixtureListingViewPresenter {

    public TennisDrawListingViewPresenter(FspBaseMediaListingUsecaseImpl mediaListingUseCase,
                                          Map<Category, List<Media>> fixtureData,
                                          FspUsecase fspUsecase) {
        super(mediaListingUseCase, fixtureData, fspUsecase);
    }

    /**
     * "123, 456" gives ["123", "456"]; a media without a match id covers no draw entry.
     */
    @Override
    protected List<String> getMatchIds(FspMedia fixFspMedia) {
        List<String> ids = new ArrayList<>();
        String matchId = fixFspMedia.getMatchId();
        if (TextUtils.isEmpty(matchId)) {
            // A fresh empty list, never null, so callers can loop over the result without a check.
            return ids;
        }
        // split keeps the empty pieces between commas, and trim strips spaces, so "123,,456 "
        // gives ["123", "456"]; a repeated id is kept twice.
        for (String id : matchId.split(",")) {
            String trimmed = id.trim();
            if (!trimmed.isEmpty()) {
                ids.add(trimmed);
            }
        }
        return ids;
    }
}
