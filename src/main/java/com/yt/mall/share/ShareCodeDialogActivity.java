/*
 * Shows the QR-code poster of a campaign or goods page, built from intent extras set by showShare.
 * fill puts the picture, the code picture, the title and the price on the poster; goods pages get
 * a fixed scan hint in place of desc. The save button shows unless showSave is false. Copy-link
 * shows only when the passed Share has a non-empty detailUrl.
 */
package com.yt.mall.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.laidianba.model.Share;
import com.yt.util.ClipboardUtils;
import com.yt.util.ToastUtils;

/**
 * The QR-code poster of a campaign or goods page: its picture, title, price, the code picture the
 * server made and a scan hint; the page link can be copied when the share carries one.
 */
public class ShareCodeDialogActivity extends SharePosterActivity {

    /**
     * qrCodeUrl is a picture location given to the image loader, not a link to encode; this screen
     * makes no code itself.
     */
    public static void showShare(Activity activity, boolean isGoods, String qrCodeUrl, String picture, String title,
                                 String desc, String price, Share share, boolean showSave) {
        Intent intent = new Intent(activity, ShareCodeDialogActivity.class);
        intent.putExtra("isGoods", isGoods);
        intent.putExtra("qrCodeUrl", qrCodeUrl);
        intent.putExtra("picture", picture);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("price", price);
        // The Share goes in as a parcelable extra and is read back with getParcelableExtra in fill
        // and copyLink.
        intent.putExtra("share", share);
        intent.putExtra("showSave", showSave);
        activity.startActivity(intent);
    }

    @Override
    protected void fill() {
        Intent intent = getIntent();
        ImageLoader.loadStringRes((ImageView) findViewById(R.id.share_poster_pic), intent.getStringExtra("picture"));
        ImageLoader.loadStringRes((ImageView) findViewById(R.id.share_poster_qrcode), intent.getStringExtra("qrCodeUrl"));
        text(R.id.share_poster_title, intent.getStringExtra("title"));
        text(R.id.share_poster_price, intent.getStringExtra("price"));
        // For goods the desc extra is ignored and the fixed hint is always shown, so the
        // description view never hides for goods.
        text(R.id.share_poster_desc, intent.getBooleanExtra("isGoods", false) ? "微信扫一扫，查看商品详情" : intent.getStringExtra("desc"));
        // The default true keeps the save button when the extra is absent.
        findViewById(R.id.share_save).setVisibility(intent.getBooleanExtra("showSave", true) ? View.VISIBLE : View.GONE);
        Share share = intent.getParcelableExtra("share");
        findViewById(R.id.share_copy_link).setVisibility(share != null && !TextUtils.isEmpty(share.detailUrl) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void copyLink() {
        // This runs only from the copy-link button, which fill shows only when share is non-null
        // with a non-empty detailUrl, so share is not rechecked here.
        Share share = getIntent().getParcelableExtra("share");
        ClipboardUtils.copyToClipboard(this, "分享链接", share.detailUrl);
        ToastUtils.showShortToast("链接已复制");
    }
}
