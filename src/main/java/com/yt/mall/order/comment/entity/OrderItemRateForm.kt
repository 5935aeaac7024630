/*
 * Holds one order line's rating form: scores, text, anonymity flag and two image lists, a photo
 * grid list and a list of uploaded URLs. addFilePath fills the grid list and addOssUrl fills the
 * URL list, which is then joined into imgUrls. deleteFilePath removes the same position from both
 * lists, so entries are expected to be added to both in matching order. imgUrlsVo is built
 * separately from httpimgUrls.
 */
package com.yt.mall.order.comment.entity

import android.text.TextUtils
import com.yt.mall.common.recyadapter.RecyListItem
import com.yt.mall.order.R
import com.yt.utils.image.MakeImageUtil
import java.io.Serializable

class OrderItemRateForm : RecyListItem(), Serializable {
    var orderItemLineId: Long? = null
    var itemId: Long? = null
    var imgUrls: String? = null
    var httpimgUrls: String? = null
    var content: String? = null
    var descRate: Int? = 0
    var specCount:Int?=null
    var anonymous:Int?=null
    var itemName:String?=null
    var picture:String?=null
    var orderId:String?=null


    /**
     * Builds a new list on every read by splitting httpimgUrls on ";" and dropping only trailing
     * empty pieces, so "a;b;" gives two entries; each becomes a 200-size thumbnail via
     * MakeImageUtil.convertWebp, and null or empty input gives an empty list.
     */
    val imgUrlsVo: ArrayList<RecyPhotoUrl>
        get() {
            val imgUrlsList = ArrayList<RecyPhotoUrl>()
            if (!TextUtils.isEmpty(httpimgUrls)) {
                val split = httpimgUrls?.split(";".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                val url = split
                if (url != null) {
                    for (index in url){
                        val recyPhotoUrl=RecyPhotoUrl().also {
                            it.imageUrl = MakeImageUtil.convertWebp(index, "200")
                        }
                        imgUrlsList.add(recyPhotoUrl)
                    }
                }
            }
            return imgUrlsList
        }
    private var ossUrlList: ArrayList<String>? = null

    /**
     * Reading this creates the URL list if it is missing, so the getter has a side effect.
     */
    val ossUrlSize: Int
        get() {
            if (ossUrlList == null) ossUrlList = ArrayList()
            return ossUrlList?.size?:0
        }
    private var filePathListField: ArrayList<RecyPhotoUrl>? =null

    /**
     * Returns the live backing list, created on first use, so changes made through it change this
     * form.
     */
    val filePathList: ArrayList<RecyPhotoUrl>
        get() {
            if (filePathListField == null) filePathListField = ArrayList()
            return filePathListField!!
        }



    /**
     * Each entry uses the grid photo layout with span 1, so it fills one grid cell.
     */
    fun addFilePath(imageUrls: List<String>) {
        if (filePathListField == null) filePathListField = ArrayList()

        for (file in imageUrls) {
            filePathListField!!.add(RecyPhotoUrl().apply {
                imageUrl = file
                viewType = R.layout.order_recy_item_grid_photo
                spanSize = 1
            })
        }
    }

    /**
     * Looks up the photo's position with indexOf, removes that position from the URL list and the
     * grid list, then rebuilds imgUrls.
     */
    fun deleteFilePath(filePath: RecyPhotoUrl) {
        filePathListField?.indexOf(filePath)?.let {
            ossUrlList?.removeAt(it)
            filePathListField?.removeAt(it)
            refreshImgUrls()
        }
    }

    /**
     * Joins the uploaded URLs with ";" and trims the final separator, so ["u1","u2"] becomes
     * "u1;u2"; a null or empty list leaves imgUrls as "".
     */
    private fun refreshImgUrls() {
        val buffer = StringBuilder()
        ossUrlList?.let {
            it.indices.forEach { index->
                buffer.append(it[index])
                buffer.append(";")
            }

        }

        if (buffer.isNotEmpty()) buffer.deleteCharAt(buffer.length - 1)
        imgUrls = buffer.toString()

    }

    /**
     * Appends the URLs, then rebuilds imgUrls.
     */
    fun addOssUrl(urls: List<String>) {
        if (ossUrlList == null) ossUrlList = ArrayList()
        ossUrlList?.addAll(urls)
        refreshImgUrls()

    }

    companion object {
        private const val serialVersionUID = -7954672783609658857L
    }
}
