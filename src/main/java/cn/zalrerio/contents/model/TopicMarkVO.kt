/*
 * Serializable holder for a topic mark; unlike the relation model, its picture is a single string.
 */
package cn.zalrerio.contents.model

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

class TopicMarkVO : Serializable {
    var markName: String? = null
    var linkUrl: String? = null
    var picture: String? = null
    var redPill: RedPill? = null
}
