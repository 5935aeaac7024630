/*
 * Share dialog built from a Share passed in through its arguments. The friend and moment entries
 * set a media name, convert the Share into a ShareEntry and hand it to ShareUtil. The dialog
 * closes when that share completes, fails or is cancelled. The code entries close the dialog at
 * once and defer to an OnQRCodeClickListener, while an optional ShareListener is told which entry
 * was chosen. Both listeners are set by the caller through setters and may be absent.
 */
package com.yt.mall.my.mybrand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.fragment.BaseDialogFragment;
import com.yt.mall.my.R;
import com.zalrerio.laidianba.model.Share;
import com.yt.mall.share.ShareEntry;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.mall.third.ShareActionListener;
import com.yt.util.ToastUtils;

/**
 * 分享弹窗
 */

public class ShareDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    TextView tvTitle;
    LinearLayout llContainer;
    LinearLayout shareType1;
    LinearLayout attentionContainer;
    LinearLayout wechatContainer;
    LinearLayout momentContainer;
    LinearLayout shareContainer;

    LinearLayout shopContainer;


    private Share shareObject;

    private static final String TAG = "ShareDialogFragment";

    private OnQRCodeClickListener mListener;
    private ShareListener mShareListener;

    /**
     * Factory that stores the Share as a parcelable under SHARE_OBJECT, the key onCreate reads
     * back.
     */
    public static ShareDialogFragment getInstance(Share share) {
        ShareDialogFragment mFragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("SHARE_OBJECT", share);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, R.style.zalrerio_profile_contextMenu);

        Bundle args = getArguments();
        // Without arguments there is no Share to use, so the dialog is dismissed straight away.
        if (args != null) {
            shareObject = args.getParcelable("SHARE_OBJECT");
        } else {
            hideDialogFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_zalrerio_profile_fragment_share, container, false);
        tvTitle = v.findViewById(R.id.tv_title);
        llContainer = v.findViewById(R.id.container);
        shareType1 = v.findViewById(R.id.share_type);

        wechatContainer = v.findViewById(R.id.ll_wx_friend);
        momentContainer = v.findViewById(R.id.ll_wx_moment);
        shareContainer = v.findViewById(R.id.ll_share_qrcode);

        shopContainer = v.findViewById(R.id.ll_shop_code);
        attentionContainer = v.findViewById(R.id.ll_attention_code);

        // The friend, moment, QR and attention rows, plus the title and background, all dispatch
        // through onClick.
        v.findViewById(R.id.ll_wx_friend).setOnClickListener(this);
        v.findViewById(R.id.ll_wx_moment).setOnClickListener(this);
        v.findViewById(R.id.ll_share_qrcode).setOnClickListener(this);
        v.findViewById(R.id.ll_attention_code).setOnClickListener(this);
        v.findViewById(R.id.ll_title_container).setOnClickListener(this);
        v.findViewById(R.id.view_bg).setOnClickListener(this);
        Animation itemAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.context_menu_enter);
        llContainer.setAnimation(itemAnim);
        // The shop, attention and QR rows start hidden, and nothing in this class makes them
        // visible again.
        shopContainer.setVisibility(View.GONE);
        attentionContainer.setVisibility(View.GONE);
        shareContainer.setVisibility(View.GONE);

        return v;
    }

    /**
     * 分享给微信好友
     */
    public void shareToWechat() {
        // media is set before shareTo, which maps it to a platform; the ShareListener is notified
        // as soon as the share is started, not when it finishes.
        shareObject.media = "Wechat";
        shareTo(shareObject);
        if (mShareListener != null) {
            mShareListener.shareWeiChat();
        }
    }

    /**
     * 分享到朋友圈
     */
    public void shareToMoment() {
        shareObject.media = "WechatMoments";
        shareTo(shareObject);
        if (mShareListener != null) {
            mShareListener.shareWxMoments();
        }
    }


    /**
     * 分享二维码
     */
    public void shareQrCode() {
        // Dismisses first, then tells both listeners that the QR entry was chosen.
        hideDialogFragment(this);
        if (mListener != null) {
            mListener.open();
        }
        if (mShareListener != null) {
            mShareListener.shareQrcode();
        }

    }

    @Override
    public void onClick(View v) {
        // Each click is forwarded to PluginAgent before being dispatched by view id.
        PluginAgent.onClick(v);
        if (v.getId() == R.id.ll_wx_friend) {
            shareToWechat();
        } else if (v.getId() == R.id.ll_wx_moment) {
            shareToMoment();
        } else if (v.getId() == R.id.ll_share_qrcode) {
            shareQrCode();
        } else if (v.getId() == R.id.ll_shop_code) {
            shareShopCode();
        } else if (v.getId() == R.id.ll_attention_code) {
            shareAttentionCode();
        } else if (v.getId() == R.id.ll_title_container) {
            // Tapping the title and tapping the background both just dismiss the dialog.
            hideDialog();
        } else if (v.getId() == R.id.view_bg) {
            closeDialog();
        }
    }

    /**
     * Replaces any earlier listener; only one OnQRCodeClickListener is kept.
     */
    public void setOnQrCodeClickListener(OnQRCodeClickListener listener) {
        mListener = listener;
    }

    public void shareShopCode() {
        hideDialogFragment(this);
        if (mListener != null) {
            mListener.openShopCode();
        }
    }

    public void shareAttentionCode() {
        hideDialogFragment(this);
        if (mListener != null) {
            mListener.openAttention();
        }
    }

    public void hideDialog() {
        hideDialogFragment(this);
    }

    public void closeDialog() {
        hideDialogFragment(this);
    }

    /**
     * Callbacks for the code entries; each fires after the dialog has been asked to hide.
     */
    public interface OnQRCodeClickListener {
        void openShopCode();

        void openAttention();

        void open();

    }

    private void shareTo(Share shareObject) {
        // Null guard for the Share read from the arguments.
        if (shareObject == null) {
            return;
        }
        ShareEntry shareEntry = new ShareEntry();
        shareEntry.title = shareObject.title;
        // The fields map one to one, with content becoming description and detailUrl becoming
        // shareUrl.
        shareEntry.description = shareObject.content;
        shareEntry.shareUrl = shareObject.detailUrl;
        shareEntry.imageUrl = shareObject.imgUrl;
        // 将分享媒介转换为分享平台
        shareEntry.platform = shareEntry.covertPlatform(shareObject.media);

        // The dialog stays open while sharing and is dismissed by whichever outcome arrives; only
        // completion notifies the ShareListener, and errors also show a toast.
        shareEntry.setShareActionListener(new ShareActionListener() {
            @Override
            public void onComplete() {
                if (mShareListener != null) {
                    mShareListener.shareComplete();
                }
                hideDialogFragment(ShareDialogFragment.this);
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showShortToast("分享失败，请稍后重试");
                hideDialogFragment(ShareDialogFragment.this);
            }

            @Override
            public void onCancel() {
                hideDialogFragment(ShareDialogFragment.this);
            }


        });
        ShareUtil.getInstance().shareThirdPlatform(shareEntry);
    }

    public void setShareListener(ShareListener listener) {
        mShareListener = listener;
    }

    /**
     * Notifications of which entry was chosen, plus shareComplete after a third-party share
     * reports completion.
     */
    public interface ShareListener {

        void shareQrcode();

        void shareWeiChat();

        void shareWxMoments();

        void shareComplete();
    }
}
