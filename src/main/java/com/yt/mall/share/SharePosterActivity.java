package com.yt.mall.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.common.image.imagepacker.utils.FileUtils;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.util.ToastUtils;

/**
 * A share poster over the current screen: the poster is drawn into a picture that goes to a WeChat
 * chat, to Moments or to the album; a tap beside it closes the screen. Subclasses fill the poster.
 */
public abstract class SharePosterActivity extends AppCompatActivity implements View.OnClickListener {

    protected View poster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webapp_activity_share_poster);
        poster = findViewById(R.id.share_poster);
        poster.setClickable(true);
        for (int id : new int[]{R.id.share_poster_root, R.id.share_wechat, R.id.share_moment, R.id.share_save, R.id.share_copy_link}) {
            findViewById(id).setOnClickListener(this);
        }
        fill();
        PluginAgent.onActivityCreate(this);
    }

    /** Puts the picture, texts and code on the poster. */
    protected abstract void fill();

    /** Sets a poster text, hiding the view when there is none. */
    protected void text(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** The copy-link button's action, for posters that show it. */
    protected void copyLink() {
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.share_wechat || id == R.id.share_moment) {
            share(id == R.id.share_wechat ? 0 : 1);
        } else if (id == R.id.share_save) {
            ToastUtils.showShortToast(FileUtils.saveImageToGallery(this, posterBitmap()) ? "保存成功" : "保存失败，请重试");
        } else if (id == R.id.share_copy_link) {
            copyLink();
        } else {
            finish();
        }
    }

    private void share(int scene) {
        if (!ShareUtil.getInstance().isWxAppInstalled(this)) {
            ToastUtils.showShortToast(ShareUtil.WX_NOT_INSTALLED);
        } else if (ShareUtil.getInstance().shareBitmap(posterBitmap(), scene)) {
            finish();
        } else {
            ToastUtils.showShortToast("分享失败，请稍后重试");
        }
    }

    protected Bitmap posterBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, poster.getWidth()), Math.max(1, poster.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        poster.draw(canvas);
        return bitmap;
    }
}
