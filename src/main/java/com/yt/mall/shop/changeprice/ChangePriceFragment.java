/*
 * Screen where a seller sets the sale price of one goods item for a chosen validity or
 * production-date period. Prices are entered either as one price for all specs (TYPE_SINGLE, tab
 * 0) or as a price per spec (TYPE_FIX, tab 1). initData reads the goods id and asks the presenter
 * for the data, and the presenter answers through showGoodsSpec. That method builds the period
 * chips and calls updateSelectData, which passes the selected period to GoodsSpecAdapter. Saving
 * or resetting goes through the presenter, whose callbacks post ChangePriceSuccessEvent and reload
 * the data. mChangeGoods, currentChangePriceType and mAdapter are the state shared across these
 * steps.
 */
package com.yt.mall.shop.changeprice;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.common.image.imageloader.ImageLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.events.ChangePriceSuccessEvent;
import com.yt.mall.shop.R;
import com.yt.mall.shop.changeprice.entity.ChangeGoods;
import com.yt.mall.shop.changeprice.entity.GoodsSpecAdapterBean;
import com.yt.mall.shop.changeprice.entity.ItemSpecBean;
import com.yt.mall.shop.share.ShareDialogActivity;
import com.yt.statistics.RedpilStatisticsHandler;
import com.yt.util.ArrayUtils;
import com.yt.util.DensityUtil;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.DisplayUtil;
import com.yt.utils.image.MakeImageUtil;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.flowlayout.FlowLayout;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view side of ChangePriceContract, so mPresenter must be injected through
 * setPresenter before initData runs, because initData calls it at once.
 */
public class ChangePriceFragment extends BaseFragment implements ChangePriceContract.View {

    /**
     * View references are assigned only by the id lookups in initView and stay null until then.
     */
    RecyclerView mRecyclerView;
    TextView tvSave;
    TextView tvSaveShare;
    ViewGroup llSaveContainer;

    ViewGroup goodInfoContainer;
    ImageView ivHeaderview;
    TextView tvGoodsname;

    TextView changeTip;

    TextView tvProfit;
    TextView tvProfitType;

    TextView tvPeriodTitle;
    ViewGroup validityPeriodContainer;
    FlowLayout flowValidityPeriod;

    View layoutTotalPrice;
    View layoutGuideUnitPrice;
    TextView tvTotalPrice;
    TextView tvGuideUnitPrice;

    TabLayout layoutTab;

    private static final String TAG = ChangePriceFragment.class.getSimpleName();
    private GoodsSpecAdapter mAdapter;
    /**
     * A value of zero means the arguments lacked a goods id, and initData then reports an error
     * and closes the screen.
     */
    private long goodsId;
    /**
     * Forwarded unchanged to every presenter load and save call and to the share screen.
     */
    private int sourceFrom = 0;
    /**
     * Only the value 1 shows the plain save button; any other value leaves only save-and-share
     * visible.
     */
    private int saveAction = 0;
    public static final String GOODS_ID = "goodsId";
    public static final String SOURCE_FROM = "sourceFrom";
    public static final String ACTION = "to_action";

    private int currentChangePriceType = 0;//当前的调价模式，0单规格调价，1分规格调价
    public static final int TYPE_SINGLE = 0;//单规格调价
    public static final int TYPE_FIX = 1;//分规格调价

    private ChangePriceContract.Presenter mPresenter;
    /**
     * Stays null until the first showGoodsSpec, yet getDateBegin, getDateEnd and updateSelectData
     * dereference it without a check.
     */
    private ChangeGoods mChangeGoods;

    /**
     * Created only in initData, and only when goodsId is non-zero, but showTabPopup reads it.
     */
    private SharedPreferences mTabPopupPrefs;
    private static final String CHANGE_PRICE_PREFS = "change_price";
    /**
     * Each key records that the hint for its tab has been shown once, so the hint never shows for
     * that tab again.
     */
    private static final String TAB_SINGLE_POPUPED = "tab_single_popuped";
    private static final String TAB_FIX_POPUPED = "tab_fix_popuped";

    @Override
    public int setLayoutResId() {
        return R.layout.frag_microshop_change_price;
    }


    @Override
    public void initView(View parent, Bundle savedInstanceState) {
        goodInfoContainer = parent.findViewById(R.id.ll_good_info_container);
        ivHeaderview = parent.findViewById(R.id.iv_headerview);
        tvGoodsname = parent.findViewById(R.id.tv_goodsname);
        changeTip = parent.findViewById(R.id.change_price_tip);
        tvProfit = parent.findViewById(R.id.tv_profit);
        tvProfitType = parent.findViewById(R.id.tv_profit_type);
        tvPeriodTitle = parent.findViewById(R.id.tv_period_title);
        validityPeriodContainer = parent.findViewById(R.id.ll_validity_period_container);
        flowValidityPeriod = parent.findViewById(R.id.flow_validity_period);
        layoutTotalPrice = parent.findViewById(R.id.validity_period_price);
        layoutGuideUnitPrice = parent.findViewById(R.id.guide_unit_price);
        tvTotalPrice = parent.findViewById(R.id.tv_total_price);
        tvGuideUnitPrice = parent.findViewById(R.id.tv_guide_unit_price);
        layoutTab = parent.findViewById(R.id.view_tab);
        mRecyclerView = parent.findViewById(R.id.recyview);
        tvSave = parent.findViewById(R.id.tv_save);
        tvSaveShare = parent.findViewById(R.id.tv_save_share);
        llSaveContainer = parent.findViewById(R.id.ll_save_container);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new GoodsSpecAdapter(mActivity);
        // When a price edit finishes in a row, the tax is requested from the presenter, and the
        // presenter answers through showCalculateTax.
        mAdapter.setOnPriceEditFinishListener(new GoodsSpecAdapter.OnPriceEditFinishListener() {
            @Override
            public void onCalculate(String price, Collection<GoodsSpecAdapterBean.GoodsSpecItemSpec> itemShowSpec, int validityPeriodClick) {
                mPresenter.getCalculateTax(goodsId, price, itemShowSpec, validityPeriodClick);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        layoutTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab position other than 0 or 1 leaves the previous mode unchanged, although
                // the popup and the refresh below still run.
                if (tab.getPosition() == 0) {
                    currentChangePriceType = TYPE_SINGLE;
                } else if (tab.getPosition() == 1) {
                    currentChangePriceType = TYPE_FIX;
                }
                showTabPopup(layoutTab, tab.getPosition());

                // The adapter must learn the new mode before the full redraw so that every row
                // renders the matching inputs.
                mAdapter.setChangePriceType(currentChangePriceType);
                mAdapter.notifyDataSetChanged();
                saveExposure(String.valueOf(currentChangePriceType));
                // Re-evaluated because the top profit line is only visible in per-spec mode.
                showTopProfit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the tracking agent before the save logic runs.
                PluginAgent.onClick(v);
                saveButtonClick(false);
            }
        });

        tvSaveShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                saveButtonClick(true);
            }
        });
    }

    /**
     * Shows a one-time hint under the tab bar for the given tab. If the stored flag is already set
     * it returns immediately; otherwise it stores the flag before showing. For example, selecting
     * tab 1 for the first time writes TAB_FIX_POPUPED=true and reveals only fixTabTv, so a later
     * return to tab 1 skips the hint.
     */
    private void showTabPopup(View anchorView, int position) {
        if (position == 0 && (mTabPopupPrefs.getBoolean(TAB_SINGLE_POPUPED, false))) {
            return;
        }
        if (position == 1 && (mTabPopupPrefs.getBoolean(TAB_FIX_POPUPED, false))) {
            return;
        }

        final PopupWindow changePricePop = new PopupWindow(mActivity);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        changePricePop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        changePricePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        changePricePop.setOutsideTouchable(true);
        // The layout is inflated with goodInfoContainer as parent only to resolve layout params;
        // it is not attached because the popup owns it.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.wd_layout_chang_price_pop, goodInfoContainer, false);
        TextView singleTabTv = contentView.findViewById(R.id.singTabTv);
        TextView fixTabTv = contentView.findViewById(R.id.fixTabTv);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                changePricePop.dismiss();
            }
        };
        if (position == 0) {
            mTabPopupPrefs.edit().putBoolean(TAB_SINGLE_POPUPED, true).apply();
            singleTabTv.setVisibility(View.VISIBLE);
            singleTabTv.setOnClickListener(listener);
        } else {
            mTabPopupPrefs.edit().putBoolean(TAB_FIX_POPUPED, true).apply();
            fixTabTv.setVisibility(View.VISIBLE);
            fixTabTv.setOnClickListener(listener);
        }
        changePricePop.setContentView(contentView);

        // Drops the popup 5dp below the anchor.
        PopupWindowCompat.showAsDropDown(changePricePop, anchorView, 0, DisplayUtil.dip2px(5f), Gravity.BOTTOM);
    }

    /**
     * Decides whether a request is needed. If the inputs for the current mode are unchanged and at
     * least one spec already has a price, it goes straight to the success path without a server
     * call. If every spec lacks a price, it shows a toast instead. Changed inputs are sent by
     * mode: per-spec mode sends only the changed specs, and single mode sends the one edited
     * value.
     */
    private void saveButtonClick(boolean saveAndShare) {
        boolean isNoChange = false;
        // Uses the literals 1 and 0, which equal TYPE_FIX and TYPE_SINGLE, to choose which kind of
        // input change to check.
        if (currentChangePriceType == 1 && mAdapter.isNoItemInputChange()) {
            isNoChange = true;
        }
        if (currentChangePriceType == 0 && mAdapter.isNoTitleInputChange()) {
            isNoChange = true;
        }

        if (isNoChange) {
            if (mAdapter.allSpecsWithNonePrice()) {
                ToastUtils.showShortToast(R.string.please_set_price_first);
            } else {
                saveSuccess(saveAndShare);
            }
        } else {
            if (currentChangePriceType == TYPE_FIX) {
                // Builds the payload with one object per changed spec. For example, two edited
                // specs produce [{"specNum":…,"price":…},{…}].
                JsonArray jsonArray = new JsonArray();
                List<ItemSpecBean> specBeans = mAdapter.getChangedDatas();
                // When no changed spec is returned, nothing is sent and the user gets no message.
                if (specBeans != null && specBeans.size() > 0) {
                    for (ItemSpecBean bean : specBeans) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("specNum", bean.getSpecNum());
                        jsonObject.addProperty("price", bean.getPrice());
                        jsonArray.add(jsonObject);
                    }
                    Logs.e(TAG, "jsonStr: " + jsonArray.toString());
                    mPresenter.updateGoodsSalePrice(goodsId, jsonArray, sourceFrom, getDateBegin(), getDateEnd(), saveAndShare);
                }

            } else if (currentChangePriceType == TYPE_SINGLE) {
                // A NumberFormatException thrown while reading the single-spec input is reported
                // to the crash service, the save is dropped and the user is told to check the price.
                try {
                    // The single-spec value is read while the call arguments are evaluated, so a
                    // parse failure stops the request before the presenter sees it.
                    mPresenter.updateSingleGoodsProfit(goodsId, mAdapter.getSingleSpecEdit(), getDateBegin(), getDateEnd(), saveAndShare);
                } catch (NumberFormatException e) {
                    HiCrashReport.postCatchedException(e);
                    ToastUtils.showInCenter("请输入正确的价格");
                }
            }
        }
    }

    /**
     * Returns null when no period is selected, so the presenter then receives null dates;
     * mChangeGoods must already be loaded.
     */
    private String getDateBegin() {
        ChangeGoods.ItemPriceDate itemPriceDate = mChangeGoods.getSelectedItemPriceDate();
        return itemPriceDate == null ? null : itemPriceDate.dateBegin;
    }

    private String getDateEnd() {
        ChangeGoods.ItemPriceDate itemPriceDate = mChangeGoods.getSelectedItemPriceDate();
        return itemPriceDate == null ? null : itemPriceDate.dateEnd;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            goodsId = getArguments().getLong(GOODS_ID);
            sourceFrom = getArguments().getInt(SOURCE_FROM);
            saveAction = getArguments().getInt(ACTION);
        }

        if (0 != goodsId) {
            // The loading state stays until the presenter responds through showGoodsSpec or
            // showError.
            showLoading(true);

            mPresenter.getGoodsSpec(goodsId, sourceFrom);

            if (saveAction == 1) {
                tvSave.setVisibility(View.VISIBLE);
            } else {
                tvSave.setVisibility(View.GONE);
            }

            // Created after the spec request is issued, so showTabPopup depends on this line
            // having run.
            mTabPopupPrefs = mActivity.getSharedPreferences(CHANGE_PRICE_PREFS, Context.MODE_PRIVATE);
        } else {
            showError("参数异常");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs a page exposure on every resume, tagged with the current tab as "0" or "1".
        saveExposure(String.valueOf(currentChangePriceType));
    }

    /**
     * An empty result needs no special UI here.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {

    }

    /**
     * The right toolbar button is the price reset entry; showGoodsSpec hides it unless the goods
     * already has a seller price.
     */
    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = getString(R.string.set_price);
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        config.mTopbarRightAreaName = "重新设置价格";
        config.mTopbarRightColor = ContextCompat.getColor(mActivity, R.color.gray_666666);
        config.rightIcon1Size = 15;
        return config;
    }

    @Override
    public void onToolbarLeftPress() {
        mActivity.finish();
    }

    @Override
    public void onToolbarRightPress(View v) {
        // Asks for confirmation before a reset. Confirming logs a trace event and asks the
        // presenter to reset, and the presenter answers through showResetGoodPrice.
        ChoiceDialog dialog = ChoiceDialog.getRedesignInstance();
        dialog.setDialogTitle("温馨提示");
        dialog.setDialogMessage("售价重置后，需重新设置售卖价格");
        dialog.setDialogMessageDividerVisibility(false);
        dialog.setDialogCoupleStyleSetting(getString(R.string.operation_confirm), getString(R.string.operation_cancel), new ChoiceDialog.DialogStyleCoupleCallback() {
            @Override
            public boolean onPositiveButtonClick() {
                TraceService.onEvent(DataPairs.getInstance()
                    .eventName("售价重置")
                    .eventId("6.4.41.1.2")
                    .eventType("1"));
                mPresenter.resetGoodPrice(goodsId);
                return false;
            }

            @Override
            public boolean onNegativeButtonClick() {
                return false;
            }
        });
        showDialogFragment(dialog);
    }


    @Override
    public void setPresenter(ChangePriceContract.Presenter presenter) {
        this.mPresenter = presenter;
    }


    /**
     * Runs on the first load and again after every reload triggered by a reset or a save, so it
     * must rebuild its views from scratch each time.
     */
    @Override
    public void showGoodsSpec(@Nonnull final ChangeGoods changeGoodsData) {
        this.mChangeGoods = changeGoodsData;

        String headerImg = MakeImageUtil.convertWebp(mChangeGoods.itemPriceVO.itemPicture, "100");
        ImageLoader.loadStringRes(ivHeaderview, headerImg);
        tvGoodsname.setText(mChangeGoods.itemPriceVO.itemName);

        // The reset button only makes sense once a seller price exists.
        getActionBar().getRightBtn().setVisibility(mChangeGoods.itemPriceVO.hasSellerPrice ? View.VISIBLE : View.GONE);

        // Cleared here and set again in updateSelectData only when a period is selected, so a
        // stale tip from a previous load does not remain.
        changeTip.setText("");

        // An itemType of 2 makes the period title ask for a production date; any other type asks
        // for a validity period.
        tvPeriodTitle.setText(2 == mChangeGoods.itemPriceVO.itemType ? "请选择上架的生产日期" : "请选择上架的效期");

        tvGuideUnitPrice.setText(mChangeGoods.itemPriceVO.guideUnitPrice);
        layoutGuideUnitPrice.setVisibility(!TextUtils.isEmpty(mChangeGoods.itemPriceVO.guideUnitPrice) ? View.VISIBLE : View.GONE);

        // The profit texts are kept in the views even when hidden, because showTopProfit reads
        // them back to decide visibility.
        tvProfit.setText(mChangeGoods.keepProfit != null && !TextUtils.isEmpty(mChangeGoods.keepProfit.numDesc) ? mChangeGoods.keepProfit.numDesc : "");
        tvProfitType.setText(mChangeGoods.keepProfit != null && !TextUtils.isEmpty(mChangeGoods.keepProfit.typeDesc) ? mChangeGoods.keepProfit.typeDesc : "");
        showTopProfit();

        // Removing the old chips prevents duplicates on each reload.
        flowValidityPeriod.removeAllViews();
        if (mChangeGoods.itemPriceDateSelectVoListIsValid()) {
            for (ChangeGoods.ItemPriceDate itemPriceDate : mChangeGoods.itemPriceVO.itemPriceDateSelectVOList) {
                // Null entries and entries with an empty date label get no chip.
                if (itemPriceDate != null && !TextUtils.isEmpty(itemPriceDate.dateBeginEndStr)) {
                    ValidityPeriodView item = new ValidityPeriodView(getActivity())
                        .setItemPriceDate(itemPriceDate)
                        .initDate();
                    item.setOnItemClickListener(new ValidityPeriodView.OnItemClickListener() {
                        @Override
                        public void onClick(ChangeGoods.ItemPriceDate itemPriceDate) {
                            // Records the new selection on the shared model, then refreshes every
                            // chip and the adapter from it.
                            mChangeGoods.setItemPriceDateSelect(itemPriceDate);
                            updateSelectData();
                        }
                    });
                    // Each chip is 35dp tall with 12dp gaps on its right and bottom.
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dp2px(AppCoreRuntime.context, 35f));
                    params.setMargins(0, 0, DensityUtil.dp2px(AppCoreRuntime.context, 12f),
                        DensityUtil.dp2px(AppCoreRuntime.context, 12f));
                    flowValidityPeriod.addView(item, params);
                }
            }
        }

        updateSelectData();

        mRecyclerView.setVisibility(View.VISIBLE);

        // Requests the tab-0 hint on every load; the stored flag limits it to the first time.
        showTabPopup(layoutTab, 0);
    }

    @Override
    public void showResetGoodPrice() {
        EventBus.getDefault().post(new ChangePriceSuccessEvent(goodsId + ""));
        ToastUtils.showInCenter("重置成功，请重新设置售价");
        mPresenter.getGoodsSpec(goodsId, sourceFrom);
    }

    /**
     * Shows the profit line only when both texts are non-empty and the mode is per-spec. For
     * example, with both texts set but tab 0 selected, both views are gone.
     */
    private void showTopProfit() {
        String profit = tvProfit.getText().toString();
        String profitType = tvProfitType.getText().toString();

        boolean isShowTopProfit = false;
        if (!TextUtils.isEmpty(profit) && !TextUtils.isEmpty(profitType)) {
            isShowTopProfit = currentChangePriceType == TYPE_FIX;
        }
        tvProfit.setVisibility(isShowTopProfit ? View.VISIBLE : View.GONE);
        tvProfitType.setVisibility(isShowTopProfit ? View.VISIBLE : View.GONE);
    }

    /**
     * Syncs the screen with the selected period held in mChangeGoods, covering the chips, header
     * scrolling, tip, save area, tabs and adapter.
     */
    private void updateSelectData() {
        ChangeGoods.ItemPriceDate itemPriceDate = mChangeGoods.getSelectedItemPriceDate();

        int count = flowValidityPeriod.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ((ValidityPeriodView) flowValidityPeriod.getChildAt(i)).initDate();
            }
            validityPeriodContainer.setVisibility(View.VISIBLE);
        } else {
            validityPeriodContainer.setVisibility(View.GONE);
        }

        // The type check makes the scroll tweak apply only when the header sits in an
        // AppBarLayout.
        if (goodInfoContainer.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) goodInfoContainer.getLayoutParams();
            // With no period selected, the header stays pinned with no margin; with one selected,
            // it scrolls away and gets a 10dp gap.
            if (itemPriceDate == null) {
                params.setScrollFlags(0);
                params.bottomMargin = 0;
            } else {
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                params.bottomMargin = DisplayUtil.dip2px(10f);
            }
        }

        if (itemPriceDate != null) {
            changeTip.setText(itemPriceDate.getLeastCanBuySpec());
        }

        // With no period or no specs, the save area becomes INVISIBLE so it keeps its space, the
        // tabs hide, and the adapter keeps its previous data.
        if (itemPriceDate == null || ArrayUtils.isEmpty(itemPriceDate.specVOList)) {
            llSaveContainer.setVisibility(View.INVISIBLE);
            layoutTotalPrice.setVisibility(View.GONE);
            layoutGuideUnitPrice.setVisibility(View.GONE);
            layoutTab.setVisibility(View.GONE);
        } else {
            llSaveContainer.setVisibility(View.VISIBLE);
            layoutTotalPrice.setVisibility(View.VISIBLE);
            // Re-evaluated because the empty-period branch hides the guide price unconditionally.
            layoutGuideUnitPrice.setVisibility(!TextUtils.isEmpty(mChangeGoods.itemPriceVO.guideUnitPrice) ? View.VISIBLE : View.GONE);
            layoutTab.setVisibility(View.VISIBLE);
            tvTotalPrice.setText(itemPriceDate.singleActualPriceWithoutTaxStr);
            layoutTotalPrice.setVisibility(!TextUtils.isEmpty(itemPriceDate.singleActualPriceWithoutTaxStr) ? View.VISIBLE : View.GONE);

            // The data is passed before the mode so the adapter applies the current tab to the new
            // rows.
            mAdapter.setData(itemPriceDate);
            mAdapter.setChangePriceType(currentChangePriceType);
        }
    }

    @Override
    public void showUpdatedGoodsPrice(boolean isSaveAndShare) {
        mPresenter.getGoodsSpec(goodsId, sourceFrom);
        saveSuccess(isSaveAndShare);
    }

    /**
     * Posts the change event and then either opens the share screen while keeping this one, or
     * shows a toast and finishes the activity.
     */
    private void saveSuccess(boolean saveAndShare) {
        EventBus.getDefault().post(new ChangePriceSuccessEvent(goodsId + ""));
        if (saveAndShare) {
            shareGoods();
        } else {
            ToastUtils.showInCenter("设置成功");
            // Guards against a null activity before finishing, so the success path does not crash.
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    @Override
    public void showCalculateTax() {
        // Redraws every row after the tax calculation requested from the adapter's edit listener
        // completes.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        ToastUtils.showInCenter(message);
        mActivity.finish();
    }

    private void shareGoods() {
        // Passes true and a null last argument to the share screen, along with the same goodsId
        // and sourceFrom used for loading.
        ShareDialogActivity.startActivity(mActivity, goodsId, true, sourceFrom, null);
    }

    /**
     * 统计页面浏览＋选择的tab
     *
     * @param tab 当前的调价模式，0单规格调价，1分规格调价
     */
    private void saveExposure(String tab) {
        // Skips logging for an empty tab; callers pass "0" or "1" from currentChangePriceType.
        if (!TextUtils.isEmpty(tab)) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("tab", tab);
            RedpilStatisticsHandler.saveStatisticsPoint("价格设置页", "0", "6.0.0.0.0", "6.4.41.0.0",
                jsonObject.toString());
        }
    }
}
