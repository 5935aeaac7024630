/*
 * Shows a mixed list of photo entries in two layouts: text rows for entries of type 0 and picture
 * tiles for every other type. setData supplies the entries, the image host prefix (bucket) and
 * whether delete buttons may appear. The listener set by setOnItemClickListener receives add,
 * delete and view-picture requests. Picture tiles are reset on every bind and then configured in
 * order: sample state, then editable state, then remote image, with later steps overriding earlier
 * click handlers.
 */
package com.yt.mall.my.photochargeoff.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;
import com.yt.mall.my.R;
import com.yt.mall.my.photochargeoff.model.PhotoDetail;
import com.yt.utils.image.MakeImageUtil;
import com.yt.widgets.CircleImageView;

import java.util.List;
import java.util.Locale;

public class PhotoShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType and checked in onCreateViewHolder; any type other than
     * ITEM_LIST inflates a picture tile.
     */
    public static final int ITEM_LIST = 0;
    public static final int ITEM_GRID = 1;

    private List<PhotoDetail> datas;
    /**
     * Prefix joined directly to each entry's url by plain concatenation, with no separator added,
     * both for loading and for checkPic.
     */
    private String bucket;
    /**
     * When true, non-sample tiles without a local drawable show the delete icon.
     */
    private boolean buttonVisible;

    public void setData(List<PhotoDetail> datas, String bucket, boolean buttonVisible) {
        this.datas = datas;
        this.bucket = bucket;
        this.buttonVisible = buttonVisible;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_LIST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_adapter_brand_text, parent, false);
            return new ListViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_picture_item, parent, false);
            return new GridViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhotoDetail detail = datas.get(position);
        // Text row example: index 2 and name "Front" render as "2、Front".
        if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            listViewHolder.tvName.setText(String.format(Locale.getDefault(), "%d、%s", detail.getIndex(), detail.getName()));
            listViewHolder.tvName.setBackgroundColor(Color.WHITE);
        } else if (holder instanceof GridViewHolder) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            String url = detail.getUrl();
            if (detail != null) {
                // Clears the listener, drawable, dashed border and visibility first because
                // holders are reused; without this a tile could keep the previous entry's image or
                // click action.
                gridViewHolder.ivPic.setOnClickListener(null);
                gridViewHolder.ivPic.setImageDrawable(null);
                gridViewHolder.ivPic.setBorderDash(false);
                gridViewHolder.ivPic.setBorderWidth(0);
                gridViewHolder.ivPic.setVisibility(View.VISIBLE);
                // Sample tiles show the tips text and no delete icon, and become clickable only if
                // they have a url.
                if (detail.isSample()) {
                    gridViewHolder.iconDel.setVisibility(View.GONE);
                    gridViewHolder.tvTips.setVisibility(View.VISIBLE);
                } else {
                    // Example: buttonVisible true and no drawable gives a delete icon wired to
                    // deletePic; buttonVisible false or a drawable present gives a dashed gray add
                    // tile wired to addPic.
                    if (buttonVisible && detail.getDrawable() == null) {
                        gridViewHolder.iconDel.setVisibility(View.VISIBLE);
                        gridViewHolder.iconDel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PluginAgent.onClick(view);
                                mListener.deletePic(position);
                            }
                        });
                    } else {
                        gridViewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PluginAgent.onClick(view);
                                mListener.addPic(position);
                            }
                        });
                        // An add tile can be hidden per entry through isVisible, but a non-empty
                        // url below forces it visible again.
                        gridViewHolder.ivPic.setVisibility(detail.isVisible() ? View.VISIBLE : View.GONE);
                        gridViewHolder.ivPic.setImageDrawable(detail.getDrawable());
                        gridViewHolder.ivPic.setBorderDash(true);
                        gridViewHolder.ivPic.setBorderColor(Color.LTGRAY);
                        gridViewHolder.iconDel.setVisibility(View.GONE);
                    }

                    gridViewHolder.tvTips.setVisibility(View.GONE);
                }

                // Runs last, so for any entry with a url the picture click becomes checkPic,
                // replacing the addPic handler set above; the delete icon keeps its own listener.
                if (!TextUtils.isEmpty(url)) {
                    gridViewHolder.ivPic.setVisibility(View.VISIBLE);
                    gridViewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PluginAgent.onClick(view);
                            mListener.checkPic(gridViewHolder.ivPic, bucket + url);
                        }
                    });
                    // The viewer receives bucket plus the raw url, while the tile loads bucket
                    // plus the url passed through MakeImageUtil.convertWebp.
                    ImageLoader.loadOriginalImage(gridViewHolder.ivPic, bucket + MakeImageUtil.convertWebp(url, ""), true);
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Decided per entry from getType, so one list can mix text rows and tiles.
        return datas.get(position).getType() == 0 ? ITEM_LIST : ITEM_GRID;
    }

    static class ListViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ListViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * ivPic is a CircleImageView because the bind toggles its dashed border, border width and
     * border color.
     */
    static class GridViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ivPic;
        TextView tvTips;
        IconTextView iconDel;

        GridViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.image);
            tvTips = itemView.findViewById(R.id.tv_tips);
            iconDel = itemView.findViewById(R.id.icon_delete);
        }
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The positions passed to addPic and deletePic are the ones captured when the tile was bound.
     */
    public interface OnItemClickListener {
        void addPic(int position);

        void deletePic(int position);

        void checkPic(ImageView iv, String originUrl);
    }
}
