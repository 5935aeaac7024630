/*
 * Banner adapter for FrameInfo items, used by AtmosphereBanner. It inflates the standard image
 * item layout into an ImageHolder and, on each bind, has the BannerLoader load the item's image
 * URL into the holder's image view.
 */
package cn.zalrerio.ui.widget.banner.custom;

import android.content.Context;
import android.view.ViewGroup;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.banner.adapter.BannerAdapter;
import cn.zalrerio.ui.widget.banner.loader.BannerLoader;
import cn.zalrerio.ui.widget.banner.util.BannerUtils;

import java.util.List;

public class ImageAdapter extends BannerAdapter<FrameInfo, ImageHolder> {

    private Context context;
    private BannerLoader loader;

    public ImageAdapter(Context context, BannerLoader loader, List<FrameInfo> data) {
        super(data);
        this.context = context;
        this.loader = loader;
    }

    @Override
    public void onBindView(ImageHolder holder, FrameInfo data, int position, int size) {
        // position is the real index from BannerAdapter, so the first and last padding copies load
        // with their real item's index.
        loader.displayImage(context, data.getImgUrl(), holder.imageView, position);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(BannerUtils.getView(parent, R.layout.item_banner_image));
    }
}
