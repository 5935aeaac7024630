/*
 * Adapts a list of items for a looping banner. setDatas copies the given list and, when it has two
 * or more items, pads it with a copy of the last item at the front and the first item at the end
 * so the pager can wrap. onBindViewHolder maps each padded adapter position to a real index
 * through BannerUtils.getRealPosition and passes item, real index and real count to the subclass's
 * onBindView; onCreateViewHolder delegates to onCreateHolder.
 */
package cn.zalrerio.ui.widget.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.widget.banner.IViewHolder;
import cn.zalrerio.ui.widget.banner.listener.OnBannerListener;
import cn.zalrerio.ui.widget.banner.util.BannerUtils;

import com.zalrerio.codeless.agent.PluginAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 核心适配器 所有适配器的顶层适配器
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements IViewHolder<T, VH> {

    //监听器
    private OnBannerListener listener;
    /**
     * Holds the padded list; getItemCount reports its size.
     */
    protected List<T> mDatas = new ArrayList<>();

    public BannerAdapter(List<T> datas) {
        setDatas(datas);
    }

    /**
     * 重新加载数据
     */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        // A null list is treated as empty, giving zero items.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        mDatas.addAll(datas);
        // Example: [A,B,C] becomes [C,A,B,C,A], five items; a single item gets no padding.
        if (datas.size() > 1) {
            mDatas.add(0, datas.get(datas.size() - 1));
            mDatas.add(datas.get(0));
        }
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public final void onBindViewHolder(VH holder, final int position) {
        final int realPosition = BannerUtils.getRealPosition(position, getRealCount());
        onBindView(holder, mDatas.get(position), realPosition, getRealCount());
        // A click listener is attached only if one was set before this bind.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    // The click reports the item at the padded position together with the real
                    // index.
                    listener.OnBannerClick(mDatas.get(position), realPosition);
                }
            });
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    /**
     * 条目总数（含首尾补位的条目）
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 获取真实的条目数量
     */
    public int getRealCount() {
        int realCount = mDatas.size();
        // Removes the two padding items from the count: 5 gives 3, while sizes 0 and 1 are
        // returned unchanged.
        return realCount > 1 ? realCount - 2 : realCount;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }
}
