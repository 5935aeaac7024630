/*
 * Lists the goods picked for an order in a bottom menu. Each row shows a price, spec and title,
 * feature text, a minimum-quantity hint and a count editor. The adapter holds the caller's list by
 * reference, so when syncSelectedGoods removes zero-count items it changes that same list. Count
 * changes, whether from the editor's plus and minus buttons or from the number dialog, are not
 * written into the item here; they are posted to the default EventBus as an order-item-count event
 * carrying the item and the new count. Each row's count editor is tagged with its item so these
 * callbacks can find it.
 */
package cn.zalrerio.biz.flashbuy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.biz.flashbuy.R;
import cn.zalrerio.biz.flashbuy.event.Events;
import cn.zalrerio.ui.widget.input.EditNumberDialog;
import cn.zalrerio.ui.widget.input.SpecialEditNumberDialog;
import cn.zalrerio.ui.widget.input.YTEditNumView;
import cn.zalrerio.ui.widget.input.YTSpecialEditNumView;

import com.zalrerio.model.flashbuy.FlashBuyItem;
import com.yt.mall.AppCoreRuntime;
import com.yt.util.Logs;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FlashBuyBottomAdapter extends RecyclerView.Adapter<FlashBuyBottomAdapter.ViewHolder> {

    private Context mContext;
    private List<FlashBuyItem> list;

    public FlashBuyBottomAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the given list without copying it; maxCount is not used and no change notification is
     * sent.
     */
    public void setDatas(List<FlashBuyItem> items, final int maxCount) {
        list = items;
    }

    /**
     * 删除已选数量为0的条目
     */
    public void syncSelectedGoods() {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Iterator.remove avoids the ConcurrentModificationException that list.remove inside a
        // for-each loop would throw. No notify call follows, so this method does not redraw the
        // RecyclerView.
        Iterator<FlashBuyItem> listIterator = list.iterator();
        while (listIterator.hasNext()) {
            FlashBuyItem item = listIterator.next();
            if (item.selectedCount == 0) {
                listIterator.remove();
            }
        }
    }

    public void setTotalCount(int selectedGoodsCount) {

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.zalrerio_flashbuy_layout_juhuasuan_bottom_menu_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FlashBuyItem tmpData = getItem(position);
        holder.bindData(tmpData);
    }

    private FlashBuyItem getItem(int position) {
        // Out-of-range positions yield null. list is not null-checked here, but getItemCount
        // returns 0 for a null list, so no binds happen in that case.
        if (position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements YTEditNumView.StatusChangedListener {
        private TextView txtAmount;
        private TextView txtTitle;
        private TextView tvJuSpecialDesc;
        private TextView contractPrompt;
        private YTSpecialEditNumView countView;

        public ViewHolder(View itemView) {
            super(itemView);

            txtAmount = itemView.findViewById(R.id.ju_detail_order_amount);
            txtTitle = itemView.findViewById(R.id.ju_detail_order_title);
            tvJuSpecialDesc = itemView.findViewById(R.id.ju_detail_goods_desc);
            contractPrompt = itemView.findViewById(R.id.ju_detail_order_contract_prompt);
            countView = itemView.findViewById(R.id.ju_detail_order_item_count);
            countView.setStatusChangedListener(this);
        }

        public void bindData(FlashBuyItem item) {
            txtAmount.setText(String.format(AppCoreRuntime.context.getString(R.string.zalrerio_flashbuy_common_money_mark), item.discountActualPrice));
            txtTitle.setText(item.specDesc + " | " + item.itemName);
            // Holders are recycled, so the count view is reset before the new item's state is
            // applied.
            countView.reset();

            StringBuilder sb = new StringBuilder();
            if (item.batchFeatureTOS != null) {
                for (FlashBuyItem.JuGoodsFeature special : item.batchFeatureTOS) {
                    sb.append(special.featureValueName).append(";");
                }
            }
            String content = sb.toString();
            // Drops the trailing separator: features Red and XL give Red;XL; which becomes Red;XL.
            // With no features the text stays empty.
            if (!TextUtils.isEmpty(content) && content.lastIndexOf(";") == content.length() - 1) {
                sb.deleteCharAt(content.length() - 1);
            }

            tvJuSpecialDesc.setText(sb.toString());

            // Counting is editable only when permitType and itemPicMaskCode are both 0 and status
            // is not 1; otherwise the count view is disabled.
            if (item.permitType == 0 && item.itemPicMaskCode == 0 && item.status != 1) {
                countView.setEditable(true);

                countView.setPlusEnable(item.plus);
                countView.setMinusEnable(item.minus);
                countView.setCount(item.selectedCount);

                int shares = item.shares;
                if (item.dailyLimit > 0){
                    shares = Math.min(shares, item.dailyLimit);
                }
                if (item.limitTop > 0){
                    shares = Math.min(shares, item.limitTop);
                }
            } else {
                countView.disableCount();
                countView.setEditable(false);
            }
            // The tag is how onCountChanged and onEditNumberClick get back to this row's item.
            countView.setTag(item);

            String limitBottom = "";
            // The minimum-purchase hint is shown only for a positive limitBottom and hidden
            // otherwise, so a recycled row never keeps an old hint.
            if (item.limitBottom > 0){
                limitBottom = String.format(AppCoreRuntime.context.getString(R.string.zalrerio_flashbuy_ju_limit_bottom_buy), item.limitBottom);
            }
            if (TextUtils.isEmpty(limitBottom)){
                contractPrompt.setVisibility(View.GONE);
            } else {
                contractPrompt.setVisibility(View.VISIBLE);
                contractPrompt.setText(limitBottom);
            }
        }

        @Override
        public void onStatusChanged(int status) {
        }

        @Override
        public void onCountChanged(Object tag, int count, boolean plus) {
            // The plus flag is ignored. Only the item and the new count go into the event, and the
            // selected count itself is not changed here.
            if (tag != null) {
                FlashBuyItem item = (FlashBuyItem) tag;

                Events.OrderItemCountChangedEvent event = new Events.OrderItemCountChangedEvent(item, count);
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void onEditNumberClick() {
            try {
                FlashBuyItem goods = (FlashBuyItem) countView.getTag();
                // The dialog's bounds come from the item: the current selectedCount is the
                // starting value, and minNum to maxNum is the allowed range.
                int count = goods != null ? goods.selectedCount : 0;
                SpecialEditNumberDialog dialog = new SpecialEditNumberDialog(mContext);
                dialog.initBounds(count, goods.minNum, goods.maxNum);
                dialog.setOnEditNumberListener(new EditNumberDialog.OnEditNumberListener() {
                    @Override
                    public void onEditNumberChanged(String qty) {
                        int count = Integer.parseInt(qty);
                        // An event is posted only when the entered count differs from the item's
                        // current selectedCount. false marks it as not a plus click.
                        if (count != goods.selectedCount) {
                            onCountChanged(countView.getTag(), count, false);
                        }
                    }
                });
                dialog.showWithKeyboard();
            } catch (Exception e) {
                Logs.e("FlashBuyBottomAdapter", "onEditNumberClick() e=" + e.toString());
            }
        }
    }
}
