/*
 * Shows a paged list of parent orders, each row holding a nested goods list that cannot scroll on
 * its own, and turns taps on rows and buttons into dialogs, web pages, in-app routes or presenter
 * calls. The presenter answers through the view callbacks. showOrderList turns JSON groups into
 * ParentOrder objects and either replaces the list or appends to it, while refreshItem and
 * showConfirmReceiveSuccess rebuild or drop a single row. The fields mCurrentPage, isLoadMore and
 * mCurrentShowType coordinate paging between the refresh listener and showOrderList.
 * itemClickPosition and itemClickOrderId remember the last row that opened another page, so
 * onResume reloads the list and refreshItem copies that sub-order's button fields. setPresenter
 * must run before any list, paging or button action, and EventBus registration in initView is
 * undone in onDestroy.
 */
package com.yt.mall.order;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.zalrerio.ui.widget.dialog.YTCommonDialog;
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple;
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnSingle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.jcodecraeer.xrecyclerview.itemanimator.TranslationItemAnimator;
import com.refresh.api.RefreshLayout;
import com.refresh.listener.SimpleMultiPurposeListener;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.fragment.PermissionFragment;
import com.yt.mall.common.recyadapter.RecyAdapter;
import com.yt.mall.common.recyadapter.SimpleListAdapter;
import com.yt.mall.lived.MallData;
import com.yt.mall.order.comment.LookOrderCommentActivity;
import com.yt.mall.order.comment.OrderCommentActivity;
import com.yt.mall.order.model.Order;
import com.yt.mall.order.model.OrderGoods;
import com.yt.mall.order.model.ParentOrder;
import com.yt.mall.order.reorder.ReorderInfo;
import com.yt.mall.order.reorder.ReorderLayer;
import com.yt.mall.order.reorder.ReorderResultEvent;
import com.yt.mall.recommend.widget.YTBehaviorSmartRefreshView;
import com.yt.mall.share.ShareEntry;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.statistics.YtStatService;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.CollectionUtil;
import com.yt.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @description 未入驻的商家订单列表
 */
public class NoEnterOrderFragment extends PermissionFragment implements ShopOrderContract.NoEnterOrderView {

    private static final int CALL_PHONE_CODE = 234;
    /**
     * Last page number delivered to showOrderList; it starts at 1, and onLoadMore asks for this
     * value plus one.
     */
    private int mCurrentPage = 1;
    /**
     * Show type of the last delivered list. onRefresh reloads only for 0 or 1, and a new type
     * makes showOrderList clear the rows instead of appending.
     */
    private int mCurrentShowType;
    private ShopOrderContract.Presenter mPresenter;
    private SimpleListAdapter mAdapter;
    private YTBehaviorSmartRefreshView refreshLayout;
    /**
     * Set when a load-more request is sent so the next showOrderList appends; showOrderList resets
     * it on every delivery.
     */
    private boolean isLoadMore = false;
    /**
     * Phone number picked in the dial dialog, kept in a field because callPhone may run later,
     * after a permission grant, without arguments.
     */
    private String mCurrentPhoneNum;
    /**
     * -1 means no row is waiting for a refresh; any other value makes onResume reload the list
     * once.
     */
    private int itemClickPosition = -1;//点击列表项的位置
    /**
     * Order id of the last clicked row; refreshItem passes it to generateParentOrder so the
     * rebuilt parent takes that sub-order's button fields.
     */
    private String itemClickOrderId;//点击列表项的ordreId

    @Override
    public void setPresenter(ShopOrderContract.Presenter presenter) {
        // Every list, paging, cancel, confirm and reorder action goes through this field, so it
        // must be set before the view is used.
        mPresenter = presenter;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.order_no_enter_order_fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView orderList = view.findViewById(R.id.order_list);
        orderList.setItemAnimator(new TranslationItemAnimator());
        // The animator is read back and null-checked before it is cast to SimpleItemAnimator.
        // Change animations are enabled because refreshItem updates a single row with
        // notifyItemChanged.
        final RecyclerView.ItemAnimator itemAnimator = orderList.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setRemoveDuration(300);
            itemAnimator.setAddDuration(300);
            itemAnimator.setChangeDuration(300);
            itemAnimator.setMoveDuration(300);
            itemAnimator.setAddDuration(300);
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(true);
        }
        orderList.setLayoutManager(new LinearLayoutManager(mActivity));
        // Pairs each view id in the order row layout with a data key for the RecyAdapter builder.
        // Cancel and pay share one key, so both buttons follow the same value.
        final Map<Integer, String> viewKeyMap = new HashMap<>(16);
        viewKeyMap.put(R.id.share_to_customer, "shareCustomerBtn");
        viewKeyMap.put(R.id.btn_sub_order_reorder, "oneMoreBtn");
        viewKeyMap.put(R.id.btn_sub_order_comment, "voOrderRateStatus");
        viewKeyMap.put(R.id.order_time, "voTime");
        viewKeyMap.put(R.id.order_status, "voOrderStatus");
        viewKeyMap.put(R.id.receive_name, "receiveName");
        viewKeyMap.put(R.id.all_order_price_count, "noEnterPriceShowStr");
        viewKeyMap.put(R.id.orders_content, "goodsList");
        viewKeyMap.put(R.id.order_flag, "voOrderFlag");
        viewKeyMap.put(R.id.btn_order_cancel, "voShowPayOrCancelBtn");
        viewKeyMap.put(R.id.btn_order_pay, "voShowPayOrCancelBtn");
        viewKeyMap.put(R.id.btn_order_logistics, "voLookLogisticsBtn");
        viewKeyMap.put(R.id.btn_sub_order_confirm_receive, "voConfrimOrderBtn");
        viewKeyMap.put(R.id.btn_order_modify_proof, "voOrderModifyOfflineProof");
        viewKeyMap.put(R.id.account_income, "noEnterAccountIncome");
        // The row binder handles only two views itself. It returns true just for the nested goods
        // list, which it binds completely, and false for the rest.
        mAdapter = new RecyAdapter.Builder(mActivity)
                .itemlayout(R.layout.order_no_enter_order_list_item)
                .viewKeyMap(viewKeyMap)
                .viewBinder((views, itemData, position) -> {
                    // Anything that is not a ParentOrder is left alone; returning false hands it
                    // back to the adapter.
                    if (!(itemData instanceof ParentOrder)) {
                        return false;
                    }
                    final ParentOrder order = (ParentOrder) itemData;
                    int viewId = views.getId();
                    // Each bind builds a new layout manager and goods adapter for the nested list.
                    // Vertical scrolling is switched off so the inner list does not scroll inside
                    // the outer one.
                    if (viewId == R.id.orders_content) {
                        final RecyclerView recyclerView = (RecyclerView) views;
                        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        // Same pattern one level down: view ids in the goods row paired with keys
                        // of an OrderGoods item.
                        final Map<Integer, String> goodsViewKeyMap = new HashMap<>(16);
                        goodsViewKeyMap.put(R.id.icon_yushou, "isShowYuShouLogo");
                        goodsViewKeyMap.put(R.id.yuji_time, "preSellDateStr");
                        goodsViewKeyMap.put(R.id.btn_sub_order_comment, "voOrderRateStatus");
                        goodsViewKeyMap.put(R.id.item_pic, "itemPic");
                        goodsViewKeyMap.put(R.id.goods_name, "itemName");
                        goodsViewKeyMap.put(R.id.item_amount, "voItemAmount");
                        goodsViewKeyMap.put(R.id.count, "itemSpecCount");
                        goodsViewKeyMap.put(R.id.preference, "preference");
                        goodsViewKeyMap.put(R.id.bonded_area, "bondedAreaIdStrWrapper");
                        goodsViewKeyMap.put(R.id.btn_sub_order_logistics, "voLookLogisticsBtn");
                        goodsViewKeyMap.put(R.id.btn_sub_order_confirm_receive, "voConfrimOrderBtn");
                        goodsViewKeyMap.put(R.id.item_status, "voItemStatus");
                        goodsViewKeyMap.put(R.id.tv_activity_name, "activityName");
                        final SimpleListAdapter goodsAdapter = new RecyAdapter.Builder(mActivity)
                                .itemlayout(R.layout.order_no_enter_list_item_goods)
                                .viewKeyMap(goodsViewKeyMap)
                                .viewBinder((goodsItem, goodsItemData, goodsPosition) -> {
                                    if (!(goodsItemData instanceof OrderGoods)) {
                                        return false;
                                    }
                                    OrderGoods goods = (OrderGoods) goodsItemData;
                                    int goodsViewId = goodsItem.getId();
                                    // The amount view is hidden when itemSpecAmountStr is empty,
                                    // and the count view when itemSpecCount is 0, e.g. a count of
                                    // 0 gives GONE. The binder still returns false afterwards, so
                                    // these views are not marked as fully handled.
                                    if (goodsViewId == R.id.item_amount) {//商品规格钱
                                        goodsItem.setVisibility(TextUtils.isEmpty(goods.itemSpecAmountStr) ? View.GONE : View.VISIBLE);
                                    } else if (goodsViewId == R.id.count) {//商品规格数量
                                        goodsItem.setVisibility(goods.itemSpecCount == 0 ? View.GONE : View.VISIBLE);
                                    }
                                    return false;
                                })
                                .itemOnClickListener((column, goodsPosition, parent) -> {
                                    // A tap on a goods row opens the order detail page only for
                                    // orders where isEnter is true and isLaidianBaActivity is
                                    // false; in every other case it does nothing.
                                    Order order12 = ((OrderGoods) column.getDatas().get(goodsPosition)).getOrder();
                                    if (order12.isLaidianBaActivity()) {
                                        return;
                                    }
                                    if (!order12.isEnter()) {
                                        return;
                                    }
                                    YtStatService.onEvent(mActivity, "100124");
                                    // The parent's index in the outer adapter data goes into the
                                    // detail URL; indexOf gives -1 when the parent is no longer in
                                    // the list.
                                    int parentPosition = mAdapter.getDatas().indexOf(order12.getParentOrder());
                                    String url = WebUrlMaker.INSTANCE.getOrderDetailUrl(order12.getOrderId(), parentPosition);
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    // Recording the parent row makes onResume reload the list when
                                    // the user comes back from the detail page.
                                    markCurrentClickItem(order12.getParentOrder());
                                })
                                .childViewClickListener(child -> {
                                    // Goods-level buttons carry their OrderGoods in the view tag.
                                    // They act on the sub-order's own id, while the parent-level
                                    // buttons below use the parent's ids.
                                    Order order1 = ((OrderGoods) child.getTag()).getOrder();
                                    int childId = child.getId();
                                    if (childId == R.id.btn_sub_order_logistics) {
                                        YtStatService.onEvent(mActivity, "100133");
                                        lookLogistics(order1.getOrderId());
                                        markCurrentClickItem(order1.getParentOrder());
                                    } else if (childId == R.id.btn_sub_order_confirm_receive) {
                                        // The parent's row index is passed on, so the later row
                                        // update targets the outer row that holds this goods item.
                                        int parentPosition = mAdapter.getDatas().indexOf(order1.getParentOrder());
                                        confirmReceive(order1.getOrderId(), parentPosition);
                                        YtStatService.onEvent(mActivity, "100132");
                                    } else if (childId == R.id.btn_sub_order_comment) {//评价晒单
                                        Intent intent = new Intent();
                                        // An orderRateStatus of "1" opens OrderCommentActivity and
                                        // "2" opens LookOrderCommentActivity; the sub-order id
                                        // goes in the "orderId" extra.
                                        if ("1".equals(order1.orderRateStatus)) {
                                            intent.setClass(mActivity, OrderCommentActivity.class);
                                        } else if ("2".equals(order1.orderRateStatus)) {
                                            intent.setClass(mActivity, LookOrderCommentActivity.class);
                                        }
                                        intent.putExtra("orderId", order1.getOrderId());
                                        startActivity(intent);
                                        markCurrentClickItem(order1.getParentOrder());
                                    }
                                })
                                .buildList();
                        // The goods of this parent become the rows of the nested adapter, all with
                        // the goods item layout.
                        final List<OrderGoods> goodsList = order.getGoodsList();
                        goodsAdapter.dataBuilder()
                                .addRecyItems(R.layout.order_no_enter_list_item_goods, goodsList)
                                .build();
                        recyclerView.setAdapter(goodsAdapter);
                        return true;
                    } else if (viewId == R.id.receive_name) {
                        // The receiver row is hidden when there is no phone number, because
                        // tapping it offers to dial that number.
                        if (TextUtils.isEmpty(order.getReceivePhone())) {
                            views.setVisibility(View.GONE);
                        } else {
                            views.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                    return false;
                })
                .childViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is passed to PluginAgent.onClick first, before any branch
                        // runs.
                        PluginAgent.onClick(view);
                        final ParentOrder parentOrder = (ParentOrder) view.getTag();
                        int viewId = view.getId();
                        if (viewId == R.id.receive_name) {
                            YtStatService.onEvent(mActivity, "100129");
                            // On the right-hand button the number is stored before callPhone runs,
                            // because callPhone reads it from the field, including when it runs
                            // again after a permission grant.
                            new YTCommonDialog.DialogBuilder(mActivity)
                                    .setItemTitle(getString(R.string.order_warm_prompt))
                                    .setItemText("确定要拨打号码吗？")
                                    .setItemBtn(new YTDialogItemMallBtnCouple(
                                            "取消",
                                            "确定") {
                                        @Override
                                        public void clickRightBtn(String value) {
                                            super.clickRightBtn(value);
                                            mCurrentPhoneNum = parentOrder.getReceivePhone();
                                            callPhone();
                                        }
                                    })
                                    .builder();
                        } else if (viewId == R.id.btn_order_logistics) {
                            YtStatService.onEvent(mActivity, "100133");
                            lookLogistics(parentOrder.getOrderId());
                            markCurrentClickItem(parentOrder);
                        } else if (viewId == R.id.btn_order_cancel) {
                            YtStatService.onEvent(mActivity, "100131");
                            // Cancel needs the parent order id, the parent's index and its current
                            // row position, which is passed through to the presenter.
                            int position = mAdapter.getDatas().indexOf(parentOrder);
                            cancelOrder(parentOrder.getParentOrderId(), parentOrder.getIndex(), position);
                        } else if (viewId == R.id.btn_sub_order_confirm_receive) {
                            // Confirmation at parent level sends the parent order id; the
                            // goods-level button sends the sub-order id instead.
                            int pos = mAdapter.getDatas().indexOf(parentOrder);
                            confirmReceive(parentOrder.getParentOrderId(), pos);
                            YtStatService.onEvent(mActivity, "100132");
                        } else if (viewId == R.id.btn_order_pay) {
                            YtStatService.onEvent(mActivity, "100130");
                            // Payment is routed by parent order id, and the row is marked so the
                            // list reloads on return.
                            Nav.from(mActivity).to("hipacapp://mall/Pay?parentOrderId=" + parentOrder.getParentOrderId());
                            markCurrentClickItem(parentOrder);
                        } else if (viewId == R.id.btn_sub_order_comment) {
                            //评论晒单
                            Intent intent = new Intent();
                            if ("1".equals(parentOrder.orderRateStatus)) {
                                intent.setClass(mActivity, OrderCommentActivity.class);
                            } else if ("2".equals(parentOrder.orderRateStatus)) {
                                intent.setClass(mActivity, LookOrderCommentActivity.class);
                            }
                            intent.putExtra("orderId", parentOrder.getOrderId());
                            startActivity(intent);
                            markCurrentClickItem(parentOrder);
                        } else if (viewId == R.id.btn_order_modify_proof) {
                            // The proof route uses the order number rather than an order id, and
                            // it does not mark the row.
                            Nav.from(mActivity).to("hipacapp://mall/OfflineTransfer?orderNum=" + parentOrder.getOrderNum());
                        } else if (viewId == R.id.btn_sub_order_reorder) {//再次购买
                            // Loading starts here and is hidden in showReorderResult, which
                            // receives the result of queryReorderInfo.
                            showLoading(true);
                            mPresenter.queryReorderInfo(parentOrder);
                        } else if (viewId == R.id.share_to_customer) {//分享给顾客
                            // The share text and image come from the first goods item only,
                            // combined with the parent's total price and share URL.
                            final OrderGoods orderGoods = parentOrder.getGoodsList().get(0);
                            ShareEntry entry = new ShareEntry();
                            entry.platform = 0;
                            entry.title = "我帮你挑选了一款商品，赶紧下单支付吧";
                            entry.text = orderGoods.itemName + "优惠后总价仅¥" + parentOrder.getPriceCount();
                            entry.description = orderGoods.itemName + "优惠后总价仅¥" + parentOrder.getPriceCount();
                            entry.imageUrl = orderGoods.itemPic;
                            entry.shareUrl = parentOrder.shareCustomerUrl;
                            ShareUtil.getInstance().shareThirdPlatform(entry);
                        }
                    }
                })
                .buildList();
        orderList.setAdapter(mAdapter);
        // Registering here lets handleReorderRusultEvent receive bus events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Stores the clicked parent's id and row index. If the parent is no longer in the data,
     * indexOf returns -1 and onResume treats it as no click.
     */
    private void markCurrentClickItem(ParentOrder parentOrder) {
        itemClickOrderId = parentOrder.getOrderId();
        itemClickPosition = mAdapter.getDatas().indexOf(parentOrder);
    }

    /**
     * 取消
     *
     * @param parentOrderId
     * @param index
     * @param position
     */
    private void cancelOrder(final String parentOrderId, final int index, final int position) {
        // The presenter call runs only when the user presses the confirm (right) button; closing
        // the dialog any other way changes nothing.
        new YTCommonDialog.DialogBuilder(mActivity)
                .setItemText(getString(R.string.order_warm_prompt))
                .setItemText(getString(R.string.order_cancel_confirm))
                .setItemBtn(new YTDialogItemMallBtnCouple(
                        getString(R.string.operation_cancel),
                        getString(R.string.operation_confirm)) {
                    @Override
                    public void clickRightBtn(String value) {
                        super.clickRightBtn(value);
                        mPresenter.cancelOrder(parentOrderId, index, "", position);
                    }
                })
                .builder();
    }

    /**
     * Asks for confirmation before calling the presenter; the order id and row position are passed
     * through unchanged.
     */
    private void confirmReceive(final String orderId, final int position) {
        new YTCommonDialog.DialogBuilder(mActivity)
                .setItemText(getString(R.string.order_warm_prompt))
                .setItemText("确定收到货了吗?")
                .setItemBtn(new YTDialogItemMallBtnCouple(
                        getString(R.string.operation_cancel),
                        getString(R.string.operation_confirm)) {
                    @Override
                    public void clickRightBtn(String value) {
                        super.clickRightBtn(value);
                        mPresenter.confirmOrderReceive(orderId, position);
                    }
                })
                .builder();
    }

    /**
     * 查看物流
     *
     * @param orderId
     */
    private void lookLogistics(final String orderId) {
        // The logistics page URL is built from the order id and opened with an ACTION_VIEW intent.
        final Uri dataUri = Uri.parse(WebUrlMaker.INSTANCE.getLogisticsDetail(orderId));
        startActivity(new Intent(Intent.ACTION_VIEW, dataUri));
    }

    /**
     * If CALL_PHONE is held it dials, but only when a number is stored. If not, it asks for the
     * permission, and a grant for CALL_PHONE_CODE runs this method again through the annotation.
     */
    @AfterPermissionGranted(CALL_PHONE_CODE)
    private void callPhone() {
        String[] callPhone = new String[]{Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(mActivity, callPhone)) {
            if (!TextUtils.isEmpty(mCurrentPhoneNum)) {
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; NEW_TASK
                // starts it as a separate task.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCurrentPhoneNum));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.order_request_callphone_permission), CALL_PHONE_CODE, callPhone);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the whole list once after the user returns from a page opened from a row, and
        // skips the reload while the list is empty. The reset stops the next resume from reloading
        // again.
        if (itemClickPosition != -1 && mAdapter.getDatas().size() != 0) {
            mPresenter.listPullRefresh();//全部刷新一次
            itemClickReset();
        }
    }

    private void itemClickReset() {
        itemClickPosition = -1;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Pull-up loading is enabled here; onLoadMore sets no-more-data once the last page is
        // reached.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull refresh asks the presenter only for show types 0 and 1.
                if (mCurrentShowType == 0 || mCurrentShowType == 1) {
                    mPresenter.listPullRefresh();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The cast requires the presenter to be a ShopOrderPresenter. For example, on page
                // 2 of 3 it requests page 3; on page 3 of 3 it stops both spinners and marks that
                // no more data follows.
                final int currentTotalPage = ((ShopOrderPresenter) mPresenter).getNoEnterOrderTotalPage();
                if (mCurrentPage < currentTotalPage) {
                    mPresenter.listLoadMore(mCurrentPage + 1);
                    // The flag makes the next showOrderList append the new page instead of
                    // replacing the rows.
                    isLoadMore = true;
                } else {
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                    refreshlayout.setNoMoreData(true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The check lets onDestroy run even when initView never registered the fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void showOrderList(Object result, int showType, int currentPage) {
        // Records the delivered page, resets the state layout and stops both spinners before the
        // rows are rebuilt.
        this.mCurrentPage = currentPage;
        stateLayout.changeState(StateLayout.State.INIT);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        final ArrayList<ParentOrder> orderArrayList = new ArrayList<>();
        SimpleListAdapter.DataBuilder builder = mAdapter.dataBuilder();
        // Rows are cleared unless this is a load-more of the same show type. For example, a pull
        // refresh of type 0 clears, and page 2 of type 0 after onLoadMore appends.
        if (mCurrentShowType != showType || !isLoadMore) {
            builder.clear();
        }
        isLoadMore = false;
        if (result != null) {
            // Only show type 0 is parsed. Other types add no rows, so on page 1 they end in the
            // empty state.
            if (showType == 0) {
                JsonObject allOrderResult = (JsonObject) result;
                JsonArray jsonArray;
                // Each entry of mallCustomerOrderList holds a mallCustomerOrderVoList. Its first
                // element also becomes the ParentOrder, and every element, the first one included,
                // becomes an Order attached to it. Any exception ends parsing, keeping the groups
                // already built. For example, a group of 3 gives a parent with subOrderCount 3 and
                // up to 3 sub-orders.
                try {
                    jsonArray = allOrderResult.getAsJsonArray("mallCustomerOrderList");
                    for (JsonElement jsonElement : jsonArray) {
                        final JsonObject jsonObj = jsonElement.getAsJsonObject();
                        JsonArray array = jsonObj.getAsJsonArray("mallCustomerOrderVoList");
                        ParentOrder parentOrder = null;
                        for (int i = 0; i < array.size(); i++) {
                            String json = array.get(i).getAsJsonObject().toString();
                            if (i == 0) {
                                parentOrder = JsonUtil.jsonToBean(json, ParentOrder.class);
                                if (parentOrder != null) {
                                    parentOrder.subOrderCount = array.size();
                                }
                            }
                            Order order = JsonUtil.jsonToBean(json, Order.class);
                            // If the first element fails to parse, parentOrder stays null and the
                            // whole group is skipped. A sub-order that fails is skipped, but it
                            // still counts in subOrderCount.
                            if (parentOrder == null || order == null) {
                                continue;
                            }
                            order.setParentOrder(parentOrder);
                            parentOrder.addSubOrder(order);
                        }
                        if (parentOrder != null) {
                            orderArrayList.add(parentOrder);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // The builder is filled even when the list is empty, so a cleared list stays empty.
        builder.addRecyItems(R.layout.order_no_enter_order_list_item, orderArrayList).build();
        mAdapter.notifyDataSetChanged();
        mCurrentShowType = showType;
        // The empty message appears only for page 1. An empty page from load-more keeps the rows
        // already shown.
        if (CollectionUtil.isEmpty(orderArrayList)) {
            displayError("暂无相关订单", mCurrentPage == 1);
        }
    }

    /**
     * Same as the three-argument form with no sub-order chosen, so no button fields are copied.
     */
    private ParentOrder generateParentOrder(JsonObject source, int position) {
        return generateParentOrder(source, position, null);
    }

    /**
     * Builds one ParentOrder from a single group, the same way showOrderList does, and also stores
     * the position as its index. If orderIdForBtnDisplay matches a sub-order's id, that
     * sub-order's title, rate status, reorder and flag fields are copied onto the parent for the
     * row's buttons. Returns null for a null source, or when the array is missing or its first
     * element fails to parse.
     */
    private ParentOrder generateParentOrder(JsonObject source, int position, String orderIdForBtnDisplay) {
        if (source == null) {
            return null;
        }
        ParentOrder target = null;
        try {
            JsonArray array = source.getAsJsonArray("mallCustomerOrderVoList");
            for (JsonElement item : array) {
                String json = item.getAsJsonObject().toString();
                if (target == null) {
                    target = JsonUtil.jsonToBean(json, ParentOrder.class);
                    if (target != null) {
                        target.subOrderCount = array.size();
                    }
                }
                Order order = JsonUtil.jsonToBean(json, Order.class);
                if (target == null || order == null) {
                    continue;
                }
                order.setParentOrder(target);
                target.addSubOrder(order);
                target.setIndex(position);
                if (TextUtils.isEmpty(orderIdForBtnDisplay) == false
                        && target != null && order != null
                        && orderIdForBtnDisplay.equals(order.getOrderId())) {
                    target.statusShopTitleShow = order.statusShopTitleShow;
                    target.orderRateStatus = order.orderRateStatus;
                    target.oneMoreBtn = order.oneMoreBtn;
                    target.orderFlagShowStr = order.orderFlagShowStr;
                }
            }
        } catch (Exception e) {
        }
        return target;
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String s) {
    }

    /**
     * The empty state with the given title is shown only when showError is true; otherwise nothing
     * changes.
     */
    @Override
    public void displayError(String s, boolean showError) {
        if (showError) {
            stateLayout.setEmptyTitle(s);
            stateLayout.changeState(StateLayout.State.Empty);
        }
    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showReorderResult(MallData<ReorderInfo> result) {
        // Ends the loading started by the reorder button, whatever the outcome.
        hideLoading();
        // On error the message is shown in a toast; concatenating "" turns a null message into
        // text.
        if (result.throwable != null) {
            ToastUtils.showShortToast(result.throwable.getMessage() + "");
            return;
        }
        ReorderInfo reorderInfo = result.data;
        if (reorderInfo == null) {
            return;
        }
        // The checks run in order: sold-out text opens a plain dialog, cart-full text opens the
        // cart dialog, then the item lists decide between ReorderLayer and the cart. Each earlier
        // case returns early.
        if (!TextUtils.isEmpty(reorderInfo.getSoldOutDesc())) {
            //弹窗
            new YTCommonDialog.DialogBuilder(mActivity)
                    .setItemText(getString(R.string.order_warm_prompt))
                    .setItemText(reorderInfo.getSoldOutDesc())
                    .setItemBtn(new YTDialogItemMallBtnSingle(
                            "确定")
                    )
                    .builder();
            return;
        }
        if (!TextUtils.isEmpty(reorderInfo.getCartFullDesc())) {
            //弹窗
            handleReorderRusultEvent(new ReorderResultEvent(reorderInfo.getCartFullDesc(), reorderInfo.getItemType()));
            return;
        }
        // Permitted or sold-out items send the whole ReorderInfo to ReorderLayer. Otherwise the
        // cart opens straight away.
        if (!CollectionUtil.isEmpty(reorderInfo.getPermitList()) || !CollectionUtil.isEmpty(reorderInfo.getSoldOutList())) {
            final Intent intent = new Intent(mActivity, ReorderLayer.class);
            intent.putExtra("info", reorderInfo);
            startActivity(intent);
        } else {
            // The cart ids go into the route as a JSON array, e.g. ids 11 and 12 become [11,12]; a
            // null id list gives [].
            final JsonArray jsonArray = new JsonArray();
            if (reorderInfo.getCartIds() != null) {
                for (Long id : reorderInfo.getCartIds()) {
                    jsonArray.add(id);
                }
            }
            Nav.from(this).to("hipacapp://mall/ShopCart?sourceFrom=web&cartType=" + reorderInfo.getItemType() + "&cartIds=" + jsonArray.toString());
        }
    }

    @Override
    public void refreshItem(int position, JsonObject source, int index, String orderStatus) {
        // Positions outside the current data are ignored, so a row that is already gone is not
        // touched again.
        if (position >= mAdapter.getDatas().size() || position < 0) {
            return;
        }
        // The row is removed when the rebuilt parent is null, or when orderStatus is "30" and its
        // orderRateStatus is not "1". Otherwise the parent replaces the row at the same position.
        ParentOrder target = generateParentOrder(source, index, itemClickOrderId);
        if (target != null) {
            if ("30".equals(orderStatus) && !"1".equals(target.orderRateStatus)) {
                mAdapter.getDatas().remove(position);
                try {
                    // This notify and the two below use position + 1, not the data index; any
                    // exception they throw is logged, not passed on.
                    mAdapter.notifyItemRemoved(position + 1);
                } catch (Exception e) {
                    Logs.e("ShopOrderFragment", "error", e);
                }
            } else {
                //仅仅刷新订单状态显示
                mAdapter.getDatas().remove(position);
                // Remove and insert at the same index keep the row order; the change notify below
                // carries payload 1.
                mAdapter.dataBuilder().addRecyItem(position, R.layout.order_no_enter_order_list_item, target);
                try {
                    mAdapter.notifyItemChanged(position + 1, 1);
                } catch (Exception e) {
                    Logs.e("ShopOrderFragment", "error", e);
                }
            }
        } else {
            mAdapter.getDatas().remove(position);
            try {
                mAdapter.notifyItemRemoved(position + 1);
            } catch (Exception e) {
                Logs.e("ShopOrderFragment", "error", e);
            }
        }
    }

    @Override
    public void showConfirmReceiveSuccess(int position, JsonObject obj, int index, String status) {
        // The row's order id is read before refreshItem, because refreshItem may remove or replace
        // the row at this position. The comment page then opens only when a valid row gave an id,
        // and requireNonNull throws if the fragment has no activity.
        String orderId = null;
        if (position >= mAdapter.getDatas().size() || position < 0) {
        } else {
            orderId = ((ParentOrder) mAdapter.getDatas().get(position)).getOrderId();
        }
        this.refreshItem(position, obj, index, status);
        if (!TextUtils.isEmpty(orderId)) {
            //晒单评论
            OrderCommentActivity.Companion.start(Objects.requireNonNull(getActivity()), orderId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReorderRusultEvent(ReorderResultEvent event) {
        // A bus event arriving while the fragment has no activity is dropped.
        if (mActivity != null) {
            new YTCommonDialog.DialogBuilder(mActivity)
                    .setItemTitle("温馨提示")
                    .setItemText(event.getMsg())
                    .setItemBtn(new YTDialogItemMallBtnCouple(
                            "取消",
                            "进入购物车") {
                        @Override
                        public void clickRightBtn(String value) {
                            super.clickRightBtn(value);
                            // Only the item type is sent to the cart route, so no cart ids are
                            // preselected.
                            Nav.from(mActivity).to("hipacapp://mall/ShopCart?sourceFrom=web&cartType=" + event.getItemType());
                        }
                    })
                    .builder();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry triggers the refresh layout's own refresh instead of calling the presenter
        // directly.
        refreshLayout.autoRefresh();
    }
}
