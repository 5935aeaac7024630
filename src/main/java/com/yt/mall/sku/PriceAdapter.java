/*
 * Lists the price batches of a SKU in a `RecyclerView`, with at most one row expanded to show its
 * quantity and purchase panel. `openPosition` is shared by all `PriceItem` holders and records
 * which row is expanded. `setItems` opens the first row, and taps on a row's top view move or
 * clear `openPosition` through `closeItem`. Partial updates use payload 1, which routes binding to
 * `refreshItem` instead of a full rebind. Quantity, add-to-cart and buy taps only post events on
 * the default `EventBus`, and `updateItem` is where a changed `Price` is put back into the list.
 */
package com.yt.mall.sku;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.widget.input.EditNumberDialog;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.yt.mall.sku.event.PriceCountChangeEvent;
import com.yt.mall.sku.event.PriceItemAddCartEvent;
import com.yt.mall.sku.event.PriceItemBuyEvent;
import com.yt.mall.sku.model.Price;
import com.yt.util.ToastUtils;
import com.yt.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter; `setItems` replaces the whole list and `updateItem` replaces one
     * entry.
     */
    private final List<Price> mItems = new ArrayList<>();
    /**
     * -1 means no row is expanded; otherwise it holds the adapter index of the expanded row.
     */
    private int openPosition = -1;

    /**
     * Example: three prices give `openPosition` 0, so the first row binds expanded. A null or
     * empty list leaves the adapter empty with `openPosition` -1.
     */
    void setItems(List<Price> list){
        mItems.clear();
        openPosition = -1;
        if(list !=null && list.size() > 0){
            openPosition = 0;
            mItems.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removing and then inserting at the same index keeps the order of the other rows. `position`
     * must be a valid index, or `remove` throws. The payload makes the row rebind through
     * `refreshItem`.
     */
    void updateItem(Price price,int position){
        mItems.remove(position);
        mItems.add(position,price);
        notifyItemChanged(position, 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_item_view,parent,false);
        // Every row uses the same layout and view type.
        return new PriceItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PriceItem item = (PriceItem) holder;
        item.setItem(mItems.get(position),position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list gives a full bind through `setItem`. Any payload, whatever its
        // value, only re-renders the text and corrects the panel visibility through `refreshItem`.
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else{
            PriceItem item = (PriceItem) holder;
            item.refreshItem(mItems.get(position),position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class PriceItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View vTopView;
        private TextView vUnitPrice;
        private TextView vDateTv;
        private TextView vSkuTv;
        private TextView vLogisticTv;

        private View vEditView;
        private TextView vStockTv;
        private TextView vNumTv;
        private TextView vTotalPrice;
        private View vBtnAddCar;
        private View vBtnBuy;
        /**
         * `price` and `position` are the values from the last bind, and `onClick` reads them when
         * a tap arrives.
         */
        Price price;
        int position;
        private TextView vDeliveryPrice;
        private TextView vTvSkuValueName;

        PriceItem(View itemView) {
            super(itemView);
            init();
        }

        private void init(){
            vTopView = itemView.findViewById(R.id.top_view);
            vUnitPrice = itemView.findViewById(R.id.unit_price);
            vDateTv = itemView.findViewById(R.id.date_text);
            vSkuTv = itemView.findViewById(R.id.sku_text);
            vLogisticTv = itemView.findViewById(R.id.logistic_text);
            vEditView = itemView.findViewById(R.id.edit_view);
            vStockTv = itemView.findViewById(R.id.stock_text);
            View vBtnMinus = itemView.findViewById(R.id.btn_reduce);
            vNumTv = itemView.findViewById(R.id.num_text);
            View vBtnPlus = itemView.findViewById(R.id.btn_plus);
            vTotalPrice = itemView.findViewById(R.id.total_price);
            vDeliveryPrice = itemView.findViewById(R.id.delivery_price);
            vBtnAddCar = itemView.findViewById(R.id.btn_add_car);
            vBtnBuy = itemView.findViewById(R.id.btn_buy);

            // The panel starts hidden; `setItem` decides its real visibility from `openPosition`.
            vEditView.setVisibility(View.GONE);

            vTopView.setOnClickListener(this);
            vBtnMinus.setOnClickListener(this);
            vNumTv.setOnClickListener(this);
            vBtnPlus.setOnClickListener(this);
            vBtnAddCar.setOnClickListener(this);
            vBtnBuy.setOnClickListener(this);

            vTvSkuValueName = itemView.findViewById(R.id.tv_sku_value_name);
        }

        /**
         * Sets the panel visibility directly from `openPosition` without calling `closeItem`, then
         * renders. It then attaches tracking data to the add-to-cart, buy and top views; the three
         * blocks differ only in event name, event id and target view. The `itemId` JSON is built
         * by string concatenation.
         */
        void setItem(Price price,int position){
            this.price = price;
            this.position = position;
            vEditView.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
            render();

            DataPairs addCartDataPairs = DataPairs.getInstance();
            addCartDataPairs.eventName("价格排序加入购物车");
            addCartDataPairs.eventId("6.4.31.3.2");
            addCartDataPairs.eventType("1");
            addCartDataPairs.extendFields("{\"itemId\":\"" + price.getItemId() + "\"}");
            TraceCarrier.bindDataPairs(vBtnAddCar, addCartDataPairs);

            DataPairs buyDataPairs = DataPairs.getInstance();
            buyDataPairs.eventName("价格排序立即抢购");
            buyDataPairs.eventId("6.4.31.3.3");
            buyDataPairs.eventType("1");
            buyDataPairs.extendFields("{\"itemId\":\"" + price.getItemId() + "\"}");
            TraceCarrier.bindDataPairs(vBtnBuy, buyDataPairs);

            DataPairs topItemDataPairs = DataPairs.getInstance();
            topItemDataPairs.eventName("价格排序批次选择");
            topItemDataPairs.eventId("6.4.31.3.1");
            topItemDataPairs.eventType("1");
            topItemDataPairs.extendFields("{\"itemId\":\"" + price.getItemId() + "\"}");
            TraceCarrier.bindDataPairs(vTopView, topItemDataPairs);


        }

        /**
         * Unlike `setItem`, this calls `editAnim` only when the panel's visibility disagrees with
         * `openPosition`. Example: when row 2 is open and row 0 takes over, row 2 receives a
         * payload refresh, finds its panel still visible, and hides it.
         */
        void refreshItem(Price price,int position){
            this.price = price;
            this.position = position;
            render();
            if(position == openPosition && vEditView.getVisibility() != View.VISIBLE){
                editAnim(true);
            }else if(position != openPosition && vEditView.getVisibility() != View.GONE){
                editAnim(false);
            }
        }

        /**
         * The SKU value name is hidden first and shown again only for a non-empty value, so a
         * recycled row does not keep a stale name.
         */
        void render(){
            vTvSkuValueName.setVisibility(View.GONE);
            if(price != null){
                ForegroundColorSpan yellowColorSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.red_e93a4a));
                String unitPriceTpl = ResourceUtil.getString(R.string.sku_unit_price);
                String unitPrice = String.format(unitPriceTpl,price.getUnitPrice());
                SpannableString unitPriceSpannableString = new SpannableString(unitPrice);
                // The color and bold spans run from character 5 to the end, so the formatted
                // template must be at least 5 characters long, or `setSpan` throws
                // `IndexOutOfBoundsException`.
                unitPriceSpannableString.setSpan(yellowColorSpan, 5, unitPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                unitPriceSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 5, unitPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vUnitPrice.setText(unitPriceSpannableString);
                vDateTv.setVisibility(TextUtils.isEmpty(price.getProductionShowDate()) ? View.GONE : View.VISIBLE);
                // The date text is set even when empty; in that case the view is already `GONE`.
                vDateTv.setText(String.format("生产日期: %s",price.getProductionShowDate()));
                vSkuTv.setText(price.getSpecDesc());
                vLogisticTv.setText(price.getLogisticName());

                // Example: a total price of 12.50 gives "总计：￥12.50" (9 characters), and the span
                // from index 3 colors "￥12.50".
                String totalTpl = "总计："+"￥"+price.getTotalPrice();
                // `Locale.CHINA` fixes the digit formatting of the `%d` values regardless of the
                // device locale.
                vStockTv.setText(String.format(Locale.CHINA,"库存：%d",price.getCurrentStock()));
                SpannableString totalPriceSpannableString = new SpannableString(totalTpl);
                totalPriceSpannableString.setSpan(yellowColorSpan, 3, totalTpl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vTotalPrice.setText(totalPriceSpannableString);
                vNumTv.setText(String.format(Locale.CHINA,"%d",price.getNums()));
                // Type 2 uses the 到付运费 label and type 1 the 含运费 label. Any other value clears the
                // text.
                if(price.getLogisticPayType() == Price.LogisticPayType_Collect){
                    String deliveryPrice = String.format("到付运费：%s",price.getDeliveryPrice());
                    vDeliveryPrice.setText(deliveryPrice);
                }else if(price.getLogisticPayType() == Price.LogisticPayType_Normal){
                    String deliveryPrice = String.format("含运费：%s",price.getDeliveryPrice());
                    vDeliveryPrice.setText(deliveryPrice);
                }else{
                    vDeliveryPrice.setText("");
                }
                if(!TextUtils.isEmpty(price.getSkuValueNames())){
                    vTvSkuValueName.setVisibility(View.VISIBLE);
                    vTvSkuValueName.setText(price.getSkuValueNames());
                }
            }
        }

        /**
         * Only switches visibility, with no animation. Opening also calls `closeItem` to record
         * this row and collapse the previously open one. Closing leaves `openPosition` unchanged,
         * so the caller must reset it.
         */
        private void editAnim(boolean isOpen){
            vEditView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            if(isOpen){
                closeItem(openPosition,position);
            }
        }

        /**
         * Taps are ignored until a `Price` is bound. On the top view: with nothing open, tapping
         * row 1 sets `openPosition` to 1; tapping row 1 again hides it and resets to -1; tapping
         * another row while row 1 is open moves the expansion there.
         */
        @Override
        public void onClick(View v) {
            PluginAgent.onClick(v);
            if(price == null){
                return;
            }
            if(v.getId() == R.id.top_view){
                if(openPosition == -1){
                    editAnim(true);
                }else if(openPosition == position){
                    editAnim(false);
                    openPosition = -1;
                }else{
                    editAnim(true);
                }
            }else if(v.getId() == R.id.btn_reduce){
                // The count never goes below 1. The event carries the proposed count and the row
                // position, and this adapter does not change the `Price` itself.
                if(price.getNums() > 1){
                    EventBus.getDefault().post(new PriceCountChangeEvent(price, price.getNums() - 1,position));
                }else{
                    ToastUtils.showShortToast("不能再减啦");
                }
            }else if(v.getId() == R.id.btn_plus){
                // The upper limit is the current stock. Example: with `nums` 5 and stock 5, a
                // toast is shown instead of an event.
                if(price.getNums() < price.getCurrentStock()){
                    EventBus.getDefault().post(new PriceCountChangeEvent(price, price.getNums() + 1,position));
                }else{
                    ToastUtils.showShortToast("已达最大购买数量");
                }
            }else if(v.getId() == R.id.btn_add_car){
                EventBus.getDefault().post(new PriceItemAddCartEvent(price));
            }else if(v.getId() == R.id.btn_buy){
                EventBus.getDefault().post(new PriceItemBuyEvent(price));
            }else if(v.getId() == R.id.num_text){
                // The dialog is bounded to the range 1 through the current stock. Its text is
                // parsed with `Integer.parseInt`, which throws on non-digit text. An event is
                // posted only when the number differs from the current count.
                EditNumberDialog dialog = new EditNumberDialog(itemView.getContext());
                dialog.initBounds(price.getNums(),1,price.getCurrentStock());
                dialog.setOnEditNumberListener(newNum -> {
                    int num = Integer.parseInt(newNum);
                    if(num != price.getNums()){
                        EventBus.getDefault().post(new PriceCountChangeEvent(price,num,position));
                    }
                });
                dialog.showWithKeyboard();
            }
        }
    }

    /**
     * Three cases. When nothing is open, `newOpenPosition` becomes open with no notify. When the
     * same row is passed again, `openPosition` becomes -1. Otherwise the new row becomes open and
     * the old row gets a payload refresh so its `refreshItem` hides the panel; for example,
     * `closeItem(2, 0)` leaves `openPosition` at 0 and refreshes row 2.
     */
    private void closeItem(int currentOpenPosition,int newOpenPosition){
        if(openPosition == -1){
            openPosition = newOpenPosition;
            return;
        }
        if(openPosition == newOpenPosition){
            openPosition = -1;
        }else{
            openPosition = newOpenPosition;
            notifyItemChanged(currentOpenPosition, 1);
        }

    }
}
