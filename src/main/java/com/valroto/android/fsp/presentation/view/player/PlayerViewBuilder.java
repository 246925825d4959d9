/*
 * Generic base for builders of player views: subclasses take the video size mode and
 * keep-screen-on flag through the abstract setters and create the object in newInstance(), which
 * build() returns unchanged.
 */
package com.valroto.android.fsp.presentation.view.player;

import android.content.Context;

import com.garderio.media.widget.player.videoview.VideoSizeMode;

public abstract class PlayerViewBuilder<T> {

    protected Context context;

    public PlayerViewBuilder(Context context) {
        this.context = context;
    }

    public T build() {
        return newInstance();
    }

    protected abstract T newInstance();

    public abstract PlayerViewBuilder<T> setVideoSizeMode(VideoSizeMode mode);

    public abstract PlayerViewBuilder<T> setShouldKeepScreenOn(boolean keepScreenOn);
}
