/*
 * View contract for the live shutdown prompt: continue to a live media item or to live TV, or show
 * the message from a ShuttingDownConfig.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.data.model.ShuttingDownConfig;
import com.valroto.android.fsp.presentation.model.FspMedia;

public interface ShutdownLivePromptView {
    void proceedLiveMedia(FspMedia liveMedia);
    void proceedLiveTV();
    void displayShutdownLiveContentMessage(ShuttingDownConfig shuttingDownConfig);
}
