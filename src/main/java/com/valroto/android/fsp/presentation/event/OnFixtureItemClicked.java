/*
 * Pairs an FspMedia with a FootballFixture. The constructor checks neither for null, so either may
 * be null, and the getters return both exactly as given.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.presentation.model.FootballFixture;
import com.valroto.android.fsp.presentation.model.FspMedia;

public class OnFixtureItemClicked {
  private FspMedia media;
  private FootballFixture fixture;

  public OnFixtureItemClicked(FspMedia media, FootballFixture fixture) {
    this.media = media;
    this.fixture = fixture;
  }

  public FspMedia getMedia() {
    return media;
  }

  public FootballFixture getFixture() {
    return fixture;
  }
}
