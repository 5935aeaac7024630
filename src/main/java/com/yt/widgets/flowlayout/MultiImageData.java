package com.yt.widgets.flowlayout;

/** One picture of a MultiImageView: its size, full picture url and thumbnail url. */
public class MultiImageData {
    public double width;
    public double height;
    public String picture;
    public String thumbnail;
}
