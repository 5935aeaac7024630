/*
 * Shows a paged list of material items and lets the user download an item's pictures or video to
 * shared storage, then offers share or open actions in a popup. Loading goes through the
 * presenter, chosen by the `type` argument: `getList` for BIZ_TYPE_ALL and BIZ_TYPE_SINGLE,
 * `getMaterialInfo(pageNo, tagId)` for BIZ_TYPE_TAG; the presenter reports back through the
 * GroupView methods. A download runs item click, an optional non-WiFi confirmation,
 * `showDownloadPop`, `setVideoUrl` for video, `downloadAndSave`, then `downloadPicture`. Those
 * steps share the fields `pictureList`, `materialType`, `isSaveButton`, `singlePictureInfo`,
 * `originSize` and `clickedItemId`. `setResultView` must be called before data arrives, since
 * `renderData` and the empty and error callbacks call `resultView` without a null check.
 */
package com.zalrerio.material;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.biz.resources.data.AdData;

import com.common.image.imageloader.ImageLoader;
import com.google.gson.JsonArray;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.material.adapter.MaterialListAdapter;
import com.zalrerio.material.presenter.MaterialGroupPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.model.MaterialItem;
import com.yt.mall.scheme.SchemeHandler;
import com.yt.mall.share.ShareEntry;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.mall.third.ThirdAccountProxy;
import com.yt.statistics.StatisticsLogger;
import com.yt.statistics.YtStatService;
import com.yt.transit.CommonDownloader;
import com.yt.transit.DownloadRequest;
import com.yt.transit.DownloadResult;
import com.yt.transit.IDownloadRequestComplete;
import com.yt.transit.ProgressResponseListener;
import com.yt.util.ArrayUtils;
import com.yt.util.BackgroundExecutor;
import com.yt.util.ClipboardUtils;
import com.yt.util.Logs;
import com.yt.util.NetworkUtil;
import com.yt.util.ToastUtils;
import com.yt.utils.DisplayUtil;
import com.yt.utils.FileUtils;
import com.yt.widgets.MaterialSharePopupWindow;
import com.yt.widgets.dialog.UploadDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MaterialFragment extends BaseFragment
    implements MaterialContract.GroupView,
                EasyPermissions.PermissionCallbacks {

    /**
     * Task id given to BackgroundExecutor when a download starts, so the dialog's cancel listener
     * can cancel that same background work with `cancelAll`.
     */
    private static final String THREAD_ID = "download_material";
    public static final int BIZ_TYPE_ALL = 0;
    public static final int BIZ_TYPE_SINGLE = 1;
    public static final int BIZ_TYPE_TAG = 2;
    /**
     * Starts at 1, is increased before each load-more request and is set back to 1 by
     * `showUpArrow(true)`.
     */
    private int pageNo = 1;
    private int bizType;
    private long itemId;
    XRecyclerView rvMaterialList;
    private ImageView ivUp;
    private ImageView ivBanner;
    private LinearLayoutManager mLayoutManager;
    private MaterialListAdapter materialListAdapter;
    public List<MaterialItem> materialItemList;
    private UploadDialog uploadingDialog;
    private int originSize;
    private MaterialContract.GroupPresenter materialPresenter;
    private String materialTextLike;
    private MaterialSharePopupWindow popupWindow;
    private boolean isCanceled;
    /**
     * `defaultY` is the list's vertical position in the window, measured once after layout.
     * `totalDy` starts from it and adds every scroll delta, so it tracks how far down the content
     * has moved.
     */
    private int defaultY;
    private int totalDy;
    private String shareContent;
    private long tagId;
    private MaterialItem.PictureInfo singlePictureInfo;
    private final int PERMISSION_STORAGE_CODE = 12;
    /**
     * Holds the URLs queued for the current download and is reused on every click, so
     * `showDownloadPop` clears it before refilling it.
     */
    private List<String> pictureList = new ArrayList<>();
    private String materialType;
    private boolean isSaveButton;
    private long clickedItemId;
    private Integer tabType;
    /**
     * Never changed in this class, so the presenter always reads 0 through `getTabStatus`.
     */
    private int tabStatus = 0;
    List<String> combIds = new ArrayList<>();
    private Integer materialLabel;

    public IResultView resultView;

    public void setTabType(Integer tabType) {
        this.tabType = tabType;
    }

    public void setCombIds(List<String> combIds) {
        this.combIds = combIds;
    }

    public void setMaterialLabel(Integer materialLabel) {
        this.materialLabel = materialLabel;
    }

    @IntDef({BIZ_TYPE_ALL, BIZ_TYPE_SINGLE, BIZ_TYPE_TAG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BIZ_TYPE {
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_matertial;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        rvMaterialList = rootView.findViewById(R.id.rv_material_set);
        //不需要下拉刷新
        rvMaterialList.setPullRefreshEnabled(false);
        ivUp = rootView.findViewById(R.id.iv_material_up);
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvMaterialList.setLayoutManager(mLayoutManager);
        materialListAdapter = new MaterialListAdapter();
        rvMaterialList.setAdapter(materialListAdapter);
        // The array is final so the posted Runnable can write into it. The position is read in a
        // post to the decor view so it is measured after the list has been laid out; read earlier,
        // it could be zero.
        final int[] rec = new int[2];
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                rvMaterialList.getLocationInWindow(rec);
                totalDy = defaultY = rec[1];
            }
        });
    }

    @Override
    public void initListener() {
        ivUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.onClick(view);
                up2Top();
            }
        });
        // The up arrow appears once the scrolled offset passes twice the screen height. With a
        // 1920 px display the threshold is 3840: from `defaultY` 200, scrolling 3700 px gives 3900
        // and shows the arrow, and scrolling back below 3840 hides it. A value exactly equal to
        // the threshold changes nothing.
        final int displayHeight = DisplayUtil.getDisplayHeight() * 2;
        rvMaterialList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                if (totalDy > displayHeight && ivUp.getVisibility() == View.GONE) {
                    ivUp.setVisibility(View.VISIBLE);
                } else if (totalDy < displayHeight && ivUp.getVisibility() == View.VISIBLE) {
                    ivUp.setVisibility(View.GONE);
                }
            }
        });
        rvMaterialList.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Pull refresh is turned off in `initView`, so this runs only if the view calls it by
            // other means. For the tag type it reloads the current `pageNo` rather than page 1.
            @Override
            public void onRefresh() {
                if (bizType == BIZ_TYPE_ALL || bizType == BIZ_TYPE_SINGLE) {
                    materialPresenter.getList(true);
                } else {
                    materialPresenter.getMaterialInfo(pageNo, tagId);
                }
            }

            @Override
            public void onLoadMore() {
                // The page number is increased before the request, so the tag request asks for the
                // next page. `getList(false)` is not given `pageNo`.
                pageNo++;
                if (bizType == BIZ_TYPE_ALL || bizType == BIZ_TYPE_SINGLE) {
                    materialPresenter.getList(false);
                } else {
                    materialPresenter.getMaterialInfo(pageNo, tagId);
                }
            }
        });
        materialListAdapter.setOnClickListener(new MaterialListAdapter.OnItemClickListener() {
            @Override
            public void showPopWindow(long itemId, final int position, final String materialType, boolean isSaveButton) {
                // The clicked id and the save-button flag are stored before the network check,
                // because the download callbacks read these fields later for statistics and for
                // choosing the popup type.
                clickedItemId = itemId;
                MaterialFragment.this.isSaveButton = isSaveButton;
                // On a connection other than WiFi, the user confirms in a dialog before the
                // download starts; choosing cancel starts nothing.
                if (!NetworkUtil.isWifiConnected(mActivity)) {
                    ChoiceDialog choiceDialog = ChoiceDialog.getInstance();
                    choiceDialog.setDialogTitle("温馨提示");
                    choiceDialog.setDialogTitleDividerVisibility(false) ;
                    choiceDialog.setDialogMessage("当前为非WiFi网络，继续下载会消耗手机流量") ;
                    choiceDialog.setDialogCoupleStyleSetting("继续", getString(R.string.operation_cancel), new ChoiceDialog.DialogStyleCoupleCallback() {
                        @Override
                        public boolean onPositiveButtonClick() {
                            showDownloadPop(position, materialType);
                            return false;
                        }

                        @Override
                        public boolean onNegativeButtonClick() {
                            return false;
                        }
                    });

                    showDialogFragment(choiceDialog);
                } else {
                    showDownloadPop(position, materialType);
                }
            }

            @Override
            public void navigator2CheckLink(String link) {
                SchemeHandler.dispatchUri(getActivity(), Uri.parse(link));
            }

            @Override
            public void navigator2MaterialSet(String title, String setId) {
                // `Long.parseLong` throws on a set id that is not numeric; the exception is caught
                // and printed, and no screen opens.
                try {
                    MaterialDetailActivity.startActivity(mActivity,title,null, 0L,Long.parseLong(setId),null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void navigator2VideoPlayer(String shortVideoId) {
                String url = "hipacapp://mall/Video?videoId=" + shortVideoId;
                Dispatcher.instance.dispatch(mActivity,Uri.parse(url));
            }
        });

    }

    /**
     * Resets the offset counter so the arrow logic starts again from the top. It scrolls to
     * adapter position 1, while `resetPosition` scrolls the list to 0.
     */
    public void up2Top() {
        totalDy = defaultY;
        mLayoutManager.scrollToPosition(1);
    }

    @Override
    public void initData() {
        // With no arguments, nothing loads and no presenter is created here, unless one arrives
        // through `setPresenter`. A missing `type` reads as 0, which is BIZ_TYPE_ALL.
        if (getArguments() != null) {
            bizType = getArguments().getInt("type");
            itemId = getArguments().getLong("itemId");
            tagId = getArguments().getLong("tagId");
            materialPresenter = new MaterialGroupPresenter(this);
            if (bizType == BIZ_TYPE_ALL || bizType == BIZ_TYPE_SINGLE) {
                materialPresenter.getList(true);
            } else if (bizType == BIZ_TYPE_TAG) {
                materialPresenter.getMaterialInfo(pageNo, tagId);
            }

        }
    }

    @Override
    public void setAdBanner(AdData adData) {
        materialListAdapter.setAData(adData);
    }

    /**
     * Builds a centre-cropped image 170 dp tall with a 10 dp bottom margin; it does not attach it,
     * and `renderData` adds it as a list header.
     */
    private void addBannerView() {
        ivBanner = new ImageView(mActivity);
        ivBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(170));
        layoutParams.bottomMargin = DisplayUtil.dip2px(10);
        ivBanner.setLayoutParams(layoutParams);
    }

    @Override
    public void renderData(List<MaterialItem> materialItems, String adBanner) {
        // Drops null items, items with a null `itemType` and banner items, matched without regard
        // to case. For example, [picture A, null, "banner" B, C with null type] becomes [A]. The
        // same filtered list goes to the adapter and to `materialItemList`, so a click position
        // indexes both the same way.
        List<MaterialItem> usefulList = new ArrayList<>();
        if (materialItems != null) {
            for (int i = 0; i < materialItems.size(); i++) {
                MaterialItem item = materialItems.get(i);
                if (item != null && item.itemType != null) {
                    if (!item.itemType.equalsIgnoreCase("BANNER")) {
                        usefulList.add(item);
                    }
                }
            }
        }
        materialItemList = usefulList;
        // The header banner is added at most once, on the first render that carries a non-empty
        // banner URL. Later renders never replace or remove it.
        if (ivBanner == null) {
            if (!TextUtils.isEmpty(adBanner)) {
                addBannerView();
                rvMaterialList.addHeaderView(ivBanner);
                ImageLoader.loadStringRes(ivBanner, adBanner);
            }
        }
        materialListAdapter.setData(usefulList);
        resultView.initPage();
        // Asks for the ad banner only while the adapter has no ad data; the result comes back
        // through `setAdBanner`.
        if (materialPresenter != null && (materialListAdapter == null || materialListAdapter.mAdData == null)) {
            materialPresenter.queryAdBanner();
        }

    }


    @Override
    public void loadReset() {
        rvMaterialList.reset();
    }

    @Override
    public void resetPosition() {
        rvMaterialList.scrollToPosition(0);
    }

    @Override
    public void showNoSearchResult() {
        resultView.showNoResult();
    }

    @Override
    public long getItemId() {
        return itemId;
    }

    @Override
    public String getMaterialTextLike() {
        return materialTextLike;
    }

    /**
     * Presenter callback for `getVideoUrl`. `showDownloadPop` has already cleared `pictureList`,
     * so the video URL becomes its only entry before the download starts.
     */
    @Override
    public void setVideoUrl(String videoUrl) {
        pictureList.add(videoUrl);
        downloadAndSave();
    }

    /**
     * Only `true` has an effect: it hides the arrow and resets paging and the scroll offset, as
     * for a fresh list. `false` leaves everything unchanged.
     */
    @Override
    public void showUpArrow(boolean isShow) {
        if (isShow) {
            ivUp.setVisibility(View.GONE);
            pageNo = 1;
            totalDy = defaultY;
        }
    }

    @Override
    public Integer getTabType() {
        return tabType;
    }

    @Override
    public Integer getTabStatus() {
        return tabStatus;
    }

    /**
     * Converts the ids to a JSON array of strings, for example ["3","7"] becomes ["3","7"]. When
     * the list is empty it returns null rather than an empty array.
     */
    @Override
    public JsonArray getCombIds() {
        if (!ArrayUtils.isEmpty(combIds)) {
            JsonArray jsonArray = new JsonArray();
            for (String s : combIds) {
                jsonArray.add(s);
            }
            return jsonArray;
        }
        return null;
    }

    @Override
    public Integer getMaterialLable() {
        return materialLabel;
    }

    @Override
    public Long getTagId() {
        return tagId;
    }

    @Override
    public void setPresenter(MaterialContract.GroupPresenter presenter) {
        this.materialPresenter = presenter;
    }

    @Override
    public void showEmpty() {
        resultView.showNoResult();
    }

    @Override
    public void showError(String msg) {
        resultView.showError(msg);
    }

    @Override
    public void showNoNetwork() {
        // A null message tells the result view that this error is a network failure rather than a
        // server message.
        resultView.showError(null);
    }

    /**
     * Returns quietly when the host activity is gone or finishing, so no dialog is shown on a dead
     * window.
     */
    private void showDownloadPop(int position, final String materialType) {

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        MaterialItem materialItem = materialItemList.get(position);
        singlePictureInfo = materialItem.singlePictureInfo;
        // `Html.fromHtml` removes the markup, and the plain text goes to the clipboard at once,
        // before and whatever the result of the download, so the user can paste it when sharing.
        String fromHtml = Html.fromHtml(materialItem.materialText).toString();
        shareContent = fromHtml;
        ClipboardUtils.copyToClipboard(mActivity,null, shareContent);

        pictureList.clear();
        // Video needs a separate request for its download URL, so this branch returns and the
        // download continues in `setVideoUrl`. Every other type takes its URLs from
        // `pictureListNew` straight away.
        this.materialType = materialType;
        /*分享视频*/
        if ("VIDEO".equals(materialType)) {
            /*获取视频下载链接*/
            materialPresenter.getVideoUrl(materialItem.videoId);
        } else {
            /*其他素材url*/
            List<MaterialItem.PictureInfo> pictureList = materialItem.pictureListNew;
            // The local `pictureList` hides the field, so `this.pictureList` is needed to fill the
            // shared queue.
            for (MaterialItem.PictureInfo pictureInfo : pictureList) {
                this.pictureList.add(pictureInfo.picture);
            }
            downloadAndSave();
        }
    }

    /**
     * EasyPermissions calls this method again by itself when the request with code 12 is granted,
     * so a first tap without permission still continues to the download.
     */
    @AfterPermissionGranted(PERMISSION_STORAGE_CODE)
    private void downloadAndSave() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            // The original count is recorded before the list is cut down, because the popup uses
            // it later to choose "PICTURES" for material with several pictures.
            originSize = pictureList.size();
            // Only a non-save tap on single-picture material is trimmed: the queue is replaced by
            // `singlePictureInfo.picture`. For example, a "PICTURE" item with 3 URLs downloads 1
            // file, but `originSize` stays 3. If that picture URL is empty, the queue is left
            // empty and `downloadPicture` shows the data error toast.
            if (isSaveButton || !"PICTURE".equals(materialType)) {
            } else {
                /*非保存按钮的单图只需保存第一张图*/
                pictureList.clear();
                if (!TextUtils.isEmpty(singlePictureInfo.picture)) {
                    pictureList.add(singlePictureInfo.picture);
                }
            }
            downloadPicture(pictureList, materialType);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission),
                    PERMISSION_STORAGE_CODE, perms);
        }
    }


    /**
     * Closes any open share popup. When a permission is denied with "don't ask again", only the
     * system settings screen can grant it, so that dialog is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * The system result must be passed on to EasyPermissions, or neither the callbacks nor the
     * annotated `downloadAndSave` would run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * 下载并保存素材图，结合广播实现更新相册功能
     *
     * @param pictureList 图片链接集合
     * @param materialType 素材类型
     */
    public void downloadPicture(final List<String> pictureList, final String materialType) {
        if (pictureList == null || pictureList.size() == 0) {
            ToastUtils.showShortToast("数据异常，请稍后再试");
            return;
        }
        // A single progress dialog is reused across downloads. `isCanceled` is reset each time so
        // a cancel from an earlier download does not stop this one.
        if (uploadingDialog == null) {
            uploadingDialog = UploadDialog.getInstance();
        }
        showDialogFragment(uploadingDialog);
        isCanceled = false;
        // Shared between the background loop that adds requests and the cancel listener that
        // cancels them, so both touch it only while holding its lock.
        final List<DownloadRequest> downloadRequests = new ArrayList<>();
        uploadingDialog.setCancelListener(new UploadDialog.CancelListener() {
            @Override
            public void dismissDialog() {
                isCanceled = true;
                uploadingDialog.resetProgress();
                hideDialogFragment(uploadingDialog);
                BackgroundExecutor.cancelAll(THREAD_ID, true);
                synchronized (downloadRequests) {
                    for (DownloadRequest request : downloadRequests) {
                        CommonDownloader.getInsatnce().cancelDownloadRequest(request);
                    }
                }
            }
        });
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The latch counts one per URL and is counted down on every completion, success or
                // failure. The background thread waits on it and then judges the batch by
                // `successCount`.
                final AtomicInteger successCount = new AtomicInteger(0);
                final CountDownLatch countDownLatch = new CountDownLatch(pictureList.size());
                final List<String> filePaths = new ArrayList<>();
                for (int i = 0; i < pictureList.size(); i++) {
                    String urlPath = pictureList.get(i);
                    // Each name uses the current milliseconds plus the loop index, giving for
                    // example zalrerio_material_<millis>_2.jpg. The index keeps names distinct
                    // when several files are named within the same millisecond.
                    String millis = System.currentTimeMillis() + "_" + i;
                    //本地图片缓存文件开始
                    File externalStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
                    File zalrerioPicDir = new File(externalStorageDirectory, "zalrerio");
                    File destFile = null;
                    if (!zalrerioPicDir.exists()) {
                        zalrerioPicDir.mkdirs();
                    }
                    //本地图片缓存文件结束
                    if ("VIDEO".equals(materialType)) {
                        destFile = new File(zalrerioPicDir, "zalrerio_material_" + millis + ".mp4");
                    } else {
                        destFile = new File(zalrerioPicDir, "zalrerio_material_" + millis + ".jpg");
                    }
                    DownloadRequest request = new DownloadRequest();
                    request.url = urlPath;
                    request.savePath = destFile.getPath();
                    request.requestComplete = new IDownloadRequestComplete() {
                        @Override
                        public void onRequestComplete(DownloadResult result) {
                            // A saved file is sent to the media scanner so the system gallery
                            // lists it without waiting for a rescan.
                            if (result.downloadComplete) {
                                successCount.incrementAndGet();
                                //下载成功后，通知系统扫描文件，刷新图库
                                mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(result.savePath))));
                            }
                            countDownLatch.countDown();
                            // For several files, progress counts finished successes only, using
                            // integer division: 2 of 3 gives 66 percent. Failed files never move
                            // the bar.
                            if (pictureList.size() > 1) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (uploadingDialog != null) {
                                            int count = successCount.get();
                                            int new_progress = count * 100 / pictureList.size();
                                            uploadingDialog.setProgress(new_progress);
                                            uploadingDialog.setProgressPercent(count, pictureList.size());
                                        }
                                    }
                                });
                            }
                        }
                    };
                    // The path is recorded whether or not that file's download later succeeds. The
                    // share actions read only `filePaths.get(0)`.
                    filePaths.add(request.savePath);
                    // A single file instead reports byte progress. The zero-length check prevents
                    // division by zero, and 512000 of 2048000 bytes gives 25 percent.
                    if (pictureList.size() == 1) {
                        request.progressListener = new ProgressResponseListener() {
                            @Override
                            public void onResponseProgress(final long bytesRead, final long contentLength, boolean done) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (uploadingDialog != null && contentLength != 0) {
                                            int new_progress = (int) (bytesRead * 100 / contentLength);
                                            uploadingDialog.setProgress(new_progress);
                                            String readSizeText = FileUtils.formatByteSizeAsString(bytesRead, 3);
                                            String totalSizeText = FileUtils.formatByteSizeAsString(contentLength,3);
                                            uploadingDialog.setProgressPercent(readSizeText, totalSizeText);
                                        }
                                    }
                                });
                            }
                        };
                    }
                    CommonDownloader.getInsatnce().setDownloadRequest(request);
                    // Adding to the list and checking the cancel flag under one lock means a
                    // request queued just after the user cancels is cancelled here, because the
                    // listener's loop did not see it.
                    synchronized (downloadRequests) {
                        downloadRequests.add(request);
                        if (isCanceled) {
                            CommonDownloader.getInsatnce().cancelDownloadRequest(request);
                        }
                    }
                }

                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Logs.e("MaterialActivity", "error", e);
                }
                // The popup opens only when every file succeeded; one failure sends the whole
                // batch to the error branch.
                if (successCount.get() == pictureList.size()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialogFragment(uploadingDialog);
                            if (uploadingDialog != null) {
                                uploadingDialog.resetProgress();
                            }
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                            View rootview = ((ViewGroup)getActivity().findViewById(android.R.id.content)).getChildAt(0);
                            // The popup type is replaced here: "SAVE" for a save-button tap,
                            // "PICTURES" when the material had more than one picture. In other
                            // cases the type from the click is kept, such as "PICTURE", "VIDEO" or
                            // "POSTER". The replaced value stays in the field until the next click
                            // sets it again.
                            if (isSaveButton) {
                                MaterialFragment.this.materialType = "SAVE";
                            } else if (originSize > 1) {
                                MaterialFragment.this.materialType = "PICTURES";
                            }
                            popupWindow = new MaterialSharePopupWindow(mActivity, MaterialFragment.this.materialType, singlePictureInfo);
                            popupWindow.setOpenGalleryClickListener(new MaterialSharePopupWindow.OpenGalleryClickListener() {
                                @Override
                                public void openGallery() {
                                    // The popup's button action depends on the type chosen above.
                                    // Both picture types share only the first saved file, "SAVE"
                                    // and "VIDEO" only launch the external chat app, and "POSTER"
                                    // opens the first file in an image viewer.
                                    switch (MaterialFragment.this.materialType) {
                                        case "PICTURE":
                                            YtStatService.onEvent(mActivity, "material_share");
                                            shareToWechatMoment(filePaths);
                                            StatisticsLogger.saveStatisticsPoint("分享到微信-单图", "1", "6.0.0.0.0", "6.4.10.2.1", "{\"material_id\":\"" + clickedItemId + "\"}");
                                            break;
                                        case "SAVE":
                                            StatisticsLogger.saveStatisticsPoint("打开微信-多图", "1", "6.0.0.0.0", "6.4.10.2.4", "{\"material_id\":\"" + clickedItemId + "\"}");
                                            share2Wechat();
                                            break;
                                        case "VIDEO":
                                            StatisticsLogger.saveStatisticsPoint("打开微信按钮-小视频", "1", "6.0.0.0.0", "6.4.10.2.3", "{\"material_id\":\"" + clickedItemId + "\"}");
                                            share2Wechat();
                                            break;
                                        case "PICTURES":
                                            StatisticsLogger.saveStatisticsPoint("分享到微信-多图", "1", "6.0.0.0.0", "6.4.10.2.5", "{\"material_id\":\"" + clickedItemId + "\"}");
                                            shareToWechatMoment(filePaths);
                                            break;
                                        case "POSTER":
                                            YtStatService.onEvent(mActivity, "material_download");
                                            StatisticsLogger.saveStatisticsPoint("打开相册按钮", "1", "6.0.0.0.0", "6.4.10.2.2", "{\"material_id\":\"" + clickedItemId + "\"}");
                                            if (filePaths != null && filePaths.size() > 0) {
                                                File file = new File(filePaths.get(0));
                                                if (file.exists()) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                                        StrictMode.setVmPolicy(builder.build());
                                                    }
                                                }
                                                Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri uri = Uri.fromFile(file);
                                                intent.setDataAndType(uri, "image/*");
                                                startActivity(intent);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            // Showing a popup on a finishing activity would fail, so the popup is
                            // built but shown only while the activity is still alive.
                            if (!mActivity.isFinishing()) {
                                popupWindow.showAtLocationWithBgAnimate((ViewGroup)mActivity.findViewById(android.R.id.content), rootview, Gravity.BOTTOM, 0, 0);
                            }
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logs.e("material","error");
                            // On a user cancel the listener has already reset and hidden the
                            // dialog, so the failure toast is skipped.
                            if (isCanceled) {
                                return;
                            }
                            if (uploadingDialog != null) {
                                uploadingDialog.resetProgress();
                            }
                            hideDialogFragment(uploadingDialog);
                            ToastUtils.showShortToast("下载异常终止");
                        }
                    });
                }
            }
        },THREAD_ID,"");

    }

    /**
     * 判断当前设备是否安装微信，然后打开微信
     *
     */
    private void share2Wechat() {

        // Launches the app's main activity through its explicit launcher component, in a new task.
        // If the app is not installed, a toast appears instead.
        ThirdAccountProxy thirdAccountProxy = new ThirdAccountProxy();
        thirdAccountProxy.init(mActivity);
        if (!ThirdAccountProxy.isWechatInstall(mActivity)) {
            ToastUtils.showShortToast("微信尚未安装，请安装");
        } else {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        }
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWechatMoment(List<String> filePaths) {
        // Only the first path is shared, even when several files were saved; an empty or null list
        // does nothing.
        if (filePaths != null && filePaths.size() > 0) {
            ShareEntry shareEntry = new ShareEntry();
            shareEntry.imagePath = filePaths.get(0);
            shareEntry.platform = 1;
            ShareUtil.getInstance().shareLocalImage(shareEntry);
        }

    }

    public void setSearchContent(String text) {
        materialTextLike = text;
    }

    public void setResultView(IResultView resultView) {
        this.resultView = resultView;
    }

    /**
     * Uses the type passed in, not `bizType`. The list types reload from the first page, while the
     * tag type requests the current `pageNo` again.
     */
    public void retry(int tabType) {
        if (tabType == BIZ_TYPE_ALL || tabType == BIZ_TYPE_SINGLE) {
            materialPresenter.getList(true);
        } else if (tabType == BIZ_TYPE_TAG) {
            materialPresenter.getMaterialInfo(pageNo, tagId);
        }

    }

    /**
     * Implemented by the host to show the page state: `initPage` after each render, `showNoResult`
     * for empty results, and `showError` with a message, or null for no network.
     */
    public interface IResultView {
        void initPage();

        void showNoResult();

        void showError(String errorMsg);
    }

}
