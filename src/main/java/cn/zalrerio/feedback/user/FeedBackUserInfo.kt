/*
 * Builds newline-separated text from a stored real name and user, device, app and phone details
 * read from InfoStone, giving a blank name when none is saved.
 */
package cn.zalrerio.feedback.user

import android.content.Context

import cn.zalrerio.info.InfoStone

object FeedBackUserInfo{
    fun collect(context:Context): String {
        var userInfo = ""
       // If any InfoStone call throws, the text built up to that point is returned and the later
       // lines are left out.
       try {
           // The name comes first, with no label and no leading newline.
           userInfo = userInfo.plus(getUserName(context))
           userInfo = userInfo.plus("\n用户id:" + InfoStone.getUserId())
           userInfo = userInfo.plus("\n设备id:" + InfoStone.getDeviceId())
           userInfo = userInfo.plus("\n应用信息:" + InfoStone.getAppKey() + "_" + InfoStone.getAppV())
           userInfo =
               userInfo.plus("\n手机信息:" + InfoStone.getModel() + "_" + InfoStone.getOs() + "_" + InfoStone.getOsv())
       }catch (e:Exception){
           e.printStackTrace()
       }
        return userInfo
    }



    private fun getUserName(context: Context): String {
        return runCatching {
            // A missing userRealName entry gives an empty string, and so does any thrown error,
            // through getOrDefault.
            context.getSharedPreferences("userDefault",Context.MODE_PRIVATE)?.getString("userRealName",null) ?: ""
        }.onFailure { it.printStackTrace() }.getOrDefault("");
    }
}
