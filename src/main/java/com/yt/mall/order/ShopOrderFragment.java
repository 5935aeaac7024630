/*
 * Shows the signed-in user's shop orders as a paged list for one order tab, with extra panels
 * above and below it. update() asks the presenter for page 1 of orders, a regular-purchase panel
 * and an ad banner, and the presenter answers through showOrderList, setOrderFavorites and
 * setAdBanner. Pull-to-refresh and load-more go through the refresh layout's listener. Once the
 * last page is shown, load-more is switched off and a recommended-goods child fragment is revealed
 * under the list. The tapped-order marker lets onResume or slowWillPayResult re-query just that
 * order. The refresh listener, callbacks and onResume dereference views and the presenter, so
 * initView and setPresenter must have run first.
 */
package com.yt.mall.order;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.zalrerio.biz.resources.data.AdData;
import cn.zalrerio.biz.resources.view.ADListView;
import cn.zalrerio.ui.widget.YTBaseItemDecoration;
import cn.zalrerio.ui.widget.dialog.YTCommonDialog;
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple;
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnSingle;
import cn.zalrerio.ui.widget.dialog.YTDialogItemText;
import cn.zalrerio.ui.widget.dialog.YTDialogItemTitle;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;
import cn.zalrerio.ui.widget.util.DensityUtil;
import cn.zalrerio.vm.model.redpill.RedPill;

import com.common.image.imageloader.ImageLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.nav.Nav;
import com.jcodecraeer.xrecyclerview.itemanimator.TranslationItemAnimator;
import com.refresh.api.RefreshLayout;
import com.refresh.listener.SimpleMultiPurposeListener;
import com.yt.mall.base.fragment.PermissionFragment;
import com.yt.mall.lived.MallData;
import com.yt.mall.order.adapter.ShopOrderAdapter;
import com.yt.mall.order.comment.OrderCommentActivity;
import com.yt.mall.order.model.OrderFavorite;
import com.yt.mall.order.model.OrderFavoriteData;
import com.yt.mall.order.model.OrderGoodsNew;
import com.yt.mall.order.model.ParentOrderNew;
import com.yt.mall.order.model.SlowWillPay;
import com.yt.mall.order.regular.RegularAdapter;
import com.yt.mall.order.reorder.ReorderInfo;
import com.yt.mall.order.reorder.ReorderLayer;
import com.yt.mall.order.reorder.ReorderResultEvent;
import com.yt.mall.recommend.goods.RecommendGoodsFragment;
import com.yt.mall.recommend.listener.IRecommendLoadListener;
import com.yt.mall.recommend.widget.HomeBehavior;
import com.yt.mall.recommend.widget.YTBehaviorSmartRefreshView;
import com.yt.mall.statistics.RedpilParams;
import com.yt.mall.webview.model.ReasonItemVO;
import com.yt.mall.webview.script.ui.CancelOrderMenu;
import com.yt.statistics.RedpilStatisticsHandler;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.CollectionUtil;
import com.yt.utils.JsonUtil;
import com.yt.utils.ResourceUtil;
import com.yt.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import static com.yt.mall.recommend.utils.RecommendTypeKt.RECOMMEND_TYPE_ALL;
import static com.yt.mall.recommend.utils.RecommendTypeKt.RECOMMEND_TYPE_ORDER_WAIT_COMMENT;
import static com.yt.mall.recommend.utils.RecommendTypeKt.RECOMMEND_TYPE_ORDER_WAIT_TO_DILIVERY;
import static com.yt.mall.recommend.utils.RecommendTypeKt.RECOMMEND_TYPE_ORDER_WAIT_TO_RECEIVE;
import static com.yt.mall.recommend.utils.RecommendTypeKt.RECOMMEND_TYPE_WAIT_TO_PAY;

/**
 * Acts as the order-list view for ShopOrderContract and as the load listener of its
 * recommended-goods child. Many methods cast mActivity to ShopOrderActivity without checking, so
 * the fragment assumes that host.
 */
public class ShopOrderFragment extends PermissionFragment implements ShopOrderContract.OrderView, IRecommendLoadListener {
    /**
     * Set through setPresenter. The listeners, onResume, update and the action methods call it
     * without a null check.
     */
    private ShopOrderContract.Presenter mPresenter;
    private static final int CALL_PHONE_CODE = 234;

    /**
     * Taken from the order RecyclerView's CoordinatorLayout params and used to remeasure the
     * header and scroll range whenever the recommend area is shown or hidden.
     */
    private HomeBehavior headerBehavior;
    private CoordinatorLayout topCoordinatorLayout;
    private RecyclerView mOrderRv;
    private RecommendGoodsFragment recommendFragment;
    private ShopOrderAdapter mShopOrderAdapter;
    private YTBehaviorSmartRefreshView refreshLayout;

    /**
     * Last page number delivered to showOrderList. Load-more requests mCurrentPage + 1 and
     * compares it with the presenter's total page count.
     */
    private int mCurrentPage = 1;
    /**
     * True only between a load-more request and the next showOrderList. It is one of the three
     * conditions that make a response append instead of replace.
     */
    private boolean isLoadMore = false;
    private View recommendFragmentLayout;

    private LinearLayout bottomLy;
    private TextView bottomLyDesc;
    private YTRoundTextView bottomLyPay;

    /**
     * Kept in a field so that callPhone(), re-invoked after a permission grant, still knows which
     * number to dial.
     */
    private String mPhoneNum;

    /**
     * -1 means no order is remembered. Otherwise it holds the adapter position set by
     * markCurrentClickItem.
     */
    private int itemClickPosition = -1;
    /**
     * Set by OrderRefreshEvent and consumed by the next onResume that runs while the fragment is
     * visible.
     */
    private boolean isNeedRefresh = false;
    private List<String> itemClickOrderIdList;
    /**
     * Starts at 0 and is updated from each showOrderList response. Pull-to-refresh only reloads
     * while it is 0 or 1.
     */
    private int mCurrentShowType;//type = 1 表示加载列表数据

    /**
     * Filled by update() and reused in the health-record messages of displayError and
     * showOrderList.
     */
    private int mOrderSourceType = 1;
    private String mOsdType;

    private ADListView mAdListView;

    private View vLayoutFavorite;
    private TextView vTvFavoriteTitle;
    private ImageView vImgF1;
    private ImageView vImgF2;
    private ImageView vImgF3;
    private ImageView vImgF4;
    private View vLayoutRegularNew;
    private RegularAdapter mRegularAdapter;

    @Override
    public void setPresenter(ShopOrderContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void displayError(String message, boolean isError) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        if (isError) {
            mShopOrderAdapter.setOrderItems(null, message);
            bottomLy.setVisibility(View.GONE);
        } else {
            ToastUtils.showShortToast(message);
        }

        // The health event is recorded only when the order health type is 0. showOrderList uses
        // the same gate for its success record.
        if (OrderConstant.INSTANCE.getMOrderHealthType() == 0) {
            endRecordEvent("queryShopOrder", "ERROR:订单类型：" + mOrderSourceType + "-" + mOsdType + "；错误信息：" + message);
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.order_fragment_shop_order;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        topCoordinatorLayout = rootView.findViewById(R.id.topCoordinatorLayout);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recommendFragmentLayout = rootView.findViewById(R.id.recommend_fragment_fl);

        bottomLy = rootView.findViewById(R.id.bottom_ly);
        bottomLyDesc = rootView.findViewById(R.id.bottom_ly_desc);
        bottomLyPay = rootView.findViewById(R.id.bottom_ly_pay);

        addShadowOnBottomLayout();

        mOrderRv = rootView.findViewById(R.id.order_list);
        // Installs the translation animator and then sets all four animation durations to 300 ms.
        // Change animations are turned on so that notifyItem in refreshItem animates the replaced
        // row.
        mOrderRv.setItemAnimator(new TranslationItemAnimator());
        if (mOrderRv.getItemAnimator() != null) {
            mOrderRv.getItemAnimator().setRemoveDuration(300);
            mOrderRv.getItemAnimator().setChangeDuration(300);
            mOrderRv.getItemAnimator().setMoveDuration(300);
            mOrderRv.getItemAnimator().setAddDuration(300);
            ((SimpleItemAnimator)mOrderRv.getItemAnimator()).setSupportsChangeAnimations(true);
        }
        // A one-column grid, so each order takes a full row.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 1);
        mOrderRv.setLayoutManager(manager);
        mShopOrderAdapter = new ShopOrderAdapter(this);
        mOrderRv.setAdapter(mShopOrderAdapter);

        // The isRegistered check keeps EventBus from throwing if this instance registers a second
        // time. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The behavior comes from the order list's layout params, so the layout must attach a
        // HomeBehavior to order_list. Any other Behavior type would make this cast throw.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mOrderRv.getLayoutParams();
        headerBehavior = (HomeBehavior) params.getBehavior();

        mAdListView = rootView.findViewById(R.id.adListViewInOrderList);

        //常购清单
        this.vLayoutFavorite = (View)rootView.findViewById(R.id.vLayoutFavorite);
        this.vTvFavoriteTitle = rootView.findViewById(R.id.vTvFavoriteTitle);
        this.vImgF1 = rootView.findViewById(R.id.vImgF1);
        this.vImgF2 = rootView.findViewById(R.id.vImgF2);
        this.vImgF3 = rootView.findViewById(R.id.vImgF3);
        this.vImgF4 = rootView.findViewById(R.id.vImgF4);

        //NEW 常购清单
        this.vLayoutRegularNew = rootView.findViewById(R.id.vLayoutRegularNew);
        RecyclerView vRegularRecycler = rootView.findViewById(R.id.vRegularRecycler);
        // The grid refuses to scroll on both axes, so its few items lay out at full size inside
        // the outer scrolling layout and do not take touch gestures from it.
        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        vRegularRecycler.setLayoutManager(layoutManager);
        // The 12 dp item spacing is converted to pixels before it is handed to the decoration.
        vRegularRecycler.addItemDecoration(new YTBaseItemDecoration(DensityUtil.dp2px(12.0F)));
        this.mRegularAdapter = new RegularAdapter();
        vRegularRecycler.setAdapter(mRegularAdapter);
    }

    /**
     * 给底部支付栏添加阴影
     */
    private void addShadowOnBottomLayout() {
        // ViewCompat.setElevation takes pixels, so 10 is a raw pixel value, not dp. Any failure is
        // only printed, and the bar is left without a shadow.
        if (bottomLy != null) {
            try {
                ViewCompat.setElevation(bottomLy, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void addRecommendFragment() {
        // Maps the host's tab code to a recommend type: "100" to wait-to-pay, "55" to
        // wait-to-deliver, "33" to wait-to-receive and "30" to wait-comment. Any other value,
        // including null, falls back to RECOMMEND_TYPE_ALL. replace keeps at most one recommend
        // fragment in the container. commitAllowingStateLoss avoids an exception when state has
        // already been saved. The commit is asynchronous, so the listener set right after is in
        // place before the child fragment runs.
        String osdType = ((ShopOrderActivity)mActivity).getOsdType();
        recommendFragment = RecommendGoodsFragment.newInstance(("100".equals(osdType)) ? RECOMMEND_TYPE_WAIT_TO_PAY : (("55".equals(osdType) ? RECOMMEND_TYPE_ORDER_WAIT_TO_DILIVERY : (("33".equals(osdType) ? RECOMMEND_TYPE_ORDER_WAIT_TO_RECEIVE : (("30".equals(osdType)) ? RECOMMEND_TYPE_ORDER_WAIT_COMMENT : RECOMMEND_TYPE_ALL))))), null, null, false);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.recommend_fragment_fl, recommendFragment)
                .commitAllowingStateLoss();
        recommendFragment.setMRecommendLoadListener(this);
    }

    private void showRecommendView(Boolean isMeasure) {
        // Turning load-more off is what later lets onFirstPageDataLoaded reveal the recommend
        // area. With isMeasure true (load-more at the last page) the container is shown right
        // away, unless the child still needs a reload. With false (from showOrderList) visibility
        // is left to onFirstPageDataLoaded.
        refreshLayout.setEnableLoadMore(false);
        if (headerBehavior != null) {
            headerBehavior.reMeasureTopHeight(topCoordinatorLayout, false);
        }
        if (isMeasure) {
            if (recommendFragment != null && !recommendFragment.getNeedReload()) {
                recommendFragmentLayout.setVisibility(View.VISIBLE);
            } else {
                recommendFragmentLayout.setVisibility(View.GONE);
            }
        }
    }

    //刷新推荐商品界面，回到初始状态
    private void refreshRecommendsLayout() {
        // Runs for every first-page response. It restores the list to full height, resets the
        // header, hides the container and removes the old child. Load-more is switched back on
        // before addRecommendFragment, so the new child's first load keeps the area hidden until
        // the order list is exhausted.
        if (null != mOrderRv) {
            mOrderRv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (headerBehavior != null) {
            headerBehavior.restAfterRefresh();
        }
        if (null != recommendFragmentLayout) {
            recommendFragmentLayout.setVisibility(View.GONE);
        }
        if (null != recommendFragment) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(recommendFragment)
                    .commitAllowingStateLoss();
        }
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(true);
        }
        addRecommendFragment();
    }

    @Override
    public void initListener() {
        // onRefresh reloads only for show types 0 and 1. onLoadMore compares the current page with
        // the presenter's total. For example, on page 2 of 3 it requests page 3 and marks
        // isLoadMore. On page 3 of 3 it stops the spinners and shows the recommend area instead.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if ((mCurrentShowType == 0) || (mCurrentShowType == 1)) {
                    mPresenter.listPullRefresh();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The cast means the presenter must be a ShopOrderPresenter, because only that
                // class exposes the total page count.
                int maxPage = ((ShopOrderPresenter)mPresenter).getShopOrderTotalPage();
                if ((mCurrentPage < maxPage)) {
                    mPresenter.listLoadMore(mCurrentPage + 1);
                    isLoadMore = true;
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    showRecommendView(true);
                }
            }
        });

        bottomLyPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.onClick(view);
                // Gathers outBizNoList from every checked order, in adapter order, and sends it as
                // a JSON array in the payment route. For example, checked orders holding [a] and
                // [b, c] yield ["a","b","c"]. Unchecked orders, and orders with an empty list, add
                // nothing.
                List<Object> vos = mShopOrderAdapter.getOrders();
                List<Object> outBizNoList = new ArrayList<>();
                for (Object o : vos) {
                    if (o instanceof ParentOrderNew) {
                        ParentOrderNew vo = (ParentOrderNew) o;
                        if (vo.isChecked && !CollectionUtil.isEmpty(vo.outBizNoList)) {
                            outBizNoList.addAll(vo.outBizNoList);
                        }
                    }
                }
                Nav.from(mActivity).to("hipacapp://mall/PayStandard?cashierScene=zalrerioPayStandardCashier&outBizNoList=" + JsonUtil.objectToJson(outBizNoList));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Everything here is skipped while the fragment is not the visible tab. Cancel reasons are
        // fetched only while the host's cached list is empty.
        if (getUserVisibleHint()) {
            if (CollectionUtil.isEmpty(((ShopOrderActivity)mActivity).getMCancelOrderReasonList())) {
                mPresenter.getCancelOrderReasons();
            }

            boolean isNewIntent = ((ShopOrderActivity)mActivity).isNewIntent();
            String osdType = ((ShopOrderActivity)mActivity).getOsdType();

            // A full reload happens for a new intent, for a pending refresh event, or when the
            // "30" tab resumes after its first resume. Otherwise, if an order was tapped and the
            // list is not empty, only that order is re-queried and the marker is cleared. isInit
            // is set after this check, so the first resume never takes the "30" branch.
            if (isNewIntent || isNeedRefresh || (isInit && "30".equals(osdType))) {
                mPresenter.listPullRefresh();
                isNeedRefresh = false;
            } else if ((this.itemClickPosition != -1) && this.mShopOrderAdapter.getOrdersSize() != 0) {
                mPresenter.queryOrderByOrderId(this.itemClickPosition, this.itemClickOrderIdList);
                this.itemClickReset();
            }
        }

        isInit = true;
    }

    /**
     * 标识不是第一次进入
     */
    private boolean isInit = false;

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void showBottomLy() {
        // Counts goods, not orders: each checked order adds the size of its goods list. A count
        // above 0 enables the pay button in red; 0 disables it in grey. The tracking data is bound
        // to the button again on every call.
        List<Object> vos = mShopOrderAdapter.getOrders();
        int count = 0;
        if (vos != null) {
            for (Object o : vos) {
                if (o instanceof ParentOrderNew) {
                    ParentOrderNew vo = (ParentOrderNew)o;
                    if (vo.isChecked) {
                        count += vo.getGoodsList().size();
                    }
                }
            }
        }

        if (count > 0) {
            bottomLyPay.setYtBackgroundColor(Color.parseColor("#fa3246"));
            bottomLyPay.setEnabled(true);
        } else {
            bottomLyPay.setYtBackgroundColor(Color.parseColor("#cccccc"));
            bottomLyPay.setEnabled(false);
        }

        SpannableString string = new SpannableString("已选择" + count + "个商品");
        //标红数量
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.red_fa3246));
        // The prefix "已选择" is three characters, so the span starts at 3 and covers exactly the
        // digits. For a count of 12 the span runs from 3 to 5 and colours "12" red.
        string.setSpan(redSpan, 3, String.valueOf(count).length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        bottomLyDesc.setText(string);

        //添加 redPil
        final DataPairs dataPairs = DataPairs.getInstance();
        dataPairs.eventName("合并支付");
        dataPairs.eventId("6.1.9.1.7");
        dataPairs.eventType("1");
        TraceCarrier.bindDataPairs(bottomLyPay, dataPairs);
    }

    // 标记当前点击的 item 信息
    public void markCurrentClickItem(ParentOrderNew vo) {
        // Records the order's adapter position and order ids. onResume or slowWillPayResult later
        // uses them to re-query just that order.
        itemClickPosition = mShopOrderAdapter.getOrderItemPosition(vo);
        itemClickOrderIdList = vo.getOrderIds();
    }

    // 重置当前点击 ITEM 标识
    private void itemClickReset() {
        itemClickPosition = -1;
        itemClickOrderIdList = null;
    }

    public void cancelOrderByReason(String orderId) {
        // With cached reasons the user picks one from a menu, and a null pick cancels nothing.
        // With no cached reasons the order is cancelled at once with the fixed reason id "999",
        // and no menu is shown.
        List<ReasonItemVO> reasonList = ((ShopOrderActivity)mActivity).getMCancelOrderReasonList();
        if (!CollectionUtil.isEmpty(reasonList)) {
            CancelOrderMenu menu = new CancelOrderMenu(mActivity, reasonList);
            menu.setOnItemSelectedListener(vo -> {
                if (vo != null) {
                    mPresenter.cancelOrderByReason(orderId, vo.id);
                }
            });
            menu.show();
        } else {
            mPresenter.cancelOrderByReason(orderId, "999");
        }
    }

    public void confirmReceive(String orderId, int dataPosition) {
        // Without a context no dialog opens. Confirmation reaches the presenter only through the
        // right-hand button, and dataPosition is passed through so the result can refresh that
        // row.
        if (getContext() != null) {
            new YTCommonDialog.DialogBuilder(getContext())
                    .setItemTitle(new YTDialogItemTitle("温馨提示"))
                    .setItemText(new YTDialogItemText("确定收到货了吗?"))
                    .setItemBtn(new YTDialogItemMallBtnCouple(){
                        @Override
                        public void clickRightBtn(String data) {
                            super.clickRightBtn(data);
                            mPresenter.confirmOrderReceive(orderId, dataPosition);
                        }
                    })
                    .builder();
        }
    }

    public void callPhone(String phoneNum) {
        // Stores the number before the permission check, because the check may end in a request
        // whose grant calls callPhone() later.
        this.mPhoneNum = phoneNum;
        callPhone();
    }

    @AfterPermissionGranted(CALL_PHONE_CODE)
    public void callPhone() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            // 拨打电话
            if (!TextUtils.isEmpty(mPhoneNum)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNum));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.order_request_callphone_permission), CALL_PHONE_CODE, perms);
        }
    }

    @Override
    public void showOrderList(Object data, int type, int currentPage) {
        // On page 1 the recommend area is rebuilt and the list scrolls to the top; any scroll
        // exception is ignored. Only type 1 data is read as orders. Any other type, or null data,
        // yields an empty list.
        mCurrentPage = currentPage;
        if (currentPage == 1) {
            refreshRecommendsLayout();
            try {
                RecyclerView.LayoutManager lm = mOrderRv.getLayoutManager();
                if (lm != null) {
                    lm.scrollToPosition(0);
                }
            } catch (Exception e) {
            }
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ArrayList<ParentOrderNew> vos = new ArrayList<>();
        if (data != null) {
            if (type == 1) {
                vos = (ArrayList<ParentOrderNew>)data;
            }
        }

        // A response appends only when its type matches the last one, a load-more is pending, and
        // the page is not 1. Any other response replaces the list. If that replaced page is
        // already the last one, for example page 1 of 1, load-more is switched off at once.
        if ((mCurrentShowType == type) && isLoadMore && (currentPage != 1)) {
            mShopOrderAdapter.addOrderItems(vos);
        } else {
            mShopOrderAdapter.setOrderItems(vos, null);
            int maxPage = ((ShopOrderPresenter)mPresenter).getShopOrderTotalPage();
            if (mCurrentPage >= maxPage) {
                showRecommendView(false);
            }
        }
        isLoadMore = false;

        this.mCurrentShowType = type;

        // The pay bar shows only on the "100" tab, and only when this response carries orders. Its
        // visibility is decided from this response's orders alone.
        if (mActivity != null) {
            String currentType = ((ShopOrderActivity)mActivity).getOsdType();
            if ("100".equals(currentType)) {
                if (!CollectionUtil.isEmpty(vos)) {
                    bottomLy.setVisibility(View.VISIBLE);
                    showBottomLy();
                } else {
                    bottomLy.setVisibility(View.GONE);
                }
            } else {
                bottomLy.setVisibility(View.GONE);
            }

        }

        // The no-result page event fires only when a first-page load leaves the adapter empty.
        if (currentPage == 1 && mShopOrderAdapter.getOrdersSize() == 0) {
            statisticsRecommendPage();
        }

        if (OrderConstant.INSTANCE.getMOrderHealthType() == 0) {
            endRecordEvent("queryShopOrder", "SUCCESS:订单类型：" + mOrderSourceType + "-" + mOsdType);
        }
    }

    @Override
    public void showReorderResult(MallData<ReorderInfo> data) {
        // Checks run in priority order: an error shows a toast, and missing info ends the method.
        // A sold-out message opens a dialog. A cart-full message opens the same dialog that the
        // reorder event shows. Permit or sold-out lists open the reorder layer. Otherwise the cart
        // opens filtered to the new cart ids, for example cartIds=[11,12].
        hideLoading();
        if (data.throwable != null) {
            ToastUtils.showShortToast(data.throwable.getMessage() + "");
            return;
        }
        ReorderInfo info = data.data;
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getSoldOutDesc())) {
            //overAllSoldoutError
            if (getContext() != null) {
                new YTCommonDialog.DialogBuilder(getContext())
                        .setItemTitle("温馨提示")
                        .setItemText(info.getSoldOutDesc())
                        .setItemBtn(new YTDialogItemMallBtnSingle("确定"))
                        .builder();
            }
        } else if (!TextUtils.isEmpty(info.getCartFullDesc())) {
            //cartFullError
            ReorderResultEvent event = new ReorderResultEvent(info.getCartFullDesc(), info.getItemType());
            handleReorderResultEvent(event);
        } else if (!CollectionUtil.isEmpty(info.getPermitList()) || !CollectionUtil.isEmpty(info.getSoldOutList())) { //如有不能兑换或者限售的
            Intent intent = new Intent(mActivity, ReorderLayer.class);
            intent.putExtra("info", info);
            startActivity(intent);
        } else { // 都通过，跳转购物车
            JsonArray jsonArray = new JsonArray();
            if (info.getCartIds() != null) {
                for (Long cartId : info.getCartIds()) {
                    jsonArray.add(cartId);
                }
            }
            Nav.from(mActivity).to("hipacapp://mall/ShopCart?sourceFrom=web&cartType=" + info.getItemType() + "&cartIds=" + jsonArray.toString());
        }
    }

    @Override
    public void showRemindDeliverMessage(String message) {
        // A single-button dialog that only shows the presenter's message; nothing happens without
        // a context.
        if (getContext() != null) {
            new YTCommonDialog.DialogBuilder(getContext())
                    .setItemText(new YTDialogItemText(message))
                    .setItemBtn(new YTDialogItemMallBtnSingle("确定"))
                    .builder();
        }
    }

    @Override
    public void setCancelOrderReasons(List<ReasonItemVO> reasonList) {
        ((ShopOrderActivity)mActivity).setMCancelOrderReasonList(reasonList);
    }

    @Override
    public void refreshItem(int position, JsonElement data, String desc) {
        if (position >= 0 && position < mShopOrderAdapter.getOrdersSize()) {
            ParentOrderNew vo = null;
            if (data != null) {
                String jsonStr = data.toString();
                vo = JsonUtil.jsonToBean(jsonStr, ParentOrderNew.class);
            }

            // 局部刷新一项
            mShopOrderAdapter.notifyItem(position, vo);

            showBottomLy();
        }
    }

    @Override
    public void showConfirmReceiveSuccess(int position, JsonObject data, String desc) {
        // The trade id is read before refreshItem replaces the row, so it belongs to the order
        // that was just confirmed. The cast assumes that row holds a ParentOrderNew. The review
        // page opens only when a trade id was found.
        String tradeId = null;
        if (position >= 0 && position < mShopOrderAdapter.getOrdersSize()) {
            Object object = mShopOrderAdapter.getOrders().get(position);
            tradeId = ((ParentOrderNew)object).tradeId;
        }

        refreshItem(position, data, desc);

        // 自动进入订单评价页
        if (!TextUtils.isEmpty(tradeId)) {
            OrderCommentActivity.Companion.start(Objects.requireNonNull(getActivity()), Objects.requireNonNull(tradeId));
        }
    }

    public void showOrderNotification(ParentOrderNew parentOrderNew) {
        // With no seller URL, only a confirm button is shown. Otherwise the right button records a
        // tracking event and opens the URL. When imType is 1, orderNum, itemName and itemPic are
        // appended as query parameters, taken from the first goods entry, so the goods list must
        // not be empty then.
        if (getContext() != null) {
            YTCommonDialog.DialogBuilder builder = new YTCommonDialog.DialogBuilder(getContext())
                    .setItemTitle(new YTDialogItemTitle(parentOrderNew.orderNoticeType))
                    .setItemText(new YTDialogItemText(parentOrderNew.orderNotice));

            if (TextUtils.isEmpty(parentOrderNew.contractSellerUrl)) {
                builder.setItemBtn(new YTDialogItemMallBtnSingle("确定"));
            } else {
                builder.setItemBtn(new YTDialogItemMallBtnCouple("取消", "联系客服"){
                    @Override
                    public void clickRightBtn(String data) {
                        super.clickRightBtn(data);

                        // 埋点
                        TraceService.onEvent(DataPairs.getInstance()
                                .eventName("订单通知-联系客服")
                                .eventId("6.1.9.1.26")
                                .eventType("1")
                                .extendFields(RedpilParams.newParams().add("trade_num", parentOrderNew.traderNum).toJson()));

                        String url = parentOrderNew.contractSellerUrl;
                        if (parentOrderNew.imType == 1) {
                            OrderGoodsNew orderGoodsNew = parentOrderNew.getGoodsList().get(0);
                            url = Uri.parse(url).buildUpon()
                                    .appendQueryParameter("orderNum", parentOrderNew.traderNum)
                                    .appendQueryParameter("itemName", orderGoodsNew != null ? orderGoodsNew.itemName : "")
                                    .appendQueryParameter("itemPic", orderGoodsNew != null ? orderGoodsNew.itemPic : "")
                                    .build().toString();
                        }

                        Nav.from(mActivity).to(url);
                    }
                });
            }

            builder.builder();
        }
    }

    public void setCheckStatus(TextView view, boolean isCheck) {
        // The checkbox is an icon-font glyph from string resources, swapped between checked and
        // unchecked and recoloured to match.
        if (isCheck) {
            view.setText(ResourceUtil.getString(R.string.order_icon_shop_car_checked));
            view.setTextColor(ResourceUtil.getColor(R.color.red_ed3a4a));
        } else {
            view.setText(ResourceUtil.getString(R.string.order_icon_shop_car_no_checked));
            view.setTextColor(Color.parseColor("#BBBBBB"));
        }
    }

    public void remindDeliverGoods(String itemTypeCode, String tradeId) {
        // Forwards to the presenter, whose reply arrives in showRemindDeliverMessage.
        mPresenter.remindDeliverGoods(itemTypeCode, tradeId);
    }

    public void queryReorderInfo(ParentOrderNew order) {
        // Forwards to the presenter, whose reply arrives in showReorderResult.
        mPresenter.queryReorderInfo(order);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReorderResultEvent(ReorderResultEvent event) {
        if (getContext() != null) {
            new YTCommonDialog.DialogBuilder(getContext())
                    .setItemTitle("温馨提示")
                    .setItemText(event.getMsg())
                    .setItemBtn(new YTDialogItemMallBtnCouple("取消", "进入购物车") {
                        @Override
                        public void clickRightBtn(String data) {
                            super.clickRightBtn(data);
                            Nav.from(mActivity).to("hipacapp://mall/ShopCart?sourceFrom=web&cartType=" + event.getItemType());
                        }
                    })
                    .builder();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderRefreshEvent orderRefreshEvent) {
        // Only sets a flag, so the reload waits until the fragment is next resumed while visible.
        isNeedRefresh = true;
    }

    private void statisticsRecommendPage() {
        // Only the "100", "55" and "33" tabs report an empty-result page. Any other tab, or a
        // non-ShopOrderActivity host, sends nothing.
        String osdType = "";
        if (mActivity instanceof ShopOrderActivity) {
            osdType = ((ShopOrderActivity)mActivity).getOsdType();
        }
        if ("100".equals(osdType)) {
            RedpilStatisticsHandler.customPageAreaEvent("订单列表-待支付-无结果", "001",
                    "6.1.68.0.0", "");
        } else if ("55".equals(osdType)) {
            RedpilStatisticsHandler.customPageAreaEvent("订单列表-待发货-无结果", "001",
                    "6.1.69.0.0", "");
        } else if ("33".equals(osdType)) {
            RedpilStatisticsHandler.customPageAreaEvent("订单列表-待收货-无结果", "001",
                    "6.1.70.0.0", "");
        }
    }

    @Override
    public void onFirstPageDataLoaded(boolean isReset, boolean isEmptyData) {
        // The recommend area is shown only when its first page has data and the order list has
        // switched load-more off. The scroll range is reset when the area first becomes visible,
        // and the bottom height is remeasured on reset. In every other case the area is hidden.
        if (!isEmptyData && !refreshLayout.mEnableLoadMore) {
            if (recommendFragmentLayout != null && recommendFragmentLayout.getVisibility() != View.VISIBLE) {
                recommendFragmentLayout.setVisibility(View.VISIBLE);
                if (headerBehavior != null) {
                    headerBehavior.resetTotalScrollRange();
                }
            }
            if (isReset && headerBehavior != null) {
                headerBehavior.reMeasureBottomHeight();
            }
        } else {
            if (recommendFragmentLayout != null && recommendFragmentLayout.getVisibility() == View.VISIBLE) {
                recommendFragmentLayout.setVisibility(View.GONE);
            }
        }
    }

    public void update(String osdType, String searchKey, int type) {
        // Starts a fresh page-1 query and then loads the panels. The source string mirrors types 1
        // to 3, and any other type falls back to "1". The banner type follows the tab code: for
        // example "55" gives 3, and an unknown or empty code gives 1.
        mOsdType = osdType;
        mOrderSourceType = type;
        mPresenter.queryShopOrder(true, 1, mOsdType, searchKey, mOrderSourceType);

        String source = "1";
        switch (type) {
            case 1:
                source = "1";
                break;
            case 2:
                source = "2";
                break;
            case 3:
                source = "3";
                break;
        }
        //请求常购数据
        mPresenter.queryFavorites(source, mOsdType);

        int bannerType = 1;
        if ("100".equals(mOsdType)) {
            bannerType = 2;
        } else if ("55".equals(mOsdType)) {
            bannerType = 3;
        } else if ("33".equals(mOsdType)) {
            bannerType = 4;
        } else if ("30".equals(mOsdType)) {
            bannerType = 5;
        }
        mPresenter.queryAdBanner(bannerType);
    }

    @Override
    public void setOrderFavorites(final OrderFavoriteData data) {
        // Both panels are hidden first, so invalid or missing data, or an early return, leaves
        // neither shown. Any exception is logged and the panels stay as they were at that point.
        try {
            vLayoutFavorite.setVisibility(View.GONE);
            vLayoutRegularNew.setVisibility(View.GONE);

            if (data == null || !data.isValid()) {
                return;
            }
            if (data.isNew()) {
                //NEW
                mRegularAdapter.setItems(data.getItemList());
                vLayoutRegularNew.setVisibility(View.VISIBLE);
                vLayoutRegularNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginAgent.onClick(v);
                        RedPill redPill = data.getRedPill();
                        if (redPill != null) {
                            final DataPairs dataPair = DataPairs.getInstance();
                            dataPair.eventName(redPill.getUttl());
                            dataPair.eventId(redPill.getUtrp());
                            dataPair.eventType(redPill.getUtp());
                            dataPair.extendFields(redPill.getExtendFields());
                            TraceService.onEvent(dataPair);
                        }
                        Nav.from(mActivity).to(data.getLinkUrl());
                    }
                });

                // 常购清单引导弹窗
                boolean isNeedShowed = SPUtil.getBoolenFromKey("KEY_NEED_SHOWED_REGULAR_GUIDE", true);
                if (isNeedShowed) {
                    (new RegularGuideDialog(mActivity)).show();
                }
            } else {
                //OLD
                vImgF1.setVisibility(View.INVISIBLE);
                vImgF2.setVisibility(View.INVISIBLE);
                if (vImgF3 != null) {
                    vImgF3.setVisibility(View.INVISIBLE);
                }
                vImgF4.setVisibility(View.INVISIBLE);

                List<OrderFavorite> itemList = data.getItemList();
                if (CollectionUtil.isEmpty(itemList)) {
                    return;
                }

                if (data.getRedPill() != null) {
                    final DataPairs dataPair = DataPairs.getInstance();
                    dataPair.eventName(data.getRedPill().getUttl());
                    dataPair.eventId(data.getRedPill().getUtrp());
                    dataPair.eventType("1");
                    dataPair.extendFields(data.getRedPill().getExtendFields());
                    TraceCarrier.bindDataPairs(vLayoutFavorite, dataPair);
                }
                vLayoutFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginAgent.onClick(v);
                        Nav.from(mActivity).to(data.getLinkUrl());
                    }
                });

                String title = data.getTitle();
                vTvFavoriteTitle.setText(title);

                // At most four items are shown, one per slot. For example, two items fill vImgF1
                // and vImgF2 and leave slots 3 and 4 invisible, and a sixth item is never shown.
                for (int i = 0; (i < itemList.size() && i <= 3); i++) {
                    final OrderFavorite item = itemList.get(i);
                    ImageView targetImgView = null;
                    switch (i) {
                        case 0:
                            targetImgView = vImgF1;
                            break;
                        case 1:
                            targetImgView = vImgF2;
                            break;
                        case 2:
                            targetImgView = vImgF3;
                            break;
                        case 3:
                            targetImgView = vImgF4;
                            break;
                    }
                    targetImgView.setVisibility(View.VISIBLE);
                    ImageLoader.loadStringRes(targetImgView, item.getPic());
                    if (item.getRedPill() != null) {
                        final DataPairs dataPair = DataPairs.getInstance();
                        dataPair.eventName(item.getRedPill().getUttl());
                        dataPair.eventId(item.getRedPill().getUtrp());
                        dataPair.eventType("1");
                        dataPair.extendFields(item.getRedPill().getExtendFields());
                        TraceCarrier.bindDataPairs(targetImgView, dataPair);
                    }
                    targetImgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PluginAgent.onClick(v);
                            Nav.from(mActivity).to(item.getLinkUrl());
                        }
                    });
                }

                vLayoutFavorite.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logs.e(e.toString());
        }
    }
    @Override
    public void setAdBanner(AdData adData) {
        // Hidden first, so a null banner leaves the view hidden.
        mAdListView.setVisibility(View.GONE);
        if (adData != null) {
            mAdListView.setVisibility(View.VISIBLE);
            mAdListView.setData(adData, null);
        }
    }

    public void slowWillPayCoupon(String orderId) {
        // Forwards to the presenter, whose reply arrives in slowWillPayResult.
        mPresenter.slowWillPayCoupon(orderId);
    }

    @Override
    public void slowWillPayResult(SlowWillPay data) {
        if (data != null) {
            mPresenter.queryOrderByOrderId(itemClickPosition, itemClickOrderIdList);
            itemClickReset();

            new YTCommonDialog.DialogBuilder(mActivity)
                    .setItemTitle(data.getSlowWillPayResultDesc())
                    .setItemText(data.getMsg())
                    .setItemBtn(new YTDialogItemMallBtnSingle("我知道了"))
                    .builder();
        }
    }

    public void orderItemAreaExpose(ParentOrderNew order, View view) {
        // The order's hashCode serves as the exposure's unique id. The tab name follows the host's
        // tab code, an empty code being "全部", and an unknown code leaves it empty. Tab name and
        // search text are added only when the code is non-null.
        final DataPairs dataPairs = DataPairs.getInstance()
                .eventId("6.1.9.2.18")
                .eventName("订单点击")
                .eventType("1")
                .dataUniqueId(order.hashCode() + "")
                .needAreaExpose(true);
        RedpilParams params = RedpilParams.newParams()
                .add("order_id", order.tradeId)
                .add("position", mShopOrderAdapter.getOrderItemPosition(order));
        if (mActivity instanceof ShopOrderActivity) {
            String tabName = "";
            String osdType = ((ShopOrderActivity) mActivity).getOsdType();
            if (osdType != null) {
                switch (osdType) {
                    case "":
                        tabName = "全部";
                        break;
                    case "100":
                        tabName = "待支付";
                        break;
                    case "55":
                        tabName = "待发货";
                        break;
                    case "33":
                        tabName = "待收货";
                        break;
                    case "30":
                        tabName = "待评价";
                        break;
                }
                params.add("tab_name", tabName);
                String searchKey = ((ShopOrderActivity) mActivity).getSearchKey();
                params.add("search_text", searchKey);
            }
        }
        dataPairs.extendFields(params.toJson());

        TraceCarrier.bindDataPairs(view, dataPairs);
    }
}
