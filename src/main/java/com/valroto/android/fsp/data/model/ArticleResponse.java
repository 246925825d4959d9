/*
 * Unwraps the details body; getArticleEntity returns null when the body has no "article" key.
 */
package com.valroto.android.fsp.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the article details call: the article under "article".
 */
public class ArticleResponse {

    @SerializedName("article")
    private ArticleEntity articleEntity;

    public ArticleEntity getArticleEntity() {
        return articleEntity;
    }
}
