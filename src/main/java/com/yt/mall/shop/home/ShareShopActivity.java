/*
 * Shows a shop share card built from the ShopQRVo passed in the intent: shop name, notice, QR code
 * and up to four goods images with prices. The user can send the card to a WeChat chat or to
 * moments, or save it to the gallery. Sharing and saving both draw mShareContent into a bitmap
 * through getShareBitmap. Saving first checks storage permissions; if they are missing it requests
 * them, showing a rationale dialog when the system asks for one, and onRequestPermissionsResult
 * resumes the save. Tapping the background content view closes the activity.
 */
package com.yt.mall.shop.home;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.common.image.imageloader.ImageLoader;
import com.common.image.imagepacker.utils.FileUtils;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.share.utils.PermissionUtil;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.mall.shop.R;
import com.yt.mall.shop.home.model.ShopGoodItemVo;
import com.yt.mall.shop.home.model.ShopQRVo;
import com.yt.utils.CollectionUtil;

/**
 * 分享本店
 */
public class ShareShopActivity extends AppCompatActivity implements View.OnClickListener {

    ViewGroup mShareContent;
    LinearLayout mShopInfoLl;
    TextView mShopNameTv;
    TextView mShopNoticeTv;
    ImageView mShopQrIv;
    TextView mEnterShopTv;
    View mGoodOneFloorLl;
    View mGoodTwoFloorLl;

    ImageView mImgIv1;
    ImageView mImgIv2;
    ImageView mImgIv3;
    ImageView mImgIv4;
    TextView mPriceTv1;
    TextView mPriceTv2;
    TextView mPriceTv3;
    TextView mPriceTv4;
    View mGoodFl1;
    View mGoodFl2;
    View mGoodFl3;
    View mGoodFl4;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since Android requires it
     * for such starts. The ShopQRVo goes in as a Serializable extra under "shopQRVo", the key
     * initData reads.
     */
    public static void startActivity(Context context, ShopQRVo shopQrVo) {
        Intent intent = new Intent(context, ShareShopActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("shopQRVo", shopQrVo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micro_act_share_shop);
        mShareContent = findViewById(R.id.shareShopContent);
        // Tints the three share-option labels white.
        changeShareTextColor(Color.WHITE, R.id.tv_share_wechat, R.id.tv_share_wechat_moment, R.id.tv_share_save_pic);
        findViewById(R.id.content).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_moment).setOnClickListener(this);
        findViewById(R.id.ll_save).setOnClickListener(this);

        mShopInfoLl = findViewById(R.id.shopInfoLl);
        mShopNameTv = findViewById(R.id.shopNameTv);
        mShopNoticeTv = findViewById(R.id.shopNotiveTv);
        mShopQrIv = findViewById(R.id.shopQRIv);
        mEnterShopTv = findViewById(R.id.enterShopTv);
        mGoodOneFloorLl = findViewById(R.id.goodOneFloorLl);
        mGoodTwoFloorLl = findViewById(R.id.goodTwoFloorLl);
        mImgIv1 = findViewById(R.id.imgIv1);
        mImgIv2 = findViewById(R.id.imgIv2);
        mImgIv3 = findViewById(R.id.imgIv3);
        mImgIv4 = findViewById(R.id.imgIv4);
        mPriceTv1 = findViewById(R.id.priceTv1);
        mPriceTv2 = findViewById(R.id.priceTv2);
        mPriceTv3 = findViewById(R.id.priceTv3);
        mPriceTv4 = findViewById(R.id.priceTv4);
        mGoodFl1 = findViewById(R.id.goodFl1);
        mGoodFl2 = findViewById(R.id.goodFl2);
        mGoodFl3 = findViewById(R.id.goodFl3);
        mGoodFl4 = findViewById(R.id.goodFl4);

        // Must run after the findViewById calls above, because it writes into those views.
        initData();
        PluginAgent.onActivityCreate(this);
    }

    private void initData() {
        // A missing or wrongly typed extra fails the instanceof check, so nothing is filled and
        // the layout keeps its defaults.
        if (getIntent().getSerializableExtra("shopQRVo") instanceof ShopQRVo) {
            ShopQRVo shopQRVo = (ShopQRVo) getIntent().getSerializableExtra("shopQRVo");
            mShopNameTv.setText(shopQRVo.getShopName());
            mShopNoticeTv.setText(shopQRVo.getShopNotice());

            // With no goods, the QR code is shown in the first goods slot instead of the small QR
            // view, that slot's price is hidden, and the shop info is centred.
            if (CollectionUtil.isEmpty(shopQRVo.getItems())) {
                mShopQrIv.setVisibility(View.GONE);
                mShopInfoLl.setGravity(Gravity.CENTER);
                mGoodOneFloorLl.setVisibility(View.VISIBLE);
                mGoodFl1.setVisibility(View.VISIBLE);
                mPriceTv1.setVisibility(View.GONE);
                ImageLoader.loadStringRes(mImgIv1, shopQRVo.getWxQrCode());
            } else {
                ImageLoader.loadStringRes(mShopQrIv, shopQRVo.getWxQrCode());

                // Inserting null at index 1 shifts items into a 2x2 grid. Three items A, B, C
                // become A, null, B, C, filling slots 1, 3 and 4. Two items A, B become A, null,
                // B, filling slot 1 and slot 3 on the second row. This changes the list inside the
                // ShopQRVo passed in.
                if (shopQRVo.getItems().size() == 2 || shopQRVo.getItems().size() == 3) {
                    // 只有2或3张时，第二个位置留空
                    shopQRVo.getItems().add(1, null);
                }

                // Only indices 0 to 3 map to slots; items beyond the fourth fall to default and
                // are ignored.
                for (int i = 0; i < shopQRVo.getItems().size(); i++) {
                    ShopGoodItemVo shopGoodItemVo = shopQRVo.getItems().get(i);
                    // A null entry leaves its slot's visibility as the layout set it.
                    if (shopGoodItemVo != null) {
                        switch (i) {
                            case 0:
                                // The first row is made visible only when slot 0 holds an item,
                                // and the second row only when slot 2 does.
                                mGoodOneFloorLl.setVisibility(View.VISIBLE);
                                loadShopGoodItem(mGoodFl1, mImgIv1, mPriceTv1, shopGoodItemVo);
                                break;
                            case 1:
                                loadShopGoodItem(mGoodFl2, mImgIv2, mPriceTv2, shopGoodItemVo);
                                break;
                            case 2:
                                mGoodTwoFloorLl.setVisibility(View.VISIBLE);
                                loadShopGoodItem(mGoodFl3, mImgIv3, mPriceTv3, shopGoodItemVo);
                                break;
                            case 3:
                                loadShopGoodItem(mGoodFl4, mImgIv4, mPriceTv4, shopGoodItemVo);
                                break;
                            default:
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the image, sets the price text and reveals the slot; the item must be non-null.
     */
    private void loadShopGoodItem(View goodFl, ImageView goodIv, TextView priceTv, ShopGoodItemVo shopGoodItemVo) {
        ImageLoader.loadStringRes(goodIv, shopGoodItemVo.getUrl());
        priceTv.setText(shopGoodItemVo.getPrice());
        goodFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to fill the screen, centred, on every start.
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        PluginAgent.onActivityStart(this);
    }

    /**
     * Ids that are not found, or that are not TextViews, are skipped, because a null view fails
     * instanceof.
     */
    private void changeShareTextColor(int color, int... ids) {
        if (null != ids) {
            for (int id : ids) {
                View view = findViewById(id);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(color);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_wechat || id == R.id.ll_moment) {
            // Share type 0 means a WeChat chat and 1 means moments; the value is passed to
            // ShareUtil.shareBitmap.
            shareWeChat(id == R.id.ll_wechat ? 0 : 1);
        } else if (id == R.id.ll_save) {
            saveImgs();
        } else if (id == R.id.content) {
            finish();
        }
    }

    private void saveImgs() {
        checkPermissions();
    }

    private void checkPermissions() {
        // Saves straight away only when both write and read storage are granted; otherwise it asks
        // for both.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            savePictureToLocal();
        } else {
            //动态请求权限
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        // The rationale dialog appears when either permission was denied before. Only its confirm
        // button requests permissions; dismissing it does nothing, so no save happens.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(this)
                    .setMessage("保存图片需要手机存储权限")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PluginAgent.onClick(this, dialog, which);
                            ActivityCompat.requestPermissions(ShareShopActivity.this,
                                    needPermissions,
                                    PERMISSON_REQUESTCODE);
                        }
                    })
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this,
                    needPermissions,
                    PERMISSON_REQUESTCODE);
        }
    }

    private void savePictureToLocal() {
        FileUtils.saveImageToGallery(this, getShareBitmap());
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
    }

    private Bitmap getShareBitmap() {
        // The bitmap takes the view's current size, so mShareContent must already be laid out with
        // a positive width and height. It is filled with white first so that transparent areas
        // come out white.
        Bitmap bitmap = Bitmap.createBitmap(mShareContent.getWidth(), mShareContent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        cv.drawColor(Color.WHITE);
        mShareContent.draw(cv);
        return bitmap;
    }

    /**
     * Matches the code used in both requestPermissions calls, so onRequestPermissionsResult can
     * tell its own result apart.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == PERMISSON_REQUESTCODE) {
            // Saves only if PermissionUtil.verifyPermissions accepts the grant results; otherwise
            // a missing-permission toast is shown.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                savePictureToLocal();
            } else {
                Toast.makeText(this, "缺少必要权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void shareWeChat(int shareType) {

        // Shares only when WeChat is reported installed, then closes the card; otherwise it shows
        // a toast and keeps the card open.
        if (ShareUtil.getInstance().isWxAppInstalled(this)) {
            Bitmap bitmap = getShareBitmap();
            ShareUtil.getInstance().shareBitmap(bitmap, shareType);
            finish();
        } else {
            Toast.makeText(this, "当前微信版本过低或未安装，请先升级或安装微信后再分享", Toast.LENGTH_SHORT).show();
        }
    }
}
