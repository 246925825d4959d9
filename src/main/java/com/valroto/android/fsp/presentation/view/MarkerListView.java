/*
 * Receives a list of programs to show as markers.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.presentation.model.Program;

import java.util.List;

public interface MarkerListView {

    void showProgramMarkers(List<Program> programList);
}
