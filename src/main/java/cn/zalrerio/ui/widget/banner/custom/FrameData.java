package cn.zalrerio.ui.widget.banner.custom;

/** A full-width banner page: its image and where a tap leads. */
public class FrameData {
    private final String linkUrl;
    private final String imgUrl;

    public FrameData(String linkUrl, String imgUrl) {
        this.linkUrl = linkUrl;
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
