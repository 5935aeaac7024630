/*
 * Fetches an item's profit and share data and then either offers a bottom share menu or sends the
 * user to change the price, closing itself in every outcome. The view model's profit and error
 * LiveData drive the flow: null data, an error or an item that cannot be shared ends the activity
 * without animation. For a shareable item, initShareView inflates a share card into the content
 * view and keeps it in mShareView. getShareBitmap captures that card for system sharing, for
 * saving to the gallery and for the upload behind the moments share. Each menu action first needs
 * storage permission and ends by dismissing the menu, whose dismiss listener finishes the
 * activity.
 */
package com.yt.mall.shop.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.common.image.imageloader.ImageLoader;
import com.common.image.imagepacker.utils.FileUtils;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.yt.env.EnvHelper;
import com.yt.kit_oss.upload.file.OssCallback;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.base.webview.SchemeUrlHandler;
import com.yt.mall.oss.MallOssService;
import com.yt.mall.share.ShareBottomPopMenu;
import com.yt.mall.share.ShareEntry;
import com.yt.mall.share.utils.BitmapHelper;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.mall.shop.R;
import com.yt.mall.shop.changeprice.ChangePriceActivity;
import com.yt.mall.shop.share.modle.ProfitInfo;
import com.yt.mall.shop.share.repository.ShareRecordsViewModle;
import com.yt.mall.third.ShareActionListener;
import com.yt.util.ArrayUtils;
import com.yt.util.DensityUtil;
import com.yt.util.ToastUtils;
import com.yt.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions callbacks so that results of the storage request made in
 * checkPermission come back here.
 */
public class ShareDialogActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Single source of the profit data and errors for this screen; also records each share.
     */
    private ShareRecordsViewModle mViewModle;

    private ViewGroup mContentView;
    /**
     * Set by initShareView to the inner content_container of the share card and still null before
     * that; getShareBitmap captures it at its current width and height.
     */
    private View mShareView;
    /**
     * Passed unchanged to ChangePriceActivity whenever this screen opens it.
     */
    private int mSourceFrom;
    /**
     * True when the caller is the change-price screen, in which case this activity never opens
     * ChangePriceActivity itself.
     */
    private boolean mIsFromChangePrice;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, as Android requires when
     * starting an activity from outside an activity task; paramMap is stored under
     * "url_handler_extra" and is not read by this class.
     */
    public static void startActivity(Context context, long itemId, boolean isFromChangePrice,int sourceFrom, HashMap<String, Object> paramMap) {
        Intent i = new Intent(context, ShareDialogActivity.class);
        if(!(context instanceof Activity)){
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("itemId", itemId);
        i.putExtra("isFromChangePrice", isFromChangePrice);
        i.putExtra("sourceFrom", sourceFrom);
        i.putExtra("url_handler_extra", paramMap);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window's root content view serves both as the parent of the share card and as the
        // anchor for the popup.
        mContentView = findViewById(android.R.id.content);
        initData();
    }

    /**
     * Both observers are registered before getItemProfit is called, so the response or the error
     * reaches them; with a null intent nothing is requested.
     */
    private void initData() {
        mViewModle = ViewModelProviders.of(this).get(ShareRecordsViewModle.class);
        if (getIntent() != null) {
            showLoading(true);
            // A missing itemId falls back to 0 and is still sent to the view model.
            long itemId = getIntent().getLongExtra("itemId", 0);
            mIsFromChangePrice = getIntent().getBooleanExtra("isFromChangePrice", false);
            mSourceFrom = getIntent().getIntExtra("sourceFrom", 0);
            mViewModle.mItemProfit.observe(this, new Observer<ProfitInfo>() {
                @Override
                public void onChanged(ProfitInfo profitInfo) {
                    hideLoading();
                    // Null data closes the screen with no message.
                    if (profitInfo == null) {
                        finishWithOutAnim();
                        return;
                    }
                    // Sharing needs both canShare and isValid; on any other result the user gets
                    // an optional tip, possibly the change-price screen, and the activity closes.
                    if (profitInfo.canShare() && isValid()) {
                        initShareView(profitInfo);
                        showPop(profitInfo);
                    } else {
                        // Only tipType "LOW" shows its tip as a toast; any other type closes
                        // without a message.
                        if("LOW".equals(profitInfo.tipType)) {
                            ToastUtils.showShortToast(profitInfo.tip);
                        }
                        // Skipped when launched from the change-price screen so that screen is not
                        // opened a second time.
                        if(!mIsFromChangePrice) {
                            //没改价进去就跳转改价
                            ChangePriceActivity.startIntentActivity(ShareDialogActivity.this, profitInfo.itemId,mSourceFrom, null);
                        }
                        finishWithOutAnim();
                    }
                }
            });

            // Any error message is toasted and ends the screen, the same as null data.
            mViewModle.mErrorLivedata.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String errorMsg) {
                    ToastUtils.showShortToast(errorMsg);
                    hideLoading();
                    finishWithOutAnim();
                }
            });

            mViewModle.getItemProfit(itemId);
        }
    }

    private void showPop(final ProfitInfo info) {
        // The observer can fire after finishing has begun, so the menu is not built then.
        if (isFinishing()) {
            return;
        }
        final ShareBottomPopMenu shareBottomPopMenu = new ShareBottomPopMenu(this);
        // Null or empty profit strings become "", so the menu always receives non-null text; for
        // example, a null minProfitNoTax is passed as "".
        shareBottomPopMenu.setData(Utils.isManager(), TextUtils.isEmpty(info.minProfitNoTax) ? "" : info.minProfitNoTax, TextUtils.isEmpty(info.maxProfitNoTax) ? "" : info.maxProfitNoTax);
        shareBottomPopMenu.setPriceResetClickListener(new ShareBottomPopMenu.PriceResetClickListener() {
            @Override
            public void resetClick() {
                DataPairs dataPairs = DataPairs.getInstance();
                dataPairs.eventName("分享弹框弹框_去改价按钮2");
                dataPairs.eventId("6.4.41.1.1");
                dataPairs.eventType("1");
                TraceService.onEvent(dataPairs);
                // Same rule as the unshareable case: the change-price screen opens only when this
                // activity did not come from it.
                if(!mIsFromChangePrice) {
                    ChangePriceActivity.startIntentActivity(ShareDialogActivity.this, info.itemId, mSourceFrom, null);
                }
                // Dismissing also fires the dismiss listener, which finishes the activity as well.
                shareBottomPopMenu.dismiss();
                finishWithOutAnim();
            }
        });

        shareBottomPopMenu.setIconClickListener(new ShareBottomPopMenu.IconClickListener() {
            @Override
            public void wechatClick() {
                // The share is recorded before sharing. An item with a mini program is shared as
                // one; otherwise the captured card goes to the system share with target 0.
                checkPermission(new Runnable() {
                    @Override
                    public void run() {
                        mViewModle.addShareRecord(info.itemId);
                        if (info.isMpAvailable) {
                            shareMinProgram(info);
                        } else {
                            // getShareBitmap captures the view again on every call, so the check
                            // and the share each take their own capture.
                            if (getShareBitmap() != null) {
                                ShareUtil.getInstance().shareBitmapSystem(getShareBitmap(), 0);
                            }
                        }
                        reportTrace("微店商品-分享给好友", "6.2.2.3.5", info.itemId);
                        shareBottomPopMenu.dismiss();
                    }
                });
            }

            @Override
            public void momentClick() {
                checkPermission(new Runnable() {
                    @Override
                    public void run() {
                        mViewModle.addShareRecord(info.itemId);
                        // With item material, the card image is uploaded and its URL is appended
                        // as imgLink. shareMaterialUrl must already carry a query string, because
                        // "&" rather than "?" joins it: "…?id=1" plus upload "u" gives
                        // "…?id=1&imgLink=u".
                        if (info.haveItemMaterial) {
                            // No scheduler is set, so capture and upload start on the thread that
                            // subscribes here.
                            uploadOss().subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    Uri url = Uri.parse(info.shareMaterialUrl + "&imgLink=" + s);
                                    SchemeUrlHandler.getInstance().dispatch(ShareDialogActivity.this, url);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Upload errors only show a toast; the share record above has
                                    // already been added.
                                    ToastUtils.showShortToast("分享失败，请稍后重试");
                                }
                            });
                        } else {
                            if (getShareBitmap() != null) {
                                ShareUtil.getInstance().shareBitmapSystem(getShareBitmap(), 1);
                            }
                        }
                        reportTrace("微店商品-分享到朋友圈", "6.2.2.3.6", info.itemId);
                        shareBottomPopMenu.dismiss();
                    }
                });
            }

            @Override
            public void savePicClick() {
                // Saving an image does not add a share record, unlike the two share actions.
                checkPermission(new Runnable() {
                    @Override
                    public void run() {
                        if (getShareBitmap() != null) {
                            FileUtils.saveImageToGallery(ShareDialogActivity.this, getShareBitmap());
                            ToastUtils.showShortToast("保存成功");
                        } else {
                            ToastUtils.showShortToast("保存失败，请重试");
                        }
                        reportTrace("微店商品-保存图片", "6.2.2.3.7", info.itemId);
                        shareBottomPopMenu.dismiss();
                    }
                });
            }
        });
        // Closing the menu any way, including by an action's dismiss, finishes the activity.
        shareBottomPopMenu.setDismissListener(() -> finishWithOutAnim());
        // Showing is posted so the popup is attached after the content view is ready. An exception
        // while showing closes the activity instead of leaving it blank.
        mContentView.post(() -> {
            try {
                if (!isFinishing()) {
                    shareBottomPopMenu.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
                }
            } catch (Exception e) {
                finishWithOutAnim();
            }
        });
    }

    /**
     * Sends a click event (type "1") with the item id as a JSON string field; itemId 42 gives
     * extend fields {"item_id":"42"}.
     */
    private void reportTrace(String eventName, String eventId, long itemId) {
        DataPairs dataPairs = DataPairs.getInstance();
        dataPairs.eventName(eventName);
        dataPairs.eventId(eventId);
        dataPairs.eventType("1");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("item_id", String.valueOf(itemId));
        dataPairs.extendFields(jsonObject.toString());
        TraceService.onEvent(dataPairs);
    }

    /**
     * Links the permission request to the AfterPermissionGranted annotation below.
     */
    private final static int REQUEST_WRITE_PERM = 1;

    /**
     * Runs the runnable at once only when both storage permissions are already held. Otherwise it
     * only requests them, and this call never runs the runnable, since it is not stored.
     */
    @AfterPermissionGranted(REQUEST_WRITE_PERM)
    private void checkPermission(final Runnable runnable) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            runnable.run();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission),
                    REQUEST_WRITE_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the app settings dialog; a plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Returns null on any failure, including a null mShareView before initShareView has run,
     * because every Throwable is caught.
     */
    private Bitmap getShareBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapHelper.captureView(mShareView, mShareView.getWidth(), mShareView.getHeight());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A cold Observable: each subscription captures and uploads anew. It emits one URL built from
     * the first returned object path, completes with no value when there is no bitmap or an empty
     * path list, and signals an error on an upload error or exception.
     */
    private Observable<String> uploadOss() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                try {
                    final Bitmap bitmap = getShareBitmap();
                    if (bitmap != null) {
                        File file = BitmapHelper.saveBitmap(bitmap);
                        MallOssService.getInstance().putObject(
                                MallOssService.getInstance().getMallImageName(),
                                file.getAbsolutePath(),
                                new OssCallback() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                    }

                                    @Override
                                    public void onError(String error) {
                                        emitter.onError(new Throwable(error));
                                    }

                                    @Override
                                    public void onFinish(List<String> urlList) {
                                        if (!ArrayUtils.isEmpty(urlList)) {
                                            // Only the first returned path is used; any others are
                                            // ignored.
                                            emitter.onNext("http://img.mall-cdn.example/" + urlList.get(0));
                                        } else {
                                            emitter.onComplete();
                                        }
                                    }
                                }
                        );
                    } else {
                        emitter.onComplete();
                    }
                } catch (Throwable throwable) {
                    emitter.onError(throwable);
                }
            }
        });
    }

    private void initShareView(ProfitInfo info) {
        // With a root given, inflate attaches to it and returns mContentView, so the container has
        // to be looked up inside it.
        mShareView = LayoutInflater.from(this).inflate(R.layout.layout_share_view, mContentView);
        mShareView = mShareView.findViewById(R.id.content_container);
        TextView shopName = mShareView.findViewById(R.id.tv_share_shop_name);
        ImageView goodsPic = mShareView.findViewById(R.id.iv_share_goods_pic);
        TextView goodsName = mShareView.findViewById(R.id.tv_share_goods_name);
        TextView leastSale = mShareView.findViewById(R.id.tv_share_lowest_price);
        ImageView shareCode = mShareView.findViewById(R.id.iv_share_code);

        ImageLoader.loadStringRes(goodsPic, info.itemMainPic);
        ImageLoader.loadStringRes(shareCode, info.qrCode);
        shopName.setText(info.shopName);
        goodsName.setText(info.itemName);

        // The price line is the prefix, then the price in red at 15dp, then spec unstyled. For
        // example, price "9.90" and spec "/box" show the prefix, a large red "9.90", then "/box".
        SpannableStringBuilder builder = new SpannableStringBuilder("最低￥");
        SpannableString sp = new SpannableString(info.leastSalePriceStr);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#fa3246")), 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(this, 15)), 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(sp);
        builder.append(info.spec);
        leastSale.setText(builder);
    }

    /**
     * Builds a mini-program share for platform 0 with a title like "￥9.90 | Tea" from the price
     * and item name. Type 0 is used online and 2 in other environments; only errors give feedback.
     */
    private static void shareMinProgram(ProfitInfo mItemProfit) {
        ShareEntry mShareEntry = new ShareEntry();
        mShareEntry.platform = 0;
        mShareEntry.miniProgramUserName = mItemProfit.mpUserName;
        mShareEntry.miniProgramPath = mItemProfit.mpPath;
        mShareEntry.miniProgramWebpageUrl = mItemProfit.mpWebpageUrl;
        mShareEntry.title = "￥" + mItemProfit.leastSalePriceStr + " | " + mItemProfit.itemName;
        mShareEntry.miniProgramThumbImage = mItemProfit.itemMainPic;
        mShareEntry.miniProgramType = EnvHelper.getInstance().isOnline() ? 0 : 2;
        mShareEntry.setShareActionListener(new ShareActionListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showShortToast("分享失败，请稍后重试");
            }

            @Override
            public void onCancel() {

            }
        });
        ShareUtil.getInstance().shareWXMiniProgram(mShareEntry);
    }

    /**
     * Passing 0, 0 right after finish turns off the exit transition.
     */
    public void finishWithOutAnim() {
        finish();
        overridePendingTransition(0, 0);
    }
}
