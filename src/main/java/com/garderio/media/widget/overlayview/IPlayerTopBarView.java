/*
 * Overlay control whose back and info clicks go to a TopBarListener.
 */
package com.garderio.media.widget.overlayview;

import com.garderio.media.widget.listeners.TopBarListener;

public interface IPlayerTopBarView extends IMediaPlayerControl{
    void setTopBarListener(TopBarListener listener);
}
