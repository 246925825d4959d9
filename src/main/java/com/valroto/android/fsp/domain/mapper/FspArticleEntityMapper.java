/*
 * Converts articles between data entities and domain models in both directions. The entity's
 * nested mobile content (extended text, brief, script) becomes three flat model fields. Category,
 * image and video stay nested objects on both sides. Each nested part is set on the target only
 * when the source has it, so a missing part stays unset and does not become an empty object.
 */
package com.valroto.android.fsp.domain.mapper;

import com.valroto.android.fsp.data.model.ArticleEntity;
import com.valroto.android.fsp.domain.model.ArticleModel;

public class FspArticleEntityMapper extends FspEntityMapper<ArticleEntity, ArticleModel> {
    @Override
    public ArticleModel transform(ArticleEntity articleEntity) {
        ArticleModel articleModel = new ArticleModel();
        articleModel.setArticleId(articleEntity.getArticleId());
        articleModel.setCreatedAt(articleEntity.getCreatedAt());
        articleModel.setUpdatedAt(articleEntity.getUpdatedAt());
        articleModel.setState(articleEntity.getState());
        articleModel.setTitle(articleEntity.getTitle());
        articleModel.setPublishedDate(articleEntity.getPublishedDate());
        articleModel.setFeedUrl(articleEntity.getFeedUrl());
        articleModel.setGuid(articleEntity.getGuid());
        articleModel.setLink(articleEntity.getLink());
        // Extended content, brief and script are all read from the one mobile content object. If
        // the entity has none, all three stay unset on the model.
        if (articleEntity.getContentMobile() != null) {
            articleModel.setContentMobile(articleEntity.getContentMobile().getExtended());
            articleModel.setBriefMobile(articleEntity.getContentMobile().getBrief());
            articleModel.setEmbeddedContentJavascript(articleEntity.getContentMobile().getScript());
        }

        // The category model is created in advance but attached only when the entity has a
        // category; otherwise it is dropped and the model's category stays unset. Image and video
        // below follow the same pattern.
        ArticleModel.ArticleCategoryModel categoryModel = new ArticleModel.ArticleCategoryModel();
        if (articleEntity.getCategory() != null) {
            categoryModel.setId(articleEntity.getCategory().getId());
            categoryModel.setName(articleEntity.getCategory().getName());
            articleModel.setCategoryModel(categoryModel);
        }
        articleModel.setSubcategoryName(articleEntity.getSubcategoryName());

        ArticleModel.ArticleImageModel articleImageModel = new ArticleModel.ArticleImageModel();
        if (articleEntity.getImage() != null) {
            articleImageModel.setUrl(articleEntity.getImage().getUrl());
            articleImageModel.setWidth(articleEntity.getImage().getWidth());
            articleImageModel.setHeight(articleEntity.getImage().getHeight());
            articleModel.setImage(articleImageModel);
        }

        ArticleModel.ArticleVideoModel articleVideoModel = new ArticleModel.ArticleVideoModel();
        if (articleEntity.getVideo() != null) {
            articleVideoModel.setUrl(articleEntity.getVideo().getUrl());
            articleVideoModel.setType(articleEntity.getVideo().getType());
            articleModel.setVideo(articleVideoModel);
        }

        return articleModel;
    }

    /**
     * Rebuilds the entity from the model. Scalar fields copy straight across, and each nested part
     * is created only when the model has matching data.
     */
    @Override
    public ArticleEntity reverseTransform(ArticleModel model) {
        ArticleEntity articleEntity = new ArticleEntity();
        articleEntity.setArticleId(model.getArticleId());
        articleEntity.setCreatedAt(model.getCreatedAt());
        articleEntity.setUpdatedAt(model.getUpdatedAt());
        articleEntity.setState(model.getState());
        articleEntity.setTitle(model.getTitle());
        articleEntity.setPublishedDate(model.getPublishedDate());
        articleEntity.setFeedUrl(model.getFeedUrl());
        articleEntity.setGuid(model.getGuid());
        articleEntity.setLink(model.getLink());
        articleEntity.setSubcategoryName(model.getSubcategoryName());

        // The mobile content entity is built only when the extended content is non-null. A model
        // with a brief or script but null extended content gives an entity with no mobile content,
        // so brief and script are dropped in that case.
        if (model.getContentMobile() != null) {
            ArticleEntity.ArticleMobileContentEntity mobileContentEntity = new ArticleEntity.ArticleMobileContentEntity();
            mobileContentEntity.setBrief(model.getBriefMobile());
            mobileContentEntity.setExtended(model.getContentMobile());
            mobileContentEntity.setScript(model.getEmbeddedContentJavascript());
            articleEntity.setContentMobile(mobileContentEntity);
        }

        // Category, image and video are rebuilt as new entity objects only when the model has
        // them. For example, a null image on the model leaves the entity's image unset.
        ArticleModel.ArticleCategoryModel categoryModel = model.getCategoryModel();
        if (categoryModel != null) {
            ArticleEntity.ArticleCategoryEntity categoryEntity = new ArticleEntity.ArticleCategoryEntity();
            categoryEntity.setId(categoryModel.getId());
            categoryEntity.setName(categoryModel.getName());
            articleEntity.setCategory(categoryEntity);
        }

        ArticleModel.ArticleImageModel image = model.getImage();
        if (image != null) {
            ArticleEntity.ArticleImageEntity imageEntity = new ArticleEntity.ArticleImageEntity();
            imageEntity.setUrl(image.getUrl());
            imageEntity.setWidth(image.getWidth());
            imageEntity.setHeight(image.getHeight());
            articleEntity.setImage(imageEntity);
        }

        ArticleModel.ArticleVideoModel video = model.getVideo();
        if (video != null) {
            ArticleEntity.ArticleVideoEntity articleVideoEntity = new ArticleEntity.ArticleVideoEntity();
            articleVideoEntity.setUrl(video.getUrl());
            articleVideoEntity.setType(video.getType());
            articleEntity.setVideo(articleVideoEntity);
        }

        return articleEntity;
    }
}
