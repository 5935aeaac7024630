/*
 * Serializable holder for ad banner content: two lists of items, each item carrying an image URL,
 * link, title, tracking identifier and extra fields.
 */
package com.yt.widgets.ad;

import java.io.Serializable;
import java.util.List;

public class AdBannerData implements Serializable {
    public List<AdBannerItem> firstModel;
    public List<AdBannerItem> secondModel;

    public static class AdBannerItem implements Serializable {
        public String imgUrl;
        public String linkUrl;
        public String title;
        public String redpilIdentifier;
        public String extendFields;
    }
}
