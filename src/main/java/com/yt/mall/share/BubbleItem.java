package com.yt.mall.share;

/** One entry of a bubble menu: the key the click handler matches, its icon-font text, label and trace id. */
public class BubbleItem {
    public final String bubbleKey;
    public final String iconText;
    public final String text;
    public final String redpilId;

    public BubbleItem(String bubbleKey, String iconText, String text, String redpilId) {
        this.bubbleKey = bubbleKey;
        this.iconText = iconText;
        this.text = text;
        this.redpilId = redpilId;
    }
}
