/*
 * Decides for each H5 project whether a WebView should load a locally unpacked copy instead of the
 * remote page. Subclasses supply the on/off switch, zip name, storage key, assets path, project
 * folder and remote zip address. wrapUrl combines these into a local path and hands them to
 * FileUx.checkCacheUpdate. getH5CacheConfigs lists the configured projects.
 */
package com.yt.mall.webview.localcache.config;

import android.os.Build;
import android.text.TextUtils;

import com.yt.mall.AppCoreRuntime;
import com.yt.mall.webview.localcache.CacheUpdateListener;
import com.yt.mall.webview.localcache.FileUx;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * h5 离线需求配置
 */
public abstract class BaseCacheConfig {
    //注意 文件夹是否一致，如果是，可能会出现项目文件夹 覆盖
    public static final String H5_DIR = "h5projects";
    public static final String H5_DOWNLOAD_DIR = "h5projectstemp";
    /**
     * This prefix is joined directly to an absolute file path, so the path's own leading slash
     * follows the port.
     */
    public static final String FILE_PREFIX = "http://localhost:8080";
    public static final String ASSETS_DIR = "h5zip";

    /**
     * 拼接的url、开启离线需要
     */
    public String wrapUrl(String url, CacheUpdateListener listener) {
        //先判断系统，5.0 及以上才处理
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            // An empty url or a disabled project passes through unchanged; below API 21 the outer
            // check also returns the input as it is.
            if (!TextUtils.isEmpty(url) && isLocalCacheEnable()) {
                //拼接 filesdir + h5projects + 项目文件夹
                File filesDir = AppCoreRuntime.context.getFilesDir();
                StringBuilder dirPath = new StringBuilder(filesDir.getAbsolutePath())
                        .append(File.separator)
                        .append(H5_DIR)
                        .append(File.separator)
                        .append(getProjectDir());
                //判断文件夹对应的 index存不存在
                String localIndexSting = dirPath.toString() + "/index.html";
                File indexFile = new File(localIndexSting);
                if (indexFile.exists()) {
                    //如果存在则再次进入后台判断是否需要升级
                    FileUx.checkCacheUpdate(this, url, dirPath.toString(), getRemoteZipUrl(), getProjectDir(), listener);
                    //直接返回对应的localhost + 文件路径
                    url = FILE_PREFIX + localIndexSting;
                } else {
                    //如果没有存在 直接进入后台，判断时候 走下载 ，在线流程
                    FileUx.checkCacheUpdate(this, url, dirPath.toString(), getRemoteZipUrl(), getProjectDir(), null);
                }
            }
        }
        return url;
    }



    /**
     * 是否需要本地离线 .....比如通过服务端配置开关
     */
    abstract boolean isLocalCacheEnable();


    /**
     * 本地zip名字 .zip包名字
     */
    public abstract String getZipName();


    /**
     * 记录zip包 对应的md5值sp key,存值的
     * 只需保持唯一性就行
     */
    public abstract String getMd5Key();


    /**
     * 本地zip包的assets路径
     */
    public abstract String getAssetsFilePath();


    /**
     * h5 文件夹路径
     */
    abstract String getProjectDir();

    /**
     * 远程地址
     */
    abstract String getRemoteZipUrl();




    //获取 h5 离线配置列表
    public static List<BaseCacheConfig> getH5CacheConfigs() {
        // A new list is built on each call and holds one DetailWebCacheConfig.
        List<BaseCacheConfig> result = new ArrayList<>();
        result.add(new DetailWebCacheConfig());
        return result;
    }
}
