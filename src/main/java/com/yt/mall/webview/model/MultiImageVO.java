package com.yt.mall.webview.model;

import java.util.ArrayList;

/** The pictures a page asks to save to the album (saveMultiImage). */
public class MultiImageVO {
    private ArrayList<String> imageUrls;

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
