/*
 * Child view that receives a list of player entities to display.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.data.model.OptaTeamEntity;

import java.util.List;

public interface OptaPlayerListView extends ChildView {

    void displayPlayerList(List<OptaTeamEntity.OptaPlayerEntity> playerEntityList);
}
