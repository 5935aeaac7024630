/*
 * Shows one photo verification task for a shop, lets the user upload photos against it, and
 * submits them. The presenter loads the task and calls displayContent, which fills the header text
 * and decides from the shop task status whether editing is allowed. combineData then builds two
 * linked structures: list, with one PhotosDetail per task item whose first URL is the sample
 * photo, and photoDetailList, the flat rows the grid adapter shows (a header row, the sample cell,
 * uploaded cells and an optional add cell per item). indexMaxArr holds how many more photos each
 * item can take, and deletePic, handlePickedImage and submit all read or keep these three in step.
 * Adding a photo runs addPic, the source dialog, a permission check, the picker result in
 * onActivityResult and an OSS upload, whose URL is inserted in front of the add cell; submit sends
 * every non-sample URL with the memo to the presenter.
 */
package com.yt.mall.my.photochargeoff;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.agent.PluginAgent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StateLayout;
import com.yt.kit_oss.upload.file.OssCallback;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.photochargeoff.adapter.PhotoShowAdapter;
import com.yt.mall.my.photochargeoff.model.BrandTask;
import com.yt.mall.my.photochargeoff.model.BrandTaskInfo;
import com.yt.mall.my.photochargeoff.model.BrandTaskLogDetail;
import com.yt.mall.my.photochargeoff.model.BrandTaskVO;
import com.yt.mall.my.photochargeoff.model.PhotoDetail;
import com.yt.mall.my.photochargeoff.model.PhotosDetail;
import com.yt.mall.my.photochargeoff.model.ShopTaskInfo;
import com.yt.mall.my.photochargeoff.model.TaskInfo;
import com.yt.mall.my.photochargeoff.model.UpdateBrandTaskInfo;
import com.yt.mall.my.photochargeoff.model.UpdatePhotoInfo;
import com.yt.mall.oss.MallOssService;
import com.yt.statistics.YtStatService;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.DensityUtil;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.DisplayUtil;
import com.yt.utils.RegExpUtils;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.dialog.SelectePhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 核销详情
 */
@AutoTracePage(eventId = "6.1.12.0.0", title = "照片核销任务详情页面")
public class ChargeOffDetailFragment extends BaseFragment implements PhotoChargeOffDetailContract.View,
        View.OnClickListener {

    private static final int RC_CAMERA_PERMS = 10010;
    private static final int RC_PICK_PERMS = 10011;

    private String title;
    private PhotoChargeOffDetailContract.Presenter presenter;
    private long brandTaskId;
    private StateLayout stateLayout;
    private long brandTaskShopId;

    TextView tvTitle;
    TextView tvTime;
    TextView tvDesc;
    TextView tvAward;
    EditText etMemo;
    LinearLayout llLogContainer;
    ScrollView svContainer;
    XRecyclerView mRecyclerView;
    LinearLayout llButtonContainer;
    TextView tvUploadTitle;
    TextView tvUploadHint;


    private PhotoShowAdapter photoShowAdapter;
    /**
     * True only when the shop task status is 1 or 3. It enables the memo, shows the button bar and
     * makes combineData and the adapter offer upload cells.
     */
    private boolean buttonVisible;
    private SparseIntArray map;
    /**
     * Flat row list handed to the adapter. Positions from adapter callbacks index into it, so each
     * insert or removal here is followed by notifyDataSetChanged.
     */
    private List<PhotoDetail> photoDetailList;
    /**
     * Used as the span size of full-width rows. In the 4-column grid, a value of 4 makes a header
     * row fill a whole line.
     */
    private final int TYPE_LIST = 4;
    /**
     * View type of a single grid cell (sample, uploaded photo or add button), which occupies one
     * of the four columns.
     */
    private final int TYPE_GRID = 1;
    /**
     * One entry per task item, in parsed order. Code looks entries up as list.get(index - 1), so
     * it relies on item indexes starting at 1 and following this order. Element 0 of each
     * photoUrls list is the sample URL; the rest are uploads.
     */
    private ArrayList<PhotosDetail> list;
    private ShopTaskInfo shopTaskInfo;
    /**
     * Remaining upload slots per task item index. A value of 0 means the item is full and has no
     * add cell in photoDetailList.
     */
    private SparseIntArray indexMaxArr = new SparseIntArray();
    /**
     * Adapter position of the add cell the user tapped. handlePickedImage reads it when the upload
     * finishes, so the rows must not move in between.
     */
    private int addPosition;
    /**
     * Domain handed to the adapter with the rows. It is set from the task in displayContent before
     * combineData runs.
     */
    private String bucketDomain;


    /**
     * Packs the title and shop task id into the arguments bundle that initData reads back. Without
     * arguments the id stays 0.
     */
    public static ChargeOffDetailFragment getInstance(String title, long brandTaskShopId) {
        ChargeOffDetailFragment chargeOffDetailFragment = new ChargeOffDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putLong("brandTaskShopId", brandTaskShopId);
        chargeOffDetailFragment.setArguments(bundle);
        return chargeOffDetailFragment;
    }

    /**
     * Binds the views and wires cancel and confirm to onClick. It also creates the adapter before
     * initListener and initData use it.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvTime = view.findViewById(R.id.tv_time);
        tvDesc = view.findViewById(R.id.tv_desc);
        tvAward = view.findViewById(R.id.tv_award);
        etMemo = view.findViewById(R.id.et_memo);
        llLogContainer = view.findViewById(R.id.ll_log_container);
        svContainer = view.findViewById(R.id.sv_container);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        llButtonContainer = view.findViewById(R.id.ll_button_container);
        tvUploadTitle = view.findViewById(R.id.tv__upload_title);
        tvUploadHint = view.findViewById(R.id.tv_upload_hint);
        stateLayout = getStateLayout();
        photoShowAdapter = new PhotoShowAdapter();
        // The span covers characters 0 to 1, so only the leading asterisk is drawn in red in front
        // of the upload title.
        SpannableStringBuilder builder = new SpannableStringBuilder("*");
        builder.append(getString(R.string.common_upload_pic));
        builder.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.red_main)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvUploadTitle.setText(builder);
        String s = "(" + getString(R.string.photo_detail_pic_hint) + ")";
        tvUploadHint.setText(s);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
    }


    /**
     * Registers the adapter callbacks for deleting, adding and previewing photos. These callbacks
     * read photoDetailList and list, which combineData creates.
     */
    @Override
    public void initListener() {
        photoShowAdapter.setOnItemClickListener(new PhotoShowAdapter.OnItemClickListener() {
            @Override
            public void deletePic(int position) {
                // The tapped row carries its task item index, which links it to its entry in list
                // and its counter in indexMaxArr.
                PhotoDetail o = photoDetailList.get(position);
                int index = o.getIndex();
                String url = o.getUrl();
                // Every URL equal to the deleted one is removed from the item's URL list, so
                // duplicates of the same upload all go.
                List<String> photoUrls = list.get(index - 1).getPhotoUrls();
                if (url != null && photoUrls != null) {
                    Iterator<String> iterator = photoUrls.iterator();
                    while (iterator.hasNext()) {
                        if (url.equals(iterator.next())) {
                            iterator.remove();
                        }
                    }
                }

                // Deleting frees one slot. remainCount is the value before the increment, so 0
                // means the item was full and had no add cell.
                int remainCount = indexMaxArr.get(index);
                indexMaxArr.put(index, remainCount + 1);
                int indexPosition = -1;
                // The loop keeps the last row whose index matches, which is the end of this item's
                // group; the header row shares the index.
                for (int i = 0; i < photoDetailList.size(); i++) {
                    PhotoDetail photoDetail = photoDetailList.get(i);
                    if (photoDetail.getIndex() == index) {
                        indexPosition = i;
                    }
                }
                // Only a full item gets a new add cell, placed after the group's last row. That is
                // after the deleted row, so removing position next still hits the right row.
                // Example with num 2: rows header, sample, A, B; deleting A at 2 inserts add at 4,
                // then removing 2 leaves header, sample, B, add.
                if (remainCount <= 0) {
                    PhotoDetail detail = new PhotoDetail();
                    detail.setSample(false);
                    detail.setType(TYPE_GRID);
                    detail.setIndex(index);
                    detail.setDrawable(ResourceUtil.getDrawable(R.drawable.shop_add_bg));
                    detail.setVisible(true);
                    photoDetailList.add(indexPosition + 1, detail);
                }
                photoDetailList.remove(position);
                photoShowAdapter.notifyDataSetChanged();

                YtStatService.onEvent(mActivity, "686023");
            }

            @Override
            public void addPic(int position) {
                // Stored for handlePickedImage, which inserts the uploaded photo at this position.
                addPosition = position;
                photoPick();
                YtStatService.onEvent(mActivity, "686024");
            }

            @Override
            public void checkPic(ImageView ivPic, String url) {
                // Builds the preview route from the thumbnail's measured size as width-height and
                // its on-screen rectangle from Rect.flattenToString. The same URL is passed as
                // both the big and the small image.
                String s = String.valueOf(ivPic.getMeasuredWidth());
                String s1 = String.valueOf(ivPic.getMeasuredHeight());
                Rect rect = new Rect();
                ivPic.getGlobalVisibleRect(rect);
                String s2 = rect.flattenToString();
                Dispatcher.instance.dispatch(mActivity, Uri.parse("hipacapp://mall/pictureView?bigUrls=" + url + "&smallUrls=" + url + "&sizes=" + s + "-" + s1 + "&flattens=" + s2));
            }
        });
    }

    /**
     * Reads the arguments and starts the presenter, which later calls displayContent or
     * showNoNetwork, then sets up the grid.
     */
    @Override
    public void initData() {
        if (getArguments() != null) {
            title = getArguments().getString("title");
            brandTaskShopId = getArguments().getLong("brandTaskShopId");
            updateToolbar();
        }
        // Created after brandTaskShopId is read, so the presenter receives the id from the
        // arguments.
        presenter = new PhotoChargeOffDetailPresenter(this, brandTaskShopId);
        presenter.start();

        // Refresh, load-more and nested scrolling are all turned off, so the grid scrolls with the
        // surrounding ScrollView.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mRecyclerView.setGridLayoutSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup asks the adapter about position minus one. Grid cells take one of the
                // 4 columns; any other type takes TYPE_LIST, i.e. all 4.
                if (photoShowAdapter.getItemViewType(position - 1) == TYPE_GRID) {
                    return 1;
                } else {
                    return TYPE_LIST;
                }
            }
        });

        mRecyclerView.setAdapter(photoShowAdapter);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_fragment_photo_verify_detail;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mDisMissTopbarBottomLine = false;
        return customUiConfig;
    }

    /**
     * Supplies the toolbar title from the title field, which initData reads from the arguments.
     */
    @Override
    public CustomUiUpdateParam buildUpdateParam() {
        CustomUiUpdateParam customUIUpdateParam = new CustomUiUpdateParam.Builder()
                .addParam(new CustomUiUpdateParam.Title(title))
                .build();
        return customUIUpdateParam;
    }

    /**
     * Fills the page from the loaded task. buttonVisible, shopTaskInfo and bucketDomain are all
     * set before combineData, which reads them.
     */
    @Override
    public void displayContent(BrandTask brandTask) {
        stateLayout.changeState(StateLayout.State.INIT);
        brandTaskId = brandTask.getId();
        BrandTaskVO brandTaskVO = brandTask.getBrandTaskVO();
        int shopTaskStatus = brandTask.getShopTaskStatus();
        // Status 1 or 3 makes the page editable: the buttons are shown and 60dp of bottom padding
        // is reserved in the scroll view while the bar is visible.
        if (shopTaskStatus == 1 || shopTaskStatus == 3) {
            buttonVisible = true;
            llButtonContainer.setVisibility(View.VISIBLE);
            svContainer.setPadding(0, 0, 0, DensityUtil.dp2px(mActivity, 60));
        } else {
            buttonVisible = false;
            llButtonContainer.setVisibility(View.GONE);
            svContainer.setPadding(0, 0, 0, 0);
        }
        etMemo.setEnabled(buttonVisible);
        tvTitle.setText(brandTaskVO.getName());
        tvTime.setText(brandTaskVO.getTimeSection());
        tvDesc.setText(brandTaskVO.getDescription());
        tvAward.setText(brandTaskVO.getAward());

        // shopTaskInfo is the shop's saved submission as JSON. It supplies the memo here and the
        // uploaded photos in combineData; an empty memo is shown as a single space.
        if (!TextUtils.isEmpty(brandTask.getShopTaskInfo())) {
            shopTaskInfo = new Gson().fromJson(brandTask.getShopTaskInfo(), ShopTaskInfo.class);
            if (!TextUtils.isEmpty(shopTaskInfo.getMemo())) {
                etMemo.setText(shopTaskInfo.getMemo());
            } else {
                etMemo.setText(" ");
            }
        } else {
            // 非上传页面
            if (!buttonVisible) {
                etMemo.setText(" ");
            }
        }
        bucketDomain = brandTask.getBucketDomain();
        combineData(brandTaskVO);
        chargeOffRecord(brandTask);
    }

    /**
     * Parses the task items JSON and rebuilds list and photoDetailList. When taskInfo is empty,
     * nothing is built and the adapter is given no data.
     */
    private void combineData(BrandTaskVO brandTaskVO) {
        String taskInfo = brandTaskVO.getTaskInfo();
        if (!TextUtils.isEmpty(taskInfo)) {
            List<TaskInfo> taskInfoList = new Gson().fromJson(taskInfo, new TypeToken<List<TaskInfo>>() {
            }.getType());
            list = new ArrayList<>();
            photoDetailList = new LinkedList<>();
            if (taskInfoList != null) {
                for (int i = 0; i < taskInfoList.size(); i++) {
                    TaskInfo taskInfo1 = taskInfoList.get(i);
                    PhotosDetail photosDetail = new PhotosDetail();
                    photosDetail.setIndex(taskInfo1.getIndex());
                    photosDetail.setNum(taskInfo1.getNum());
                    photosDetail.setName(taskInfo1.getName());
                    ArrayList<String> photoUrls = new ArrayList<>();
                    // Element 0 of each item's URL list is the sample photo. The counters below
                    // and submit rely on that.
                    photoUrls.add(taskInfo1.getPhotoUrl());


                    // Rows per item go in this order: header (type 0), sample cell, each saved
                    // photo for this index, then the add cell when editable and not full.
                    PhotoDetail photoDetail = new PhotoDetail();
                    photoDetail.setName(taskInfo1.getName());
                    photoDetail.setType(0);
                    photoDetail.setIndex(taskInfo1.getIndex());
                    photoDetail.setVisible(true);
                    photoDetailList.add(photoDetail);

                    PhotoDetail photoDetail2 = new PhotoDetail();
                    photoDetail2.setUrl(taskInfo1.getPhotoUrl());
                    photoDetail2.setType(TYPE_GRID);
                    photoDetail2.setSample(true);
                    photoDetail2.setIndex(taskInfo1.getIndex());
                    photoDetail2.setVisible(true);
                    photoDetailList.add(photoDetail2);
                    // Saved photos are matched to items by index, so a saved photo whose index
                    // matches no item is not shown.
                    if (shopTaskInfo != null) {
                        List<ShopTaskInfo.PhotosBean> photos = shopTaskInfo.getPhotos();
                        for (int j = 0; j < photos.size(); j++) {
                            ShopTaskInfo.PhotosBean photosBean = photos.get(j);
                            if (photosBean.getIndex() == taskInfo1.getIndex()) {
                                photoUrls.add(photosBean.getPhotoUrl());

                                PhotoDetail photoDetail1 = new PhotoDetail();
                                photoDetail1.setUrl(photosBean.getPhotoUrl());
                                photoDetail1.setType(TYPE_GRID);
                                photoDetail1.setSample(false);
                                photoDetail1.setIndex(taskInfo1.getIndex());
                                photoDetail1.setVisible(true);
                                photoDetailList.add(photoDetail1);
                            }
                        }
                    }
                    photosDetail.setPhotoUrls(photoUrls);


                    if (buttonVisible) {
                        // The URL list includes the sample, so size < num + 1 means fewer than num
                        // photos are uploaded. Example: num 3 with one saved photo gives size 2,
                        // so an add cell is appended.
                        if (photosDetail.getPhotoUrls().size() < taskInfo1.getNum() + 1) {
                            PhotoDetail photoDetail1 = new PhotoDetail();
                            photoDetail1.setSample(false);
                            photoDetail1.setType(TYPE_GRID);
                            photoDetail1.setIndex(taskInfo1.getIndex());
                            photoDetail1.setDrawable(ResourceUtil.getDrawable(R.drawable.shop_add_bg));
                            photoDetail1.setVisible(true);
                            photoDetailList.add(photoDetail1);
                            int index = photoDetailList.indexOf(photoDetail1);
                            map = new SparseIntArray();
                            // 记录add的位置
                            map.put(taskInfo1.getIndex(), index);

                        }

                    }

                    list.add(photosDetail);
                }
            }
            for (int i = 0; i < list.size(); i++) {
                PhotosDetail photosDetail = list.get(i);
                int size = photosDetail.getPhotoUrls().size();
                // Remaining slots are num minus uploaded, where uploaded is size - 1; num 3 with
                // size 2 gives 2. Values below zero, from more saved photos than num, are clamped
                // to 0.
                int remainTotalCount = photosDetail.getNum() - size + 1;
                if (remainTotalCount < 0) {
                    remainTotalCount = 0;
                }
                indexMaxArr.put(photosDetail.getIndex(), remainTotalCount);
                Logs.e("arr", indexMaxArr.toString());
            }


            photoShowAdapter.setData(photoDetailList, bucketDomain, buttonVisible);
            photoShowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(PhotoChargeOffDetailContract.Presenter presenter) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * Closes the page through the activity's back handling and does nothing when the fragment has
     * no activity.
     */
    @Override
    public void finish() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Appends one inflated row per record to llLogContainer. The first record gets a green dot and
     * text; the rest get a 13dp gray dot and gray text. The container is hidden when there are no
     * records.
     */
    private void chargeOffRecord(BrandTask brandTask) {
        List<BrandTaskLogDetail> brandTaskLogDetails = brandTask.getBrandTaskShopRecordVOList();
        if (brandTaskLogDetails == null || brandTaskLogDetails.size() == 0) {
            llLogContainer.setVisibility(View.GONE);
            return;
        }
        llLogContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < brandTaskLogDetails.size(); i++) {
            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.profile_item_photo_verify_log, null);
            View view = inflate.findViewById(R.id.view);
            TextView tvTitle = inflate.findViewById(R.id.tv_log_title);
            TextView tvDesc = inflate.findViewById(R.id.tv_log_desc);
            TextView tvLogTime = inflate.findViewById(R.id.tv_log_time);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.profile_shape_green_pot);
                tvTitle.setTextColor(ResourceUtil.getColor(R.color.green_80d089));
                tvDesc.setTextColor(ResourceUtil.getColor(R.color.green_80d089));
                tvLogTime.setTextColor(ResourceUtil.getColor(R.color.green_80d089));
            } else {
                view.setBackgroundResource(R.drawable.shape_gray_pot);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = DisplayUtil.dip2px(13);
                layoutParams.height = DisplayUtil.dip2px(13);
                view.setLayoutParams(layoutParams);
                tvTitle.setTextColor(ResourceUtil.getColor(R.color.gray_main));
                tvDesc.setTextColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
                tvLogTime.setTextColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
            }
            BrandTaskLogDetail brandTaskLogDetail = brandTaskLogDetails.get(i);
            String operateTypeStr = brandTaskLogDetail.getOperateTypeStr();
            int operateType = brandTaskLogDetail.getOperateType();

            String tone = "审核说明: ";
            // Operate types 1 and 4 label the memo as a remark and other types as a review note. A
            // missing memo becomes an empty string, so the placeholder is filled either way.
            if (operateType == 1 || operateType == 4) {
                tone = "备注: ";
            }
            String s1 = "";
            if (!TextUtils.isEmpty(brandTaskLogDetail.getMemo())) {
                s1 = brandTaskLogDetail.getMemo();
            }
            String string = ResourceUtil.getString(R.string.common_string_placeholder, tone,s1);
            String operateTimeStr = brandTaskLogDetail.getOperateTimeStr();
            tvTitle.setText(operateTypeStr);
            tvDesc.setText(string);
            tvLogTime.setText(operateTimeStr);
            llLogContainer.addView(inflate);
        }
    }


    @Override
    public void showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    /**
     * Leaves the page and records the cancel event.
     */
    public void cancel() {
        mActivity.onBackPressed();
        YtStatService.onEvent(mActivity, "686021");
    }

    /**
     * Reloads the task through the presenter, as after showNoNetwork.
     */
    @Override
    public void onRetry() {
        presenter.start();
    }

    /**
     * Collects the memo and uploaded URLs and hands the JSON form to the presenter. Nothing is
     * sent if any item still has only its sample.
     */
    public void submit() {
        String desc = etMemo.getText().toString();
        // Emoji are filtered from the memo before it goes into the JSON.
        desc = RegExpUtils.filterEmoji(desc);

        ArrayList<UpdatePhotoInfo> photoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PhotosDetail photosDetail = list.get(i);
            List<String> photoUrls = photosDetail.getPhotoUrls();
            // A list of size 1 holds only the sample URL, so that item has no upload. The toast
            // names the item, and the method returns before anything is sent.
            if (photoUrls.size() == 1) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.photo_charge_off_upload_check_hint, photosDetail.getName()));
                return;
            }

            // Starts at 1 to skip the sample URL at element 0.
            for (int j = 1; j < photoUrls.size(); j++) {
                UpdatePhotoInfo photoInfo = new UpdatePhotoInfo();
                photoInfo.setIndex(photosDetail.getIndex());
                photoInfo.setPhotoUrl(photoUrls.get(j));
                photoList.add(photoInfo);
            }
        }

        BrandTaskInfo brandTaskInfo = new BrandTaskInfo();
        brandTaskInfo.setMemo(desc);
        brandTaskInfo.setPhotos(photoList);
        Gson gson = new Gson();
        // The photo list and memo are serialized first, then embedded as a string field in the
        // outer form, so taskInfo is JSON inside JSON.
        String taskInfo = gson.toJson(brandTaskInfo);

        UpdateBrandTaskInfo updateBrandTaskInfo = new UpdateBrandTaskInfo();
        // The shop task id field is set from brandTaskId, the id taken from the loaded BrandTask
        // in displayContent.
        updateBrandTaskInfo.setBrandTaskShopId(brandTaskId);
        updateBrandTaskInfo.setTaskInfo(taskInfo);

        String form = gson.toJson(updateBrandTaskInfo);
        Logs.e("form", form);
        presenter.submit(form);
        YtStatService.onEvent(mActivity, "686022");

    }

    /**
     * Hands the activity result to EasyImage, which calls back with the picked or captured files.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, mActivity, new DefaultCallback() {

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Either OSS callback in handlePickedImage hides this loading indicator. Only the
                // first picked file is uploaded.
                showLoading(true);
                String imageFilePath = imageFiles.get(0).getAbsolutePath();
                handlePickedImage(imageFilePath);
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

            }
        });
    }

    /**
     * Uploads the file to OSS under a new name from MallOssService. When done, it inserts the
     * returned URL into the rows, list and counters.
     */
    private void handlePickedImage(String imageFilePath) {
        MallOssService.getInstance().putObject(MallOssService.getInstance().getMallImageName(), imageFilePath, new OssCallback() {
            @Override
            public void onError(String errorMsg) {
                mActivity.runOnUiThread(() -> {
                    hideLoading();
                    ToastUtils.showShortToast(errorMsg);
                });
            }

            @Override
            public void onFinish(List<String> ossPicUrls) {
                // The list updates, hideLoading and the adapter refresh are posted to the main
                // thread, whatever thread delivers this callback.
                mActivity.runOnUiThread(() -> {
                    // Only the first returned URL is used.
                    String picUrl = ossPicUrls.get(0);
                    PhotoDetail photoDetail = new PhotoDetail();
                    photoDetail.setUrl(picUrl);
                    photoDetail.setType(TYPE_GRID);
                    photoDetail.setSample(false);
                    // The row at addPosition is the tapped add cell, and its index tells which
                    // item the photo belongs to.
                    int index = photoDetailList.get(addPosition).getIndex();

                    int remainCount = indexMaxArr.get(index);

                    // Inserting at addPosition puts the photo in front of the add cell, which
                    // moves to addPosition + 1.
                    photoDetailList.add(addPosition, photoDetail);
                    indexMaxArr.put(index, remainCount - 1);
                    photoDetail.setIndex(index);
                    // The URL is appended to the item's list so submit includes it.
                    List<String> photoUrls = list.get(index - 1).getPhotoUrls();
                    photoUrls.add(picUrl);

                    // When the last free slot is used, the add cell is removed. Example with num 2
                    // and no uploads: the first upload leaves 1 slot and the add cell; the second
                    // brings it to 0 and drops the cell at addPosition + 1.
                    if (remainCount - 1 == 0) {
                        photoDetailList.remove(addPosition + 1);
                    }
                    hideLoading();
                    photoShowAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }


    /**
     * Lets the user choose camera or gallery. Both paths check permissions before opening
     * EasyImage.
     */
    private void photoPick() {
        SelectePhotoDialog selectePhotoDialog = new SelectePhotoDialog(mActivity);
        selectePhotoDialog.setOnSelectPhotoListener(new SelectePhotoDialog.SelectPhotoListener() {
            @Override
            public void takePhoto() {
                capture();
            }

            @Override
            public void pickedPhoto() {
                pickPhoto();
            }
        });
        selectePhotoDialog.show();
    }

    /**
     * 调用照相机
     *
     */
    @AfterPermissionGranted(RC_CAMERA_PERMS)
    public void capture() {
        // Camera and both storage permissions are needed. Without them they are requested, and
        // once granted EasyPermissions calls capture again through the annotation.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            // The type value passed here (0 for camera, 1 for gallery) comes back as the type
            // argument of the EasyImage callbacks.
            EasyImage.openCamera(this, 0);
        } else {
            EasyPermissions.requestPermissions(this, ResourceUtil.getString(R.string.request_camera_and_storage_permission), RC_CAMERA_PERMS, perms);
        }
    }

    /**
     * 从相册选择照片
     *
     */
    @AfterPermissionGranted(RC_PICK_PERMS)
    private void pickPhoto() {
        // Requests the same three permissions as capture, but under RC_PICK_PERMS, so a grant
        // reruns pickPhoto instead.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            EasyImage.openGallery(this, 1);
        } else {
            EasyPermissions.requestPermissions(this, ResourceUtil.getString(R.string.request_camera_and_storage_permission), RC_PICK_PERMS, perms);
        }
    }


    /**
     * Forwards the click to PluginAgent, then routes the cancel and confirm buttons bound in
     * initView.
     */
    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        if (v.getId() == R.id.tv_cancel) {
            cancel();
        } else if (v.getId() == R.id.tv_confirm) {
            submit();
        }
    }
}
