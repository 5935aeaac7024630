/*
 * A fragment with no UI that saves a list of image URLs into the public Pictures directory and
 * reports the outcome to the page's script callback. saveMultiImage attaches one instance per
 * activity by tag, or reuses the existing one with new data. That instance runs checkPerms, which
 * requests storage permissions, may ask the user to confirm on a non-WiFi network, then calls
 * downloadPicture. downloadPicture shows a progress dialog and queues one download per URL from a
 * background thread. It waits until every download reports, then calls window.<callback> with
 * 'true' or 'false'. The fields are shared between the main thread and that background thread.
 */
package com.yt.mall.webview.script.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.ktx.ContextKt;
import com.yt.mall.base.fragment.BaseDialogFragment;
import com.yt.mall.webview.JsCallbackHandler;
import com.yt.mall.webview.R;
import com.yt.transit.CommonDownloader;
import com.yt.transit.DownloadRequest;
import com.yt.util.ArrayUtils;
import com.yt.util.BackgroundExecutor;
import com.yt.util.Logs;
import com.yt.util.NetworkUtil;
import com.yt.util.ToastUtils;
import com.yt.utils.FileUtils;
import com.yt.widgets.dialog.UploadDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 保存图片弹窗
 */
public class SaveMultiImageFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Argument keys used to pass the URL list and callback name to a newly created fragment.
     */
    public static final String KEY_MULTI_IMAGE = "multi_image";
    public static final String KEY_JS_CALLBACK_FUN_NAME = "js_callback_fun_name";
    /**
     * This request code is also the one named by the AfterPermissionGranted annotation on
     * checkPerms, so both must stay equal.
     */
    public static final int REQUEST_PICK_PERMS = 8000; // 选择图片权限结果

    private List<String> imageList;
    private String jsCallbackFunName;
    private UploadDialog uploadingDialog;
    /**
     * Set by the dialog's cancel listener; it keeps the failure branch from showing a toast or
     * calling the script after a user cancel.
     */
    private boolean isCanceled;

    /**
     * Tag under which the download task is queued, so the cancel listener can cancel it by the
     * same id.
     */
    private static final String THREAD_ID = "save_multi_image";

    /**
     * The tag lookup keeps at most one instance in the activity's fragment manager. A first call
     * passes the data through arguments, because the new fragment reads them only in
     * onActivityCreated after the commit has run. A repeat call writes the fields directly and
     * restarts checkPerms at once.
     */
    public static void saveMultiImage(AppCompatActivity activity, ArrayList<String> multiImage, String jsCallbackFunName) {
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        SaveMultiImageFragment fragment = (SaveMultiImageFragment) fragmentManager.findFragmentByTag(SaveMultiImageFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new SaveMultiImageFragment();

            Bundle bundle = new Bundle();
            bundle.putStringArrayList(KEY_MULTI_IMAGE, multiImage);
            bundle.putString(KEY_JS_CALLBACK_FUN_NAME, jsCallbackFunName);
            fragment.setArguments(bundle);

            // commit() does not run the transaction immediately, so work starts only when the
            // fragment reaches onActivityCreated.
            fragmentManager.beginTransaction().add(fragment, SaveMultiImageFragment.class.getSimpleName()).commit();
        } else {
            fragment.imageList = multiImage;
            fragment.jsCallbackFunName = jsCallbackFunName;
            fragment.checkPerms();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // A fragment without arguments never starts a download by itself. PluginAgent is notified
        // either way.
        if (bundle != null) {
            imageList = bundle.getStringArrayList(KEY_MULTI_IMAGE);
            jsCallbackFunName = bundle.getString(KEY_JS_CALLBACK_FUN_NAME);
            checkPerms();
        }
        PluginAgent.onFragmentActivityCreated(this);
    }

    /**
     * EasyPermissions calls this method again once both permissions are granted, which resumes the
     * flow without onPermissionsGranted doing anything.
     */
    @AfterPermissionGranted(REQUEST_PICK_PERMS)
    private void checkPerms() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // A detached fragment with a null activity also goes into the request branch rather than
        // proceeding.
        if (getActivity() == null || !EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), REQUEST_PICK_PERMS, perms);
            return;
        }

        // A null or empty list stops here with no toast and no script callback.
        if (!ArrayUtils.isEmpty(imageList)) {
            try {
                checkNetWork();
            } catch (Exception e) {
            }
        }
    }

    private void checkNetWork() {
        // On a non-WiFi network the user must confirm first. Choosing cancel starts no download
        // and sends no callback.
        if (!NetworkUtil.isWifiConnected(getActivity())) {
            ChoiceDialog choiceDialog = ChoiceDialog.getInstance();
            choiceDialog.setDialogTitle("温馨提示");
            choiceDialog.setDialogTitleDividerVisibility(false);
            choiceDialog.setDialogMessage("当前为非WiFi网络，继续下载会消耗手机流量");
            choiceDialog.setDialogCoupleStyleSetting("继续", getString(R.string.operation_cancel), new ChoiceDialog.DialogStyleCoupleCallback() {
                @Override
                public boolean onPositiveButtonClick() {
                    downloadPicture();
                    return false;
                }

                @Override
                public boolean onNegativeButtonClick() {
                    return false;
                }
            });
            showDialogFragment(choiceDialog);
        } else {
            downloadPicture();
        }
    }

    private void downloadPicture() {
        if (imageList == null || imageList.size() == 0) {
            ToastUtils.showShortToast("图片链接不能为空，请稍后再试");
            return;
        }

        if (uploadingDialog == null) {
            uploadingDialog = UploadDialog.getInstance();
        }
        showDialogFragment(uploadingDialog);
        // This is reset for each run, so an earlier cancel cannot silence this run's failure
        // report.
        isCanceled = false;

        // The list is filled on the background thread and read by the cancel listener, which
        // cancels every request queued by then.
        final List<DownloadRequest> requests = new ArrayList<>();
        uploadingDialog.setCancelListener(() -> {
            // The flag is set first, so the failure branch that runs once the latch opens stays
            // silent.
            isCanceled = true;
            uploadingDialog.resetProgress();
            hideDialogFragment(uploadingDialog);

            BackgroundExecutor.cancelAll(THREAD_ID, true);
            for (DownloadRequest request : requests) {
                CommonDownloader.getInsatnce().cancelDownloadRequest(request);
            }
        });

        BackgroundExecutor.execute(() -> {
            /* 图片下载 */
            final AtomicInteger downlaoded = new AtomicInteger(0);
            // The latch is sized to one count per URL. Every completion path (success, failure or
            // detached fragment) counts down exactly once; otherwise await would never return.
            final CountDownLatch pictureLatch = new CountDownLatch(imageList.size());

            List<String> photoPathList = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                String url = imageList.get(i);
                // The name comes from the MD5 of the URL, so the same URL always maps to the same
                // file path.
                String md5 = BinaryUtil.calculateMd5Str(url.getBytes());
                String saveName = "zalrerio_ddsq_" + md5 + ".jpg";
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saveName);

                DownloadRequest request = new DownloadRequest();
                request.url = url;
                request.savePath = file.getPath();
                request.requestComplete = requestResult -> {
                    Activity activity = getActivity();
                    if (activity != null) {
                        if (requestResult.downloadComplete) {
                            downlaoded.incrementAndGet();
                            // This broadcast asks the media scanner to index the new file so
                            // gallery apps can see it.
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(requestResult.savePath))));
                        }

                        pictureLatch.countDown();
                        // With several images, progress counts only successful files, using
                        // integer division. For example, 2 of 3 done gives 2*100/3 = 66 percent,
                        // and a failed file leaves the bar short of 100.
                        if (imageList.size() > 1) {
                            activity.runOnUiThread(() -> {
                                if (uploadingDialog != null) {
                                    int progress = downlaoded.get();
                                    int total = imageList.size();
                                    uploadingDialog.setProgress(progress * 100 / total);
                                    uploadingDialog.setProgressPercent(progress, total);
                                }
                            });
                        }
                    } else {
                        // 页面已销毁时也要计数，避免下载线程一直等待
                        pictureLatch.countDown();
                    }
                };
                photoPathList.add(request.savePath);
                // With one image, byte progress replaces the file count. For example, 512000 of
                // 2048000 bytes gives 25 percent. A zero total length skips the update, which
                // avoids dividing by zero.
                if (imageList.size() == 1) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        request.progressListener = (bytesRead, totalLength, done) -> {
                            activity.runOnUiThread(() -> {
                                if (uploadingDialog != null) {
                                    if (totalLength != 0) {
                                        uploadingDialog.setProgress((int) (100 * bytesRead / totalLength));
                                        uploadingDialog.setProgressPercent(FileUtils.formatByteSizeAsString(bytesRead, 3),
                                                FileUtils.formatByteSizeAsString(totalLength, 3));
                                    }
                                }
                            });
                        };
                    }
                }
                requests.add(request);
                CommonDownloader.getInsatnce().setDownloadRequest(request);
            }

            try {
                // This background thread blocks here until every request has reported.
                pictureLatch.await();
            } catch (InterruptedException e) {
                Logs.e("MaterialActivity", "error", e);
            }

            Activity activity = getActivity();
            if (activity != null) {
                // Success requires every URL to have downloaded; a single failure reports false to
                // the page.
                if (downlaoded.get() == imageList.size()) {
                    activity.runOnUiThread(() -> {
                        hideDialogFragment(uploadingDialog);
                        if (uploadingDialog != null) {
                            uploadingDialog.resetProgress();
                        }
                        if (getActivity() instanceof JsCallbackHandler) {
                            // The result goes to the page as a string, for example
                            // window.<name>('true').
                            String callbackJsString = "window." + jsCallbackFunName + "('" + true + "')";
                            ((JsCallbackHandler) getActivity()).invokeJsCallback(callbackJsString);
                        }
                    });
                } else {
                    activity.runOnUiThread(() -> {
                        Logs.e("material", "error");
                        // After a user cancel this branch does nothing, because the cancel
                        // listener has already reset and hidden the dialog.
                        if (!isCanceled) {
                            if (uploadingDialog != null) {
                                uploadingDialog.resetProgress();
                            }
                            hideDialogFragment(uploadingDialog);
                            ToastUtils.showShortToast("图片保存失败，请再试一次！");

                            if (getActivity() instanceof JsCallbackHandler) {
                                String callbackJsString = "window." + jsCallbackFunName + "('" + false + "')";
                                ((JsCallbackHandler) getActivity()).invokeJsCallback(callbackJsString);
                            }
                        }
                    });
                }
            }
        }, THREAD_ID, "");
    }

    /**
     * The dialog is shown only while the fragment is attached and its activity is an
     * AppCompatActivity. Exceptions are logged, not thrown.
     */
    public void showDialogFragment(BaseDialogFragment baseDialogFragment) {
        if (baseDialogFragment != null && isAdded()) {
            try {
                FragmentActivity activity = getActivity();
                if (activity instanceof AppCompatActivity) {
                    ContextKt.showDialogFragment((AppCompatActivity) activity, baseDialogFragment);
                }
            } catch (Exception e) {
                Logs.e("BaseFragment", e.toString());
            }
        }
    }

    /**
     * Unlike showDialogFragment there is no isAdded check here. A null activity fails the
     * instanceof test, so the call does nothing.
     */
    public void hideDialogFragment(BaseDialogFragment baseDialogFragment) {
        if (baseDialogFragment != null) {
            try {
                FragmentActivity activity = getActivity();
                if (activity instanceof AppCompatActivity) {
                    ContextKt.hideDialogFragment((AppCompatActivity) activity, baseDialogFragment);
                }
            } catch (Exception e) {
                Logs.e("BaseFragment", e.toString());
            }
        }

    }

    /* ------------- 权限结果处理，重写该方法，无需处理结果 -------------*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This hands the result to EasyPermissions, which then calls the granted or denied
        // callback and reruns the annotated checkPerms on success.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads to the app settings dialog. An ordinary denial ends the
        // flow with no script callback.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Left empty because the annotated checkPerms resumes the work after permission is granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }
}
