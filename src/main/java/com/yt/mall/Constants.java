/*
 * Shared constants: intent extra keys, permission request codes, list sort type codes and bucket
 * name strings.
 */
package com.yt.mall;

public class Constants {

    public static final String DELIVERY_TYPE = "deliveryType";
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qrcode";
    public static final String SEED = "YOUR_SEED";


    /**
     * Each request code is distinct, so camera, picking and image saving results can be told apart
     * in their callbacks.
     */
    public static final int RC_CAMERA_PERMS = 10010;
    public static final int RC_PICK_PERMS = 10011;
    public static final int RC_SAVE_IMAGE = 10013;


    // 时间升序 1   销量:降序 2    人气降序  3   悬赏降序 4 ,悬赏升序 5
    public static final int SORTTYPE_LATEST_NEW = 1;
    public static final int SORTTYPE_SALE = 2;
    public static final int SORTTYPE_POPULARITY = 3;
    public static final int SORTTYPE_REWARD_HIGHER_PRIORITY = 4;
    public static final int SORTTYPE_REWARD_LOWER_PRIORITY = 5;


    public static final String YANGTUO_BUCKET = "yangtuo";
    public static final String AVATAR_YANGTUO_BUCKET = "site-pic-pro";




}
