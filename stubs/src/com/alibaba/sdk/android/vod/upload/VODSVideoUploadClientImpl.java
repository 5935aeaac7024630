// Stand-in for the Aliyun VOD short-video upload SDK (not served by Maven Central). Its VOD service is the backend
// stand-in, reached through the app's environment setting (EnvHelper): with the STS credential the app got, the
// cover and then the video each get an upload address (vod/CreateUploadImage, vod/CreateUploadVideo: an OSS form
// signature) and are posted there as the app's image upload posts a picture; the callback gets the video id and the
// cover's address, or the service's refusal.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yt.env.EnvHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VODSVideoUploadClientImpl {
    private final OkHttpClient http = new OkHttpClient();
    private volatile boolean cancelled;

    public VODSVideoUploadClientImpl(Context context) {
    }

    public void init() {
    }

    public void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        new Thread(() -> {
            try {
                File image = new File(info.getImagePath()), video = new File(info.getVideoPath());
                long total = image.length() + video.length();
                JsonObject cover = upload(info, "CreateUploadImage", image);
                callback.onUploadProgress(image.length(), total);
                JsonObject clip = upload(info, "CreateUploadVideo", video);
                callback.onUploadProgress(total, total);
                if (!cancelled) callback.onUploadSucceed(clip.get("videoId").getAsString(), cover.get("imageUrl").getAsString());
            } catch (IOException | RuntimeException e) {
                if (!cancelled) callback.onUploadFailed("UploadFailed", String.valueOf(e.getMessage()));
            }
        }, "vod-upload").start();
    }

    /** Asks the service for the file's upload address, then posts the file there; answers the address's data. */
    private JsonObject upload(VodSessionCreateInfo info, String action, File file) throws IOException {
        RequestBody ask = new FormBody.Builder().add("AccessKeyId", info.getAccessKeyId())
                .add("SecurityToken", info.getSecurityToken()).add("FileName", file.getName()).build();
        JsonObject answer;
        try (Response res = http.newCall(new Request.Builder()
                .url(EnvHelper.getInstance().getEnvUtil().getBaseUrl() + "vod/" + action).post(ask).build()).execute()) {
            answer = JsonParser.parseString(res.body().string()).getAsJsonObject();
        }
        if (!answer.get("success").getAsBoolean()) throw new IOException(answer.get("message").getAsString());
        JsonObject sign = answer.getAsJsonObject("data");
        String key = sign.get("objectName").getAsString();
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("policy", sign.get("policy").getAsString())
                .addFormDataPart("OSSAccessKeyId", sign.get("accessKeyId").getAsString())
                .addFormDataPart("success_action_status", "200")
                .addFormDataPart("Signature", sign.get("signature").getAsString())
                .addFormDataPart("file", key, RequestBody.create(MediaType.parse(sign.get("contentType").getAsString()), file))
                .build();
        try (Response res = http.newCall(new Request.Builder().url(sign.get("host").getAsString()).post(form).build()).execute()) {
            if (res.code() != 200) throw new IOException("OSS " + res.code() + " " + res.body().string());
        }
        return sign;
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
    }
}
