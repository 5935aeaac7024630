/*
 * Drives a form where a shop supplies six photos plus the legal person's name and ID number, then
 * submits them through QualificationUploadContract.Presenter. Every entered value lives in the
 * JsonObject params, keyed by the field name the presenter receives. Picker callbacks store
 * uploaded URLs, delete icons reset slots to JSON null, and text watchers copy the two inputs.
 * initData seeds the photo keys, creates the presenter and, unless launched with isFromH5 true,
 * asks it for saved data. That data returns through showShopQualificationInfo to fill params and
 * views. Saving runs invalidateCheck before uploadImages, and results come back via
 * showUploadSuccess or showLogoutResult.
 */
package com.yt.mall.my.userset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalrerio.biz.upgrade.util.UGReq;
import cn.zalrerio.biz.upgrade.util.VersionCheckHelper;
import cn.zalrerio.biz.upgradeui.mall.MallUpgradeActivity;
import cn.zalrerio.ui.widget.YTEditText;

import com.common.image.imageloader.ImageLoader;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.ktx.SimpleTextWatcher;
import com.yt.env.EnvHelper;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.IApplication;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.entity.ShopQualification;
import com.yt.statistics.YtStatService;
import com.yt.util.ToastUtils;
import com.yt.utils.Utils;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialogMessageStyle;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the contract view and the single click listener for every slot, delete icon, the
 * save button and the hint banner; onClick tells them apart by view id.
 */
public class QualificationUploadActivity extends BaseToolBarActivity
        implements QualificationUploadContract.QualificationView, View.OnClickListener {
    /**
     * Banner shown while qualification is incomplete; tapping it opens the dialer through call().
     */
    RelativeLayout rlHintContainer;
    /**
     * Banner shown once the three shop photos exist or a submit succeeds; every visibility change
     * in this class toggles it together with rlHintContainer, one visible and one gone.
     */
    RelativeLayout rlHintCompleteContainer;
    YTEditText mIdCardNameEt;
    YTEditText mIdCardNumberEt;
    /**
     * Demo N, photo N and delete N belong to the same slot; tapping a demo thumbnail opens its
     * full-size sample.
     */
    ImageView mShopDemo1;
    ImageView mShopDemo2;
    ImageView mShopDemo3;
    ImageView mShopDemo4;
    ImageView mShopDemo5;
    ImageView mShopDemo6;
    /**
     * Slot N maps to a params key: 1 businessLicense, 2 shopPositive, 3 shopNegative, 4
     * identityCardFront, 5 identityCardReverse, 6 license.
     */
    ImageView mShopPhoto1;
    ImageView mShopPhoto2;
    ImageView mShopPhoto3;
    ImageView mShopPhoto4;
    ImageView mShopPhoto5;
    ImageView mShopPhoto6;
    /**
     * Each delete icon is visible only while its slot shows an image; clicking it clears the image
     * and the slot's params key.
     */
    ImageView mShopDelete1;
    ImageView mShopDelete2;
    ImageView mShopDelete3;
    ImageView mShopDelete4;
    ImageView mShopDelete5;
    ImageView mShopDelete6;
    Button mBtnSave;
    FrameLayout mBtnLy;
    /**
     * Created in initData; setPresenter ignores its argument.
     */
    QualificationUploadContract.Presenter mPresenter;
    /**
     * Set by the generated args injector from the launch extra; initData reads the same extra
     * straight from the intent.
     */
    boolean isFromH5;

    /**
     * Shorthand launch with no extra intent flags and a null url_handler_extra.
     */
    public static void startActivity(Activity from, boolean isFromH5) {
        startActivity(from, isFromH5, null, null);
    }

    /**
     * flag is added with addFlags only when non-null; Android requires FLAG_ACTIVITY_NEW_TASK when
     * from is not an Activity, so such callers must pass it here.
     */
    public static void startActivity(Context from, boolean isFromH5, Integer flag,
                                     HashMap<String, Object> extra) {
        Intent intent = new Intent(from, QualificationUploadActivity.class);
        intent.putExtra("isFromH5", isFromH5);
        intent.putExtra("url_handler_extra", extra);
        if (flag != null) {
            intent.addFlags(flag);
        }
        from.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_qualification_upload;
    }

    /**
     * The left label is a single space and left presses do nothing; the right label is log-out,
     * handled in onToolbarRightPress.
     */
    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarLeftAreaName = " ";
        config.mRightStyle = 1;
        config.mTopbarRightAreaName = getString(R.string.log_out);
        config.mTopbarMiddleAreaName = getString(R.string.complete_qualification_info);
        return config;
    }

    /**
     * Binds every view by id, then sets the labels from HTML so each required item ends in a red
     * asterisk; the food licence label has none because slot 6 is not checked on save.
     */
    @Override
    public void initView() {
        rlHintContainer = findViewById(R.id.rl_hint_container);
        rlHintCompleteContainer = findViewById(R.id.rl_hint_complete_container);
        mShopDemo1 = findViewById(R.id.shop_demo_1);
        mIdCardNameEt = findViewById(R.id.idCardNameEt);
        mIdCardNumberEt = findViewById(R.id.idCardNumberEt);
        mShopPhoto3 = findViewById(R.id.shop_photo_3);
        mShopDelete1 = findViewById(R.id.shop_delete_1);
        mShopDemo2 = findViewById(R.id.shop_demo_2);
        mShopPhoto1 = findViewById(R.id.shop_photo_1);
        mShopDelete2 = findViewById(R.id.shop_delete_2);
        mShopDemo3 = findViewById(R.id.shop_demo_3);
        mShopPhoto2 = findViewById(R.id.shop_photo_2);
        mShopDelete3 = findViewById(R.id.shop_delete_3);
        mShopDemo4 = findViewById(R.id.shop_demo_4);
        mShopPhoto4 = findViewById(R.id.shop_photo_4);
        mShopDelete4 = findViewById(R.id.shop_delete_4);
        mShopDemo5 = findViewById(R.id.shop_demo_5);
        mShopPhoto5 = findViewById(R.id.shop_photo_5);
        mShopDelete5 = findViewById(R.id.shop_delete_5);
        mShopDemo6 = findViewById(R.id.shop_demo_6);
        mShopPhoto6 = findViewById(R.id.shop_photo_6);
        mShopDelete6 = findViewById(R.id.shop_delete_6);
        mBtnSave = findViewById(R.id.btn_save);
        mBtnLy = findViewById(R.id.btn_ly);
        TextView idCardNameTv = findViewById(R.id.idCardNameTv);
        TextView idCardNumberTv = findViewById(R.id.idCardNumberTv);
        TextView shopTitle1 = findViewById(R.id.shop_title_1);
        TextView shopTitle2 = findViewById(R.id.shop_title_2);
        // The third to fifth titles use the generic ids textView9, textView3 and textView10.
        TextView shopTitle3 = findViewById(R.id.textView9);
        TextView shopTitle4 = findViewById(R.id.textView3);
        TextView shopTitle5 = findViewById(R.id.textView10);
        TextView hygieneLicence = findViewById(R.id.tv_hygiene_licence);
        TextView guide=findViewById(R.id.guide);
        idCardNameTv.setText(Html.fromHtml("法人身份证姓名&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        idCardNumberTv.setText(Html.fromHtml("法人身份证号码&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        shopTitle1.setText(Html.fromHtml("营业执照&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        shopTitle2.setText(Html.fromHtml("门店正面照&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        shopTitle3.setText(Html.fromHtml("门店内部照&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        shopTitle4.setText(Html.fromHtml("法人身份证人像面&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        shopTitle5.setText(Html.fromHtml("法人身份证国徽面&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        hygieneLicence.setText(Html.fromHtml("食品经营许可证"));
        // Three numbered guide lines joined with <br>; the starred items listed here are the ones
        // invalidateCheck requires.
        guide.setText(Html.fromHtml("1.带<font color='#ed3a4a'>*</font>为必填项，图片仅支持上传一张2MB以内的照片，建议将最清晰的展示照片上传。" +
                "<br>2.为保护用户信息安全，上传身份证照片会加水印，仅限示例商城门店管理使用，其他任何人无法查看。" +
                "<br>3.根据国家对经营者在电商平台上实名制的相关规定，门店需提供<font color='#ed3a4a'><b>真实有效的营业执照法人身份证照片</b></font>。敬请门店理解配合！"));

    }

    /**
     * Uses rlHintContainer and rlHintCompleteContainer, so the views must already be bound by
     * initView.
     */
    @Override
    public void initData() {
        super.initData();
        // For users matching Utils.isApplyUser, runs a single upgrade check built from the
        // gray-publish URL with MallUpgradeActivity as its screen.
        if (Utils.isApplyUser()) {
            String url = EnvHelper.getInstance().getEnvUtil().getGrayPublishUrl();
            UGReq req = new UGReq.Builder().mallReq(url, MallUpgradeActivity.class);
            VersionCheckHelper.Companion.checkOnlyOnce(this, req, null);
        }
        // Seeds the six photo keys as JSON null so elementIsEmpty treats them as missing until a
        // photo is uploaded or saved data arrives; the two text keys stay absent until typed or
        // loaded, which also counts as empty.
        params.addProperty("businessLicense", (String) null);
        params.addProperty("shopPositive", (String) null);
        params.addProperty("shopNegative", (String) null);
        params.addProperty("identityCardFront", (String) null);
        params.addProperty("identityCardReverse", (String) null);
        params.addProperty("license", (String) null);
        mPresenter = new QualificationUploadPresenter(this);
        // Launched from H5 with the extra true, the query is skipped and the incomplete banner
        // shown; otherwise the banner is decided later in showShopQualificationInfo.
        if (getIntent() != null) {
            if (!getIntent().getBooleanExtra("isFromH5", false)) {
                mPresenter.queryShopQualificationInfo();
            } else {
                rlHintContainer.setVisibility(View.VISIBLE);
                rlHintCompleteContainer.setVisibility(View.GONE);
            }
        } else {
            rlHintContainer.setVisibility(View.VISIBLE);
            rlHintCompleteContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the completed banner; used when the three shop photos exist and after a
     * successful upload.
     */
    private void changeContainerStyle(){
        rlHintCompleteContainer.setVisibility(View.VISIBLE);
        rlHintContainer.setVisibility(View.GONE);
    }

    /**
     * Registers this as click listener for all 18 image views, the save button and the hint
     * banner, so every tap is routed through onClick.
     */
    @Override
    public void initListener() {
        mShopDemo1.setOnClickListener(this);
        mShopDemo2.setOnClickListener(this);
        mShopDemo3.setOnClickListener(this);
        mShopDemo4.setOnClickListener(this);
        mShopDemo5.setOnClickListener(this);
        mShopDemo6.setOnClickListener(this);
        mShopPhoto1.setOnClickListener(this);
        mShopPhoto2.setOnClickListener(this);
        mShopPhoto3.setOnClickListener(this);
        mShopPhoto4.setOnClickListener(this);
        mShopPhoto5.setOnClickListener(this);
        mShopPhoto6.setOnClickListener(this);
        mShopDelete1.setOnClickListener(this);
        mShopDelete2.setOnClickListener(this);
        mShopDelete3.setOnClickListener(this);
        mShopDelete4.setOnClickListener(this);
        mShopDelete5.setOnClickListener(this);
        mShopDelete6.setOnClickListener(this);
        // Each edit rewrites shopLicensePerson from the whole field text, so params always holds
        // the current value; clearing the field leaves an empty string, which elementIsEmpty
        // rejects.
        mIdCardNameEt.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                params.addProperty("shopLicensePerson", mIdCardNameEt.getText());
            }
        });
        // Same pattern for the ID number under key shopLicensePersonCardId.
        mIdCardNumberEt.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                params.addProperty("shopLicensePersonCardId", mIdCardNumberEt.getText());
            }
        });
        mBtnSave.setOnClickListener(this);
        rlHintContainer.setOnClickListener(this);
    }

    @Override
    public void onToolbarLeftPress() {
    }


    /**
     * Asks for confirmation first; only the positive button calls mPresenter.logout, whose result
     * arrives in showLogoutResult.
     */
    @Override
    public void onToolbarRightPress(View rightView) {
        ChoiceDialog choiceDialog = ChoiceDialog.getInstance();
        choiceDialog.setDialogTitle("温馨提醒");
        choiceDialog.setDialogTitleDividerVisibility(false);
        choiceDialog.setDialogMessage(ChoiceDialogMessageStyle.SIMPLE_TEXT
                , "确认退出吗？", false);
        choiceDialog.setDialogCoupleStyleSetting(getString(R.string.operation_confirm),
                getString(R.string.operation_cancel), new ChoiceDialog.DialogStyleCoupleCallback() {
                    @Override
                    public boolean onPositiveButtonClick() {
                        mPresenter.logout();
                        return false;
                    }

                    @Override
                    public boolean onNegativeButtonClick() {
                        return false;
                    }
                });
        showDialogFragment(choiceDialog);
    }

    /**
     * Back closes every activity through IApplication.finishAllActivity instead of returning to a
     * previous screen; returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((IApplication) getApplication()).finishAllActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ignored because mPresenter is built directly in initData.
     */
    @Override
    public void setPresenter(QualificationUploadContract.Presenter presenter) {
    }

    /**
     * Clears cached user data and all activities, then dispatches the in-app login route with
     * CLEAR_TOP and SINGLE_TOP flags.
     */
    @Override
    public void showLogoutResult() {
        Utils.clearUserCache();
        ((IApplication) getApplication()).finishAllActivity();
        Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/h5IsLogin"), null,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * Empty, error and no-network results leave the screen unchanged.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String errorInfo) {

    }

    @Override
    public void showNoNetwork() {

    }

    /**
     * After a successful submit, switches to the completed banner and shows a one-button notice
     * that review results will come by phone or SMS.
     */
    @Override
    public void showUploadSuccess() {
        changeContainerStyle();
        ChoiceDialog choiceDialog = ChoiceDialog.getInstance();
        choiceDialog.setDialogTitleDividerVisibility(false);
        choiceDialog.setDialogTitle(getString(R.string.operation_submit_suc));
        choiceDialog.setDialogMessage("请保持联系方式畅通，审核结果将通过电话或短信通知您");
        choiceDialog.setDialogMessageDividerVisibility(true);
        choiceDialog.setDialogSingleStyleSetting("我知道了",
                new ChoiceDialog.DialogStyleSingleCallback() {
                    @Override
                    public boolean onPositiveButtonClick() {
                        return false;
                    }
                });
        showDialogFragment(choiceDialog);
    }

    @Override
    public void onClick(View v) {
        // PluginAgent.onClick is called for every click before the id dispatch.
        PluginAgent.onClick(v);
        int id = v.getId();
        // Opens the picture viewer route with the big and small drawable resource ids, the
        // thumbnail's measured size as W-H and its on-screen rect from Rect.flattenToString; e.g.
        // a 300x200 thumbnail at (10,20) gives sizes=300-200 and flattens=10 20 310 220.
        if (id == R.id.shop_demo_1) {
            String sizeW = String.valueOf(mShopDemo1.getMeasuredWidth());
            String sizeH = String.valueOf(mShopDemo1.getMeasuredHeight());
            Rect frame = new Rect();
            mShopDemo1.getGlobalVisibleRect(frame);
            String flattens = frame.flattenToString();
            Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + R.drawable.shop1
                    + "&smallUrls=" + R.drawable.shop_demo_1 + "&sizes=" + sizeW + "-" + sizeH
                    + "&flattens=" + flattens));
        } else if (id == R.id.shop_demo_2) {
            String sizeW = String.valueOf(mShopDemo2.getMeasuredWidth());
            String sizeH = String.valueOf(mShopDemo2.getMeasuredHeight());
            Rect frame = new Rect();
            mShopDemo2.getGlobalVisibleRect(frame);
            String flattens = frame.flattenToString();
            Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + R.drawable.shop2
                    + "&smallUrls=" + R.drawable.shop_demo_2 + "&sizes=" + sizeW + "-" + sizeH
                    + "&flattens=" + flattens));
        } else if (id == R.id.shop_demo_3) {
            String sizeW = String.valueOf(mShopDemo3.getMeasuredWidth());
            String sizeH = String.valueOf(mShopDemo3.getMeasuredHeight());
            Rect frame = new Rect();
            mShopDemo3.getGlobalVisibleRect(frame);
            String flattens = frame.flattenToString();
            Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + R.drawable.shop3
                    + "&smallUrls=" + R.drawable.shop_demo_3 + "&sizes=" + sizeW + "-" + sizeH
                    + "&flattens=" + flattens));
        } else if (id == R.id.shop_demo_4) {
            String sizeW = String.valueOf(mShopDemo4.getMeasuredWidth());
            String sizeH = String.valueOf(mShopDemo4.getMeasuredHeight());
            Rect frame = new Rect();
            mShopDemo4.getGlobalVisibleRect(frame);
            String flattens = frame.flattenToString();
            Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + R.drawable.shop4
                    + "&smallUrls=" + R.drawable.shop_demo_4 + "&sizes=" + sizeW + "-" + sizeH + "&flattens=" + flattens));
        } else if (id == R.id.shop_demo_5) {
            String sizeW = String.valueOf(mShopDemo5.getMeasuredWidth());
            String sizeH = String.valueOf(mShopDemo5.getMeasuredHeight());
            Rect frame = new Rect();
            mShopDemo5.getGlobalVisibleRect(frame);
            String flattens = frame.flattenToString();
            Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + R.drawable.shop5
                    + "&smallUrls=" + R.drawable.shop_demo_5 + "&sizes=" + sizeW + "-" + sizeH + "&flattens=" + flattens));
        } else if (id == R.id.shop_demo_6) {
            String sizeW = String.valueOf(mShopDemo6.getMeasuredWidth());
            String sizeH = String.valueOf(mShopDemo6.getMeasuredHeight());
            Rect frame = new Rect();
            mShopDemo6.getGlobalVisibleRect(frame);
            String flattens = frame.flattenToString();
            // Slot 6's sample uses the food licence drawables instead of a shopN pair.
            Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + R.drawable.food_license_big
                    + "&smallUrls=" + R.drawable.wd_food_license_small + "&sizes=" + sizeW + "-" + sizeH
                    + "&flattens=" + flattens));
        } else if (id == R.id.shop_photo_1) {
            // The ImageView passed in is how the upload callback later knows which params key to
            // fill.
            toSelectPhoto(mShopPhoto1);
        } else if (id == R.id.shop_photo_2) {
            toSelectPhoto(mShopPhoto2);
        } else if (id == R.id.shop_photo_3) {
            toSelectPhoto(mShopPhoto3);
        } else if (id == R.id.shop_photo_4) {
            toSelectPhoto(mShopPhoto4);
        } else if (id == R.id.shop_photo_5) {
            toSelectPhoto(mShopPhoto5);
        } else if (id == R.id.shop_photo_6) {
            toSelectPhoto(mShopPhoto6);
        } else if (id == R.id.shop_delete_1) {
            // Deleting puts JSON null back into the key rather than removing it, clears the image
            // and hides the icon, so save is blocked again for a required slot.
            params.addProperty("businessLicense", (String) null);
            mShopPhoto1.setImageBitmap(null);
            mShopDelete1.setVisibility(View.GONE);
        } else if (id == R.id.shop_delete_2) {
            params.addProperty("shopPositive", (String) null);
            mShopPhoto2.setImageBitmap(null);
            mShopDelete2.setVisibility(View.GONE);
        } else if (id == R.id.shop_delete_3) {
            params.addProperty("shopNegative", (String) null);
            mShopPhoto3.setImageBitmap(null);
            mShopDelete3.setVisibility(View.GONE);
        } else if (id == R.id.shop_delete_4) {
            params.addProperty("identityCardFront", (String) null);
            mShopPhoto4.setImageBitmap(null);
            mShopDelete4.setVisibility(View.GONE);
        } else if (id == R.id.shop_delete_5) {
            params.addProperty("identityCardReverse", (String) null);
            mShopPhoto5.setImageBitmap(null);
            mShopDelete5.setVisibility(View.GONE);
        } else if (id == R.id.shop_delete_6) {
            params.addProperty("license", (String) null);
            mShopPhoto6.setImageBitmap(null);
            mShopDelete6.setVisibility(View.GONE);
        } else if (id == R.id.btn_save) {
            // The submit event is logged before validation, so rejected attempts are counted too.
            YtStatService.onEvent(this, "qualificationSubmit_001");
            if (!invalidateCheck()){
                return;
            }
            // Sends the whole params object, including license, which may still be JSON null.
            mPresenter.uploadImages(params);
        } else if (id == R.id.rl_hint_container) {
            call();
        }
    }

    /**
     * Requires the five starred photos and both text fields; license is not checked. Any one
     * missing shows a single toast and returns false.
     */
    private boolean invalidateCheck() {
        if (elementIsEmpty("businessLicense")||
        elementIsEmpty("shopPositive")||
        elementIsEmpty("shopNegative")||
        elementIsEmpty("identityCardFront")||
        elementIsEmpty("identityCardReverse")||
        elementIsEmpty("shopLicensePerson")||
        elementIsEmpty("shopLicensePersonCardId")){
            ToastUtils.showShortToast("带*的图片和法人身份证姓名、号码必填");
            return false;
        }
        return true;

    }

    /**
     * A missing key, JSON null and "" all count as empty, e.g. a slot reset by delete or a name
     * field the user cleared.
     */
    private boolean elementIsEmpty(String string){
        JsonElement element = params.get(string);
        return element==null|| element.isJsonNull()||TextUtils.isEmpty(element.getAsString());
    }

    /**
     * Opens the shared picker, which uploads the chosen photo. On success only the first local
     * path and first uploaded URL are used, one image per slot.
     */
    private void toSelectPhoto(final ImageView imageView) {
        PermissionCommon.showPhotoPicker(
                this, new PermissionCommon.UploadListener() {
                    @Override
                    public void onPreUpload(List<String> list) {
                    }

                    @Override
                    public void onSuccess(final List<String> filePathList, final List<String> ossUrlList) {
                        final String ossUrl = ossUrlList.get(0);
                        final String imgUrl = filePathList.get(0);
                        try {
                            // UI work is posted with runOnUiThread so the callback may arrive on
                            // any thread; the preview loads from the local file while params
                            // receives the uploaded URL.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    ImageLoader.loadUri(imageView, new File(imgUrl), 4);
                                    // The slot is found by reference comparison with the photo
                                    // fields and uses the same keys as the delete branches.
                                    if (imageView == mShopPhoto1) {
                                        params.addProperty("businessLicense", ossUrl);
                                        mShopDelete1.setVisibility(View.VISIBLE);
                                    } else if (imageView == mShopPhoto2) {
                                        params.addProperty("shopPositive", ossUrl);
                                        mShopDelete2.setVisibility(View.VISIBLE);
                                    } else if (imageView == mShopPhoto3) {
                                        params.addProperty("shopNegative", ossUrl);
                                        mShopDelete3.setVisibility(View.VISIBLE);
                                    } else if (imageView == mShopPhoto4) {
                                        params.addProperty("identityCardFront", ossUrl);
                                        mShopDelete4.setVisibility(View.VISIBLE);
                                    } else if (imageView == mShopPhoto5) {
                                        params.addProperty("identityCardReverse", ossUrl);
                                        mShopDelete5.setVisibility(View.VISIBLE);
                                    } else if (imageView == mShopPhoto6) {
                                        params.addProperty("license", ossUrl);
                                        mShopDelete6.setVisibility(View.VISIBLE);
                                    }

                                }
                            });
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        // The cancellation message is suppressed; any other failure text is shown
                        // as a toast.
                        if (!"当前操作已取消".equals(s)) {
                            ToastUtils.showShortToast(s);
                        }
                    }

                    @Override
                    public void onProgress(int i) {
                    }
                }, "yangtuo");
    }

    /**
     * Field initializers run at construction, so params exists before initData and initListener
     * even though it is declared after them.
     */
    JsonObject params = new JsonObject();

    /**
     * Null data leaves the screen as is. The completed banner needs the business licence, front
     * and inside photos; the ID card photos, names and licence do not affect it.
     */
    @Override
    public void showShopQualificationInfo(ShopQualification data) {
        if (data != null) {
            if (TextUtils.isEmpty(data.getBusinessLicense()) || TextUtils.isEmpty(data.getShopPositive())||
                    TextUtils.isEmpty(data.getShopNegative())) {
                rlHintCompleteContainer.setVisibility(View.GONE);
                rlHintContainer.setVisibility(View.VISIBLE);
            } else {
                changeContainerStyle();
            }

            // Only non-empty values overwrite params, so photo keys missing from the saved data
            // keep their seeded JSON null.
            if (!TextUtils.isEmpty(data.getBusinessLicense())) {
                params.addProperty("businessLicense", data.getBusinessLicense());
            }
            if (!TextUtils.isEmpty(data.getShopPositive())) {
                params.addProperty("shopPositive", data.getShopPositive());
            }
            if (!TextUtils.isEmpty(data.getShopNegative())) {
                params.addProperty("shopNegative", data.getShopNegative());
            }
            if (!TextUtils.isEmpty(data.getIdentityCardFront())) {
                params.addProperty("identityCardFront", data.getIdentityCardFront());
            }
            if (!TextUtils.isEmpty(data.getIdentityCardReverse())) {
                params.addProperty("identityCardReverse", data.getIdentityCardReverse());
            }
            if (!TextUtils.isEmpty(data.getLicense())) {
                params.addProperty("license", data.getLicense());
            }
            if (!TextUtils.isEmpty(data.getShopLicensePerson())) {
                params.addProperty("shopLicensePerson", data.getShopLicensePerson());
            }
            if (!TextUtils.isEmpty(data.getShopLicensePersonCardId())) {
                params.addProperty("shopLicensePersonCardId", data.getShopLicensePersonCardId());
            }
            // Every slot is refreshed: saved photos load from their URL and show the delete icon,
            // empty ones hide it.
            displayPhoto(mShopPhoto1, mShopDelete1, data.getBusinessLicense());
            displayPhoto(mShopPhoto2, mShopDelete2, data.getShopPositive());
            displayPhoto(mShopPhoto3, mShopDelete3, data.getShopNegative());
            displayPhoto(mShopPhoto4, mShopDelete4, data.getIdentityCardFront());
            displayPhoto(mShopPhoto5, mShopDelete5, data.getIdentityCardReverse());
            displayPhoto(mShopPhoto6, mShopDelete6, data.getLicense());
            displayInput(mIdCardNameEt, data.getShopLicensePerson());
            displayInput(mIdCardNumberEt, data.getShopLicensePersonCardId());

        }
    }

    /**
     * Null or empty content shows an empty field.
     */
    private void displayInput(YTEditText yt, String content) {
        yt.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    /**
     * An empty URL hides the delete icon but leaves whatever image the view already shows.
     */
    private void displayPhoto(ImageView imageView, ImageView delete, String photosUrl) {
        if (!TextUtils.isEmpty(photosUrl)) {
            ImageLoader.loadStringRes(imageView, photosUrl);
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
    }

    public void call() {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call
        // and needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01000000000"));
        startActivity(intent);
    }


    // 点击空白处 关闭软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides as soon as a touch starts outside the
        // focused input.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus returns null when nothing has focus, and the system service is
                // null-checked as well.
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Applies only when focus is an EditText inside a YTEditText, comparing the touch against the
     * wrapper's window position and height. E.g. wrapper at (40,300), height 120: touch (500,350)
     * keeps focus; touch (500,450) clears focus and returns true so the caller hides the keyboard.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v instanceof EditText) && (v.getParent() instanceof YTEditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            YTEditText ytEditText = (YTEditText) v.getParent();
            ytEditText.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + ytEditText.getHeight();
            // The test uses only the left edge and the vertical span, so touch X is not compared
            // with the right edge.
            if (event.getX() > left && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                v.clearFocus();
                return true;
            }
        }
        return false;
    }

}
