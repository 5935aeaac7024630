/*
 * A headless fragment, added to the host activity under one fixed tag, serves as the anchor for
 * permission requests and activity results when picking images, optionally uploading them to OSS,
 * and saving a network image to the public Pictures folder. Each static entry point looks the
 * fragment up by tag. If it is absent, the entry point adds it with an action in the arguments,
 * and onActivityCreated dispatches that action; if it is present, the entry point sets fields
 * directly and calls the step itself. Permission-gated steps are re-run by EasyPermissions after a
 * grant. Picked or captured images come back through onActivityResult to the UploadListener. The
 * OSS bucket and the download listeners are static and shared by every instance.
 */
package com.yt.mall.common.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.zalrerio.vm.base.LoadingLayer;

import com.common.image.imagepacker.DefaultGlideImageLoder;
import com.common.image.imagepacker.DefaultPickHandler;
import com.common.image.imagepacker.GalleryConfig;
import com.common.image.imagepacker.GalleryPick;
import com.zalrerio.basectx.R;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.kit_oss.upload.file.OssCallback;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.common.fragment.callback.DownloadListener;
import com.yt.mall.oss.MallOssService;
import com.yt.transit.CommonDownloader;
import com.yt.transit.DownloadRequest;
import com.yt.transit.DownloadResult;
import com.yt.transit.IDownloadRequestComplete;
import com.yt.util.BackgroundExecutor;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.BinaryUtil;
import com.yt.utils.DisplayUtil;
import com.yt.utils.FileUtils;
import com.yt.widgets.dialog.SelectePhotoDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import pl.aprilapps.easyphotopicker.EasyImage;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/*
 * 选择图片流程：选择图片——>选择图片的权限——>相册选取、相机拍摄两种方式；
 * 上传OSS，自动上传、不自动之上传
 * 保存图片，选择保存图片的权限——下载图片到本地
 */
@SuppressWarnings("ALL")
public class PermissionCommon extends Fragment implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = "Image";
    /**
     * Appended to the application's package name in getAuthorities to form the FileProvider
     * authority given to the gallery, e.g. package a.b gives a.b.base.fileProvider.
     */
    public static final String PROVIDER = ".base.fileProvider";

    // 拍照、拍摄、写入外部存储权限申请码
    public static final int RC_CAMERA_PERMS = 10010;
    // 选择照片、读取外部存储相关权限
    public static final int RC_PICK_PERMS = 10011;
    // 保存图片至相册
    public static final int RC_SAVE_IMAGE = 10013;
    static boolean mNeedTitle;
    /**
     * Shared by every instance: saveImageForResult adds listeners, and each finished download
     * notifies all of them and then clears the list; a denied storage permission clears it too. A
     * listener therefore fires at most once, and it fires for whichever download completes next.
     */
    private static List<DownloadListener> observers = new LinkedList<>();
    /**
     * Static, so a non-empty bucket passed by any entry point replaces it for every later upload,
     * including calls that pass null or no bucket at all.
     */
    private static String mBucket = "yangtuo";
    private static String mScheme;

    /**
     * Not kept in the arguments, because a Bundle cannot carry it. A fragment recreated by the
     * system therefore starts with it null, and the null checks below then skip every callback.
     */
    UploadListener mUploadListener;

    private String netImageUrl;
    boolean isMultipleSelect;
    // 选择图片后是否直接进行OSS上传
    boolean isAutoUpload = true;
    boolean isCrop = false;
    private static final String ACTION = "action";
    private static final String ARG_CHOOSE_NUM = "arg_choose_num";
    private static final String ARG_IS_MULTIPLE_SELECT = "isMultipleSelect";
    private static final String ARG_NET_IMAGE_URL = "netImageUrl";
    private static final String ARG_IS_AUTO_UPLOAD = "is_auto_upload";
    private static final String ARG_IS_CROP = "isCrop";
    private static final String ARG_SHOW_MESSAGE = "showMessage";
    private static final String FRAGMENT_TAG = "ImagePhoto";
    private static final int ACTION_SHOW_PHOTO_PICKER = 12;
    private static final int ACTION_SAVE_IMAGE = 14;
    private static final int ACTION_OPEN_GALLERY = 15;
    /**
     * The default of 5 holds only until onActivityCreated, which overwrites it with the argument
     * value; entry points that put no count (both getPhoto overloads) leave it at 0.
     */
    private int maxChooseNum = 5;


    /**
     * Forwarding is required: EasyPermissions uses the result to call onPermissionsGranted or
     * onPermissionsDenied and to re-invoke the method annotated with the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // After a "don't ask again" denial, a system prompt can no longer appear, so the user is
        // sent to the app settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
        // A denied save starts no download, so its listeners are dropped here.
        if (requestCode == RC_SAVE_IMAGE) {
            observers.clear();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A non-null savedInstanceState means the fragment is being restored, so the action is
            // forced to 0 to avoid repeating it.
            int action = savedInstanceState == null ? bundle.getInt(ACTION) : 0;
            maxChooseNum = bundle.getInt(ARG_CHOOSE_NUM);
            isMultipleSelect = bundle.getBoolean(ARG_IS_MULTIPLE_SELECT, false);
            isAutoUpload = bundle.getBoolean(ARG_IS_AUTO_UPLOAD, true);
            netImageUrl = bundle.getString(ARG_NET_IMAGE_URL, "");
            isCrop = bundle.getBoolean(ARG_IS_CROP, false);
            // The arguments are acted on only when the fragment is first attached; later calls
            // that find the existing fragment invoke photoPick, pickPhoto or saveImageToGallery
            // directly. An action of 0, from a missing key or a recreated fragment, starts nothing.
            if (action == ACTION_SHOW_PHOTO_PICKER) {

                photoPick(mUploadListener);
            } else if (action == ACTION_SAVE_IMAGE) {
                saveImageToGallery();
            } else if (action == ACTION_OPEN_GALLERY) {
                pickPhoto();
            }

        }
        PluginAgent.onFragmentActivityCreated(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Opens the gallery directly, without the camera-or-gallery dialog. It sets no listener and
     * puts no auto-upload flag, so on first add isAutoUpload reads its default of true and the
     * picks are uploaded. On reuse, the previous listener and upload flag are kept.
     */
    public static void multiChooseGallery(BaseActivity activity, int maxChooseNum) {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionCommon photoFm = (PermissionCommon) fm.findFragmentByTag(FRAGMENT_TAG);
        if (photoFm == null) {
            photoFm = new PermissionCommon();
            Bundle bundle = new Bundle();
            bundle.putInt(ACTION, ACTION_OPEN_GALLERY);
            bundle.putBoolean(ARG_IS_MULTIPLE_SELECT, true);
            bundle.putInt(ARG_CHOOSE_NUM, maxChooseNum);
            photoFm.setArguments(bundle);
            // commit runs asynchronously, so the chosen action starts later from
            // onActivityCreated, not within this call.
            fm.beginTransaction().add(photoFm, FRAGMENT_TAG)
                    .commit();
        } else {
            // Reuse path: only the count and the multi-select flag change; isCrop, isAutoUpload
            // and the listener carry over from earlier calls.
            photoFm.maxChooseNum = maxChooseNum;
            photoFm.isMultipleSelect = true;
            photoFm.pickPhoto();
        }
    }

    /**
     * Single choice without upload: onSuccess receives the local path and a null save list.
     */
    public static void showPhotoPickerWithoutUpload(BaseActivity activity, UploadListener uploadListener) {
        showPhotoPickerX(activity, 5, uploadListener, null, false, false);
    }

    public static void showPhotoPickerWithoutUpload(AppCompatActivity activity, UploadListener uploadListener) {
        showPhotoPickerX(activity, 5, uploadListener, null, false, false);
    }

    /**
     * Single choice with auto upload into the given bucket; an empty bucket keeps the current
     * shared one.
     */
    public static void showPhotoPicker(BaseActivity activity, UploadListener uploadListener, String bucket) {
        showPhotoPickerX(activity, 5, uploadListener, bucket, true, false);
    }

    public static void showMutiPhotoPicker(BaseActivity activity, int maxChooseNum, UploadListener uploadListener, String bucket) {
        showPhotoPickerX(activity, maxChooseNum, uploadListener, bucket, true, true);
    }

    /**
     * The bucket is stored in mBucket even though this call does not upload, so it still affects
     * later uploads.
     */
    public static void showMultiPickerWithOutUpload(BaseActivity activity, int maxChooseNum, UploadListener uploadListener, String bucket) {
        showPhotoPickerX(activity, maxChooseNum, uploadListener, bucket, false, true);
    }

    /**
     * 开启图片选取——支持单选和多选
     *
     * @param activity       Activity
     * @param maxChooseNum   最多可选择的数量
     * @param uploadListener uploadListener
     */
    private static void showPhotoPickerX(BaseActivity activity, int maxChooseNum, UploadListener uploadListener, String bucket, boolean isAutoUpload, boolean isMultipleSelect) {
        // An empty or null bucket leaves mBucket as it was.
        if (!TextUtils.isEmpty(bucket)) {
            mBucket = bucket;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionCommon photoFm = (PermissionCommon) fm.findFragmentByTag(FRAGMENT_TAG);
        if (photoFm == null) {
            photoFm = new PermissionCommon();
            // The listener is set on the instance before the add, and onActivityCreated hands it
            // to photoPick.
            photoFm.mUploadListener = uploadListener;
            Bundle bundle = new Bundle();
            bundle.putInt(ACTION, ACTION_SHOW_PHOTO_PICKER);
            bundle.putInt(ARG_CHOOSE_NUM, maxChooseNum);
            bundle.putBoolean(ARG_IS_AUTO_UPLOAD, isAutoUpload);
            bundle.putBoolean(ARG_IS_MULTIPLE_SELECT, isMultipleSelect);
            photoFm.setArguments(bundle);
            fm.beginTransaction().add(photoFm, FRAGMENT_TAG)
                    .commit();
        } else {
            // Reuse path: isCrop and netImageUrl are left as earlier calls set them, so a crop
            // requested by getPhoto still applies here.
            photoFm.maxChooseNum = maxChooseNum;
            photoFm.isAutoUpload = isAutoUpload;
            photoFm.isMultipleSelect = isMultipleSelect;
            photoFm.photoPick(uploadListener);
        }
    }

    /**
     * 开启图片选取——支持单选和多选
     *
     * @param activity       Activity
     * @param maxChooseNum   最多可选择的数量
     * @param uploadListener uploadListener
     */
    private static void showPhotoPickerX(AppCompatActivity activity, int maxChooseNum, UploadListener uploadListener, String bucket, boolean isAutoUpload, boolean isMultipleSelect) {
        // Same flow as the BaseActivity overload above, for a plain AppCompatActivity host.
        if (!TextUtils.isEmpty(bucket)) {
            mBucket = bucket;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionCommon photoFm = (PermissionCommon) fm.findFragmentByTag(FRAGMENT_TAG);
        if (photoFm == null) {
            photoFm = new PermissionCommon();
            photoFm.mUploadListener = uploadListener;
            Bundle bundle = new Bundle();
            bundle.putInt(ACTION, ACTION_SHOW_PHOTO_PICKER);
            bundle.putInt(ARG_CHOOSE_NUM, maxChooseNum);
            bundle.putBoolean(ARG_IS_AUTO_UPLOAD, isAutoUpload);
            bundle.putBoolean(ARG_IS_MULTIPLE_SELECT, isMultipleSelect);
            photoFm.setArguments(bundle);
            fm.beginTransaction().add(photoFm, FRAGMENT_TAG)
                    .commit();
        } else {
            photoFm.maxChooseNum = maxChooseNum;
            photoFm.isAutoUpload = isAutoUpload;
            photoFm.isMultipleSelect = isMultipleSelect;
            photoFm.photoPick(uploadListener);
        }
    }


    /**
     * Goes straight to the gallery, always with auto upload. No count is put, so maxChooseNum
     * becomes 0 on first add. isMultipleSelect reads its default of false on first add but keeps
     * any earlier value on reuse.
     */
    public static void getPhoto(BaseActivity activity, UploadListener uploadListener, String bucket, boolean isCrop) {
        if (!TextUtils.isEmpty(bucket)) {
            mBucket = bucket;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionCommon photoFm = (PermissionCommon) fm.findFragmentByTag(FRAGMENT_TAG);
        if (photoFm == null) {
            photoFm = new PermissionCommon();
            photoFm.mUploadListener = uploadListener;
            Bundle bundle = new Bundle();
            bundle.putInt(ACTION, ACTION_OPEN_GALLERY);
            bundle.putBoolean(ARG_IS_AUTO_UPLOAD, true);
            bundle.putBoolean(ARG_IS_CROP, isCrop);
            photoFm.setArguments(bundle);
            fm.beginTransaction().add(photoFm, FRAGMENT_TAG)
                    .commit();
        } else {
            photoFm.isCrop = isCrop;
            photoFm.isAutoUpload = true;
            photoFm.mUploadListener = uploadListener;
            photoFm.pickPhoto();
        }
    }

    /**
     * 打开相册选取图片, 不自动上传OSS
     *
     * @param activity       Activity
     * @param uploadListener uploadListener
     */
    public static void getPhoto(BaseActivity activity, UploadListener uploadListener) {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionCommon photoFm = (PermissionCommon) fm.findFragmentByTag(FRAGMENT_TAG);
        if (photoFm == null) {
            photoFm = new PermissionCommon();
            photoFm.mUploadListener = uploadListener;
            Bundle bundle = new Bundle();
            bundle.putInt(ACTION, ACTION_OPEN_GALLERY);
            bundle.putBoolean(ARG_IS_AUTO_UPLOAD, false);
            photoFm.setArguments(bundle);
            fm.beginTransaction().add(photoFm, FRAGMENT_TAG)
                    .commit();
        } else {
            photoFm.isAutoUpload = false;
            photoFm.mUploadListener = uploadListener;
            photoFm.pickPhoto();
        }
    }


    /**
     * With upload, the order is onPreUpload, then onProgress percentages, then onSuccess or
     * onFailure. Without upload, only onSuccess is called, with a null save list. Cancellation and
     * pick errors also arrive as onFailure.
     */
    public interface UploadListener {
        void onPreUpload(List<String> selectedPath);

        void onProgress(int progress);

        void onFailure(String msg);

        void onSuccess(List<String> selectedPath, List<String> savePath);
    }


    /**
     * Replaces the current listener, then lets the user choose the camera (capture) or the gallery
     * (pickPhoto). The dismiss handler is empty, so closing the dialog without a choice calls no
     * listener method.
     */
    public void photoPick(UploadListener listener) {
        mUploadListener = listener;
        SelectePhotoDialog dialog = new SelectePhotoDialog(getActivity());
        dialog.setOnSelectPhotoListener(new SelectePhotoDialog.SelectPhotoListener() {
            @Override
            public void takePhoto() {
                capture();
            }

            @Override
            public void pickedPhoto() {
                pickPhoto();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
    }


    /**
     * Both storage permissions are needed. If either is missing, a request is made; after a grant,
     * EasyPermissions calls this method again, and that second pass opens the gallery.
     */
    @AfterPermissionGranted(RC_PICK_PERMS)
    private void pickPhoto() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), RC_PICK_PERMS, perms);
        }
    }

    /**
     * 获取拍照权限
     */
    @AfterPermissionGranted(RC_CAMERA_PERMS)
    public void capture() {
        // Needs camera and write-storage permissions. The 1 passed to openCamera returns as the
        // type argument of the EasyImage callbacks, which ignore it here.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyImage.openCamera(this, 1);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), RC_CAMERA_PERMS, perms);
        }
    }

    /**
     * Every result is offered to both handlers, so camera results from EasyImage and gallery
     * results from DefaultPickHandler are caught without routing by request code here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                Logs.e("EasyImage", e.toString());
                if (mUploadListener != null) {
                    mUploadListener.onFailure("图片选择失败");
                }
            }

            /**
             * Called when a picture was taken with the camera
             * @param imageFiles the image files
             * @param source the source of the image
             */
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first file is used; any further files are ignored.
                if (imageFiles.size() > 0) {
                    //TODO 单/多张图片区分
                    final String imgpath = imageFiles.get(0).getAbsolutePath();
                    Logs.e("EasyImage", "imgpath: " + imgpath);
                    if (!TextUtils.isEmpty(imgpath)) {
                        if (isAutoUpload) {
                            handlePickedImage(imgpath, mUploadListener);
                        } else if (mUploadListener != null) {
                            mUploadListener.onSuccess(Arrays.asList(imgpath), null);
                        }
                        // The taken photo is also copied to the public Pictures folder whether or
                        // not it is uploaded. The name comes from the MD5 of the source path, as
                        // zalrerio_img_<md5>.jpg, so the same source path always maps to the same
                        // file.
                        try {
                            // The copy is set up here but runs on a background thread, so file I/O
                            // does not block the result callback.
                            final File sourceFile = imageFiles.get(0);
                            String key = BinaryUtil.calculateMd5Str(imgpath);
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                    "zalrerio_img_" + key + ".jpg");
                            String savedimagePath = file.getAbsolutePath();
                            Logs.e("Permission", "savedimagePath: " + savedimagePath);
                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (FileUtils.saveFile(file, new FileInputStream(sourceFile) {
                                        })) {
                                            // The fragment may be detached by the time the copy
                                            // ends; getContext is then null and no scan broadcast
                                            // is sent.
                                            if (getContext() != null) {
                                                // The media scanner broadcast makes gallery apps
                                                // index the new file.
                                                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logs.e("save-photo-io-error:" + e.toString());
                                    }
                                }
                            });

                        } catch (Exception e) {
                            Logs.e("take-photo-save-error:" + e.toString());

                        }
                    }
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Cancel handling, you might wanna remove taken photo if it was canceled
                if (mUploadListener != null) {
                    // A cancel is reported through onFailure, so callers see it the same way as an
                    // error.
                    mUploadListener.onFailure("当前操作已取消");
                }
                Logs.e("EasyImage", "pick cancel");
            }


        });

        DefaultPickHandler.handleActivityResult(requestCode, resultCode, data, new DefaultPickHandler.HandlerCallBack() {
            @Override
            public void onCancel() {
                if (mUploadListener != null) {
                    mUploadListener.onFailure("当前操作已取消");
                }
            }

            @Override
            public void onSuccess(List<String> photoList) {
                // A null or empty list produces no listener call at all.
                if (photoList != null && photoList.size() > 0) {
                    if (isAutoUpload) {
                        // One new OSS object name is made per picked path, so names and paths pair
                        // by index, e.g. three photos give three names.
                        List<String> ossImgList = new ArrayList<>();
                        for (String imgPath : photoList) {
                            ossImgList.add(MallOssService.getInstance().getMallImageName());
                        }
                        // Uploads into whatever mBucket holds now; unlike the single-image path,
                        // no loading overlay is shown.
                        MallOssService.getInstance().putObjects(mBucket, ossImgList, photoList, new OssCallback() {
                            @Override
                            public void onStart() {
                                if (mUploadListener != null) {
                                    mUploadListener.onPreUpload(photoList);
                                }
                            }

                            @Override
                            public void onProgress(int percent) {
                                if (mUploadListener != null) {
                                    mUploadListener.onProgress(percent);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                if (mUploadListener != null) {
                                    // The raw OSS error passes through handleOssError before it
                                    // reaches the listener.
                                    mUploadListener.onFailure(PhotoPickException.getInstance().handleOssError(msg));
                                }
                            }

                            @Override
                            public void onFinish(List<String> savePaths) {
                                if (mUploadListener != null) {
                                    mUploadListener.onSuccess(photoList, savePaths);
                                }
                            }
                        });
                    } else if (mUploadListener != null) {
                        mUploadListener.onSuccess(photoList, null);
                    }
                }
                Logs.e("", "");
            }

            // Empty, so a gallery error reaches no listener.
            @Override
            public void onError() {
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows the loading overlay when the host implements LoadingLayer, then uploads one image
     * under a new object name. The overlay is shown directly on the main thread, or posted to it
     * otherwise.
     */
    private void handlePickedImage(final String imagePath, final UploadListener uploadListener) {

        if (Thread.currentThread() == AppCoreRuntime.application.getMainLooper().getThread()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof LoadingLayer) {
                ((LoadingLayer) activity).showLoading(true);
            }
        } else {
            Activity activity = getActivity();
            if (activity instanceof LoadingLayer) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((LoadingLayer) getActivity()).showLoading(true);
                    }
                });
            }
        }
        // The listener is called on whatever thread OSS delivers its callbacks on; only the
        // overlay calls are moved to the UI thread.
        MallOssService.getInstance().putObject(mBucket, MallOssService.getInstance().getMallImageName(), imagePath, new OssCallback() {
            @Override
            public void onStart() {
                if (uploadListener != null) {
                    uploadListener.onPreUpload(Arrays.asList(imagePath));
                }
            }

            @Override
            public void onProgress(int percent) {
                if (uploadListener != null) {
                    uploadListener.onProgress(percent);
                }
            }

            @Override
            public void onError(String msg) {
                // getActivity is null once the fragment is detached; the instanceof check then
                // fails and hiding is skipped.
                Activity activity = getActivity();
                if (activity instanceof LoadingLayer) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((LoadingLayer) activity).hideLoading();
                        }
                    });
                }

                if (uploadListener != null) {
                    uploadListener.onFailure(PhotoPickException.getInstance().handleOssError(msg));
                }
            }

            @Override
            public void onFinish(List<String> savePaths) {
                Activity activity = getActivity();
                if (activity instanceof LoadingLayer) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((LoadingLayer) activity).hideLoading();
                        }
                    });
                }

                if (uploadListener != null) {
                    uploadListener.onSuccess(Arrays.asList(imagePath), savePaths);
                }
            }
        });

    }


    /*
     * 打开相册选取图片
     * */

    private void openGallery() {
        // Crop uses a 1:1 aspect, and the output is square at the display width, e.g. a
        // 1080-pixel-wide screen gives 1080x1080. The in-gallery camera tile is off, and maxSize
        // caps the selection at maxChooseNum.
        GalleryConfig config = new GalleryConfig.Builder()
                .imageLoader(new DefaultGlideImageLoder())
                .iHandlerCallBack(new DefaultPickHandler())
                .isShowCamera(false)
                .crop(isCrop, 1.0f, 1.0f, DisplayUtil.getDisplayWidth(), DisplayUtil.getDisplayWidth())
                .multiSelect(isMultipleSelect)
                .provider(getAuthorities())
                .maxSize(maxChooseNum)
                .build();
        // Opened with this fragment, so the result returns to onActivityResult here.
        GalleryPick.getInstance().setGalleryConfig(config).open(this);
    }


    /******************************获取网络图片并保存成功**********************************/

    public static void saveNetImage(BaseActivity activity, String url) {
        // Defaults showMessage to true, so a success toast is shown.
        saveNetImage(activity, url, true);
    }

    public static void saveNetImage(AppCompatActivity activity, String url) {
        saveNetImage(activity, url, true);
    }

    /**
     * A null activity is ignored, with no callback to any registered listener.
     */
    public static void saveNetImage(BaseActivity activity, String url, boolean showMessage) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionCommon commonFragment = (PermissionCommon) fm.findFragmentByTag(FRAGMENT_TAG);
        if (commonFragment == null) {
            commonFragment = new PermissionCommon();
            Bundle bundle = new Bundle();
            bundle.putInt(ACTION, ACTION_SAVE_IMAGE);
            bundle.putString(ARG_NET_IMAGE_URL, url);
            bundle.putBoolean(ARG_SHOW_MESSAGE, showMessage);
            commonFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the fragment be added even after the host has saved its
            // state, where commit would throw.
            fm.beginTransaction().add(commonFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            // On reuse the URL is updated and showMessage is stored in the arguments, where
            // downloadAndSaveImage reads it.
            commonFragment.netImageUrl = url;
            if (commonFragment.getArguments() != null) {
                commonFragment.getArguments().putBoolean(ARG_SHOW_MESSAGE, showMessage);
            }
            commonFragment.saveImageToGallery();
        }
    }

    /**
     * Same flow as the BaseActivity overload above, for a plain AppCompatActivity host.
     */
    public static void saveNetImage(AppCompatActivity activity, String url, boolean showMessage) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionCommon commonFragment = (PermissionCommon) fm.findFragmentByTag(FRAGMENT_TAG);
        if (commonFragment == null) {
            commonFragment = new PermissionCommon();
            Bundle bundle = new Bundle();
            bundle.putInt(ACTION, ACTION_SAVE_IMAGE);
            bundle.putString(ARG_NET_IMAGE_URL, url);
            bundle.putBoolean(ARG_SHOW_MESSAGE, showMessage);
            commonFragment.setArguments(bundle);
            fm.beginTransaction().add(commonFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            commonFragment.netImageUrl = url;
            if (commonFragment.getArguments() != null) {
                commonFragment.getArguments().putBoolean(ARG_SHOW_MESSAGE, showMessage);
            }
            commonFragment.saveImageToGallery();
        }
    }

    /**
     * 保存网络图片至相册：作为写入文件，必须保证有WRITE_EXTERNAL_STORAGE 这个permission
     */
    @AfterPermissionGranted(RC_SAVE_IMAGE)
    private void saveImageToGallery() {
        // Only write permission is checked. After a grant, EasyPermissions re-runs this method; a
        // denial clears the listeners in onPermissionsDenied.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            downloadAndSaveImage();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), RC_SAVE_IMAGE, perms);
        }
    }

    private void downloadAndSaveImage() {
        // Read from the arguments, which each save call updates; defaults to false when absent.
        boolean showMessage = getArguments() != null && getArguments().getBoolean("showMessage", false);
        // The millisecond timestamp gives each save a new file, zalrerio_img_<millis>.jpg, so
        // repeated saves of one URL never overwrite each other.
        String key = System.currentTimeMillis() + "";

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "zalrerio_img_" + key + ".jpg");

        String savedimagePath = file.getAbsolutePath();
        // The request carries the current netImageUrl and the target path; completion comes back
        // through requestComplete.
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.url = netImageUrl;
        downloadRequest.savePath = savedimagePath;


        downloadRequest.requestComplete = new IDownloadRequestComplete() {

            @Override
            public void onRequestComplete(final DownloadResult result) {


                // Success needs a non-null result with downloadComplete set; anything else
                // notifies failure with a fixed message.
                if (result != null && result.downloadComplete) {
                    try {
                        // If the fragment is detached, getContext or getActivity is null here. The
                        // resulting exception falls into the catch, so listeners get onFailure
                        // even if the file is already on disk.
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(result.savePath))));
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (showMessage) {
                                    ToastUtils.showShortToast("图片已成功保存至相册");
                                }
                                // Listeners are notified on the UI thread, then cleared, so each
                                // listener hears about only one download.
                                for (DownloadListener listener : observers) {
                                    listener.onSuccess(result.savePath);
                                }
                                observers.clear();
                            }
                        });
                    } catch (Exception e) {
                        Logs.e("downloadAndSaveImage error:" + e.toString());
                        for (DownloadListener listener : observers) {
                            listener.onFailure(e.toString());
                        }
                        observers.clear();
                    }

                } else {
                    // Unlike the success path, failures are reported on the downloader's callback
                    // thread, not posted to the UI thread.
                    for (DownloadListener listener : observers) {
                        listener.onFailure("下载失败，请稍后重试");
                    }
                    observers.clear();
                }

            }

        };
        // Hands the request to the shared downloader, which performs it and invokes
        // requestComplete.
        CommonDownloader.getInsatnce().setDownloadRequest(downloadRequest);
    }

    /**
     * The listener is registered before the download starts so the completion callback finds it.
     * Passing false suppresses the toast.
     */
    public static void saveImageForResult(BaseActivity activity, String url, DownloadListener listener) {
        // A null listener is simply not registered; the image is still saved.
        if (listener != null) {
            observers.add(listener);
        }
        saveNetImage(activity, url, false);
    }

    /**
     * Same as the BaseActivity overload above.
     */
    public static void saveImageForResult(AppCompatActivity activity, String url, DownloadListener listener) {
        if (listener != null) {
            observers.add(listener);
        }
        saveNetImage(activity, url, false);
    }

    /**
     * Returns an empty string if the context is unavailable, because the exception is caught and
     * only logged.
     */
    private String getAuthorities() {
        String authorities = "";
        try {
            authorities = getContext().getApplicationInfo().packageName + PROVIDER;
        } catch (Exception e) {
            Logs.e(e.toString());
        }
        return authorities;
    }


}
