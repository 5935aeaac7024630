/*
 * Uploads a local video for a web page and reports back by calling a named global JavaScript
 * function with a JSON string. upload first sends a start message (type 1), then subscribes to
 * MallVideoUploader and adds that subscription to the activity's compositeDisposable. Each final
 * outcome goes through uploadOk or uploadFailed, and both send a type 2 message. Progress events
 * are not sent to the page. If the activity's compositeDisposable is null, nothing is sent and
 * nothing is uploaded.
 */
package com.yt.mall.webview.oss.video

import com.yt.kit_oss.biz.mall.MallVideoUploader
import com.yt.kit_oss.media.video.VideoUploadedRes
import com.yt.kit_oss.oss.rx.ProgressOrResult
import com.yt.kit_oss.oss.upload.video.VideoUploaderException
import com.yt.mall.webview.WebViewContainerActivity
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

object MallH5VideoUploader {

    /**
     * Success sends the number 200 as "code". Failures send string codes such as "900001" or "-1".
     */
    private const val CODE_OK = 200

    /**
     * "type" tells the page whether a message marks the start (1) or the end (2) of an upload.
     */
    private const val TYPE_START_UPLOAD = 1
    private const val TYPE_FINISH_UPLOAD = 2

    fun upload(
        videoPath: String?,
        videoUploadH5Func: String?,
        videoType: Int = 3,
        act: WebViewContainerActivity?
    ) {
        // Without a path, an activity or a callback name, nothing is uploaded and the page gets no
        // message.
        if (videoPath.isNullOrBlank() || act == null) {
            return
        }
        if (videoUploadH5Func.isNullOrBlank()) {
            return
        }

        act.compositeDisposable?.run {
            val startUploadJson = JSONObject()
            try {
                startUploadJson.put("code", CODE_OK)
                startUploadJson.put("type", TYPE_START_UPLOAD)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // With a callback named onVideo, this runs window.onVideo('{"code":200,"type":1}').
            // The JSON holds only numbers, so it is inserted without escaping.
            act.invokeJsCallback("window.$videoUploadH5Func('${startUploadJson}')")

            add(MallVideoUploader.upload(act, videoPath, videoType)
                .subscribe(
                    { data: ProgressOrResult<VideoUploadedRes>? ->
                        when {
                            // A null emission is reported as a save failure with code 900001.
                            data == null -> uploadFailed(videoUploadH5Func, "900001", "视频保存出错了", act)
                            // Progress emissions are ignored, and only a final result reaches the
                            // page.
                            data.isProgress -> {
                            }
                            else -> {
                                val videoUploadedRes = data.result
                                if (videoUploadedRes == null) {
                                    uploadFailed(videoUploadH5Func, "900001", "视频保存出错了", act)
                                } else {
                                    Timber.e("保存视频成功:%s", videoUploadedRes.videoId)
                                    uploadOk(videoUploadH5Func, videoUploadedRes, act)
                                }
                            }
                        }

                    }, { err: Throwable? ->
                        var errorMsg = "上传失败请重试"
                        // These defaults apply to any error. A VideoUploaderException replaces
                        // each one only with a non-blank code or message, so a code of "" keeps
                        // "-1".
                        var errorCode = "-1"

                        if (err is VideoUploaderException) {
                            err.code?.run {
                                if (isNotBlank()) {
                                    errorCode = this
                                }
                            }
                            err.message?.run {
                                if (isNotBlank()) {
                                    errorMsg = this
                                }
                            }
                        }
                        uploadFailed(videoUploadH5Func, errorCode, errorMsg, act)
                    })
            )

        }
    }

    private fun uploadFailed(
        videoUploadH5Func: String,
        errorCode: String,
        errorMsg: String,
        activity: WebViewContainerActivity
    ) {
        val failedJson = JSONObject()
        try {
            failedJson.put("code", errorCode)
            failedJson.put("msg", errorMsg)
            failedJson.put("type", TYPE_FINISH_UPLOAD)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The JSON is escaped for a single-quoted JS string. Backslashes are doubled first, then
        // each quote gets a backslash, so it's becomes it\'s without the added backslash being
        // doubled again.
        activity.invokeJsCallback("window.$videoUploadH5Func('${failedJson.toString().replace("\\", "\\\\").replace("'", "\\'")}')")
    }

    private fun uploadOk(
        videoUploadH5Func: String,
        videoUploadedRes: VideoUploadedRes,
        activity: WebViewContainerActivity
    ) {
        val okJson = JSONObject()
        try {

            val dataJson = JSONObject()
            // The page receives the uploader's imageUrl under the key videoCoverUrl.
            dataJson.put("videoId", videoUploadedRes.videoId)
            dataJson.put("videoCoverUrl", videoUploadedRes.imageUrl)

            okJson.put("code", CODE_OK)
            okJson.put("data", dataJson)
            okJson.put("type", TYPE_FINISH_UPLOAD)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        activity.invokeJsCallback("window.$videoUploadH5Func('${okJson}')")
    }

}
