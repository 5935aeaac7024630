/*
 * Value holder for an atmosphere banner: the constructor stores the container image URL and page
 * list as given, and the getters return those same references.
 */
package cn.zalrerio.ui.widget.banner.custom;

import java.util.List;

/** An atmosphere banner's pages and its optional container (background) image. */
public class BannerUiInfo {
    private final String containerImgUrl;
    private final List<FrameInfo> infoList;

    public BannerUiInfo(String containerImgUrl, List<FrameInfo> infoList) {
        this.containerImgUrl = containerImgUrl;
        this.infoList = infoList;
    }

    public String getContainerImgUrl() {
        return containerImgUrl;
    }

    public List<FrameInfo> getInfoList() {
        return infoList;
    }
}
