// Stand-in for Qiyu SDK (not served by Maven Central): the product a consultation is about.
package com.qiyukf.unicorn.api;

/**
 * Unlike Qiyu's class, this stub has no getters, so nothing set through the builder can be read
 * back.
 */
public class ProductDetail {
    String title;
    private String desc;
    private String note;
    private String picture;
    private int show;
    private String ext;
    private boolean alwaysSend;

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public Builder setExt(String ext) {
            detail.ext = ext;
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            detail.alwaysSend = alwaysSend;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }
}
