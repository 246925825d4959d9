package com.valroto.android.fsp.presentation.view.player.interactive;

import com.valroto.android.fsp.presentation.model.Program;

import java.util.List;

/**
 * [Channel timeline] - Program list update listener
 *
 */
public interface OnProgramDataUpdateListener {

    /**
     * Called with the program list for the channel timeline.
     */
    void onProgramsReturned(List<Program> programs);

}
