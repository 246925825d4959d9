/*
 * Lets a controls view accept the MediaControlListener that receives its events.
 */
package com.garderio.media.widget.overlayview;

import com.garderio.media.widget.listeners.MediaControlListener;

public interface IControlsView {
   void setMediaControlListener(MediaControlListener listener);
}
