/*
 * Drives the login screen's network flow: it restores saved credentials for auto-login, sends SMS
 * codes, and logs in either by phone plus SMS code or by username plus a password encrypted with a
 * freshly fetched RSA public key. Both login paths first wipe stored preferences, cookies and
 * session through clearCache, and on success pass the returned user JSON to handleUserData.
 * handleUserData either sends applicant users to the qualification page, or fetches and stores
 * shop info and then calls queryPromiseLicense, which picks the next screen from popup flags. The
 * view is held as a nullable field, so once destroy clears it every pending callback does nothing.
 */
package cn.zalrerio.login.mall

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.login.mall.model.LoginAfterPopup
import cn.zalrerio.login.mall.spref.LoginSharedPref
import cn.zalrerio.login.mall.utils.LoginInfoUtils

import com.google.gson.JsonObject
import com.zalrerio.model.userinfo.ProfileShopInfo
import com.yt.env.EnvHelper
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.HopReqParams
import com.yt.kit_rxhttp.http.req.HttpReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.util.UserDefault
import com.yt.utils.DESUtil
import com.yt.utils.JsonUtil
import com.yt.utils.OkHttpHelper
import com.yt.utils.RSA
import com.yt.utils.Utils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each request is created with mView as LifecycleOwner?, which ties it to the view's lifecycle.
 */
class LoginPresenter(var mView: LoginContract.View?) : LoginContract.Presenter {
    companion object {
        private const val TAG = "LoginPresenter"

        // Key for the locally stored credentials
        private const val DES_KEY = "DES_KEY_PLACEHOLDER"
    }

    /**
     * Reads the DES-encrypted username and password that login saves on success. Only when both
     * are non-empty are they decrypted and handed to the view for auto-login. A decrypt failure is
     * logged and auto-login is skipped.
     */
    override fun start() {
        val username = UserDefault.getInstance().getStringFromSp("user_username", "")
        val password = UserDefault.getInstance().getStringFromSp("user_pwd", "")
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            try {
                mView?.setAutoLoginParam(
                        DESUtil.decrypt(DES_KEY, username),
                        DESUtil.decrypt(DES_KEY, password)
                )
            } catch (throwable: Throwable) {
                Logs.e(TAG, throwable.message)
            }
        }
    }

    /**
     * Shows loading with the flag set to true, whereas the login calls pass false. A null result
     * or success != true counts as failure and reports the server message, which may be null.
     */
    override fun getVerificationCode(uuid: String, phone: String) {
        mView?.showLoading(true)
        HopReq.createCancellableReq(mView as LifecycleOwner?).api("1.0.0/ustone.code.common.sendsms2")
                .addNonNullParam("phone", phone)
                .addNonNullParam("uuid", uuid)
                .start(object : ReqCallback<String>() {
                    override fun onSuccess(result: HttpRes<String>?) {
                        mView?.hideLoading()
                        if (result != null && result.success == true) {
                            mView?.setVerificationCodeSuccess(result.message)
                        } else {
                            mView?.setVerificationCodeFailure(result?.message)
                        }
                    }

                    override fun onFailed(code: Int, message: String?) {
                        mView?.hideLoading()
                        mView?.setVerificationCodeFailure(message)
                    }
                })
    }

    override fun phoneLogin(uuid: String, phone: String, smsCode: String){
        mView?.showLoading(false)
        // Runs before the request, so any earlier session data is gone before the new login. It
        // also erases the saved auto-login credentials.
        clearCache()
        val reqParams = HopReqParams().apply {
            addNotNullValue("loginPhone", phone)
            addNotNullValue("uuid",uuid)
            addNotNullValue("smsCode",smsCode)
            api = "quickLogin"
        }
        HttpReq.createCancellableReq<String>(mView as LifecycleOwner?)
                .url(EnvHelper.getInstance().envUtil.quickLoginUrl)
                .addParams(reqParams.make())
                .postOrGet(true)
                .start(object : ReqCallback<String>() {
                    override fun onSuccess(result: HttpRes<String>?) {
                        // Loading stays visible on success because handleUserData hides it later,
                        // either directly or through queryPromiseLicense.
                        if (result != null && result.success) {
                            UserDefault.getInstance().putStringToSp("user_phone",phone)
                            LoginSharedPref().setLoginPhone(phone)
                            handleUserData(result.models)
                        } else {
                            mView?.hideLoading()
                            ToastUtils.showInCenter(if (result?.message.isNullOrEmpty()) "登录失败" else result?.message)
                        }
                    }

                    override fun onFailed(code: Int, message: String?) {
                        mView?.hideLoading()
                        // Code 601 opens the apply-shop dialog instead of showing a toast.
                        if(code == 601){
                            mView?.showApplyShopDialog()
                        }else{
                            ToastUtils.showInCenter(if (message.isNullOrEmpty()) "连接服务器异常" else message)
                        }
                    }
                })
    }

    /**
     * Two-step chain: getAccessKey emits the public key, flatMap encrypts the password with it and
     * submits the login, and the ReqCallback subscriber receives the login response. A key error
     * or an encryption exception ends the chain as an error before the submit.
     */
    override fun login(username: String, password: String) {
        mView?.showLoading(false)
        clearCache()
        getAccessKey(mView as LifecycleOwner?).flatMap {
            var encryptPassword = ""
            try {
                // Rethrowing after logging makes the flatMap fail, so no request is sent with an
                // empty password.
                encryptPassword = RSA.encryptWithBase64(password, it)
            } catch (e: Exception) {
                Logs.e(TAG, e.message)
                throw e
            }
            val reqParams = HopReqParams().apply {
                addNotNullValue("serviceName", "测试")
                addNotNullValue("userNickName", username)
                addNotNullValue("userPass", encryptPassword)
                addNotNullValue("deviceUniqueId", UserDefault.getInstance().deviceId)
                addNotNullValue("publicKey", it)
                api = "1.0.0/login.submit"
            }
            HttpReq.createCancellableReq<String>(mView as LifecycleOwner?)
                    .url(EnvHelper.getInstance().envUtil.loginUrl)
                    .addParams(reqParams.make())
                    .postOrGet(true)
                    .startRx(String::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }.subscribe(object : ReqCallback<String>() {
            override fun onSuccess(result: HttpRes<String>?) {
                if (result != null && result.success) {
                    try {
                        // Stores the username and password DES-encrypted, and only after a
                        // successful login, so start can decrypt them next time. An encryption
                        // failure is logged and does not stop the login from proceeding.
                        UserDefault.getInstance().putStringToSp("user_username", DESUtil.encrypt(DES_KEY, username))
                        UserDefault.getInstance().putStringToSp("user_pwd", DESUtil.encrypt(DES_KEY, password))
                    } catch (throwable: Throwable){
                        Logs.e(TAG, throwable.message)
                    }
                    LoginSharedPref().setLoginUsername(username)
                    handleUserData(result.models)
                } else {
                    mView?.hideLoading()
                    ToastUtils.showInCenter(if (result?.message.isNullOrEmpty()) "登录失败" else result?.message)
                }
            }

            override fun onFailed(code: Int, message: String?) {
                mView?.hideLoading()
                ToastUtils.showInCenter(if (message.isNullOrEmpty()) "连接服务器异常" else message)
            }
        })
    }

    /**
     * Emits the key string from a successful response. If the call reports failure or data is
     * empty, it emits an error carrying the server message or a fallback text. The lifecycleOwner
     * defaults to null.
     */
    private fun getAccessKey(lifecycleOwner: LifecycleOwner? = null): Flowable<String> {
        val reqParams = HopReqParams().apply {
            api = "1.0.0/publicKey"
        }
        return HttpReq.createCancellableReq<String>(lifecycleOwner)
                .url(EnvHelper.getInstance().envUtil.publicKeyUrl)
                .addParams(reqParams.make())
                .postOrGet(true)
                .startRx(String::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (!it.success || TextUtils.isEmpty(it.data)) {
                        Flowable.error(Throwable(it.message ?: "系统异常,请稍后重试"))
                    } else {
                        Flowable.just(it.data)
                    }
                }
    }

    /**
     * Applicant users (Utils.isApplyUser) go straight to the qualification page. Other users fetch
     * shop info first, and doFinally calls queryPromiseLicense whether that fetch completes or
     * fails. The empty subscribe handlers discard both the value and any error.
     */
    private fun handleUserData(data: JsonObject) {
        LoginInfoUtils.saveUserInfo(data)
        if (Utils.isApplyUser()) {
            mView?.hideLoading()
            mView?.jumpQualificationPage()
        } else {
            getProfileShopInfo().doFinally {
                queryPromiseLicense()
            }.subscribe({}, {})
        }
    }

    override fun queryPromiseLicense() {
        HopReq.createCancellableReq(mView as LifecycleOwner?).api("1.0.0/sso.after.popuplist").postOrGet(true)
                .start(object : ReqCallback<LoginAfterPopup>() {
                    override fun onSuccess(result: HttpRes<LoginAfterPopup>?) {
                        mView?.hideLoading()
                        if (result != null && result.success && result.data != null) {
                            val popup = result.data!!
                            // Priority order: the promise popup (managers only), then the bind
                            // page, then the authorize page (managers only), then the main page.
                            // For example, bindPhone and bindDevice both true for a non-manager
                            // goes to jumpToBindPage(true).
                            if (popup.signPromiseIsPopup.toBoolean() && Utils.isManager()) {
                                mView?.showPromiseLicensePopup(popup.bindPhoneIsPopup.toBoolean(), popup.bindDeviceIsPopup.toBoolean())
                            } else if (popup.bindPhoneIsPopup.toBoolean()) {
                                mView?.jumpToBindPage(popup.bindDeviceIsPopup.toBoolean())
                            } else if (popup.bindDeviceIsPopup.toBoolean() && Utils.isManager()) {
                                mView?.jumpToAuthorizePage()
                            } else {
                                mView?.jumpToMainPage()
                            }
                        } else {
                            // A missing or unsuccessful result, like the network failure below,
                            // falls back to the main page.
                            mView?.jumpToMainPage()
                        }
                    }

                    override fun onFailed(code: Int, message: String?) {
                        mView?.hideLoading()
                        mView?.jumpToMainPage()
                    }
                })
    }

    /**
     * Neither callback acts on the outcome of the sign request.
     */
    override fun signPromiseLicense() {
        HopReq.createCancellableReq(mView as LifecycleOwner?).api("1.0.0/ustone.shop.signPromiseLicense").postOrGet(true)
                .start(object : ReqCallback<Boolean>() {
                    override fun onSuccess(result: HttpRes<Boolean>?) {

                    }

                    override fun onFailed(code: Int, message: String?) {

                    }
                })
    }

    /**
     * Maps the response to Unit and persists fields only when the call succeeded with data. A
     * storeType of 9 sets waiterShop to true, and user_phone overwrites the value phoneLogin
     * saved. Because map comes after observeOn(mainThread), the synchronous commit runs on the
     * main thread.
     */
    private fun getProfileShopInfo(): Flowable<Unit> {
        return HopReq.createCancellableReq(mView as LifecycleOwner?).api("1.0.0/zalrerio.mall.getShopInfo").postOrGet(true)
                .startRx(ProfileShopInfo::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map{
                    if (it.success && it.data != null) {
                        UserDefault.getInstance().sharedPreferences.edit()
                                .putBoolean("waiterShop", it.data.storeType == 9)
                                .putString("user_account", it.data.userNickName)
                                .putString("user_phone", it.data.loginPhone)
                                .putString("shop_id", it.data.shopId)
                                .putString("user_shopInfo", JsonUtil.objectToJson(it.data))
                                .putString("urlOfKqkj", it.data.controlLink)
                                .putBoolean("refreshKqkj", true)
                                .commit()
                    }
                }
    }

    /**
     * Clears every UserDefault preference, then the HTTP cookies and session.
     */
    private fun clearCache() {
        UserDefault.getInstance().clear()
        OkHttpHelper.getInstance().clearCookie()
        OkHttpHelper.getInstance().clearSession()
    }

    /**
     * After this runs, every mView?. call in pending callbacks becomes a no-op.
     */
    override fun destroy() {
        mView = null
    }
}
