/*
 * Shows the after-sale service names as tags and opens a detail dialog when the row is tapped. The
 * root view must be a TagLayout, which gets a OneAdapter that inflates one ViewHolder per
 * AfterSaleModuleData. onBindData hands the module's list to that adapter, and the click reads the
 * same list again at tap time.
 */
package cn.zalrerio.detail.template;

import android.view.View;
import android.widget.TextView;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.detail.widget.AfterSaleDialog2;
import cn.zalrerio.ui.widget.tag.TagLayout;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.holder.OneAdapter;
import com.zalrerio.model.detail.modules.AfterSaleModuleData;
import com.zalrerio.model.detail.modules.DetailModule;
import com.yt.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleT extends DetailHolder<List<AfterSaleModuleData>> {
    private OneAdapter<AfterSaleModuleData> adapter;

    public AfterSaleT(View item) {
        super(item);
    }

    @Override
    protected void initView() {
        adapter = new OneAdapter<>();
        // Each AfterSaleModuleData is drawn by the nested ViewHolder using the item_after_sale
        // layout.
        adapter.register(AfterSaleModuleData.class, ViewHolder.class, R.layout.item_after_sale);
        ((TagLayout) itemView).setAdapter(adapter);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                showAfterSaleDialog();
            }
        });

        // The red pill is built once here rather than on each bind. Its extended fields are taken
        // from the context, and area exposure is turned on before the pill is bound to the row.
        RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.14", "商详服务保障模块", Utils.getExtendFields(getContext()).toJson());
        redPill.setAreaExpose(true);
        RedPillExtensionsKt.bind(redPill, itemView);
    }

    private void showAfterSaleDialog() {
        DetailModule<List<AfterSaleModuleData>> module = getData();
        if (module == null) return;

        List<AfterSaleModuleData> list = module.getData();
        // Nothing opens for a missing module or an empty list. The dialog gets its own copy of the
        // list.
        if (ArrayUtils.isEmpty(list)) return;
        AfterSaleDialog2.start(getContext(), new ArrayList<>(list));
    }

    @Override
    protected void onBindData(DetailModule<List<AfterSaleModuleData>> module) {
        adapter.notifyDataSetChanged(module.getData());
    }

    /**
     * Shows one service name in the tag row.
     */
    public static class ViewHolder extends BaseViewHolder<AfterSaleModuleData> {
        private TextView textView;

        public ViewHolder(View item) {
            super(item);
        }

        @Override
        protected void initView() {
            textView = itemView.findViewById(R.id.name);
        }

        @Override
        protected void onBindData(AfterSaleModuleData data) {
            textView.setText(data.getName());
        }
    }
}
