/*
 * Declares fetching one article's details from a given endpoint.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.ArticleEntity;

public interface ArticleService {

    public ArticleEntity getArticleDetails(String endPoint, String articleId);
}
