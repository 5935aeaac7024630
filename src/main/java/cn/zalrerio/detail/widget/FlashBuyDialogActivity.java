/*
 * A dialog-style activity that lists flash-buy activities passed in through its Intent, with each
 * row bound by Holder. Tapping a row's countdown area posts a GoBuyEvent on the default EventBus.
 * The activity subscribes between onCreate and onDestroy, so it receives that event. It then
 * builds a FlashBuyDetail deep link from the event id plus the item id and selected count in its
 * Intent, dispatches it and closes.
 */
package cn.zalrerio.detail.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zalrerio.detail.R;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.holder.OneAdapter;
import com.zalrerio.model.detail.model.FlashBuyActivity;
import com.zalrerio.model.detail.model.FlashBuyItem;
import com.zalrerio.view.countdownview.CountdownView;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.utils.DisplayUtil;
import com.yt.widgets.BlockingDialogActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 巨划算列表弹窗
 */

@AutoTracePage(undeclaredCode = true, extendsBase = false)
public class FlashBuyDialogActivity extends BlockingDialogActivity<FlashBuyActivity> {

    private static final String KEY_DATA_LIST = "DATA_LIST";
    private static final String KEY_ITEM_ID = "ITEM_ID";
    private static final String KEY_SELECT_NUM = "SELECT_NUM";

    /**
     * dataList travels as a Serializable extra and is read back by initData. itemId and selectNum
     * are used only when onEvent builds the deep link.
     */
    public static void start(Context context, ArrayList<FlashBuyActivity> dataList, long itemId, int selectNum) {
        Intent intent = new Intent(context, FlashBuyDialogActivity.class);
        intent.putExtra(KEY_DATA_LIST, dataList);
        intent.putExtra(KEY_ITEM_ID, itemId);
        intent.putExtra(KEY_SELECT_NUM, selectNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard is there because EventBus rejects registering the same subscriber twice; the
        // matching unregister happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void registerTemplate(OneAdapter<FlashBuyActivity> adapter) {
        // Every row uses Holder, inflated from item_dialog_flash_buy.
        adapter.register(FlashBuyActivity.class, Holder.class, R.layout.item_dialog_flash_buy);
    }

    @Override
    protected void initData(OneAdapter<FlashBuyActivity> adapter) {
        Intent intent = getIntent();
        if (intent != null) {
            // Casts back the list that start put in the Intent.
            List<FlashBuyActivity> dataList = (List<FlashBuyActivity>) intent.getSerializableExtra(KEY_DATA_LIST);
            adapter.notifyDataSetChanged(dataList);
        }
    }

    /**
     * Runs on a row tap posted by Holder. The default bus delivers the event to every registered
     * instance.
     */
    @Subscribe
    public void onEvent(GoBuyEvent event) {
        Intent intent = getIntent();
        // Missing extras default to 0.
        long itemId = 0;
        int numb = 0;
        if (intent != null) {
            itemId = intent.getLongExtra(KEY_ITEM_ID, 0);
            numb = intent.getIntExtra(KEY_SELECT_NUM, 0);
        }

        // Example: event id 88, itemId 1001 and numb 2 give the query
        // flashBuyActivityId=88&itemId=1001&selectedNum=2.
        Uri uri = Uri.parse(
                "hipacapp://mall/"
                        + "FlashBuyDetail"
                        + "?flashBuyActivityId=" + event.id
                        + "&itemId=" + itemId
                        + "&selectedNum=" + numb
        );
        Dispatcher.instance.dispatch(this, uri);
        // The dialog closes once navigation has been dispatched.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected String provideTitle() {
        return "巨划算";
    }

    /**
     * Carries the id of the tapped FlashBuyActivity. The constructor is package-private, so events
     * are created within this package, here by Holder.
     */
    public static class GoBuyEvent {
        public final long id;

        GoBuyEvent(long id) {
            this.id = id;
        }
    }

    public static class Holder extends BaseViewHolder<FlashBuyActivity> {

        private TextView tvGoodsName;
        private TextView tvPrice;
        private TextView tvPurchase;
        private TextView tvPinxiang;
        private LinearLayout lltCountView;
        private CountdownView countdownView;

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            lltCountView = itemView.findViewById(R.id.llt_countdown);
            countdownView = itemView.findViewById(R.id.count_view);
            tvPinxiang = itemView.findViewById(R.id.ju_pinxiang);
            tvPurchase = itemView.findViewById(R.id.tv_purchase);

            // Adds 12dp side margins when the params support margins; null or plain params are
            // left unchanged.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
                params.leftMargin = params.rightMargin = DisplayUtil.dip2px(12.0F);
                itemView.setLayoutParams(params);
            }
        }

        @Override
        protected void onBindData(final FlashBuyActivity data) {
            Context context = getContext();

            // Permit type 1 shows the permit price string unchanged, other types prefix the
            // discount single price with ¥, and a missing item clears the price.
            FlashBuyItem flashBuyItem = data.getFlashBuyItem();
            if (flashBuyItem == null) {
                tvPrice.setText("");
            } else {
                if (flashBuyItem.getPermitType() == 1) {
                    tvPrice.setText(flashBuyItem.getPermitActualPriceStr());
                } else {
                    tvPrice.setText(String.format("¥%s", flashBuyItem.getDiscountSingleActualPriceStr()));
                }
            }

            tvGoodsName.setText(data.getActivityName());

            long remainingEndTime = data.getRemainingEndTime();
            // Stopped first because holders are reused, so a timer from an earlier row must not
            // keep running.
            countdownView.stop();
            // The marker is shown only when a buy-multiple limit is set.
            if (data.getBuyMultipleLimit() > 0) {
                tvPinxiang.setVisibility(View.VISIBLE);
            } else {
                tvPinxiang.setVisibility(View.GONE);
            }

            countdownView.setVisibility(View.VISIBLE);
            // The countdown runs only for remaining times in the range (0, 172800000]. Otherwise
            // it is hidden, the container loses its background and the purchase label gets the
            // fully rounded background.
            if (remainingEndTime > 0 && remainingEndTime <= 172800000) {
                lltCountView.setVisibility(View.VISIBLE);
                countdownView.start(remainingEndTime);
                lltCountView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_red_bg_radius_24));
                tvPurchase.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_red_half_circle_radius_24));
            } else {
                countdownView.setVisibility(View.GONE);
                lltCountView.setBackground(null);
                tvPurchase.setBackground(ContextCompat.getDrawable(context, R.drawable.detail_shape_red_bg_circle_radius_24));
            }

            // Reset on every bind so it captures the current row's id. It reports the click to
            // PluginAgent, then posts GoBuyEvent for the activity to handle.
            lltCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PluginAgent.onClick(view);
                    EventBus.getDefault().post(new GoBuyEvent(data.getId()));
                }
            });
        }
    }
}
