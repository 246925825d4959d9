/*
 * Cleans an EpgEntity in place rather than building a new one: doTransform replaces its item list
 * with the mapped list and returns the same object it was given. Each item is also changed in
 * place, with its category, genre, matchup and programme text run through Html.fromHtml to plain
 * text.
 */
package com.valroto.android.fsp.presentation.mapper;

import android.text.Html;

import com.valroto.android.fsp.data.model.EpgEntity;
import com.garderio.media.common.presentation.mapper.ModelMapper;

public class EpgModelMapper extends ModelMapper<EpgEntity, EpgEntity> {
    /**
     * One item mapper per EpgModelMapper, reused for every entity it maps.
     */
    private EpgItemEntityMapper epgItemEntityMapper = new EpgItemEntityMapper();

    @Override
    public EpgEntity doTransform(EpgEntity source) {
        // Callers still holding the source see this change, since the returned object is the
        // source itself.
        source.setEpgItemList(epgItemEntityMapper.transform(source.getEpgItemList()));
        return source;
    }


    private static class EpgItemEntityMapper extends ModelMapper<EpgEntity.EpgItemEntity, EpgEntity.EpgItemEntity> {
        private int startTime;

        public void setStartTime(int startTime) {
            this.startTime = startTime - 15000;
        }

        @Override
        public EpgEntity.EpgItemEntity doTransform(EpgEntity.EpgItemEntity source) {
            if(source.getCategory() != null) {
                // Removes tags and decodes entities, so "A &amp; B" becomes "A & B". Null fields
                // are left null.
                source.setCategory(Html.fromHtml(source.getCategory()).toString());
            }

            if(source.getGenre() != null) {
                source.setGenre(Html.fromHtml(source.getGenre()).toString());
            }

            if(source.getMatchup() != null) {
                source.setMatchup(Html.fromHtml(source.getMatchup()).toString());
            }

            if(source.getProgramme() != null) {
                source.setProgramme(Html.fromHtml(source.getProgramme()).toString());
            }

            return source;
        }
    }
}
