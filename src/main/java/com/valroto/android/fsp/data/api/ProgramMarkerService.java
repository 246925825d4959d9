/*
 * Contract for finding the program markers of a media item by its mpx id.
 */
package com.valroto.android.fsp.data.api;

import com.valroto.android.fsp.data.model.ProgramMarkerEntity;

public interface ProgramMarkerService {

    ProgramMarkerEntity getProgramMarkers(String mpxId);

}
