/*
 * Displays a list of material items in a RecyclerView, with an optional ad banner row placed
 * before them. When the ad data has at least one row, position 0 is the banner and every data
 * index is the adapter position minus one. getItemCount, getItemViewType and onBindViewHolder all
 * apply this same offset. Normal items are bound in two passes: handleListContent sets texts,
 * buttons and click handlers, then handlePicShow picks the image grid or the video frame.
 * generateData caches picture lists on each item, and the image click handler later reads those
 * lists; user actions go to the OnItemClickListener and also log tracking points from the item's
 * redpill data.
 */
package com.zalrerio.material.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.biz.resources.adapter.ScrollBannerAdapter;
import cn.zalrerio.biz.resources.data.AdData;
import cn.zalrerio.biz.resources.data.AdDataKt;
import cn.zalrerio.biz.resources.view.ADListView;

import com.common.image.imageloader.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.material.R;
import com.yt.mall.PicViewActivity;
import com.yt.mall.model.MaterialItem;
import com.yt.statistics.StatisticsLogger;
import com.yt.util.ClipboardUtils;
import com.yt.util.ToastUtils;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;
import com.yt.utils.Utils;
import com.yt.widgets.ExpandTextView;
import com.yt.widgets.flowlayout.MultiImageData;
import com.yt.widgets.flowlayout.MultiImageView;

import java.util.ArrayList;
import java.util.List;

public class MaterialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Banner source; it counts only when isAdDataValid accepts it, and it then adds the extra row
     * at position 0.
     */
    public AdData mAdData;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created; the clipboard copy and the picture viewer use it.
     */
    private Context context;
    /**
     * Kept as the caller's list, not a copy; binding writes back into its items (expanded,
     * picInfos, originPicInfos). A null list counts as zero items.
     */
    private List<MaterialItem> list;
    private OnItemClickListener mListener;
    /**
     * View type codes; onCreateViewHolder inflates the layout for 4 for any code it does not
     * match.
     */
    public final int ITEM_TYPE_NORMAL = 1;//普通类型
    public final int ITEM_TYPE_BANNER = 2;//广告位
    public final int ITEM_TYPE_EMPTY = 3;//空
    public final int ITEM_TYPE_OTHER = 4;//推荐

    /**
     * A full refresh is needed because adding or removing the banner shifts the position of every
     * data row.
     */
    public void setAData(AdData aData) {
        mAdData = aData;
        notifyDataSetChanged();
    }

    /**
     * The full refresh also covers the banner offset, which depends on both this list and the ad
     * data.
     */
    public void setData(List<MaterialItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Also records the context for later use. Any unmatched type, including the default 0 that
     * getItemViewType can return, gets the recommend layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == ITEM_TYPE_NORMAL) {
            View normalView = LayoutInflater.from(context).inflate(R.layout.adapter_material_list, parent, false);
            return new ViewHolder(normalView);
        } else if (viewType == ITEM_TYPE_BANNER) {
            View bannerView = LayoutInflater.from(context).inflate(R.layout.view_item_ad, parent, false);
            return new TagViewHolder(bannerView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.material_item_empty, parent, false);
            return new EmptyViewHolder(emptyView);
        }
        View otherView = LayoutInflater.from(context).inflate(R.layout.material_item_other, parent, false);
        return new OtherViewHolder(otherView);
    }

    /**
     * Example with valid ad data and three items: position 0 is the banner and position 2 maps to
     * list index 1; without ad data, position 2 maps to index 2. NO_RESULT items use the empty
     * layout, RECOMMEND uses the recommend layout, and all other types use the normal layout.
     */
    @Override
    public int getItemViewType(int position) {
        int dataPosition = position;
        if (isAdDataValid()) {
            if (position == 0) return ITEM_TYPE_BANNER;
            dataPosition = position - 1;
        }
        if (list != null && list.size() > 0) {
            if (dataPosition > -1 && dataPosition < list.size()) {
                switch (list.get(dataPosition).itemType) {
                    case "NO_RESULT":
                        return ITEM_TYPE_EMPTY;
                    case "RECOMMEND":
                        return ITEM_TYPE_OTHER;
                    default:
                }
                return ITEM_TYPE_NORMAL;
            }
        }
        // Reached for positions outside the list, where the base adapter returns 0.
        return super.getItemViewType(position);
    }

    /**
     * Holds the ad list view; the tag click listener set here is set again on every bind.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder {
        ADListView adListView;

        public TagViewHolder(View itemView) {
            super(itemView);
            adListView = itemView.findViewById(R.id.adListView);
            // Forwards a tapped banner tag to the listener, and does nothing if no listener is
            // set.
            adListView.setScrollBannerClickListener(new ScrollBannerAdapter.TagClickListener() {
                @Override
                public void tagClick(String name, String tagId) {
                    if (mListener != null) {
                        mListener.navigator2MaterialSet(name, tagId);
                    }
                }
            });
        }
    }

    /**
     * Layout only; onBindViewHolder changes nothing but its padding.
     */
    public class OtherViewHolder extends RecyclerView.ViewHolder {

        public OtherViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Layout only; it has no bound data.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 将multimageview展示数据生成
     */
    private List<MultiImageData> generateData(MaterialItem list, String thumUrl) {
        // Built once per item: after picInfos exists, later calls return the cached list even when
        // thumUrl differs. Every picture gets the same thumbnail URL. With 3 pictures and an empty
        // thumUrl, this gives 3 MultiImageData and 3 BigSmallPicture entries, all with an empty
        // thumbnail. It returns null when both lists are null.
        if (list.picInfos == null && list.pictureListNew != null) {
            list.picInfos = new ArrayList<>(list.pictureListNew.size());
            list.originPicInfos = new ArrayList<>(list.pictureListNew.size());
            for (MaterialItem.PictureInfo info : list.pictureListNew) {
                MultiImageData multiImageData = new MultiImageData();
                // BigSmallPicture is an inner class, so it has to be created through its owning
                // item.
                MaterialItem.BigSmallPicture picture = list.new BigSmallPicture();
                multiImageData.height = info.height;
                multiImageData.width = info.width;
                multiImageData.picture = info.picture;
                multiImageData.thumbnail = thumUrl;
                list.picInfos.add(multiImageData);

                picture.bigUrl = info.picture;
                picture.smallUrl = thumUrl;
                list.originPicInfos.add(picture);
            }
        }
        return list.picInfos;
    }

    /**
     * Banner holders receive the whole ad data. Other holders map the adapter position back to a
     * list index, and the range check skips positions the list does not cover.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof TagViewHolder) {
            ((TagViewHolder) holder).adListView.setData(mAdData, null);
            ((TagViewHolder) holder).adListView.setScrollBannerClickListener(new ScrollBannerAdapter.TagClickListener() {
                @Override
                public void tagClick(String name, String tagId) {
                    if (mListener != null) mListener.navigator2MaterialSet(name, tagId);
                }
            });
        } else {
            // Same offset as getItemViewType; the banner occupies adapter position 0.
            int position = isAdDataValid() ? i - 1 : i;

            if (position > -1 && position < list.size()) {
                MaterialItem materialItem = list.get(position);
                if (holder instanceof ViewHolder) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    handleListContent(viewHolder, materialItem, position);
                    // handlePicShow runs second, so the share button text it sets overrides
                    // nothing from the first pass, and its generateData call fills the picture
                    // lists that the image click handler reads.
                    handlePicShow(viewHolder, materialItem);
                } else if (holder instanceof OtherViewHolder) {
                    if (position >= 0) {
                        MaterialItem item = list.get(position);
                        // Recommend rows for items typed PICTURE, POSTER or VIDEO get 4dp top
                        // padding; all others get 12dp. Bottom padding is always 12dp.
                        if (!"PICTURE".equals(item.itemType)
                                && !"POSTER".equals(item.itemType)
                                && !"VIDEO".equals(item.itemType)) {
                            holder.itemView.setPadding(0, DisplayUtil.dip2px(12), 0, DisplayUtil.dip2px(12));
                        } else {
                            holder.itemView.setPadding(0, DisplayUtil.dip2px(4), 0, DisplayUtil.dip2px(12));
                        }
                    } else {
                        holder.itemView.setPadding(0, DisplayUtil.dip2px(12), 0, DisplayUtil.dip2px(12));
                    }
                }
            }
        }
    }

    /**
     * voicePosition is the list index without the banner offset and is passed unchanged to
     * showPopWindow.
     */
    private void handleListContent(ViewHolder viewHolder, MaterialItem materialItem, int voicePosition) {
        final MaterialItem materialItemFinal = materialItem;
        // Parsed once per bind and captured by the click handlers; a missing key yields null,
        // which addRedpills ignores.
        JsonObject redpills = handleRedpills(materialItem.redPill);
        final int urlType = materialItem.urlType;

        viewHolder.tvTitle.setText(materialItem.materialName);
        //材料描述 开启handlerHtml
        final Spanned spanned = Html.fromHtml(materialItem.materialText);


        //热度值
        viewHolder.tvMaterialHot.setText(materialItem.hotValueText);

        // Logs the tracking entry that matches the item type (PICTURE, POSTER or VIDEO), then asks
        // the listener for the share pop window with isDownloadImage false.
        viewHolder.tvShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if ("PICTURE".equals(materialItem.itemType)) {
                    addRedpills(redpills.get("quicklyShare"));
                } else if ("POSTER".equals(materialItem.itemType)) {
                    addRedpills(redpills.get("downloadPoster"));
                } else if ("VIDEO".equals(materialItem.itemType)) {
                    addRedpills(redpills.get("shareVideo"));
                }
                mListener.showPopWindow(materialItem.id, voicePosition, materialItem.itemType, false);
            }
        });

        // Always logs downloadImages, then opens the same pop window with isDownloadImage true.
        viewHolder.tvPicSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.onClick(view);
                addRedpills(redpills.get("downloadImages"));
                mListener.showPopWindow(materialItem.id, voicePosition, materialItem.itemType, true);
            }
        });

        // Returning true consumes the long press, so no click follows it.
        viewHolder.tvDesc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtils.copyToClipboard(context, null, spanned);
                ToastUtils.showShortToast("复制文案成功");
                return true;
            }
        });

        // The expanded flag lives on the item, so a recycled view restores the right state. The
        // callbacks show the toggle label, or hide it when the text needs no folding.
        viewHolder.tvDesc.setText(spanned, materialItem.expanded, new ExpandTextView.Callback() {
            @Override
            public void onExpand() {
                viewHolder.tvCollapse.setVisibility(View.VISIBLE);
                viewHolder.tvCollapse.setText("收起");
            }

            @Override
            public void onCollapse() {
                viewHolder.tvCollapse.setVisibility(View.VISIBLE);
                viewHolder.tvCollapse.setText("全文");
            }

            @Override
            public void onLoss() {
                viewHolder.tvCollapse.setVisibility(View.GONE);
            }
        });

        // Flips the stored flag first, so the item keeps the new state on the next bind.
        viewHolder.tvCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.onClick(view);
                materialItemFinal.expanded = !materialItemFinal.expanded;
                viewHolder.tvDesc.setChanged(materialItemFinal.expanded);
            }
        });

        // <=1的时候单独处理
        if (materialItem.pictureListNew != null && materialItem.pictureListNew.size() > 1 && null == materialItem.singlePictureInfo) {
            viewHolder.tvShareButton.setVisibility(View.GONE);
        } else {
            viewHolder.tvShareButton.setVisibility(View.VISIBLE);
        }

        /**
         * 只有超管角色，才才会显示跳转按钮
         */
        if (!Utils.isManager()) viewHolder.tvCheckGoodsButton.setVisibility(View.GONE);
        else {
            // Shown only for a positive urlType, and labelled with the item's button text.
            if (urlType > 0) {
                viewHolder.tvCheckGoodsButton.setVisibility(View.VISIBLE);
                viewHolder.tvCheckGoodsButton.setText(materialItem.urlButtonText);
            } else {
                viewHolder.tvCheckGoodsButton.setVisibility(View.GONE);
            }
            viewHolder.tvCheckGoodsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PluginAgent.onClick(view);
                    addRedpills(redpills.get("checkActions"));
                    mListener.navigator2CheckLink(materialItem.url);
                }
            });
        }

        // Save is offered only for more than one picture; null or single-picture lists hide it.
        if (null != materialItem.pictureListNew) {
            if (materialItem.pictureListNew.size() > 1) {
                viewHolder.tvPicSave.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPicSave.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvPicSave.setVisibility(View.GONE);
        }


        // Runs after both visibilities are set. Example: 3 pictures with no singlePictureInfo
        // hides share and shows save, so save becomes the green primary button; otherwise it stays
        // gray.
        if (viewHolder.tvShareButton.getVisibility() == View.GONE && viewHolder.tvPicSave.getVisibility() == View.VISIBLE) {
            viewHolder.tvPicSave.setTextColor(ResourceUtil.getColor(R.color.green_1aad19));
            viewHolder.tvPicSave.setBackground(ResourceUtil.getDrawable(R.drawable.shape_green_stroke_radius_15));
        } else {
            viewHolder.tvPicSave.setTextColor(ResourceUtil.getColor(R.color.gray_main));
            viewHolder.tvPicSave.setBackground(ResourceUtil.getDrawable(R.drawable.shape_gray_stroke_radius_15));
        }


        if (viewHolder.tvShareButton.getVisibility() == View.GONE && viewHolder.tvPicSave.getVisibility() == View.GONE) {
            viewHolder.tvCheckGoodsButton.setTextColor(ResourceUtil.getColor(R.color.green_1aad19));
            viewHolder.tvCheckGoodsButton.setBackground(ResourceUtil.getDrawable(R.drawable.shape_green_stroke_radius_15));
        } else {
            viewHolder.tvCheckGoodsButton.setTextColor(ResourceUtil.getColor(R.color.gray_main));
            viewHolder.tvCheckGoodsButton.setBackground(ResourceUtil.getDrawable(R.drawable.shape_gray_stroke_radius_15));
        }

        // Builds full-size and thumbnail URL lists from the lists cached by generateData, then
        // opens the viewer at the tapped index using the grid's image views.
        viewHolder.imageContainer.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<ImageView> imageViews = viewHolder.imageContainer.getImageViews();
                ArrayList<String> origins = new ArrayList<>(materialItem.pictureListNew.size());
                ArrayList<String> thumbnails = new ArrayList<>(materialItem.pictureListNew.size());
                generateThumbnailsAndOrigins(materialItem.originPicInfos, materialItem.picInfos, thumbnails, origins);
                PicViewActivity.showBigImages(context, imageViews, origins, thumbnails, position);
            }
        });


        // The player receives the numeric videoId turned into a string.
        viewHolder.flMaterialVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.onClick(view);
                mListener.navigator2VideoPlayer(String.valueOf(materialItem.videoId));
            }
        });
        //视频点击Pairs
        DataPairs dataPairs = DataPairs.getInstance();
        dataPairs.eventName("点击视频播放");
        dataPairs.eventId("6.4.10.1.4");
        dataPairs.eventType("1");
        TraceCarrier.bindDataPairs(viewHolder.flMaterialVideo, dataPairs);


    }

    /**
     * Starts from the item's thumbnail URL, which the POSTER case may replace before generateData
     * caches it.
     */
    private void handlePicShow(ViewHolder viewHolder, MaterialItem materialItem) {
        String thumUrl = materialItem.thumbnail;
        switch (materialItem.itemType) {
            case "VIDEO": {
                viewHolder.imageContainer.setVisibility(View.GONE);
                viewHolder.flMaterialVideo.setVisibility(View.VISIBLE);
                if (materialItem.pictureListNew != null && materialItem.pictureListNew.size() > 0) {
                    MaterialItem.PictureInfo info = materialItem.pictureListNew.get(0);
                    //竖版视频
                    if (info.height > info.width) {
                        FrameLayout.LayoutParams params_lv = new FrameLayout.LayoutParams(DisplayUtil.dip2px(210), DisplayUtil.dip2px(280));
                        viewHolder.ivMaterialVideo.setLayoutParams(params_lv);
                    } else {
                        int space = DisplayUtil.dip2px(12);
                        int width = DisplayUtil.getDisplayWidth() - space;
                        int height = width * 9 / 16;
                        FrameLayout.LayoutParams params_lv = new FrameLayout.LayoutParams(width, height);
                        viewHolder.ivMaterialVideo.setLayoutParams(params_lv);
                    }
                    // Loads the first picture as the video cover.
                    ImageLoader.loadStringRes(viewHolder.ivMaterialVideo, info.picture);
                }
                // Clears the icons before the share button gets the video label.
                viewHolder.tvShareButton.setCompoundDrawables(null, null, null, null);
                viewHolder.tvShareButton.setText("分享视频");
            }
            break;
            case "POSTER":
                viewHolder.imageContainer.setVisibility(View.VISIBLE);
                viewHolder.flMaterialVideo.setVisibility(View.GONE);
                // Poster grids use biz type 2, while pictures and other types use 1.
                viewHolder.imageContainer.setBizType(2);
                if (null != materialItem.pictureListNew && materialItem.pictureListNew.size() > 1) {
                    // With several posters the thumbnail is blanked. The viewer's thumbnail list
                    // then falls back to full-size URLs, but only if the lists had not already
                    // been cached.
                    thumUrl = "";
                }
                viewHolder.imageContainer.setList(generateData(materialItem, thumUrl));
                viewHolder.tvShareButton.setText("下载海报");
                break;
            case "PICTURE":
                viewHolder.imageContainer.setVisibility(View.VISIBLE);
                viewHolder.flMaterialVideo.setVisibility(View.GONE);
                viewHolder.imageContainer.setBizType(1);
                viewHolder.imageContainer.setList(generateData(materialItem, thumUrl));
                viewHolder.tvShareButton.setText("一键分享");
                viewHolder.tvShareButton.setCompoundDrawables(null, null, null, null);
                break;
            // Any other item type is shown exactly like PICTURE.
            default:
                viewHolder.imageContainer.setVisibility(View.VISIBLE);
                viewHolder.flMaterialVideo.setVisibility(View.GONE);
                viewHolder.imageContainer.setBizType(1);
                viewHolder.imageContainer.setList(generateData(materialItem, thumUrl));
                viewHolder.tvShareButton.setText("一键分享");
                viewHolder.tvShareButton.setCompoundDrawables(null, null, null, null);
                break;
        }
    }

    /**
     * item and list must have the same size and order, as produced together by generateData. A
     * non-empty smallUrl makes the thumbnail entry the shared thumbnail URL, an empty one the full
     * picture URL. The origin entry is always the full picture URL.
     */
    private void generateThumbnailsAndOrigins(List<MaterialItem.BigSmallPicture> item, List<MultiImageData> list, List<String> result, List<String> origins) {
        for (int i = 0; i < item.size(); i++) {
            MaterialItem.BigSmallPicture picture = item.get(i);
            MultiImageData multiImageData = list.get(i);
            // Both branches add multiImageData.picture to origins, which generateData set to the
            // same URL as bigUrl.
            if (TextUtils.isEmpty(picture.smallUrl)) {
                result.add(picture.bigUrl);
                origins.add(multiImageData.picture);
            } else {
                result.add(picture.smallUrl);
                origins.add(multiImageData.picture);
            }
        }
    }

    /**
     * Looks up every normal-row view once, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ExpandTextView tvDesc;
        TextView tvCollapse;
        TextView tvCheckGoodsButton;
        MultiImageView imageContainer;
        FrameLayout flMaterialVideo;
        ImageView ivMaterialVideo;
        TextView tvShareButton;
        TextView tvPicSave;
        TextView tvMaterialHot;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvCollapse = itemView.findViewById(R.id.tv_collapse);
            tvCheckGoodsButton = itemView.findViewById(R.id.tv_check_goods);
            imageContainer = itemView.findViewById(R.id.image_container);
            flMaterialVideo = itemView.findViewById(R.id.material_fl_video);
            ivMaterialVideo = itemView.findViewById(R.id.iv_material_video);
            tvShareButton = itemView.findViewById(R.id.tv_button);
            tvPicSave = itemView.findViewById(R.id.material_tv_save_pics);
            tvMaterialHot = itemView.findViewById(R.id.tv_material_hot);

        }
    }

    /**
     * 解析redpills
     */
    private JsonObject handleRedpills(Object object) {
        // A null input gives an empty object, so every later get returns null and no tracking is
        // logged.
        if (object == null) {
            return new JsonObject();
        }
        // Serializing and parsing back turns any redpill object into a JsonObject; Gson throws
        // IllegalStateException if the result is not a JSON object.
        String redpills = new Gson().toJson(object);
        JsonParser parser = new JsonParser();
        return parser.parse(redpills).getAsJsonObject();
    }

    /**
     * 处理埋点
     */
    private void addRedpills(JsonElement element) {
        // Null means the item has no tracking entry for this action. Otherwise uttl, utrp and
        // extendFields are read as strings and logged with two fixed "1" arguments.
        if (element == null) {
            return;
        }
        JsonObject jsonObject = element.getAsJsonObject();
        StatisticsLogger.saveStatisticsPoint(jsonObject.get("uttl").getAsString(),
                "1",
                "1",
                jsonObject.get("utrp").getAsString(),
                jsonObject.get("extendFields").getAsString()
        );
    }

    /**
     * Example: five items plus valid ad data gives six rows; a null list with valid ad data gives
     * one banner row.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (list != null) size = list.size();
        return isAdDataValid() ? size + 1 : size;
    }

    /**
     * The ad data counts only when it is non-null and AdDataKt reports at least one row.
     */
    private boolean isAdDataValid() {
        if (mAdData == null) return false;
        return AdDataKt.getHasAtLeastOneRow(mAdData);
    }

    /**
     * Receives every navigation and pop window request from the rows and the banner.
     */
    public interface OnItemClickListener {

        /**
         * 查看关联链接
         */
        void navigator2CheckLink(String url);

        /**
         * position is the list index without the banner offset; isDownloadImage is true only from
         * the save button.
         */
        void showPopWindow(long id, int position, String itemType, boolean isDownloadImage);

        /**
         * 查看视频
         */
        void navigator2VideoPlayer(String url);

        void navigator2MaterialSet(String name, String tagId);
    }

    /**
     * Replaces any earlier listener; the row handlers read the field at click time, so the
     * listener in place at that moment is used.
     */
    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }


}
