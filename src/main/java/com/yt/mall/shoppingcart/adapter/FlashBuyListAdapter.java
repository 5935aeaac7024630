/*
 * Shows flash-buy options in a list view and reports which one the user picks. `setDatas` copies
 * the rows and stores one cart-selected count and one cart item id, and these two values are
 * shared by every row. `getView` reuses each row view through a `ViewHolder`. It fills in the
 * description, the price, a badge and an optional countdown. Tapping a row's countdown container
 * sends the shared cart values and that row's `flashId` to the single registered
 * `OnPurchaseClickListener`.
 */
package com.yt.mall.shoppingcart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.shoppingcart.R;
import com.yt.mall.shoppingcart.response.FlashBuyItem;
import com.yt.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Row views are recycled, so every visibility and background that `getView` sets is set in both
 * branches of each condition.
 */
public class FlashBuyListAdapter extends BaseAdapter {

    /**
     * The `chooseType` value that shows the `tvPinxiang` badge; any other value hides it.
     */
    private static final int CHOOSE_TYPE_PINXIANG = 1;
    /**
     * Inclusive upper bound on `remainDay` for showing the countdown, so a `remainDay` of 0, 1 or
     * 2 qualifies.
     */
    private static final int TWO_DAY = 2;

    private List<FlashBuyItem> mDatas = new ArrayList<>();
    private Context mContext;
    private OnPurchaseClickListener mOnPurchaseClickListener;

    /**
     * Set only by `setDatas` and shared by every row; passed unchanged to the purchase callback.
     */
    private int cartSelectedNum;
    private long cartItemId;

    public FlashBuyListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Copies the rows of `data` into the adapter's own list, so later changes to the caller's list
     * are not shown until the next call. A null or empty `data` leaves the list empty. The notify
     * call at the end makes visible rows rebind with the new cart values.
     */
    public void setDatas(int cartSelectedNum, long cartItemId, List<FlashBuyItem> data) {
        mDatas.clear();
        if (data != null && data.size() > 0) {
            mDatas.addAll(data);
        }
        this.cartSelectedNum = cartSelectedNum;
        this.cartItemId = cartItemId;
        notifyDataSetChanged();
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view gets its holder stored as the view's tag; a recycled view returns that
        // same holder, which avoids repeated `findViewById` lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_recy_item_shopcart_poly_cost, parent, false);
            holder = new ViewHolder();
            holder.tvGoodsName = convertView.findViewById(R.id.tv_goods_name);
            holder.tvPrice = convertView.findViewById(R.id.tv_price);

            holder.lltCountView = convertView.findViewById(R.id.llt_countdown);

            holder.tvCountDown = convertView.findViewById(R.id.tv_count_down);

            holder.tvPinxiang = convertView.findViewById(R.id.ju_pinxiang);

            holder.tvPurchase = convertView.findViewById(R.id.tv_purchase);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FlashBuyItem itemData = mDatas.get(position);
        // A null element leaves the recycled row's previous texts and backgrounds in place.
        if (itemData != null) {
            holder.tvGoodsName.setText(itemData.chooseDesc);
            holder.tvPrice.setText("¥ " + itemData.singleActualPriceToShopStr);
            long endTime = itemData.remainingEndTime;
            long now = System.currentTimeMillis();
            if (itemData.chooseType == CHOOSE_TYPE_PINXIANG) {
                holder.tvPinxiang.setVisibility(View.VISIBLE);
            } else {
                holder.tvPinxiang.setVisibility(View.GONE);
            }
            // Example: `remainDay` 1, `remainHour` 5 and `remainMinute` 30 show the formatted
            // countdown with a red container and a half-circle purchase background. `remainDay` 3,
            // or `remainMinute` 0, hides the countdown, clears the container background and uses
            // the full-circle background.
            if (itemData.remainDay <= TWO_DAY && itemData.remainMinute > 0) {
                holder.tvCountDown.setText(ResourceUtil.getString(R.string.cart_count_down, itemData.remainDay, itemData.remainHour, itemData.remainMinute));
                holder.tvCountDown.setVisibility(View.VISIBLE);
                holder.lltCountView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_red_bg_radius_24));
                holder.tvPurchase.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_red_half_circle_radius_24));
            } else {
                holder.tvCountDown.setVisibility(View.GONE);
                holder.lltCountView.setBackground(null);
                holder.tvPurchase.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_red_bg_circle_radius_24));
            }
        }
        // A new listener is attached on every bind so that it captures this row's `itemData`. The
        // cart fields and `mOnPurchaseClickListener` are read at click time, so a listener
        // registered after binding still receives clicks.
        holder.lltCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if (mOnPurchaseClickListener != null) {
                    mOnPurchaseClickListener.onPurchaseClick(cartSelectedNum, cartItemId, itemData.flashId);
                }
            }
        });
        return convertView;
    }

    public interface OnPurchaseClickListener {
        void onPurchaseClick(int cartSelectedNum, long cartItemId, long flashId);
    }

    /**
     * Holds one listener; a new call replaces the previous one, and null turns off the callback.
     */
    public void setonPurchaseClickListener(OnPurchaseClickListener listener) {
        mOnPurchaseClickListener = listener;
    }

    static class ViewHolder {

        private TextView tvGoodsName;
        private TextView tvPrice;
        private LinearLayout lltCountView;
        private TextView tvCountDown;
        private TextView tvPinxiang;
        private TextView tvPurchase;
    }
}
