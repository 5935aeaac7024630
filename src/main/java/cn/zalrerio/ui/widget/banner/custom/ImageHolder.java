package cn.zalrerio.ui.widget.banner.custom;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.R;

/** Holds the image view of the standard banner item layout. */
public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.banner_image);
    }
}
