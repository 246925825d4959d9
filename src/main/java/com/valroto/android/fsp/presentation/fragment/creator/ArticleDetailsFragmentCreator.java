/*
 * Builds the article details fragment from the media set through applyFragmentInfo. The media must
 * be an Article, or the cast throws ClassCastException.
 */
package com.valroto.android.fsp.presentation.fragment.creator;

import com.valroto.android.fsp.presentation.fragment.ArticleDetailsFragment;
import com.valroto.android.fsp.presentation.fragment.MediaPlaylistItemFragment;
import com.valroto.android.fsp.presentation.model.Article;

public class ArticleDetailsFragmentCreator extends MediaPlaylistItemFragmentCreator {
  @Override
  public MediaPlaylistItemFragment createFragment() {
    return ArticleDetailsFragment.getInstance((Article) media);
  }
}
