/*
 * Maps a show entity to its model by copying the feed URL, start time and the full set of mobile
 * and tablet ad tags. The sport is reduced to its name, subpages go through
 * CompetitionEntityMapper.SubpageEntityMapper, and images go through SectionImageEntityMapper.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.ShowEntity;
import com.valroto.android.fsp.data.model.SportEntity;
import com.valroto.android.fsp.domain.model.ShowModel;
import com.garderio.media.domain.mapper.EntityMapper;

public class ShowEntityMapper extends EntityMapper<ShowEntity, ShowModel> {
    @Override
    public ShowModel transform(ShowEntity entity) {
        ShowModel model = new ShowModel();

        model.setId(entity.getId());
        model.setFeedUrl(entity.getFeedUrl());
        model.setName(entity.getName());
        model.setStartTime(entity.getStartTime());
        model.setMobileAndroidAnchorAdTag(entity.getMobileAndroidAnchorAdTag());
        model.setTabletAndroidAnchorAdTag(entity.getTabletAndroidAnchorAdTag());
        model.setMobileAndroidListingAdTag_1(entity.getMobileAndroidListingAdTag_1());
        model.setMobileAndroidListingAdTag_2(entity.getMobileAndroidListingAdTag_2());
        model.setMobileAndroidListingAdTag_3(entity.getMobileAndroidListingAdTag_3());
        model.setTabletAndroidListingAdTag_1(entity.getTabletAndroidListingAdTag_1());
        model.setTabletAndroidListingAdTag_2(entity.getTabletAndroidListingAdTag_2());
        model.setTabletAndroidListingAdTag_3(entity.getTabletAndroidListingAdTag_3());

        model.setMobileAndroidInterstitialSportAdTag(entity.getMobileAndroidInterstitialSportAdTag());
        model.setTabletAndroidInterstitialSportAdTag(entity.getTabletAndroidInterstitialSportAdTag());

        SportEntity sport = entity.getSport();
        // Only the sport's name is kept. Without a sport, the sport name stays at the model's
        // default.
        if (sport != null) {
            model.setSportName(sport.getName());
        }

        // Subpages reuse the subpage mapper nested in CompetitionEntityMapper, so shows and
        // competitions get the same subpage model.
        model.setSubpages(new CompetitionEntityMapper.
                SubpageEntityMapper().transform(entity.getSubpages()));

        model.setImages(new SectionImageEntityMapper().transform(entity.getImages()));
        return model;
    }
}
