/*
 * Carries one share request whose shareType picks which of six payload objects is used. canShare
 * first rejects a null request or an unknown type with a toast. It then checks the fields the
 * chosen type needs and returns false without a toast when they are missing. Every nested payload
 * is Serializable, as is the outer object.
 */
package com.yt.mall.webview.model;

import android.text.TextUtils;

import com.yt.util.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class CommonShareVO implements Serializable {

    //分享类型
    public static final int TYPE_SHARE_LINK = 0; //分享APP/H5网页链接
    public static final int TYPE_SHARE_TEXT_IMG = 1; //文字+多张图片
    public static final int TYPE_SHARE_MINIPROGRAM = 2; //分享小程序
    public static final int TYPE_SHARE_SINGLE_IMG = 3; //只分享单张图片
    public static final int TYPE_SHARE_MULTI_IMGS = 4; //只分享 多张图片
    public static final int TYPE_SHARE_MARKET_PLAN = 5; //分享营销方案

    /**
     * Starts at -1, which supportShare rejects, so a request whose type was never set cannot be
     * shared.
     */
    public int shareType = -1;

    // type = 0  分享H5或APP链接
    public ShareLink shareLink;

    // type = 1 分享文字 + 多张图片
    public ShareTextAndImg shareTextAndImages;

    //type = 2 分享小程序
    public MiniProgram shareMiniProgram;

    //type = 3  分享单张图片， 支持分享朋友或朋友圈
    public SingleImage shareSingleImage;


    //type = 4  分享多图
    public ShareTextAndImg shareMultipleImages;

    //type = 5  分享营销方案
    public MarketingPlanShare marketingPlanShare;

    public boolean supportShare() {
        // True only for the six constants 0 to 5.
        return shareType == TYPE_SHARE_LINK
                || shareType == TYPE_SHARE_TEXT_IMG
                || shareType == TYPE_SHARE_MINIPROGRAM
                || shareType == TYPE_SHARE_SINGLE_IMG
                || shareType == TYPE_SHARE_MULTI_IMGS
                || shareType == TYPE_SHARE_MARKET_PLAN;
    }


    public static boolean canShare(CommonShareVO shareData) {
        if (shareData == null || !shareData.supportShare()) {
            ToastUtils.showShortToast("参数为空或者不支持的分享类型");
            return false;
        }

        switch (shareData.shareType) {
            case TYPE_SHARE_LINK:
                // Title and content are not checked; only linkUrl and imageUrl must be non-empty.
                return shareData.shareLink != null
                        && !TextUtils.isEmpty(shareData.shareLink.linkUrl)
                        && !TextUtils.isEmpty(shareData.shareLink.imageUrl);
            case TYPE_SHARE_TEXT_IMG:
                // At least one image url is required; content and the individual entries are not
                // checked.
                return shareData.shareTextAndImages != null
                        && shareData.shareTextAndImages.imageUrls != null
                        && shareData.shareTextAndImages.imageUrls.size() != 0;
            case TYPE_SHARE_SINGLE_IMG:
                return shareData.shareSingleImage != null
                        && !TextUtils.isEmpty(shareData.shareSingleImage.imageUrl);
            case TYPE_SHARE_MULTI_IMGS:
                // Uses the same ShareTextAndImg class as type 1 but reads the shareMultipleImages
                // field.
                return shareData.shareMultipleImages != null
                        && shareData.shareMultipleImages.imageUrls != null
                        && shareData.shareMultipleImages.imageUrls.size() != 0;
            case TYPE_SHARE_MINIPROGRAM:
                // Needs six non-empty strings and a versonType of zero or more; hdThumbImage is
                // not checked.
                return shareData.shareMiniProgram != null
                        && !TextUtils.isEmpty(shareData.shareMiniProgram.title)
                        && !TextUtils.isEmpty(shareData.shareMiniProgram.description)
                        && !TextUtils.isEmpty(shareData.shareMiniProgram.webpageUrlString)
                        && !TextUtils.isEmpty(shareData.shareMiniProgram.viewPath)
                        && !TextUtils.isEmpty(shareData.shareMiniProgram.thumbImage)
                        && !TextUtils.isEmpty(shareData.shareMiniProgram.userName)
                        && shareData.shareMiniProgram.versonType >= 0;
            case TYPE_SHARE_MARKET_PLAN:
                return shareData.marketingPlanShare != null
                        && shareData.marketingPlanShare.canShare();
            // supportShare admits only the six cases above, so this branch is not reached after
            // that check passes.
            default:
                break;
        }

        return false;
    }

    @Override
    public String toString() {
        // Delegates to Object, so the result is the class name and hash code, not the field
        // values.
        return super.toString();
    }

    /**
     * 分享链接
     * linkUrl  必传，扫描二维码之后的网址 url (H5)
     * imageUrl 必传，分享链接的 logo 地址
     */
    public static class ShareLink implements Serializable {
        public String title;
        public String content;
        public String linkUrl;
        public String imageUrl;
    }

    public static class ShareTextAndImg implements Serializable {
        public String content;
        public List<String> imageUrls;
    }


    public static class MiniProgram implements Serializable {
        public String userName;
        public String webpageUrlString;
        public String viewPath;
        public String title;
        public String description;
        public String thumbImage;
        public String hdThumbImage;
        public int versonType;
    }


    //分享单张图片
    //shareType = 0 分享至微信朋友  ,shareType = 1 分享至朋友圈
    public static class SingleImage implements Serializable {
        public String imageUrl;
        /**
         * A String separate from the outer int shareType; only "1" selects the moments target, and
         * null or any other value does not.
         */
        public String shareType = "0";  // 1.分享至朋友圈
        public boolean shareWechatMoment() {
            return "1".equals(shareType);
        }
    }


    //type = 5   营销方案分享
    public static class MarketingPlanShare implements Serializable {
        public String picture; //方案图片地址
        public String itemName;  //方案名字
        public String url;   //方案地址 (H5)
        public String shopName;
        public String specs;   //规格
        public String price;    //方案价格

        public boolean canShare() {
            // Only null is rejected, so empty strings pass; shopName is not required.
            return picture != null && itemName != null && url != null && specs != null && price != null;
        }
    }


}
