/*
 * Lets the user view and change the shop's customer-service phone and QR code image. initData
 * builds the presenter, whose constructor hands itself back through setPresenter before
 * getCustomerInfo runs. showCustomerServiceInfo caches the loaded phone, WeChat value, QR path and
 * guide link in fields. Every update sends all three contact values together: the latest edited or
 * uploaded value plus the cached rest, so a phone edit resends the current QR path and an upload
 * resends the current phone. showUpdatedServiceInfo then refreshes the phone row and toasts once
 * an image has been uploaded.
 */
package com.yt.mall.shop.setting;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalrerio.ui.widget.actionsheet.YTActionItem;
import cn.zalrerio.ui.widget.actionsheet.YTActionSheet;
import cn.zalrerio.ui.widget.actionsheet.YTOnActionListener;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.mall.shop.R;
import com.yt.mall.shop.setting.entity.CustomerServiceInfo;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.CheckForAllUtils;
import com.yt.util.ToastUtils;
import com.yt.widgets.ItemLayout;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialogMessageStyle;

import java.util.List;

/**
 * 设置页面客服模块
 */
@AutoTracePage(eventId = "6.2.15.0.0", title = "微店客服设置页面")
public class CustomServiceSetActivity extends BaseToolBarActivity implements CustomerServiceContract.View, View.OnClickListener {

    RelativeLayout  shopQrcode;
    ItemLayout    shopPhone;
    private CustomerServiceContract.Presenter mPresenter;
    private ChoiceDialog dialog;
    /**
     * URL of the most recent successful image upload; null until then, so updates fall back to
     * qrcodeUrl.
     */
    private String  uploadQrCodeUrl;
    /**
     * Phone as loaded from the server; empty until showCustomerServiceInfo runs.
     */
    private String  phoneNumber = "";
    /**
     * Last phone the user submitted; null until the first submit, which is how callers choose
     * between this and phoneNumber.
     */
    private String  updatePhone;
    /**
     * Loaded WeChat value, sent back unchanged with every update because this screen offers no
     * editor for it.
     */
    private String  weichat     = "";
    private String  qrcodeUrl   = "";
    /**
     * Guide link from the server; while empty, tapping the guide text does nothing.
     */
    private String qrGuideUrl="";
    TextView qrGuideUrlTv;

    @Override
    public int setLayoutResId() {
        return R.layout.act_custom_service_set;
    }

    @Override
    public void initData() {
        // The presenter constructor calls setPresenter on this view, which assigns mPresenter, so
        // this must come before the next line.
        new CustomerServicePresenter(this);
        mPresenter.getCustomerInfo();
    }

    @Override
    public void initView() {
        shopPhone = findViewById(R.id.shop_phone);
        shopQrcode = findViewById(R.id.shop_qrcode);
        qrGuideUrlTv=findViewById(R.id.qrGuideUrlTv);
        String qrGuideTitle="如何获取微信二维码?";
        SpannableString spannableString=new SpannableString(qrGuideTitle);
        // Underlines the whole text, from index 0 to its length, so it reads as a link.
        spannableString.setSpan(new UnderlineSpan(),0,spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        qrGuideUrlTv.setText(spannableString);
    }

    @Override
    public void initListener() {
        shopPhone.setOnClickListener(this);
        shopQrcode.setOnClickListener(this);
        qrGuideUrlTv.setOnClickListener(this);
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mLeftStyle=0;

        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.shop_customer_setting);
        customUiConfig.mDisMissTopbarBottomLine = false;
        return customUiConfig;
    }



    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.shop_phone) {
            // Prefills with the last submitted value: if the server sent "123" and the user
            // already submitted "456", the dialog opens with "456".
            String editContent = (updatePhone == null) ? phoneNumber : updatePhone;
            showEditDialog(getString(R.string.modify_customer_phone), editContent, new ChoiceDialog.DialogStyleCoupleCallback() {
                @Override
                public boolean onPositiveButtonClick() {
                    // dialog is the field set by showEditDialog, so this reads the text the user
                    // typed.
                    String num = dialog.getDialogMessage();
                    // Input that fails the number check only shows a toast; nothing is sent.
                    if (!CheckForAllUtils.isNumber(num)) {
                        ToastUtils.showShortToast(R.string.tel_number_format_error);
                        return false;
                    }
                    if (!TextUtils.isEmpty(num)) {
                        updatePhone = num;
                        // Keeps an uploaded image if there is one, otherwise the loaded path, so a
                        // phone change does not drop the QR code.
                        String urlPath = (uploadQrCodeUrl == null) ? qrcodeUrl : uploadQrCodeUrl;
                        mPresenter.updateCustomerServiceInfo(updatePhone, weichat, urlPath);
                    }
                    return false;
                }

                @Override
                public boolean onNegativeButtonClick() {
                    return false;
                }
            });
        } else if (id == R.id.shop_qrcode) {
            // Final so the item listener can dismiss the sheet it belongs to.
            final YTActionSheet actionSheet = new YTActionSheet(this);
            actionSheet.addItem(new YTActionItem("从相册中选择"));
            actionSheet.setTitle("选择图片");
            actionSheet.setItemClickListener(new YTOnActionListener() {
                @Override
                public void onAction(String s, int i) {
                    // The sheet has a single item, so the label and index are not checked.
                    pickPhoto();
                    actionSheet.dismiss();
                }
            });
            actionSheet.show();
        } else if (id == R.id.qrGuideUrlTv) {
            // The guide link is only set by a successful load, so before that the tap is ignored.
            if (!TextUtils.isEmpty(qrGuideUrl)) {
                Nav.from(this).to(qrGuideUrl);
            }
        }
    }

    private void pickPhoto() {
        PermissionCommon.getPhoto(CustomServiceSetActivity.this, new PermissionCommon.UploadListener() {
            @Override
            public void onPreUpload(List<String> fileNames) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure(String errorMessage) {
                hideLoading();
                // A cancelled pick ends silently; loading is hidden first in every failure case.
                if ("当前操作已取消".equals(errorMessage)) {
                    return;
                }
                ToastUtils.showShortToast(errorMessage);
            }

            @Override
            public void onSuccess(List<String> photoList, List<String> urlList) {
                // Only the first returned URL is used; storing it makes later phone updates resend
                // this image.
                uploadQrCodeUrl = urlList.get(0);
                mPresenter.updateCustomerServiceInfo(updatePhone == null ? phoneNumber : updatePhone, weichat, urlList.get(0));
            }

        }, "yangtuo", true);
    }

    private void showEditDialog(String title, String editContent, ChoiceDialog.DialogStyleCoupleCallback dialogStyleCnfirmCallback) {
        // Kept in a field so the positive-button callback can read the edited text.
        dialog = ChoiceDialog.getInstance();
        dialog.setDialogTitle(title);
        dialog.setDialogMessage(ChoiceDialogMessageStyle.SINGLE_EDIT, editContent, false);
        dialog.setDialogCoupleStyleSetting(this.getString(R.string.commit), this.getString(R.string.cancel), dialogStyleCnfirmCallback);
        showDialogFragment(dialog);
    }


    @Override
    public void showCustomerServiceInfo(CustomerServiceInfo data) {
        if (data != null) {
            phoneNumber = data.getServicePhone();
            weichat = data.getServiceWeChat();
            qrcodeUrl = data.getQrCodePath();
            qrGuideUrl=data.getQrCodeGuideUrl();
            // Only the phone is displayed; the other loaded values live in fields for later
            // updates.
            shopPhone.setmRightText(phoneNumber);
        }
    }

    @Override
    public void showUpdatedServiceInfo(Object data) {
        // updatePhone was set before the request, so after success the row shows the submitted
        // number.
        if (!TextUtils.isEmpty(updatePhone)) {
            shopPhone.setmRightText(updatePhone);
        }
        // uploadQrCodeUrl stays set after the first upload, so this toast also appears after later
        // successful updates.
        if (!TextUtils.isEmpty(uploadQrCodeUrl)) {
            ToastUtils.showShortToast(getString(R.string.qrcode_has_updated));
        }

    }

    @Override
    public void setPresenter(CustomerServiceContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onToolbarLeftPress() {
        finish();
    }

}
