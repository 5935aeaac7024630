/*
 * Declares a login check, logout returning a Flowable of Boolean, and clearing or saving user
 * data.
 */
package com.yt.mall.service

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonObject

import io.reactivex.Flowable

interface ILoginService {

    fun isLogin(): Boolean

    fun logout(lifecycleOwner: LifecycleOwner? = null): Flowable<Boolean>

    fun clearUserCache()

    fun saveUserInfo(data: JsonObject)
}
