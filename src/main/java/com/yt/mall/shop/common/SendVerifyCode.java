/*
 * Builds the API request that asks the server to send a mobile verification code. getInstance
 * hands out one shared object, and sendCodeRequest fills an ApiRequest with the entered code, the
 * phone number, the scene number and the no-picture flag. It returns the request without sending
 * it.
 */
package com.yt.mall.shop.common;

import com.yt.http.ApiRequest;

/**
 * 发送验证码API
 */
public class SendVerifyCode {

    /**
     * wx
     */
    public static final int TYPE_WECHAT = 1;

    /**
     * phone
     */
    public static final int TYPE_PHONE = 2;

    /**
     * phoneUpdatePass
     */
    public static final int TYPE_PASSWORD = 3;

    /**
     * 陀螺手机端微信商铺 校验身份
     */
    public static final int TYPE_WECHAT_IDENTIFY = 4;

    /**
     * 陀螺手机端微信商铺 登录
     */
    public static final int TYPE_WECHAT_SHOP_LOGIN = 5;

    /**
     * 供应商夜间操作时进行验证
     */
    public static final int TYPE_SUPPLIER = 6;

    private static SendVerifyCode sendVerifyCode;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SendVerifyCode getInstance() {
        if (sendVerifyCode == null) {
            sendVerifyCode = new SendVerifyCode();
        }
        return sendVerifyCode;
    }

    /**
     * 发送短信验证码请求
     *
     * @param inputVerifyCode 验证码
     * @param fullVerifyPhone 手机号，带区号
     * @param isNoPictureCode 是否无图片
     * @param sceneType       场景编号
     * @return
     */
    public ApiRequest sendCodeRequest(String inputVerifyCode, String fullVerifyPhone, int sceneType, boolean isNoPictureCode) {
        ApiRequest request = ApiRequest.create();
        request.api = "1.0.0/mall.mobile.sendMobileCode";
        // The entered code is sent under two keys, and the phone under two more, each pair
        // carrying the same value.
        request.addNotNullValue("verifyCode", inputVerifyCode);
        request.addNotNullValue("inputVerifyCode", inputVerifyCode);
        request.addNotNullValue("fullVerifyPhone", fullVerifyPhone);
        request.addNotNullValue("phone", fullVerifyPhone);
        // sceneType and isNoPictureCode are primitives and are autoboxed, so they are never null
        // and are always added.
        request.addNotNullValue("sceneType", sceneType);
        request.addNotNullValue("isNoPictureCode", isNoPictureCode);
        // A fixed constant that is sent unchanged on every call, whatever the arguments.
        request.addNotNullValue("encryptVerifyCode", "e8e87e7a3b7ded187402dd024b3edf45bb027290d5166d172ec2d2d479a8fb8cf8246bcaa8012f6fecdd1381082c944e1508cede5264564abd0ddfac8ce2e299");
        // Called only after every parameter has been added, just before the request is returned.
        request.make();
        return request;
    }
}
