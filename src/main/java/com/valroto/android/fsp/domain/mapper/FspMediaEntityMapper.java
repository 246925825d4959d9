/*
 * Converts media entities from the data layer to domain models and back, choosing the target type
 * at runtime. FspMediaEntity and FspMediaModel are copied field by field, articles are handed to
 * FspArticleEntityMapper, and any other type, including null, maps to null. Categories, thumbnails
 * and contents go through helper mappers that are created fresh on each call, so no mapper state
 * carries between calls. The two directions are not exact mirrors: on the way in a thumbnail URL
 * may be replaced by its first release URL, and on the way out contents are mapped item by item in
 * this class.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.ArticleEntity;
import com.valroto.android.fsp.data.model.FspBaseMediaEntity;
import com.valroto.android.fsp.data.model.FspMediaEntity;
import com.valroto.android.fsp.data.model.FspThumbnailEntity;
import com.valroto.android.fsp.data.model.ReleaseEntity;
import com.valroto.android.fsp.domain.model.ArticleModel;
import com.valroto.android.fsp.domain.model.FspBaseMediaModel;
import com.valroto.android.fsp.domain.model.FspMediaModel;
import com.valroto.android.fsp.domain.model.FspThumbnailModel;
import com.garderio.media.data.models.MediaContentEntity;
import com.garderio.media.data.models.MediaEntity;
import com.garderio.media.data.models.ThumbnailEntity;
import com.garderio.media.domain.mapper.impl.ThumbnailEntityMapper;
import com.garderio.media.domain.models.MediaContentModel;
import com.garderio.media.domain.models.MediaModel;
import com.garderio.media.domain.models.ThumbnailModel;

import java.util.ArrayList;
import java.util.List;

public class FspMediaEntityMapper extends FspEntityMapper<MediaEntity, MediaModel> {

    @Override
    public MediaModel transform(MediaEntity mediaEntity) {
        MediaModel data = null;
        if (mediaEntity instanceof FspMediaEntity) {
            FspMediaEntity fspMediaEntity = (FspMediaEntity) mediaEntity;
            FspMediaModel fspMediaModel = new FspMediaModel();
            fspMediaModel.setAvailableDate(fspMediaEntity.getAvailableDate());
            fspMediaModel.setIsLive(fspMediaEntity.isLive());
            fspMediaModel.setIsFree(fspMediaEntity.isFree());
            fspMediaModel.setGuid(fspMediaEntity.getGuid());
            fspMediaModel.setFeedUrl(fspMediaEntity.getFeedUrl());
            fspMediaModel.setChannelCode(fspMediaEntity.getChannelCode());
            fspMediaModel.setExpirationDate(fspMediaEntity.getExpirationDate());
            fspMediaModel.setDefaultThumbnailUrl(fspMediaEntity.getDefaultThumbnailUrl());
            fspMediaModel.setEpisodeNo(fspMediaEntity.getEpisodeNo());
            fspMediaModel.setUseEnhancedPlayer(fspMediaEntity.isUseEnhancedPlayer());
            fspMediaModel.setIsChannel(fspMediaEntity.isChannel());
            fspMediaModel.setMatchId(fspMediaEntity.getMatchId());
            fspMediaModel.setSeasonId(fspMediaEntity.getSeasonId());
            fspMediaModel.setCompetitionId(fspMediaEntity.getCompetitionId());
            fspMediaModel.setUefaMatchId(fspMediaEntity.getUefaMatchId());
            fspMediaModel.setIsShow(fspMediaEntity.isShow());
            fspMediaModel.setHas360(fspMediaEntity.isHas360());
            fspMediaModel.setLogoOff(fspMediaEntity.isLogoOff());
            fspMediaModel.setGameMediaType(fspMediaEntity.getGameMediaType());

            // Categories use the list overload inherited from FspEntityMapper, which is backed by
            // the single-category transform of the static nested mapper below.
            fspMediaModel.setCategories(new FspCategoryEntityMapper().transform(fspMediaEntity.getCategories()));

            // The base MediaEntity fields come last, with the entity's name stored as the model's
            // title and mapped back to name in reverseTransform.
            fspMediaModel.setTitle(mediaEntity.getName());
            fspMediaModel.setId(mediaEntity.getId());
            fspMediaModel.setDescription(mediaEntity.getDescription());
            // The nested thumbnail mapper turns each thumbnail into an FspThumbnailModel and may
            // swap its URL for the first release URL.
            fspMediaModel.setThumbnails(new FspMediaEntityMapper.FspThumbnailEntityMapper().transform(mediaEntity.getThumbnails()));
            // Contents are read from getFspContents rather than the base contents list, and
            // FspMediaContentEntityMapper produces the model contents.
            fspMediaModel.setContents(new FspMediaContentEntityMapper().transform(fspMediaEntity.getFspContents()));
            data = fspMediaModel;
        } else if (mediaEntity instanceof ArticleEntity) {
            ArticleEntity articleEntity = (ArticleEntity) mediaEntity;
            // The article mapper returns an FspBaseMediaModel, which is stored in the MediaModel
            // result, so the caller gets the article model through the base type.
            FspBaseMediaModel fspMediaModel = new FspArticleEntityMapper().transform(articleEntity);
            data = fspMediaModel;
        }

        return data;
    }

    @Override
    public MediaEntity reverseTransform(MediaModel mediaModel) {
        // The result is declared as FspBaseMediaEntity, so both branches must produce that
        // subtype. A null model or an unrecognised model type returns null.
        FspBaseMediaEntity data = null;
        if (mediaModel instanceof FspMediaModel) {
            FspMediaModel fspMediaModel = (FspMediaModel) mediaModel;
            FspMediaEntity fspMediaEntity = new FspMediaEntity();
            fspMediaEntity.setAvailableDate(fspMediaModel.getAvailableDate());
            fspMediaEntity.setIsLive(fspMediaModel.isLive());
            fspMediaEntity.setIsFree(fspMediaModel.isFree());
            fspMediaEntity.setGuid(fspMediaModel.getGuid());
            fspMediaEntity.setFeedUrl(fspMediaModel.getFeedUrl());
            fspMediaEntity.setChannelCode(fspMediaModel.getChannelCode());
            fspMediaEntity.setExpirationDate(fspMediaModel.getExpirationDate());
            fspMediaEntity.setDefaultThumbnailUrl(fspMediaModel.getDefaultThumbnailUrl());
            fspMediaEntity.setEpisodeNo(fspMediaModel.getEpisodeNo());
            fspMediaEntity.setUseEnhancedPlayer(fspMediaModel.isUseEnhancedPlayer());
            fspMediaEntity.setIsChannel(fspMediaModel.isChannel());
            fspMediaEntity.setMatchId(fspMediaModel.getMatchId());
            fspMediaEntity.setSeasonId(fspMediaModel.getSeasonId());
            fspMediaEntity.setCompetitionId(fspMediaModel.getCompetitionId());
            fspMediaEntity.setUefaMatchId(fspMediaModel.getUefaMatchId());
            fspMediaEntity.setIsShow(fspMediaModel.isShow());
            fspMediaEntity.setHas360(fspMediaModel.isHas360());
            fspMediaEntity.setLogoOff(fspMediaModel.isLogoOff());
            fspMediaEntity.setGameMediaType(fspMediaModel.getGameMediaType());

            fspMediaEntity.setCategories(new FspCategoryEntityMapper().reverseTransform(fspMediaModel.getCategories()));

            fspMediaEntity.setName(fspMediaModel.getTitle());
            fspMediaEntity.setId(fspMediaModel.getId());
            fspMediaEntity.setDescription(fspMediaModel.getDescription());
            // Reverse thumbnail mapping casts each non-null item to FspThumbnailModel, so the
            // thumbnails must be the ones built by the nested mapper's transform.
            fspMediaEntity.setThumbnails(new FspThumbnailEntityMapper().reverseTransform(mediaModel.getThumbnails()));
            FspMediaContentEntityMapper mapper = new FspMediaContentEntityMapper();
            // If the model has no contents list, setContents is never called and the new entity
            // keeps whatever contents its constructor gives it. An empty list produces an empty
            // entity list.
            if (mediaModel.getContents() != null) {
                List<MediaContentEntity> list = new ArrayList<MediaContentEntity>();
                for (MediaContentModel entity : mediaModel.getContents()) {
                    // Every element, including a null one, is passed to the content mapper, so its
                    // own null handling decides what is added. The list keeps the model's order.
                    list.add(mapper.reverseTransform(entity));
                }

                fspMediaEntity.setContents(list);
            }

            data = fspMediaEntity;
        } else if (mediaModel instanceof ArticleModel) {
            ArticleModel articleModel = (ArticleModel) mediaModel;
            FspBaseMediaEntity articleEntity = new FspArticleEntityMapper().reverseTransform(articleModel);
            data = articleEntity;
        }

        return data;
    }

    /**
     * Static, so it can be created without an outer instance. Both directions return null for null
     * input and otherwise copy scheme, label and name unchanged.
     */
    public static class FspCategoryEntityMapper extends FspEntityMapper<FspMediaEntity.Category, FspMediaModel.Category> {

        @Override
        public FspMediaModel.Category transform(FspMediaEntity.Category category) {
            FspMediaModel.Category model = null;
            if (category != null) {
                model = new FspMediaModel.Category();
                model.setScheme(category.getScheme());
                model.setLabel(category.getLabel());
                model.setName(category.getName());
            }
            return model;
        }

        @Override
        public FspMediaEntity.Category reverseTransform(FspMediaModel.Category model) {
            FspMediaEntity.Category category = null;
            if (model != null) {
                category = new FspMediaEntity.Category();
                category.setScheme(model.getScheme());
                category.setLabel(model.getLabel());
                category.setName(model.getName());
            }
            return category;
        }
    }

    /**
     * A non-static inner class, so it needs an enclosing FspMediaEntityMapper. The instance
     * methods above supply one implicitly when they create it.
     */
    public class FspThumbnailEntityMapper extends ThumbnailEntityMapper {
        @Override
        public ThumbnailModel transform(ThumbnailEntity thumbnailEntity) {
            FspThumbnailModel model = null;
            if (thumbnailEntity != null) {
                model = new FspThumbnailModel();
                model.setId(thumbnailEntity.getId());
                model.setWidth(thumbnailEntity.getWidth());
                model.setHeight(thumbnailEntity.getHeight());
                model.setIsDefault(thumbnailEntity.isDefault());

                // The cast assumes every thumbnail entity is an FspThumbnailEntity. Any other
                // ThumbnailEntity subclass throws ClassCastException here.
                FspThumbnailEntity fspThumbnailEntity = (FspThumbnailEntity) thumbnailEntity;
                model.setAssetTypes(fspThumbnailEntity.getAssetTypes());
                List<ReleaseEntity> releases = fspThumbnailEntity.getReleases();
                // The first release's URL wins unless the release list is null or empty, or that
                // URL is exactly the empty string. For example, releases with URLs "" and "b" fall
                // back to the thumbnail's own URL, and "b" is never looked at. A null first URL is
                // not equal to "", so the model's URL is set to null.
                if (releases != null && !releases.isEmpty() && !"".equals(releases.get(0).getUrl())) {
                    model.setUrl(releases.get(0).getUrl());
                } else {
                    model.setUrl(thumbnailEntity.getUrl());
                }
            }
            return model;
        }

        /**
         * Null input returns null and an empty list returns an empty list. Order is kept, and a
         * null element stays null through the single-item overload.
         */
        public List<ThumbnailEntity> reverseTransform(List<ThumbnailModel> lists) {
            if (lists == null) {
                return null;
            }
            List<ThumbnailEntity> entities = new ArrayList<>();
            for (ThumbnailModel model : lists) {
                entities.add(reverseTransform(model));
            }
            return entities;
        }

        /**
         * Release data is not rebuilt, so whatever URL transform chose becomes the entity's plain
         * URL. Asset types require the model to be an FspThumbnailModel.
         */
        public ThumbnailEntity reverseTransform(ThumbnailModel model) {
            FspThumbnailEntity entity = null;
            if (model != null) {
                entity = new FspThumbnailEntity();
                entity.setId(model.getId());
                entity.setUrl(model.getUrl());
                entity.setWidth(model.getWidth());
                entity.setHeight(model.getHeight());
                entity.setIsDefault(model.isDefault());
                entity.setAssetTypes(((FspThumbnailModel) model).getAssetTypes());
            }
            return entity;
        }
    }
}
