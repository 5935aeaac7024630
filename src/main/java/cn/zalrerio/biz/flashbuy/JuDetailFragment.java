/*
 * Shows a flash-buy activity's detail page: a header with title, description, coupon note and a
 * countdown, a paged list of items to select, and a bottom bar that shows the amount and the
 * add-to-cart and buy buttons. A presenter owns the data and calls back through the
 * JuDetailContract.View methods to render content, update totals and button states, and open the
 * delivery sheet. Limit settings are copied from the first rendered detail into fields, and later
 * calls to setButtonStatus and limitToast check the selected count and amount against them. Count
 * changes made in the bottom order sheet come back over EventBus and are passed to the presenter.
 */
package cn.zalrerio.biz.flashbuy;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zalrerio.biz.flashbuy.adapter.FlashBuyBottomAdapter;
import cn.zalrerio.biz.flashbuy.adapter.FlashBuyDetailAdapter;
import cn.zalrerio.biz.flashbuy.event.Events;
import cn.zalrerio.biz.flashbuy.response.AddressInfo;
import cn.zalrerio.biz.flashbuy.response.DistributionModeInfo;
import cn.zalrerio.biz.flashbuy.response.FlashBuyDetail;
import cn.zalrerio.biz.flashbuy.response.FlashBuyOrderInfo;
import cn.zalrerio.biz.flashbuy.response.LogisticFee;
import cn.zalrerio.biz.flashbuy.response.ShopAddressListResp;
import cn.zalrerio.biz.flashbuy.widget.DeliveryView;
import cn.zalrerio.secret.PaiSecretViewManager;

import com.common.image.imagepacker.utils.ScreenUtils;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceHolder;
import com.zalrerio.model.flashbuy.FlashBuyItem;
import com.zalrerio.view.countdownview.CountdownView;
import com.zalrerio.view.countdownview.DynamicConfig;
import com.zalrerio.view.popmenu.BottomRecyclerMenu;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.IconTextView;
import com.yt.custom.view.StateLayout;
import com.yt.custom.view.badgeview.Badge;
import com.yt.custom.view.badgeview.DisplayUtil;
import com.yt.custom.view.badgeview.QBadgeView;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.model.JuProductListResp;
import com.yt.mall.scheme.SchemeHandler;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.statistics.YtStatService;
import com.yt.util.DensityUtil;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for the presenter and as the single click listener for the buy, add-to-cart,
 * order-list and key buttons, telling them apart by view id.
 */
public class JuDetailFragment extends BaseFragment implements JuDetailContract.View, View.OnClickListener {

    public static final String ACTIVITY_ID = "aid";
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_KEY_WORD = "item_key_word";
    public static final String KEY_FROM_SHOPCART = "fromShopCart";
    public static final String KEY_STORE_ID = "storeId";
    public static final String ACTION_ADD_CART = "add_cart";
    public static final String ACTION_BUY = "buy";
    public static final String CART_SELECTED_NUM = "selectedNum";
    /**
     * SHOW_LIMIT_TYPE and DONT_SHOW_LIMIT_TYPE are compared with isShowLimit, while the PURCHASE_*
     * values are compared with buyLimitType, so equal numbers here do not mean the same thing.
     */
    public static final int SHOW_LIMIT_TYPE = 1;
    public static final int DONT_SHOW_LIMIT_TYPE = 0;
    public static final int PURCHASE_NUMBER_LIMIT_TYPE = 1;
    public static final int PURCHASE_AMOUNT_LIMIT_TYPE = 2;
    private CountdownView countdownView;
    private CountdownView countdownViewStart;
    private TextView juDetalAmount;
    private TextView juDetalItemCount;
    private TextView detailBuy;

    private XRecyclerView juDetailContent;
    private BottomRecyclerMenu bottomMenu;
    private IconTextView juDetailOrder;
    private TextView tvKey;
    private Space separator;
    private TextView juAddCart;
    private Badge orderMarkView;

    private TextView juDetailActivityTitle;
    private TextView juDetailDesc;
    private TextView vTvCouponDesc;//优惠券说明信息
    private FrameLayout descContainer;

    private FlashBuyDetailAdapter flashBuyDetailAdapter;
    private FlashBuyBottomAdapter flashBuyBottomAdapter;
    private JuDetailContract.Presenter presenter;

    private int activityId;
    private String itemId;
    private String itemKeyWord;
    /**
     * Number of selected goods last reported by the presenter; the limit checks and the order-list
     * button read it.
     */
    private int count;
    /**
     * Total price of the selection, kept as a double so limitToast can compare it with
     * moneyLimitBottom.
     */
    private double moneyCount;
    /**
     * Maximum selectable count; every check treats 0 or less as no upper limit by testing limitTop
     * > 0 first.
     */
    private int limitTop;
    private long storeId;
    private int limitBottom;
    /**
     * Posted with a 100 delay once the first detail is rendered, to start whichever countdown view
     * is visible.
     */
    private DelayRunnable delayRunnable;
    protected long delayStartEndTime;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A value above 0 marks the activity as not started yet, and then only add-to-cart is offered.
     */
    private long surplusStartTime;
    private GradientDrawable gradientDrawable;
    private int isShowLimit;
    private int buyMultipleLimit;
    private String supplierId;
    private boolean isShowMultipleTip;
    /**
     * Count passed to setAmount; it lets the order list open even before the local count is set.
     */
    private int firstRenderCount;
    /**
     * Any non-zero status greys out and disables both buttons at the end of setButtonStatus.
     */
    private int flashStatus;
    private int buyLimitType;
    private double moneyLimitBottom;
    private DeliveryView deliveryView;

    private String mAddressId;
    private String mLogisticType;
    /**
     * Makes renderContent copy the activity settings and set up the header only once, even though
     * later pages call it again.
     */
    private boolean isFirstRender;

    private StateLayout stateLayout;

    @Deprecated
    public static JuDetailFragment getInstance(int activityId, String itemId, String itemKeyWord) {
        JuDetailFragment fragment = new JuDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ACTIVITY_ID, activityId);
        bundle.putString(ITEM_ID, itemId);
        bundle.putString(ITEM_KEY_WORD, itemKeyWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static JuDetailFragment getInstance(Bundle bundle) {
        JuDetailFragment fragment = new JuDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.zalrerio_flashbuy_fragment_ju_detail;
    }

    @Override
    public void initView(View fragmentRoot, Bundle savedInstanceState) {
        super.initView(fragmentRoot, savedInstanceState);
        juDetailContent = fragmentRoot.findViewById(R.id.ju_detail_content);
        juDetalAmount = fragmentRoot.findViewById(R.id.ju_detal_amount);
        juDetalItemCount = fragmentRoot.findViewById(R.id.ju_detal_item_count);
        detailBuy = fragmentRoot.findViewById(R.id.ju_detal_buy);
        juAddCart = fragmentRoot.findViewById(R.id.ju_add_to_cart);

        juDetailOrder = fragmentRoot.findViewById(R.id.ju_detail_order);
        FrameLayout btnContainer = fragmentRoot.findViewById(R.id.order_btn_container);
        bottomMenu = fragmentRoot.findViewById(R.id.ju_detail_bottom_menu);
        tvKey = fragmentRoot.findViewById(R.id.tv_ju_key);
        separator = fragmentRoot.findViewById(R.id.separator);
        deliveryView = fragmentRoot.findViewById(R.id.delivery_view);

        detailBuy.setOnClickListener(this);
        juDetailOrder.setOnClickListener(this);
        tvKey.setOnClickListener(this);
        juAddCart.setOnClickListener(this);
        stateLayout = getStateLayout();

        isFirstRender = true;
        detailBuy.setEnabled(false);
        juAddCart.setEnabled(false);

        // The header is inflated without a parent, so its layout params are set by hand below
        // before it is added to the list.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.zalrerio_flashbuy_layout_ju_detail_header, null);
        vTvCouponDesc = headerView.findViewById(R.id.tv_coupon_desc);

        juDetailActivityTitle = headerView.findViewById(R.id.ju_detail_title);
        countdownView = headerView.findViewById(R.id.ju_detail_countdown);
        countdownViewStart = headerView.findViewById(R.id.ju_detail_countdown_start);
        juDetailDesc = headerView.findViewById(R.id.ju_detail_desc);
        descContainer = headerView.findViewById(R.id.ju__detail_desc_container);
        //倒计时dynamic模式
        DynamicConfig dynamicConfig = new DynamicConfig.Builder()
                .setShowDay(true)
                .setShowHour(true)
                .setShowMinute(true)
                .setShowSecond(false)
                .setAutoStop(false)
                .setShowMillisecond(false)
                .build();
        countdownView.dynamicShow(dynamicConfig);
        countdownViewStart.dynamicShow(dynamicConfig);
        // This one drawable is reused as the background of both countdown views and is recoloured
        // green or red in renderContent.
        gradientDrawable = (GradientDrawable) countdownView.getBackground();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        headerView.setLayoutParams(params);
        juDetailContent.addHeaderView(headerView);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        juDetailContent.setLayoutManager(manager);
        // Pull-to-refresh is off, so the list only loads more pages through onLoadMore.
        juDetailContent.setPullRefreshEnabled(false);


        // The badge is bound to the order button's container and shows the selected count set in
        // setLimitBottomAndSelCount.
        orderMarkView = new QBadgeView(mActivity).bindTarget(btnContainer);
        orderMarkView.setBadgeGravity(Gravity.TOP | Gravity.END);
        orderMarkView.setBadgeTextSize(12, true);

        bottomMenu.setTitle(ResourceUtil.getString(R.string.zalrerio_flashbuy_ju_detail_order));
        bottomMenu.divideLineVisible(true);

        flashBuyDetailAdapter = new FlashBuyDetailAdapter();
        juDetailContent.setAdapter(flashBuyDetailAdapter);
    }


    @Override
    public void initData() {
        // Reads the arguments, registers for events and creates and starts the presenter; the
        // presenter field is null until this runs.
        delayRunnable = new DelayRunnable();
        int selectedNum = 0;
        if (getArguments() != null) {
            activityId = getArguments().getInt(ACTIVITY_ID);
            itemId = getArguments().getString(ITEM_ID);
            itemKeyWord = getArguments().getString(ITEM_KEY_WORD);
            // A missing argument reads as 0, so selectedNum and storeId both default to 0 here.
            selectedNum = getArguments().getInt(CART_SELECTED_NUM);
            storeId = getArguments().getLong(KEY_STORE_ID);
            // Builds a small JSON object by hand, for example {"activityId":"12"} when activityId
            // is 12.
            TraceHolder.setPageExtendFields(JuDetailFragment.class, "{\"activityId\":\"" + activityId + "\"}");
        }
        // Paired with the unregister in onDestroyView so count events stop reaching a destroyed
        // view.
        EventBus.getDefault().register(this);
        presenter = new FlashBuyDetailPresenter(this, activityId, itemId, itemKeyWord, selectedNum);
        presenter.start();

        juDetailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Only the presenter tracks paging; it reports back through renderContent,
                // noMoreData and showError.
                presenter.loadMoreItems();
            }
        });

        flashBuyBottomAdapter = new FlashBuyBottomAdapter(mActivity);
        bottomMenu.setAdapter(flashBuyBottomAdapter);
    }

    @Override
    public void initListener() {
        countdownViewStart.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                countdownViewStart.setVisibility(View.GONE);
            }
        });
        flashBuyDetailAdapter.setOnItemClickListener(new FlashBuyDetailAdapter.OnItemClickListener() {
            @Override
            public void navigator2GoodsDetail(long itemId) {
                // storeId is 0 when no store id was passed in the arguments, and then the detail
                // link carries only itemId.
                if (storeId != 0) {
                    SchemeHandler.dispatchUri(mActivity, Uri.parse("hipacapp://mall/Detail"
                            + "?itemId=" + itemId
                            + "&storeId=" + storeId));
                } else {
                    SchemeHandler.dispatchUri(mActivity, Uri.parse("hipacapp://mall/Detail"
                            + "?itemId=" + itemId));
                }
            }
        });

        deliveryView.setOperationListener(new DeliveryView.OperationListener() {
            @Override
            public void addFlashBuy2Cart(String orderAddressId, String mDeliveryMode) {
                // Address and delivery mode are stored before the presenter is asked to add to
                // cart, so getAddressId and getLogisticType already return the choice made in the
                // sheet.
                mAddressId = orderAddressId;
                mLogisticType = mDeliveryMode;
                presenter.addGoods2Cart();
                deliveryView.hide();
                DataPairs bean = DataPairs.getInstance();
                bean.eventName("巨划算加购浮层，确定按钮")
                        .eventType("1")
                        .eventId("6.4.21.5.4")
                        .extendFields("{\"jhs_id\":\"" + activityId + "\"}");
                TraceService.onEvent(bean);
            }

            @Override
            public void preOrder(String addressId, String mDeliveryMode) {
                mAddressId = addressId;
                mLogisticType = mDeliveryMode;
                deliveryView.hide();
                // The three lists are filled in the same loop, so index i of each describes the
                // same selected item; for example two items give two spu ids, two counts and two
                // sku ids in matching order.
                List<String> spuIds = new ArrayList<>();
                List<String> skuCounts = new ArrayList<>();
                List<String> spxSkuIds = new ArrayList<>();
                for (FlashBuyItem item : flashBuyDetailAdapter.getSelectedItem()) {
                    spuIds.add(String.valueOf(item.itemId));
                    skuCounts.add(String.valueOf(item.selectedCount));
                    spxSkuIds.add(String.valueOf(item.batchSpecId));
                }

                String url = WebUrlMaker.INSTANCE.createFlashBuyOrderUrl(String.valueOf(activityId), spuIds, spxSkuIds, skuCounts, supplierId, mDeliveryMode);
                // The title parameter is appended with "&", so it relies on the created url
                // already having a query string.
                url += "&title=下单";
                SchemeHandler.dispatchUri(mActivity, Uri.parse(url));
            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (countdownView != null) {
            countdownView.stop();
        }
        if (countdownViewStart != null) {
            countdownViewStart.stop();
        }
        if (handler != null) {
            handler.removeCallbacks(delayRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void setPresenter(JuDetailContract.Presenter presenter) {

    }

    @Override
    public int getActivityId() {
        return activityId;
    }

    @Override
    public void setLimitBottomAndSelCount(int goodsCount, BigDecimal goodsTotalPrice, String bottomTip, boolean enable, boolean isShowMultipleTip) {
        // Set before the mActivity check, so limitToast sees the latest amount even when the view
        // updates are skipped.
        moneyCount = goodsTotalPrice.doubleValue();
        if (mActivity == null) {
            return;
        }
        this.count = goodsCount;
        this.isShowMultipleTip = isShowMultipleTip;
        setButtonStatus(enable, bottomTip, goodsTotalPrice);
        orderMarkView.setBadgeNumber(goodsCount);
        juDetalItemCount.setText(String.format(ResourceUtil.getString(R.string.zalrerio_flashbuy_selected_product_count), goodsCount));
        bottomMenu.showMultipleTip(isShowMultipleTip);
        // The list gains 40dp of bottom padding while the multiple tip is shown and loses it when
        // the tip is hidden.
        juDetailContent.setPadding(0, 0, 0, isShowMultipleTip ? DisplayUtil.dp2px(mActivity, 40) : 0);
    }

    /**
     * Chooses which bar buttons are visible, their colour, text and enabled state, from
     * isShowLimit, whether the activity has started, the limit rules and the enable flag from the
     * presenter.
     */
    private void setButtonStatus(boolean enable, String bottomTip, BigDecimal goodsTotalPrice) {
        if (mActivity == null) {
            return;
        }
        if (isShowLimit == SHOW_LIMIT_TYPE) {
            // Before the start only add-to-cart is shown, red and enabled when enable is true,
            // otherwise grey, disabled and showing bottomTip; returning here skips the flashStatus
            // override at the end.
            if (surplusStartTime > 0) {
                detailBuy.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
                juAddCart.setVisibility(View.VISIBLE);
                juAddCart.setBackgroundColor(ResourceUtil.getColor(enable ? R.color.red_fa3246 : R.color.gray_a8a8a8));
                juAddCart.setEnabled(enable);
                juAddCart.setText(enable ? "加入购物车" : bottomTip);
                return;
            } else {

                // With limitBottom 2 and limitTop 10, a count of 1 or 11 is out of range, while
                // any count is within the top when limitTop is 0.
                boolean countOutOfRange = count < limitBottom || (limitTop > 0 && count > limitTop);
                boolean limitNumHited = buyLimitType == PURCHASE_NUMBER_LIMIT_TYPE && countOutOfRange;
                // The amount rule only checks the lower bound: with moneyLimitBottom 100.00 a
                // total of 99.50 is hit and 100.00 is not.
                boolean limitAmountHited = buyLimitType == PURCHASE_AMOUNT_LIMIT_TYPE && goodsTotalPrice.doubleValue() < moneyLimitBottom;


                // When a limit is hit only the buy button stays, grey, disabled and showing
                // bottomTip, so the user sees why they cannot proceed.
                if (limitNumHited || limitAmountHited) {
                    juAddCart.setVisibility(View.GONE);
                    separator.setVisibility(View.GONE);
                    detailBuy.setVisibility(View.VISIBLE);
                    detailBuy.setBackgroundColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
                    detailBuy.setEnabled(false);
                    detailBuy.setText(bottomTip);
                } else {
                    // When no multiple rule is set, or the presenter says the selection is valid,
                    // both buttons are enabled; otherwise both are shown grey and disabled with
                    // the separator between them.
                    if (buyMultipleLimit == 0 || enable) {
                        juAddCart.setVisibility(View.VISIBLE);
                        detailBuy.setVisibility(View.VISIBLE);
                        separator.setVisibility(View.GONE);
                        juAddCart.setBackgroundColor(ResourceUtil.getColor(R.color.gray_main));
                        detailBuy.setBackgroundColor(ResourceUtil.getColor(R.color.red_fa3246));
                        juAddCart.setEnabled(true);
                        detailBuy.setEnabled(true);
                        juAddCart.setText("加入购物车");
                        detailBuy.setText("立即购买");
                    } else {
                        juAddCart.setVisibility(View.VISIBLE);
                        detailBuy.setVisibility(View.VISIBLE);
                        separator.setVisibility(View.VISIBLE);
                        juAddCart.setBackgroundColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
                        detailBuy.setBackgroundColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
                        juAddCart.setEnabled(false);
                        detailBuy.setEnabled(false);
                        juAddCart.setText("加入购物车");
                        detailBuy.setText("立即购买");
                    }
                }
            }
        } else {
            // Not started: add-to-cart is shown red and enabled regardless of enable, and the
            // early return skips the flashStatus override.
            if (surplusStartTime > 0) {
                detailBuy.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
                juAddCart.setVisibility(View.VISIBLE);
                juAddCart.setBackgroundColor(ResourceUtil.getColor(R.color.red_fa3246));
                juAddCart.setEnabled(true);
                return;
            } else {
                juAddCart.setVisibility(View.VISIBLE);
                detailBuy.setVisibility(View.VISIBLE);
                juAddCart.setText("加入购物车");
                detailBuy.setText("立即购买");

                if (!isShowMultipleTip) {
                    separator.setVisibility(View.GONE);
                    juAddCart.setBackgroundColor(ResourceUtil.getColor(R.color.gray_main));
                    detailBuy.setBackgroundColor(ResourceUtil.getColor(R.color.red_fa3246));
                    juAddCart.setEnabled(true);
                    detailBuy.setEnabled(true);
                } else {
                    separator.setVisibility(View.VISIBLE);
                    juAddCart.setVisibility(View.VISIBLE);
                    detailBuy.setVisibility(View.VISIBLE);
                    juAddCart.setBackgroundColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
                    detailBuy.setBackgroundColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
                    juAddCart.setEnabled(false);
                    detailBuy.setEnabled(false);
                }
            }
        }

        // Applied last so a non-zero flash status overrides the colours and enabled states chosen
        // above for a started activity.
        if (flashStatus != 0) {
            juAddCart.setBackgroundColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
            detailBuy.setBackgroundColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
            separator.setVisibility(View.GONE);
            juAddCart.setEnabled(false);
            detailBuy.setEnabled(false);
        }

    }

    @Override
    public void setAmount(BigDecimal amount, int goodsCount) {
        juDetalAmount.setText(String.format(ResourceUtil.getString(R.string.zalrerio_flashbuy_common_money_mark), amount));
        this.firstRenderCount = goodsCount;

        if (goodsCount > 0 || count > 0) {
            juDetailOrder.setTextColor(ResourceUtil.getColor(R.color.pure_white));
            juDetailOrder.setBackgroundResource(R.drawable.zalrerio_flashbuy_shape_circle_24dp);
        } else {
            juDetailOrder.setTextColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
            juDetailOrder.setBackgroundResource(R.drawable.zalrerio_flashbuy_shape_circle_gray_24dp);
        }

    }

    @Override
    public void showError(int pageIndex, String errorMsg) {
        // Only a failure on the first page replaces the screen with the empty state; errors on
        // later pages leave the loaded list in place.
        if (pageIndex == 1) {
            stateLayout.setEmptyTitle(errorMsg);
            stateLayout.changeState(StateLayout.State.Empty);
        }
    }

    @Override
    public void reset() {
        juDetailContent.reset();
    }

    @Override
    public void noMoreData() {
        juDetailContent.setNoMore(true);
    }

    @Override
    public void showDeliveryInfo(DistributionModeInfo distributionModeInfo, String visitSource) {
        if (distributionModeInfo != null) {
            AddressInfo addressInfo = distributionModeInfo.address;
            // The address from the response becomes the default address id until the sheet reports
            // a different choice.
            mAddressId = addressInfo.id;
            FlashBuyOrderInfo flashBuyOrderVO = distributionModeInfo.flashBuyOrderVO;
            List<FlashBuyItem> flashBuyItemVOList = flashBuyOrderVO.flashBuyItemVOList;
            BigDecimal allGoodsValue = new BigDecimal("0.00");
            int goodsCount = 0;
            for (FlashBuyItem buyItemVO : flashBuyItemVOList) {
                // Each item adds its discounted price times its cart quantity, for example 9.90 ×
                // 3 and 5.00 × 2 give 29.70 + 10.00 = 39.70 and a goods count of 5.
                allGoodsValue = allGoodsValue.add(buyItemVO.discountActualPrice.multiply(new BigDecimal(buyItemVO.cartNums)));
                goodsCount += buyItemVO.cartNums;
            }
            LogisticFee logisticFeeForMallDTO = flashBuyOrderVO.logisticFeeForMallDTO;
            deliveryView.setArgs(addressInfo.fullAddress, addressInfo.id, allGoodsValue, String.valueOf(goodsCount), logisticFeeForMallDTO.deliveryFeeDTOList, visitSource);
            deliveryView.show();
        }

    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void setActivityDetail(JuProductListResp.ActivityItem data) {
    }

    @Override
    public void addItems(List<JuProductListResp.FlashBuyActivityItem> items) {
    }

    @Override
    public void showNoNetwork() {
    }

    @Override
    public void notifyDatas(int goodsCount) {
        flashBuyDetailAdapter.notifyDataSetChanged();
        syncBottomPopupWindow(goodsCount);
    }

    @Override
    public void renderContent(FlashBuyDetail flashBuyDetail, List<FlashBuyItem> buyItems) {
        if (flashBuyDetail != null && isFirstRender) {
            supplierId = flashBuyDetail.supplierId;
            isFirstRender = false;
            limitTop = flashBuyDetail.limitTop;
            isShowLimit = flashBuyDetail.isShowLimit;
            buyMultipleLimit = flashBuyDetail.buyMultipleLimit;
            moneyLimitBottom = flashBuyDetail.moneyLimitBottom;
            limitBottom = flashBuyDetail.limitBottom;
            flashStatus = flashBuyDetail.flashStatus;
            buyLimitType = flashBuyDetail.buyLimitType;
            surplusStartTime = flashBuyDetail.surplusStartTime;
            delayStartEndTime = flashBuyDetail.surplusEndTime;
            // A pending start shows the green start countdown; otherwise the red end countdown is
            // shown only when the remaining end time is above 0 and no more than 172800000, and
            // outside that range neither countdown appears.
            if (surplusStartTime > 0) {
                countdownView.setVisibility(View.GONE);
                countdownViewStart.setVisibility(View.VISIBLE);
                gradientDrawable.setColor(ResourceUtil.getColor(R.color.green_1aad19));
                countdownViewStart.setBackground(gradientDrawable);
                delayRunnable.setTime(surplusStartTime);
                handler.postDelayed(delayRunnable, 100);
            } else if (delayStartEndTime > 0 && delayStartEndTime <= 172800000) {
                countdownView.setVisibility(View.VISIBLE);
                countdownViewStart.setVisibility(View.GONE);
                gradientDrawable.setColor(ResourceUtil.getColor(R.color.red_ed3a4a));
                countdownView.setBackground(gradientDrawable);
                delayRunnable.setTime(delayStartEndTime);
                handler.postDelayed(delayRunnable, 100);
            } else {
                countdownView.setVisibility(View.GONE);
                countdownViewStart.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(flashBuyDetail.activityDesc)) {
                descContainer.setVisibility(View.GONE);
            } else {
                descContainer.setVisibility(View.VISIBLE);
                juDetailDesc.setText(flashBuyDetail.activityDesc);
            }
            String titleLabel = flashBuyDetail.getTitleLabel();
            if (!TextUtils.isEmpty(titleLabel)) {
                // The label and name are joined with a space and only the label part, from 0 to
                // its length, is coloured red.
                SpannableString ss = new SpannableString(titleLabel + " " + flashBuyDetail.activityName);
                ss.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.red_main)), 0, titleLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                juDetailActivityTitle.setText(ss);
            } else {
                juDetailActivityTitle.setText(flashBuyDetail.activityName);
            }

            if (TextUtils.isEmpty(flashBuyDetail.forbiddenUseCouponDesc)) {
                vTvCouponDesc.setVisibility(View.GONE);
            } else {
                vTvCouponDesc.setVisibility(View.VISIBLE);
                vTvCouponDesc.setText(flashBuyDetail.forbiddenUseCouponDesc);
            }
        }
        // The key button is shown only when the stored "waiterShop" flag is true, and it is
        // checked again on every render.
        boolean isEmployee = UserDefault.getInstance().getBooleanFromSp("waiterShop", false);
        tvKey.setVisibility(isEmployee ? View.VISIBLE : View.GONE);

        // Buy is disabled here when the count already exceeds a set top limit, even before
        // setButtonStatus runs.
        if (limitTop > 0 && count > limitTop) {
            detailBuy.setEnabled(false);
        }
        // The adapter is given each page's items as passed in; the presenter decides whether they
        // hold all pages or only the newest one.
        flashBuyDetailAdapter.setData(buyItems);
        flashBuyDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMultipleTip(Spanned multipleTip) {
        bottomMenu.setMultipleTip(multipleTip);
    }

    @Override
    public void showPaiSecretKey(String secretKey) {
        PaiSecretViewManager.INSTANCE.showAlertDialog(mActivity, secretKey);
    }

    @Override
    public String getAddressId() {
        return mAddressId;
    }

    @Override
    public String getLogisticType() {
        return mLogisticType;
    }

    @Override
    public void setAddressList(List<ShopAddressListResp.ShopAddressItem> addresses) {
        List<ShopAddressListResp.ShopAddressItem> addressList = new ArrayList<>(addresses.size());
        for (ShopAddressListResp.ShopAddressItem address : addresses) {
            if (address.isDefault) {
                address.isSelect = true;
            }
            addressList.add(address);
        }
    }

    @Override
    public void updateFlashbuyStatus(int flashStatus) {
        // Only stores the status; it takes effect the next time setButtonStatus runs.
        this.flashStatus = flashStatus;
    }

    @Override
    public int getSelectCount() {
        return count;
    }

    /**
     * Toggles the bottom order sheet: hides it if it is showing, otherwise fills it with the
     * selected items and opens it when something is selected.
     */
    public void popOrderDetailList() {
        if (bottomMenu.isShowing()) {
            bottomMenu.hide();
            return;
        }
        if (count > 0 || firstRenderCount > 0) {
            List<FlashBuyItem> items = flashBuyDetailAdapter.getSelectedItem();
            flashBuyBottomAdapter.setDatas(items, limitTop);
            flashBuyBottomAdapter.setTotalCount(count);
            flashBuyBottomAdapter.notifyDataSetChanged();

            int currentShowNum = items == null ? 0 : items.size();
            int screenHeight = ScreenUtils.getScreenHeight(mActivity);
            int dp64 = DensityUtil.dp2px(mActivity, 64);
            // The sheet is one 64dp row taller than the item count and capped at half the screen;
            // with 64dp as 192px and a 2400px screen, 3 items give 768 and 10 items give 1200.
            int renderHeight = Math.min((currentShowNum + 1) * dp64, screenHeight / 2);
            bottomMenu.showWithAnimate(renderHeight);

            DataPairs bean = DataPairs.getInstance();
            bean.eventName("巨划算详情，总价浮层按钮")
                    .eventType("1")
                    .eventId("6.4.21.4.1")
                    .extendFields("{\"jhs_id\":\"" + activityId + "\"}");
            TraceService.onEvent(bean);
        }
    }

    /**
     * Starts whichever countdown is visible when it runs, so the view chosen in renderContent
     * decides which clock runs.
     */
    class DelayRunnable implements Runnable {

        long time;

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public void run() {
            if (countdownView.getVisibility() == View.VISIBLE) {
                // 100 is taken off because the runnable is posted with a 100 delay, so the
                // countdown still ends at the intended moment; a time of 60000 starts it at 59900.
                countdownView.start(time - 100);
            }

            if (countdownViewStart.getVisibility() == View.VISIBLE) {
                countdownViewStart.start(time - 100);
            }

        }
    }

    /**
     * Passes the presenter's total to the sheet and asks it to resync its selected goods so an
     * open sheet shows the same counts as the list.
     */
    private void syncBottomPopupWindow(int goodsCount) {
        flashBuyBottomAdapter.setTotalCount(goodsCount);
        flashBuyBottomAdapter.syncSelectedGoods();
        flashBuyBottomAdapter.notifyDataSetChanged();
    }

    /**
     * Count changes from the bottom sheet arrive here on the main thread and go to the presenter,
     * which reports back through setLimitBottomAndSelCount and notifyDatas.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.OrderItemCountChangedEvent orderItemCountChangedEvent) {
        presenter.updateGoodsNum(orderItemCountChangedEvent.item, orderItemCountChangedEvent.expectCount);
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarMiddleAreaName = ResourceUtil.getString(R.string.zalrerio_flashbuy_purchase_from_juhuasuan);
        customUiConfig.mIsDisplayRightIcon = true;
        // the cart entry is the word 购物车, so it takes the text size
        customUiConfig.mRightStyle = CustomUiConfig.TEXT_STYLE;
        customUiConfig.mTopbarRightAreaName = getString(R.string.zalrerio_flashbuy_icon_shop_cart);
        customUiConfig.mTopbarStyle = CustomUiConfig.BarStyle.WHITE_STYLE;
        customUiConfig.mDisMissTopbarBottomLine = false;
        return customUiConfig;
    }

    @Override
    public void onToolbarRightPress(View view) {
        // Opens the shopping cart through the app's scheme router with a fixed sourceFrom value.
        Uri uri = Uri.parse("hipacapp://mall/ShopCart?sourceFrom=web");
        SchemeHandler.dispatchUri(mActivity, uri);
    }

    @Override
    public void onClick(View view) {
        PluginAgent.onClick(view);
        // When limits are not shown the click first goes through limitToast's local checks; when
        // they are shown, setButtonStatus has already disabled the button on a limit hit, so the
        // request goes straight to the presenter.
        if (view.getId() == R.id.ju_detal_buy) {
            if (isShowLimit == DONT_SHOW_LIMIT_TYPE) {
                limitToast(true, ACTION_BUY);
            } else {
                presenter.chooseDistributionMode(ACTION_BUY);
                statisticsNextAction(ACTION_BUY);
            }
        } else if (view.getId() == R.id.ju_detail_order) {
            popOrderDetailList();
        } else if (view.getId() == R.id.tv_ju_key) {
            DataPairs bean = DataPairs.getInstance();
            bean.eventName("巨划算详情拍口令按钮")
                    .eventType("1")
                    .eventId("6.4.21.1.1")
                    .extendFields("{\"jhs_id\":\"" + activityId + "\"}");
            TraceService.onEvent(bean);
            presenter.getParSecretKey(activityId);
        } else if (view.getId() == R.id.ju_add_to_cart) {
            // An empty selection is stopped with a toast before any limit or presenter call.
            if (count <= 0) {
                ToastUtils.showShortToast("请先选择巨划算商品");
                return;
            }
            if (isShowLimit == DONT_SHOW_LIMIT_TYPE) {
                limitToast(false, ACTION_ADD_CART);
            } else {
                presenter.chooseDistributionMode(ACTION_ADD_CART);
                statisticsNextAction(ACTION_ADD_CART);
            }
        }
    }

    /**
     * Checks the selection against the active limit rule and either shows a toast or asks the
     * presenter for delivery modes; if buyLimitType is neither 1 nor 2, nothing happens.
     */
    private void limitToast(boolean buy, String buyType) {
        if (buyLimitType == PURCHASE_NUMBER_LIMIT_TYPE) {
            // With limitBottom 2 a count of 1 shows the minimum toast; with limitTop 10 a count of
            // 11 shows the maximum toast; 0 as the top never triggers.
            if (count < limitBottom) {
                ToastUtils.showShortToast("未达到起购数量");
            } else if (limitTop > 0 && count > limitTop) {
                ToastUtils.showShortToast("超出最大购买数量");
            } else {
                presenter.chooseDistributionMode(buyType);
                statisticsNextAction(buyType);
            }
        } else if (buyLimitType == PURCHASE_AMOUNT_LIMIT_TYPE) {
            // Uses moneyCount stored by setLimitBottomAndSelCount, so the check matches the last
            // total the presenter reported.
            if (moneyCount < moneyLimitBottom) {
                ToastUtils.showShortToast("未达到起购金额");
            } else {
                presenter.chooseDistributionMode(buyType);
                statisticsNextAction(buyType);
            }
        }

    }

    /**
     * Sends one tracking event per action: for add-to-cart a not-started or in-progress event, or
     * nothing when the activity has started and has no end time above 0; for buy a tracking event
     * plus a YtStatService event.
     */
    private void statisticsNextAction(String buyType) {
        if (ACTION_ADD_CART.equals(buyType)) {
            if (surplusStartTime > 0) {
                DataPairs bean = DataPairs.getInstance();
                bean.eventName("巨划算详情（未开始），加入购物车按钮")
                        .eventType("1")
                        .eventId("6.4.21.2.3")
                        .extendFields("{\"jhs_id\":\"" + activityId + "\"}");
                TraceService.onEvent(bean);
            } else {
                if (delayStartEndTime > 0) {
                    DataPairs bean = DataPairs.getInstance();
                    bean.eventName("巨划算详情（进行中），加入购物车按钮")
                            .eventType("1")
                            .eventId("6.4.21.2.1")
                            .extendFields("{\"jhs_id\":\"" + activityId + "\"}");
                    TraceService.onEvent(bean);
                }
            }
        } else if (ACTION_BUY.equals(buyType)) {
            DataPairs bean = DataPairs.getInstance();
            bean.eventName("巨划算详情（进行中），立即抢购按钮")
                    .eventType("1")
                    .eventId("6.4.21.2.2")
                    .extendFields("{\"jhs_id\":\"" + activityId + "\"}");
            TraceService.onEvent(bean);

            YtStatService.onEvent(mActivity, "juDetail_buy");

        }
    }
}
