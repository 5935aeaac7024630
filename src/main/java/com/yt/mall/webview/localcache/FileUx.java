/*
 * Static file helpers for a local H5 resource cache: zip extraction, recursive deletion, copying
 * from assets and a remote MD5 lookup. checkCacheUpdate ties them together on a background thread.
 * It compares the remote content-md5 header with the value stored under the config's key. When
 * they differ, it downloads the zip to a .tmp path, renames it and extracts it under
 * files/h5projects with unZip2, then stores the new MD5 and notifies the listener on the main
 * thread. A missing remote resource or a failed extraction deletes the local copy, clears the
 * stored MD5 and reports mainurl.
 */
package com.yt.mall.webview.localcache;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yt.mall.AppCoreRuntime;
import com.yt.mall.webview.localcache.config.BaseCacheConfig;
import com.yt.transit.CommonDownloader;
import com.yt.transit.DownloadRequest;
import com.yt.util.BackgroundExecutor;
import com.yt.utils.OkHttpHelper;
import com.yt.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FileUx {

    /**
     * 解压zip文件
     *
     * @param zipfile 需要解压的压缩文件
     * @param destDir 解压目录
     * @param passwd  压缩文件加密时使用的密码
     * @throws ZipException
     */
    public static void unZip(File zipfile, String destDir, final String passwd) throws ZipException {

        ZipFile zFile = new ZipFile(zipfile);
        if (!zFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法，可能已经损坏！");
        }
        File file = new File(destDir);
        if (file.isDirectory() && !file.exists()) {
            file.mkdirs();
        }
        // The password is applied only to encrypted archives, so passwd must be non-null whenever
        // the zip is encrypted.
        if (zFile.isEncrypted()) {
            zFile.setPassword(passwd.toCharArray());
        }
        zFile.extractAll(destDir);

    }


    /**
     * 解压zip文件
     *
     * @param zipfile     需要解压的压缩文件
     * @param destDir     解压目录
     * @param destFileDir 文件夹名称需要跟.zip一致
     * @throws ZipException
     */
    public static void unZip2(File zipfile, String destDir, String destFileDir) throws ZipException {
        ZipFile zFile = new ZipFile(zipfile);
        //验证zip文件
        if (!zFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法，可能已经损坏！");
        }

        File file = new File(destDir);
        //如果是文件夹且不存在则创建
        if (file.isDirectory() && !file.exists()) {
            file.mkdirs();
        }

        //text.zip--，如果里面包含一个text/a.html 和一个text/b.html ，那么系统会拿解压出来的第一个文件的父级文件夹名称
        List<FileHeader> fileHeaders = zFile.getFileHeaders();
        // An empty archive returns before anything is deleted, so an existing target folder is
        // kept.
        if (fileHeaders == null || fileHeaders.size() < 1) {
            return;
        }


        // Only the first entry's name is taken as the top-level folder, which assumes every entry
        // shares it.
        FileHeader fileHeader = fileHeaders.get(0);
        // 文件名可能有/ 也可能没有
        String oldFileName = fileHeader.getFileName();


        //已经存在文件夹 或 文件，删除
        File relFile = new File(destDir + destFileDir);
        // The target is removed before extraction so files from an older version cannot mix with
        // the new ones. destDir must end with a separator because the paths are built by plain
        // concatenation.
        deleteFile(relFile);

        //解压zip文件
        zFile.extractAll(destDir);

        //文件夹 与外层名称不一致则重命名
        if (!destFileDir.equals(oldFileName)) {
            File oldFile = new File(destDir + oldFileName);
            oldFile.renameTo(new File(destDir + destFileDir)); // 文件夹重命名 destDir + destFileDir
        }
    }

    /**
     * 删除文件 或 目录
     *
     * @param file 目录
     */
    public static void deleteFile(File file) {
        // A null or missing file is a no-op. Children are deleted depth-first, so each directory
        // is empty by the time it is deleted.
        if (file == null || !file.exists())
            return;
        //删除目录下的所有文件
        if (file.isDirectory()) {
            int num = 0;
            // listFiles can return null, which is treated as having no children.
            File[] files = file.listFiles();
            if (files != null)
                num = files.length;
            for (int i = 0; i < num; i++) {
                deleteFile(files[i]);
            }
        }
        //删除目录
        file.delete();
    }

    /**
     * 获取远程文件的MD5
     *
     * @param downloadurl
     * @return
     */
    public static String getRemoteFileMd5(String downloadurl) {
        // A HEAD request fetches only headers; no file body is downloaded.
        Request request = new Request.Builder().url(downloadurl).head().build();
        Call call = OkHttpHelper.getInstance().createCall(request);
        try (Response response = call.execute()) {
            // The result has three states: "" for a 404 or a missing header, null for an
            // IOException, otherwise the header value. checkCacheUpdate keeps the cache on null
            // and deletes it on "".
            if (response.code() == 404) {
                return "";
            }
            return response.header("content-md5", "");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从assets中复制文件或文件夹到指定的文件目录下面,
     * @param context
     * @param assetsFileDir assets文件目录 允许为空，为空或 "/" 时表示assets根目录
     * @param releaseFileDir  文件复制到Android手机文件夹的路径
     */
    public static void copyAssetsToFileDir(Context context, String assetsFileDir, String releaseFileDir) {

        if (TextUtils.isEmpty(releaseFileDir)) {return;}

        // 去掉多余的 文件夹去符号
        if (releaseFileDir.endsWith("/")) {
            releaseFileDir = releaseFileDir.substring(0, releaseFileDir.length() - 1);
        }
        // Paths are normalized. Empty or "/" means the assets root "". A trailing slash is
        // dropped, so "h5/" becomes "h5", just as "/data/x/" became "/data/x" above.
        if (TextUtils.isEmpty(assetsFileDir) || "/".equals(assetsFileDir)) {
            assetsFileDir = "";
        } else if (assetsFileDir.endsWith("/")) {
            assetsFileDir = assetsFileDir.substring(0, assetsFileDir.length() - 1);
        }



        AssetManager assetManager = context.getAssets();

        try {
            //获取assets指定目录下所有文件和目录名
            String[] fileNames = assetManager.list(assetsFileDir);
            if (fileNames != null && fileNames.length > 0) {
                //如果是目录
                for (String fileName : fileNames) {
                    if (!TextUtils.isEmpty(assetsFileDir)) {//如果是目录则递归查找文件名
                        fileName = assetsFileDir + File.separator + fileName;
                    }
                    String[] childNames = assetManager.list(fileName);
                    // An asset name that lists children is treated as a directory. Anything else
                    // is opened as a file.
                    if (!TextUtils.isEmpty(fileName) && childNames != null && childNames.length > 0) { //判断是目录还是文件
                        checkFolderExists(releaseFileDir + File.separator + fileName);
                        // The full asset path is passed on while releaseFileDir stays the same, so
                        // the output mirrors the asset tree: asset h5/js/a.js is written to
                        // releaseFileDir/h5/js/a.js.
                        copyAssetsToFileDir(context, fileName, releaseFileDir);
                    } else {                 //如果是文件

                        InputStream is = assetManager.open(fileName);

                        writeFile(releaseFileDir + File.separator + fileName, is);
                    }
                }
            } else {                        //如果是文件,则直接转成文件
                // When the listing is empty, assetsFileDir itself is copied as a single file.
                InputStream is = assetManager.open(assetsFileDir);
                writeFile(releaseFileDir + File.separator + assetsFileDir, is);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed: the remaining entries are not copied, and
            // the caller gets no signal.
            e.printStackTrace();
        }

    }


    /**
     * 将assets 文件拷贝到Android 手机磁盘上
     * @param assetsFilePath assets文件路径
     * @param releaseFileDir Android手机文件夹的路径
     * @throws IOException
     */
    public static void copyAssetsFileToFileDir(String assetsFilePath, String releaseFileDir) throws IOException {
        // releaseFileDir is used as the full destination file path, not a folder.
        if (TextUtils.isEmpty(releaseFileDir) || TextUtils.isEmpty(assetsFilePath)) {return;}
        writeFile(assetsFilePath, releaseFileDir);
    }

    /**
     * 将输入流中的数据保存至文件
     *
     * @param fileName
     * @param fis      输入流
     * @throws IOException
     */
    private static void writeFile(String fileName, InputStream fis) throws IOException {
        // Closes the stream it was given, so callers hand over ownership of fis.
        try (InputStream in = fis; FileOutputStream fos = new FileOutputStream(fileName)) {
            byte[] buffer = new byte[1024];
            int n = 0;
            while ((n = in.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
            fos.flush();
        }
    }


    /**
     * 将assets指定的文件复制到目标路径
     *
     * @param assetsFilePath 复制的指定assets文件路径
     * @param releaseFileDir 复制的目标文件夹路径（可以是一个带文件名的路径）
     * @throws IOException
     */
    private static void writeFile(String assetsFilePath, String releaseFileDir) throws IOException {
        // Reads assets through AppCoreRuntime.context rather than a passed-in context.
        try (InputStream is = AppCoreRuntime.context.getAssets().open(assetsFilePath);
             FileOutputStream fos = new FileOutputStream(releaseFileDir)) {
            byte[] buffer = new byte[1024];
            int n = 0;
            while ((n = is.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
            fos.flush();
        }
    }

    /**
     * 检查指定的文件路径是否存在，不存在则创建
     * @param fileDir 文件夹路径
     */
    private static void checkFolderExists(String fileDir) {
        File file = new File(fileDir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }


    /**
     * 跟新即时更新的缓存
     *
     * @param cacheConfig     缓存配置
     * @param mainurl         主文件
     * @param oldFilePathDir  旧的路径
     * @param downloadurl     下载路径
     * @param cacheDir        缓存目录
     * @param cacheUpdateListener 跟新成功回调接口
     */
    public static void checkCacheUpdate(final BaseCacheConfig cacheConfig, final String mainurl,
                                        final String oldFilePathDir, final String downloadurl,
                                        final String cacheDir, final CacheUpdateListener cacheUpdateListener) {

        // The whole check runs in the background because getRemoteFileMd5 blocks on execute().
        BackgroundExecutor.execute(() -> {
            String remoteMd5 = FileUx.getRemoteFileMd5(downloadurl);
            if (remoteMd5 == null) { // 网络请求失败，保留本地缓存
                return;
            }

            // An empty result means no remote resource. The old directory is deleted, the stored
            // MD5 is cleared and the listener gets mainurl.
            if (TextUtils.isEmpty(remoteMd5)) {//无后台资源，删除本地缓存
                File oldFile = new File(oldFilePathDir);
                if (oldFile.exists()) {
                    FileUx.deleteFile(oldFile);
                }
                if (cacheUpdateListener != null) {
                    new Handler(Looper.getMainLooper()).post(() -> cacheUpdateListener.cacheUpdated(mainurl));
                }
                SPUtil.putStringWithKey(cacheConfig.getMd5Key(), "");
                return;
            }
            String locolmd5 = SPUtil.getStringByKey(cacheConfig.getMd5Key(), "");
            if (remoteMd5.equals(locolmd5)) { // 本地已是最新版本
                return;
            }


            DownloadRequest request = new DownloadRequest();
            request.url = downloadurl;
            // 保存zip时文件路径目录
            request.savePath = AppCoreRuntime.context.getFilesDir() + File.separator + "h5projectstemp" + File.separator + cacheDir + ".zip.tmp";
            request.requestComplete = downloadResult -> {
                if (!downloadResult.downloadComplete) {
                    // An incomplete download changes nothing: the stored MD5 and the old cache
                    // stay as they were.
                    return;
                }
                File trueFile = new File(downloadResult.savePath);//xxx.zip.tmp
                // Drops the last four characters ".tmp", for example ".../shop.zip.tmp" becomes
                // ".../shop.zip".
                File tempFile = new File(downloadResult.savePath.substring(0, downloadResult.savePath.length() - 4));
                try {
                    trueFile.renameTo(tempFile);//xxx.zip
                    // The destination ends with a separator, as unZip2's concatenation requires,
                    // and the folder is named after cacheDir.
                    FileUx.unZip2(tempFile, AppCoreRuntime.context.getFilesDir() + File.separator + "h5projects" + File.separator, cacheDir);//h5project => /xxx

                    //缓存md5
                    SPUtil.putStringWithKey(cacheConfig.getMd5Key(), remoteMd5);

                    if (cacheUpdateListener != null) {
                        // Success passes null, whereas removal and failure pass mainurl.
                        new Handler(Looper.getMainLooper()).post(() -> cacheUpdateListener.cacheUpdated(null));
                    }
                    FileUx.deleteFile(tempFile); // 删除缓存文件
                } catch (Exception e) {
                    e.printStackTrace();
                    // Cleanup removes both temp files and the old folder and clears the MD5, so
                    // the next check downloads from scratch.
                    FileUx.deleteFile(trueFile);
                    FileUx.deleteFile(tempFile);
                    FileUx.deleteFile(new File(oldFilePathDir));
                    SPUtil.putStringWithKey(cacheConfig.getMd5Key(), "");
                    if (cacheUpdateListener != null) {
                        new Handler(Looper.getMainLooper()).post(() -> cacheUpdateListener.cacheUpdated(mainurl));
                    }
                }
            };
            // The download is handed to CommonDownloader, and requestComplete runs when it reports
            // a result.
            CommonDownloader.getInsatnce().setDownloadRequest(request);
        });

    }


}
