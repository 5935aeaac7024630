/*
 * Static factories for ImageSelectParams (one image, an optional custom object path, or up to nine
 * images). They also provide the package-private path that ImageSelectParams.open uses to show
 * ImageSelectorFragment.
 */
package com.yt.kit_oss.media.image;

import androidx.appcompat.app.AppCompatActivity;

import com.yt.kit_oss.oss.rx.OssSubscriber;

import java.util.List;

/**
 * 图片选择器
 */
public class ImageSelector {

    public static ImageSelectParams single() {
        // Passing null leaves the object name at its default, since objectName ignores empty
        // input.
        return singleWithCustomPathAndName(null);
    }

    /**
     * 自定义上传到阿里云 OSS 的路径和文件名，但暂仅适用于单张图片上传
     *
     * @param pathAndName eg. pvt/front/user/{userId}/yt-users/avatar.jpg
     *                    开头不带斜杠，结尾加上图片格式（如 .jpg）
     */
    public static ImageSelectParams singleWithCustomPathAndName(String pathAndName) {
        ImageSelectParams params = new ImageSelectParams();
        params.num(1);
        params.objectName(pathAndName);
        return params;
    }

    /**
     * 最大限制 9 张图
     */
    public static ImageSelectParams multiple(int num) {
        // Clamps the count: multiple(12) gives 9, and multiple(0) or multiple(-3) gives 1.
        if (num > 9) num = 9;
        if (num <= 0) num = 1;
        ImageSelectParams params = new ImageSelectParams();
        params.num(num);
        return params;
    }

    /**
     * 通过显式调用 params.open(...) 触发
     */
    static void open(ImageSelectParams params, AppCompatActivity activity, OssSubscriber<List<String>> ossSubscriber) {
        ImageSelectorFragment fragment = ImageSelectorFragment.getInstance(params, ossSubscriber);
        // The simple class name serves as the fragment transaction tag.
        fragment.show(activity.getSupportFragmentManager(), ImageSelectorFragment.class.getSimpleName());
    }

}
