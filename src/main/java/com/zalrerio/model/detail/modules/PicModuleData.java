/*
 * Detail module for one picture. detailPic and targetUrl are plain strings and redPill is an
 * optional marker. Each is stored and returned unchanged with no checks, so any of them may be
 * null until set.
 */
package com.zalrerio.model.detail.modules;

import cn.zalrerio.vm.model.redpill.RedPill;

public class PicModuleData implements DetailModuleData {

    private String targetUrl;
    private String detailPic;
    private RedPill redPill;

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

}
