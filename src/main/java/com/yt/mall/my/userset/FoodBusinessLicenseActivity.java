/*
 * Shows a shop's food business license and lets the user choose a new photo, upload it and save it
 * for the shop. initData reads shopId from the intent and, when it is present, asks
 * FoodLicensePresenter for the stored qualification. The presenter calls back
 * showShopQulificationInfo, which fills photoUrl and the preview. Picking a photo goes through
 * PermissionCommon, whose success callback stores the returned URL in uploadPath. Saving sends
 * uploadPath if it is set, otherwise photoUrl, and showFoodLicenseUploadResult marks the result OK
 * for the caller.
 */
package com.yt.mall.my.userset;

import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.mall.my.R;
import com.yt.mall.my.response.MyProfileData;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 食品营业执照页面
 */

@AutoTracePage(eventId = "6.1.27.0.0", title = "食品营养许可证页面")
public class FoodBusinessLicenseActivity extends BaseToolBarActivity implements FoodLicenseContract.View, View.OnClickListener {

    public static final String ROUTE_PATH = "/QualificationUpload";
    TextView descInfo;
    ImageView foodLicenseDemo;
    ImageView foodLicenseAdd;
    ImageView deleteIcon;
    TextView tvSave;
    TextView tvTips;
    TextView tvGuide;
    private FoodLicensePresenter mPresenter;

    /**
     * Shop whose license is shown and saved, read once from the "shopId" intent extra. When it is
     * empty, no query or save request is sent.
     */
    private String shopId;
    /**
     * URL of the license already stored on the server, taken from photosUrl6. The delete icon
     * clears it.
     */
    private String photoUrl;
    private boolean canUpload;
    /**
     * URL returned by the photo picker's upload for a newly chosen image. On save it takes
     * precedence over photoUrl.
     */
    private String uploadPath;
    private String shopId1;

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_food_license_info;
    }

    @Override
    public void initView() {
        descInfo = findViewById(R.id.desc_info);
        foodLicenseDemo = findViewById(R.id.food_license_demo);
        foodLicenseAdd = findViewById(R.id.food_license_add);
        deleteIcon = findViewById(R.id.icon_delete);
        tvSave = findViewById(R.id.tv_save);
        tvTips = findViewById(R.id.tv_tips);
        tvGuide = findViewById(R.id.guide);
        // Html.fromHtml renders the red asterisk that marks the field as required.
        tvTips.setText(Html.fromHtml("食品经营许可证&nbsp;&nbsp;<font color='#ed3a4a'>*</font>"));
        tvGuide.setText(Html.fromHtml("1.带<font color='#ed3a4a'>*</font>为必填项，图片仅支持上传一张2MB以内的照片，建议将最清晰的展示照片上传。<br>" +
                "2.为保护用户信息安全，上传身份证照片会加水印，仅限示例平台门店管理使用，其他任何人无法查看。"));
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        config.mTopbarMiddleAreaName = getString(R.string.upload_food_license);
        config.mDisMissTopbarBottomLine = false;
        return config;
    }

    @Override
    public void onToolbarLeftPress() {
        onBackPressed();
    }


    @Override
    public void initData() {
        if (getIntent() != null) {
            shopId = getIntent().getStringExtra("shopId");
        }
        // setPresenter is empty, so this field is the only reference to the presenter.
        mPresenter = new FoodLicensePresenter(this);
        if (!TextUtils.isEmpty(shopId)) {
            mPresenter.getShopQulificationInfo(shopId);
        }
    }

    @Override
    public void initListener() {
        foodLicenseDemo.setOnClickListener(this);
        foodLicenseAdd.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }


    @Override
    public void setPresenter(FoodLicenseContract.Presenter presenter) {
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String errorCode) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showFoodLicenseUploadResult(Object object) {
        // RESULT_OK tells the launching screen that a license was saved. The preview stays as it
        // is and only the status text changes.
        setResult(RESULT_OK);
        ToastUtils.showShortToast(getString(R.string.upload_sucess));
        descInfo.setText(getString(R.string.food_license_already_upload));
    }

    @Override
    public void showShopQulificationInfo(MyProfileData.ShopQualificationVO data) {
        if (data != null) {
            int approveStatus = data.approveStatus;
            // The assignment inside the condition also keeps the stored URL in photoUrl, so saving
            // without picking a new photo resubmits it. An empty URL leaves the preview and the
            // delete icon untouched.
            if (!TextUtils.isEmpty(photoUrl = data.photosUrl6)) {
                ImageLoader.loadStringRes(foodLicenseAdd, photoUrl);
                descInfo.setText(getString(R.string.food_license_already_upload));
                deleteIcon.setVisibility(View.VISIBLE);
            } else {
                descInfo.setText(getString(R.string.food_license_no_upload));
            }
        }
    }


    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.food_license_demo) {
            // The demo thumbnail's measured size and on-screen rect go into the viewer route. For
            // example, a 300x200 view at left 10, top 20 gives sizes=300-200 and flattens=10 20
            // 310 220, since flattenToString writes left top right bottom.
            String width = String.valueOf(foodLicenseDemo.getMeasuredWidth());
            String height = String.valueOf(foodLicenseDemo.getMeasuredHeight());
            Rect rect = new Rect();
            foodLicenseDemo.getGlobalVisibleRect(rect);
            String flatRect = rect.flattenToString();
            Dispatcher.instance.dispatch(this, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + String.valueOf(R.drawable.food_license_big) + "&smallUrls=" + String.valueOf(R.drawable.wd_food_license_small) + "&sizes=" + width + "-" + height + "&flattens=" + flatRect));
        } else if (id == R.id.food_license_add) {
           toSelectPhoto();
        } else if (id == R.id.icon_delete) {
            // Clearing both URLs makes a later save show the please-upload toast. Nothing is sent
            // to the server here.
            photoUrl = "";
            uploadPath = "";
            foodLicenseAdd.setImageBitmap(null);
            deleteIcon.setVisibility(View.GONE);
        } else if (id == R.id.tv_save) {
            // If uploadPath is set, it is sent; if only photoUrl is set, the stored URL is resent;
            // if both are empty, only the toast appears. With an empty shopId the click does
            // nothing.
            if (TextUtils.isEmpty(uploadPath) && TextUtils.isEmpty(photoUrl)) {
                ToastUtils.showShortToast(getString(R.string.please_upload));
            } else {
                if (!TextUtils.isEmpty(shopId)) {
                    if (!TextUtils.isEmpty(uploadPath)) {
                        mPresenter.foodLicenseUpload(shopId, uploadPath);
                    } else if (!TextUtils.isEmpty(photoUrl)) {
                        mPresenter.foodLicenseUpload(shopId, photoUrl);
                    }
                }
            }
        }
    }

    private void toSelectPhoto() {
        PermissionCommon.showPhotoPicker(this, new PermissionCommon.UploadListener() {
            @Override
            public void onPreUpload(List<String> fileImgPath) {

            }

            @Override
            public void onSuccess(final List<String> fileImgPath, final List<String> urls) {
                // Only the first picked image and its uploaded URL are used, matching the
                // one-photo limit stated in the guide text.
                final String url = urls.get(0);
                final String imageFilePath = fileImgPath.get(0);
                try {
                    // UI work is posted to the main thread because the listener may call back from
                    // another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            uploadPath = url;
                            // The preview loads from the local file, while the server-side URL is
                            // kept in uploadPath for saving.
                            ImageLoader.loadUri(foodLicenseAdd, new File(imageFilePath), 4);
                            deleteIcon.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {

                }
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                // Every failure is toasted except the one whose message matches the fixed cancel
                // text.
                if (!"当前操作已取消".equals(msg)) {
                    ToastUtils.showShortToast(msg);
                }

            }
        }, "yangtuo");
    }
}
