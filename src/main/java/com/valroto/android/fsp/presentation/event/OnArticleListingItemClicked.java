/*
 * Carries an Article together with a feed URL string. The constructor takes the URL first and the
 * article second, the reverse of the field order, so check argument order when building one.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.Article;

public class OnArticleListingItemClicked {
  private Article article;
  private String articleFeedUrl;

  public OnArticleListingItemClicked(String articleFeedUrl, Article article) {
    this.articleFeedUrl = articleFeedUrl;
    this.article = article;
  }

  public Article getArticle() {
    return article;
  }

  public String getArticleFeedUrl() {
    return articleFeedUrl;
  }
}
