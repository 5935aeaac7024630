/*
 * Renders a merchant's order list in a RecyclerView. Each order is a card with a shop header,
 * status, a nested goods list and action buttons, and a single placeholder row stands in when
 * there are no orders. Orders arrive through setOrderItems or addOrderItems, which rebuild the
 * displayed list mItems from the source list mOrderItems via sync(); notifyItem replaces or
 * removes one order in both lists at the same index. ShopOrderViewHolder binds a ParentOrderNew to
 * its views and lays out the buttons, with overflow going into a popup. clickButton sends each
 * button type to navigation, tracking events or ShopOrderFragment callbacks. mContext is set in
 * onCreateViewHolder before each holder is constructed, because the holder's init() reads it.
 */
package com.yt.mall.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.widget.dialog.YTCommonDialog;
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;
import cn.zalrerio.vm.model.redpill.RedPill;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.nav.Nav;
import com.yt.custom.view.IconTextView;
import com.yt.env.EnvHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.common.recyadapter.RecyAdapter;
import com.yt.mall.common.recyadapter.SimpleListAdapter;
import com.yt.mall.order.OrderConstant;
import com.yt.mall.order.R;
import com.yt.mall.order.ShopOrderActivity;
import com.yt.mall.order.ShopOrderFragment;
import com.yt.mall.order.comment.LookOrderCommentActivity;
import com.yt.mall.order.comment.OrderCommentActivity;
import com.yt.mall.order.model.OrderButton;
import com.yt.mall.order.model.OrderGoodsNew;
import com.yt.mall.order.model.ParentOrderNew;
import com.yt.mall.share.ShareEntry;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.mall.statistics.RedpilParams;
import com.yt.mall.viewfactroy.BaseItemDecoration;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.util.DensityUtil;
import com.yt.util.Logs;
import com.yt.util.UserDefault;
import com.yt.utils.CollectionUtil;
import com.yt.utils.JsonUtil;
import com.yt.utils.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses two view types: order cards, and one placeholder row that appears only when there are no
 * orders.
 */
public class ShopOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType for every entry except the placeholder sentinel.
     */
    private static final int TYPE_ORDER_ITEM = 0;
    private static final int TYPE_ORDER_EMPTY = 1;
    /**
     * The list the RecyclerView actually shows. After sync() it holds either every order from
     * mOrderItems in the same order, or exactly one ORDER_EMPTY entry.
     */
    private final List<Object> mItems = new ArrayList<>();
    /**
     * A private sentinel that getItemViewType recognises by reference identity, so no real order
     * can ever be mistaken for it.
     */
    private final Object ORDER_EMPTY = new Object();
    /**
     * The source list of orders, which stays null until the first load. setOrderItems stores the
     * caller's list reference directly, so addOrderItems and notifyItem later mutate that same
     * list.
     */
    private List<ParentOrderNew> mOrderItems;
    /**
     * Text for the placeholder row; a null or empty value falls back to a fixed default message in
     * onBindViewHolder.
     */
    private String mErrorMsg;
    /**
     * Captured from the parent in onCreateViewHolder and shared by all holders for inflation,
     * navigation and starting activities.
     */
    private Context mContext;
    /**
     * Receives exposure, click marking, dialog and network callbacks from the holders.
     */
    private ShopOrderFragment mShopOrderFragment;

    public ShopOrderAdapter(ShopOrderFragment shopOrderFragment) {
        mShopOrderFragment = shopOrderFragment;
    }

    /**
     * Returns the live mItems list rather than a copy; it may contain the placeholder sentinel
     * instead of orders.
     */
    public List<Object> getOrders() {
        return mItems;
    }

    /**
     * Replaces the order at position with parentOrderNew, or removes it when parentOrderNew is
     * null. It relies on mOrderItems and mItems being index-aligned, which holds after sync() has
     * copied a non-empty order list. For example, with position 2 and a new order, index 2 is
     * removed and re-inserted in both lists and row 2 is redrawn. With null, both lists shrink by
     * one and the rows below shift up.
     */
    public void notifyItem(int position, ParentOrderNew parentOrderNew) {
        // The bound is checked against the real order count, so a call made while only the
        // placeholder is shown returns immediately.
        if (position < 0 || position >= getOrdersSize()) {
            return;
        }

        if (parentOrderNew != null) {
            mOrderItems.remove(position);
            mItems.remove(position);
            mOrderItems.add(position, parentOrderNew);
            mItems.add(position, parentOrderNew);
            // Any exception thrown by the RecyclerView notification is logged under the fragment's
            // tag instead of propagating to the caller.
            try {
                // The payload 1 is passed along, but this adapter only overrides the two-argument
                // onBindViewHolder, so the row is fully rebound.
                notifyItemChanged(position, 1);
            } catch (Exception e) {
                Logs.e("ShopOrderFragment", "error", e);
            }
        } else {
            mOrderItems.remove(position);
            mItems.remove(position);
            try {
                notifyItemRemoved(position);
            } catch (Exception e) {
                Logs.e("ShopOrderFragment", "error", e);
            }
        }
    }

    /**
     * Replaces the whole source list and the placeholder message together. A null or empty list
     * makes sync() show the placeholder carrying errorMsg.
     */
    public void setOrderItems(List<ParentOrderNew> orderItems, String errorMsg) {
        mOrderItems = orderItems;
        mErrorMsg = errorMsg;
        sync();
    }

    /**
     * Appends a page of orders. Empty or null input returns without refreshing, and the source
     * list is created on first use if it is still null.
     */
    public void addOrderItems(List<ParentOrderNew> orderItems) {
        if (CollectionUtil.isEmpty(orderItems)) {
            return;
        }
        if (null == mOrderItems) {
            mOrderItems = new ArrayList<>();
        }
        mOrderItems.addAll(orderItems);
        sync();
    }

    /**
     * Rebuilds mItems from mOrderItems and refreshes every row. The placeholder is added only when
     * there are no orders, so orders and the placeholder never appear together.
     */
    private void sync() {
        // Holds the adapter's own lock while clearing and refilling, so concurrent calls to sync()
        // do not interleave their clear and add steps.
        synchronized (this) {
            mItems.clear();
            if (!CollectionUtil.isEmpty(mOrderItems)) {
                mItems.addAll(mOrderItems);
            } else {
                mItems.add(ORDER_EMPTY);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Counts only real orders. While the placeholder is shown, getItemCount() is 1 but this
     * returns 0.
     */
    public int getOrdersSize() {
        return mOrderItems == null ? 0 : mOrderItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mItems.get(position);
        if (item == ORDER_EMPTY) {
            return TYPE_ORDER_EMPTY;
        }
        return TYPE_ORDER_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored before either holder is created, because ShopOrderViewHolder.init() uses mContext
        // for its layout manager and item decoration.
        mContext = parent.getContext();
        if (viewType == TYPE_ORDER_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_recy_order_item_empty, parent, false);
            return new EmptyViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_recy_order_list_item, parent, false);
        return new ShopOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Order rows always hold ParentOrderNew entries from mOrderItems, so the cast matches
        // whatever sync() or notifyItem put at that index.
        if (holder instanceof ShopOrderViewHolder) {
            ShopOrderViewHolder shopOrderViewHolder = (ShopOrderViewHolder) holder;
            shopOrderViewHolder.setOrderItem((ParentOrderNew)mItems.get(position));
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // Shows the stored error message when one was given, otherwise a fixed default message
            // meaning there are no matching orders.
            emptyViewHolder.setMsg(TextUtils.isEmpty(mErrorMsg) ? "抱歉，暂无相关订单" : mErrorMsg);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks the order up with equals() and returns -1 once it is no longer in the displayed list.
     */
    public int getOrderItemPosition(Object item) {
        return mItems.indexOf(item);
    }

    /**
     * Holds the single placeholder row and only updates its text.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        public void setMsg (String msg) {
            // A blank message leaves whatever text the layout or an earlier bind put in tv_empty.
            if (!TextUtils.isEmpty(msg)) {
                TextView emptyText = itemView.findViewById(R.id.tv_empty);
                emptyText.setText(msg);
            }
        }
    }

    /**
     * An inner, non-static class, so it reads the adapter's mContext and mShopOrderFragment
     * directly. The holder itself is the click listener for the header, check box, notice,
     * receiver and ytms areas.
     */
    class ShopOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The order most recently bound; every click handler acts on this value.
         */
        ParentOrderNew mOrderItem;
        private View vShopNameContainer;

        private TextView vTvShopName;

        private IconTextView vItvCheckStatus;

        private View vTagBaoyou;
        private TextView vTvFlag;
        private TextView vTvTime;
        private TextView vTvStatus;
        private View vLayoutNotice;
        private TextView vOrderNotice;
        private RecyclerView vRecGoods;
        private View vLayoutReceiveName;
        private IconTextView vTvReceiveName;
        private TextView vTvPriceCount;
        private TextView vTvInCome;
        private View vLayoutYtms;
        private TextView vTvYtmsName;
        private View vItvShop;
        private View vShopArrow;
        private TextView vTvTradeTips;
        private YTRoundTextView vTvCommunity;
        /**
         * Holds five children. renderBtnList fills them from the last child backwards and uses
         * child 0 as the "more" entry.
         */
        LinearLayout vLayoutButton;
        View vTvMore;
        View vLayoutMoreLabel;
        TextView vTvMoreLabel;
        private TextView vTvPickupLabel;
        /**
         * The buttons that did not fit and are shown in the overflow popup. It is rebuilt on each
         * bind and stays null when there are four buttons or fewer.
         */
        List<OrderButton> moreButtons;

        /**
         * Resolves the views and listeners once per holder, since holders are reused for many
         * orders.
         */
        ShopOrderViewHolder(View itemView) {
            super(itemView);
            init();
        }

        /**
         * Finds each child view once and wires the listeners that read mOrderItem at click time
         * rather than at bind time.
         */
        void init() {
            vShopNameContainer = itemView.findViewById(R.id.rl_shop_name_container);
            vTvShopName = itemView.findViewById(R.id.tv_shop_name);
            vItvCheckStatus = itemView.findViewById(R.id.icon_order_check);

            vTagBaoyou = itemView.findViewById(R.id.order_baoyou);
            vTvFlag = itemView.findViewById(R.id.order_flag);
            vTvTime = itemView.findViewById(R.id.order_time);
            vTvStatus = itemView.findViewById(R.id.order_status);

            vLayoutNotice = itemView.findViewById(R.id.layout_notice);
            vOrderNotice = itemView.findViewById(R.id.order_notification);
            vRecGoods = itemView.findViewById(R.id.orders_content);
            // Keeps the nested goods list from taking part in nested scrolling with the outer
            // order list.
            vRecGoods.setNestedScrollingEnabled(false);
            vLayoutReceiveName = itemView.findViewById(R.id.layout_receive_name);
            vTvReceiveName = itemView.findViewById(R.id.receive_name);

            vTvPriceCount = itemView.findViewById(R.id.all_order_price_count);
            vTvInCome = itemView.findViewById(R.id.account_income);

            vLayoutYtms = itemView.findViewById(R.id.vLayoutYtms);
            vTvYtmsName = itemView.findViewById(R.id.vTvYtmsName);
            vItvShop = itemView.findViewById(R.id.itv_shop);
            vShopArrow = itemView.findViewById(R.id.v_arrow);
            vTvTradeTips = itemView.findViewById(R.id.vTvTradeTips);
            vTvPickupLabel = itemView.findViewById(R.id.vTvPickupLabel);

            vShopNameContainer.setOnClickListener(this);
            vItvCheckStatus.setOnClickListener(this);
            vLayoutNotice.setOnClickListener(this);
            vLayoutReceiveName.setOnClickListener(this);
            vLayoutYtms.setOnClickListener(this);

            // The layout manager is built from the adapter's mContext, which onCreateViewHolder
            // has already set by this point.
            LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    // The goods list never scrolls on its own; the outer order list scrolls instead.
                    return false;
                }
            };
            vRecGoods.setLayoutManager(recyclerViewLayoutManager);
            // Adds a 16dp-based spacing decoration between goods rows. It is added only here, so
            // decorations do not pile up across rebinds.
            vRecGoods.addItemDecoration(new BaseItemDecoration(DensityUtil.dp2px(mContext, 16)));

            vTvCommunity = itemView.findViewById(R.id.label_community);

            vLayoutButton = itemView.findViewById(R.id.vLayoutButton);
            vTvMore = itemView.findViewById(R.id.vTvMore);
            vLayoutMoreLabel = itemView.findViewById(R.id.vLayoutMoreLabel);
            vTvMoreLabel = itemView.findViewById(R.id.vTvMoreLabel);

            // Tapping anywhere on the card opens the order detail page for tradeId and tells the
            // fragment which order was clicked. Goods row taps reach this listener through
            // performClick.
            itemView.setOnClickListener(v -> {
                if (mOrderItem != null) {
                    String orderDetailUrl = WebUrlMaker.INSTANCE.getOrderDetailUrl(mOrderItem.tradeId, null);
                    Nav.from(mContext).to(orderDetailUrl);
                    mShopOrderFragment.markCurrentClickItem(mOrderItem);
                }
            });
        }

        /**
         * Binds every visible field of the order. A null order returns early, leaving the views as
         * the previous bind left them. Exposure is reported to the fragment on every bind,
         * including rebinds of the same order.
         */
        void setOrderItem(ParentOrderNew orderItem) {
            mOrderItem = orderItem;
            if (null != mOrderItem) {
                mShopOrderFragment.orderItemAreaExpose(mOrderItem, itemView);

                // The ytms row is visible only when a URL exists, since its click handler
                // navigates to that URL.
                vLayoutYtms.setVisibility(TextUtils.isEmpty(mOrderItem.ytmsUrl) ? View.GONE : View.VISIBLE);
                vTvYtmsName.setText(mOrderItem.ytmsName);

                vTvCommunity.setVisibility(mOrderItem.showSocial ? View.VISIBLE : View.GONE);

                // The header is hidden when the store name is empty; the icon and styling below
                // depend separately on storeId.
                vShopNameContainer.setVisibility(TextUtils.isEmpty(mOrderItem.storeName) ? View.GONE : View.VISIBLE);
                vTvShopName.setText(mOrderItem.storeName);
                // A known storeId shows the shop icon and arrow and uses bold text in one colour.
                // Otherwise the icon is removed, and the arrow becomes INVISIBLE so it still takes
                // up its space, with normal-weight text in a lighter colour.
                if (mOrderItem.storeId != null) {
                    vItvShop.setVisibility(View.VISIBLE);
                    vShopArrow.setVisibility(View.VISIBLE);
                    vTvShopName.setTextColor(Color.parseColor("#333333"));
                    vTvShopName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                } else {
                    vItvShop.setVisibility(View.GONE);
                    vShopArrow.setVisibility(View.INVISIBLE);
                    vTvShopName.setTextColor(Color.parseColor("#B0B0B0"));
                    vTvShopName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                // The batch-pay check box is shown only inside ShopOrderActivity, with osd type
                // "100" and an order that supports batch pay. In any other context its visibility
                // is not touched here.
                if (mContext instanceof ShopOrderActivity) {
                    if ("100".equals(((ShopOrderActivity) mContext).getOsdType())) {
                        if (mOrderItem.supportbatchPay) {
                            vItvCheckStatus.setVisibility(View.VISIBLE);
                            mShopOrderFragment.setCheckStatus(vItvCheckStatus, mOrderItem.getCheckStatus());
                        } else {
                            vItvCheckStatus.setVisibility(View.GONE);
                        }
                    } else {
                        vItvCheckStatus.setVisibility(View.GONE);
                    }
                }

                vTagBaoyou.setVisibility(mOrderItem.showFreeShippingTag ? View.VISIBLE : View.GONE);
                vTvFlag.setVisibility(TextUtils.isEmpty(mOrderItem.orderFlagShowStr) ? View.GONE : View.VISIBLE);
                vTvFlag.setText(mOrderItem.orderFlagShowStr);
                vTvTime.setText(mOrderItem.createTime);
                vTvStatus.setText(mOrderItem.statusShopTitleShow);

                // Visibility depends on orderNotice being non-empty, while the text shown is taken
                // from orderNoticeType.
                if (!TextUtils.isEmpty(mOrderItem.orderNotice)) {
                    vOrderNotice.setText(mOrderItem.orderNoticeType);
                    vLayoutNotice.setVisibility(View.VISIBLE);
                } else {
                    vLayoutNotice.setVisibility(View.GONE);
                }

                // The receiver row needs showTel plus both a name and a phone, because tapping it
                // offers to call receivePhone.
                if (!mOrderItem.showTel || TextUtils.isEmpty(mOrderItem.receiveName) || TextUtils.isEmpty(mOrderItem.receivePhone)) {
                    vLayoutReceiveName.setVisibility(View.GONE);
                } else {
                    vTvReceiveName.setText(mOrderItem.receiveName);
                    vLayoutReceiveName.setVisibility(View.VISIBLE);
                }

                // The formatting is delegated to getShowPrice on the order, which is applied to
                // the price description here and to the income line below.
                vTvPriceCount.setText(mOrderItem.getShowPrice(mOrderItem.priceCountDesc));
                // The income text is cleared when there is no income, so a recycled holder never
                // shows the previous order's value.
                if (!TextUtils.isEmpty(mOrderItem.accountIncome)) {
                    String s = "到账收益:" + mOrderItem.accountIncome;
                    vTvInCome.setText(mOrderItem.getShowPrice(s));
                } else {
                    vTvInCome.setText("");
                }
                vTvTradeTips.setVisibility(TextUtils.isEmpty(mOrderItem.tradeTips) ? View.GONE : View.VISIBLE);
                vTvTradeTips.setText(mOrderItem.tradeTips);
                // hasCustomerDelivery is a display string here: its emptiness controls the label's
                // visibility and its content becomes the text.
                vTvPickupLabel.setVisibility(TextUtils.isEmpty(mOrderItem.hasCustomerDelivery) ? View.GONE : View.VISIBLE);
                vTvPickupLabel.setText(mOrderItem.hasCustomerDelivery);

                // Runs before the goods list is rebuilt and resets the button row and overflow
                // list for this order.
                renderBtnList(mOrderItem.tradeButtons);

                // Pairs each view id in the goods row layout with a field name and hands the map
                // to RecyAdapter.Builder for the goods rows.
                Map<Integer, String> viewKeyMap = new HashMap<>(16);
                viewKeyMap.put(R.id.icon_yushou, "isShowYuShouLogo");

                viewKeyMap.put(R.id.yuji_time, "expectDeliveryTime");
                viewKeyMap.put(R.id.item_pic, "itemPic");
                viewKeyMap.put(R.id.goods_name, "itemName");
                viewKeyMap.put(R.id.item_amount, "voItemAmount");
                viewKeyMap.put(R.id.count, "itemSpecCount");
                viewKeyMap.put(R.id.preference, "preference");
                viewKeyMap.put(R.id.item_status, "voItemStatus");
                viewKeyMap.put(R.id.icon_goods_material, "haveMaterial");

                // A new goods adapter is built on every bind, so the nested list always reflects
                // the current order and never keeps the previous order's listeners.
                SimpleListAdapter recyAdapter = new RecyAdapter.Builder(mContext)
                        .itemlayout(R.layout.order_recy_order_list_item_goods)
                        .viewKeyMap(viewKeyMap)
                        .itemOnClickListener((recyAdapter1, position, view) -> {
                            // Forwards a goods row tap to the card's own click listener, so it
                            // opens the same order detail page.
                            itemView.performClick();
                        })
                        .viewBinder((view, data, innerPosition) -> {
                            int id = view.getId();
                            OrderGoodsNew orderGoods = (OrderGoodsNew) data;

                            if (id == R.id.item_pic) {
                                if (view instanceof ImageView) {
                                    ImageLoader.loadStringRes((ImageView) view, orderGoods.getItemPic());
                                }
                                return true;

                            }

                            return false;
                        })
                        .childViewClickListener(view -> {
                            int id = view.getId();
                            // The goods object is read from the clicked view's tag rather than
                            // from a position.
                            OrderGoodsNew orderGoods = (OrderGoodsNew) view.getTag();
                            if (id == R.id.icon_goods_material) {
                                String encode = null;
                                try {
                                    // Builds a small JSON object with itemId and itemName by
                                    // concatenation and URL-encodes it. If the exception is
                                    // caught, encode stays null.
                                    encode = URLEncoder.encode("{\"itemId\":\"" + orderGoods.itemId + "\",\"goodsName\":\"" + orderGoods.itemName + "\"}", "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                Nav.from(mContext).to("hipacapp://MaterialList?params=" + encode);

                                // A tracking event is sent only when the goods carries a red pill
                                // with a non-empty utrp, copying its name, type, id and extend
                                // fields.
                                if (null != orderGoods.redPill && !TextUtils.isEmpty(orderGoods.redPill.getUtrp())) {
                                    RedPill redpill = orderGoods.redPill;
                                    DataPairs dataPairs = DataPairs.getInstance();
                                    dataPairs.eventName(redpill.getUttl());
                                    dataPairs.eventType(redpill.getUtp());
                                    dataPairs.eventId(redpill.getUtrp());
                                    dataPairs.extendFields(redpill.getExtendFields());
                                    TraceService.onEvent(dataPairs);
                                }
                            }
                        }).buildList();

                List<OrderGoodsNew> goodsList = mOrderItem.getGoodsList();
                // Feeds the order's goods into the adapter under the same row layout that was
                // given to the builder.
                recyAdapter.dataBuilder().addRecyItems(R.layout.order_recy_order_list_item_goods, goodsList).build();
                vRecGoods.setAdapter(recyAdapter);
            }
        }

        /**
         * Lays out up to five slots, walking i from 0 to 4 over children 4-i, so button i goes
         * into child 4-i. With 2 buttons, children 4 and 3 show them, children 2 and 1 are
         * INVISIBLE and child 0 is GONE. With 4 buttons, children 4 to 1 show all of them. With 6
         * buttons, children 4 to 2 show buttons 0 to 2, child 1 is GONE, and child 0 becomes
         * "more" for buttons 3 to 5.
         */
        private void renderBtnList(List<OrderButton> buttons) {
            // Cleared first so a recycled holder cannot show the overflow buttons of an order it
            // displayed earlier.
            moreButtons = null;
            int size = buttons == null ? 0 : buttons.size();

            vLayoutButton.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            if (size == 0) {
                return;
            }

            for (int i = 0; i < 5; i++) {
                View childAt = vLayoutButton.getChildAt(4 - i);
                // Each slot is reset before filling. Unused button slots stay INVISIBLE to keep
                // the row's spacing, while the "more" slot is GONE unless there are at least five
                // buttons.
                childAt.setVisibility(i < 4 ? View.INVISIBLE : View.GONE);
                if (size <= i) {
                    continue;
                }

                if (i < 3) {
                    childAt.setVisibility(View.VISIBLE);
                    YTRoundTextView yrtv = (YTRoundTextView) childAt;
                    OrderButton btn = buttons.get(i);
                    bindButton(yrtv, btn);
                } else if (i == 3) {
                    // The fourth button gets its own slot only when it is the last one. With five
                    // or more buttons it goes to the overflow instead, and this slot is hidden.
                    if (size == 4) {
                        childAt.setVisibility(View.VISIBLE);
                        YTRoundTextView yrtv = (YTRoundTextView) childAt;
                        OrderButton btn = buttons.get(i);
                        bindButton(yrtv, btn);
                    } else {
                        childAt.setVisibility(View.GONE);
                    }
                } else {
                    childAt.setVisibility(View.VISIBLE);

                    if (moreButtons == null) {
                        moreButtons = new ArrayList<>();
                    }
                    String label = null;
                    // Every button from index 3 onward goes into the overflow list, and a label is
                    // picked for the "more" slot at the same time.
                    for (int i1 = 3; i1 < size; i1++) {
                        OrderButton btn = buttons.get(i1);
                        // A SLOW_WILL_PAY button always wins the label, even over an earlier
                        // refund-type label. An after-sale, refund or check-refund button sets it
                        // only if nothing has been chosen yet.
                        if (btn.type == OrderButton.SLOW_WILL_PAY) {
                            label = btn.desc;
                        } else if (label == null && (btn.type == OrderButton.APPLY_AFTER_SALE || btn.type == OrderButton.REQUEST_REFUND || btn.type == OrderButton.CHECK_REFUND)) {
                            label = btn.desc;
                        }
                        moreButtons.add(btn);
                    }

                    // Without a preferred label, the last button's description is used. For
                    // example, overflow buttons [share, remind] with no preferred type give
                    // "remind".
                    vTvMoreLabel.setText(TextUtils.isEmpty(label) ? buttons.get(size - 1).desc : label);
                    // Hides the label while the popup is open and restores it on dismiss. Popup
                    // choices go through clickButton exactly like the visible buttons.
                    childAt.setOnClickListener((View view) -> {
                        vLayoutMoreLabel.setVisibility(View.GONE);

                        OrderButtonMorePop pop = new OrderButtonMorePop(mContext, moreButtons);
                        pop.setOnDismissListener(() -> {
                            vLayoutMoreLabel.setVisibility(View.VISIBLE);
                        });
                        pop.setItemClickListener((btn) -> {
                            clickButton(btn.type);
                        });
                        pop.showUp(vTvMore);
                    });
                }
            }
        }

        /**
         * Applies text and colours from the server's button data. If a colour fails to parse, the
         * remaining styling is skipped, but the click listener below is still attached because it
         * sits outside the try.
         */
        private void bindButton(YTRoundTextView yrtv, OrderButton btn) {
            try {
                yrtv.setText(btn.desc);
                yrtv.setTextColor(Color.parseColor(btn.textColor));

                // An empty background or frame colour becomes 0, which Android treats as fully
                // transparent.
                int tintColor = TextUtils.isEmpty(btn.backgroundColor) ? 0 : Color.parseColor(btn.backgroundColor);
                int backColor = TextUtils.isEmpty(btn.frameColor) ? 0 : Color.parseColor(btn.frameColor);

                yrtv.setYtBackgroundColor(tintColor);
                // The border width is 1dp, converted with the application context.
                yrtv.setYtBorderWidthColor(DensityUtil.dp2px(AppCoreRuntime.context, 1), backColor);
            } catch (Exception e) {

            }
            yrtv.setOnClickListener(v -> {
                clickButton(btn.type);
            });
        }

        /**
         * Dispatches on the button type, and an unrecognised type does nothing. Most branches send
         * a tracking event and then navigate or call the fragment. Only some branches call
         * markCurrentClickItem, namely slow-will-pay, view rate, do rate, logistics and pay.
         */
        private void clickButton(int type) {
            if (type == OrderButton.SLOW_WILL_PAY) {
                DataPairs dataPairs = DataPairs.getInstance();
                dataPairs.eventName("慢必赔补偿");
                dataPairs.eventId("6.1.9.1.27");
                dataPairs.eventType("1");
                TraceService.onEvent(dataPairs);
                mShopOrderFragment.markCurrentClickItem(mOrderItem);
                mShopOrderFragment.slowWillPayCoupon(mOrderItem.tradeId);
            } else if (type == OrderButton.VIEW_RATE) {
                Intent intent = new Intent();
                intent.setClass(mContext, LookOrderCommentActivity.class);
                intent.putExtra("orderId", mOrderItem.tradeId);
                mContext.startActivity(intent);
                mShopOrderFragment.markCurrentClickItem(mOrderItem);

            } else if (type == OrderButton.DO_RATE || type == OrderButton.DO_RATE_WITH_COUPON) {
                DataPairs dataPairs = DataPairs.getInstance();
                // Both rating types open the same comment screen; only the event name and id
                // differ.
                if (type == OrderButton.DO_RATE) {
                    dataPairs.eventName("评价");
                    dataPairs.eventId("6.1.9.1.13");
                } else {
                    dataPairs.eventName("评价返券");
                    dataPairs.eventId("6.1.9.1.12");
                }
                dataPairs.eventType("1");
                // Attaches the current shop id and the order's trade number to the rating event.
                RedpilParams params = RedpilParams.newParams()
                        .add("shop_id", UserDefault.getInstance().getShopId())
                        .add("trade_num", mOrderItem.traderNum);
                dataPairs.extendFields(params.toJson());
                TraceService.onEvent(dataPairs);

                Intent intent = new Intent();
                intent.setClass(mContext, OrderCommentActivity.class);
                intent.putExtra("orderId", mOrderItem.tradeId);
                mContext.startActivity(intent);
                mShopOrderFragment.markCurrentClickItem(mOrderItem);

            } else if (type == OrderButton.VIEW_LOGISTICS) {
                String url = WebUrlMaker.INSTANCE.getLogisticsDetail(mOrderItem.tradeId);
                Nav.from(mContext).to(url);
                mShopOrderFragment.markCurrentClickItem(mOrderItem);
            } else if (type == OrderButton.RECEIVED) {
                // Passes the order's current display index, which is -1 if it has been removed
                // from mItems since it was bound.
                mShopOrderFragment.confirmReceive(mOrderItem.tradeId, getOrderItemPosition(mOrderItem));
            } else if (type == OrderButton.ONE_MORE_TRADE) {
                // The loading state is shown before the reorder query starts.
                mShopOrderFragment.showLoading(true);
                mShopOrderFragment.queryReorderInfo(mOrderItem);
                if (mContext instanceof ShopOrderActivity) {
                    // The returned array is read as [0] event name and [1] event id, so it must
                    // have at least two entries.
                    String[] tradeStatistics = ((ShopOrderActivity) mContext).parseOneMoreTradeStatistics();
                    DataPairs oneMoreTradePairs = DataPairs.getInstance();
                    oneMoreTradePairs.eventName(tradeStatistics[0])
                            .eventId(tradeStatistics[1])
                            .eventType("1");
                    TraceService.onEvent(oneMoreTradePairs);
                }
            } else if (type == OrderButton.CANCEL_TRADE) {
                DataPairs dataPairs = DataPairs.getInstance();
                dataPairs.eventName("取消订单");
                dataPairs.eventId("6.1.9.1.4");
                dataPairs.eventType("1");
                TraceService.onEvent(dataPairs);
                mShopOrderFragment.cancelOrderByReason(mOrderItem.tradeId);
            } else if (type == OrderButton.PAY) {
                // The cashier route carries the order's outBizNoList serialised as JSON and
                // appended without URL encoding.
                String js = "hipacapp://mall/PayStandard?cashierScene=zalrerioPayStandardCashier&outBizNoList=" + JsonUtil.objectToJson(mOrderItem.outBizNoList);

                Nav.from(mContext).to(js);
                mShopOrderFragment.markCurrentClickItem(mOrderItem);
            } else if (type == OrderButton.UPDATE_VOUCHER) {
                // Only the first outBizNo is used. An empty list does nothing, and any exception
                // here is swallowed.
                try {
                    if (!CollectionUtil.isEmpty(mOrderItem.outBizNoList)) {
                        String url = "hipacapp://mall/OfflineTransfer?outBizNo="
                                + mOrderItem.outBizNoList.get(0);
                        Nav.from(mContext).to(url);
                    }
                } catch (Exception e) {

                }
            } else if (type == OrderButton.SHARE) {
                // Online environments pass 0 as the mini-program type and every other environment
                // passes 2.
                int env = EnvHelper.getInstance().isOnline() ? 0 : 2;
                // All of the share content comes from the first goods line plus the order's total
                // price.
                OrderGoodsNew firstGoods = mOrderItem.getGoodsList().get(0);

                ShareEntry shareEntry = new ShareEntry();
                shareEntry.platform = 0;
                shareEntry.title = "我帮你挑选了一款商品，赶紧下单支付吧";
                // The text and description are identical: the goods name followed by the total
                // price after the yuan sign.
                shareEntry.text = firstGoods.itemName + "优惠后总价仅\u00a5" + mOrderItem.priceCount;
                shareEntry.description = firstGoods.itemName + "优惠后总价仅\u00a5" + mOrderItem.priceCount;
                shareEntry.imageUrl = firstGoods.itemPic;
                shareEntry.miniProgramThumbImage = firstGoods.itemPic;

                shareEntry.miniProgramWebpageUrl = WebUrlMaker.INSTANCE.getWxLowPage();
                shareEntry.miniProgramUserName = "YOUR_MINI_PROGRAM_ID";
                // The mini-program path uses the first goods' tradeId, while the share URL comes
                // from the order itself.
                shareEntry.miniProgramPath = "packageOrder/pages/bondOrder/index?orderId=" + firstGoods.tradeId;
                shareEntry.shareUrl = mOrderItem.getShareCustomerUrl();
                shareEntry.miniProgramType = env;
                ShareUtil.getInstance().shareWXMiniProgram(shareEntry);
            } else if (type == OrderButton.QR_CODE) {
                DataPairs dataPairs = DataPairs.getInstance();
                dataPairs.eventName("订单列表查看付款码按钮");
                dataPairs.eventId("6.1.9.1.2");
                dataPairs.eventType("1");
                TraceService.onEvent(dataPairs);
                // The receipt code page is keyed by parentTradeId, not tradeId.
                String js = "hipacapp://mall/ReceiptCode?parentOrderId=" + mOrderItem.parentTradeId;
                Nav.from(mContext).to(js);
            } else if (type == OrderButton.REMIND_DELIVER) {
                // Nothing happens, not even the tracking event, unless the order has at least one
                // trade line, because the item type code is read from the first line.
                if (mOrderItem != null && mOrderItem.tradeOrderTOList != null && mOrderItem.tradeOrderTOList.size() > 0) {
                    DataPairs dataPairs = DataPairs.getInstance();
                    dataPairs.eventName("提醒发货");
                    dataPairs.eventId("6.1.9.1.3");
                    dataPairs.eventType("1");
                    TraceService.onEvent(dataPairs);

                    String itemTypeCode = mOrderItem.tradeOrderTOList.get(0).itemTypeCode;
                    String tradeId = mOrderItem.tradeId;
                    mShopOrderFragment.remindDeliverGoods(itemTypeCode, tradeId);
                }
            } else if (type == OrderButton.ONE_MORE_CALL_CHATRGE) {
                String forwordUrl = "hipacapp://mall/MallVoucherCenterHF";
                Nav.from(mContext).to(forwordUrl);
            } else if (type == OrderButton.ONE_MORE_OIL_CARD) {
                String forwordUrl = "hipacapp://mall/MallVoucherCenterYK";
                Nav.from(mContext).to(forwordUrl);
            } else if (type == OrderButton.CHECK_QUALIFICATION) {
                DataPairs dataPairs = DataPairs.getInstance();
                dataPairs.eventName("查看资质");
                dataPairs.eventId("6.1.9.1.22");
                dataPairs.eventType("1");
                TraceService.onEvent(dataPairs);
                // Opens the qualification route with tradeId passed as a string extra.
                Nav.from(mContext).withString("tradeId", mOrderItem.tradeId).to("/OrderQualification");
            } else if (type == OrderButton.APPLY_AFTER_SALE) {
                // The after-sale, refund and check-refund branches all require at least one trade
                // line and otherwise do nothing, because they read the first line's
                // orderItemLineId.
                if (!CollectionUtil.isEmpty(mOrderItem.tradeOrderTOList)) {
                    DataPairs dataPairs = DataPairs.getInstance();
                    dataPairs.eventName("申请售后");
                    dataPairs.eventId("6.1.9.1.23");
                    if (mContext instanceof ShopOrderActivity) {
                        // The osd-type extend fields are attached only when the host is
                        // ShopOrderActivity.
                        dataPairs.extendFields(((ShopOrderActivity) mContext).getOsdTypeExtendFields());
                    }
                    dataPairs.eventType("1");
                    TraceService.onEvent(dataPairs);
                    String orderId = mOrderItem.tradeId;
                    String orderItemLineId = mOrderItem.tradeOrderTOList.get(0).orderItemLineId;
                    // True when the order has more than one trade line; for example, 3 lines give
                    // true.
                    Boolean multiDel = mOrderItem.tradeOrderTOList.size() > 1;
                    String url = WebUrlMaker.INSTANCE.getApplyRefundSelect(orderId, mOrderItem.latestRefundNum, orderItemLineId, multiDel);
                    Nav.from(mContext).to(url);
                }
            } else if (type == OrderButton.REQUEST_REFUND) {
                if (!CollectionUtil.isEmpty(mOrderItem.tradeOrderTOList)) {
                    DataPairs dataPairs = DataPairs.getInstance();
                    dataPairs.eventName("申请退款");
                    dataPairs.eventId("6.1.9.1.24");
                    if (mContext instanceof ShopOrderActivity) {
                        dataPairs.extendFields(((ShopOrderActivity) mContext).getOsdTypeExtendFields());
                    }
                    dataPairs.eventType("1");
                    TraceService.onEvent(dataPairs);
                    String orderId = mOrderItem.tradeId;
                    String orderItemLineId = mOrderItem.tradeOrderTOList.get(0).orderItemLineId;
                    Boolean multiDel = mOrderItem.tradeOrderTOList.size() > 1;
                    String refundUrl = WebUrlMaker.INSTANCE.getApplyRefund(orderId, mOrderItem.latestRefundNum, orderItemLineId, multiDel);
                    Nav.from(mContext).to(refundUrl);
                }
            } else if (type == OrderButton.CHECK_REFUND) {
                if (!CollectionUtil.isEmpty(mOrderItem.tradeOrderTOList)) {
                    DataPairs dataPairs = DataPairs.getInstance();
                    dataPairs.eventName("查看退款");
                    dataPairs.eventId("6.1.9.1.25");
                    if (mContext instanceof ShopOrderActivity) {
                        dataPairs.extendFields(((ShopOrderActivity) mContext).getOsdTypeExtendFields());
                    }
                    dataPairs.eventType("1");
                    TraceService.onEvent(dataPairs);
                    String orderId = mOrderItem.tradeId;
                    // The default is the refund-order list filtered by this trade. When the order
                    // is not multi-refund, it is replaced by the single refund detail page for the
                    // first line.
                    String refundUrl = "hipacapp://mall/ShopOrder?fromType=" + OrderConstant.TYPE_REFUND_ORDER + "&refundTradeId=" + orderId;
                    if (!mOrderItem.multiRefund) {
                        refundUrl = WebUrlMaker.INSTANCE.getRefundDetailUrl(mOrderItem.latestRefundNum, 0, mOrderItem.tradeOrderTOList.get(0).orderItemLineId);
                    }
                    Nav.from(mContext).to(refundUrl);
                }
            }
        }


        /**
         * Handles the areas registered in init(); the card body has its own lambda.
         * PluginAgent.onClick runs first for every click.
         */
        @Override
        public void onClick(View v) {
            PluginAgent.onClick(v);
            int id = v.getId();
            if (id == R.id.layout_receive_name) {
                // Asks for confirmation first. Only the dialog's right button calls the receiver's
                // phone through the fragment.
                new YTCommonDialog.DialogBuilder(mContext).setItemTitle(ResourceUtil.getString(R.string.order_warm_prompt)).setItemText("确定要拨打号码吗？").setItemBtn(new YTDialogItemMallBtnCouple() {
                    @Override
                    public void clickRightBtn(String data) {
                        super.clickRightBtn(data);
                        mShopOrderFragment.callPhone(mOrderItem.receivePhone);
                    }
                }).builder();
            } else if (id == R.id.layout_notice) {
                DataPairs dataPairs = DataPairs.getInstance();
                dataPairs.eventName("查看订单通知").eventId("6.1.9.1.5").eventType("1");
                RedpilParams params = RedpilParams.newParams().add("trade_num", mOrderItem.traderNum);
                dataPairs.extendFields(params.toJson());

                TraceService.onEvent(dataPairs);

                mShopOrderFragment.showOrderNotification(mOrderItem);

            } else if (id == R.id.icon_order_check) {
                // Flips the selection on the order model itself, so the state survives rebinding,
                // and then refreshes the icon and the fragment's bottom bar.
                mOrderItem.isChecked = !mOrderItem.isChecked;
                mShopOrderFragment.setCheckStatus((TextView) v, mOrderItem.getCheckStatus());

                mShopOrderFragment.showBottomLy();
            } else if (id == R.id.rl_shop_name_container) {
                // Navigation happens only when a qualification URL exists, but the tracking event
                // with the shop name is sent on every tap.
                if (mOrderItem != null && !TextUtils.isEmpty(mOrderItem.businessQualificationLinkUrl)) {
                    Nav.from(mContext).to(mOrderItem.businessQualificationLinkUrl);
                }
                DataPairs dataPairs = DataPairs.getInstance();
                dataPairs.eventName("订单列表-店铺名称").eventId("6.1.9.1.11").eventType("1");

                RedpilParams params = RedpilParams.newParams().add("shop_name", mOrderItem.storeName);
                dataPairs.extendFields(params.toJson());
                TraceService.onEvent(dataPairs);
            } else if (id == R.id.vLayoutYtms) {
                if (mOrderItem != null && !TextUtils.isEmpty(mOrderItem.ytmsUrl)) {
                    Nav.from(mContext).to(mOrderItem.ytmsUrl);
                }
            }
        }

    }
}
