package com.common.image.imagepacker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Opens the picture picker for a fragment. The fragment's onActivityResult then gets an intent
 * whose "call_back" extra is the config's handler, filled with the outcome (see
 * DefaultPickHandler.handleActivityResult).
 */
public class GalleryPick {
    public static final int REQUEST_CODE = 0x6A11;
    private static final GalleryPick INSTANCE = new GalleryPick();
    private GalleryConfig config;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig config) {
        this.config = config;
        return this;
    }

    GalleryConfig getGalleryConfig() {
        return config;
    }

    public void open(Fragment fragment) {
        if (config == null || fragment.getContext() == null) {
            return;
        }
        fragment.startActivityForResult(new Intent(fragment.getContext(), GalleryPickActivity.class), REQUEST_CODE);
    }
}
