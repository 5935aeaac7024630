package cn.zalrerio.ui.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads a banner page's image, and the banner's background activity image. */
public interface BannerLoader {

    void displayImage(Context context, String path, ImageView imageView, int position);

    void displayActivityImage(Context context, String path, ImageView imageView);
}
