/*
 * Combines IControlsView and IMediaPlayerControl with no members of its own.
 */
package com.garderio.media.widget.overlayview;

public interface IOverlayMediaControlsView extends IControlsView, IMediaPlayerControl{

}
