package cn.zalrerio.ui.widget.image;

/** One cell of a YTGridLayout: an uploaded image path, or the "add" placeholder. */
public interface IUpload {
    String getImagePath();

    boolean isPlaceHolder();
}
