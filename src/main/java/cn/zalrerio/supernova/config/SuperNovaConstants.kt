/*
 * Exposes a resource id for use as a view tag key.
 */
package cn.zalrerio.supernova.config

import cn.zalrerio.supernova.R

object SuperNovaConstants {

    val TAG_COMMON_INFO: Int = R.id.tag_supernova_common_info_id
}
