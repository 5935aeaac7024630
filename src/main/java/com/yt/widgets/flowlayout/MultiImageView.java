/*
 * setList rebuilds everything on each call: it clears the children and imageViews, then adds one
 * sized ImageView, or rows of three square cells spaced 4dp apart. Each ImageView loads the
 * thumbnail url, or the full picture url when the thumbnail is empty. Each is recorded in
 * imageViews in list order, so the entries of getImageViews match the list positions.
 */
package com.yt.widgets.flowlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.image.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.zalrerio.ui.widget.util.DensityUtil;

/**
 * Picture grid of a material post. One picture shows alone at its own aspect ratio (within a
 * 2/3-width box for pictures, full width for posters, biz type 2); several show as a 3-column grid
 * of squares. A tap reports the picture's index.
 */
public class MultiImageView extends LinearLayout {
    private static final int COLUMNS = 3;
    private final List<ImageView> imageViews = new ArrayList<>();
    /**
     * Read only inside setList, so set it before calling setList.
     */
    private int bizType = 1;
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public List<ImageView> getImageViews() {
        return imageViews;
    }

    public void setList(List<MultiImageData> list) {
        removeAllViews();
        imageViews.clear();
        if (list == null || list.isEmpty()) {
            return;
        }
        int gap = DensityUtil.dp2px(4);
        // Before the first layout getWidth is 0, so the width is estimated as the screen width
        // less 24dp.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(24);
        if (list.size() == 1) {
            MultiImageData data = list.get(0);
            int w = bizType == 2 ? width : width * 2 / 3;
            // Height keeps the picture's ratio: a 600 px box and a 1000 by 1500 picture give 900
            // px; an unknown or zero size gives a square.
            int h = data.width > 0 && data.height > 0 ? (int) (w * data.height / data.width) : w;
            addView(image(data, 0), new LayoutParams(w, h));
            return;
        }
        // Cell side: width 1000 and gap 12 give (1000 - 24) / 3 = 325.
        int size = (width - gap * (COLUMNS - 1)) / COLUMNS;
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // Every third index opens a new row; only rows after the first, and cells after a
            // row's first, get a gap.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, size);
                rowParams.topMargin = i == 0 ? 0 : gap;
                addView(row, rowParams);
            }
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i % COLUMNS == 0 ? 0 : gap;
            row.addView(image(list.get(i), i), params);
        }
    }

    private ImageView image(MultiImageData data, int position) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(iv, TextUtils.isEmpty(data.thumbnail) ? data.picture : data.thumbnail);
        // position is captured for each view, so it stays that picture's list index.
        iv.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, position);
        });
        imageViews.add(iv);
        return iv;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
