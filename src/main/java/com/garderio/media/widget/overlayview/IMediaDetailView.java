/*
 * Overlay control that also fills itself from a Media, a category and an image loader.
 */
package com.garderio.media.widget.overlayview;

import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.presentation.model.Media;

public interface IMediaDetailView  extends IMediaPlayerControl{
    void bind(Media media, String category, MediaImageLoader imageLoader);
}
