/*
 * Fetches the invite page layout on a background thread and combines it with fixed local data. The
 * result reaches InviteActivity through LiveData as fetchSuccess plus an InviteModel, or as
 * fetchFail with the exception message.
 */
package com.yt.mall.my.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.yt.env.EnvHelper
import com.yt.kit_rxhttp.http.req.HttpReq
import com.yt.utils.JsonUtil

class InviteViewModel:ViewModel(){
     val mInviteModel=MutableLiveData<InviteModel>()
     val fetchFail=MutableLiveData<String>()
     val fetchSuccess=MutableLiveData<Boolean>()
     val dataJson="""
        {  
    "ac_invite_page":[
        {
        }
    ]
}
    """
    fun getLayout(){

        // startSync blocks, so the request runs on a new thread, and postValue hands results to
        // main-thread observers.
        Thread(Runnable {
            try {
                val res= HttpReq.createReq<JsonArray>().url(EnvHelper.getInstance().envUtil.baseUrl + "dsl_layout/mall_invite_layout.json")
                    .postOrGet(false).startSync(JsonArray::class.java)
                val model= InviteModel()
                model.data= JsonUtil.jsonToBean(dataJson, JsonObject::class.java)
                // A response whose data is not a JsonArray throws here and is reported through
                // fetchFail like any other exception.
                model.layout= res.data as JsonArray
                fetchSuccess.postValue(true)
                mInviteModel.postValue(model)
            }catch (e:Exception){
                fetchFail.postValue(e.message)
            }

        }).start()
    }
}
