/*
 * Live TV screen contract: a video player child view that plays a chosen channel, shares the
 * current program and toggles a side panel.
 */
package com.valroto.android.fsp.presentation.view;

import com.valroto.android.fsp.presentation.model.FspMedia;

public interface LiveTvView extends VideoPlayerView, ChildView{

    void setChannelToPlay(FspMedia channelToPlay, int selectPosition);

    void shareCurrentProgram();

    void toggleSidePanel();
}
