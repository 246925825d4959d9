/*
 * Converts domain media models into presentation media objects and picks the path by runtime type:
 * an FspMediaModel is copied field by field into a new FspMedia, an ArticleModel is handed to
 * FspArticleModelMapper, and any other MediaModel yields null. For the FSP branch, the nested
 * mappers do the per-element work: the nested FspCategoryModelMapper turns categories,
 * FspThumbnailModelMapper turns thumbnails into FspThumbnail, and the library
 * MediaContentModelMapper turns contents. Child mappers are created anew on each call, so
 * transforms share no mapper instances.
 */
package com.valroto.android.fsp.presentation.mapper;

import android.text.Html;

import com.valroto.android.fsp.domain.model.ArticleModel;
import com.valroto.android.fsp.domain.model.FspMediaModel;
import com.valroto.android.fsp.domain.model.FspThumbnailModel;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.model.FspThumbnail;
import com.garderio.media.common.presentation.mapper.ModelMapper;
import com.garderio.media.common.presentation.mapper.impl.MediaContentModelMapper;
import com.garderio.media.common.presentation.mapper.impl.ThumbnailModelMapper;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.common.presentation.model.Thumbnail;
import com.garderio.media.domain.models.MediaModel;
import com.garderio.media.domain.models.ThumbnailModel;

public class FspBaseMediaModelMapper extends ModelMapper<MediaModel, Media> {

    @Override
    protected Media doTransform(MediaModel media) {
        // Stays null until a branch builds a result, and the final branch returns null directly,
        // so callers must expect null for any MediaModel that is neither FSP media nor an article.
        Media newMedia = null;
        if (media instanceof FspMediaModel) {
            newMedia = new FspMedia<>();
            FspMediaModel fspMediaModel = (FspMediaModel) media;
            // One new object is held under two types: fspMedia is used for the FSP-only setters
            // and newMedia for the base Media setters further down.
            FspMedia fspMedia = (FspMedia) newMedia;
            fspMedia.setAvailableDate(fspMediaModel.getAvailableDate());
            fspMedia.setIsLive(fspMediaModel.isLive());
            fspMedia.setIsFree(fspMediaModel.isFree());
            fspMedia.setGuid(fspMediaModel.getGuid());
            fspMedia.setFeedUrl(fspMediaModel.getFeedUrl());
            fspMedia.setChannelCode(fspMediaModel.getChannelCode());
            fspMedia.setExpirationDate(fspMediaModel.getExpirationDate());
            fspMedia.setDefaultThumbnailUrl(fspMediaModel.getDefaultThumbnailUrl());
            fspMedia.setEpisodeNo(fspMediaModel.getEpisodeNo());
            fspMedia.setUseEnhancedPlayer(fspMediaModel.isUseEnhancedPlayer());
            fspMedia.setIsChannel(fspMediaModel.isChannel());
            fspMedia.setMatchId(fspMediaModel.getMatchId());
            fspMedia.setSeasonId(fspMediaModel.getSeasonId());
            fspMedia.setCompetitionId(fspMediaModel.getCompetitionId());
            fspMedia.setUefaMatchId(fspMediaModel.getUefaMatchId());
            fspMedia.setIsClips(fspMediaModel.isClips());
            fspMedia.setCacheKey(fspMediaModel.getCacheKey());
            fspMedia.setCategoryScreenName(fspMediaModel.getCategoryScreenName());
            fspMedia.setIsShow(fspMediaModel.isShow());
            fspMedia.setHas360(fspMediaModel.isHas360());
            fspMedia.setLogoOff(fspMediaModel.isLogoOff());
            fspMedia.setGameMediaType(fspMediaModel.getGameMediaType());

            // This is the nested FspCategoryModelMapper of this class, not the top-level class of
            // the same name, and it maps FspMediaModel.Category to FspMedia.Category.
            FspCategoryModelMapper categoryModelMapper = new FspCategoryModelMapper();
            fspMedia.setCategories(categoryModelMapper.transform(fspMediaModel.getCategories()));

            newMedia.setId(media.getId());
            newMedia.setDescription(media.getDescription());
            String title = media.getTitle();
            // Html.fromHtml turns markup and entities into plain text, so "A &amp; B" becomes "A &
            // B". A null title leaves the title unset.
            if (title != null) {
                newMedia.setTitle(Html.fromHtml(title).toString());
            }
            newMedia.setDescription(media.getDescription());
            // Thumbnails go through the nested FspThumbnailModelMapper, so each becomes an
            // FspThumbnail that keeps its asset types.
            FspThumbnailModelMapper fspThumbnailModelMapper = new FspThumbnailModelMapper();
            newMedia.setThumbnails(fspThumbnailModelMapper.transform(media.getThumbnails()));
            MediaContentModelMapper mediaContentModelMapper = new MediaContentModelMapper();
            newMedia.setContents(mediaContentModelMapper.transform(media.getContents()));

        } else if (media instanceof ArticleModel) {

            ArticleModel articleModel = (ArticleModel) media;
            FspArticleModelMapper articleModelMapper = new FspArticleModelMapper();
            // Articles are mapped entirely by FspArticleModelMapper, so none of the FSP media
            // fields copied above are applied to them.
            newMedia = articleModelMapper.transform(articleModel);
        } else {
            return null;
        }

        return newMedia;
    }

    /**
     * Produces FspThumbnail instead of the base Thumbnail so that asset types are kept; a null
     * model yields null rather than an empty thumbnail.
     */
    public static class FspThumbnailModelMapper extends ThumbnailModelMapper {

        @Override
        protected Thumbnail doTransform(ThumbnailModel thumbnailModel) {
            FspThumbnail fspThumbnail = null;
            if (thumbnailModel != null) {
                fspThumbnail = new FspThumbnail();
                fspThumbnail.setId(thumbnailModel.getId());
                fspThumbnail.setUrl(thumbnailModel.getUrl());
                fspThumbnail.setWidth(thumbnailModel.getWidth());
                fspThumbnail.setHeight(thumbnailModel.getHeight());
                fspThumbnail.setDefault(thumbnailModel.isDefault());
                // Casts every non-null model to FspThumbnailModel, so any other ThumbnailModel
                // subtype passed in throws ClassCastException.
                fspThumbnail.setAssetTypes(((FspThumbnailModel) thumbnailModel).getAssetTypes());
            }

            return fspThumbnail;
        }

    }

    /**
     * Maps the categories nested inside FSP media, and is distinct from the top-level
     * FspCategoryModelMapper, which works on FspCategoryModel and also maps in reverse.
     */
    public static class FspCategoryModelMapper extends ModelMapper<FspMediaModel.Category, FspMedia.Category> {

        public FspCategoryModelMapper() {
        }

        @Override
        protected FspMedia.Category doTransform(FspMediaModel.Category category) {

            FspMedia.Category fspCategory = new FspMedia.Category();

            // Only the name is HTML-decoded, as the media title is, while scheme and label are
            // copied as given; a null name leaves the category name unset.
            String name = category.getName();
            if (name != null)
                fspCategory.setName(Html.fromHtml(name).toString());
            fspCategory.setScheme(category.getScheme());
            fspCategory.setLabel(category.getLabel());
            return fspCategory;
        }
    }
}
