/*
 * Shows the payment-collection QR code for an order and lets the user switch between at most two
 * pay channels, share the code, or open the order detail page. initData reads the parent order id
 * and asks the presenter for QR data. The presenter then calls back displayQrCodeInfo or
 * showError. displayQrCodeInfo fills the texts and channel tabs and posts QR encoding work to a
 * lazily created handler. Each encoded bitmap is cached per channel, so switching tabs reuses it.
 * The activated flag on the two channel containers is the shared state that tells the click, share
 * and save code which channel is current. Sharing first passes a storage-permission check. It then
 * renders the QR container view to a JPEG in the public pictures folder, named by the MD5 of the
 * channel URL, and hands that file's URI to the system share.
 */
package com.yt.mall.pay.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.common.image.imageloader.ImageLoader;
import com.common.image.qrcodescan.zxing.encoding.EncodingHandler;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.nav.Nav;
import com.zalrerio.view.EasyShape;
import com.yt.custom.view.StatusLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.buylist.R;
import com.yt.mall.pay.response.PayQRCodeResp;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.util.DensityUtil;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.ResourceUtil;
import com.yt.utils.image.MakeImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫码支付收款页面
 */
public class PayQRCodeActivity extends BaseToolBarActivity implements PayQRCodeContract.View, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Tags that mark which channel tab a QR code belongs to. displayQrCodeImg ignores any other
     * value, and QRCodeEncodeRunnable maps LEFT to list index 0 and any other tag to index 1.
     */
    private static final int CHANNEL_TYPE_LEFT = 0x1000;
    private static final int CHANNEL_TYPE_RIGHT = 0x1001;

    private ImageView ivQrCode;
    private ImageView iconLogo;
    private TextView tvTotalPrice;
    private TextView tvGoodDesc;
    private TextView tvInvalidTime;
    private TextView tvChannelDesc;

    private LinearLayout firstPayContainer;
    private ImageView firstChannelIcon;
    private TextView firstChannelName;

    private LinearLayout secondPayContainer;
    private ImageView secondChannelIcon;
    private TextView secondChannelName;
    private LinearLayout qrCodeContainer;
    private TextView vTvTitle;
    private TextView vBtnShareContainer;
    private LinearLayout viewOrderContainer;
    private LinearLayout shareContainer;

    /**
     * Cached QR bitmaps, one per channel, filled by QRCodeEncodeRunnable and recycled in
     * onDestroy. While a slot is set, displayQrCodeImg shows it instead of encoding again, and
     * sharePayQrCode goes straight to saving.
     */
    private Bitmap firstChannelBitmap;
    private Bitmap secondChannelBitmap;


    /**
     * Last response passed to displayQrCodeInfo. The click, share, save and encode paths read
     * payChannelList from it at fixed indexes 0 and 1.
     */
    private PayQRCodeResp mPayQrCodeResp;

    private PayQRCodeContract.Presenter mPresenter;

    /**
     * Created on first need by the display, share or save paths. onDestroy clears its pending
     * posts.
     */
    private QRCodeHandler mHandler;
    private StatusLayout statusLayout;
    private static final String KEY_PARENT_ORDERID = "parentOrderId";

    // 需要SD卡读写权限
    private static final int REQUEST_STORAGE_PERMS = 0x1009;
    /**
     * Read from the launching intent in initData. It is reused by the error retry and by the order
     * detail link.
     */
    private String parentOrderId;

    /**
     * 打开收款二维码界面
     */
    public static void startActivity(Context context, String parentOrderId, HashMap<String, Object> hashMap) {
        // With a null context nothing is started.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, PayQRCodeActivity.class);
        intent.putExtra(KEY_PARENT_ORDERID, parentOrderId);
        // The HashMap travels as a Serializable extra under the "url_handler_extra" key.
        intent.putExtra("url_handler_extra", hashMap);

        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_cashier_qrcode;
    }

    @Override
    public void initView() {
        LinearLayout flMainRoot = findViewById(R.id.main_root);
        LinearLayout payChannelContainer = findViewById(R.id.pay_channel_container);
        vTvTitle = findViewById(R.id.tv_title);
        firstPayContainer = findViewById(R.id.left_pay_container);
        firstChannelIcon = findViewById(R.id.first_channel_icon);
        firstChannelName = findViewById(R.id.first_channel_name);
        secondPayContainer = findViewById(R.id.right_pay_container);
        secondChannelIcon = findViewById(R.id.second_channel_icon);
        secondChannelName = findViewById(R.id.second_channel_name);
        LinearLayout payContentContainer = findViewById(R.id.pay_content_container);
        tvInvalidTime = findViewById(R.id.tv_invalid_time);
        tvChannelDesc = findViewById(R.id.tv_channel_desc);
        iconLogo = findViewById(R.id.icon_logo);
        qrCodeContainer = findViewById(R.id.qrcode_container);
        ivQrCode = findViewById(R.id.iv_pay_qrcode);
        tvGoodDesc = findViewById(R.id.tv_good_desc);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        shareContainer = findViewById(R.id.share_container);
        vBtnShareContainer = findViewById(R.id.tv_share_container);
        viewOrderContainer = findViewById(R.id.view_order_container);

        // logo 默认为隐藏状态，资源加载出来之后判断logo的显示状态
        iconLogo.setVisibility(View.GONE);

        // StatusLayout wraps the main root to show loading and error states. Its retry calls the
        // presenter again with parentOrderId, which initData has already set before any request
        // can fail.
        statusLayout = new StatusLayout(PayQRCodeActivity.this, flMainRoot, StatusLayout.TYPE_DEFAULT);
        statusLayout.setErrorListener(() -> mPresenter.getPayQrCodeInfo(parentOrderId));

        // Created here, before initData first uses it. The empty setPresenter callback leaves this
        // instance in place.
        mPresenter = new PayQRCodePresenter(this);

        /*支付渠道背景*/
        new EasyShape.Builder(new EasyShape(payChannelContainer))
                .eachCornerRadius(DensityUtil.dp2px(this, 4), DensityUtil.dp2px(this, 4), 0, 0)
                .solidColor(ResourceUtil.getColor(R.color.pure_white))
                .buildCornerRect();

        /*支付内容*/
        new EasyShape.Builder(new EasyShape(payContentContainer))
                .eachCornerRadius(0, 0, DensityUtil.dp2px(this, 4), DensityUtil.dp2px(this, 4))
                .solidColor(ResourceUtil.getColor(R.color.pure_white))
                .buildCornerRect();

        /*分享容器背景*/
        new EasyShape.Builder(new EasyShape(shareContainer))
                .solidColor(ResourceUtil.getColor(R.color.pure_white_alpha_10))
                .eachCornerRadius(DensityUtil.dp2px(this, 4), DensityUtil.dp2px(this, 4), 0, 0)
                .buildCornerRect();

        /*查看订单容器*/
        new EasyShape.Builder(new EasyShape(viewOrderContainer))
                .solidColor(ResourceUtil.getColor(R.color.pure_white_alpha_10))
                .eachCornerRadius(0, 0, DensityUtil.dp2px(this, 4), DensityUtil.dp2px(this, 4))
                .buildCornerRect();

        // Channel tabs and action buttons stay disabled, and both tabs hidden, until
        // displayQrCodeInfo gets a non-empty channel list. This way no click handler can index a
        // list that has not arrived.
        firstPayContainer.setEnabled(false);
        secondPayContainer.setEnabled(false);
        shareContainer.setEnabled(false);
        viewOrderContainer.setEnabled(false);

        firstPayContainer.setVisibility(View.GONE);
        secondPayContainer.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // All four clickable areas share onClick, which dispatches on the view id.
        firstPayContainer.setOnClickListener(this);
        secondPayContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        viewOrderContainer.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Share setup runs before the order id check, so it happens even when the activity then
        // closes.
        ShareUtil.getInstance().initShare(getApplication(), "YOUR_WECHAT_APP_ID");
        parentOrderId = getIntent().getStringExtra(KEY_PARENT_ORDERID);
        // A missing or empty id shows a toast and closes the screen without calling the presenter.
        if (TextUtils.isEmpty(parentOrderId)) {
            ToastUtils.showShortToast("参数异常");
            finish();
            return;
        }
        mPresenter.getPayQrCodeInfo(parentOrderId);

        showLoading(true);
    }


    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mLeftStyle = CustomUiConfig.ICON_STYLE;
        customUiConfig.mTopbarMiddleAreaName = "收款";
        customUiConfig.fullScreen = true;
        customUiConfig.mTopbarBgResId = R.color.red_ff5c5c;
        customUiConfig.mDisMissTopbarBottomLine = true;
        return customUiConfig;
    }

    @Override
    protected void onDestroy() {
        // Pending encode and save runnables are removed first, so none of them runs after
        // destruction against recycled bitmaps.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Each cached bitmap is recycled at most once and only if still live. The fields are not
        // nulled afterwards.
        if (firstChannelBitmap != null && !firstChannelBitmap.isRecycled()) {
            firstChannelBitmap.recycle();
        }

        if (secondChannelBitmap != null && !secondChannelBitmap.isRecycled()) {
            secondChannelBitmap.recycle();
        }

        super.onDestroy();
    }

    @Override
    public void setPresenter(PayQRCodeContract.Presenter presenter) {

    }


    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void displayQrCodeInfo(PayQRCodeResp payQrCodeResp) {
        // A null response leaves the screen exactly as it was.
        if (payQrCodeResp == null) {
            return;
        }

        mPayQrCodeResp = payQrCodeResp;
        vTvTitle.setText(mPayQrCodeResp.title);
        vTvTitle.setVisibility(TextUtils.isEmpty(mPayQrCodeResp.title) ? View.GONE : View.VISIBLE);
        // The share_pay_qrcode string is used when the response gives no button text.
        vBtnShareContainer.setText(TextUtils.isEmpty(mPayQrCodeResp.shareButtonDesc) ? getString(R.string.share_pay_qrcode) : mPayQrCodeResp.shareButtonDesc);
        tvInvalidTime.setText(payQrCodeResp.limitPayTime);
        tvGoodDesc.setText(payQrCodeResp.itemDesc);
        // The price gets a yuan sign prefix; for example, totalPrice "12.50" is shown as "￥12.50".
        tvTotalPrice.setText(String.format("￥%s", payQrCodeResp.totalPrice));
        // With a null or empty channel list, the tabs and buttons stay disabled as set in initView
        // and no QR code is drawn.
        if (mPayQrCodeResp.payChannelList != null && mPayQrCodeResp.payChannelList.size() > 0){
            // The left tab is marked active before entry 0 is checked. activePayChannel below sets
            // the final activation.
            firstPayContainer.setActivated(true);
            secondPayContainer.setActivated(false);
            shareContainer.setEnabled(true);
            viewOrderContainer.setEnabled(true);

            PayQRCodeResp.PayChannelInfo firstChannelInfo = mPayQrCodeResp.payChannelList.get(0);
            if (firstChannelInfo != null){
                firstPayContainer.setVisibility(View.VISIBLE);
                firstPayContainer.setEnabled(true);
                firstChannelName.setText(firstChannelInfo.showName);
                ImageLoader.loadStringRes(firstChannelIcon, firstChannelInfo.channelIcon);
                tvChannelDesc.setText(firstChannelInfo.channelDesc);
                // Only the left channel's code is encoded now. The right channel's code is encoded
                // when its tab is first picked.
                displayQrCodeImg(CHANNEL_TYPE_LEFT, firstChannelInfo.qrUrl);
            }

            // The second tab appears only when entry 1 exists and is non-null.
            if (mPayQrCodeResp.payChannelList.size() > 1 && mPayQrCodeResp.payChannelList.get(1) != null){
                PayQRCodeResp.PayChannelInfo secondChannelInfo = mPayQrCodeResp.payChannelList.get(1);
                secondPayContainer.setVisibility(View.VISIBLE);
                secondPayContainer.setEnabled(true);
                secondChannelName.setText(secondChannelInfo.showName);
                ImageLoader.loadStringRes(secondChannelIcon, secondChannelInfo.channelIcon);
            }

            // Entry 0 wins when present; otherwise entry 1 becomes active and its code is encoded
            // here. Example: a list [null, B] shows only the right tab, active, with B's code.
            if (firstChannelInfo != null) {
                activePayChannel(CHANNEL_TYPE_LEFT);
            } else if (mPayQrCodeResp.payChannelList.size() > 1 && mPayQrCodeResp.payChannelList.get(1) != null) {
                activePayChannel(CHANNEL_TYPE_RIGHT);
                displayQrCodeImg(CHANNEL_TYPE_RIGHT, mPayQrCodeResp.payChannelList.get(1).qrUrl);
            }
        }

        // 绑定埋点数据
        if (mPayQrCodeResp.redPillTO != null) {
            // Trace fields from the response are bound to the share button through TraceCarrier,
            // so clicks on it carry this event data.
            DataPairs dataPair = DataPairs.getInstance();
            dataPair.eventId(mPayQrCodeResp.redPillTO.getUtrp());
            dataPair.eventName(mPayQrCodeResp.redPillTO.getUttl());
            dataPair.eventType(mPayQrCodeResp.redPillTO.getUtp());
            dataPair.extendFields(mPayQrCodeResp.redPillTO.getExtendFields());
            TraceCarrier.bindDataPairs(shareContainer, dataPair);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Puts the message into the error state. The retry listener from initView refetches.
        statusLayout.setErrorContent(errorMsg);
        statusLayout.changeState(StatusLayout.STATE_ERROR);
    }

    @Override
    public void onClick(View v) {
        // Each click is first reported to PluginAgent, then dispatched by id.
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.left_pay_container){
            // Tapping the tab that is already active does nothing. Otherwise the tab is activated
            // and its code is shown, from cache or by encoding.
            if (!firstPayContainer.isActivated()){
                activePayChannel(CHANNEL_TYPE_LEFT);
                displayQrCodeImg(CHANNEL_TYPE_LEFT, mPayQrCodeResp.payChannelList.get(0).qrUrl);
            }
        } else if (id == R.id.right_pay_container){
            if (!secondPayContainer.isActivated()){
                activePayChannel(CHANNEL_TYPE_RIGHT);
                displayQrCodeImg(CHANNEL_TYPE_RIGHT, mPayQrCodeResp.payChannelList.get(1).qrUrl);
            }
        } else if (id == R.id.share_container){
            // Shares the code of whichever tab is active. When neither is active, the tap does
            // nothing.
            if (firstPayContainer.isActivated()){
                sharePayQrCode(CHANNEL_TYPE_LEFT, mPayQrCodeResp.payChannelList.get(0).qrUrl);
            } else if (secondPayContainer.isActivated()){
                sharePayQrCode(CHANNEL_TYPE_RIGHT, mPayQrCodeResp.payChannelList.get(1).qrUrl);
            }
        } else if (id == R.id.view_order_container){
            // initData already closes the screen on an empty id, so this guard only repeats that
            // rule with a toast.
            if (TextUtils.isEmpty(parentOrderId)){
                Toast.makeText(this, "订单编号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            Nav.from(this).to(WebUrlMaker.INSTANCE.getOrderDetailUrl(parentOrderId, 0));
        }
    }


    /**
     * If either channel bitmap exists, this goes to the permission check and save. That save uses
     * the active tab, not qrCodeType. Otherwise it only posts encoding for the given channel, and
     * the user must tap share again after the code is ready.
     */
    private void sharePayQrCode(int qrCodeType, String qrUrl) {

        if (firstChannelBitmap != null || secondChannelBitmap != null) {
            checkUserPermissions();
        } else {
            if (mHandler == null) {
                mHandler = new QRCodeHandler(this);
            }
            mHandler.post(new QRCodeEncodeRunnable(this, qrCodeType, qrUrl, DensityUtil.dp2px(this, 150)));
            // The toast asks the user to wait. This branch never continues on to saving.
            Toast.makeText(this, "正在生成二维码，请稍后", Toast.LENGTH_SHORT).show();
        }
    }

  /**
   * Shows a channel's QR code. A cached bitmap is reused together with the channel logo; otherwise
   * encoding is posted. Any tag other than LEFT or RIGHT returns at once.
   */
  private void displayQrCodeImg(int qrCodeType, String qrUrl) {
        if (qrCodeType != CHANNEL_TYPE_LEFT && qrCodeType != CHANNEL_TYPE_RIGHT){
            return;
        }

        if (qrCodeType == CHANNEL_TYPE_LEFT) {
            if (firstChannelBitmap != null){
                ivQrCode.setImageBitmap(firstChannelBitmap);
                // The logo's visibility is not touched here. The encode run that filled the cache
                // already made it visible.
                ImageLoader.loadStringRes(iconLogo, mPayQrCodeResp.payChannelList.get(0).channelLogo);
                return;
            }

        }

        if (qrCodeType == CHANNEL_TYPE_RIGHT) {
            if (secondChannelBitmap != null){
                ivQrCode.setImageBitmap(secondChannelBitmap);
                ImageLoader.loadStringRes(iconLogo, mPayQrCodeResp.payChannelList.get(1).channelLogo);
                return;
            }
        }

        // Encoding is posted rather than run inline, so it happens after the current call returns,
        // on the looper of the thread that created the handler.
        if (mHandler == null) {
            mHandler = new QRCodeHandler(this);
        }
        mHandler.post(new QRCodeEncodeRunnable(PayQRCodeActivity.this, qrCodeType, qrUrl, DensityUtil.dp2px(PayQRCodeActivity.this, 150)));
    }

    /**
     * Updates the activation flags, the channel description and the tab backgrounds. The active
     * tab is white and the other gray. Outer top corners are 4 dp, and the corners where two
     * visible tabs meet are square. Example: both tabs visible with LEFT active gives a white left
     * tab with only its top-left corner rounded, and a gray right tab with only its top-right
     * corner rounded.
     */
    private void activePayChannel(int payChannelType){
        if (payChannelType == CHANNEL_TYPE_LEFT){
            // The other tab's visibility decides the corners. With the right tab hidden, the left
            // tab rounds both top corners and the right tab is not repainted.
            boolean rightVisibility = secondPayContainer.getVisibility() == View.VISIBLE;
            firstPayContainer.setActivated(true);
            secondPayContainer.setActivated(false);
            tvChannelDesc.setText(mPayQrCodeResp.payChannelList.get(0).channelDesc);
            new EasyShape.Builder(new EasyShape(firstPayContainer))
                    .solidColor(ResourceUtil.getColor(R.color.pure_white))
                    .eachCornerRadius(DensityUtil.dp2px(PayQRCodeActivity.this, 4), rightVisibility ? 0 : DensityUtil.dp2px(PayQRCodeActivity.this, 4), 0, 0)
                    .buildCornerRect();
            if (!rightVisibility){
                return;
            }
            new EasyShape.Builder(new EasyShape(secondPayContainer))
                    .solidColor(ResourceUtil.getColor(R.color.gray_f1f2f3))
                    .eachCornerRadius(0, DensityUtil.dp2px(PayQRCodeActivity.this, 4), 0, 0)
                    .buildCornerRect();
        } else if (payChannelType == CHANNEL_TYPE_RIGHT){
            // Mirror of the left case: the left tab is repainted gray only when it is visible, and
            // the right tab squares its left corner only then.
            boolean leftVisibility = firstPayContainer.getVisibility() == View.VISIBLE;
            firstPayContainer.setActivated(false);
            secondPayContainer.setActivated(true);
            tvChannelDesc.setText(mPayQrCodeResp.payChannelList.get(1).channelDesc);
            if (leftVisibility){
                new EasyShape.Builder(new EasyShape(firstPayContainer))
                        .solidColor(ResourceUtil.getColor(R.color.gray_f1f2f3))
                        .eachCornerRadius(DensityUtil.dp2px(PayQRCodeActivity.this, 4), 0, 0, 0)
                        .buildCornerRect();
            }

            new EasyShape.Builder(new EasyShape(secondPayContainer))
                    .solidColor(ResourceUtil.getColor(R.color.pure_white))
                    .eachCornerRadius(leftVisibility ? 0 : DensityUtil.dp2px(PayQRCodeActivity.this, 4), DensityUtil.dp2px(PayQRCodeActivity.this, 4), 0, 0)
                    .buildCornerRect();
        }
    }

    /**
     * 生成二维码 new Handler
     */
    private static class QRCodeHandler extends Handler {

        /**
         * Static handler holding the activity weakly, so neither the handler nor its queued work
         * keeps a finished activity reachable.
         */
        private WeakReference<PayQRCodeActivity> weakReference;

        public QRCodeHandler(PayQRCodeActivity context) {
            super();
            this.weakReference = new WeakReference<>(context);
        }
    }

    /**
     * 生成二维码 runnable
     */
    private static class QRCodeEncodeRunnable implements Runnable {

        /**
         * Only a weak reference is kept. run checks it for null before touching any view.
         */
        private WeakReference<PayQRCodeActivity> reference;
        private String content;
        private int widthAndHeight;
        private int channelType;

        public QRCodeEncodeRunnable(PayQRCodeActivity context, int channelType, String content, int widthAndHeight) {
            reference = new WeakReference<>(context);
            this.channelType = channelType;
            this.widthAndHeight = widthAndHeight;
            this.content = content;
        }

        @Override
        public void run() {
            try {
                PayQRCodeActivity activity = reference.get();
                // An empty URL clears the image, hides the logo and shows a toast instead of
                // encoding. If the activity is already gone, the code falls through and any
                // resulting bitmap is dropped.
                if (TextUtils.isEmpty(content) && activity != null) {
                    activity.ivQrCode.setImageBitmap(null);
                    activity.iconLogo.setVisibility(View.GONE);
                    ToastUtils.showShortToast("生成二维码链接不能为空");
                    return;
                }
                // Encodes content into a QR bitmap of the requested size. Any exception here goes
                // to the catch below.
                Bitmap qrBitmap = EncodingHandler.createQRCode(content, widthAndHeight);
                if (qrBitmap != null && activity != null) {
                    activity.ivQrCode.setVisibility(View.VISIBLE);
                    activity.ivQrCode.setImageBitmap(qrBitmap);
                    activity.iconLogo.setVisibility(View.VISIBLE);
                    // Stores the bitmap in this channel's slot, so later tab switches and the
                    // share check reuse it.
                    if (channelType == CHANNEL_TYPE_LEFT) {
                        activity.firstChannelBitmap = qrBitmap;
                    } else if (channelType == CHANNEL_TYPE_RIGHT){
                        activity.secondChannelBitmap = qrBitmap;
                    }

                    if (activity.mPayQrCodeResp != null && activity.mPayQrCodeResp.payChannelList != null && activity.mPayQrCodeResp.payChannelList.size() > 0){
                        // LEFT maps to index 0 and any other tag to index 1; for example,
                        // CHANNEL_TYPE_RIGHT (0x1001) loads the logo of entry 1.
                        int payChannelCode = channelType == CHANNEL_TYPE_LEFT ? 0 : 1;
                        ImageLoader.loadStringRes(activity.iconLogo, activity.mPayQrCodeResp.payChannelList.get(payChannelCode).channelLogo);
                    }
                }
            } catch (Exception e) {
                // Any failure while encoding or updating views ends in a retry toast.
                ToastUtils.showShortToast("生成二维码出错，请稍后重试");
            }
        }

    }



    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permission denied with "don't ask again" can only be granted from the app settings, so
        // that dialog is offered. Ordinary denials do nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to EasyPermissions. It calls the callbacks above and, on a full grant, reruns
        // the method annotated with REQUEST_STORAGE_PERMS.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The annotation makes EasyPermissions call this method again once both permissions are
     * granted, so the save resumes without another tap.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMS)
    private void checkUserPermissions() {
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both permissions must already be held before saving. Otherwise the system dialog is
        // shown with the request_storage_perms rationale.
        if (EasyPermissions.hasPermissions(this, perms)) {
            savePictureToLocal();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_perms), REQUEST_STORAGE_PERMS, perms);
        }
    }

    private void savePictureToLocal() {
        // Without a response or any channel there is nothing to render or name the file after.
        if (mPayQrCodeResp == null || mPayQrCodeResp.payChannelList == null || mPayQrCodeResp.payChannelList.size() == 0) {
            ToastUtils.showShortToast("二维码链接不能为空");
            return;
        }

        String imgMd5 = "";

        // The file name is keyed by the MD5 of the active channel's URL, so the same URL always
        // maps to the same file, for example "mall_" + md5(url) + "_.jpg".
        if (firstPayContainer.isActivated()){
            imgMd5 = BinaryUtil.calculateMd5Str(mPayQrCodeResp.payChannelList.get(0).qrUrl.getBytes());
        } else if (secondPayContainer.isActivated()){
            imgMd5 = BinaryUtil.calculateMd5Str(mPayQrCodeResp.payChannelList.get(1).qrUrl.getBytes());
        }

        final String finalImgMd5 = imgMd5;

        File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imgFile = new File(pictureDirectory, "mall_" + finalImgMd5 + "_.jpg");
        // A file already saved for this URL is shared directly, with no rendering, saving or
        // success toast.
        if (imgFile.exists()) {
            // 本地已有缓存，直接走系统分享，不需要在提示保存成功
            ShareUtil.getInstance().shareLocalImageSystem(getShareImgUri(imgFile), -1);
        } else {
            if (mHandler == null) {
                mHandler = new QRCodeHandler(this);
            }
            // Rendering and saving are posted, so they run after the current click handling has
            // finished.
            mHandler.post(() -> {
                Bitmap qrCodeBitmap = null;
                try {
                    showLoading(true);
                    // Draws the qrCodeContainer view into a new bitmap. A null result aborts with
                    // a failure toast.
                    qrCodeBitmap = MakeImageUtil.convertViewToBitmap(qrCodeContainer);
                    if (qrCodeBitmap == null) {
                        hideLoading();
                        ToastUtils.showShortToast("二维码保存失败，请重试");
                        return;
                    }
                    // finalImgMd5 is passed as the flag, so saveImageToGallery writes exactly the
                    // imgFile path that the share below uses.
                    boolean saveSuccess = saveImageToGallery(PayQRCodeActivity.this, finalImgMd5, qrCodeBitmap);
                    hideLoading();
                    // The rendered bitmap is only needed until the file is written, so it is
                    // recycled right after.
                    if (qrCodeBitmap != null) {
                        qrCodeBitmap.recycle();
                    }

                    // 如果保存失败，就不要在调用分享了，用户没有手动保存过本地相册会拿不到图片
                    if (saveSuccess) {
                        ToastUtils.showShortToast("二维码已成功保存成功至相册");
                        // Sharing happens only after a successful save, since the URI points at
                        // the file just written.
                        ShareUtil.getInstance().shareLocalImageSystem(getShareImgUri(imgFile), -1);
                    } else {
                        ToastUtils.showShortToast("二维码保存失败，请重试");
                    }

                } catch (Exception e) {
                    // On any exception the rendered bitmap is recycled, loading is hidden and a
                    // failure toast is shown.
                    if (qrCodeBitmap != null) {
                        qrCodeBitmap.recycle();
                    }
                    Logs.e("save_img", e.getMessage());
                    hideLoading();
                    ToastUtils.showShortToast("二维码保存失败，请重试");
                }
            });
        }
    }

    /**
     * Writes bmp as a quality-100 JPEG into the public pictures folder and returns whether the
     * file was written. A null context returns false without writing anything.
     */
    public boolean saveImageToGallery(Context context, String imgFlag, Bitmap bmp) {
        if (context != null) {
            File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            //文件名前缀
            String dirName = "mall_";
            //文件名称(无标识时使用时间戳)
            String fileName;
            // An empty flag falls back to a timestamp name in the form "mall_" + yyyyMMdd_HHmmss +
            // "_.jpg".
            if (TextUtils.isEmpty(imgFlag)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                fileName = dirName + sdf.format(new Date()) + "_.jpg";
            } else {
                fileName = dirName + imgFlag + "_.jpg";
            }

            File file = new File(pictureDirectory, fileName);
            // mkdir creates only the last folder level.
            if (!pictureDirectory.exists()) {
                pictureDirectory.mkdir();
            }
            // try-with-resources closes the stream on every path. A false result from compress is
            // turned into an IOException, so the partial file is deleted and false is returned.
            try (FileOutputStream FOS = new FileOutputStream(file)) {
                //将图片保存到指定文件夹中
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, FOS)) {
                    throw new IOException("compress returned false");
                }
                FOS.flush();
            } catch (Exception e) {
                Logs.e("BaseActivity", e.toString());
                file.delete();
                return false;
            }

            // The media scan broadcast only makes the gallery list the file. Its failure is logged
            // and the save still counts as successful.
            try {
                //发送广播更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                Logs.e("BaseActivity", e.toString());
                return true;
            }
            return true;
        }

        return false;
    }

    /**
     * 获取分享图片的Uri
     */
    private Uri getShareImgUri(File file) {
        // Stays null when the URI cannot be built, and that null is what the caller passes to the
        // share.
        Uri uri = null;
        try {
            uri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                    /*7.0及以上使用provider content形式分享，以下使用file方式分享*/
                    FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".base.fileProvider", file)
                    : Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }
}
