/*
 * Renders a card that combines a video with a flash-buy grid, from a JSON source with three
 * components. setData turns the source into two adapter rows: a title row built from component 0
 * and bound by field mapping in layout(), and a card row that keeps the raw source JSON for
 * ViewHolder. ViewHolder.bindView parses that JSON again. It puts component 1's first entry on the
 * large picture, the title texts and the video player, and component 2's first four entries on the
 * small pictures. Video plays only on Wi-Fi, and the large picture is hidden while video frames
 * show and shown again when playback stops or fails.
 */
package com.yt.mall.home.template.newt;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.image.imageloader.ImageLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.util.TraceCarrier;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.common.recyadapter.LayoutRender;
import com.yt.mall.common.recyadapter.RecyItem;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.common.recyadapter.VHolder;
import com.yt.mall.home.HomeActivity;
import com.yt.mall.home.R;
import com.yt.mall.home.model.CommonItemInfo;
import com.yt.mall.home.model.FloorInfo;
import com.yt.mall.home.model.RecyItemData;
import com.yt.mall.home.template.BaseTemplate;
import com.yt.mall.home.videoplayer.MyTextureView;
import com.yt.util.NetworkUtil;
import com.yt.utils.JsonUtil;
import com.yt.utils.image.MakeImageUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Card 视频 闪购组合
 */
public class VideoFlashBuyCardT extends BaseTemplate {
    public static final int itemLayout = R.layout.template_recy_card_five_item;

    public static void setData(SimpleGridAdapter.DataBuilder dataBuilder, JsonElement source, FloorInfo floorInfo) {
        // Three components are required because component 0 feeds the title row and components 1
        // and 2 are read by index in bindView.
        if (!verifyData(source, floorInfo, 3)) {
            return;
        }
        JsonElement title = source.getAsJsonObject().get(floorInfo.components.get(0).id);

        // A missing or JSON-null title stops here, so neither the title row nor the card row is
        // added.
        if (title == null || title.isJsonNull()) {
            return;
        }
        // Only the first entry of the title array becomes the title row's item, so the array must
        // be non-empty for get(0).
        CommonItemInfo commonItemInfo = JsonUtil.jsonToBean(title.getAsJsonArray().get(0).toString(), CommonItemInfo.class);
        dataBuilder.addRecyItem(R.layout.template_recy_title_item, commonItemInfo, 12);

        RecyItemData recyItemData = new RecyItemData();
        recyItemData.components = floorInfo.components;
        recyItemData.value = source.toString();
        // The card row keeps the whole source as a string, to be parsed again in bindView.
        dataBuilder.addRecyItem(itemLayout, recyItemData, 12);
    }

    public static LayoutRender layout() {
        // Configures both row layouts. The title row copies titleName and voSubTitle into
        // R.id.title and R.id.sub_title by position, with the viewBinder only attaching the item's
        // trace tag. The card row uses ViewHolder.
        return layoutBuilder -> layoutBuilder
                .itemlayout(R.layout.template_recy_title_item)
                .from("titleName", "voSubTitle")
                .viewBinder((v, item, key) -> {
                    if (item instanceof CommonItemInfo) {
                        CommonItemInfo commonItemInfo = (CommonItemInfo) item;
                        TraceCarrier.bindDataPairs(v, commonItemInfo.getTraceTag());
                    }
                    return false;
                })
                .to(R.id.title, R.id.sub_title)
                .itemlayout(itemLayout)
                .viewHolder(ViewHolder.class);
    }

    public static class ViewHolder extends VHolder {
        public ImageView[] pics;
        public TextView title;
        public TextView subtitle;
        View rootView;
        MyTextureView videoPlayer;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // Indexes 0 to 3 are the four small pictures filled by bindComponent3; index 4 is the
            // large picture under the video, filled by bindComponent2.
            pics = new ImageView[5];
            pics[0] = itemView.findViewById(R.id.home_pic_2);
            pics[1] = itemView.findViewById(R.id.home_pic_3);
            pics[2] = itemView.findViewById(R.id.home_pic_4);
            pics[3] = itemView.findViewById(R.id.home_pic_5);
            pics[4] = itemView.findViewById(R.id.home_pic_1);

            title = itemView.findViewById(R.id.home_title_1);
            subtitle = itemView.findViewById(R.id.home_sub_title_1);

            videoPlayer = itemView.findViewById(R.id.home_video_player);
            Context context = videoPlayer.getContext();
            // The player is handed to the host only when the context is the home activity.
            if (context instanceof HomeActivity) {
                ((HomeActivity) context).setSimplePlayer(videoPlayer);
            }

            // One listener serves the video player and all five pictures, and each of them gets a
            // CommonItemInfo tag during binding.
            ItemClickListener listener = new ItemClickListener();
            videoPlayer.setOnClickListener(listener);

            for (ImageView pic : pics) {
                pic.setOnClickListener(listener);
            }
        }

        @Override
        public void bindView(RecyItem items) {
            RecyItemData recyItemData = (RecyItemData) items;
            if (!TextUtils.isEmpty(recyItemData.value)) {
                JsonObject tempElement = JsonUtil.jsonToBean(recyItemData.value, JsonObject.class);
                if (tempElement != null) {
                    // Component 0 is skipped here because setData already rendered it as the
                    // separate title row.
                    bindComponent2(tempElement.get(recyItemData.components.get(1).id), recyItemData);
                    bindComponent3(tempElement.get(recyItemData.components.get(2).id), recyItemData);
                }
            }
        }

        private void bindComponent2(JsonElement tempElement, RecyItemData recyItemData) {
            if (tempElement == null) {// 闪购数据为空
                return;
            }

            CommonItemInfo commonItemInfo;
            JsonArray array = tempElement.getAsJsonArray();
            if (array.size() <= 0) {// 闪购 数组 个数为0
                return;
            }
            // Only the first flash-buy entry is shown. A null element or a null parse result
            // leaves every view unchanged.
            JsonElement element = array.get(0);
            if (element != null && (commonItemInfo = recyItemData.jsonToBeanWithCache(element.toString(), CommonItemInfo.class)) != null) {
                ImageLoader.load(pics[4], MakeImageUtil.convertWebp(commonItemInfo.imageUrl, null));
                title.setText(commonItemInfo.titleName);
                renderTextViewTxtColor(title, commonItemInfo.fontColor, null);
                subtitle.setText(commonItemInfo.subTitle);
                renderTextViewTxtColor(subtitle, commonItemInfo.subFontColor, null);
                // Wi-Fi is checked on every bind. When connected, a new listener is set and
                // videoUrl is played; otherwise stopPlay stops the player.
                if (NetworkUtil.isWifiConnected(AppCoreRuntime.context)) {
                    videoPlayer.setVideoListener(new MyTextureView.VideoListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The cover picture is hidden once the player is prepared or draws a
                            // frame, so the video shows through.
                            pics[4].setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onFrameAvailable() {
                            pics[4].setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onVideoStopped() {
                            // Stop and error both make the cover picture visible again, so the
                            // still image shows in place of the video.
                            pics[4].setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            pics[4].setVisibility(View.VISIBLE);
                        }
                    });
                    videoPlayer.playVideo(commonItemInfo.videoUrl);
                } else {
                    stopPlay(videoPlayer);
                }
                // The picture and the player carry the same item, so a click on either reaches the
                // listener with the same data.
                pics[4].setTag(commonItemInfo);
                videoPlayer.setTag(commonItemInfo);
                TraceCarrier.bindDataPairs(pics[4], commonItemInfo.getTraceTag());
                TraceCarrier.bindDataPairs(videoPlayer, commonItemInfo.getTraceTag());
            }
        }

        private void bindComponent3(JsonElement tempElement, RecyItemData recyItemData) {
            if (tempElement != null) {
                Type type = new TypeToken<ArrayList<CommonItemInfo>>() {}.getType();
                List<CommonItemInfo> commonItemInfos = recyItemData.jsonToListWithCache(tempElement.toString(), type);
                if (commonItemInfos != null) {
                    CommonItemInfo commonItemInfo;
                    // At most four entries are bound; with fewer, the remaining small pictures are
                    // not touched in this call. Unlike the large picture, these get no title or
                    // subtitle text.
                    for (int j = 0; j < commonItemInfos.size() && j < 4; j++) {
                        commonItemInfo = commonItemInfos.get(j);
                        ImageLoader.load(pics[j], MakeImageUtil.convertWebp(commonItemInfo.imageUrl, null));
                        pics[j].setTag(commonItemInfo);
                        TraceCarrier.bindDataPairs(pics[j], commonItemInfo.getTraceTag());
                    }
                }
            }
        }

        /**
         * Public wrapper around stopVideo, called from bindComponent2 when Wi-Fi is not connected.
         */
        public void stopPlay(MyTextureView videoPlayer) {
            videoPlayer.stopVideo();
        }
    }
}
