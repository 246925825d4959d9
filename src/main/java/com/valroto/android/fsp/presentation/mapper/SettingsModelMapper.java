/*
 * Resolves device-specific ad units on a SettingsEntity in place: UiUtils.isTablet selects either
 * the tablet or the mobile splash and mid-article ad units, writes them into the generic fields,
 * and returns the same entity.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.valroto.android.fsp.data.model.SettingsEntity;
import com.valroto.android.fsp.presentation.util.UiUtils;
import com.garderio.media.common.presentation.mapper.ModelMapper;

public class SettingsModelMapper extends ModelMapper<SettingsEntity, SettingsEntity> {
    @Override
    protected SettingsEntity doTransform(SettingsEntity settingsEntity) {
        // The device type is read on each call, unlike the section and show mappers, which take
        // isTablet once at construction.
        if (UiUtils.isTablet()) {
            settingsEntity.setAdUnitSplash(settingsEntity.getAdUnitSplashAndroidTablet());
            settingsEntity.setAdUnitMidArticle(settingsEntity.getAdUnitMidArticleTablet());

        } else {
            settingsEntity.setAdUnitSplash(settingsEntity.getAdUnitSplashAndroidMobile());
            settingsEntity.setAdUnitMidArticle(settingsEntity.getAdUnitMidArticleMobile());
        }


        return settingsEntity;
    }
}
