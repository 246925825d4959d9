/*
 * Carries a nested OptaTeamEntity.OptaPlayerEntity, a video feed template string and an int
 * position, all stored at construction. The getter order differs from the constructor order: the
 * template is the second argument, but its getter comes last.
 */
package com.valroto.android.fsp.presentation.event;

import com.valroto.android.fsp.data.model.OptaTeamEntity;

public class OnOptaPlayerItemClicked {
  private OptaTeamEntity.OptaPlayerEntity player;
  private String videoFeedTemplate;
  private int position;

  public OnOptaPlayerItemClicked(OptaTeamEntity.OptaPlayerEntity player, String videoFeedTemplate, int position) {
    this.player = player;
    this.videoFeedTemplate = videoFeedTemplate;
    this.position = position;
  }

  public OptaTeamEntity.OptaPlayerEntity getPlayer() {
    return player;
  }

  public int getPosition() {
    return position;
  }

  public String getVideoFeedTemplate() {
    return videoFeedTemplate;
  }
}
