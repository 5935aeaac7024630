/*
 * Shows a product's prices for a chosen delivery address, with filter chips for production date,
 * spec and delivery type. On every resume the presenter loads the address list, and showAddress
 * picks the flagged or first address. setAddress then clears the three filter lists and asks for
 * prices, which come back through setData. setData rebuilds the chips and copies each condition's
 * checked values into the filter lists, and the presenter reads these through the getters on the
 * next query. Chip taps open a grid panel, OK stores its choices and queries again, and price rows
 * send quantity, cart and buy actions as EventBus events.
 */
package com.yt.mall.sku;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.model.address.AddressBaseVo;
import com.zalrerio.nav.Nav;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.service.IAddressSelectService;
import com.yt.mall.sku.event.PriceCountChangeEvent;
import com.yt.mall.sku.event.PriceItemAddCartEvent;
import com.yt.mall.sku.event.PriceItemBuyEvent;
import com.yt.mall.sku.model.Condition;
import com.yt.mall.sku.model.Price;
import com.yt.mall.sku.model.SkuPriceData;
import com.yt.mall.statistics.RedpilParams;
import com.yt.mall.viewfactroy.BaseItemDecoration;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.widgets.dialog.bubbledialog.Util;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.DensityUtil;
import com.yt.util.ToastUtils;
import com.yt.utils.CollectionUtil;
import com.yt.utils.ResourceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AutoTracePage(
        eventId = "6.4.31.0.0",
        title = "价格排序列表规格页面"
)
public class SkuSortActivity extends BaseToolBarActivity implements SkuSortContract.View, View.OnClickListener {

    /**
     * Intent extra carrying the item id as a string; processBeforeSetContent parses it with
     * Long.parseLong.
     */
    public static final String EXTRA_KEY = "itemId";

    /**
     * Condition ids sent by the server; refreshCondition and the OK button match them to decide
     * which of the three filter lists a condition feeds.
     */
    private static final String CONDITION_TYPE_DATA = "productionDateList";
    private static final String CONDITION_TYPE_SPEC = "itemSpecNumList";
    private static final String CONDITION_TYPE_DELIVERY = "deliveryTypeList";

    private SkuSortPresenter mPresenter;

    private LinearLayout vConditionView;
    private RecyclerView vSortRecycle;
    private RecyclerView vPriceRecycle;
    private View vMask, vBtnReset, vBtnOk, vEmpty;
    private View vFilterView;
    private FilterSortAdapter mFilterSortAdapter;
    private PriceAdapter mPriceAdapter;

    /**
     * Conditions from the last setData; refreshCondition rebuilds the whole chip row from them.
     */
    private List<Condition> mConditions;
    /**
     * Id of the condition whose panel is open, or null while the panel is closed; a chip is drawn
     * as selected only when its id equals this.
     */
    private String mSelectedCondition;

    private List<AddressBaseVo> mListAddress;
    /**
     * Address the prices are for, null until one is picked; its ids feed the location getters,
     * which fall back to 0 or "" while it is null.
     */
    private AddressBaseVo mSelectAddress;
    private String mTitle;
    private long mItemId;
    /**
     * Filter values sent with each price query; a null list is sent as null by the presenter
     * rather than as an array.
     */
    private List<String> productionDateList;
    private List<String> itemSpecNumList;
    private List<String> deliveryTypeList;
    /**
     * From setData; a value of 1 gives the production-date panel 2 columns instead of 4.
     */
    private int prodDateSpan;

    @Override
    public int setLayoutResId() {
        return R.layout.act_sku;
    }

    @Override
    protected void processBeforeSetContent() {
        super.processBeforeSetContent();
        // A missing extra shows a toast and closes the screen before the layout is set.
        String itemId = getIntent().getStringExtra(EXTRA_KEY);
        if (itemId == null) {
            ToastUtils.showShortToast("请传入有效商品id");
            finish();
            return;
        }
        mItemId = Long.parseLong(itemId);
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        return new CustomUiConfig();
    }

    @Override
    protected CustomUiUpdateParam buildUpdateParam() {
        // The title comes from mTitle, which setAddress fills, so updateToolbar has to run after
        // mTitle changes.
        return new CustomUiUpdateParam.Builder()
                .addParam(new CustomUiUpdateParam.Title(mTitle))
                .build();
    }

    @Override
    protected void onToolbarMiddlePress() {
        // With no addresses the tap opens the address editor instead of the picker.
        if (CollectionUtil.isEmpty(mListAddress)) {
            Nav.from(this).to("/activity/addressEdit");
        } else {
            int size = mListAddress.size();
            // Marks only the current address as picked so the picker can highlight it; each entry
            // is compared with mSelectAddress by equals.
            for (int i = 0; i < size; i++) {
                AddressBaseVo vo = mListAddress.get(i);
                vo.setPick(vo.equals(mSelectAddress));
            }

            IAddressSelectService service = Nav.getService(IAddressSelectService.class, "",
                    SkuSortActivity.this);
            if (service != null) {
                // A picked address goes through setAddress, which reloads prices only when it
                // differs from the current one.
                service.setOnAddressSelectListener(item -> {
                    setAddress(item);
                    return null;
                });
                // Passes the current address id as a string, or "" when none is selected.
                service.setAddressList(mListAddress, 0,
                        String.valueOf(mSelectAddress != null ? mSelectAddress.getId() : ""));
            }
        }

        // Opening the picker also closes an open filter panel and drops its unconfirmed choices,
        // the same as the mask and back do.
        if (vFilterView.getVisibility() == View.VISIBLE){
            mSelectedCondition = null;
            refreshCondition();
            animOut();
        }

        DataPairs dataPairs = DataPairs.getInstance();
        dataPairs.eventName("地址选择按钮");
        dataPairs.eventType("1");
        dataPairs.eventId("6.4.31.1.1");
        TraceService.onEvent(dataPairs);
    }

    @Override
    public void initView() {
        super.initView();
        TextView titleView = findViewById(R.id.tv_actionbar_title);
        // Location icon on the left and a down arrow on the right, since the middle of the toolbar
        // acts as the address picker.
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sku_icon_location, 0,
                R.drawable.sku_arrow_down_title, 0);
        titleView.setCompoundDrawablePadding(Util.dpToPx(this, 7f));
        titleView.setTextColor(Color.parseColor("#444444"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        vConditionView = findViewById(R.id.condition_view);
        vPriceRecycle = findViewById(R.id.price_recycle);

        vFilterView = findViewById(R.id.filter_view);
        vSortRecycle = findViewById(R.id.sort_recycle);
        vMask = findViewById(R.id.view_mask);
        vBtnReset = findViewById(R.id.btn_reset);
        vBtnOk = findViewById(R.id.btn_ok);
        vEmpty = findViewById(R.id.empty_view);

        // The sort recycler gets its layout manager in clickCondition, because the column count
        // depends on the tapped condition.
        mFilterSortAdapter = new FilterSortAdapter();
        vSortRecycle.setAdapter(mFilterSortAdapter);

        vPriceRecycle.setLayoutManager(new LinearLayoutManager(this));
        mPriceAdapter = new PriceAdapter();
        vPriceRecycle.setAdapter(mPriceAdapter);
        vPriceRecycle.addItemDecoration(new BaseItemDecoration(DensityUtil.dp2px(this, 8),
                Color.parseColor("#F1F2F3")));

        // The presenter keeps this activity as its view; it has to exist before onResume calls it.
        mPresenter = new SkuSortPresenter(this);


    }

    @Override
    public void initListener() {
        super.initListener();
        vFilterView.setOnClickListener(this);
        vMask.setOnClickListener(this);
        vBtnReset.setOnClickListener(this);
        vBtnOk.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Registering here lets the @Subscribe handlers below receive row events; onDestroy
        // unregisters only when still registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Addresses are queried again on every resume, for example after returning from the
        // address editor; if the selection is unchanged, setAddress only hides the loading view.
        mPresenter.getDefaultAddress();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel without applying it; only a press with the panel
        // closed leaves the screen.
        if (vFilterView.getVisibility() == View.VISIBLE){
            mSelectedCondition = null;
            refreshCondition();
            animOut();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setPresenter(SkuSortContract.Presenter presenter) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String msg) {
        // Error paths hide the loading view here, so a failed request does not leave it showing.
        hideLoading();
        ToastUtils.showShortToast(msg);
    }

    @Override
    public long getItemId() {
        return mItemId;
    }

    @Override
    public void showAddress(List<AddressBaseVo> listAddress) {
        mListAddress = listAddress;
        if (!CollectionUtil.isEmpty(listAddress)) {
            // Prefers the address flagged as picked, otherwise keeps the current one, or takes the
            // first when none is set yet. Example: list [A, B] with B flagged gives setAddress(B);
            // with no flag and no current address it gives A.
            for (AddressBaseVo vo : mListAddress) {
                if (Boolean.TRUE.equals(vo.getPick())) {
                    setAddress(vo);
                    break;
                }
            }
            if (mSelectAddress == null) {
                setAddress(listAddress.get(0));
            }

        } else {
            // An empty or null list puts a prompt in the title and shows the empty view in place
            // of chips and prices.
            setAddress(null);
            updateToolbar();
            vConditionView.setVisibility(View.GONE);
            vPriceRecycle.setVisibility(View.GONE);
            vEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void setAddress(AddressBaseVo item) {
        if (item != null) {
            // A new address (by equals) builds the title from city plus district, clears the
            // filters and fetches prices; re-selecting the same address only hides loading. A null
            // item changes only the title and leaves mSelectAddress as it was.
            if (mSelectAddress == null || !mSelectAddress.equals(item)) {
                mSelectAddress = item;
                mTitle = String.format(ResourceUtil.getString(R.string.sku_delivery_to),
                        mSelectAddress.getCityName() + mSelectAddress.getDistrictName());
                updateToolbar();
                // Cleared before getPriceList because the presenter reads these lists through the
                // getters while building the request, so a new address starts unfiltered.
                productionDateList = itemSpecNumList = deliveryTypeList = null;
                mPresenter.getPriceList();
            } else {
                hideLoading();
            }
        } else {
            hideLoading();
            mTitle = String.format(ResourceUtil.getString(R.string.sku_delivery_to),
                    "请添加收货地址");
        }
    }

    @Override
    public void setData(SkuPriceData data) {
        hideLoading();
        // Null data or null conditions hide chips and prices and show the empty view. With
        // conditions but no prices the chips stay visible, so the filters can still be changed.
        if (data != null && data.getConditions() != null) {
            vConditionView.setVisibility(View.VISIBLE);
            mConditions = data.getConditions();
            prodDateSpan = data.getProdDateSpan();
            // Besides redrawing, this overwrites the filter lists with the checked values the
            // server returned.
            refreshCondition();
            if (data.getPriceList() != null && data.getPriceList().size() > 0) {
                mPriceAdapter.setItems(data.getPriceList());
                vPriceRecycle.setVisibility(View.VISIBLE);
                vEmpty.setVisibility(View.GONE);
            } else {
                vPriceRecycle.setVisibility(View.GONE);
                vEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            vConditionView.setVisibility(View.GONE);
            vPriceRecycle.setVisibility(View.GONE);
            vEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void refreshCondition() {
        // Rebuilds every chip from scratch; it is also called after each selection change just to
        // redraw which chip is highlighted.
        vConditionView.removeAllViews();
        if (mConditions != null) {
            for (Condition condition : mConditions) {
                if (CONDITION_TYPE_DATA.equals(condition.getId())) {
                    // Each known condition copies its checked values into its filter list; a
                    // condition with any other id only gets a chip.
                    productionDateList = condition.getCheckedValues();
                } else if (CONDITION_TYPE_DELIVERY.equals(condition.getId())) {
                    deliveryTypeList = condition.getCheckedValues();
                } else if (CONDITION_TYPE_SPEC.equals(condition.getId())) {
                    itemSpecNumList = condition.getCheckedValues();
                }
                ConditionItem conditionItem = new ConditionItem(
                        SkuSortActivity.this, vConditionView, false).setCondition(condition);
                // The click listener reads the loop's condition, so each chip opens its own
                // values.
                boolean selected = mSelectedCondition != null
                        && mSelectedCondition.equals(condition.getId());
                View v = conditionItem.setSelected(selected)
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                PluginAgent.onClick(v);
                                clickCondition(condition);
                            }
                        })
                        .getRootView();
                vConditionView.addView(v);
                // Known conditions bind a tracking event carrying the item id to their chip;
                // others bind null.
                if (CONDITION_TYPE_DATA.equals(condition.getId())){
                    DataPairs dataPairs = DataPairs.getInstance();
                    dataPairs.eventName("生产日期条件");
                    dataPairs.eventId("6.4.31.2.1");
                    dataPairs.eventType("1");
                    dataPairs.extendFields(RedpilParams.newParams().add("itemId", mItemId).toJson());
                    TraceCarrier.bindDataPairs(v, dataPairs);
                }else if (CONDITION_TYPE_DELIVERY.equals(condition.getId())) {
                    DataPairs dataPairs = DataPairs.getInstance();
                    dataPairs.eventName("配送方式条件");
                    dataPairs.eventId("6.4.31.2.2");
                    dataPairs.eventType("1");
                    dataPairs.extendFields(RedpilParams.newParams().add("itemId", mItemId).toJson());
                    TraceCarrier.bindDataPairs(v, dataPairs);
                }else if (CONDITION_TYPE_SPEC.equals(condition.getId())){
                    DataPairs dataPairs = DataPairs.getInstance();
                    dataPairs.eventName("规格条件");
                    dataPairs.eventId("6.4.31.2.3");
                    dataPairs.eventType("1");
                    dataPairs.extendFields(RedpilParams.newParams().add("itemId", mItemId).toJson());
                    TraceCarrier.bindDataPairs(v, dataPairs);
                }else {
                    TraceCarrier.bindDataPairs(v, null);
                }
            }
        }
    }

    private void clickCondition(Condition condition) {
        // The production-date panel uses 2 columns when prodDateSpan is 1, and every other case
        // uses 4. Example: a date condition with prodDateSpan 2 gives 4 columns, and a spec
        // condition always gives 4.
        int num = CONDITION_TYPE_DATA.equals(condition.getId()) && prodDateSpan == 1 ? 2 : 4;
        mFilterSortAdapter.setSpanCount(num);
        vSortRecycle.setLayoutManager(new GridLayoutManager(this, num));
        // With no panel open this opens one; tapping the open chip closes it; tapping another chip
        // swaps its values into the open panel without animating.
        if (mSelectedCondition == null) {
            mSelectedCondition = condition.getId();
            mFilterSortAdapter.setItems(condition.getValues());
            animIn();
        } else if (mSelectedCondition.equals(condition.getId())) {
            mSelectedCondition = null;
            animOut();
        } else {
            mFilterSortAdapter.setItems(condition.getValues());
            mSelectedCondition = condition.getId();
        }
        // Redraws the chips so the highlight follows mSelectedCondition.
        refreshCondition();
    }

    private void animIn() {
        vFilterView.setVisibility(View.VISIBLE);
    }

    private void animOut() {
        vFilterView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.view_mask) {
            // A tap on the mask closes the panel and drops the unconfirmed choices.
            mSelectedCondition = null;
            refreshCondition();
            animOut();
        } else if (id == R.id.btn_reset) {
            // Reset only clears the panel's selections; nothing is sent until OK.
            mFilterSortAdapter.reset();
        } else if (id == R.id.btn_ok) {
            // OK stores the panel's selections in the filter list of the open condition, then
            // queries again with all three lists; with no open condition it queries with the lists
            // as they are.
            if (mSelectedCondition != null) {
                switch (mSelectedCondition) {
                    case CONDITION_TYPE_DATA:
                        productionDateList = mFilterSortAdapter.getSelectValues();
                        break;
                    case CONDITION_TYPE_DELIVERY:
                        deliveryTypeList = mFilterSortAdapter.getSelectValues();
                        break;
                    case CONDITION_TYPE_SPEC:
                        itemSpecNumList = mFilterSortAdapter.getSelectValues();
                        break;
                }
            }
            // Cleared before the query so the chips that setData redraws show none selected.
            mSelectedCondition = null;
            mPresenter.getPriceList();
            animOut();
        }
    }

    @Override
    public long getAddressId() {
        return mSelectAddress == null ? 0L : mSelectAddress.getId();
    }

    @Override
    public String getProvinceId() {
        return mSelectAddress == null ? "" : mSelectAddress.getProvinceId();
    }

    @Override
    public String getCityId() {
        return mSelectAddress == null ? "" : mSelectAddress.getCityId();
    }

    @Override
    public String getCountryId() {
        // The presenter sends this as countryId, but it is the address's district id.
        return mSelectAddress == null ? "" : mSelectAddress.getDistrictId();
    }

    @Override
    public void updatePriceItem(Price item, int position) {
        // Replaces one row after a quantity change has been priced again.
        hideLoading();
        mPriceAdapter.updateItem(item, position);
    }

    @Override
    public List<String> getProductionDateList() {
        return productionDateList;
    }

    @Override
    public List<String> getItemSpecNumList() {
        return itemSpecNumList;
    }

    @Override
    public List<String> getDeliveryTypeList() {
        return deliveryTypeList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void itemCountChange(PriceCountChangeEvent event) {
        // A null item is ignored. Otherwise loading is shown, and the presenter's reply hides it
        // through updatePriceItem or showError.
        if (event.getItem() != null) {
            showLoading(true);
            mPresenter.changePriceNum(event.getItem(), event.getNum(), event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addItem2Cart(PriceItemAddCartEvent event) {
        // Loading stays up until add2CartSuccess or showError.
        if (event.getItem() != null) {
            showLoading(true);
            mPresenter.addItem2Cart(event.getItem());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void itemBuy(PriceItemBuyEvent event) {
        Price item = event.getItem();
        if (item == null) {
            return;
        }
        // Builds a one-entry sku array with skuOuterBizId and count and passes it, with item,
        // activity, address and logistic type, to the order page URL; no request is made here.
        JsonObject skuObj = new JsonObject();
        skuObj.addProperty("skuOuterBizId", item.getSkuOuterBizId());
        skuObj.addProperty("count", item.getNums());
        JsonArray arr = new JsonArray();
        arr.add(skuObj);
        String url = WebUrlMaker.INSTANCE.createSkuSortOrderUrl(item.getItemId(), item.getActiveId(),
                getAddressId(), arr.toString(), item.getLogisticType());
        Nav.from(this).to(url);
    }

    @Override
    public void add2CartSuccess() {
        // A successful cart add closes this screen.
        hideLoading();
        ToastUtils.showShortToast("加入购物车成功");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 0 and RESULT_OK also closes this screen.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
