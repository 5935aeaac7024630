/*
 * Keeps a local cache of splash-ad media in an "ads" folder under the app's files directory and
 * picks which cached ad to show. updateAds gives each ad a save path built from the MD5 string of
 * its media URL, stores the list as JSON through SPUtil, deletes folder entries that no listed ad
 * owns, and then queues downloads. deleteExpiredAds and getMatchedAd later read that stored JSON
 * back, so the paths they compare against are the ones updateAds wrote. downloadAds derives paths
 * the same way, so a URL that stays in the list maps to the same file across updates.
 */
package com.yt.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yt.ad.modle.SplashAd;
import com.yt.mall.AppCoreRuntime;
import com.yt.transit.CommonDownloader;
import com.yt.transit.DownloadRequest;
import com.yt.util.BackgroundExecutor;
import com.yt.util.Logs;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdsUtils {

    /**
     * 更新广告
     */
    public static void updateAds(List<SplashAd> datas) {
        try {
            // The folder path is rebuilt the same way in every method here, and all cleanup and
            // lookup depend on these strings matching exactly.
            File adsDir = new File(AppCoreRuntime.context.getFilesDir().getAbsolutePath() + "/ads");
            for (SplashAd splashAd : datas) {
                // fileType 1 is handled as a video with a separate cover image, and every other
                // value as a single picture. A video ad with an empty fileUrl gets no paths at
                // all, so any of its files count as unowned in the pruning below.
                if (splashAd.fileType == 1) {
                    if (!TextUtils.isEmpty(splashAd.fileUrl)) {
                        //视频
                        String savePath = adsDir.getAbsolutePath() + File.separator + BinaryUtil.calculateMd5Str(splashAd.fileUrl.getBytes()) + ".mp4";
                        //图片
                        String imgSavePath = adsDir.getAbsolutePath() + File.separator + BinaryUtil.calculateMd5Str(splashAd.getVideoPicture().getBytes()) + ".jpg";
                        // Example: a video URL becomes "<ads dir>/<md5 of its bytes>.mp4" and its
                        // cover URL "<ads dir>/<md5>.jpg". The same URL always yields the same
                        // name, so an unchanged ad keeps pointing at its existing file.
                        splashAd.videoSavePath = savePath;
                        splashAd.videoPicSavePath = imgSavePath;
                    }
                } else {
                    if (!TextUtils.isEmpty(splashAd.getPicture())) {
                        String savePath = adsDir.getAbsolutePath() + File.separator + BinaryUtil.calculateMd5Str(splashAd.getPicture().getBytes()) + ".jpg";
                        splashAd.savedPath = savePath;
                    }
                }
            }
            // Paths are filled in before saving so the stored JSON carries them, and getMatchedAd
            // checks file existence using exactly these fields. If an exception is thrown earlier
            // in the loop, nothing is saved and nothing is downloaded.
            SPUtil.setAdDatas(new Gson().toJson(datas));
            // When the folder does not exist yet, pruning is skipped and downloadAds creates it.
            if (adsDir.isDirectory()) {
                final File[] files = adsDir.listFiles();
                // listFiles returns null on an I/O error. In either case there is nothing to
                // prune, so downloading starts straight away.
                if (files == null || files.length == 0) {
                    downloadAds(datas);
                    return;
                }
                Set<File> deleteSet = new LinkedHashSet<>();
                // A file is kept only if its absolute path equals a path recorded on some ad in
                // the new list. Files from an ad no longer listed, or from a changed URL, are
                // collected first and deleted after the scan.
                for (File file : files) {
                    String absPath = file.getAbsolutePath();
                    boolean needDelete = true;
                    for (SplashAd ad : datas) {
                        if (isFileOf(ad, absPath)) {
                            needDelete = false;
                            break;
                        }
                    }
                    if (needDelete) {
                        deleteSet.add(file);
                    }
                }
                for (File file : deleteSet) {
                    if (file.exists()) {
                        Log.e("AdUtils", "delete-expired ads: " + file.getAbsolutePath());
                        FileUtils.deleteFileOrFolderSilently(file);
                    }
                }
            }
            //删除后重新建立广告列表
            downloadAds(datas);
        } catch (Exception e) {
            // Errors go to the crash reporter and the log, and the caller gets no signal.
            HiCrashReport.postCatchedException(e);
            Logs.e("delete-ads-error: " + e.toString());
        }
    }

    /** A video ad (fileType 1) owns its video and cover files; any other ad its picture. */
    private static boolean isFileOf(SplashAd ad, String absPath) {
        // Exact string comparison, so a null saved path never matches anything.
        return ad.fileType == 1
                ? absPath.equals(ad.videoSavePath) || absPath.equals(ad.videoPicSavePath)
                : absPath.equals(ad.savedPath);
    }

    /**
     * 删除过期的广告
     */
    public static void deleteExpiredAds() {
        // Now is read once, so every file is judged against the same instant.
        long currentTime = System.currentTimeMillis();
        final String adsDatas = SPUtil.getAdDatas();
        // With no stored list, every cached file is deleted.
        if (TextUtils.isEmpty(adsDatas)) {
            deleteLocalAd();
            return;
        }
        try {
            List<SplashAd> datas = new Gson().fromJson(adsDatas, new TypeToken<List<SplashAd>>() {
            }.getType());
            if (datas == null) {
                // A list that parses to null is treated like no list, and the whole cache is
                // cleared.
                deleteLocalAd();
                return;
            }
            File adsDir = new File(AppCoreRuntime.context.getFilesDir().getAbsolutePath() + "/ads");
            if (!adsDir.exists()) {
                return;
            }
            if (adsDir.isDirectory()) {
                final File[] files = adsDir.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                // Unlike getMatchedAd, only the end time is checked, so files of ads that have not
                // started yet are kept. The stored JSON itself is left unchanged.
                Set<File> deleteSet = new LinkedHashSet<>();
                for (File file : files) {
                    String absPath = file.getAbsolutePath();
                    boolean needDelete = true;
                    for (SplashAd ad : datas) {
                        // A file survives only if it equals one of an ad's saved paths and that ad's
                        // endTime is still ahead. An endTime equal to now counts as expired.
                        if (isFileOf(ad, absPath) && (ad.endTime - currentTime > 0)) {
                            needDelete = false;
                            break;
                        }
                    }
                    if (needDelete) {
                        deleteSet.add(file);
                    }
                }
                for (File file : deleteSet) {
                    if (file.exists()) {
                        FileUtils.deleteFileOrFolderSilently(file);
                    }
                }

            }
        } catch (Exception e) {
            HiCrashReport.postCatchedException(e);
            Logs.e("request-ads-error: " + e.toString());
        }
    }

    /**
     * Deletes every entry of the ads folder on the calling thread, whatever the stored ad data
     * says. Failures are only logged.
     */
    public static void deleteLocalAd() {
        try {
            File adsDir = new File(AppCoreRuntime.context.getFilesDir().getAbsolutePath() + "/ads");
            if (!adsDir.exists()) {
                return;
            }
            if (adsDir.isDirectory()) {
                final File[] files = adsDir.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                for (File file : files) {
                    if (file.exists()) {
                        FileUtils.deleteFileOrFolderSilently(file);
                    }
                }
            }
        } catch (Exception e) {
            Logs.e("AdPageActivity", "delete_file_error: " + e.toString());
        }
    }

    public static void deleteLocalAsync() {
        // Same deletion as deleteLocalAd, but run on BackgroundExecutor, so the files may still
        // exist when this method returns.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File adsDir = new File(AppCoreRuntime.context.getFilesDir().getAbsolutePath() + "/ads");
                    if (!adsDir.exists()) {
                        return;
                    }
                    if (adsDir.isDirectory()) {
                        final File[] files = adsDir.listFiles();
                        if (files == null || files.length == 0) {
                            return;
                        }
                        for (File file : files) {
                            if (file.exists()) {
                                FileUtils.deleteFileOrFolderSilently(file);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logs.e("AdPageActivity", "delete_file_error: " + e.toString());
                }
            }
        });
    }

    /**
     * 下载新的广告
     */
    private static void downloadAds(List<SplashAd> datas) {
        // A null or empty list queues nothing and does not create the folder.
        if (datas == null || datas.size() == 0) {
            return;
        }
        Logs.e("Splash", "startDownload: " + System.currentTimeMillis());
        File adsDir = new File(AppCoreRuntime.context.getFilesDir().getAbsolutePath() + "/ads");
        if (!adsDir.exists()) {
            // The result of mkdirs is not checked, so a failure only shows up when downloads try
            // to write.
            adsDir.mkdirs();
        }
        for (SplashAd splashAd : datas) {
            if (splashAd.fileType == 1) {
                if (!TextUtils.isEmpty(splashAd.fileUrl)) {
                    //视频
                    String savePath = adsDir.getAbsolutePath() + File.separator + BinaryUtil.calculateMd5Str(splashAd.fileUrl.getBytes()) + ".mp4";
                    //图片
                    String imgSavePath = adsDir.getAbsolutePath() + File.separator + BinaryUtil.calculateMd5Str(splashAd.getVideoPicture().getBytes()) + ".jpg";
                    splashAd.videoSavePath = savePath;
                    splashAd.videoPicSavePath = imgSavePath;
                    // A video ad queues two requests, for the video and its cover, and a picture
                    // ad queues one. Every listed ad is queued on each call, with no check for a
                    // file already on disk.
                    CommonDownloader.getInsatnce().setDownloadRequest(createRequest(splashAd.fileUrl, savePath));
                    CommonDownloader.getInsatnce().setDownloadRequest(createRequest(splashAd.getVideoPicture(), imgSavePath));
                }
            } else {
                if (!TextUtils.isEmpty(splashAd.getPicture())) {
                    String savePath = adsDir.getAbsolutePath() + File.separator + BinaryUtil.calculateMd5Str(splashAd.getPicture().getBytes()) + ".jpg";
                    splashAd.savedPath = savePath;
                    CommonDownloader.getInsatnce().setDownloadRequest(createRequest(splashAd.getPicture(), savePath));
                }
            }
        }
    }


    /**
     * Bundles a URL and a target path into the request object that CommonDownloader accepts.
     */
    public static DownloadRequest createRequest(String downUrl, String savePath) {
        DownloadRequest model = new DownloadRequest();
        model.url = downUrl;
        model.savePath = savePath;
        return model;
    }


    /**
     * 展示获取新的广告
     */
    public static SplashAd getMatchedAd() {
        final String adsDatas = SPUtil.getAdDatas();
        if (!TextUtils.isEmpty(adsDatas)) {
            try {
                List<SplashAd> datas = JsonUtil.getGson().fromJson(adsDatas, new TypeToken<List<SplashAd>>() {
                }.getType());
                long currentTime = System.currentTimeMillis();
                // The first ad in stored order that qualifies is returned, so list order decides
                // priority.
                for (SplashAd splashAd : datas) {
                    long startDelt = currentTime - splashAd.startTime;
                    // The display window is startTime <= now < endTime. Example with startTime
                    // 1000 and endTime 2000: at now 1500, 500 >= 0 and 500 > 0, so the ad is
                    // shown; at now 2000, 0 > 0 is false, so it is not.
                    boolean display = startDelt >= 0 && splashAd.endTime - currentTime > 0;
                    if (display) {
                        // The media must already be on disk. A video ad is judged only by its
                        // video file, not by its cover.
                        if (splashAd.fileType == 1) {
                            display = !TextUtils.isEmpty(splashAd.videoSavePath) && (new File(splashAd.videoSavePath).exists());
                        } else {
                            display = !TextUtils.isEmpty(splashAd.savedPath) && (new File(splashAd.savedPath).exists());
                        }
                        if (display) {
                            return splashAd;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or scanning is logged, and the method falls through
                // to return null.
                Logs.e("Splash", "read_ad_error:" + e.toString());
            }
        }
        // Null means there is no stored data or no ad currently qualifies.
        return null;
    }
}
