/*
 * Mutable, serializable holder for relation data; every property is nullable and stays null until
 * it is assigned.
 */
package cn.zalrerio.contents.model

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

class MaterialRelationVO : Serializable {
    var picture: List<String>? = null
    var relationName: String? = null
    var linkUrl: String? = null
    var linkType: Int? = null
    var redPill: RedPill? = null
    var isMulti: Boolean? = null
}
