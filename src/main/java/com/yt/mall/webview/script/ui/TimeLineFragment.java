/*
 * Downloads a list of image URLs into the public Pictures directory and then either launches an
 * external app or hands the first saved file to a share helper. The fragment has no view and is
 * attached by tag. The static entry points reuse an attached instance or create one, and each path
 * goes storage permission check, then network check, then background download. The download task,
 * the cancel listener and the UI callbacks share the cancel flag, the progress dialog and a
 * lock-guarded request list, and a countdown latch joins the per-image completions before the
 * final step.
 */
package com.yt.mall.webview.script.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.ktx.ContextKt;
import com.yt.mall.base.fragment.BaseDialogFragment;
import com.yt.mall.share.ShareEntry;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.mall.third.ThirdAccountProxy;
import com.yt.mall.webview.R;
import com.yt.mall.webview.model.CommonShareVO;
import com.yt.transit.CommonDownloader;
import com.yt.transit.DownloadRequest;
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
 * Added through a transaction with only a tag and no container, so it works as a headless helper
 * bound to the host activity's lifecycle and permission results.
 */
public class TimeLineFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Lookup key used by shareMultiImgs, so repeated calls on the same activity reuse one attached
     * instance instead of adding another.
     */
    private static final String FRAGMENT_TAG = "TimeLine";
    public static final String KEY_MULTI_IMGS = "multi_imgs";
    public static final String KEY_MULTI_IMGS_OPEN_WX = "multi_imgs_open_wx";
    /**
     * Passed to BackgroundExecutor.execute and to cancelAll, so the cancel listener can stop the
     * download task started by downloadPicture.
     */
    private static final String THREAD_ID = "download_time_line";
    public static final int REQUEST_PICK_PERMS = 8000;
    private boolean isMultiImgsOpenWeChat;
    /**
     * Set by the dialog's cancel listener and read on the background thread, both to cancel
     * requests registered after the cancel and to suppress the failure toast.
     */
    private boolean isCanceled;

    /**
     * Created on first download and reused by later runs of the same fragment.
     */
    private UploadDialog uploadingDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments exist only when shareMultiImgs created this instance, and a reused instance
        // gets its fields set directly instead.
        Bundle args = getArguments();
        if (args!=null){
            shareTextAndImg = (CommonShareVO.ShareTextAndImg) args.getSerializable(KEY_MULTI_IMGS);
            isMultiImgsOpenWeChat = args.getBoolean(KEY_MULTI_IMGS_OPEN_WX);
            checkPerms();
        }
        PluginAgent.onFragmentActivityCreated(this);
    }

    private CommonShareVO.ShareTextAndImg shareTextAndImg;

    /**
     * Runs once from onActivityCreated, again from shareMultiImgs on reuse, and again through the
     * annotation after a grant.
     */
    @AfterPermissionGranted(REQUEST_PICK_PERMS)
    private void checkPerms(){
        String perms[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // When the fragment is detached, getActivity() is null and the request branch is taken
        // instead of downloading.
        if (getActivity() != null && EasyPermissions.hasPermissions(getActivity(), perms)) {
            // A null payload or an empty image list ends the flow quietly after the permission
            // check.
            if (shareTextAndImg!=null){
                if (shareTextAndImg.imageUrls!=null && shareTextAndImg.imageUrls.size()>0){
                    try {
                        checkNetWork(shareTextAndImg);
                    }catch (Exception e){

                    }
                }
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission),  REQUEST_PICK_PERMS, perms);
        }
    }

    /**
     * 分享图文，内部调用了{@link #shareMultiImgs(AppCompatActivity, CommonShareVO.ShareTextAndImg, boolean)}
     * @param activity
     * @param shareTextAndImg 分享参数
     */
    public static void shareImgsAndText(@NonNull AppCompatActivity activity, @NonNull CommonShareVO.ShareTextAndImg shareTextAndImg){
        shareMultiImgs(activity, shareTextAndImg, false);
    }

    /**
     * 下载多张图片，完成后打开微信或分享到朋友圈
     * @param activity
     * @param shareTextAndImg 分享参数
     * @param isMultiImgsOpenWeChat 下载完成后是否打开微信
     */
    public static void shareMultiImgs(AppCompatActivity activity, CommonShareVO.ShareTextAndImg shareTextAndImg, boolean isMultiImgsOpenWeChat){
        // A null activity makes the call a no-op.
        if (activity == null)
            return;

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        TimeLineFragment timeLineFragment = (TimeLineFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);

        // The new instance starts its flow in onActivityCreated once the committed transaction
        // attaches it.
        if (timeLineFragment == null){
            timeLineFragment = new TimeLineFragment();
            Bundle args = new Bundle();
            args.putSerializable(KEY_MULTI_IMGS, shareTextAndImg);
            args.putBoolean(KEY_MULTI_IMGS_OPEN_WX, isMultiImgsOpenWeChat);
            timeLineFragment.setArguments(args);
            fragmentManager.beginTransaction().add(timeLineFragment, FRAGMENT_TAG).commit();
        }else{
            // On reuse, the stored payload and flag are overwritten before the check restarts, so
            // the latest call wins.
            timeLineFragment.shareTextAndImg = shareTextAndImg;
            timeLineFragment.isMultiImgsOpenWeChat = isMultiImgsOpenWeChat;
            timeLineFragment.checkPerms();
        }

    }

    private void  checkNetWork(CommonShareVO.ShareTextAndImg shareTextAndImg) {
        // On a non-Wi-Fi network the download waits for the positive button, and the negative
        // button starts nothing.
        if (!NetworkUtil.isWifiConnected(getActivity())) {
            ChoiceDialog choiceDialog = ChoiceDialog.getInstance();
            choiceDialog.setDialogTitle("温馨提示");
            choiceDialog.setDialogTitleDividerVisibility(false);
            choiceDialog.setDialogMessage("当前为非WiFi网络，继续下载会消耗手机流量");
            choiceDialog.setDialogCoupleStyleSetting("继续", getString(R.string.operation_cancel), new ChoiceDialog.DialogStyleCoupleCallback() {

                @Override
                public boolean onPositiveButtonClick() {
                    downloadPicture(shareTextAndImg.imageUrls);
                    return false;
                }

                @Override
                public boolean onNegativeButtonClick() {
                    return false;
                }
            });

            showDialogFragment(choiceDialog);
        } else {
            downloadPicture(shareTextAndImg.imageUrls);
        }
    }


    private void downloadPicture(List<String> imgList) {
        // Only reachable from the non-Wi-Fi dialog path with an empty list, since checkPerms
        // already skips null or empty lists.
        if (imgList == null || imgList.size() == 0) {
            ToastUtils.showShortToast("图片链接不能为空，请稍后再试");
            return ;
        }

        // 下载中弹窗
        if (uploadingDialog == null) {
            uploadingDialog = UploadDialog.getInstance();
        }

        // 显示下载中弹窗
        showDialogFragment(uploadingDialog);
        // Cleared so that a cancel from an earlier run does not cancel or silence this one.
        isCanceled = false;

        // Shared between the background loop and the cancel listener, with every access done while
        // holding its own monitor.
        List<DownloadRequest> downloadRequestList = new ArrayList<>();
        uploadingDialog.setCancelListener(() -> {
            isCanceled = true;
            uploadingDialog.resetProgress();
            hideDialogFragment(uploadingDialog);
            // The background task is cancelled first, then each request registered so far is
            // cancelled through the downloader.
            BackgroundExecutor.cancelAll(THREAD_ID, true);
            // 取消下载请求
            synchronized (downloadRequestList) {
                for (DownloadRequest downloadRequest : downloadRequestList) {
                    CommonDownloader.getInsatnce().cancelDownloadRequest(downloadRequest);
                }
            }
        });

        BackgroundExecutor.execute(() -> {
            // Counts only successful downloads, while the latch counts every completion,
            // successful or not.
            AtomicInteger imgDownloadedCount = new AtomicInteger(0);

            CountDownLatch countDownLatch = new CountDownLatch(imgList.size());


            List<String> savePaths = new ArrayList<>();
            // 下载图片.
            for (int index = 0; index< imgList.size(); index++) {
                String imgUrl = imgList.get(index);
                // The file name is the MD5 string of the URL bytes, so the same URL always maps to
                // the same file and duplicate URLs share one path.
                String fileName = BinaryUtil.calculateMd5Str(imgUrl.getBytes());

                File dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "zalrerio_ddsq_" + fileName + ".jpg");

                DownloadRequest request = new DownloadRequest();
                request.url = imgUrl;
                request.savePath = dest.getPath();
                request.requestComplete = result -> {
                    // Each successful file is announced to the media scanner so it shows up in the
                    // gallery.
                    if (result.downloadComplete && getActivity() != null) {
                        imgDownloadedCount.incrementAndGet();
                        // 通知图库更新
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(result.savePath)));
                        getActivity().sendBroadcast(scannerIntent);
                    }

                    // Counted down on failure as well, so await returns once every request has
                    // reported.
                    countDownLatch.countDown();
                    // For several images, progress is counted in files: for example, 3 of 4 done
                    // gives 3 * 100 / 4 = 75 and the pair 3, 4.
                    if (imgList.size() > 1 && getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            if (uploadingDialog == null) return;
                            int progress = imgDownloadedCount.get() * 100 / imgList.size();
                            int secondProgress = imgDownloadedCount.get();
                            int secondTotal = imgList.size();

                            uploadingDialog.setProgress(progress);
                            uploadingDialog.setProgressPercent(secondProgress, secondTotal);
                        });
                    }
                };

                // 如果只有一张图片，就显示下载百分比
                if (imgList.size() == 1 && getActivity() != null) {
                    request.progressListener = (bytesRead, contentLength, done) -> getActivity().runOnUiThread(() -> {
                        if (uploadingDialog != null && contentLength != 0) {
                            // The 100L factor makes the product a long before dividing, so large
                            // byte counts cannot overflow int, and a zero length is skipped above.
                            int progress = (int) (100L * bytesRead / contentLength);
                            uploadingDialog.setProgress(progress);
                            String secondProgress = FileUtils.formatByteSizeAsString(bytesRead, 3);
                            String secondTotal = FileUtils.formatByteSizeAsString(contentLength, 3);
                            uploadingDialog.setProgressPercent(secondProgress, secondTotal);
                        }
                    });
                }
                // Paths keep the order of imgList, so index 0 is the first URL's file.
                savePaths.add(request.savePath);
                // Registering and checking the flag under the same lock as the cancel listener
                // ensures each request is either seen by the listener or cancelled here.
                synchronized (downloadRequestList) {
                    downloadRequestList.add(request);
                    CommonDownloader.getInsatnce().setDownloadRequest(request);
                    if (isCanceled) {
                        CommonDownloader.getInsatnce().cancelDownloadRequest(request);
                    }
                }
            }

            try {
                // Blocks the background thread until countDown has been called imgList.size()
                // times.
                countDownLatch.await();
            } catch (InterruptedException e) {
                Logs.e("MaterialActivity", "error", e);

            }
            // If the fragment was detached meanwhile, the outcome is dropped.
            if (getActivity() == null) return;

            // Only a fully successful batch continues, and any single failure takes the error
            // branch.
            if (imgDownloadedCount.get() == imgList.size()) {
                getActivity().runOnUiThread(() -> {
                    hideDialogFragment(uploadingDialog);
                    if (uploadingDialog != null){
                        uploadingDialog.resetProgress();
                    }
                    // The flag decides the final step: true opens the external app, false shares a
                    // file.
                    if (isMultiImgsOpenWeChat){
                        openWechat();
                    }else{
                        shareToWechatMoment(savePaths);
                    }
                });
            } else {
                getActivity().runOnUiThread(() -> {
                    Logs.e("material", "error");
                    // After a user cancel, the listener has already hidden and reset the dialog,
                    // so no toast is shown.
                    if(isCanceled)return;
                    if (uploadingDialog != null){
                        uploadingDialog.resetProgress();
                    }
                    hideDialogFragment(uploadingDialog);
                    ToastUtils.showShortToast(isMultiImgsOpenWeChat ? "图片保存失败，请再试一次！" : "下载异常终止");
                });
            }
        }, THREAD_ID, "");
    }


    /**
     * Only the first saved path is passed on, with platform set to 1.
     */
    private void shareToWechatMoment(List<String> savePaths) {
        if (savePaths == null || savePaths.size() <= 0) {
            return;
        }

        ShareEntry shareEntry = new ShareEntry();
        shareEntry.imagePath = savePaths.get(0);
        shareEntry.platform = 1;
        ShareUtil.getInstance().shareLocalImage(shareEntry);
    }

    /**
     * Does nothing when the fragment is not added or the host is not an AppCompatActivity, and
     * exceptions while showing are only logged.
     */
    public void showDialogFragment(@NonNull BaseDialogFragment targetDialogFragment) {
        if (targetDialogFragment == null ) {
            return;
        } else if (!isAdded()) {
            return;
        } else {
            try {
                if (getActivity() instanceof AppCompatActivity)
                    ContextKt.showDialogFragment(((AppCompatActivity) getActivity()),
                            (targetDialogFragment));
            } catch (Exception e) {
                Logs.e("BaseFragment",e.toString());
            }
        }
    }

    /**
     * Unlike showDialogFragment, this does not check isAdded, and it relies on the activity cast
     * check and the catch instead.
     */
    public void hideDialogFragment(@NonNull BaseDialogFragment targetDialogFragment) {
        try {
            if (targetDialogFragment != null) {
                if (getActivity() instanceof AppCompatActivity)
                    ContextKt.hideDialogFragment(((AppCompatActivity) getActivity()),
                            (targetDialogFragment));
            }
        } catch (Exception e) {
            Logs.e("BaseFragment",e.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the @AfterPermissionGranted re-run of
        // checkPerms and the callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * A grant needs no handling here, because the annotation already re-invokes checkPerms.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial opens the app-settings dialog, and any other denial simply ends the
        // flow until the next share call.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .build()
                    .show();
        }
    }

    private void openWechat(){
        ThirdAccountProxy thirdAccountProxy = new ThirdAccountProxy();
        // The proxy is initialised with the activity before its static install check is used.
        thirdAccountProxy.init(getActivity());
        if (!ThirdAccountProxy.isWechatInstall(getActivity())) {
            ToastUtils.showShortToast("微信尚未安装，请安装");
            return;
        }
        // Launches the launcher activity of the named package in a new task.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

}
