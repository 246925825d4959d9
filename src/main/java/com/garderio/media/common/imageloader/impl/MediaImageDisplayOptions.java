/*
 * Holds the settings for showing one image: a loading placeholder, placeholders for an empty or a
 * failed load, and whether to fade in and for how long. Because the constructor is private,
 * instances come only from the nested Builder. The Builder keeps its own working values and copies
 * them into a new instance on each build(). UniversalMediaImageLoaderImpl reads these values
 * through the getters and turns them into library display options, ignoring any placeholder id
 * that is not positive.
 */
package com.garderio.media.common.imageloader.impl;

/**
 * Configuration for image load/display.
 */
public class MediaImageDisplayOptions {

    private int mDrawableResourcePlaceholder;
    private boolean mIsFadeIn;
    private long mFadeInDuration;
    private int mDrawableResourceOnEmpty;
    private int mDrawableResourceOnFail;

    /**
     * Private so that every instance is created through Builder.build().
     */
    private MediaImageDisplayOptions() {

    }

    public long getFadeInDuration() {
        return mFadeInDuration;
    }

    public int getDrawableResourcePlaceholder() {
        return mDrawableResourcePlaceholder;
    }

    public int getDrawableResourceOnFail() {
        return mDrawableResourceOnFail;
    }

    public int getDrawableResourceOnEmpty() {
        return mDrawableResourceOnEmpty;
    }

    public boolean isFadeIn() {
        return mIsFadeIn;
    }

    public static class Builder {
        /**
         * -1 marks "no placeholder". The loader only applies placeholder ids greater than zero.
         */
        private int resourcePlaceholder = -1;
        private boolean isFadeIn;
        private long fadeInDuration;
        private int onEmptyPlaceholder = -1;
        private int onFailPlaceholder = -1;

        /**
         * The fade duration starts at 200 even though fading is off. A later fadeIn(0) leaves that
         * value in place.
         */
        public Builder() {
            this.resourcePlaceholder = -1;
            this.isFadeIn = false;
            this.fadeInDuration = 200;
        }

        public Builder setPlaceHolderOnFail(int onFailPlaceholder) {
            this.onFailPlaceholder = onFailPlaceholder;
            return this;
        }

        public Builder setPlaceHolderOnEmpty(int onEmptyPlaceholder) {
            this.onEmptyPlaceholder = onEmptyPlaceholder;
            return this;
        }

        public Builder setPlaceHolder(int resourcePlaceholder) {
            this.resourcePlaceholder = resourcePlaceholder;
            return this;
        }

        /**
         * A positive duration turns fading on and stores that duration, for example fadeIn(300)
         * gives isFadeIn true and 300. Zero or a negative value only turns fading off and keeps
         * the previous duration.
         */
        public Builder fadeIn(long fadeInDuration) {
            if (fadeInDuration > 0) {
                this.isFadeIn = true;
                this.fadeInDuration = fadeInDuration;
            } else
                this.isFadeIn = false;
            return this;
        }


        /**
         * Copies the builder's current values into a fresh instance. Calling setters on the
         * builder afterwards does not change options that were already built.
         */
        public MediaImageDisplayOptions build() {
            MediaImageDisplayOptions imageLoadOptions = new MediaImageDisplayOptions();
            imageLoadOptions.mDrawableResourcePlaceholder = resourcePlaceholder;
            imageLoadOptions.mIsFadeIn = isFadeIn;
            imageLoadOptions.mFadeInDuration = fadeInDuration;
            imageLoadOptions.mDrawableResourceOnEmpty = onEmptyPlaceholder;
            imageLoadOptions.mDrawableResourceOnFail = onFailPlaceholder;
            return imageLoadOptions;
        }

    }

}
