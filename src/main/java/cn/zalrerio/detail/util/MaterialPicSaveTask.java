/*
 * Downloads a list of image or video URLs into a shared folder while a progress dialog is shown,
 * then reports the saved paths or an error. onPreExecute shows the dialog and wires its cancel
 * button to cancel both the task and the queued downloads. doInBackground queues one request per
 * URL and blocks on a latch that each completion callback counts down. Progress and results come
 * back on the main thread through onProgressUpdate and onPostExecute, and the callback must be set
 * before the task finishes to receive them.
 */
package cn.zalrerio.detail.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.transit.CommonDownloader;
import com.yt.transit.DownloadRequest;
import com.yt.transit.DownloadResult;
import com.yt.transit.IDownloadRequestComplete;
import com.yt.transit.ProgressResponseListener;
import com.yt.util.ArrayUtils;
import com.yt.utils.FileUtils;
import com.yt.widgets.dialog.UploadDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 素材图片保存
 */
public class MaterialPicSaveTask extends AsyncTask<Void, Long, Integer> {
    /**
     * Held weakly so the task does not keep the screen alive; the dialog is shown or hidden only
     * when the referent is a BaseActivity.
     */
    private final WeakReference<Context> context;
    private final List<String> imageUrlList;
    /**
     * Gets one target path per URL, including the paths of downloads that later fail.
     */
    private final List<String> filePathList;
    /**
     * Kept so that the dialog's cancel listener can cancel each queued download.
     */
    private final List<DownloadRequest> requestList = new ArrayList<>();
    private UploadDialog uploadDialog;
    private Callback callback;
    private final String type;

    public MaterialPicSaveTask(Context context, List<String> imageUrlList, String type) {
        this.context = new WeakReference<>(context);
        // Copied, so changes to the caller's list after construction do not alter the latch count
        // or the success comparison.
        this.imageUrlList = new ArrayList<>(imageUrlList);
        filePathList = new ArrayList<>(imageUrlList.size());
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        uploadDialog = UploadDialog.getInstance();
        if (context.get() instanceof BaseActivity) {
            ((BaseActivity) context.get()).showDialogFragment(uploadDialog);
        }
        uploadDialog.setCancelListener(new UploadDialog.CancelListener() {
            @Override
            public void dismissDialog() {
                uploadDialog.resetProgress();
                if (context.get() instanceof BaseActivity) {
                    ((BaseActivity) context.get()).hideDialogFragment(uploadDialog);
                }
                // cancel(true) interrupts the background thread, so latch.await ends with
                // InterruptedException, and AsyncTask calls onCancelled instead of onPostExecute.
                cancel(true);

                for (DownloadRequest request : requestList) {
                    // 取消下载
                    CommonDownloader.getInsatnce().cancelDownloadRequest(request);
                }
            }
        });
    }

    @Override
    protected void onCancelled() {
        // Reuses onPostExecute with -1. With a BaseActivity context it returns early because
        // isCancelled is true; otherwise the callback gets onError.
        onPostExecute(Integer.valueOf(-1));
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // An empty list yields -1, which differs from the size 0, so the callback gets onError.
        if (ArrayUtils.isEmpty(imageUrlList)) {
            return -1;
        }

        final AtomicInteger successCount = new AtomicInteger(0);
        // Holds one count per URL; each completion callback counts down once, whether or not its
        // download succeeded.
        final CountDownLatch latch = new CountDownLatch(imageUrlList.size());

        requestList.clear();
        String imageUrl;
        for (int i = 0; i < imageUrlList.size(); i++) {
            imageUrl = imageUrlList.get(i);
            // The timestamp separates runs, and the index separates files queued within the same
            // millisecond.
            final String name = System.currentTimeMillis() + "_" + i;
            File picture = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            // Files go into a "zalrerio" folder next to the public Pictures folder, not inside it.
            File parentFile = picture.getParentFile();
            File dir = new File(parentFile, "zalrerio");

            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    // If the folder cannot be created the task ends with -1, which leads to
                    // onError.
                    return -1;
                }
            }

            File file;
            if ("VIDEO".equals(type)) {
                file = new File(dir, "zalrerio_material_" + name + ".mp4");
            } else {
                file = new File(dir, "zalrerio_material_" + name + ".jpg");
            }

            DownloadRequest request = new DownloadRequest();
            request.url = imageUrl;
            request.savePath = file.getPath();
            request.progressListener = new ProgressResponseListener() {
                @Override
                public void onResponseProgress(long bytesWritten, long totalSize, boolean done) {
                    // With several files, byte progress is skipped; the completion callback
                    // reports finished counts instead.
                    int uploadSize = imageUrlList.size();
                    if (uploadSize > 1) {
                        return;
                    }
                    // 单个文件时发布下载进度
                    publishProgress(bytesWritten, totalSize);
                }
            };
            request.requestComplete = new IDownloadRequestComplete() {
                @Override
                public void onRequestComplete(DownloadResult result) {
                    // Only successful downloads are counted and sent to the media scanner.
                    if (result.downloadComplete) {
                        successCount.incrementAndGet();
                        Utils.sendScanFileBroadcast(result.savePath);
                    }

                    latch.countDown();

                    if (imageUrlList.size() > 1) {
                        // For example, with three URLs and two successes so far, this publishes
                        // (2, 3).
                        publishProgress(Long.valueOf(successCount.get()), Long.valueOf(imageUrlList.size()));
                    }
                }
            };
            filePathList.add(request.savePath);
            requestList.add(request);
            CommonDownloader.getInsatnce().setDownloadRequest(request);
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return -1;
        }
        // Reached only after every request has completed; onPostExecute compares this value with
        // the URL count.
        return successCount.get();
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        final Context context = this.context.get();
        if (context instanceof BaseActivity) {
            // After a cancel, the cancel listener has already hidden the dialog, so nothing more
            // is done here.
            if (isCancelled()) {
                return;
            }
            uploadDialog.resetProgress();
            ((BaseActivity) context).hideDialogFragment(uploadDialog);
        }
        if (callback != null) {
            // Success means every URL was downloaded; any failure, -1 or interruption goes to
            // onError.
            if (resultCode == imageUrlList.size()) {
                callback.onSuccess(filePathList);
            } else {
                callback.onError();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        long complete = values[0];
        long total = values[1];

        // The percent is complete*100/total: 512 of 2048 bytes gives 25, and two of three files
        // gives 66.
        uploadDialog.setProgress((int) (complete * 100 / total));
        int uploadSize = imageUrlList.size();
        // A single file shows formatted byte sizes; several files show the done and total counts.
        if (uploadSize == 1) {
            uploadDialog.setProgressPercent(FileUtils.formatByteSizeAsString(complete, 3), FileUtils.formatByteSizeAsString(total, 3));
        }
        if (uploadSize > 1) {
            uploadDialog.setProgressPercent(complete, total);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onSuccess(List<String> filePathList);

        void onError();
    }
}
