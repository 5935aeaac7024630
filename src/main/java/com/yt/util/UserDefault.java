/*
 * Holds the logged-in user's session identifiers and device and app metadata in one lazily created
 * instance. Most user values are persisted through typed put and get helpers in the private
 * SharedPreferences file named by SP_FILE. The sid, uid and shopId fields act as in-memory caches:
 * getUserId and getShopId fill them from the file on first read, and setShopId writes both the
 * field and the file. A few values, such as the device id and a legacy user id, go through SPUtil
 * instead, so clear does not reset them. Every preference access needs AppCoreRuntime.context to
 * be set.
 */
package com.yt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.yt.mall.AppCoreRuntime;
import com.yt.utils.AppUtil;
import com.yt.utils.DESUtil;
import com.yt.utils.EnvUtil;
import com.yt.utils.SPUtil;

import java.io.Serializable;

public class UserDefault implements Serializable {

    private static final String SP_FILE = "userDefault";
    public final static String KEY_S_TOKEN = "s_token";
    public final static String KEY_USER_COOKIE = "user_cookie";
    public final static String KEY_SID = "s_id";
    public final static String KEY_UID = "uid";
    public final static String KEY_SHOPID = "shop_id";
    public final static String KEY_LOGIN_TOKEN = "login_token";
    public final static String KEY_SHOP_INFO = "user_shopInfo";
    public static final String LOGIN_KEY_PATTERN = "L0G1KYPT";
    public static final String KEY_LOGIN_ROLE = "LOGIN_ROLE";

    /**
     * APP角色
     */
    public static final String ROLE_SHOP_DISTRIBUTOR = "SHOP_DISTRIBUTOR"; //店铺经销商
    public static final String ROLE_APPLY_USER = "APPLY_USER"; //申请加入
    public static final String ROLE_SHOP_MANAGER = "SHOP_MANAGER"; //单店店长
    public static final String ROLE_CHAIN_SHOP_MANAGER = "CHAIN_SHOP_MANAGER"; //连锁店店长
    public static final String ROLE_SHOP_CLERK = "SHOP_CLERK"; //小二
    public static final String ROLE_SHOP_AGENT = "SHOP_AGENT"; // 代销
    public static final String ORDER_MENU = "order_menu"; //工作页面菜单
    public String sid;
    public String uid;
    public String shopId;
    /**
     * Defaults to ROLE_SHOP_CLERK; no method here writes it to the file, and clear leaves it
     * unchanged.
     */
    public  String LOGIN_ROLE = ROLE_SHOP_CLERK;       //角色

    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile UserDefault mInstance = null;
    public String os = "Android";
    public String model = Build.MODEL;
    public String osv = String.valueOf(Build.VERSION.SDK_INT);
    public String appKey = "1001";
    /**
     * getTDDeviceId treats this exact value the same as an empty id.
     */
    public String deviceId = "000000000000000000";
    /**
     * Captured only once, when the singleton is constructed.
     */
    public String appv = AppUtil.getVersionName();
    public String v = "1.0.0";
    public String vs = "6.0.0.0.0";

    private UserDefault() {
    }

    /**
     * Blanks the cached ids and wipes the whole preference file, including counters and stored
     * names. deviceId, LOGIN_ROLE and any values kept through SPUtil survive.
     */
    public void clear() {
        sid = "";
        uid = "";
        shopId = "";
        getSharedPreferences().edit().clear().apply();
    }

    /**
     * The unlocked null test avoids synchronising once the instance exists. createUserDefault
     * tests again under the class lock, so two racing threads build only one instance.
     */
    public static UserDefault getInstance() {
        if (mInstance == null) {
            createUserDefault();
        }
        return mInstance;
    }

    private synchronized static void createUserDefault() {
        if (mInstance == null) {
            mInstance = new UserDefault();
        }
    }

    /**
     * Looked up on every call rather than cached in a field.
     */
    public SharedPreferences getSharedPreferences() {
        return AppCoreRuntime.context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Every writer uses apply, so a change is visible to later reads at once but reaches disk in
     * the background.
     */
    public void putStringToSp(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    /**
     * The Long is unboxed for putLong, so passing null throws NullPointerException.
     */
    public void putLongToSp(String key, Long value) {
        getSharedPreferences().edit().putLong(key, value).apply();
    }

    public void putBooleanToSp(String key, boolean bool) {
        getSharedPreferences().edit().putBoolean(key,bool).apply();
    }

    public boolean getBooleanFromSp(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    /**
     * Boxes the stored primitive, so the result is never null.
     */
    public Long getLongFromSp(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public void putIntToSp(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    public int getIntFromSp(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public String getStringFromSp(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    /**
     * sp key 字段
     */
    public static final String SP_FIELD_DEFAULT_SEARCH_KEYWORD = "default_search_keyword";
    public static final String SP_FIELD_USERNAME="user_username";
    public static final String SP_FIELD_PWD="user_pwd";
    public static final String SP_FIELD_ACCOUNT="user_account";
    public static final String SP_FIELD_PHONE="user_phone";
    public static final String SP_FIELD_SID="user_sid";
    public static final String SP_FIELD_USERROLE="user_role";
    public static final String SP_FIELD_WAITER_SHOP = "waiterShop";
    public static final String SP_FIELD_USER_NICK_NAME = "userNickName";     //nickName
    public static final String SP_FIELD_USER_REAL_NAME = "userRealName"; //用户真实姓名

    /**
     * 设置消息个数
     */
    public void setMessageCount(int num){
        putIntToSp("messageCount",num);
    }

    public int getMessageCount(){
        return getIntFromSp("messageCount",0);
    }

    /**
     * 设置购物车商品数量
     */
    public void setShopCartItemNum(int num){
        putIntToSp("ShopCartItemNum",num);
    }

    public int getShopCartItemNum(){
        return getIntFromSp("ShopCartItemNum",0);
    }


    /**
     * 保存七鱼注册的信息
     */
    public void  setQiyuInfo(String qiyuInfo){
        putStringToSp("qiyuInfo",qiyuInfo);
    }

    public String getQiyuInfo(){
        return getStringFromSp("qiyuInfo","");
    }

    public static String MIPUSH_REGID; //小米推送regId

    public boolean getRegThirdSuccess(){
        return getBooleanFromSp("regThird", false);
    }

    public void setRegThirdSuccess(boolean suc){
        putBooleanToSp("regThird", suc);
    }

    public void setCheckTime(long time) {
       putLongToSp("time", time);
    }

    /**
     * A result of -1 means no check time has been stored.
     */
    public long getCheckTime() {
       return getLongFromSp("time", -1);
    }

    public String getUserNickName(){
        return getStringFromSp(SP_FIELD_USER_NICK_NAME,"");
    }

    public String getUserRealName(){
        return getStringFromSp(SP_FIELD_USER_REAL_NAME,"");
    }

    public static final String TD_DEVICE_ID = "tdDeviceId";
    /**
     * Updates the field and the SPUtil copy, not the SP_FILE preferences.
     */
    public void upDateTDDeviceId(String deviceId){
        this.deviceId = deviceId;
        SPUtil.putStringWithKey(TD_DEVICE_ID,deviceId);
    }

    /**
     * Returns the field when it holds a real id. Otherwise it asks SPUtil, passing
     * EnvUtil.getDeviceId as the default, and that default is computed on every fallback call.
     * Example: a fresh instance still holds the placeholder, so the lookup goes to SPUtil.
     */
    public String getTDDeviceId(){
        if(!TextUtils.isEmpty(deviceId)&&!"000000000000000000".equals(deviceId)){
            return deviceId;
        }
       return SPUtil.getStringByKey(TD_DEVICE_ID,EnvUtil.getDeviceId(AppCoreRuntime.context));
    }

    /**
     * 获取uid
     */
    public String getUserId(){
        // The first non-empty result is cached in uid. An id found through SPUtil is not copied
        // into SP_FILE, and because clear leaves SPUtil untouched, that legacy id comes back again
        // after clear.
        if(!TextUtils.isEmpty(uid)) return uid;

        uid = getStringFromSp(KEY_UID,"");
        if(TextUtils.isEmpty(uid)){//兼容老版本缓存
             uid = SPUtil.getStringByKey("login_userid", "");
        }
        return uid;
    }


    /**
     * 获取通行login_token
     */
    public String getLoginToken(){
       return getStringFromSp(UserDefault.KEY_LOGIN_TOKEN, "");
    }

    /**
     * 获取shopId
     */
    public String getShopId(){
      // An empty cached value counts as unset, so the file is read again on each call until a
      // non-empty id is stored.
      if(!TextUtils.isEmpty(shopId)) return shopId;

      shopId = getStringFromSp(UserDefault.KEY_SHOPID,"");
      return shopId;
    }

    public void setShopId(String shopId){
        this.shopId = shopId;
        putStringToSp(UserDefault.KEY_SHOPID, shopId);
    }

    /**
     * The name is stored encrypted. Both an empty entry and a failed decrypt yield an empty string
     * rather than null.
     */
    public String getUserName(){
        String userName = getStringFromSp(SP_FIELD_USERNAME,"");
        if(!TextUtils.isEmpty(userName)){
            try {
                userName = DESUtil.decrypt("DES_KEY_PLACEHOLDER",userName);
            } catch (Exception e) {
                e.printStackTrace();
                userName = "";
            }
        }else{
            userName = "";
        }
        return userName;
    }

    public void setShopInfo(String shopInfo){
        putStringToSp(UserDefault.KEY_SHOP_INFO, shopInfo);
    }

    public String getShopInfo(){
        return getStringFromSp(UserDefault.KEY_SHOP_INFO, ""); //实体店信息
    }
}
