/*
 * Collects a shop's qualification data, shows what the server already holds and submits edits. The
 * data is the legal person's ID-card name and number plus five required photos. initData asks the
 * presenter to query by the "shopId" intent extra, and the presenter calls back
 * showShopQualificationInfo, which fills the views, locks them by approveStatus and seeds the
 * shared params JsonObject. Text watchers, photo-picker callbacks and delete buttons then keep
 * params current, and the save button validates params before passing it to
 * updateShopQualificationInfo. showUpdateResult locks the page, and onBackPressed hands the latest
 * approveStatus back to the caller as the activity result.
 */
package com.yt.mall.my.userset;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrerio.ui.widget.YTEditText;

import com.common.image.imageloader.ImageLoader;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.ktx.SimpleTextWatcher;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.mall.my.R;
import com.yt.mall.my.response.MyProfileData;
import com.yt.statistics.YtStatService;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * Registers this page with the statistics library under the given event id and page title.
 */
@AutoTracePage(
        eventId = "6.1.26.0.0",
        title = "资质信息页面"
)
public class QualificationInfoActivity extends BaseToolBarActivity implements SettingContract.QualificationView, View.OnClickListener {


    /**
     * Wrappers whose inner EditText is reached through getEditText(); their text changes are
     * mirrored into params under shopLicensePerson and shopLicensePersonCardId.
     */
    YTEditText mIdCardNameEt;
    YTEditText mIdCardNumberEt;

    /**
     * Upload slots. The delete-button index does not follow the params suffix: photosUrl3 pairs
     * with mShopDelete1, photosUrl1 with mShopDelete2 and photosUrl2 with mShopDelete3, while 4
     * and 5 match.
     */
    ImageView mShopPhoto1;
    ImageView mShopPhoto2;
    ImageView mShopPhoto3;
    ImageView mShopPhoto4;
    ImageView mShopPhoto5;
    /**
     * Delete buttons, shown only when the paired slot holds an image and the status allows
     * editing; the pairing follows the note on the photo fields.
     */
    ImageView mShopDelete1;
    ImageView mShopDelete2;
    ImageView mShopDelete3;
    ImageView mShopDelete4;
    ImageView mShopDelete5;
    /**
     * Status banner whose text, and for status 4 its colors, are set from approveStatus.
     */
    TextView mDescInfo;
    Button mBtnSave;
    /**
     * Container of the save button; made visible only for approveStatus 1 and 4 and hidden again
     * after a successful save.
     */
    FrameLayout mBtnLy;
    /**
     * Sample thumbnails; tapping one opens a full-size sample picture through the dispatcher.
     */
    ImageView mShopDemo1;
    ImageView mShopDemo2;
    ImageView mShopDemo3;
    ImageView mShopDemo4;
    ImageView mShopDemo5;

    /**
     * Created in initData; setPresenter may replace it.
     */
    SettingContract.Presenter mPresenter;
    /**
     * Last record loaded from the server; stays null until showShopQualificationInfo receives a
     * non-null value. onBackPressed and showUpdateResult both read it.
     */
    MyProfileData.ShopQualificationVO mShopQualificationVO;

    /**
     * Request body built up over the page's lifetime and sent as-is on save. invalidateCheck reads
     * only this object, so every edit must land here, not just in the views.
     */
    JsonObject params = new JsonObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mDescInfo = findViewById(R.id.desc_info);
        mIdCardNameEt = findViewById(R.id.idCardNameEt);
        mIdCardNumberEt = findViewById(R.id.idCardNumberEt);
        mShopPhoto1 = findViewById(R.id.shop_photo_1);
        mShopPhoto2 = findViewById(R.id.shop_photo_2);
        mShopPhoto3 = findViewById(R.id.shop_photo_3);
        mShopPhoto4 = findViewById(R.id.shop_photo_4);
        mShopPhoto5 = findViewById(R.id.shop_photo_5);

        mShopDemo1 = findViewById(R.id.shop_demo_1);
        mShopDemo2 = findViewById(R.id.shop_demo_2);
        mShopDemo3 = findViewById(R.id.shop_demo_3);
        mShopDemo4 = findViewById(R.id.shop_demo_4);
        mShopDemo5 = findViewById(R.id.shop_demo_5);

        mShopDelete1 = findViewById(R.id.shop_delete_1);
        mShopDelete2 = findViewById(R.id.shop_delete_2);
        mShopDelete3 = findViewById(R.id.shop_delete_3);
        mShopDelete4 = findViewById(R.id.shop_delete_4);
        mShopDelete5 = findViewById(R.id.shop_delete_5);
        mBtnSave = findViewById(R.id.btn_save);
        mBtnLy = findViewById(R.id.btn_ly);
        TextView idCardNameTv = findViewById(R.id.idCardNameTv);
        TextView idCardNumberTv = findViewById(R.id.idCardNumberTv);
        TextView shopTitle1 = findViewById(R.id.shop_title_1);
        TextView shopTitle2 = findViewById(R.id.shop_title_2);
        TextView textView9 = findViewById(R.id.textView9);
        TextView textView3 = findViewById(R.id.textView3);
        TextView textView10 = findViewById(R.id.textView10);
        TextView guide = findViewById(R.id.guide);
        // The HTML markup appends a red asterisk to each required field label.
        idCardNameTv.setText(Html.fromHtml("法人身份证姓名&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        idCardNumberTv.setText(Html.fromHtml("法人身份证号码&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        shopTitle1.setText(Html.fromHtml("营业执照&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        shopTitle2.setText(Html.fromHtml("门店正面照&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        textView9.setText(Html.fromHtml("门店内部照&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        textView3.setText(Html.fromHtml("法人身份证人像面&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        textView10.setText(Html.fromHtml("法人身份证国徽面&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        // The guide text is built from three numbered paragraphs joined with line breaks, with the
        // required-field marker and one key phrase highlighted in the same red.
        guide.setText(Html.fromHtml("1.带<font color='#ed3a4a'>*</font>为必填项，图片仅支持上传一张2MB以内的照片，建议将最清晰的展示照片上传。"
                + "<br>2.为保护用户信息安全，上传身份证照片会加水印，仅限星云商城门店管理使用，其他任何人无法查看。"
                + "<br>3.根据国家对经营者在电商平台上实名制的相关规定，门店需提供<font color='#ed3a4a'><b>真实有效的营业执照法人身份证照片</b></font>。"
                + "敬请门店理解配合！"));
    }

    @Override
    public void initListener() {
        mShopDemo1.setOnClickListener(this);
        mShopDemo2.setOnClickListener(this);
        mShopDemo3.setOnClickListener(this);
        mShopDemo4.setOnClickListener(this);
        mShopDemo5.setOnClickListener(this);

        mShopPhoto3.setOnClickListener(this);
        mShopPhoto1.setOnClickListener(this);
        mShopPhoto2.setOnClickListener(this);
        mShopPhoto4.setOnClickListener(this);
        mShopPhoto5.setOnClickListener(this);

        mShopDelete1.setOnClickListener(this);
        mShopDelete2.setOnClickListener(this);
        mShopDelete3.setOnClickListener(this);
        mShopDelete4.setOnClickListener(this);
        mShopDelete5.setOnClickListener(this);

        // afterTextChanged rewrites the whole member on every change, so params holds the full
        // current text, including an empty string once the field is cleared.
        mIdCardNameEt.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                params.addProperty("shopLicensePerson", mIdCardNameEt.getText());
            }
        });
        mIdCardNumberEt.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                params.addProperty("shopLicensePersonCardId", mIdCardNumberEt.getText());
            }
        });

        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Passing this view lets the presenter call back showShopQualificationInfo and
        // showUpdateResult.
        mPresenter = new SettingPresenter(this);
        // A missing extra yields null, which is passed to the query unchanged.
        String shopId = getIntent().getStringExtra("shopId");
        mPresenter.queryShopQualificationInfo(shopId);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_qualification_info;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mTopbarMiddleAreaName = "资质信息";
        customUiConfig.mDisMissTopbarBottomLine = false;
        return customUiConfig;
    }

    /**
     * Empty, error and no-network states have no UI on this page.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void onToolbarLeftPress() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Without a loaded record no result is set, so the caller receives the default canceled
        // result.
        if (mShopQualificationVO != null) {
            Intent intent = new Intent();
            intent.putExtra("approveStatus", mShopQualificationVO.approveStatus);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    @Override
    public void onClick(View view) {
        // Reports the click to the tracking agent before dispatching on the view id.
        PluginAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.shop_demo_1) {
            // The route gets the drawable ids of the large and small samples, the thumbnail's
            // measured size as width-height and its global visible rect flattened to a string. For
            // a 200 by 150 thumbnail at left 30, top 400, the query carries sizes=200-150 and
            // flattens=30 400 230 550.
            String demo1Width = String.valueOf(mShopDemo1.getMeasuredWidth());
            String demo1Height = String.valueOf(mShopDemo1.getMeasuredHeight());
            Rect itemRect1 = new Rect();
            mShopDemo1.getGlobalVisibleRect(itemRect1);
            String smallFlatten1 = itemRect1.flattenToString();
            Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + R.drawable.shop1 + "&smallUrls=" + R.drawable.shop_demo_1 + "&sizes=" + demo1Width + "-" + demo1Height + "&flattens=" + smallFlatten1));
        } else if (id == R.id.shop_demo_2) {
            String demo2Width = String.valueOf(mShopDemo2.getMeasuredWidth());
            String demo2Height = String.valueOf(mShopDemo2.getMeasuredHeight());
            Rect itemRect2 = new Rect();
            mShopDemo2.getGlobalVisibleRect(itemRect2);
            String smallFlatten2 = itemRect2.flattenToString();
            Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + R.drawable.shop2 + "&smallUrls=" + R.drawable.shop_demo_2 + "&sizes=" + demo2Width + "-" + demo2Height + "&flattens=" + smallFlatten2));
        } else if (id == R.id.shop_demo_3) {
            String demo3Width = String.valueOf(mShopDemo3.getMeasuredWidth());
            String demo3Height = String.valueOf(mShopDemo3.getMeasuredHeight());
            Rect itemRect3 = new Rect();
            mShopDemo3.getGlobalVisibleRect(itemRect3);
            String smallFlatten3 = itemRect3.flattenToString();
            Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + R.drawable.shop3 + "&smallUrls=" + R.drawable.shop_demo_3 + "&sizes=" + demo3Width + "-" + demo3Height + "&flattens=" + smallFlatten3));
        } else if (id == R.id.shop_demo_4) {
            String demo4Width = String.valueOf(mShopDemo4.getMeasuredWidth());
            String demo4Height = String.valueOf(mShopDemo4.getMeasuredHeight());
            Rect itemRect4 = new Rect();
            mShopDemo4.getGlobalVisibleRect(itemRect4);
            String smallFlatten4 = itemRect4.flattenToString();
            Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + R.drawable.shop4 + "&smallUrls=" + R.drawable.shop_demo_4 + "&sizes=" + demo4Width + "-" + demo4Height + "&flattens=" + smallFlatten4));
        } else if (id == R.id.shop_demo_5) {
            String demo5Width = String.valueOf(mShopDemo5.getMeasuredWidth());
            String demo5Height = String.valueOf(mShopDemo5.getMeasuredHeight());
            Rect itemRect5 = new Rect();
            mShopDemo5.getGlobalVisibleRect(itemRect5);
            String smallFlatten5 = itemRect5.flattenToString();
            Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + R.drawable.shop5 + "&smallUrls=" + R.drawable.shop_demo_5 + "&sizes=" + demo5Width + "-" + demo5Height + "&flattens=" + smallFlatten5));
        } else if (id == R.id.shop_photo_3) {
            toSelectPhoto(mShopPhoto3);
        } else if (id == R.id.shop_photo_1) {
            toSelectPhoto(mShopPhoto1);
        } else if (id == R.id.shop_photo_2) {
            toSelectPhoto(mShopPhoto2);
        } else if (id == R.id.shop_photo_4) {
            toSelectPhoto(mShopPhoto4);
        } else if (id == R.id.shop_photo_5) {
            toSelectPhoto(mShopPhoto5);
        } else if (id == R.id.shop_delete_1) {
            // Storing null makes the member JsonNull, so elementIsEmpty treats the slot as empty
            // and save is refused until a new photo is uploaded.
            params.addProperty("photosUrl3", (String) null);
            mShopPhoto3.setImageBitmap(null);
            mShopDelete1.setVisibility(View.GONE);
        } else if (id == R.id.shop_delete_2) {
            params.addProperty("photosUrl1", (String) null);
            mShopPhoto1.setImageBitmap(null);
            mShopDelete2.setVisibility(View.GONE);
        } else if (id == R.id.shop_delete_3) {
            params.addProperty("photosUrl2", (String) null);
            mShopPhoto2.setImageBitmap(null);
            mShopDelete3.setVisibility(View.GONE);
        } else if (id == R.id.shop_delete_4) {
            params.addProperty("photosUrl4", (String) null);
            mShopPhoto4.setImageBitmap(null);
            mShopDelete4.setVisibility(View.GONE);
        } else if (id == R.id.shop_delete_5) {
            params.addProperty("photosUrl5", (String) null);
            mShopPhoto5.setImageBitmap(null);
            mShopDelete5.setVisibility(View.GONE);
        } else if (id == R.id.btn_save) {
            YtStatService.onEvent(this,"qualificationSubmit_001");
            // Only a complete params reaches the presenter; on failure invalidateCheck has already
            // shown the toast.
            if (invalidateCheck()) {
                mPresenter.updateShopQualificationInfo(params);
            }
        }
    }

    /**
     * Returns true only when all five photo keys and both ID fields are non-empty; otherwise it
     * shows a toast and returns false. One gap is enough, for example both names filled and four
     * photos present but photosUrl5 deleted.
     */
    private boolean invalidateCheck() {
        boolean invalid = elementIsEmpty("photosUrl1") || elementIsEmpty("photosUrl2") || elementIsEmpty("photosUrl3")
                || elementIsEmpty("photosUrl4") || elementIsEmpty("photosUrl5")
                || elementIsEmpty("shopLicensePerson")
                || elementIsEmpty("shopLicensePersonCardId");
        if (invalid) {
            ToastUtils.showShortToast("带*的图片和法人身份证姓名、号码必填");
            return false;
        } else {
            return true;
        }
    }

    /**
     * A member counts as empty when it is absent, JsonNull or an empty string. Before the server
     * record loads every photo key is absent, and after a delete it is JsonNull.
     */
    private boolean elementIsEmpty(String memberName) {
        JsonElement element = params.get(memberName);
        return element == null
                || element.isJsonNull()
                || TextUtils.isEmpty(element.getAsString());
    }

    /**
     * The picker uploads the chosen file and reports back through the listener. The imageView
     * argument decides which params key and delete button the result updates.
     */
    private void toSelectPhoto(ImageView imageView) {
        PermissionCommon.showPhotoPicker(this, new PermissionCommon.UploadListener() {
            @Override
            public void onPreUpload(List<String> list) {

            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(final List<String> list, List<String> list1) {
                // OSS图片地址、URL
                final String url = list1.get(0);
                // 原始文件路径
                final String filePath = list.get(0);
                try {
                    // The result touches views, so it is posted to the UI thread, where the
                    // loading indicator is hidden first.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // The preview is drawn from the local file, while params receives the
                            // uploaded URL.
                            ImageLoader.loadUri(imageView, new File(filePath), 4);
                            // An identity comparison against the five fields picks the key; an
                            // ImageView outside them would update only the preview.
                            if (imageView == mShopPhoto3) {
                                params.addProperty("photosUrl3", url);
                                mShopDelete1.setVisibility(View.VISIBLE);
                            } else if (imageView == mShopPhoto1) {
                                params.addProperty("photosUrl1", url);
                                mShopDelete2.setVisibility(View.VISIBLE);
                            } else if (imageView == mShopPhoto2) {
                                params.addProperty("photosUrl2", url);
                                mShopDelete3.setVisibility(View.VISIBLE);
                            } else if (imageView == mShopPhoto4) {
                                params.addProperty("photosUrl4", url);
                                mShopDelete4.setVisibility(View.VISIBLE);
                            } else if (imageView == mShopPhoto5) {
                                params.addProperty("photosUrl5", url);
                                mShopDelete5.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String s) {
                // The picker's cancel message is ignored; every other failure text is shown as a
                // toast.
                if (!"当前操作已取消".equals(s)) {
                    ToastUtils.showShortToast(s);
                }
            }
        }, "yangtuo");
    }

    @Override
    public void showShopQualificationInfo(MyProfileData.ShopQualificationVO shopQualificationVO) {
        // A null record leaves the page untouched and mShopQualificationVO unset.
        if (shopQualificationVO == null) {
            return;
        }
        mShopQualificationVO = shopQualificationVO;
        // Statuses 1 and 4 reveal the save area, and 4 also tints the banner red. Statuses 2 and 3
        // change only the text, and any other value keeps the layout's text.
        switch (shopQualificationVO.approveStatus) {
            case 1:
                mDescInfo.setText("请根据示例上传资质照片!");
                mBtnLy.setVisibility(View.VISIBLE);
                break;
            case 2:
                mDescInfo.setText("您已提交实名认证信息，客服小二会尽快为您安排审核,请耐心等待!");
                break;
            case 3:
                mDescInfo.setText("通过认证，欢迎您加入星云商城!");
                break;
            case 4:
                mDescInfo.setText("您上传的资质照片不符合要求，请重新上传。\n要求说明：营业执照角度不对");
                mDescInfo.setBackgroundColor(Color.parseColor("#ffeef0"));
                mDescInfo.setTextColor(Color.parseColor("#ed3a4a"));
                mBtnLy.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Each call pairs a slot with its delete button as described at the field declarations.
        displayPhoto(mShopPhoto3, mShopDelete1, shopQualificationVO.photosUrl3, shopQualificationVO.approveStatus);
        displayPhoto(mShopPhoto1, mShopDelete2, shopQualificationVO.photosUrl1, shopQualificationVO.approveStatus);
        displayPhoto(mShopPhoto2, mShopDelete3, shopQualificationVO.photosUrl2, shopQualificationVO.approveStatus);
        displayPhoto(mShopPhoto4, mShopDelete4, shopQualificationVO.photosUrl4, shopQualificationVO.approveStatus);
        displayPhoto(mShopPhoto5, mShopDelete5, shopQualificationVO.photosUrl5, shopQualificationVO.approveStatus);
        displayInput(mIdCardNameEt, shopQualificationVO.shopLicensePerson, shopQualificationVO.approveStatus);
        displayInput(mIdCardNumberEt, shopQualificationVO.shopLicensePersonCardId, shopQualificationVO.approveStatus);

        // Seeds params from the server record so photos the user leaves unchanged still pass
        // validation and are sent back on save.
        params.addProperty("shopId", shopQualificationVO.shopId);
        params.addProperty("photosUrl1", shopQualificationVO.photosUrl1);
        params.addProperty("photosUrl2", shopQualificationVO.photosUrl2);
        params.addProperty("photosUrl3", shopQualificationVO.photosUrl3);
        params.addProperty("photosUrl4", shopQualificationVO.photosUrl4);
        params.addProperty("photosUrl5", shopQualificationVO.photosUrl5);
        // type is 2 when the loaded record already has status 3 and 1 for every other status.
        if (shopQualificationVO.approveStatus == 3) {
            params.addProperty("type", 2);
        } else {
            params.addProperty("type", 1);
        }
    }

    @Override
    public void showUpdateResult() {
        ToastUtils.showShortToast("保存成功");
        // A status 3 record keeps its status; any other becomes 2, so onBackPressed reports the
        // submitted state to the caller.
        if (mShopQualificationVO.approveStatus != 3) {
            mShopQualificationVO.approveStatus = 2;
        }
        // All delete buttons are hidden after a save, so no slot can be cleared afterward.
        mShopDelete1.setVisibility(View.GONE);
        mShopDelete2.setVisibility(View.GONE);
        mShopDelete3.setVisibility(View.GONE);
        mShopDelete4.setVisibility(View.GONE);
        mShopDelete5.setVisibility(View.GONE);

        // Disabled slots no longer deliver clicks, so no further uploads can start after a save.
        mShopPhoto1.setEnabled(false);
        mShopPhoto2.setEnabled(false);
        mShopPhoto3.setEnabled(false);
        mShopPhoto4.setEnabled(false);
        mShopPhoto5.setEnabled(false);

        // The banner switches to the submitted-for-review text, matching what case 2 shows on
        // load.
        mDescInfo.setText("您已提交实名认证信息，客服小二会尽快为您安排审核,请耐心等待!");
        mBtnLy.setVisibility(View.GONE);
    }

    private void displayInput(YTEditText editText, String text, int approveStatus) {
        // Null and empty server values are both shown as an empty string.
        text = TextUtils.isEmpty(text) ? "" : text;
        editText.setText(text);
        // The input stays editable only when the status is not 0, 2 or 3, the same statuses that
        // lock the photo slots.
        editText.getEditText().setEnabled(approveStatus != 2 && approveStatus != 3 && approveStatus != 0);
    }

    /**
     * Loads the server URL into the slot when present and applies the status lock.
     */
    private void displayPhoto(ImageView imageView, ImageView delete, String url, int approveStatus) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadStringRes(imageView, url);
            // Statuses 0, 2 and 3 disable a filled slot; under any other status the slot stays
            // tappable and its delete button is shown.
            if (approveStatus == 2 || approveStatus == 3 || approveStatus == 0) {
                imageView.setEnabled(false);
            } else {
                delete.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty slot is disabled under the same statuses and otherwise stays tappable for a
            // first upload.
            if (approveStatus == 2 || approveStatus == 3 || approveStatus == 0) {
                imageView.setEnabled(false);
            }
        }
    }

    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        // Lets the presenter install itself; it replaces the instance created in initData.
        mPresenter = presenter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, the keyboard is hidden when the touch falls outside the focused input's
        // wrapper; the event still continues to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前得到焦点的View
            View view = getCurrentFocus();
            // isShouldHideInput also clears focus when it returns true, so focus and keyboard are
            // dropped together.
            if (isShouldHideInput(view, ev)) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Both the service and the focused view are checked for null before hiding the
                // keyboard.
                if (imm != null && view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断用户点击的区域是否落在edittext这一范围内
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText whose direct parent is a YTEditText is considered; any other
        // focus returns false and leaves the keyboard alone.
        if (!(v instanceof EditText) || !(v.getParent() instanceof YTEditText)) {
            return false;
        } else {
            // getLocationInWindow fills l with the wrapper's left and top in window coordinates,
            // which are then compared with the event's coordinates.
            int[] l = {0, 0};
            YTEditText ytEditText = (YTEditText) v.getParent();
            ytEditText.getLocationInWindow(l);
            int x = l[0];
            int y = l[1];
            int y2 = y + ytEditText.getHeight();
            // The touch counts as inside when it is right of the wrapper's left edge and strictly
            // between its top and bottom. For a wrapper at y 300 with height 100, a press at y 350
            // keeps the keyboard and a press at y 420 hides it.
            if (event.getX() > x && event.getY() > y && event.getY() < y2) {
                return false;
            } else {
                // Focus is cleared before returning true, so the edit field stops receiving input
                // once the keyboard is hidden.
                v.clearFocus();
                return true;
            }
        }
    }
}
