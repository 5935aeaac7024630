/*
 * Downloads the falling-object images of a red-rain activity into a cache folder under the app
 * files directory and reports a single success flag through DownloadEnd. Each downloadRedImgs call
 * runs on a background executor with a fresh instance, so the counter and flags belong to one
 * batch. A cached file is named by the MD5 of its URL plus the extension. A download is written
 * with an underscore before the extension and renamed once complete, and getDrawableFromUrl reads
 * the final names back.
 */
package com.zalrerio.redrain;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.model.RedRain;
import com.yt.mall.base.model.RedRainActivity;
import com.yt.simple_network_lib.retrofit.config.MD5;
import com.yt.transit.CommonDownloader;
import com.yt.transit.DownloadRequest;
import com.yt.transit.DownloadResult;
import com.yt.transit.IDownloadRequestComplete;
import com.yt.util.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RedImgDownloadUtil {

    /**
     * Counts the images in this batch that are not yet accounted for; it is set before any
     * download starts, so callbacks can count it down.
     */
    private AtomicInteger downloadingCount;
    /**
     * Cleared by any failed download; this is the value passed to the callback when the count
     * reaches zero.
     */
    private volatile boolean isLoadSuccess = true;
    /**
     * Suffix under the files directory; getDrawableFromUrl builds the same path literally, so the
     * two must match.
     */
    private String cacheDir = "/redrain/";

    /**
     * Cleared by the first finish call, so later calls skip the callback.
     */
    private volatile boolean isNotFinished = true;

    private RedImgDownloadUtil() {
    }

    public static void downloadRedImgs(final RedRain redRain, final DownloadEnd downloadEnd) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RedImgDownloadUtil redImgDownloadUtil = new RedImgDownloadUtil();
                redImgDownloadUtil.downloadNavIcons(redRain, downloadEnd);
            }
        });
    }


    /**
     * Looks up an already downloaded image by its cache name: a URL ending in "/a.png" maps to the
     * MD5 of the URL followed by ".png". A URL with no dot makes substring(-1) throw, which
     * returns null like any other failure.
     */
    public static Drawable getDrawableFromUrl(String imgurl) {
        Drawable drawable = null;
        try {
            if (TextUtils.isEmpty(imgurl)) {
                return null;
            }
            String cacheDir = AppCoreRuntime.context.getFilesDir().getAbsolutePath() + "/redrain/";
            String fileName = MD5.getMd5(imgurl) + imgurl.substring(imgurl.lastIndexOf("."));
            drawable = Drawable.createFromPath(cacheDir + fileName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return drawable;
    }


    public void downloadNavIcons(RedRain redRain, DownloadEnd downloadEnd) {
        String cacheDir = AppCoreRuntime.context.getFilesDir().getAbsolutePath() + this.cacheDir;
        try {
            // A missing activity or an empty object list ends the batch at once with failure.
            if (redRain == null ||
                    redRain.smcRedbagRainActivityAppVO == null ||
                    redRain.smcRedbagRainActivityAppVO.smcRedbagRainFallingObjectAppVOList == null ||
                    redRain.smcRedbagRainActivityAppVO.smcRedbagRainFallingObjectAppVOList.isEmpty()) {
                finish(downloadEnd, false);
                return;
            }

            List<RedRainActivity.RedRainFallingObject> imgUrlList = redRain.smcRedbagRainActivityAppVO.smcRedbagRainFallingObjectAppVOList;
            // Stops at the first image that still needs fetching; if none does, the batch succeeds
            // without touching the folder.
            boolean allHasCached = true;
            for (RedRainActivity.RedRainFallingObject redRainFallingObjectAppVO : imgUrlList) {
                if (needsDownload(cacheDir, redRainFallingObjectAppVO.imageUrl)) {
                    allHasCached = false;
                    break;
                }
            }

            if (allHasCached) {
                finish(downloadEnd, true);
                return;
            }

            File cacheFile = new File(cacheDir);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            } else {
                File[] files = cacheFile.listFiles();
                // Pruning starts only at 25 or more files, and each file whose name before the
                // first dot matches no current URL's MD5 is deleted. A partial file "<md5>_.png"
                // is compared as "<md5>_".
                if (files != null && files.length >= 25) {
                    List<File> delFiles = new ArrayList<>();
                    for (File file : files) {
                        String s = file.getName().split("\\.")[0];
                        boolean fileHasDeleted = true;
                        for (RedRainActivity.RedRainFallingObject redRainFallingObjectAppVO : imgUrlList) {
                            if (s.equals(MD5.getMd5(redRainFallingObjectAppVO.imageUrl))) {
                                fileHasDeleted = false;
                                break;
                            }
                        }
                        if (fileHasDeleted) {
                            delFiles.add(file);
                        }
                    }
                    for (File delFile : delFiles) {
                        delFile.delete();
                    }
                }
            }
            // The counter covers every object, cached or not. Example: with three images and one
            // of them cached, the cached one takes the count to 2 in this loop, and the two
            // download callbacks take it to 0, which calls finish.
            downloadingCount = new AtomicInteger(imgUrlList.size());
            for (RedRainActivity.RedRainFallingObject redRainFallingObjectAppVO : imgUrlList) {
                String url = redRainFallingObjectAppVO.imageUrl;
                if (needsDownload(cacheDir, url)) {
                    // The underscore marks an unfinished file, as in "<md5>_.png", while
                    // isNotCached looks for "<md5>.png". A partial file therefore never counts as
                    // cached, and a stale one is deleted before the retry.
                    String savePath = cacheDir + MD5.getMd5(url) + "_" + url.substring(url.lastIndexOf("."));
                    File file = new File(savePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    downFile(url, savePath, downloadEnd);
                } else if (downloadingCount.decrementAndGet() == 0) {
                    finish(downloadEnd, isLoadSuccess);
                }
            }

        } catch (Exception e) {
            // On any exception the error is reported, every regular file in the cache folder is
            // removed, and failure is sent unless finish already ran.
            HiCrashReport.postCatchedException(new Throwable("RedImgDownload Exception", e));
            try {
                File file = new File(cacheDir);
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File f : files) {
                            if (f.isFile()) {
                                f.delete();
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            finish(downloadEnd, false);
        }
    }


    /** A URL without an extension has no file name to cache under, so it is skipped. */
    private boolean needsDownload(String cacheDir, String url) throws Exception {
        return !TextUtils.isEmpty(url) && url.contains(".") && isNotCached(cacheDir, url);
    }

    /**
     * Looks for the final cache name: the MD5 of the URL plus everything from its last dot.
     */
    private boolean isNotCached(String cacheDir, String url) throws Exception {
        String fileName = MD5.getMd5(url) + url.substring(url.lastIndexOf("."));
        File f = new File(cacheDir + fileName);
        return !f.exists();
    }

    /**
     * The first call decides the result; later calls, including download callbacks that arrive
     * after an early finish, do not reach the callback.
     */
    private void finish(DownloadEnd downloadEnd, boolean success) {
        if (isNotFinished && downloadEnd != null)
            downloadEnd.end(success);
        isNotFinished = false;
    }

    public interface DownloadEnd {
        void end(boolean success);
    }

    /**
     * Queues one download; its completion callback either renames the file or records the failure,
     * then counts down.
     */
    private void downFile(String imgUrl, String savePath, final DownloadEnd downloadEnd) {
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.url = imgUrl;
        downloadRequest.savePath = savePath;
        downloadRequest.requestComplete = new IDownloadRequestComplete() {
            @Override
            public void onRequestComplete(DownloadResult downloadResult) {
                if (downloadResult.downloadComplete) {
                    // Drop the "_" marker so the finished file gets its cached name
                    File file = new File(downloadResult.savePath);
                    // In "/x/<md5>_.png" the last underscore is the one added before the
                    // extension, so the new path is "/x/<md5>.png".
                    int index = downloadResult.savePath.lastIndexOf("_");
                    String newPath = downloadResult.savePath.substring(0, index)
                            + downloadResult.savePath.substring(index + 1, downloadResult.savePath.length());
                    file.renameTo(new File(newPath));
                } else {
                    // A failed image does not stop the others; the batch just ends with false once
                    // all of them are counted.
                    isLoadSuccess = false;
                }

                // Each completion, successful or not, takes one off the count, and the one that
                // reaches zero reports the batch.
                if (downloadingCount != null) {
                    if (downloadingCount.decrementAndGet() == 0) {
                        finish(downloadEnd, isLoadSuccess);
                    }
                }


            }
        };

        CommonDownloader.getInsatnce().setDownloadRequest(downloadRequest);
    }

}
