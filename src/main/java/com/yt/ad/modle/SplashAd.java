/*
 * Serializable record of one splash ad, passed between screens as an Intent extra or fragment
 * argument. It holds the online and locally saved paths for an image or video ad. getPicture and
 * getVideoPicture choose the high-definition or normal URL using the same screen test
 * AdPageActivity uses for its 0.59 ratio. localFileNotExist reports whether a local file path is
 * set at all. The nested types carry tracking names, ids and extra fields for the skip, click and
 * close actions.
 */
package com.yt.ad.modle;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.yt.mall.AppCoreRuntime;
import com.yt.utils.DisplayUtil;

import java.io.Serializable;

public class SplashAd implements Serializable {
    public long id;                                 // 广告id
    public long startTime;                          // 广告开始时间
    public long endTime;                            // 广告结束时间
    public long duration;                           // 广告停留时间
    private String picture;                         // 线上图片地址
    private String hdPicture;                       // 广告高清图
    public String linkUrl;                          // 广告跳转URL
    public String fileUrl;
    public String savedPath;                        // 广告本地文件地址
    public int fileType;                            // 1=>视频 其他=>图片
    public String fileEndUrl;                       // 视频封面在线图
    public String hdFileEndUrl;                     // 视频封面高清图，全面屏
    public String videoSavePath;                    // 广告视频本地地址
    public String videoPicSavePath;                 // 广告视频封面本地地址
    public AdRedPill redPill;


    /**
     * Needs AppCoreRuntime.context to be set before the call. Tall or very large screens get
     * hdPicture, for example 1080 × 2340 when 74dp is 222 px; other screens get picture, which may
     * be null if only one is filled.
     */
    public String getPicture() {
        WindowManager wm = (WindowManager) AppCoreRuntime.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        if (DisplayUtil.getDisplayHeight() - DisplayUtil.getDisplayWidth() * 1.0f / 0.59f >= DisplayUtil.dip2px(74)) {
            return hdPicture;
        } else if (displayMetrics.widthPixels >= 1440 && displayMetrics.heightPixels > 2560) {
            return hdPicture;
        } else {
            return picture;
        }

    }

    /**
     * Same screen test as getPicture, applied to the video cover URLs.
     */
    public String getVideoPicture() {
        WindowManager wm = (WindowManager) AppCoreRuntime.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        if (DisplayUtil.getDisplayHeight() - DisplayUtil.getDisplayWidth() * 1.0f / 0.59f >= DisplayUtil.dip2px(74)) {
            return hdFileEndUrl;
        } else if (displayMetrics.widthPixels >= 1440 && displayMetrics.heightPixels > 2560) {
            return hdFileEndUrl;
        } else {
            return fileEndUrl;
        }

    }

    /**
     * True only when both paths are empty, so one saved path is enough to show the ad, whatever
     * fileType is.
     */
    public boolean localFileNotExist() {
        return TextUtils.isEmpty(videoSavePath) && TextUtils.isEmpty(savedPath);
    }

    @Override
    public String toString() {
        // Lists only the identity, timing, picture and link fields, not the paths or tracking
        // data.
        return "{id:" + id + "\n" +
                " startTime:" + startTime + "\n" +
                " endTime:" + endTime + "\n" +
                " picture:" + picture + "\n" +
                " hdPicture:" + hdPicture + "\n" +
                " linkUrl:" + linkUrl + "}";
    }

    public static class AdRedPill implements Serializable {
        public AdClick skip;    // 跳过和倒计时
        public AdClick click;   // 点击
        public AdClick close;   // 关闭广告
    }

    /**
     * AdPageActivity uses uttl as the event name, utrp as the event id, and extendFields as the
     * extra fields.
     */
    public static class AdClick implements Serializable {
        public String redPillType;
        public String utrp;
        public String uttl;
        public String extendFields;
    }
}
