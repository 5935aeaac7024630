/*
 * Share screen that shows a title, subtitle and QR code image taken from intent extras, then
 * renders the share container view into a bitmap. The bitmap goes either to ShareUtil for WeChat
 * (0 for chat, 1 for moments) or to the gallery through FileUtils. Saving first needs both storage
 * permissions and resumes in onRequestPermissionsResult when they had to be requested. Tapping the
 * content area closes the screen. Callers should launch it through startActivity so the extra keys
 * match what initData reads.
 */
package com.yt.mall.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.common.image.imageloader.ImageLoader;
import com.common.image.imagepacker.utils.FileUtils;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.share.utils.PermissionUtil;
import com.yt.mall.share.utils.ShareUtil;

public class ShareSavedPic2Activity extends AppCompatActivity implements View.OnClickListener {

    TextView mTitleTv;
    TextView mSubtitleTv;
    ImageView mQrCodeIv;
    ViewGroup mShareContainer;

    /**
     * Outside an Activity context the intent needs FLAG_ACTIVITY_NEW_TASK to start; an Activity
     * context starts it in its own task.
     */
    public static void startActivity(Context context, String title, String subtitle, String qrCodeUrl) {
        Intent intent = new Intent(context, ShareSavedPic2Activity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("qrCodeUrl", qrCodeUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_saved_pic2);
        mTitleTv = findViewById(R.id.tv_share_title);
        mSubtitleTv = findViewById(R.id.tv_share_subtitle);
        mQrCodeIv = findViewById(R.id.iv_share_qr_code);
        mShareContainer = findViewById(R.id.cl_share_container);

        changeShareTextColor(Color.WHITE, R.id.tv_share_wechat, R.id.tv_share_wechat_moment, R.id.tv_share_save_pic);
        findViewById(R.id.content).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_moment).setOnClickListener(this);
        findViewById(R.id.ll_save).setOnClickListener(this);

        initData();
        PluginAgent.onActivityCreate(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window to fill the screen in both directions, centered, each time the activity
        // starts.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        PluginAgent.onActivityStart(this);
    }

    /**
     * A null array returns at once, and ids whose view is missing or is not a TextView are
     * skipped.
     */
    private void changeShareTextColor(int color, int... id) {
        if (id == null) {
            return;
        }
        for (int i : id) {
            View tvView = findViewById(i);
            if (tvView instanceof TextView) {
                ((TextView) tvView).setTextColor(color);
            }
        }
    }

    private void initData() {
        // Without extras the views keep their layout defaults. A missing key yields a null string
        // set as text, and a null URL passed to ImageLoader.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            String subtitle = bundle.getString("subtitle");
            String qrCodeUrl = bundle.getString("qrCodeUrl");
            mTitleTv.setText(title);
            mSubtitleTv.setText(subtitle);
            ImageLoader.loadStringRes(mQrCodeIv, qrCodeUrl);
        }
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_wechat || id == R.id.ll_moment) {
            // ll_wechat maps to 0 and ll_moment to 1, the value ShareUtil receives as isTimeLine.
            shareWeChat(id == R.id.ll_wechat ? 0 : 1);
        } else if (id == R.id.ll_save) {
            saveImgs();
        } else if (id == R.id.content) {
            finish();
        }
    }

    /**
     * Request code shared by both permission request paths and checked in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    protected String[] needPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,};

    private void saveImgs() {
        checkPermissions();
    }

    private void checkPermissions() {
        // Both permissions must be granted before saving; lacking either one requests the pair.
        if ((ActivityCompat.checkSelfPermission(this, needPermissions[0])
                != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(this, needPermissions[1])
                != PackageManager.PERMISSION_GRANTED)) {
            requestStoragePermission();
        } else {
            savePictureToLocal();
        }
    }

    private void requestStoragePermission() {
        // If the system advises explaining either permission, a dialog explains first and requests
        // only when the user confirms; dismissing the dialog requests nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, needPermissions[0])
                || ActivityCompat.shouldShowRequestPermissionRationale(this, needPermissions[1])) {
            new AlertDialog.Builder(this)
                    .setMessage("保存图片需要手机存储权限")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PluginAgent.onClick(this, dialog, which);
                            ActivityCompat.requestPermissions(ShareSavedPic2Activity.this,
                                    needPermissions, PERMISSON_REQUESTCODE);
                        }
                    })
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, needPermissions, PERMISSON_REQUESTCODE);
        }
    }

    private void savePictureToLocal() {
        FileUtils.saveImageToGallery(this, getShareBitmap());
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
    }

    private void shareWeChat(int isTimeLine) {
        // When WeChat is missing, the screen stays open with a toast; after a share call it
        // closes.
        if (ShareUtil.getInstance().isWxAppInstalled(this)) {
            Bitmap shareBmp = getShareBitmap();
            ShareUtil.getInstance().shareBitmap(shareBmp, isTimeLine);
            finish();
        } else {
            Toast.makeText(this, "当前微信版本过低或未安装，请先升级或安装微信后再分享", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the container at its current laid-out size, so it only works after layout; a zero
     * width or height makes createBitmap throw. White is painted first so transparent areas come
     * out white. ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1500 container takes 6,480,000
     * bytes.
     */
    private Bitmap getShareBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(mShareContainer.getWidth(),
                mShareContainer.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        mShareContainer.draw(canvas);
        return bitmap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are ignored. PermissionUtil.verifyPermissions decides whether the
        // grants are enough, and a refusal only shows a toast.
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (PermissionUtil.verifyPermissions(grantResults)) {
                savePictureToLocal();
            } else {
                Toast.makeText(this, "缺少必要权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
