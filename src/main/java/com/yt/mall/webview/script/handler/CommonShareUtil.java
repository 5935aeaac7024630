/*
 * Turns share requests into ShareEntry objects for ShareUtil, or opens the saved-picture or
 * timeline screens for richer content. multiTypeShare picks a path by shareType and reads only the
 * sub-object that matches that type. Public helpers also share a first image to platform 1 and
 * share a mini program built from H5ShareParams. Each ShareUtil call gets a listener that only
 * reacts to errors, with a short failure toast; cancel and completion are ignored.
 */
package com.yt.mall.webview.script.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.yt.env.EnvHelper;
import com.yt.mall.share.H5ShareParams;
import com.yt.mall.share.ShareEntry;
import com.yt.mall.share.ShareSavedPicActivity;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.mall.third.ShareActionListener;
import com.yt.mall.webview.model.CommonShareVO;
import com.yt.mall.webview.script.ui.TimeLineFragment;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;

public class CommonShareUtil {

    public static void multiTypeShare(Activity context, CommonShareVO shareVO) {
        // Any exception, such as a NullPointerException when the sub-object for the chosen type is
        // null, is logged and shown as a failure toast. An unknown shareType does nothing.
        try {
            switch (shareVO.shareType) {
                case CommonShareVO.TYPE_SHARE_SINGLE_IMG:
                    shareSingleImg(context, shareVO);
                    break;
                case CommonShareVO.TYPE_SHARE_TEXT_IMG:
                    // This case passes the sub-object itself, and a null value hits the
                    // parameter-error toast in shareImgsAndText instead of throwing.
                    shareImgsAndText(context, shareVO.shareTextAndImages);
                    break;
                case CommonShareVO.TYPE_SHARE_LINK:
                    shareLink(context, shareVO);
                    break;
                case CommonShareVO.TYPE_SHARE_MINIPROGRAM:
                    shareMinProgram(shareVO);
                    break;
                case CommonShareVO.TYPE_SHARE_MULTI_IMGS:
                    shareMultipleImages(context, shareVO.shareMultipleImages);
                    break;
                case CommonShareVO.TYPE_SHARE_MARKET_PLAN:
                    shareMarketingPlan(context, shareVO.marketingPlanShare);
                    break;
            }
        } catch (Exception e) {
            Logs.e("CommonShareUtil", Log.getStackTraceString(e));
            ToastUtils.showShortToast("分享失败，请稍后重试");
        }
    }

    private static void shareMarketingPlan(Context context, CommonShareVO.MarketingPlanShare data) {
        // The third argument is a fixed prefix, then the price, a slash and the specs; price 9.9
        // and specs "500g" give the prefix followed by "9.9/500g".
        ShareSavedPicActivity.startActivity(context, "", data.itemName, "最低¥" + data.price + "/" + data.specs, data.picture, data.url);
    }

    private static void shareLink(Context context, CommonShareVO shareVO) {
        ShareEntry shareEntry = new ShareEntry();
        shareEntry.imageUrl = shareVO.shareLink.imageUrl;
        shareEntry.shareUrl = shareVO.shareLink.linkUrl;
        shareEntry.title = shareVO.shareLink.title;
        shareEntry.description = shareVO.shareLink.content;
        shareEntry.text = shareVO.shareLink.content;
        //分享给微信好友
        shareEntry.platform = 0;
        shareEntry.setShareActionListener(new ShareActionListener() {
            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast("分享失败，请稍后重试");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete() {
            }
        });
        ShareUtil.getInstance().shareLinkUrl(shareEntry);
    }

    // 分享小程序
    private static void shareMinProgram(CommonShareVO shareVO) {
        ShareEntry entry = new ShareEntry();
        entry.platform = 0;
        entry.miniProgramUserName = shareVO.shareMiniProgram.userName;
        entry.miniProgramPath = shareVO.shareMiniProgram.viewPath;
        entry.miniProgramWebpageUrl = shareVO.shareMiniProgram.webpageUrlString;
        entry.title = shareVO.shareMiniProgram.title;
        entry.description = shareVO.shareMiniProgram.description;
        entry.miniProgramThumbImage = shareVO.shareMiniProgram.thumbImage;
        // The mini-program type is 0 in the online environment and 2 in any other.
        entry.miniProgramType = EnvHelper.getInstance().isOnline() ? 0 : 2;

        entry.setShareActionListener(new ShareActionListener() {
            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast("分享失败，请稍后重试");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete() {

            }
        });
        ShareUtil.getInstance().shareWXMiniProgram(entry);
    }

    //分享单张图片
    private static void shareSingleImg(Context context, CommonShareVO dataVO) {
        ShareEntry entry = new ShareEntry();
        entry.imageUrl = dataVO.shareSingleImage.imageUrl;
        // Uses platform 1 when shareWechatMoment() is true, otherwise 0, the same value shareLink
        // uses for friends.
        entry.platform = dataVO.shareSingleImage.shareWechatMoment() ? 1 : 0;
        entry.setShareActionListener(new ShareActionListener() {
            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast("分享失败，请稍后重试");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete() {

            }
        });
        ShareUtil.getInstance().shareNetImage(entry);
    }

    //分享图片到朋友圈
    public static void share2WechatMoment(Context context, CommonShareVO.ShareTextAndImg data) {
        // Delegates with fileFromSDCard false, so the first image is treated as a network URL.
        share2WechatMoment(context, data, false);
    }

    /**
     * Only the first entry of imageUrls is shared. Null data, a null or empty list, or an empty
     * first entry shows a toast instead. With fileFromSDCard the entry is a local path for
     * shareLocalImage; otherwise it is a URL for shareNetImage.
     */
    public static void share2WechatMoment(Context context, CommonShareVO.ShareTextAndImg data, boolean fileFromSDCard) {
        if (data != null && data.imageUrls != null && data.imageUrls.size() != 0 && !TextUtils.isEmpty(data.imageUrls.get(0))) {
            ShareEntry entry = new ShareEntry();
            entry.platform = 1;
            if (fileFromSDCard) {
                entry.imagePath = data.imageUrls.get(0);
            } else {
                entry.imageUrl = data.imageUrls.get(0);
            }
            entry.description = data.content;
            entry.text = data.content;
            entry.setShareActionListener(new ShareActionListener() {
                @Override
                public void onError(String msg) {
                    ToastUtils.showShortToast("分享失败，请稍后重试");
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onComplete() {

                }
            });
            if (fileFromSDCard) {
                ShareUtil.getInstance().shareLocalImage(entry);
            } else {
                ShareUtil.getInstance().shareNetImage(entry);
            }
        } else {
            ToastUtils.showShortToast("图片链接不能为空，请稍后再试");
        }
    }

    //支持多张图片分享
    private static void shareImgsAndText(Activity context, CommonShareVO.ShareTextAndImg shareVO) {
        if (context != null && shareVO != null) {
            // The cast needs an AppCompatActivity; any other Activity throws ClassCastException,
            // which the catch in multiTypeShare turns into the failure toast.
            TimeLineFragment.shareImgsAndText((AppCompatActivity) context, shareVO);
        } else {
            ToastUtils.showShortToast("参数异常，请稍后重试");
        }
    }

    //分享小程序
    public static void shareMiniProgram(H5ShareParams.MiniProgram data) {
        // transformShareParams always returns a VO, but its shareMiniProgram stays null when data
        // is null, and this check catches that before sharing.
        CommonShareVO shareVO = transformShareParams(data);
        if (shareVO.shareMiniProgram == null) {
            ToastUtils.showShortToast("参数异常，请稍后重试");
            return;
        }
        shareMinProgram(shareVO);
    }

    /**
     * Copies every mini-program field into a new CommonShareVO, hdThumbImage and versonType
     * included.
     */
    private static CommonShareVO transformShareParams(H5ShareParams.MiniProgram data) {
        CommonShareVO shareVO = new CommonShareVO();
        if (data != null) {
            shareVO.shareMiniProgram = new CommonShareVO.MiniProgram();
            shareVO.shareMiniProgram.description = data.description;
            shareVO.shareMiniProgram.hdThumbImage = data.hdThumbImage;
            shareVO.shareMiniProgram.thumbImage = data.thumbImage;
            shareVO.shareMiniProgram.title = data.title;
            shareVO.shareMiniProgram.userName = data.userName;
            shareVO.shareMiniProgram.versonType = data.versonType;
            shareVO.shareMiniProgram.viewPath = data.viewPath;
            shareVO.shareMiniProgram.webpageUrlString = data.webpageUrlString;
        }
        return shareVO;
    }

    private static void shareMultipleImages(Activity context, CommonShareVO.ShareTextAndImg shareVO) {
        if (context != null && shareVO != null) {
            // Same guard and cast rule as shareImgsAndText, but the call goes to
            // TimeLineFragment.shareMultiImgs with true as its third argument.
            TimeLineFragment.shareMultiImgs((AppCompatActivity) context, shareVO, true);
        } else {
            ToastUtils.showShortToast("参数异常，请稍后重试");
        }
    }
}
