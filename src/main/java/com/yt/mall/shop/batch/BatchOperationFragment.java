/*
 * Batch screen for changing the profit of, or taking off sale, every item that matches a chosen
 * filter: one first-level category, plus optional channels and brands. initData creates the
 * presenter, which fills the category and channel tags, and the toolbar badge shows whether there
 * is new history. Tapping a category resets the brand choice and asks the presenter for that
 * category's brands. The three position lists index into the three data lists, so each data list
 * must only change together with its adapter and a reset of its positions. On-sale runs bottom
 * sheet, then confirm dialog, then batchOnSale, stop-sale runs confirm dialog, then batchStopSale,
 * and both results come back through batchOnSaleStopSaleResultCommon, which clears every selection
 * on success.
 */
package com.yt.mall.shop.batch;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.yt.custom.view.IconTextView;
import com.yt.custom.view.StateLayout;
import com.yt.custom.view.badgeview.Badge;
import com.yt.custom.view.badgeview.QBadgeView;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.base.toolbar.ActionBarController;
import com.yt.mall.shop.R;
import com.yt.mall.shop.batch.entity.ProfitType;
import com.yt.mall.shop.utils.ModifyProfitHelper;
import com.yt.mall.shop.wdgoods.WdGoodsActivity;
import com.yt.mall.shop.wdgoods.model.ElementTO;
import com.yt.mall.shop.widgets.BatchModifyProfitBottomSheet;
import com.yt.statistics.YtStatService;
import com.yt.util.ArrayUtils;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.flowlayout.FlowLayout;
import com.yt.widgets.flowlayout.TagAdapter;
import com.yt.widgets.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BatchOperationFragment extends BaseFragment implements BatchOperationContract.View {
    TextView topNoticeTv;//批量操作的来源提示，点击跳转商品列表
    TagFlowLayout categoryFlow;
    TagFlowLayout channelFlow;
    TagFlowLayout brandFlow;
    TextView stopSaleTv;
    TextView onSaleTv;


    /*标记选中的分类*/
    List<Integer> catePositions = new ArrayList<>();
    /*标记选中的渠道*/
    List<Integer> channelPositions = new ArrayList<>();
    /*标记选中的品牌*/
    List<Integer> brandPositions = new ArrayList<>();

    /*分类数据源*/
    private List<ElementTO> categoryList = new ArrayList<>();
    /*渠道数据源*/
    private List<ElementTO> channelList = new ArrayList<>();
    /*品牌数据源*/
    private List<ElementTO> brandList = new ArrayList<>();

    /*右上角“历史”上的小红点提示*/
    private Badge mBadge;
    /*用于弹窗输入操作*/
    private BatchModifyProfitBottomSheet bottomSheet;
    /**
     * Assigned only in initData through setPresenter; the click listeners and dialog callbacks
     * call it without a null check, so they rely on initData having run first.
     */
    private BatchOperationContract.Presenter mPresenter;

    @Override
    public int setLayoutResId() {
        return R.layout.frag_batch_operation;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Only binds views here; initListener dereferences all of these fields, so binding has to
        // happen before listeners are attached.
        topNoticeTv = view.findViewById(R.id.topNoticeTv);
        categoryFlow = view.findViewById(R.id.categoryFlow);
        channelFlow = view.findViewById(R.id.channelFlow);
        brandFlow = view.findViewById(R.id.brandFlow);
        stopSaleTv = view.findViewById(R.id.stopSaleTv);
        onSaleTv = view.findViewById(R.id.onSaleTv);

    }

    @Override
    public void initListener() {
        //分类单选
        categoryFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Category is single-choice: the list is replaced, not appended, so it holds at
                // most one position, which both button handlers read as get(0).
                catePositions.clear();
                catePositions.add(position);
                // Clearing brand positions together with showBrandFromCategory(null) keeps
                // brandPositions from indexing into the previous category's brand list while the
                // new brands load.
                brandPositions.clear();
                // The sale buttons become usable once a category is picked; a successful batch
                // result disables them again.
                onSaleTv.setEnabled(true);
                stopSaleTv.setEnabled(true);
                //选择分类时，清空品牌
                showBrandFromCategory(null);
                ElementTO to = (ElementTO) categoryFlow.getAdapter().getItem(position);
                // The element value is sent to the presenter as the category id; an element
                // without a value simply leaves the brand row empty.
                if (to.getElementValue() != null)
                    mPresenter.getBrand(to.getElementValue());
                return true;
            }
        });

        //渠道多选
        channelFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet, TagFlowLayout tagFlowLayout) {
                // Replaced with the layout's whole current selection, so the list order follows
                // the Set's iteration order, not tap order.
                channelPositions.clear();
                channelPositions.addAll(selectPosSet);
            }
        });

        //品牌选择
        brandFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet, TagFlowLayout flowLayout) {
                // Same as channels: always the full current brand selection, which may hold
                // several positions.
                brandPositions.clear();
                brandPositions.addAll(selectPosSet);
            }
        });

        //跳转商品列表
        topNoticeTv.setOnClickListener(v -> {
            PluginAgent.onClick(v);
            Dispatcher.instance.dispatch(mActivity, WdGoodsActivity.class);
        });

        onSaleTv.setOnClickListener(v -> {
            PluginAgent.onClick(v);
            // With no category chosen the tap does nothing except log the statistics event below.
            if (!ArrayUtils.isEmpty(catePositions)) {
                // The stored position is valid only because categoryList is replaced solely in
                // showAllCategory, before any tag can be tapped.
                ElementTO selectCate = categoryList.get(catePositions.get(0));

                List<ElementTO> itemListFilterList = new ArrayList<>();
                // The selected category is always the first entry of the filter list sent to the
                // server.
                itemListFilterList.add(selectCate);

                //不能全选，全部选中表示不过滤，不传
                addElementToNotAll(itemListFilterList, channelPositions, channelList);
                addElementToNotAll(itemListFilterList, brandPositions, brandList);

                // Opens the profit sheet only; the request is sent later, after the sheet commits
                // and the confirm dialog is accepted.
                showBatchModifyProfitPopu(itemListFilterList);
            }
            // Logged on every tap, including taps with no category selected.
            YtStatService.onEvent(mActivity, "msCategoryBrandProfit");
        });

        stopSaleTv.setOnClickListener(v -> {
            PluginAgent.onClick(v);
            if (!ArrayUtils.isEmpty(catePositions)) {
                ElementTO selectCate = categoryList.get(catePositions.get(0));

                List<ElementTO> itemListFilterList = new ArrayList<>();
                itemListFilterList.add(selectCate);

                //不能全选，全部选中表示不过滤，不传
                addElementToNotAll(itemListFilterList, channelPositions, channelList);
                addElementToNotAll(itemListFilterList, brandPositions, brandList);

                // The confirmation names only the first selected brand, even when several are
                // selected; an empty string makes showObtainedDialog use the category-only
                // message.
                String brandStr = ArrayUtils.isEmpty(brandPositions) ? "" : brandList.get(brandPositions.get(0)).getElementName();

                showObtainedDialog(itemListFilterList, selectCate.getElementName(), brandStr);
            }
        });
    }

    /**
     * Appends the elements at the selected positions only when fewer than all elements are
     * selected, since a full selection means no filter for that dimension; e.g. 3 channels with
     * positions [0, 2] adds channels 0 and 2, positions [0, 1, 2] adds nothing, and an empty
     * selection adds nothing as well.
     */
    private void addElementToNotAll(List<ElementTO> itemList, List<Integer> positions, List<ElementTO> datas) {
        if (positions.size() < datas.size()) {
            for (Integer pos : positions) {
                itemList.add(datas.get(pos));
            }
        }
    }

    @Override
    public void initData() {
        // The presenter must exist before the two requests below, which report back through this
        // view.
        setPresenter(new BatchOperationPresenter(this));
        mPresenter.getAllCategory();
        // The stored check time is sent as is; the boolean the server returns drives the history
        // badge through showHistoryHint.
        mPresenter.getLastUpdateTime(UserDefault.getInstance().getCheckTime());

        ActionBarController toolBarController = getToolBarController();
        // mBadge is created only when a toolbar controller exists; otherwise it stays null, yet
        // onToolbarRightPress and showHistoryHint use it directly.
        if (toolBarController != null) {
            IconTextView iconRight = toolBarController.getRightIcon();
            // The badge sits on the right toolbar icon, which carries the history label set in
            // initCustomConfig.
            mBadge = new QBadgeView(mActivity).bindTarget(iconRight);
            mBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
            mBadge.setBadgeTextColor(ResourceUtil.getColor(R.color.red_main));
            mBadge.setBadgeTextSize(2, true);
            mBadge.setGravityOffset(-2, -2, true);
        }
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = getString(R.string.batch_operation);
        // The right area labelled history is what triggers onToolbarRightPress.
        config.mTopbarRightAreaName = getString(R.string.history);
        config.mRightStyle = 1;
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return config;
    }

    @Override
    public void onToolbarRightPress(View v) {
        // Hides the badge and stores now as the check time, so the getLastUpdateTime call in the
        // next initData asks relative to this moment.
        mBadge.setBadgeNumber(0);
        UserDefault.getInstance().setCheckTime(System.currentTimeMillis());
        Nav.from(mActivity).to("/activity/batchHistory");
    }

    @Override
    public void setPresenter(BatchOperationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showAllCategory(List<ElementTO> categoryList) {
        // Copies into the fragment's own list so the adapter and the position lookups in the click
        // handlers share one list; null or empty input leaves it empty.
        this.categoryList.clear();
        if (!ArrayUtils.isEmpty(categoryList))
            this.categoryList.addAll(categoryList);
        if (!ArrayUtils.isEmpty(this.categoryList)) {
            // Only the category response switches the page between content and the empty state;
            // channels never change the state.
            stateLayout.changeState(StateLayout.State.INIT);
            categoryFlow.setAdapter(new TagAdapter<ElementTO>(this.categoryList) {
                @Override
                public View getView(FlowLayout parent, int position, ElementTO to) {
                    String itemName = to.getElementName();
                    TextView textView = new TextView(mActivity);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setSingleLine(true);//一行显示
                    textView.setTextColor(ContextCompat.getColorStateList(mActivity, R.color.wd_compound_button_red_text));
                    textView.setPadding(DisplayUtil.dip2px(16), DisplayUtil.dip2px(7), DisplayUtil.dip2px(16), DisplayUtil.dip2px(7));
                    // Categories use the radio background while channels and brands use the
                    // checkbox one, matching single versus multiple choice; the color state list
                    // colors the text by state.
                    textView.setBackgroundResource(R.drawable.wd_radio_red_round);

                    textView.setText(itemName);
                    return textView;
                }
            });
        } else {
            showEmpty();
        }
    }

    @Override
    public void showAllChannel(List<ElementTO> channelList) {
        this.channelList.clear();
        if (!ArrayUtils.isEmpty(channelList))
            this.channelList.addAll(channelList);
        if (!ArrayUtils.isEmpty(this.channelList)) {
            // A new channel adapter is set only when there are channels; with none, the previous
            // adapter is kept over the now-cleared list.
            channelFlow.setAdapter(new TagAdapter<ElementTO>(this.channelList) {
                @Override
                public View getView(FlowLayout parent, int position, ElementTO to) {
                    String itemName = to.getElementName();
                    TextView textView = new TextView(mActivity);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setSingleLine(true);//一行显示
                    textView.setTextColor(ContextCompat.getColorStateList(mActivity, R.color.wd_compound_button_red_text));
                    textView.setPadding(DisplayUtil.dip2px(16), DisplayUtil.dip2px(7), DisplayUtil.dip2px(16), DisplayUtil.dip2px(7));
                    textView.setBackgroundResource(R.drawable.wd_checkbox_red_round);

                    textView.setText(itemName);
                    return textView;
                }
            });
        }
    }

    @Override
    public void showBrandFromCategory(List<ElementTO> brandList) {
        // Unlike the other two rows, the brand adapter is always replaced, even for null or empty
        // input, which is how callers blank the brand row.
        this.brandList.clear();
        if (!ArrayUtils.isEmpty(brandList))
            this.brandList.addAll(brandList);
        brandFlow.setAdapter(new TagAdapter<ElementTO>(this.brandList) {
            @Override
            public View getView(FlowLayout parent, int position, ElementTO to) {
                String itemName = to.getElementName();
                TextView textView = new TextView(mActivity);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setSingleLine(true);//一行显示
                textView.setTextColor(ContextCompat.getColorStateList(mActivity, R.color.wd_compound_button_red_text));
                textView.setPadding(DisplayUtil.dip2px(16), DisplayUtil.dip2px(7), DisplayUtil.dip2px(16), DisplayUtil.dip2px(7));
                textView.setBackgroundResource(R.drawable.wd_checkbox_red_round);

                textView.setText(itemName);
                return textView;
            }
        });
    }

    @Override
    public void showBatchStopSaleResult(boolean b, String awake) {
        // Stop-sale has no bottom sheet, so only the shared handling runs.
        batchOnSaleStopSaleResultCommon(b, awake);
    }

    @Override
    public void showBatchOnSaleResult(boolean b, String awake) {
        batchOnSaleStopSaleResultCommon(b, awake);
        // Dismissed for success and failure alike, since the presenter reports both through this
        // method; bottomSheet holds the most recently opened sheet.
        if (bottomSheet != null)
            bottomSheet.dismiss();
    }

    private void batchOnSaleStopSaleResultCommon(boolean b, String awake) {
        // The message is always shown; the reset below happens only on success.
        ToastUtils.showInCenter(awake);
        if (b) {
            // The layouts' checked tags and the position lists are cleared together so the UI and
            // the lists stay consistent; the buttons stay disabled until a new category is tapped.
            categoryFlow.clearCheck();
            channelFlow.clearCheck();
            brandFlow.clearCheck();
            catePositions.clear();
            channelPositions.clear();
            brandPositions.clear();
            /*清空品牌 && 上下架按钮不可点击*/
            showBrandFromCategory(null);
            onSaleTv.setEnabled(false);
            stopSaleTv.setEnabled(false);
        }
    }

    @Override
    public void showEmpty() {
        stateLayout.changeState(StateLayout.State.Empty);
    }

    @Override
    public void showError(String msg) {
        // The error text is used as both the empty-state title and content, shown through the
        // Empty state rather than a separate error state.
        stateLayout.setEmptyTitle(msg);
        stateLayout.setEmptyContent(msg);
        stateLayout.changeState(StateLayout.State.Empty);
    }

    @Override
    public void showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    @Override
    public void showHistoryHint(boolean needHint) {
        // A count of 1 acts as the dot on the history icon; 0 hides it.
        if (needHint)
            mBadge.setBadgeNumber(1);
        else
            mBadge.setBadgeNumber(0);
    }

    private void showBatchModifyProfitPopu(final List<ElementTO> itemListFilterList) {
        // A new sheet is built on every tap; the field keeps the latest one so
        // showBatchOnSaleResult can dismiss it.
        bottomSheet = new BatchModifyProfitBottomSheet(mActivity);
        bottomSheet.show();
        bottomSheet.setOnBottomSheetListener(new BatchModifyProfitBottomSheet.OnBottomSheetListener() {
            @Override
            public void onCommit(ProfitType data) {

                // The listener is set again on every commit, so commitModify uses the filter list
                // captured by this call.
                ModifyProfitHelper helper = ModifyProfitHelper.getInstance();
                helper.setOnModifyListener(new ModifyProfitHelper.OnModifyListener() {
                    @Override
                    public void commitModify(String hint, int type, int val) {
                        showCommitDialog(hint, itemListFilterList, type, val);
                    }
                });
                // The listener above has to be in place before this call for commitModify to reach
                // showCommitDialog.
                helper.batchModifyProfit(data);

                YtStatService.onEvent(mActivity, "msModifyProfitCommit");
            }
        });
    }

    private void showCommitDialog(String hint, final List<ElementTO> itemListFilterList, final int batchPriceType, final int updatePrice) {
        // An empty hint falls back to the default confirmation text.
        hint = TextUtils.isEmpty(hint) ? getString(R.string.confirm_modify_choosed_profit) : hint;
        ChoiceDialog dialog = ChoiceDialog.getRedesignInstance();
        dialog.setDialogTitleVisibility(false);
        dialog.setDialogMessage(hint);
        dialog.setDialogMessageDividerVisibility(false);
        dialog.setDialogCoupleStyleSetting(getString(R.string.operation_confirm), getString(R.string.operation_cancel), new ChoiceDialog.DialogStyleCoupleCallback() {
            @Override
            public boolean onPositiveButtonClick() {
                // Type and value are passed on unchanged; the presenter also derives the
                // profitType field from the type.
                mPresenter.batchOnSale(batchPriceType, updatePrice, itemListFilterList);
                return false;
            }

            @Override
            public boolean onNegativeButtonClick() {
                return false;
            }
        });
        showDialogFragment(dialog);
    }

    /**
     * The message names only the category when brandName is empty, otherwise both category and
     * brand.
     */
    private void showObtainedDialog(final List<ElementTO> itemListFilterList, String cateName, String brandName) {
        String hint =
                TextUtils.isEmpty(brandName) ? getString(R.string.confirm_obtained_category, cateName) : getString(R.string.confirm_obtained_category_brand, cateName, brandName);

        ChoiceDialog dialog = ChoiceDialog.getRedesignInstance();
        dialog.setDialogTitleVisibility(false);
        dialog.setDialogMessage(hint);
        dialog.setDialogMessageDividerVisibility(false);
        dialog.setDialogCoupleStyleSetting(getString(R.string.operation_confirm), getString(R.string.operation_cancel), new ChoiceDialog.DialogStyleCoupleCallback() {
            @Override
            public boolean onPositiveButtonClick() {
                // Stop-sale sends only the filter list, with no price fields.
                mPresenter.batchStopSale(itemListFilterList);
                return false;
            }

            @Override
            public boolean onNegativeButtonClick() {
                return false;
            }
        });
        showDialogFragment(dialog);
    }

}
