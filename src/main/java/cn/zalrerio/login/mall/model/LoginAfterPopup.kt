/*
 * Carries four String flags telling which follow-up prompts, such as phone or device binding, to
 * show after login.
 */
package cn.zalrerio.login.mall.model

data class LoginAfterPopup(

    /**
     * 是否需要校验资质
     */
    var checkAptitudeIsPopup: String,

    /**
     * 是否需要签署承诺书
     */
    var signPromiseIsPopup: String,

    /**
     * 是否需要绑定手机号
     */
    var bindPhoneIsPopup: String,

    /**
     * 是否需要绑定设备
     */
    var bindDeviceIsPopup: String
)
