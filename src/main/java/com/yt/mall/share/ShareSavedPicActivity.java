/*
 * Shows the poster of a marketing plan's goods from intent extras. Unlike the other posters, it
 * makes the QR code itself from the url extra, at 300 as the size passed to EncodingHandler. The
 * itemName extra fills the title view. The title extra goes under the code, and a scan hint
 * replaces it when it is empty.
 */
package com.yt.mall.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.image.imageloader.ImageLoader;
import com.common.image.qrcodescan.zxing.encoding.EncodingHandler;

/**
 * The poster of a marketing plan's goods: picture, name, price line, and a QR code made here from
 * the plan's page link, with the title (or a scan hint) under it.
 */
public class ShareSavedPicActivity extends SharePosterActivity {

    public static void startActivity(Context context, String title, String itemName, String price, String picture, String url) {
        Intent intent = new Intent(context, ShareSavedPicActivity.class);
        // A non-Activity context cannot start an activity in an existing task, so the new-task
        // flag is added for it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title", title);
        intent.putExtra("itemName", itemName);
        intent.putExtra("price", price);
        intent.putExtra("picture", picture);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void fill() {
        Intent intent = getIntent();
        ImageLoader.loadStringRes((ImageView) findViewById(R.id.share_poster_pic), intent.getStringExtra("picture"));
        // itemName fills the title view and price the price view; text() hides either one when its
        // value is empty.
        text(R.id.share_poster_title, intent.getStringExtra("itemName"));
        text(R.id.share_poster_price, intent.getStringExtra("price"));
        String title = intent.getStringExtra("title");
        // An empty or missing title gives the fixed long-press scan hint, so this view is never
        // hidden.
        text(R.id.share_poster_desc, TextUtils.isEmpty(title) ? "长按识别二维码查看详情" : title);
        String url = intent.getStringExtra("url");
        // An empty url, or any exception thrown while encoding, leaves the code view without a
        // picture instead of failing the screen.
        try {
            ((ImageView) findViewById(R.id.share_poster_qrcode)).setImageBitmap(TextUtils.isEmpty(url) ? null : EncodingHandler.createQRCode(url, 300));
        } catch (Exception e) {
            ((ImageView) findViewById(R.id.share_poster_qrcode)).setImageBitmap(null);
        }
    }
}
