/*
 * Banner adapter for FrameData items. It inflates the full-width image item layout into a
 * FullWidthImageHolder and, on each bind, asks the BannerLoader to load the item's image URL into
 * the holder's image view.
 */
package cn.zalrerio.ui.widget.banner.custom;

import android.content.Context;
import android.view.ViewGroup;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.banner.adapter.BannerAdapter;
import cn.zalrerio.ui.widget.banner.loader.BannerLoader;
import cn.zalrerio.ui.widget.banner.util.BannerUtils;

import java.util.List;

public class FullWidthImageAdapter extends BannerAdapter<FrameData, FullWidthImageHolder> {

    private Context context;
    private BannerLoader loader;

    public FullWidthImageAdapter(Context context, BannerLoader loader, List<FrameData> data) {
        super(data);
        this.context = context;
        this.loader = loader;
    }

    @Override
    public void onBindView(FullWidthImageHolder holder, FrameData data, int position, int size) {
        // position is the real index computed in BannerAdapter, not the padded adapter position.
        loader.displayImage(context, data.getImgUrl(), holder.imageView, position);
    }

    @Override
    public FullWidthImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new FullWidthImageHolder(BannerUtils.getView(parent, R.layout.item_banner_image_full_width));
    }
}
