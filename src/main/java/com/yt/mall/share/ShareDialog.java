/*
 * Shows a bottom share sheet for one Share, using the same layout as ShareBottomPopMenu but with
 * the save row hidden. WeChat and Moments taps turn the Share into a ShareEntry and hand it to
 * ShareUtil.shareThirdPlatform. The QR-code tap only calls the listener's open() and leaves the
 * sheet open. Copy-link puts detailUrl on the clipboard. Every other path ends in dismiss, except
 * the QR-code tap and a copy with no link.
 */
package com.yt.mall.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.share.utils.ShareUtil;
import com.zalrerio.laidianba.model.Share;
import com.yt.util.ClipboardUtils;
import com.yt.util.ToastUtils;

/**
 * The share sheet of a web or campaign page: its link card to a WeChat chat or Moments, its QR-code
 * poster (made by the listener's open()), or its link copied.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    public interface OnQRCodeClickListener {
        void open();

        void openShopCode();

        void openAttention();
    }

    /**
     * May be null; WeChat and Moments then do nothing but close the sheet, and copy-link shows the
     * no-link toast.
     */
    private final Share share;
    private OnQRCodeClickListener onQRCodeClickListener;

    /** type: where the share comes from (0 a web page, 4 a campaign of the well-chosen list). */
    public ShareDialog(Context context, Share share, int type) {
        super(context);
        this.share = share;
        // Must come before setContentView, since window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webapp_dialog_share);
        findViewById(R.id.share_save).setVisibility(View.GONE);
        for (int id : new int[]{R.id.share_wechat, R.id.share_moment, R.id.share_qrcode, R.id.share_copy_link, R.id.share_cancel}) {
            findViewById(id).setOnClickListener(this);
        }
        Window window = getWindow();
        if (window != null) {
            // Puts the sheet at the bottom of the screen at full width, and only when the dialog
            // has a window.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnQRCodeClickListener(OnQRCodeClickListener listener) {
        onQRCodeClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.share_qrcode) {
            if (onQRCodeClickListener != null) {
                onQRCodeClickListener.open();
            }
            // The early return keeps the sheet open while the QR-code poster is made.
            return;
        }
        if ((id == R.id.share_wechat || id == R.id.share_moment) && share != null) {
            ShareEntry entry = new ShareEntry();
            // 0 is a WeChat chat and 1 is Moments, the platform values ShareUtil reads.
            entry.platform = id == R.id.share_wechat ? 0 : 1;
            entry.title = share.title;
            // content fills both text and description, so the entry works whether ShareUtil sends
            // it as a link card or as plain text.
            entry.text = share.content;
            entry.description = share.content;
            entry.imageUrl = share.imgUrl;
            entry.shareUrl = share.detailUrl;
            // shareThirdPlatform takes the first non-empty of detailUrl (a link card with imgUrl
            // as its thumb), then imgUrl (a picture), else the content text.
            ShareUtil.getInstance().shareThirdPlatform(entry);
        } else if (id == R.id.share_copy_link) {
            if (share == null || TextUtils.isEmpty(share.detailUrl)) {
                ToastUtils.showShortToast("暂无可复制的链接");
                // Returning here leaves the sheet open after the toast.
                return;
            }
            ClipboardUtils.copyToClipboard(getContext(), "分享链接", share.detailUrl);
            ToastUtils.showShortToast("链接已复制");
        }
        // Reached after a WeChat or Moments share, a successful copy, cancel, or WeChat/Moments
        // with a null share.
        dismiss();
    }
}
