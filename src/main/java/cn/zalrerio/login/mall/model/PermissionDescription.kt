/*
 * Describes one group of runtime permissions with a title and explanation. isSelected starts true,
 * so every group begins chosen.
 */
package cn.zalrerio.login.mall.model

import java.io.Serializable
import java.util.ArrayList

class PermissionDescription(title: String, des: String, permissions: ArrayList<String>?) :
    Serializable {

    var permissions: ArrayList<String>? = permissions

    var title: String? = title

    var des: String? = des

    var isSelected: Boolean = true
}
