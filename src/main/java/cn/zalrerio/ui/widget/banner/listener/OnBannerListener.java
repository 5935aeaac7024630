package cn.zalrerio.ui.widget.banner.listener;

public interface OnBannerListener<T> {

    void OnBannerClick(T data, int position);

    /** The banner moved to the item at this real index. */
    void onBannerChanged(int position);
}
