/*
 * Shows the shop settings screen and lets the user edit the shop's name, description, avatar and
 * certification toggle, and open the related setup screens. A ShopSettingPresenter loads the
 * settings into showShopInfo and sends each edit to the server. Pending edits are held in
 * updateShopName, updateShopDesc and filePath until the presenter calls back:
 * showUpdatedShopInfoResult copies them onto the screen after a successful update, and
 * resetUpdateShopInfo clears all three after a failure. The presenter must exist before any click,
 * since every edit path calls mPresenter.
 */
package com.yt.mall.shop.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.image.imageloader.ImageLoader;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.base.webview.SchemeUrlHandler;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.mall.shop.R;
import com.yt.mall.shop.setting.entity.ShopSettingInfo;
import com.yt.mall.shop.setting.entity.UpdateShopInfoEvent;
import com.yt.mall.shop.setting.opendyy.DyySettingActivity;
import com.yt.mall.shop.setting.opendyy.OpenDyyActivity;
import com.yt.mall.shop.widgets.InputLimitDialog;
import com.yt.util.ClipboardUtils;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.Utils;
import com.yt.utils.image.MakeImageUtil;
import com.yt.widgets.CircleImageView;
import com.yt.widgets.ItemLayout;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialogMessageStyle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopSettingFragment extends BaseFragment implements ShopSettingContract
    .View,
        View.OnClickListener {

    ItemLayout openDaiYunYing;
    RelativeLayout changeUserPhoto;
    CircleImageView shopFacePic;
    ItemLayout shopName;
    TextView shopDesc;
    ItemLayout shopFix;
    ItemLayout shopCustomerSet;
    ToggleButton toggleButton;
    LinearLayout mLinkWxAppLy;
    LinearLayout lltShopDesc;
    private ShopSettingContract.Presenter mPresenter;
    private ChoiceDialog dialog;
    /**
     * updateShop* and filePath hold edits sent but not yet confirmed; nickName and shopNotice hold
     * the values currently on screen, which are the loaded ones or the last confirmed edits.
     */
    private String updateShopName, updateShopDesc, filePath, nickName, shopNotice, relatedAppletUrl,
            pubBindMpDocUrl;
    private boolean isShowZalrerio;
    /**
     * Chooses which screen the operation row opens and which label it shows; set on load and by
     * updateOpreationState.
     */
    private boolean isOpenOperation;
    ItemLayout mBaseSetting;
    LinearLayout mManagerLy;

    @Override
    public int setLayoutResId() {
        return R.layout.frag_shop_setting;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        openDaiYunYing = v.findViewById(R.id.open_dai_yun_ying);
        shopFacePic = v.findViewById(R.id.shop_face_pic);
        changeUserPhoto = v.findViewById(R.id.change_user_photo);
        shopName = v.findViewById(R.id.shop_name);
        shopDesc = v.findViewById(R.id.shop_desc);
        lltShopDesc = v.findViewById(R.id.llt_shop_desc);
        shopFix = v.findViewById(R.id.shop_fix);
        shopCustomerSet = v.findViewById(R.id.shop_customer_set);
        toggleButton = v.findViewById(R.id.iv_toggleButton);
        mLinkWxAppLy = v.findViewById(R.id.shop_page_link_wx_app);
        mBaseSetting = v.findViewById(R.id.base_setting);
        mManagerLy = v.findViewById(R.id.manager_ly);
        // Managers get the manager group and the applet-link row, with the base-settings row
        // hidden; everyone else gets the reverse. The customer-service row's bottom line style
        // changes to match, 0 for managers and 1 otherwise.
        if (Utils.isManager()) {
            mManagerLy.setVisibility(View.VISIBLE);
            mLinkWxAppLy.setVisibility(View.VISIBLE);
            shopCustomerSet.setBottomLineStyle(0);
            mBaseSetting.setVisibility(View.GONE);
        } else {
            mManagerLy.setVisibility(View.GONE);
            mLinkWxAppLy.setVisibility(View.GONE);
            shopCustomerSet.setBottomLineStyle(1);
            mBaseSetting.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // The presenter's constructor calls setPresenter(this), which fills mPresenter; it has to
        // run before the next line, or getShopInfo would be called on null.
        new ShopSettingPresenter(this);
        mPresenter.getShopInfo();
    }

    @Override
    public void showShopInfo(ShopSettingInfo shopInfo) {
        // Runs only when the load returned a non-null payload. It fills the screen and the fields
        // that later clicks read.
        nickName = shopInfo.getShopName();
        shopNotice = shopInfo.getShopNotice();
        // isShowZalrerio is sent with every later update request, so it must hold the loaded value
        // before any edit is made.
        isShowZalrerio = shopInfo.isZalrerioCertification();
        isOpenOperation = shopInfo.isOpenOperation();
        relatedAppletUrl = shopInfo.getRelatedAppletUrl();
        pubBindMpDocUrl = shopInfo.getPubBindMpDocUrl();

        ImageLoader.loadStringRes(shopFacePic, MakeImageUtil.convertWebp(shopInfo.getShopAvator(), "110"));
        shopName.setmRightText(nickName);
        shopName.setRightTextSize(14);
        shopDesc.setText(shopNotice);
        toggleButton.setChecked(isShowZalrerio);
        openDaiYunYing.setleftText(getString(isOpenOperation ? R.string.opreation_setting : R.string.open_opreation));
        // Attaches an analytics event, carrying the shop id as JSON, to the applet-link row, so
        // that a tap on that row reports it.
        DataPairs o = DataPairs.getInstance();
        o.eventName("公众号关联小程序");
        o.eventId("6.2.14.1.1");
        o.eventType("1");
        JsonObject extendFiield = new JsonObject();
        extendFiield.addProperty("shop_id", shopInfo.getShopId());
        o.extendFields(extendFiield.toString());
        TraceCarrier.bindDataPairs(mLinkWxAppLy, o);
        // Saves the account nickname and login phone to shared preferences under fixed keys, where
        // other code can read them by those names.
        UserDefault.getInstance().putStringToSp("user_account", shopInfo.getUserNickName());
        UserDefault.getInstance().putStringToSp("user_phone", shopInfo.getLoginPhone());
    }

    @Override
    public void initListener() {
        openDaiYunYing.setOnClickListener(this);
        changeUserPhoto.setOnClickListener(this);
        shopName.setOnClickListener(this);
        lltShopDesc.setOnClickListener(this);
        mBaseSetting.setOnClickListener(this);
        shopFix.setOnClickListener(this);
        shopCustomerSet.setOnClickListener(this);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PluginAgent.onCheckedChanged(this, compoundButton, b);
                // The new state goes into isShowZalrerio first, because later name, description
                // and avatar edits resend that field.
                isShowZalrerio = b;
                mPresenter.updateShopInfo(null, null, null, b);
            }
        });
        mLinkWxAppLy.setOnClickListener(this);
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        // The top bar title is a fixed literal, not a string resource.
        config.mTopbarMiddleAreaName = "微店设置";
        config.mDisMissTopbarBottomLine = false;
        return config;
    }

    @Override
    public void onToolbarLeftPress() {
        mActivity.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        PluginAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.open_dai_yun_ying) {
            // isOpenOperation decides which screen opens: false opens the setup screen, true opens
            // the settings screen.
            if (!isOpenOperation) {
                startActivity(new Intent(mActivity, OpenDyyActivity.class));
            } else {
                startActivity(new Intent(mActivity, DyySettingActivity.class));
            }
        } else if (id == R.id.change_user_photo) {
            photoPick(shopFacePic);
        } else if (id == R.id.shop_name) {
            // The dialog starts from a pending edit if one is still held, otherwise from the name
            // on screen. For example, after a confirmed rename to "A", updateShopName stays "A"
            // and the dialog shows "A".
            String name = updateShopName == null ? nickName : updateShopName;
            showEditDialog(getString(R.string.modify_shop_name), name, new ChoiceDialog.DialogStyleCoupleCallback() {
                @Override
                public boolean onPositiveButtonClick() {
                    String dialogMessage = dialog.getDialogMessage();
                    // An empty entry sends no request, so the name cannot be cleared from here.
                    if (!TextUtils.isEmpty(dialogMessage)) {
                        updateShopName = dialogMessage;
                        mPresenter.updateShopInfo(null, updateShopName, null, isShowZalrerio);
                    }
                    return false;
                }

                @Override
                public boolean onNegativeButtonClick() {
                    return false;
                }
            });
        } else if (id == R.id.llt_shop_desc) {
            // Same prefill rule as the name: use the pending description if one is held, else the
            // one on screen.
            String desc = updateShopDesc == null ? shopNotice : updateShopDesc;
            InputLimitDialog inputLimitDialog = new InputLimitDialog(getString(R.string.modify_shop_desc), desc,
                    new InputLimitDialog.ButtonClickCallback() {
                        @Override
                        public boolean onPositiveClick(String content) {
                            // An empty description sends no request. When content is not empty,
                            // the edit is stored before the request so that
                            // showUpdatedShopInfoResult can apply it.
                            if (!TextUtils.isEmpty(content)) {
                                updateShopDesc = content;
                                mPresenter.updateShopInfo(null, null, updateShopDesc, isShowZalrerio);
                            }
                            return super.onPositiveClick(content);
                        }
                    });
            showDialogFragment(inputLimitDialog);
        } else if (id == R.id.shop_fix) {
            startActivity(new Intent(mActivity, ShopDecorateActivity.class));
        } else if (id == R.id.shop_customer_set) {
            startActivity(new Intent(mActivity, CustomServiceSetActivity.class));
        } else if (id == R.id.base_setting) {
            Dispatcher.instance.dispatch(mActivity, "com.yt.mall.my.userset.BaseSettingActivity");
        } else if (id == R.id.shop_page_link_wx_app) {
            // The applet URL goes to the clipboard as soon as the row is tapped, before the dialog
            // appears and whichever button is chosen.
            ClipboardUtils.copyToClipboard(mActivity, "RelatedAppletUrl", relatedAppletUrl);
            ChoiceDialog dialog = ChoiceDialog.getRedesignInstance();
            dialog.setDialogTitleVisibility(false);
            dialog.setDialogMessage(getString(R.string.copy_wx_app_link_do_after));
            dialog.setDialogMessageDividerVisibility(false);
            dialog.setDialogCoupleStyleSetting(getString(R.string.see_guide), getString(R.string.wait_a_minute),
                    new ChoiceDialog.DialogStyleCoupleCallback() {
                        @Override
                        public boolean onPositiveButtonClick() {
                            // "See guide" opens the doc URL through the scheme handler only when
                            // the server sent one; otherwise the button does nothing.
                            if (!TextUtils.isEmpty(pubBindMpDocUrl)) {
                                SchemeUrlHandler.getInstance().dispatch(mActivity, Uri.parse(pubBindMpDocUrl));
                            }
                            return false;
                        }

                        @Override
                        public boolean onNegativeButtonClick() {
                            return false;
                        }
                    });
            showDialogFragment(dialog);
        }

    }

    private void showEditDialog(String title, String content, ChoiceDialog.DialogStyleCoupleCallback callback) {
        // The created dialog is kept in the dialog field so the rename callback can read the
        // edited text from it through dialog.getDialogMessage().
        dialog = ChoiceDialog.getInstance();
        dialog.setDialogTitle(title);
        dialog.setDialogTitleDividerVisibility(false);
        dialog.setDialogMessage(ChoiceDialogMessageStyle.SINGLE_EDIT, content, false);
        dialog.setDialogCoupleStyleSetting(getString(R.string.commit), getString(R.string.cancel), callback);
        showDialogFragment(dialog);
    }


    @Override
    public void showEmpty() {
    }

    @Override
    public void resetUpdateShopInfo() {
        // Called by the presenter when an update request fails. It clears all three pending values
        // at once, so a failed edit also drops any earlier confirmed edit still held, and prefills
        // fall back to nickName and shopNotice.
        updateShopName = null;
        updateShopDesc = null;
        filePath = null;
    }

    @Override
    public void showUpdatedShopInfoResult() {
        // Applies every non-empty pending value, not only the one just sent. Pending values are
        // never cleared after success, so a confirmed rename is reapplied after each later
        // successful update. The event tells listeners that the shop info changed.
        if (!TextUtils.isEmpty(updateShopName)) {
            nickName = updateShopName;
            shopName.setmRightText(nickName);
            shopName.setRightTextSize(14);
        }
        if (!TextUtils.isEmpty(updateShopDesc)) {
            shopNotice = updateShopDesc;
            shopDesc.setText(shopNotice);
        }
        if (!TextUtils.isEmpty(filePath)) {
            ImageLoader.loadStringRes(shopFacePic, filePath);
        }
        EventBus.getDefault().post(new UpdateShopInfoEvent(true));
    }

    @Override
    public void setPresenter(ShopSettingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showNoNetwork() {

    }

    /**
     * 图片选取
     */
    private void photoPick(final CircleImageView civ) {
        // Only the first picked file is used. filePaths.get(0) is kept as filePath for redisplay
        // after the update succeeds, while keys.get(0) is sent as shopPicPath and shown in the
        // image view right away.
        PermissionCommon.showPhotoPicker(mActivity, new PermissionCommon.UploadListener() {
            @Override
            public void onPreUpload(List<String> filePaths) {
            }

            @Override
            public void onProgress(final int progress) {
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                // Failures toast their message, except for the one fixed message compared here,
                // which gets no toast.
                if (!"当前操作已取消".equals(error)) {
                    ToastUtils.showShortToast(error);
                }
            }

            @Override
            public void onSuccess(List<String> filePaths, List<String>
                    keys) {
                filePath = filePaths.get(0);
                mPresenter.updateShopInfo(keys.get(0), null, null, isShowZalrerio);
                ImageLoader.loadStringRes(civ, keys.get(0));
            }
        }, "site-pic-pro");
    }

    /**
     * Lets callers outside this class update the operation flag. It also refreshes the row label,
     * so the label and the screen opened on the next click stay in line with each other.
     */
    public void updateOpreationState(boolean isOpenOperation) {
        this.isOpenOperation = isOpenOperation;
        openDaiYunYing.setleftText(getString(isOpenOperation ? R.string.opreation_setting : R.string.open_opreation));
    }
}
