/*
 * Uploads a file to OSS synchronously in two stages. It first builds signing parameters with
 * OssSignParams and asks the backend, through HopReq, for a ServerSignature. It then posts a
 * multipart form carrying that signature's fields to the signature's host. It returns the signed
 * objectName on HTTP 200 and throws RuntimeException when signing fails or when both upload
 * attempts fail.
 */
package com.yt.kit_oss.oss.upload

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.yt.kit_rxhttp.http.req.HopReq
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * @desc 图片上传
 */
object OssFileUploader {

    /**
     * @desc 同步上传oss，失败最多尝试2次
     */
    @Throws(RuntimeException::class)
    @JvmStatic
    fun uploadSync(
        context: Context, file: File,
        bucket: String = "yangtuo", objectName: String? = null
    ): String {
        val params =
            OssSignParams.createParams(context = context, file = file, bucket = bucket, objectName = objectName)
        val resp = HopReq.createReq().api("1.0.1/zalrerio.base.alita.doc.OssObjectWebApi.getServerSignature")
            .addParams(params)
            .startSync(object : TypeToken<ServerSignature?>() {}.type)
        // The cast gives null when the response has no data, and together with isSuccessful it
        // blocks the upload before any network post.
        val sign = resp.data as ServerSignature?
        if (sign == null || !resp.isSuccessful) {
            throw RuntimeException("OSS签名失败:${resp.message}")
        }
        val contentType = sign.contentType
        var msg = ""
        // The media type comes from the server signature, not from the file's own extension.
        val fileBody: RequestBody = RequestBody.create(MediaType.parse(contentType), file)
        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()

        // The form is built once and reused by both attempts, and its file part is named with the
        // server-chosen objectName.
        val requestFileBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("callback", sign.callback)
            .addFormDataPart("key", sign.objectName)
            .addFormDataPart("policy", sign.policy)
            .addFormDataPart("OSSAccessKeyId", sign.accessKeyId)
            .addFormDataPart("success_action_status", "200")
            .addFormDataPart("Signature", sign.signature)
            .addFormDataPart("file", sign.objectName, fileBody)
            .build()
        // The do-while caps attempts at two: ossCnt becomes 1, then 2, and the loop exits after
        // the second failure.
        var ossCnt = 0
        do {
            ossCnt++
            try {
                val response = client.newCall(
                    Request.Builder().post(requestFileBody).url(sign.host).build()
                ).execute()
                // Only the status code and message are read afterwards, so the body is closed
                // straight away.
                response.close()
                if (response.code() == 200) {
                    return sign.objectName
                } else {
                    msg = "${response.code()}_${response.message()}"
                }
            } catch (e: Exception) {
                // Each failure overwrites msg, so only the last attempt's error reaches the thrown
                // message.
                msg = e.message.toString()
            }
        } while (ossCnt < 2)
        throw RuntimeException("OSS上传失败:$msg")
    }
}
