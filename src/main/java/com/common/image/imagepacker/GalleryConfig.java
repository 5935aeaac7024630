/*
 * The settings for one picture pick, built with Builder. The fields are copied once from the
 * builder and are package-private and final, so the picker classes read them directly. Each
 * builder setter returns the builder for chaining. build can be called repeatedly, and each call
 * gives a config from the builder's current values.
 */
package com.common.image.imagepacker;

/** What a gallery pick allows: how many pictures, camera, crop to a ratio and size, the file provider. */
public class GalleryConfig {
    final ImageLoader imageLoader;
    final IHandlerCallBack handlerCallBack;
    final boolean showCamera;
    final boolean crop;
    final float aspectX;
    final float aspectY;
    final int outputX;
    final int outputY;
    final boolean multiSelect;
    final String provider;
    /**
     * The cap on pictures in a multi pick. GalleryPickActivity uses 1 when multiSelect is off.
     */
    final int maxSize;

    private GalleryConfig(Builder b) {
        imageLoader = b.imageLoader;
        handlerCallBack = b.handlerCallBack;
        showCamera = b.showCamera;
        crop = b.crop;
        aspectX = b.aspectX;
        aspectY = b.aspectY;
        outputX = b.outputX;
        outputY = b.outputY;
        multiSelect = b.multiSelect;
        provider = b.provider;
        maxSize = b.maxSize;
    }

    public static class Builder {
        private ImageLoader imageLoader;
        private IHandlerCallBack handlerCallBack;
        private boolean showCamera;
        private boolean crop;
        /**
         * The ratio stays 1:1 only until crop() is called, because crop() always sets both
         * aspects.
         */
        private float aspectX = 1;
        private float aspectY = 1;
        /**
         * Leaving outputX or outputY at 0 keeps the cropped picture at its own size (see cropTo).
         */
        private int outputX;
        private int outputY;
        private boolean multiSelect;
        private String provider;
        /**
         * Nine pictures unless maxSize is called.
         */
        private int maxSize = 9;

        public Builder imageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack callBack) {
            this.handlerCallBack = callBack;
            return this;
        }

        public Builder isShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /** Crop each picture to aspectX:aspectY, scaled to outputX x outputY px. */
        public Builder crop(boolean crop, float aspectX, float aspectY, int outputX, int outputY) {
            // For example, aspect 4:3 with output 800 x 600 gives an 800 x 600 centre crop. The
            // ratio is aspectX divided by aspectY.
            this.crop = crop;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /**
         * Nothing is validated here. GalleryPickActivity finishes at once when the handler is
         * null.
         */
        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
