/*
 * Builds the storage paths (object keys) for images uploaded to OSS, while the BaseOss parent
 * handles the rest and gets the application context from this class. One shared instance is
 * created on first use of getInstance. Mall image keys join a fixed prefix, an optional catalog, a
 * generated name and ".jpg". Refund keys use the sub-order number and the current time in
 * milliseconds.
 */
package com.yt.mall.oss;

import android.content.Context;

import com.yt.kit_oss.OssUtil;
import com.yt.kit_oss.upload.file.BaseOss;
import com.yt.mall.AppCoreRuntime;
import com.yt.util.Logs;

import java.util.Calendar;

public class MallOssService extends BaseOss {
    private static final String MALL_APP_FILE_PATH = "mallApp/android/";

    @Override
    protected Context getApplicationContext() {
        return AppCoreRuntime.application;
    }

    /**
     * 获取实例
     *
     * @return MallOssService
     */
    public static MallOssService getInstance() {
        return MallOssServiceHolder.sInstance;
    }

    /**
     * Holder idiom: sInstance is built only when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class MallOssServiceHolder {
        private static MallOssService sInstance = new MallOssService();
    }

    /**
     * 文件名=mallApp/android/ + 生成的图片名 + .jpg
     *
     * @return OSS图片路径
     */
    public String getMallImageName() {
        String imgName = MALL_APP_FILE_PATH + OssUtil.generateImgName() + ".jpg";
        Logs.d(imgName);
        return imgName;
    }

    /**
     * 文件名=mallApp/android/ + 目录 + 生成的图片名 + .jpg
     *
     * @param catalog 目录
     * @return OSS图片路径
     */
    public String getMallImageName(String catalog) {
        // The catalog is joined with no separator, so it must carry its own trailing slash:
        // "goods/" gives "mallApp/android/goods/<generated>.jpg".
        String imgName = MALL_APP_FILE_PATH + catalog + OssUtil.generateImgName() + ".jpg";
        Logs.d(imgName);
        return imgName;
    }

    /**
     * 获得申请售后图片OSS地址
     *
     * @param subOrderNum 子订单编号
     * @return mallApp/refund/子订单编号/时间戳.jpg
     */
    public String getRefundImageName(String subOrderNum) {
        // For sub-order "A1" this yields "mallApp/refund/A1/<millis>.jpg", with millis taken from
        // the current clock. Unlike the mall keys, it is not logged.
        String imgName = "mallApp/refund/" + subOrderNum + "/" + Calendar.getInstance().getTimeInMillis() + ".jpg";
        return imgName;
    }

}
