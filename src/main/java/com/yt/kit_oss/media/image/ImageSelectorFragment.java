/*
 * Bottom-sheet dialog offering "take photo" or "pick from gallery". A tap hides the sheet, shows a
 * loading view, checks runtime permissions and launches Matisse. The result comes back in
 * onActivityResult, and each chosen image is optionally compressed with Luban and optionally
 * uploaded on a background thread. The whole path list is then delivered to the OssSubscriber as
 * one ProgressOrResult. Params arrive through the Parcelable arguments, but the subscriber is only
 * a field set by getInstance. A fragment recreated by the system therefore has a null subscriber,
 * and it shows an error and dismisses. Dismissal goes through a slide-out animation when the sheet
 * is visible.
 */
package com.yt.kit_oss.media.image;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.yt.kit_oss.OssConfig;
import com.yt.kit_oss.R;
import com.yt.kit_oss.oss.rx.OssSubscriber;
import com.yt.kit_oss.oss.rx.ProgressOrResult;
import com.yt.kit_oss.oss.upload.OssFileUploader;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class ImageSelectorFragment extends DialogFragment {

    /**
     * Bundle key under which getInstance stores the Parcelable params and onCreate reads them
     * back.
     */
    private static final String IMAGE_SELECTOR_PARAMS = "IMAGE_SELECTOR_PARAMS";
    /**
     * Request code for the Matisse activity; onActivityResult accepts results only with this code.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * checkPermission treats the state as granted only when every entry here is granted, and
     * requests all of them together.
     */
    private final String[] mRuntimePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
    };

    private View mBottomContainer;
    private LinearLayout mLoadingContainer;
    private TextView mTvSelectPic;
    private TextView mTvPrompt;
    private LottieAnimationView mMallLoading;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 10;

    private OssSubscriber<List<String>> mOssSubscriber;
    private ImageSelectParams mParams;
    /**
     * Holds the subscriber once handleImageSelectResult starts, so onDestroy can dispose an upload
     * still in flight.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Params go into the arguments bundle, while the subscriber is only assigned to the field.
     */
    static ImageSelectorFragment getInstance(ImageSelectParams params, OssSubscriber<List<String>> ossSubscriber) {
        ImageSelectorFragment fragment = new ImageSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(IMAGE_SELECTOR_PARAMS, params);
        fragment.setArguments(bundle);
        fragment.mOssSubscriber = ossSubscriber;
        return fragment;
    }

    /**
     * Every error path both toasts and dismisses, so the dialog never stays open after a failure.
     */
    private void showErrorToast(String msg) {
        showToast(msg);
        animationDismiss();
    }

    private void showToast(String msg) {
        // A null or empty message shows no toast, so showErrorToast(null) only dismisses.
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void showPrompt(String prompt) {
        if (mTvPrompt != null && prompt != null)
            mTvPrompt.setText(prompt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageSelectorTranslucent);
        if (getArguments() != null)
            mParams = getArguments().getParcelable(IMAGE_SELECTOR_PARAMS);
        // Missing params or subscriber makes the dialog toast and dismiss.
        if (mOssSubscriber == null || mParams == null)
            showErrorToast("参数错误: 入参为null");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Intercepts Back so the dialog closes through animationDismiss rather than the default
        // cancel; returning true consumes the key.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                animationDismiss();
                return true;
            }
            return false;
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_image_selector, container, false);
        mTvPrompt = contentView.findViewById(R.id.tv_prompt);
        mLoadingContainer = contentView.findViewById(R.id.ll_container);
        mBottomContainer = contentView.findViewById(R.id.llBottom);
        View tvCancel = contentView.findViewById(R.id.tv_dialog_cancel);
        // 取消选择
        tvCancel.setOnClickListener(v -> animationDismiss());
        // 启动拍摄
        contentView.findViewById(R.id.tv_dialog_take).setOnClickListener(v -> {
            // displayLoading sets the bottom sheet to GONE; onRequestPermissionsResult uses that
            // state to tell that a choice is pending.
            displayLoading();
            // 拍照只能使用单张模式
            if (mParams != null) {
                // Camera mode is forced to a single image.
                mParams.capture(true);
                mParams.num(1);
            }
            // 判断权限
            if (!checkPermission(getContext(), true)) return;
            startChoose();
        });
        // 启动选择
        mTvSelectPic = contentView.findViewById(R.id.tv_dialog_select);
        mTvSelectPic.setOnClickListener(v -> {
            displayLoading();
            if (mParams != null)
                mParams.capture(false);
            if (!checkPermission(getContext(), true)) return;
            startChoose();
        });
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any missing piece dismisses the dialog before the entry animation or the permission
        // request runs.
        if (mParams == null || getContext() == null || mTvPrompt == null || mOssSubscriber == null) {
            showErrorToast("初始化失败");
            return;
        }
        // 底部弹出动画
        if (mBottomContainer != null) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_pop_select_photo_in);
            mBottomContainer.startAnimation(animation);
        }

        // 初始化数据、权限检测、启动图片选择器
        showPrompt("");
        // Asks for permissions as soon as the dialog opens, except in capture-only mode, where the
        // take button below asks. The result is not awaited here.
        if (!mParams.isCapture()) checkPermission(getContext(), true);
        // Capture-only mode hides the gallery button.
        if (mParams.isCapture()) {
            if (mTvSelectPic != null) mTvSelectPic.setVisibility(View.GONE);
        }
        // Simulates a tap on the take button, which runs the same loading, permission and launch
        // steps.
        if (mParams.isCapture()) {
            // 仅拍照时直接启动拍摄
            view.findViewById(R.id.tv_dialog_take).performClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE_PERMISSION: {
                // Re-checks without requesting again, so a denial never triggers another request
                // and ends in an error dismiss instead.
                if (!checkPermission(getContext(), false)) {
                    showErrorToast("抱歉! 权限不够,无法选择图片");
                } else if (mParams != null && mBottomContainer != null && mBottomContainer.getVisibility() == View.GONE) {
                    startChoose();
                }
            }

            break;
        }
    }

    private void startChoose() {
        showPrompt("图片选择中…");
        // Result numbers are shown only in multi-select mode and the selection cap follows the
        // param count. forResult delivers the outcome to this fragment's onActivityResult under
        // REQUEST_CODE.
        Matisse.from(ImageSelectorFragment.this)
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .capture(mParams.isCapture())
                .countable(mParams.getNum() != 1)
                .maxSelectable(mParams.getNum())
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showPreview(false)
                .forResult(REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other outcome (cancel, a foreign request code, null data) dismisses silently, and
        // the subscriber receives nothing.
        if (resultCode == Activity.RESULT_OK && getContext() != null && requestCode == REQUEST_CODE && data != null) {
            // 获取图片地址，执行图片上传，将上传结果写回指定的订阅者
            handleImageSelectResult(data, getContext());
            return;
        }

        showErrorToast(null);
    }

    private void handleImageSelectResult(Intent data, Context context) {
        if (mOssSubscriber == null || mParams == null) {
            showErrorToast("");
            return;
        }

        showPrompt("图片处理中…");
        // Adding the subscriber before subscribing lets onDestroy dispose it even mid-upload.
        mCompositeDisposable.add(mOssSubscriber);
        // The callable runs on a new thread and its single result or error is observed on the main
        // thread. An error toasts and dismisses, while completion dismisses after the subscriber
        // has received the list.
        Flowable.fromCallable(() -> {

                    List<String> imgSrc = Matisse.obtainPathResult(data);
                    if (imgSrc == null || imgSrc.isEmpty())
                        throw new RuntimeException("获取图片路径失败");
                    List<String> ossPaths = new ArrayList<>();
                    for (String src : imgSrc) {
                        String filePath = src;
                        if (mParams.isCompress()) {
                            // The compressed file's absolute path replaces the source path for the
                            // upload or return steps below.
                            File file = Luban.with(context).load(new File(src)).get(filePath);
                            filePath = file.getAbsolutePath();
                        }
                        if (mParams.isAutoUpload()) {
                            try {
                                // Every image goes to DEFAULT_PIC_BUCKET_NAME with a null object
                                // name. Any failure is rethrown with only its message and ends the
                                // whole batch, so no partial list is emitted.
                                ossPaths.add(OssFileUploader.uploadSync(context, new File(filePath), OssConfig.DEFAULT_PIC_BUCKET_NAME, null));
                            } catch (Throwable e) {
                                throw new RuntimeException(e.getMessage());
                            }
                        } else {
                            // Without auto-upload, the local (possibly compressed) paths are
                            // returned instead of OSS paths.
                            ossPaths.add(filePath);
                        }
                    }

                    // The whole list is emitted once, wrapped as a result rather than as progress.
                    return new ProgressOrResult<>(ossPaths);
                }
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((throwable) -> showErrorToast(throwable != null && throwable.getMessage() != null ? "出错了:" + throwable.getMessage() : "出错了"))
                .doOnComplete(this::dismissAllowingStateLoss)
                .subscribe(mOssSubscriber);
    }

    @Override
    public void onDestroyView() {
        // Stops a pending entry or exit animation before the view is torn down.
        if (mBottomContainer != null)
            mBottomContainer.clearAnimation();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clearing disposes the subscriber and cancels any running upload. The fields are then
        // nulled, so the fragment releases the caller's subscriber.
        mCompositeDisposable.clear();
        mCompositeDisposable = null;
        mOssSubscriber = null;
        super.onDestroy();
    }

    /**
     * Stops at the first missing permission. When asked to, it requests the full list, and the
     * answer arrives in onRequestPermissionsResult under REQUEST_CODE_PERMISSION.
     */
    private boolean checkPermission(Context context, boolean requestIfNeeded) {
        boolean granted = true;
        for (String permission : mRuntimePermissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        if (!granted && requestIfNeeded)
            requestPermissions(mRuntimePermissions, REQUEST_CODE_PERMISSION);

        return granted;
    }

    /**
     * Replaces the choice buttons with the loading container and clears the window background.
     */
    private void displayLoading() {
        if (mBottomContainer != null) {
            mBottomContainer.clearAnimation();
            mBottomContainer.setVisibility(View.GONE);
        }

        if (mLoadingContainer != null) {
            mLoadingContainer.setVisibility(View.VISIBLE);
            Context context = mLoadingContainer.getContext();
            // The Lottie loader is added only for host apps whose package name contains the given
            // string; other apps keep the container's own content.
            if (getActivity() != null && context.getPackageName().contains("com.melriza")) {
                try {
                    if (mMallLoading != null) {
                        mMallLoading.cancelAnimation();
                        mMallLoading.clearAnimation();
                    }
                    // Removing the old views first keeps repeated taps from stacking several
                    // loader views.
                    mLoadingContainer.removeAllViews();
                    mMallLoading = new LottieAnimationView(context);
                    // 60 dp converted to pixels; at a display density of 3.0 that is 180 px
                    // square.
                    int mallLoadingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
                    mMallLoading.setLayoutParams(new LinearLayout.LayoutParams(mallLoadingSize, mallLoadingSize));
                    mLoadingContainer.addView(mMallLoading);
                    mMallLoading.setRepeatCount(ValueAnimator.INFINITE);
                    mMallLoading.setAnimation("ytmall_loading.json");
                    mMallLoading.playAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void animationDismiss() {
        // The slide-out plays only while the sheet is visible. After displayLoading has hidden it,
        // the dialog dismisses at once.
        if (mBottomContainer != null && mBottomContainer.getVisibility() != View.GONE) {
            Context context = mBottomContainer.getContext();

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_pop_select_photo_out);
            // Keeping the end frame stops the sheet from snapping back before dismissal.
            animation.setFillAfter(true);
            mBottomContainer.clearAnimation();
            mBottomContainer.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The dismiss is deferred to the end of the slide-out so the animation is seen
                    // in full.
                    dismissAllowingStateLoss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            return;
        }

        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Stops the infinitely repeating loader before the dialog goes away.
        if (mMallLoading != null) {
            mMallLoading.cancelAnimation();
            mMallLoading.clearAnimation();
        }
        super.dismissAllowingStateLoss();
    }

}
