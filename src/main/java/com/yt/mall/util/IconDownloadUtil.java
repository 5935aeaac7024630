/*
 * Keeps the bottom navigation's background image, per-item Lottie JSON and first-item icon cached
 * under the app's files/nav directory, driven by a BottomMenu and its dataVersion.
 * downloadNavIcons compares the menu with the JSON copy saved in SPUtil under "nav_menu_data",
 * clears the files when the version rises, then starts downloads only for files not yet on disk.
 * Each download writes a "_temp" file that downFile renames on success. The static isLoading flag
 * and downloadingCount counter are shared between the starting call and the download callbacks.
 * When the count reaches zero, postTabBarIconUpdate posts TabActivity.UpdateTabBarIcon on the main
 * thread.
 */
package com.yt.mall.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yt.mall.TabActivity;
import com.yt.mall.base.model.BottomMenu;
import com.yt.transit.CommonDownloader;
import com.yt.transit.DownloadRequest;
import com.yt.transit.DownloadResult;
import com.yt.transit.IDownloadRequestComplete;
import com.yt.util.Logs;
import com.yt.utils.JsonUtil;
import com.yt.utils.SPUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class IconDownloadUtil {
    public final static String SUFFIX_PNG = ".png";
    public final static String SUFFIX_JSON = ".json";
    /**
     * Inserted before the suffix of in-progress files; its five characters are what downFile cuts
     * off when renaming.
     */
    final static String TEMP = "_temp";

    /**
     * Set when a download starts and cleared in postTabBarIconUpdate; while it is true, a
     * valid-menu call returns before touching any files.
     */
    static volatile boolean isLoading = false;
    static AtomicInteger downloadingCount = null;

    public static void downloadNavIcons(Context context, BottomMenu menu) {
        // A null menu, or any item without a Lottie URL, wipes the saved record and the cached
        // files, so nothing from an older menu remains.
        if (null == menu || !isAllLottieValid(menu)) {
            String navData = "";
            SPUtil.putStringWithKey("nav_menu_data", navData);
            removeOldNavFiles(context);
            return;
        }
        if (isLoading) {
            return;
        }
        boolean NTD = true;
        String navFileDir = context.getFilesDir().getAbsolutePath() + "/nav/";
        File fileDir = new File(navFileDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String navRecord = SPUtil.getStringByKey("nav_menu_data", "");
        // dataVersion strings are parsed with Integer.valueOf. Example: saved "3", new "4" deletes
        // the files and proceeds; saved "4", new "4" keeps the files and fetches only missing
        // ones; saved "5", new "4" returns without changes.
        if (!TextUtils.isEmpty(navRecord)) {
            BottomMenu oldMenu = JsonUtil.jsonToBean(navRecord, BottomMenu.class);
            Integer navDataVersion = Integer.valueOf(menu.dataVersion);
            Integer oldDataVersion = Integer.valueOf(oldMenu.dataVersion);
            if (navDataVersion > oldDataVersion) {
                File[] files = fileDir.listFiles();
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
                NTD = true;
            } else {
                NTD = false;
            }
            if (navDataVersion.equals(oldDataVersion)) {
                NTD = true;
            }
        }
        if (!NTD) {
            return;
        }
        //记录改menu数据
        SPUtil.putStringWithKey("nav_menu_data", JsonUtil.objectToJson(menu));
        // Reset for each batch, holding one count until every download has been started. Every
        // started download increments it and every completion decrements it.
        downloadingCount = new AtomicInteger(1);

        // The background is optional; without backgroundPicPath no nav_bg file is fetched.
        if (menu.backgroundPicPath != null) {
            File bgFile = new File(navFileDir + "nav_bg" + SUFFIX_PNG);
            if (!bgFile.exists()) {
                isLoading = true;
                downloadingCount.incrementAndGet();
                downFile(menu.backgroundPicPath, navFileDir + "nav_bg" + TEMP + SUFFIX_PNG, SUFFIX_PNG);
                Logs.d("downloadingCount: " + downloadingCount.get());
            }
        }

        for (int n = 0; n < menu.appMenuDTOList.size(); n++) {
            BottomMenu.AppMenuDTOListBean bean = menu.appMenuDTOList.get(n);
            // Files are keyed by list index n, e.g. item 2's animation becomes nav_lottie_2.json,
            // downloaded first as nav_lottie_2_temp.json.
            File lottieFile = new File(navFileDir + "nav_lottie" + "_" + n + SUFFIX_JSON);
            if (!lottieFile.exists()) {
                isLoading = true;
                downloadingCount.incrementAndGet();
                downFile(bean.lottie, navFileDir + "nav_lottie" + "_" + n + TEMP + SUFFIX_JSON, SUFFIX_JSON);
                Logs.d("downloadingCount: " + downloadingCount.get());
            }

            // Only the first item's unselected picture is cached, as nav_icon_0.png.
            if (n == 0) {
                File unSelectImgFile = new File(navFileDir + "nav_icon" + "_" + n + SUFFIX_PNG);
                if (!unSelectImgFile.exists()) {
                    isLoading = true;
                    downloadingCount.incrementAndGet();
                    downFile(bean.unselectedPicPath, navFileDir + "nav_icon" + "_" + n + TEMP + SUFFIX_PNG, SUFFIX_PNG);
                    Logs.d("downloadingCount: " + downloadingCount.get());
                }
            }
        }
        // Releases the initial hold of one. If no download was started, isLoading is false and no
        // event is posted. If every download already finished, the callbacks only brought the
        // count down to one, so the drop to zero here posts the update.
        if (downloadingCount.decrementAndGet() <= 0 && isLoading) {
            postTabBarIconUpdate();
        }
    }

    /**
     * Subscribers receive the event on the main thread, whichever thread calls this.
     */
    private static void postTabBarIconUpdate() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new TabActivity.UpdateTabBarIcon());
            }
        });
        // Cleared on the calling thread right away, before the posted event runs, so a new batch
        // may begin in between.
        isLoading = false;
    }

    private static Boolean isAllLottieValid(BottomMenu menu) {
        // A null list counts as invalid.
        if (null == menu || null == menu.appMenuDTOList) {
            return false;
        }
        for (BottomMenu.AppMenuDTOListBean bean : menu.appMenuDTOList) {
            // One item with an empty lottie rejects the whole menu.
            if (null == bean.lottie || TextUtils.isEmpty(bean.lottie)) {
                return false;
            }
        }
        return true;
    }

    private static void removeOldNavFiles(Context context) {
        String navFileDir = context.getFilesDir().getAbsolutePath() + "/nav/";
        File fileDir = new File(navFileDir);
        try {
            // Only regular files are deleted; subdirectories and the nav directory itself remain.
            File[] files = fileDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void downFile(String downedUrl, String savePath, final String suffix) {
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.url = downedUrl;
        downloadRequest.savePath = savePath;
        downloadRequest.requestComplete = new IDownloadRequestComplete() {
            @Override
            public void onRequestComplete(DownloadResult result) {
                // On failure no rename happens, so the final file is still absent and a later call
                // downloads it again.
                if (result != null && result.downloadComplete) {
                    File file = new File(result.savePath);
                    // Example: ".../nav_bg_temp.png" with suffix ".png" loses 4 + 5 characters,
                    // leaving ".../nav_bg", and then ".png" is appended.
                    file.renameTo(new File(result.savePath.substring(0, result.savePath.length() - suffix.length() - 5) + suffix));
                }
                // Decremented whether or not the download succeeded, so failures still count
                // toward finishing the batch.
                int remaining = -1;
                if (null != downloadingCount) {
                    remaining = downloadingCount.decrementAndGet();
                }
                Logs.d("downloadingCount: " + (null != downloadingCount ? downloadingCount.get() : 0));
                if (null != downloadingCount && remaining <= 0) {
                    postTabBarIconUpdate();
                }
            }
        };
        CommonDownloader.getInsatnce().setDownloadRequest(downloadRequest);
    }

}
