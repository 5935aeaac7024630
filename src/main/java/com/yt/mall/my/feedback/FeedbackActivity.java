/*
 * Builds the feedback form, where the user picks one feedback type tag, enters text, optionally
 * attaches up to four local images, and submits. Type tags arrive from the presenter through
 * showFeedbackTypeList. Picked images are held by FeedbackRecyAdapter, which adds them through
 * updateDatas and returns their paths through getRealPathList. On submit, any images are first
 * uploaded to OSS, and the returned URLs go with the text, type code and item id to the
 * presenter's saveFeedback; with no images, saveFeedback is called directly. A non-empty item id
 * extra switches the titles to product-detail error wording, and saveFeedbackResult closes the
 * screen.
 */
package com.yt.mall.my.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.view.EasyShape;
import com.yt.kit_oss.upload.file.OssCallback;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.mall.common.fragment.PhotoPickException;
import com.yt.mall.my.R;
import com.yt.mall.my.feedback.contract.FeedbackContract;
import com.yt.mall.my.feedback.contract.FeedbackPresenter;
import com.yt.mall.my.feedback.modle.FeedbackItemVO;
import com.yt.mall.my.feedback.modle.FeedbackTypeVO;
import com.yt.mall.oss.MallOssService;
import com.yt.util.DensityUtil;
import com.yt.util.ToastUtils;
import com.yt.utils.JsonUtil;
import com.yt.utils.ResourceUtil;
import com.yt.utils.XToastTool;
import com.yt.widgets.flowlayout.FlowLayout;
import com.yt.widgets.flowlayout.TagAdapter;
import com.yt.widgets.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseToolBarActivity implements FeedbackContract.View {
    /**
     * Intent extra key, written by startActivity and read back by getItemId.
     */
    private static final String KEY_ITEM_ID = "itemId";
    /**
     * Grid capacity, passed to the adapter and used by onUpload to size the picker. For example,
     * with 3 images attached the picker allows 4 - 3 = 1 more.
     */
    private static final int DEF_IMG_MAX_NUM = 4;
    private FeedbackContract.Presenter mPresenter;
    private EditText etFeedback;
    private FeedbackRecyAdapter mAdapter;
    private TextView tvHintWords;//提示字符
    private List<String> tags = Arrays.asList("商品价格",
            "物流配送",
            "优惠活动",
            "客户服务",
            "功能异常",
            "产品建议",
            "其他问题");
    private TagFlowLayout flowFeedbackType;
    private JsonArray pictureList; //选中图片的本地路径集合
    private TextView tvCommit;
    /**
     * Set by the tag listener and read by the text watcher, which enables submit only when a tag
     * is chosen and the text is non-blank.
     */
    private boolean selectTag;//是否选择了某个标签
    /**
     * Code of the selected type, taken from FeedbackTypeVO.code. The value -1 means nothing is
     * selected and makes the submit click stop with a prompt.
     */
    private int feedbackType = -1;


    /**
     * itemId may be null or empty, which selects the general feedback titles; a non-empty id
     * selects the product-detail wording. params travels under the "url_handler_extra" key.
     */
    public static void startActivity(Context context, HashMap<String, Object> params, String itemId) {
        Intent starter = new Intent(context, FeedbackActivity.class);
        starter.putExtra("url_handler_extra", params);
        starter.putExtra(KEY_ITEM_ID, itemId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context; without it startActivity throws.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_feedback;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        String itemId = this.getItemId();
        CustomUiConfig config = new CustomUiConfig();
        // Same test as in initView: a null or empty item id means general feedback, so the toolbar
        // title and the section title always agree.
        boolean hasItemId = !TextUtils.isEmpty(itemId);
        config.mTopbarMiddleAreaName = hasItemId ? "商详信息纠错反馈" : "意见反馈";
        config.mDisMissTopbarBottomLine = true;
        return config;
    }

    @Override
    public void initView() {
        LinearLayout llTypeContainer = findViewById(R.id.ll_type_container);
        RelativeLayout rlFeedbackContainer = findViewById(R.id.rl_feedback_container);
        RelativeLayout rlUploadContainer = findViewById(R.id.rl_upload_container);
        flowFeedbackType = findViewById(R.id.flow_feedback_type);
        etFeedback = findViewById(R.id.et_feedback);
        tvHintWords = findViewById(R.id.tv_hint_words);
        RecyclerView recyclerView = findViewById(R.id.recy_images);
        tvCommit = findViewById(R.id.tv_commit);
        TextView tvFeedbackType = findViewById(R.id.tv_feedback_type);
        TextView tvFeedbackDesc = findViewById(R.id.tv_feedback_desc);
        String hasItemId = getItemId();

        // With an item id the title is the literal product-detail string, whose first character is
        // the "*" marker coloured below. Otherwise the string resource is used.
        String titleType = TextUtils.isEmpty(hasItemId) ?
                getString(R.string.profile_feedback_type)
                :
                "*商品详情错误类型";
        SpannableString typeSpan = new SpannableString(titleType);
        int typeColor = ContextCompat.getColor(this, R.color.red_fa3246);
        ForegroundColorSpan typeForeSpan = new ForegroundColorSpan(typeColor);
        // Colours only the range 0 to 1, the first character, red. The title must therefore be at
        // least one character long, or setSpan throws.
        typeSpan.setSpan(typeForeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvFeedbackType.setText(typeSpan);

        String titleDesc = getString(R.string.profile_feedback_content);
        SpannableString descSpan = new SpannableString(titleDesc);
        int descColor = ContextCompat.getColor(this, R.color.red_fa3246);
        ForegroundColorSpan descForeSpan = new ForegroundColorSpan(descColor);
        descSpan.setSpan(descForeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvFeedbackDesc.setText(descSpan);

        // The three section containers get the same white rectangle with 5dp corners and a 1px
        // white stroke.
        EasyShape ll_position = new EasyShape(llTypeContainer);
        ll_position.buildRectangle(DensityUtil.dp2px(this, 5), 1,
                ResourceUtil.getColor(R.color.pure_white),
                ResourceUtil.getColor(R.color.pure_white));

        EasyShape rl_feedback_container = new EasyShape(rlFeedbackContainer);
        rl_feedback_container.buildRectangle(DensityUtil.dp2px(this, 5), 1,
                ResourceUtil.getColor(R.color.pure_white),
                ResourceUtil.getColor(R.color.pure_white));

        EasyShape ll_upload_container = new EasyShape(rlUploadContainer);
        ll_upload_container.buildRectangle(DensityUtil.dp2px(this, 5), 1,
                ResourceUtil.getColor(R.color.pure_white),
                ResourceUtil.getColor(R.color.pure_white));

        GradientDrawable enableBtnDrawable = new GradientDrawable();
        enableBtnDrawable.setShape(GradientDrawable.RECTANGLE);
        enableBtnDrawable.setStroke(1, ResourceUtil.getColor(R.color.red_fa3246));
        enableBtnDrawable.setCornerRadius(DensityUtil.dp2px(this, 19));
        enableBtnDrawable.setColor(ResourceUtil.getColor(R.color.red_fa3246));

        GradientDrawable disableBtnDrawable = new GradientDrawable();
        disableBtnDrawable.setShape(GradientDrawable.RECTANGLE);
        disableBtnDrawable.setStroke(1, ResourceUtil.getColor(R.color.gray_c7c7c7));
        disableBtnDrawable.setCornerRadius(DensityUtil.dp2px(this, 19));
        disableBtnDrawable.setColor(ResourceUtil.getColor(R.color.gray_c7c7c7));
        // The enabled state draws the red 19dp-radius pill and the disabled state the grey one.
        // The negated state_enabled entry matches only when the view is disabled, so the two
        // entries never overlap.
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_enabled}, enableBtnDrawable);
        listDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableBtnDrawable);
        tvCommit.setBackground(listDrawable);
        // Starts disabled; the tag listener and the text watcher recompute the enabled state on
        // each change.
        tvCommit.setEnabled(false);

        // Three image cells per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        // One decoration per orientation, both using the same divider drawable, so lines appear
        // between columns as well as between rows.
        DividerItemDecoration horizontalDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        DividerItemDecoration verticalDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        //RecyclerView 可以添加一个divider分割线
        //先得到 divider为一个shape文件，然后设置给 divider
        Drawable horizontalDivider = ResourceUtil.getDrawable(R.drawable.profile_shape_recy_grid_divider);
        Drawable verticalDivider = ResourceUtil.getDrawable(R.drawable.profile_shape_recy_grid_divider);
        horizontalDecoration.setDrawable(horizontalDivider);
        verticalDecoration.setDrawable(verticalDivider);
        recyclerView.addItemDecoration(horizontalDecoration);
        recyclerView.addItemDecoration(verticalDecoration);
        mAdapter = new FeedbackRecyAdapter(this, DEF_IMG_MAX_NUM);
        mAdapter.setOnItemClickListener(new FeedbackRecyAdapter.OnItemClickListener() {
            @Override
            public void onUpload(int position, int arrayLength) {
                // Remaining slots, clamped at zero so a full grid never asks the picker for a
                // negative count. For example, arrayLength 2 gives 4 - 2 = 2.
                int max = Math.max(DEF_IMG_MAX_NUM - arrayLength, 0);
                PermissionCommon.showMultiPickerWithOutUpload(FeedbackActivity.this, max, new PermissionCommon.UploadListener() {
                    @Override
                    public void onPreUpload(List<String> pathList) {

                    }

                    @Override
                    public void onSuccess(List<String> filePathList, List<String> ossUrlList) {
                        // Picked paths are wrapped as non-placeholder items. updateDatas keeps the
                        // images already shown, appends these, and re-adds the upload placeholder
                        // if the total is still below the limit.
                        if (filePathList != null && filePathList.size() > 0) {
                            pictureList = new JsonArray();
                            List<FeedbackItemVO> list = new ArrayList<>();
                            for (int i = 0; i < filePathList.size(); i++) {
                                String path = filePathList.get(i);
                                FeedbackItemVO item = new FeedbackItemVO(false, path);
                                list.add(item);
                                pictureList.add(path);
                            }
                            mAdapter.updateDatas(list);
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, "");
            }

            @Override
            public void onDelete(int position, FeedbackItemVO itemVO) {

            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        flowFeedbackType.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet, TagFlowLayout flowLayout) {
                // Only the first position in the set is read, so one type per submission. When the
                // set is empty, selectTag and feedbackType are cleared.
                if (selectPosSet != null && selectPosSet.size() > 0) {
                    // This cast holds because showFeedbackTypeList installs a TagAdapter of
                    // FeedbackTypeVO. The selected index is mapped to that item's code.
                    TagAdapter<FeedbackTypeVO> ttfAdp = (TagAdapter<FeedbackTypeVO>) flowLayout.getAdapter();
                    Iterator<Integer> iterator = selectPosSet.iterator();
                    Integer next = iterator.next();
                    FeedbackTypeVO item = ttfAdp.getItem(next);
                    feedbackType = item.code;
                    selectTag = true;
                } else {
                    feedbackType = -1;
                    selectTag = false;
                }
                String trim = etFeedback.getText().toString().trim();
                // Recomputes the button state on every selection change, including deselection,
                // from the trimmed text only.
                tvCommit.setEnabled(!TextUtils.isEmpty(trim));
            }
        });
//监听反馈内容
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so "  ab " shows "2/500". Leading and
                // trailing spaces are not counted.
                int length = s.toString().trim().length();
                if (tvHintWords != null) {
                    tvHintWords.setText(String.format(Locale.getDefault(),
                            "%d/500",
                            length));
                }

                String trim = etFeedback.getText().toString().trim();
                // Both conditions must hold: non-blank text and a tag chosen.
                tvCommit.setEnabled(!TextUtils.isEmpty(trim) && selectTag);
            }
        });

        etFeedback.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the scrolling parent from intercepting this gesture, so long text can
                // scroll inside the EditText. Returning false still lets the EditText handle the
                // event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                final String feedContent = etFeedback.getText().toString().trim();
                // Type is validated before content. Each failed check shows a toast and returns
                // before any loading or upload starts.
                if (feedbackType == -1) {
                    ToastUtils.showShortToast("请选择反馈类型");
                    return;
                }
                if (TextUtils.isEmpty(feedContent)) {
                    ToastUtils.showShortToast("请输入反馈内容");
                    return;
                }

                // Placeholder cells are excluded, so an empty list means no images are attached.
                List<String> realPathList = mAdapter.getRealPathList();
                if (realPathList != null && realPathList.size() > 0) {
                    ToastUtils.showShortToast("正在上传图片请稍后...");
                    showLoading(false);

                    // One generated object name under the "feedback/" prefix is created per local
                    // file. Both lists go to putObjects in matching order: name i pairs with path
                    // i.
                    List<String> fullUrls = new ArrayList<>();
                    for (String str : realPathList) {
                        String fullUrl = MallOssService.getInstance().getMallImageName("feedback/");
                        fullUrls.add(fullUrl);
                    }

                    MallOssService.getInstance().putObjects(fullUrls, realPathList, new OssCallback() {
                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onError(String message) {
                            // On upload failure the loading is hidden and nothing is submitted.
                            // Tapping submit again generates new names and uploads every image
                            // again.
                            hideLoading();
                            ToastUtils.showShortToast(PhotoPickException.getInstance().handleOssError(message));
                        }

                        @Override
                        public void onFinish(List<String> ossUrls) {
                            // Round-trips the URL list through JSON text to get the Gson JsonArray
                            // that saveFeedback takes.
                            String objectToJson = JsonUtil.objectToJson(ossUrls);
                            JsonElement element = new JsonParser().parse(objectToJson);
                            JsonArray asJsonArray = element.getAsJsonArray();
                            mPresenter.saveFeedback(getItemId(), feedContent, feedbackType, asJsonArray);
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                } else {
                    showLoading(false);
                    // Passes null as the image array when nothing is attached.
                    mPresenter.saveFeedback(getItemId(), feedContent, feedbackType, null);

                }


            }
        });

    }

    @Override
    public void initData() {
        // Must run after initView because it uses mAdapter created there. Calling
        // updateDatas(null) on the empty adapter leaves only the upload placeholder.
        mPresenter = new FeedbackPresenter(this);
        mPresenter.getFeedbackTypeList(this.getItemId());
        mAdapter.updateDatas(null);
    }

    private String getItemId() {
        // Returns null when the extra was never put, which every caller treats like an empty id.
        return getIntent().getStringExtra(KEY_ITEM_ID);
    }

    @Override
    public void setPresenter(FeedbackContract.Presenter presenter) {

    }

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
    public void showFeedbackTypeList(List<FeedbackTypeVO> list) {
        // A null or empty list leaves the tag layout without an adapter, so no type can be chosen
        // and submit keeps stopping at the type check.
        if (list != null && list.size() > 0) {
            flowFeedbackType.setAdapter(new TagAdapter<FeedbackTypeVO>(list) {
                @Override
                public View getView(FlowLayout parent, int position, FeedbackTypeVO s) {
                    Context context = FeedbackActivity.this;
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.profile_item_tag_view, flowFeedbackType, false);
                    // Each tag shows the type's desc text; the code is read back only on
                    // selection.
                    tv.setText(s.desc);
                    tv.setBackgroundResource(R.drawable.profile_feedback_tag_bg);
                    return tv;
                }
            });
        }
    }

    @Override
    public void showTips(String content) {
        // Null or empty content leaves the tips view untouched.
        if (TextUtils.isEmpty(content)) return;
        TextView tvTips = findViewById(R.id.tips);
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText(content);
    }

    @Override
    public void saveFeedbackResult(String result) {
        // Shows the result text and finishes the activity, so the same form cannot be submitted
        // twice from this screen.
        XToastTool.showToastWithImg(result);
        finish();
    }
}
