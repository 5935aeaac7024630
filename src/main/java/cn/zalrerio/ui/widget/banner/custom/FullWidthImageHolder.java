/*
 * Holds the image view found by id in a full-width banner item view, so FullWidthImageAdapter can
 * load images into it.
 */
package cn.zalrerio.ui.widget.banner.custom;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.R;

public class FullWidthImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public FullWidthImageHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.full_width_banner_img);
    }
}
