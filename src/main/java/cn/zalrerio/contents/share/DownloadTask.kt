/*
 * Serializable, read-only description of media to download, along with optional share text.
 */
package cn.zalrerio.contents.share

import java.io.Serializable

class DownloadTask(
    val shareContent: String?,
    val mediaType: String,
    val mediaUrls: List<String>?
) : Serializable {
    /**
     * These are the values meant for mediaType, but the constructor never checks them, so it
     * accepts any string.
     */
    companion object {
        const val TYPE_VIDEO = "VIDEO"
        const val TYPE_MULTI_PICTURE = "PICTURES"
        const val TYPE_SINGLE_PICTURE = "PICTURE"
    }
}
