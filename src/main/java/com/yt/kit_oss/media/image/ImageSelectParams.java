/*
 * Fluent, Parcelable option set for the image picker, so it can travel in ImageSelectorFragment's
 * argument bundle. ImageSelector's factories create it and open() hands it to the fragment. The
 * fragment later switches capture and count when a button is tapped. Several setters are
 * package-private, so outside callers change count, capture and object name only through the
 * factories and onlyCapture.
 */
package com.yt.kit_oss.media.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.yt.kit_oss.OssConfig;
import com.yt.kit_oss.oss.rx.OssSubscriber;

import java.util.List;

public class ImageSelectParams implements Parcelable {

    /**
     * Defaults: one image, upload and compress enabled, no capture-only mode, default bucket, and
     * no custom object path.
     */
    private int num = 1;
    private boolean autoUpload = true;
    private boolean isCompress = true;
    private boolean capture = false;
    private String pubBucketName = OssConfig.DEFAULT_PIC_BUCKET_NAME;
    private String objectName = null;

    /**
     * 图片选择个数
     */
    ImageSelectParams num(int num) {
        // Zero or negative counts become 1. There is no upper cap here; ImageSelector.multiple
        // applies the limit of 9.
        this.num = num <= 0 ? 1 : num;
        return this;
    }

    public int getNum() {
        return num;
    }

    /**
     * 图片选择完成后是否自动上传到阿里云 OSS
     *
     * @param autoUpload 是否自动上传
     */
    public ImageSelectParams autoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
        return this;
    }

    public boolean isAutoUpload() {
        return autoUpload;
    }


    /**
     * 图片选择完成后是否启动压缩，默认压缩
     */
    public ImageSelectParams compress(boolean isCompress) {
        this.isCompress = isCompress;
        return this;
    }

    public boolean isCompress() {
        return isCompress;
    }


    /**
     * 是否开启拍照功能
     */
    ImageSelectParams capture(boolean capture) {
        this.capture = capture;
        return this;
    }

    /**
     * capture(boolean)的别名方法
     */
    public ImageSelectParams onlyCapture(boolean capture) {
        // Public entry for the package-private capture setter; true makes the fragment hide the
        // gallery button and start the camera at once.
        return capture(capture);
    }

    public boolean isCapture() {
        return capture;
    }

    /**
     * 设置将图片上传到阿里云 OSS 的空间名
     */
    public ImageSelectParams pubBucketName(String pubBucketName) {
        // Null or empty names are ignored, keeping the previous bucket.
        if (TextUtils.isEmpty(pubBucketName)) return this;
        this.pubBucketName = pubBucketName;
        return this;
    }

    public String getPubBucketName() {
        return pubBucketName;
    }

    /**
     * 自定义上传路径和格式
     */
    ImageSelectParams objectName(String objectName) {
        // Null or empty values are ignored, so a null here leaves the default null (no custom
        // path).
        if (!TextUtils.isEmpty(objectName))
            this.objectName = objectName;
        return this;
    }

    public String getObjectName() {
        return objectName;
    }

    /**
     * Shows the picker dialog on the activity's support FragmentManager; the subscriber later
     * receives the resulting path list.
     */
    public void open(AppCompatActivity activity, OssSubscriber<List<String>> ossSubscriber) {
        ImageSelector.open(this, activity, ossSubscriber);
    }

    /*******************************
     * 实现 Parcelable 相关方法
     *****************************/

    public static final Creator<ImageSelectParams> CREATOR = new Creator<ImageSelectParams>() {
        @Override
        public ImageSelectParams createFromParcel(Parcel source) {
            return new ImageSelectParams(source);
        }

        @Override
        public ImageSelectParams[] newArray(int size) {
            return new ImageSelectParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the read order in the Parcel constructor; booleans are
        // written as bytes 1 and 0.
        dest.writeInt(this.num);
        dest.writeByte(this.autoUpload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCompress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.capture ? (byte) 1 : (byte) 0);
        dest.writeString(this.pubBucketName);
        dest.writeString(this.objectName);
    }

    /**
     * Public no-argument constructor used by the ImageSelector factories; all fields keep their
     * declared defaults.
     */
    public ImageSelectParams() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; any nonzero byte becomes
     * true.
     */
    protected ImageSelectParams(Parcel in) {
        this.num = in.readInt();
        this.autoUpload = in.readByte() != 0;
        this.isCompress = in.readByte() != 0;
        this.capture = in.readByte() != 0;
        this.pubBucketName = in.readString();
        this.objectName = in.readString();
    }

}
