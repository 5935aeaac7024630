package cn.zalrerio.ui.widget.banner.custom;

/** An atmosphere banner page: its image and the main colour the header takes behind it. */
public class FrameInfo {
    private final int mainColor;
    private final String imgUrl;

    public FrameInfo(int mainColor, String imgUrl) {
        this.mainColor = mainColor;
        this.imgUrl = imgUrl;
    }

    public int getMainColor() {
        return mainColor;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
