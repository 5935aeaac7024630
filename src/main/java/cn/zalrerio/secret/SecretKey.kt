package cn.zalrerio.secret

import java.io.Serializable

/**
 * The page a share code points at (1.0.5/mall.home.getUrlByPaiSecretKey): type 1 shows the goods
 * card with its link, any other type shows paiSecretKeyShowError; confirm and cancel carry the
 * buttons' tracking points.
 */
class SecretKey : Serializable {
    var paiSecretKeyType: Int? = null
    var paiSecretKeyShowError: String? = null
    var linkUrl: String? = null
    var title: String? = null
    var text: String? = null
    var price: String? = null
    var picture: String? = null
    var confirm: RedPill? = null
    var cancel: RedPill? = null

    class RedPill : Serializable {
        var uttl: String? = null
        var utrp: String? = null
        var utp: String? = null
        var extendFields: String? = null
    }
}
