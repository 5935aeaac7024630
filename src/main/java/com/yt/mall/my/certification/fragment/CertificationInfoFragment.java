/*
 * Fragment screen for entering or editing a real-name certification: a name, an ID number, front
 * and back ID-card photos, and a validity date range. initData reads the fragment arguments and,
 * when an id is present, asks the presenter for the stored record, which arrives in
 * showCertificatonDetial and fills the form. Picking a photo uploads it, then sends the first
 * returned URL to the presenter for checking. chekIdCardImgResult stores the returned image path
 * in params and may overwrite the name, ID number and dates. submit validates the form and hands
 * off to saveResult, which adds or modifies through the presenter; on success the add and modify
 * callbacks show a toast and close the activity.
 */
package com.yt.mall.my.certification.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.view.EasyShape;
import com.zalrerio.view.pickerview.TimePickerView;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.mall.my.R;
import com.yt.mall.my.certification.contract.CertificationContract;
import com.yt.mall.my.certification.modle.CertificationItem;
import com.yt.mall.my.certification.modle.IdCardImgCheckResult;
import com.yt.mall.my.certification.modle.OperaResult;
import com.yt.mall.my.certification.presenter.CertificationPresenter;
import com.yt.util.DensityUtil;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.RegExpUtils;
import com.yt.utils.ResourceUtil;
import com.yt.utils.image.MakeImageUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Serves both as the view half of CertificationContract and as the one click listener for every
 * view registered in initListener.
 */
public class CertificationInfoFragment extends BaseFragment implements CertificationContract.EditCrtView,
        View.OnClickListener {
    TextView tvName;
    EditText etName;
    EditText etIdCard;

    TextView tvMustFill;
    TextView tvTip;
    ImageView ivIdFront;
    TextView tvFrontUploaded;

    /**
     * Keys into params for the relative image paths of each side. submit reads these, not the
     * ImageViews, so a side counts as uploaded only once its key holds a non-empty path.
     */
    private static final String KEY_IMG_FRONT = "frontImg";
    private static final String KEY_IMG_BACK = "backImg";

    RelativeLayout rlIdFront;
    ImageView ivIdBack;
    TextView tvBackUploaded;
    RelativeLayout rlIdBack;
    ImageView ivFrontSample;
    ImageView ivBackSample;
    TextView tvRule1;
    TextView tvRule2;
    TextView tvAddAddress;
    TextView tvIdCardDate;
    LinearLayout llIdCardDate;
    TextView tvStartDate;
    TextView tvEndDate;
    TextView tvIdCardStatus;

    /**
     * Position tags sent with checkIdCardImg and compared against IdCardImgCheckResult.position to
     * decide which side a check result belongs to.
     */
    private static final String KEY_ID_FRONT = "front";
    private static final String KEY_ID_BACK = "back";

    /**
     * The validType value treated as valid: the status banner is hidden for it and shown for any
     * other value.
     */
    private static final int VALID_TYPE = 1;
    /* 未满18岁 */
    private static final int INVALID_TYPE_NO_18 = 2;
    /* 已超过70岁 */
    private static final int INVALID_TYPE_MORE_THAN_70 = 3;
    /* 已过期 */
    private static final int INVALID_TYPE_OUT_OF_DATE = 4;


    /**
     * Assigned only in setPresenter; every presenter call in this class goes through it.
     */
    private CertificationContract.Presenter mPresenter;
    /**
     * Starts empty. For a new record with no uploads both keys are absent, so params.get returns
     * null and submit treats that side as missing.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Record id from the arguments. Non-empty means edit mode, and saveResult chooses modify
     * instead of add from it.
     */
    private String id;
    private boolean isDefaultSelect;
    /**
     * When true, submit requires both photos and both dates, and the must-fill label uses the
     * idcard_must_fill text.
     */
    private boolean isForceUpload;

    @Override
    public int setLayoutResId() {
        return R.layout.profile_fragment_fill_certifiation_info;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tvName = view.findViewById(R.id.tv_name);
        etName = view.findViewById(R.id.et_name);
        etIdCard = view.findViewById(R.id.et_id_card);

        tvMustFill = view.findViewById(R.id.tv_must_fill);
        tvTip = view.findViewById(R.id.tv_tip);
        ivIdFront = view.findViewById(R.id.iv_idcard_front);
        tvFrontUploaded = view.findViewById(R.id.tv_front_uploaded);
        rlIdFront = view.findViewById(R.id.rl_id_front);
        ivIdBack = view.findViewById(R.id.iv_idcard_back);
        tvBackUploaded = view.findViewById(R.id.tv_back_uploaded);
        rlIdBack = view.findViewById(R.id.rl_id_back);
        ivFrontSample = view.findViewById(R.id.iv_front_sample);
        ivBackSample = view.findViewById(R.id.iv_back_sample);
        tvRule1 = view.findViewById(R.id.tv_rule1);
        tvRule2 = view.findViewById(R.id.tv_rule2);
        tvAddAddress = view.findViewById(R.id.tv_add_address);

        tvIdCardDate = view.findViewById(R.id.tv_idcard_date);
        llIdCardDate = view.findViewById(R.id.ll_idcard_date);
        tvStartDate = view.findViewById(R.id.tv_start_date);
        tvEndDate = view.findViewById(R.id.tv_end_date);
        tvIdCardStatus = view.findViewById(R.id.tv_idcard_status);

        // Both calls pass the same colour resource twice. The date row also passes 14dp, converted
        // to pixels, as its first argument.
        new EasyShape(tvIdCardStatus).buildRectangle(0, 0, ResourceUtil.getColor(R.color.red_ffeef0), ResourceUtil.getColor(R.color.red_ffeef0));
        new EasyShape(llIdCardDate)
                .buildRectangle(DensityUtil.dp2px(mActivity.getApplicationContext(), 14), 0,
                        ResourceUtil.getColor(R.color.gray_f5f5f5),
                        ResourceUtil.getColor(R.color.gray_f5f5f5));

        // Only the first character (span 0 to 1) is coloured red_main; the rest of the tip keeps
        // the TextView's own colour.
        SpannableString ss = new SpannableString(getString(R.string.idacard_upload_tips));
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.red_main)),
                0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTip.setText(ss);
    }

    @Override
    public void initData() {
        // The new presenter is not stored here. mPresenter is only set through setPresenter, and
        // the getCertificationDetial call below needs it to be non-null by then.
        new CertificationPresenter(this);
        // Without arguments, id stays null and both flags stay false, so the screen opens in add
        // mode with optional uploads.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            isDefaultSelect = getArguments().getBoolean("isDefault", false);
            isForceUpload = getArguments().getBoolean("forceUpload", false);
            if (!TextUtils.isEmpty(id)) {
                mPresenter.getCertificationDetial(id);
            }
        }
        if (isForceUpload) {
            // Characters from index 5 to the end are greyed and the first five keep the default
            // colour. Both string resources must therefore be at least five characters long, or
            // setSpan throws.
            SpannableString span = new SpannableString(getString(R.string.idcard_must_fill));
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_a8a8a8)),
                    5, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvMustFill.setText(span);
        } else {
            SpannableString span = new SpannableString(getString(R.string.idcard_upload_optional));
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_a8a8a8)),
                    5, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvMustFill.setText(span);
        }

    }

    @Override
    public void initListener() {
        rlIdFront.setOnClickListener(this);
        rlIdBack.setOnClickListener(this);
        ivFrontSample.setOnClickListener(this);
        ivBackSample.setOnClickListener(this);
        tvAddAddress.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.rl_id_front) {
            selectPhoto(ivIdFront);
        } else if (viewId == R.id.rl_id_back) {
            selectPhoto(ivIdBack);
        } else if (viewId == R.id.tv_add_address) {
            submit();
        } else if (viewId == R.id.tv_start_date) {
            // 设置默认选中的日期
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Empty text, the label's own placeholder text, and text that fails yyyy-MM-dd parsing
            // all fall back to today, so the picker always opens on a real date. A value picked
            // earlier opens on that same day.
            String valueTimeStr = tvStartDate.getText().toString().trim();
            Date curDate;
            if (TextUtils.isEmpty(valueTimeStr) || "开始时间".equals(valueTimeStr)) {
                curDate = new Date();
            } else {
                try {
                    curDate = sdf.parse(valueTimeStr);
                } catch (ParseException e) {
                    curDate = new Date();
                }
            }
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(curDate);

            // Only the year, month and day wheels are shown (the six flags run from year to
            // second), and the wheels wrap around. The chosen date is written back as yyyy-MM-dd
            // so the next tap and submit can read it. The colour change marks the label as no
            // longer showing the placeholder.
            TimePickerView.Builder builder = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    tvStartDate.setText(sdf.format(date));
                    tvStartDate.setTextColor(ResourceUtil.getColor(R.color.gray_666));
                }
            })
                    // 年月日时分秒
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .isCenterLabel(false)
                    .isCyclic(true)
                    .setLabel("年", "月", "日", null, null, null)
                    .setTitleText("开始时间")
                    .setDate(selectedDate);
            TimePickerView pickerView = new TimePickerView(builder);
            pickerView.show();
        } else if (viewId == R.id.tv_end_date) {
            // 设置默认选中的日期
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            // Same flow as the start date, checked against the end label's placeholder text.
            String valueTimeStr = tvEndDate.getText().toString().trim();
            Date curDate;
            if (TextUtils.isEmpty(valueTimeStr) || "结束时间".equals(valueTimeStr)) {
                curDate = new Date();
            } else {
                try {
                    curDate = sdf.parse(valueTimeStr);
                } catch (ParseException e) {
                    curDate = new Date();
                }
            }
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(curDate);

            TimePickerView.Builder builder = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    tvEndDate.setText(sdf.format(date));
                    tvEndDate.setTextColor(ResourceUtil.getColor(R.color.gray_666));
                }
            })
                    // 年月日时分秒
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .isCenterLabel(false)
                    .isCyclic(true)
                    .setLabel("年", "月", "日", null, null, null)
                    .setTitleText("结束时间")
                    .setDate(selectedDate);
            TimePickerView pickerView = new TimePickerView(builder);
            pickerView.show();
        }
    }


    /**
     * The ImageView passed in only decides which side is meant: it is compared by identity with
     * ivIdFront, and anything else counts as the back. UI work in the callbacks is posted with
     * runOnUiThread.
     */
    private void selectPhoto(final ImageView imageView) {
        PermissionCommon.showPhotoPicker(mActivity, new PermissionCommon.UploadListener() {
            @Override
            public void onPreUpload(List<String> selectedPhoto) {
                showLoading(true);
            }

            @Override
            public void onSuccess(final List<String> photoLocal, final List<String> photpUrl) {
                try {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // The typed ID number, possibly empty, is sent along with the image.
                            // Only the first uploaded URL is checked. With a null or empty URL
                            // list, the loading indicator is hidden and nothing else happens.
                            String idCardNo = etIdCard.getText().toString().trim();
                            String position;
                            if (imageView == ivIdFront) {
                                position = KEY_ID_FRONT;
                            } else {
                                position = KEY_ID_BACK;
                            }
                            if (photpUrl != null && photpUrl.size() > 0) {
                                mPresenter.checkIdCardImg(position, photpUrl.get(0), idCardNo);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logs.e("Certfication", "upload error:" + e.toString());
                }
            }

            @Override
            public void onFailure(String message) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                // Failures are shown as a toast, except for the one fixed message text compared
                // here, which stays silent.
                if (!"当前操作已取消".equals(message)) {
                    ToastUtils.showShortToast(message);
                }
            }

            @Override
            public void onProgress(int precent) {

            }
        },"yangtuo");
    }

    /**
     * Validation stops at the first failing rule and shows a toast. The order is: name empty, name
     * characters, ID empty, ID format, photo pairing, then the mode-specific photo and date rules.
     * In optional mode with neither photo set, the record is saved with needChecImg false and null
     * dates, even if dates were picked.
     */
    private void submit() {
        String name = etName.getText().toString().trim();
        String idCardNo = etIdCard.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(R.string.name_cant_null);
            return;
        } else if (!Pattern.matches("^([\\u4e00-\\u9fa5|\u00b7]+)$", name)) {
            ToastUtils.showShortToast(R.string.name_must_chinese);
            return;
        }
        if (TextUtils.isEmpty(idCardNo)) {
            ToastUtils.showShortToast(R.string.idcard_cant_null);
            return;
        } else if (!RegExpUtils.checkIdCard(idCardNo)) {
            ToastUtils.showShortToast(R.string.idcard_format_error);
            return;
        }

        String frontImg = params.get(KEY_IMG_FRONT);
        String backImg = params.get(KEY_IMG_BACK);

        String startDate = tvStartDate.getText().toString().trim();
        String endDate = tvEndDate.getText().toString().trim();

        // These two checks make the photos all-or-nothing in either mode. A single side is
        // rejected, and the toast names the missing side; e.g. front only shows
        // id_national_emblem_empty.
        if (!TextUtils.isEmpty(frontImg)) {
            if (TextUtils.isEmpty(backImg)) {
                ToastUtils.showShortToast(R.string.id_national_emblem_empty);
                return;
            }
        }

        if (!TextUtils.isEmpty(backImg)) {
            if (TextUtils.isEmpty(frontImg)) {
                ToastUtils.showShortToast(R.string.id_portrait_empty);
                return;
            }
        }

        // In forced mode both sides must be present, so these checks also reject the case where
        // neither is set. A date counts as missing when it is empty or still shows the placeholder
        // label.
        if (isForceUpload) {
            if (TextUtils.isEmpty(frontImg)) {
                ToastUtils.showShortToast(R.string.id_portrait_empty);
                return;
            }
            if (TextUtils.isEmpty(backImg)) {
                ToastUtils.showShortToast(R.string.id_national_emblem_empty);
                return;
            }
            if (TextUtils.isEmpty(startDate) || "开始时间".equals(startDate)) {
                ToastUtils.showShortToast(R.string.start_time_empty);
                return;
            }
            if (TextUtils.isEmpty(endDate) || "结束时间".equals(endDate)) {
                ToastUtils.showShortToast(R.string.end_time_empty);
                return;
            }

            saveResult(id, name, idCardNo, frontImg, backImg, isDefaultSelect, true, startDate, endDate);
        } else {
            // In optional mode, once both photos are present the dates become required and
            // needChecImg is true; otherwise no dates are sent.
            boolean needCheck = (!TextUtils.isEmpty(frontImg) && !TextUtils.isEmpty(backImg));
            if (needCheck) {

                if (TextUtils.isEmpty(startDate) || "开始时间".equals(startDate)) {
                    ToastUtils.showShortToast(R.string.start_time_empty);
                    return;
                }
                if (TextUtils.isEmpty(endDate) || "结束时间".equals(endDate)) {
                    ToastUtils.showShortToast(R.string.end_time_empty);
                    return;
                }

                saveResult(id, name, idCardNo, frontImg, backImg, isDefaultSelect, true, startDate, endDate);
            } else {
                saveResult(id, name, idCardNo, frontImg, backImg, isDefaultSelect, false, null, null);
            }
        }
    }

    /**
     * A non-empty id modifies the existing record; otherwise a new one is added. needChecImg and
     * the dates pass through unchanged. isDefaultSelect comes from the fragment arguments, not
     * from any control on this screen.
     */
    private void saveResult(String id, String name, String idCardNo, String frontImg, String backImg, boolean isDefaultSelect,
                            boolean needChecImg, final String startDate, final String endDate) {
        if (!TextUtils.isEmpty(id)) {
            mPresenter.modifyCertification(id, name, idCardNo, frontImg, backImg, isDefaultSelect, needChecImg, startDate, endDate);
        } else {
            mPresenter.addCertification(name, idCardNo, frontImg, backImg, isDefaultSelect, needChecImg, startDate, endDate);
        }
    }

    /**
     * A null result does nothing. On success it shows save_success and finishes the host activity.
     * On failure it shows the server message and keeps the form open for correction.
     */
    @Override
    public void showAddCertificationResult(OperaResult data) {
        if (data != null) {
            if (data.success) {
                ToastUtils.showShortToast(R.string.save_success);
                mActivity.finish();
            } else {
                ToastUtils.showShortToast(data.message);
            }
        }
    }

    /**
     * Images are displayed from imgBathPath plus the relative picture path, but only the relative
     * path goes into params, and that is what submit sends back. A side with no picture hides its
     * uploaded marker and leaves params untouched.
     */
    @Override
    public void showCertificatonDetial(CertificationItem data) {
        if (data != null) {
            etName.setText(data.userName);
            etIdCard.setText(data.userIdNum);
            // 添加正面照
            if (!TextUtils.isEmpty(data.sitivePicture)) {
                params.put(KEY_IMG_FRONT, data.sitivePicture);
                ImageLoader.loadStringRes(ivIdFront,
                        MakeImageUtil.convertWebp(data.imgBathPath + data.sitivePicture, ""));
                tvFrontUploaded.setVisibility(View.VISIBLE);
            } else {
                tvFrontUploaded.setVisibility(View.GONE);
            }
            // 添加反面照
            if (!TextUtils.isEmpty(data.backPicture)) {
                params.put(KEY_IMG_BACK, data.backPicture);
                ImageLoader.loadStringRes(ivIdBack,
                        MakeImageUtil.convertWebp(data.imgBathPath + data.backPicture, ""));
                tvBackUploaded.setVisibility(View.VISIBLE);
            } else {
                tvBackUploaded.setVisibility(View.GONE);
            }
            // 身份验证状态
            if (data.validType == VALID_TYPE || TextUtils.isEmpty(data.validTypeStr)) {
                tvIdCardStatus.setVisibility(View.GONE);
            } else {
                tvIdCardStatus.setVisibility(View.VISIBLE);
                tvIdCardStatus.setText(data.validTypeStr);
            }
            // The date row appears only when both dates exist, so the inner checks always pass
            // here. With one date or none, the labels keep their current text and the row's
            // visibility is not changed.
            if (!TextUtils.isEmpty(data.validDateStart) && !TextUtils.isEmpty(data.validDateEnd)) {
                tvIdCardDate.setVisibility(View.VISIBLE);
                llIdCardDate.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.validDateStart)) {
                    tvStartDate.setText(data.validDateStart + "");
                    tvStartDate.setTextColor(ResourceUtil.getColor(R.color.gray_666));
                }
                if (!TextUtils.isEmpty(data.validDateEnd)) {
                    tvEndDate.setText(data.validDateEnd + "");
                    tvEndDate.setTextColor(ResourceUtil.getColor(R.color.gray_666));
                }
            }
        }
    }

    /**
     * Mirrors showAddCertificationResult, but shows update_success on success.
     */
    @Override
    public void modifyCertificationResult(OperaResult data) {
        if (data != null) {
            if (data.success) {
                ToastUtils.showShortToast(R.string.update_success);
                mActivity.finish();
            } else {
                ToastUtils.showShortToast(data.message);
            }
        }
    }

    /**
     * A non-empty name or ID number from the check overwrites what the user typed; empty values
     * leave the fields alone. The position decides which ImageView and params key receive the new
     * path, and an unrecognised position updates neither.
     */
    @Override
    public void chekIdCardImgResult(IdCardImgCheckResult data, String errMsg) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.idNum)) {
                etIdCard.setText(data.idNum);
            }
            if (!TextUtils.isEmpty(data.name)) {
                etName.setText(data.name);
            }
            if (KEY_ID_FRONT.equals(data.position)) {
                ImageLoader.loadStringRes(ivIdFront, MakeImageUtil.convertWebp(data.imgBase + data.imgPath, ""));
                params.put(KEY_IMG_FRONT, data.imgPath);
            } else if (KEY_ID_BACK.equals(data.position)) {
                ImageLoader.loadStringRes(ivIdBack, MakeImageUtil.convertWebp(data.imgBase + data.imgPath, ""));
                params.put(KEY_IMG_BACK, data.imgPath);
            }

            // Dates from the check replace both labels only when both are present, and they make
            // the date row visible even if it was hidden before.
            if (!TextUtils.isEmpty(data.validDateStart) && !TextUtils.isEmpty(data.validDateEnd)) {
                tvStartDate.setText(data.validDateStart + "");
                tvStartDate.setTextColor(ResourceUtil.getColor(R.color.gray_666));
                tvEndDate.setText(data.validDateEnd + "");
                tvEndDate.setTextColor(ResourceUtil.getColor(R.color.gray_666));
                llIdCardDate.setVisibility(View.VISIBLE);
                tvIdCardDate.setVisibility(View.VISIBLE);
            }

            // Unlike showCertificatonDetial, the banner shows the errMsg passed with the result
            // rather than a field of data. It is shown for any non-valid type, even when errMsg is
            // empty.
            if (data.validType != VALID_TYPE) {
                tvIdCardStatus.setText(errMsg);
                tvIdCardStatus.setVisibility(View.VISIBLE);
            } else {
                tvIdCardStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These contract callbacks do nothing, so empty, no-network and error notifications leave this
     * screen unchanged.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void setPresenter(CertificationContract.Presenter presenter) {
        mPresenter = presenter;
    }


}
