package cn.zalrerio.ui.widget.banner;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** How a banner adapter makes and fills its page holders. */
public interface IViewHolder<T, VH extends RecyclerView.ViewHolder> {

    VH onCreateHolder(ViewGroup parent, int viewType);

    /** position is the real index of data, size the number of real items. */
    void onBindView(VH holder, T data, int position, int size);
}
