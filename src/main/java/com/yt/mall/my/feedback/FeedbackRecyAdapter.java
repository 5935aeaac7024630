/*
 * Backs the feedback image grid with a list of FeedbackItemVO. Real images carry a local path, and
 * a trailing placeholder item, flagged isUploadHolder, renders the dashed upload button.
 * updateDatas rebuilds the list from the current real images plus any new ones, then adds the
 * placeholder while the count is below maxCount. clearData removes one item and runs the same
 * rebuild. Each view holder remembers its bound position and item, so a click can remove that
 * image or report an upload request to the listener along with the current image count.
 */
package com.yt.mall.my.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.view.EasyShape;
import com.yt.custom.view.IconTextView;
import com.yt.mall.my.R;
import com.yt.mall.my.feedback.modle.FeedbackItemVO;
import com.yt.util.DensityUtil;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackRecyAdapter extends RecyclerView.Adapter<FeedbackRecyAdapter.ImageViewHolder> {
    /**
     * Real images come first, followed by at most one placeholder at the end.
     */
    private List<FeedbackItemVO> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Threshold for showing the placeholder. With 4, three images give size 3 < 4, so a
     * placeholder is added; four images give no placeholder.
     */
    private int maxCount;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public FeedbackRecyAdapter(Context context, int maxCount) {
        mContext = context;
        this.maxCount = maxCount;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(mContext)
                .inflate(R.layout.profile_recy_item_feedback, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        FeedbackItemVO itemVO = mDatas.get(position);

        // Visibility is set in both branches because holders are recycled between placeholder and
        // image cells.
        if (itemVO.isUploadHolder) {
            holder.uploadBtn.setVisibility(View.VISIBLE);
            holder.circleImage.setVisibility(View.GONE);
            holder.iconDelete.setVisibility(View.GONE);
        } else {
            holder.uploadBtn.setVisibility(View.GONE);
            holder.circleImage.setVisibility(View.VISIBLE);
            holder.iconDelete.setVisibility(View.VISIBLE);
            ImageLoader.loadStringRes(holder.circleImage, itemVO.imagePath);
        }
        holder.bindData(position, itemVO);
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void updateDatas(List<FeedbackItemVO> list) {
        // Takes a snapshot of the real images before clearing, so the old placeholder is dropped
        // and re-added once at the end. Calling with null just normalizes the list.
        List<FeedbackItemVO> realImages = getRealImages();
        mDatas.clear(); //先清空
        if (listNotEmpty(realImages)) {  //重新添加原来的图片  ，删除后list-null
            mDatas.addAll(realImages);
        }
        if (listNotEmpty(list)) {
            mDatas.addAll(list);
        }
        // For example, two images and a null list give [image, image, placeholder].
        if (mDatas.size() < maxCount) {
            mDatas.add(new FeedbackItemVO(true, ""));
        }
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored. The rebuild restores the placeholder: deleting one image
     * from a full grid of 4 leaves 3 images plus the placeholder.
     */
    private void clearData(int position) {
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
            updateDatas(null);
        }
    }

    private boolean listNotEmpty(List list) {
        return list != null && list.size() != 0;
    }

    /**
     * Counts the total minus placeholders, which is the number of real images.
     */
    public int getImageArrayLength() {
        int count = 0;
        for (FeedbackItemVO it : mDatas) {
            if (it.isUploadHolder) {
                count++;
            }
        }
        return mDatas.size() - count;
    }

    public List<FeedbackItemVO> getRealImages() {
        List<FeedbackItemVO> list = new ArrayList<>();
        for (FeedbackItemVO it : mDatas) {
            if (!it.isUploadHolder) {
                list.add(it);
            }
        }
        return list;
    }

    /**
     * Paths in display order, which is the order the activity uploads them.
     */
    public List<String> getRealPathList() {
        List<String> list = new ArrayList<>();
        for (FeedbackItemVO it : mDatas) {
            if (!it.isUploadHolder) {
                list.add(it.imagePath);
            }
        }
        return list;
    }


    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout uploadBtn;
        private final CircleImageView circleImage;
        private final IconTextView iconDelete;
        /**
         * Refreshed in bindData. Every data change calls notifyDataSetChanged, which rebinds the
         * holders and keeps this value in step.
         */
        private int position;
        private FeedbackItemVO itemVO;

        public ImageViewHolder(View itemView) {
            super(itemView);
            circleImage = itemView.findViewById(R.id.image);
            iconDelete = itemView.findViewById(R.id.icon_delete);
            uploadBtn = itemView.findViewById(R.id.rl_upload);
            uploadBtn.setOnClickListener(this);
            iconDelete.setOnClickListener(this);
            EasyShape shape = new EasyShape(uploadBtn);
            shape.buildDashRectangle(
                    DensityUtil.dp2px(mContext, 2),
                    DensityUtil.dp2px(mContext, 1),
                    ResourceUtil.getColor(R.color.gray_c7c7c7),
                    ResourceUtil.getColor(R.color.pure_white),
                    DensityUtil.dp2px(mContext, 2),
                    DensityUtil.dp2px(mContext, 4));

            EasyShape shape1 = new EasyShape(iconDelete);
            shape1.buildOval(
                    DensityUtil.dp2px(mContext, 18),
                    DensityUtil.dp2px(mContext, 18),
                    DensityUtil.dp2px(mContext, 1),
                    ResourceUtil.getColor(R.color.red_main),
                    ResourceUtil.getColor(R.color.red_main));
        }

        public void bindData(int pos, FeedbackItemVO item) {
            position = pos;
            itemVO = item;
        }

        @Override
        public void onClick(View v) {
            PluginAgent.onClick(v);
            int vId = v.getId();
            if (vId == R.id.icon_delete) {
                // The item is removed first, so the listener receives the position and item as
                // they were before removal.
                clearData(position);
                if (mListener != null) {
                    mListener.onDelete(position, itemVO);
                }
            } else if (vId == R.id.rl_upload) {
                if (mListener != null) {
                    // Passes the current image count so the caller can compute how many slots
                    // remain.
                    mListener.onUpload(position, getImageArrayLength());
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onUpload(int position, int arrayLength);

        void onDelete(int position, FeedbackItemVO itemVO);
    }
}
