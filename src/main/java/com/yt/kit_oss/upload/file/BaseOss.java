/*
 * Compresses a list of local images and uploads them one by one on a background AsyncTask, then
 * reports the URLs in input order through an OssCallback on the UI thread. Subclasses only supply
 * the Context. The single-item and default-bucket overloads all lead into the four-argument
 * putObjects, which checks the lists before starting the task. A failure on any image stops the
 * rest and reports only an error message.
 */
package com.yt.kit_oss.upload.file;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.yt.kit_oss.OssUtil;
import com.yt.kit_oss.oss.upload.OssFileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 图片上传工具
 */
@Deprecated
public abstract class BaseOss {
    public BaseOss() {
    }

    /**
     * 异步方法 上传图片文件到服务器
     *
     * @param uploadFilePath 文件本地路径
     * @param objectName     上传文件到服务器的文件名
     * @param callback       回调
     */
    public void putObject(String objectName, String uploadFilePath, OssCallback callback) {
        // Uses a fixed default bucket name, the same one that the list overload uses.
        putObject("yangtuo", objectName, uploadFilePath, callback);
    }

    /**
     * Wraps the name and path into one-item lists so that a single upload path handles both cases.
     */
    public void putObject(String bucket, String objectName, String uploadFilePath, OssCallback callback) {
        ArrayList<String> objects = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        objects.add(objectName);
        paths.add(uploadFilePath);
        putObjects(bucket, objects, paths, callback);
    }

    /**
     * 异步方法 上传图片文件到服务器
     *
     * @param uploadFilePaths 文件本地路径
     * @param objectNames     上传文件到服务器的文件名
     * @param callback        回调
     */
    public void putObjects(List<String> objectNames, List<String> uploadFilePaths, OssCallback callback) {
        putObjects("yangtuo", objectNames, uploadFilePaths, callback);
    }

    private static class OssTaskRes {
        public boolean success;
        public String errorMsg;
        public List<String> urls;
    }

    public void putObjects(String bucket, List<String> objectNames, List<String> uploadFilePaths, OssCallback callback) {
        // Rejects an empty bucket, null or empty lists, and lists of different lengths by calling
        // onError at once without starting a task; two names with one path fail here.
        if (TextUtils.isEmpty(bucket) || objectNames == null || objectNames.isEmpty() || uploadFilePaths == null || uploadFilePaths.isEmpty()
                || objectNames.size() != uploadFilePaths.size()) {
            if (callback != null) callback.onError("参数错误");
            return;
        }
        // The arguments are untyped, and doInBackground casts them back by position, so the order
        // names, paths, context, bucket must stay in step.
        new OssTask(callback).execute(objectNames, uploadFilePaths, getApplicationContext(), bucket);
    }

    protected abstract Context getApplicationContext();

    /**
     * Static, so it holds no reference to the BaseOss instance; it keeps the callback only until
     * the result is delivered.
     */
    private static class OssTask extends AsyncTask<Object, Integer, OssTaskRes> {
        private OssCallback mCallback;

        public OssTask(OssCallback callback) {
            mCallback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mCallback != null) mCallback.onStart();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (mCallback != null) mCallback.onProgress(values[0]);
        }

        @Override
        protected void onPostExecute(OssTaskRes ossTaskRes) {
            super.onPostExecute(ossTaskRes);
            if (mCallback != null) {
                if (ossTaskRes.success) {
                    mCallback.onFinish(ossTaskRes.urls);
                } else {
                    mCallback.onError(ossTaskRes.errorMsg);
                }
            }
            // Dropping the callback after delivery lets it be collected even if the task object
            // stays alive.
            mCallback = null;
        }

        @Override
        protected OssTaskRes doInBackground(Object... objects) {
            OssTaskRes res = new OssTaskRes();
            try {
                List<String> objectNames = (List<String>) objects[0];
                List<String> uploadFilePaths = (List<String>) objects[1];
                Context context = (Context) objects[2];
                String bucket = (String) objects[3];
                int size = objectNames.size();
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    String objectName = objectNames.get(i);
                    String uploadFilePath = uploadFilePaths.get(i);
                    //压缩
                    File file = Luban.with(context).load(new File(uploadFilePath)).get(uploadFilePath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes only the bounds, which fills outWidth and outHeight without loading
                    // pixels, so the size can go into the object name.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                    // The upload is synchronous, so images go one at a time and each URL lands at
                    // the same index as its input.
                    String url = OssFileUploader.uploadSync(context, file, bucket, OssUtil.addWidthHeightToImageName(objectName, file.getAbsolutePath(), options.outWidth, options.outHeight));
                    urls.add(url);
                }
                res.urls = urls;
                res.success = true;
                res.errorMsg = "";
            } catch (Throwable e) {
                res.success = false;
                res.errorMsg = ("文件上传出错:" + e.getMessage());
            }
            return res;
        }
    }
}
