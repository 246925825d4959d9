/*
 * Maps a domain ArticleModel to a presentation Article. Scalar fields such as ids, content,
 * timestamps, state and links are copied unchanged, while the nested category, image and video are
 * rebuilt as new presentation objects. Each nested object is attached only when the source has
 * one, so a model without an image leaves the article's image unset rather than empty.
 */
package com.valroto.android.fsp.presentation.mapper;

import com.valroto.android.fsp.domain.model.ArticleModel;
import com.valroto.android.fsp.presentation.model.Article;
import com.garderio.media.common.presentation.mapper.ModelMapper;

public class FspArticleModelMapper extends ModelMapper<ArticleModel, Article> {


    @Override
    public Article doTransform(ArticleModel _articleModel) {
        Article article = new Article();

        article.setArticleId(_articleModel.getArticleId());
        article.setBriefMobile(_articleModel.getBriefMobile());
        article.setEmbeddedContentJavascript(_articleModel.getEmbeddedContentJavascript());
        article.setContentMobile(_articleModel.getContentMobile());
        article.setCreatedAt(_articleModel.getCreatedAt());
        article.setUpdatedAt(_articleModel.getUpdatedAt());
        article.setState(_articleModel.getState());
        article.setTitle(_articleModel.getTitle());
        article.setPublishedDate(_articleModel.getPublishedDate());
        article.setFeedUrl(_articleModel.getFeedUrl());
        article.setGuid(_articleModel.getGuid());
        article.setCacheKey(_articleModel.getCacheKey());
        article.setCategoryScreenName(_articleModel.getCategoryScreenName());
        article.setLink(_articleModel.getLink());

        // The category object is built up front but set only if the model has a category; only its
        // id and name are carried over.
        Article.ArticleCategory articleCategory = new Article.ArticleCategory();

        if(_articleModel.getCategoryModel() != null) {
            articleCategory.setId(_articleModel.getCategoryModel().getId());
            articleCategory.setName(_articleModel.getCategoryModel().getName());
            article.setCategory(articleCategory);
        }
        // The subcategory name is copied whether or not a category is present.
        article.setSubcategoryName(_articleModel.getSubcategoryName());

        Article.ArticleImage articleImage = new Article.ArticleImage();

        if(_articleModel.getImage() != null) {
            articleImage.setUrl(_articleModel.getImage().getUrl());
            articleImage.setWidth(_articleModel.getImage().getWidth());
            articleImage.setHeight(_articleModel.getImage().getHeight());
            article.setImage(articleImage);
        }


        // Only url and type are carried over for the video, just as url, width and height are for
        // the image.
        Article.ArticleVideo articleVideo = new Article.ArticleVideo();

        if(_articleModel.getVideo() != null) {
            articleVideo.setUrl(_articleModel.getVideo().getUrl());
            articleVideo.setType(_articleModel.getVideo().getType());
            article.setVideo(articleVideo);
        }



        return article;
    }



}
