/*
 * Shows a horizontal grid of prices whose root view is itself a RecyclerView. The outer holder
 * registers one row type, NoBatchPrice, with OneAdapter and replaces the list on each bind. Null
 * module data binds an empty list. The nested ViewHolder fixes each cell to a third of the usable
 * screen width. It fills the price, a struck-through reference price and a limit text, hiding each
 * part whose value is missing.
 */
package cn.zalrerio.detail.template;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.holder.OneAdapter;
import com.zalrerio.ktx.DisplayKt;
import com.zalrerio.model.TypeValue;
import com.zalrerio.model.detail.model2.NoBatchPrice;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.NoBatchPriceModuleData;
import com.yt.utils.DisplayUtil;
import com.yt.utils.SpanUtil;

import java.util.Collections;

public class NoBatchPriceT extends DetailHolder<NoBatchPriceModuleData> {
    /**
     * Created once in initView and kept across rebinds. Only its list changes.
     */
    private OneAdapter<NoBatchPrice> adapter;

    public NoBatchPriceT(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        adapter = new OneAdapter<>();
        adapter.register(NoBatchPrice.class, ViewHolder.class, R.layout.item_no_batch_price);
        // The cast assumes the layout root for this holder is a RecyclerView.
        RecyclerView recyclerView = (RecyclerView) itemView;
        // Passing false lets the RecyclerView discard views from any previous adapter rather than
        // keep them in the pool.
        recyclerView.swapAdapter(adapter, false);

        RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.34", "价格模块", Utils.getExtendFields(getContext()).toJson());
        redPill.setAreaExpose(true);
        RedPillExtensionsKt.bind(redPill, itemView);
    }

    @Override
    protected void onBindData(DetailModule<NoBatchPriceModuleData> data) {
        if (isNullableData()) {
            // An empty list, not a skipped update, so a recycled view does not keep the previous
            // item's prices.
            adapter.notifyDataSetChanged(Collections.emptyList());
            return;
        }

        NoBatchPriceModuleData moduleData = data.getData();
        adapter.notifyDataSetChanged(moduleData.getPriceList());
    }

    public static class ViewHolder extends BaseViewHolder<NoBatchPrice> {
        private TextView tvPrice;
        private TextView tvCuePrice;
        private TextView tvLimit;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            tvPrice = itemView.findViewById(R.id.price);
            tvCuePrice = itemView.findViewById(R.id.cue_price);
            tvLimit = itemView.findViewById(R.id.limit);
            // Sets the cell width each time a cell holder is created, whether or not the inflated
            // view already has layout params.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // 屏幕宽度减去边距后平分为3列
            int width = (int) ((DisplayUtil.getDisplayWidth() - DisplayKt.getDp(24)) / 3f);
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = width;
            }
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        protected void onBindData(NoBatchPrice data) {
            // Cleared first because cells are recycled and the views below are only filled when
            // their values are present.
            tvPrice.setText("");
            tvCuePrice.setText("");
            tvLimit.setText("");

            TypeValue price = data.getPrice();
            ViewUtils.setVisibility(tvPrice, price != null);
            if (price != null) {
                SpanUtil.fillPriceText(tvPrice, price, 23);
            }

            TypeValue cuePrice = data.getCuePrice();
            ViewUtils.setVisibility(tvCuePrice, cuePrice != null);
            if (cuePrice != null) {
                // A "num" type value gets a "¥" prefix. Any other type is shown as given.
                if (TextUtils.equals("num", cuePrice.getType())) {
                    tvCuePrice.setText("¥" + cuePrice.getValue());
                } else {
                    tvCuePrice.setText(cuePrice.getValue());
                }
                // setFlags replaces all paint flags, so anti-aliasing is set again together with
                // the strike-through.
                tvCuePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }

            // Hidden when the limit is null or empty. setText then shows nothing either way.
            ViewUtils.setVisibility(tvLimit, !TextUtils.isEmpty(data.getLimit()));
            tvLimit.setText(data.getLimit());
        }
    }
}
