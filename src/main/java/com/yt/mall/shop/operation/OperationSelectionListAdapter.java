/*
 * Binds featured-activity items to list rows and reports taps to one listener. Each bind loads the
 * image and title, then shows a countdown or an ended hint depending on the item's page flags. It
 * wires the share area to showPopMenu, and the image and title to either navigator2H5 or
 * navigator2ErrorPage depending on whether the activity has ended. The list comes from setData as
 * a reference, so later changes to it appear after a notify call.
 */
package com.yt.mall.shop.operation;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.view.countdownview.CountdownView;
import com.yt.mall.shop.R;
import com.yt.mall.shop.operation.model.WellChosenBanner;
import com.yt.utils.image.MakeImageUtil;

import java.util.List;

public class OperationSelectionListAdapter extends RecyclerView.Adapter<OperationSelectionListAdapter.OperationSelectionHolder> {
    /**
     * Held by reference from setData; clear() empties that same list object.
     */
    private List<WellChosenBanner.WellChosenBannerItem> data;
    private OnItemClickListener mListener;
    /**
     * Keyed by position; SparseArray keeps its keys in ascending order, which getOriginSurplusTime
     * depends on.
     */
    private final SparseArray<Long> timer = new SparseArray<>();

    public void setData(List<WellChosenBanner.WellChosenBannerItem> data) {
        this.data = data;
    }

    public void clear() {
        if (data != null) {
            data.clear();
        }
        timer.clear();
    }

    /**
     * Returns the value stored under the first key greater than position, or 0 when there is none.
     * With keys 3 and 7, position 5 yields the value at 7, and position 7 yields 0.
     */
    private long getOriginSurplusTime(int position) {
        for (int i = 0; i < timer.size(); i++) {
            int key = timer.keyAt(i);
            if (position < key) {
                return timer.get(key);
            }
        }
        return 0L;
    }

    @Override
    public OperationSelectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_operation, parent, false);
        return new OperationSelectionHolder(item);
    }

    @Override
    public void onBindViewHolder(OperationSelectionHolder holder, final int position) {
        // getItemCount keeps position inside data.
        WellChosenBanner.WellChosenBannerItem item = data.get(position);
        String imgUrl = item.getImgUrl();
        // An item without a page object binds as a page with no title that has not ended.
        WellChosenBanner.SpPageVO page = item.getSpPageVO() == null ? new WellChosenBanner.SpPageVO() : item.getSpPageVO();
        String title = page.getPageTitle();
        ImageLoader.loadStringRes(holder.mainPic, MakeImageUtil.convertWebp(imgUrl, ""));
        holder.tvTitle.setText(title);
        int shownEndTime = page.getShownEndTime();
        long countDown = page.getCountDown();
        boolean end = page.isEnd();
        final WellChosenBanner.WellChosenBannerItem bean = data.get(position);
        // The share area reports the item bound now, and taps are ignored while no listener is
        // set.
        holder.shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if (mListener != null) {
                    mListener.showPopMenu(bean);
                }
            }
        });

        // Time state is shown only when shownEndTime equals 1: an ended page shows the hint, and a
        // live page starts the countdown from countDown. Any other value hides both, so
        // shownEndTime 0 with end true shows neither.
        if (shownEndTime == 1) {
            if (end) {
                holder.tvCountDown.setVisibility(View.GONE);
                holder.tvHint.setVisibility(View.VISIBLE);
            } else {
                holder.tvCountDown.setVisibility(View.VISIBLE);
                holder.tvCountDown.start(countDown);
                holder.tvHint.setVisibility(View.GONE);
            }
        } else {
            holder.tvCountDown.setVisibility(View.GONE);
            holder.tvHint.setVisibility(View.GONE);
        }

        // The image and the title get the same target, so tapping either always behaves alike.
        navigatorLogic(end, holder, position);
    }

    /**
     * 跳转逻辑
     *
     * @param isEnd
     * @param holder
     * @param position
     */
    private void navigatorLogic(boolean isEnd, OperationSelectionHolder holder, final int position) {
        // Listeners are replaced on every bind, so a recycled holder never keeps the previous
        // item's target.
        if (isEnd) {
            holder.mainPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    if (mListener != null) {
                        mListener.navigator2ErrorPage();
                    }
                }
            });
            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    if (mListener != null) {
                        mListener.navigator2ErrorPage();
                    }
                }
            });
        } else {
            holder.mainPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    if (mListener != null) {
                        // The item is looked up from the bound position at click time, not
                        // captured at bind.
                        mListener.navigator2H5(data.get(position));
                    }
                }
            });
            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    if (mListener != null) {
                        mListener.navigator2H5(data.get(position));
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Reports zero rows until setData supplies a list.
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the row's views once, so each bind only sets content and listeners.
     */
    class OperationSelectionHolder extends RecyclerView.ViewHolder {
        ImageView mainPic;
        TextView tvTitle;
        CountdownView tvCountDown;
        LinearLayout shareContainer;
        TextView tvHint;

        public OperationSelectionHolder(View itemView) {
            super(itemView);
            mainPic = itemView.findViewById(R.id.iv_main_pic);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvCountDown = itemView.findViewById(R.id.tv_count_down);
            shareContainer = itemView.findViewById(R.id.share_container);
            tvHint = itemView.findViewById(R.id.tv_hint);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives row taps; while none is set, taps do nothing.
     */
    public interface OnItemClickListener {
        void showPopMenu(WellChosenBanner.WellChosenBannerItem item);

        void navigator2H5(WellChosenBanner.WellChosenBannerItem item);

        void navigator2ErrorPage();
    }

}
