/*
 * Builds the sorted parameter map sent when requesting an OSS upload signature. It holds the file
 * suffix, an access-control flag, the bucket and an optional objectName. It also adds pixel
 * dimensions for common image suffixes and app identifiers for two specific package names.
 */
package com.yt.kit_oss.oss.upload

import android.content.Context
import android.graphics.BitmapFactory
import java.io.File
import java.util.TreeMap

/**
 * @desc 签名参数
 */
object OssSignParams {
    /**
     * @param bucket 指定存放oss名称
     */
    fun createParams(
        context: Context,
        file: File,
        bucket: String,
        objectName: String?=null
    ): TreeMap<String, String> {
        val params = TreeMap<String, String>()
        val packageName = context.applicationInfo?.packageName
        // This takes the text after the last dot, so "a.b.png" gives "png", while a name without a
        // dot gives the whole name because lastIndexOf returns -1.
        val suffix = file.name.substring(file.name.lastIndexOf(".") + 1)
        params["suffix"] = suffix
        params["isAccessControl"] = "0"
        params["bucket"] = bucket
        // A null or blank objectName is left out entirely rather than sent empty.
        if(!objectName.isNullOrBlank()){
            params["objectName"] = objectName
        }

        // 图片尺寸
        if (suffix.equals("jpg", true) || suffix.equals("jpeg", true)
            || suffix.equals("png", true) || suffix.equals("webp", true)
        ) {
            val options = BitmapFactory.Options()
            // A bounds-only decode reads the width and height without loading pixels, and if
            // decoding fails both stay at -1.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            params["width"] = "${options.outWidth}"
            params["height"] = "${options.outHeight}"
        }

        // Any other package name gets neither appId nor buId.
        when (packageName) {
            "com.melriza" -> {
                params["appId"] = "mall_android"
                params["buId"] = "0"
            }
            "com.ytcrmapp" -> {
                params["appId"] = "crm_android"
                params["buId"] = "0"
            }
        }
        return params
    }
}
