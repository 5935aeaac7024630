/*
 * Binds the SKU selection row: a title and the current selection text, shown bold when
 * isSelected() is true. Tapping asks the hosting screen to open the SKU picker, but only when
 * module data exists and the context implements DetailContract.View. Tracking is bound once in
 * initView rather than on every bind.
 */
package cn.zalrerio.detail.template;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zalrerio.detail.DetailContract;
import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.SkuSelectModuleData;

public class SkuSelectT extends DetailHolder<SkuSelectModuleData> {

    private TextView title, text;

    public SkuSelectT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        title = itemView.findViewById(R.id.title);
        text = itemView.findViewById(R.id.text);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if (isNullableData()) return;
                Context context = getContext();
                if (context instanceof DetailContract.View)
                    ((DetailContract.View) context).openSku();
            }
        });

        RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.28", "商详选择模块", Utils.getExtendFields(getContext()).toJson());
        redPill.setAreaExpose(true);
        RedPillExtensionsKt.bind(redPill, itemView);
    }

    @Override
    protected void onBindData(DetailModule<SkuSelectModuleData> data) {
        if (isNullableData()) return;
        SkuSelectModuleData selectModuleData = data.getData();
        title.setText(data.getTitle());

        boolean emptyTitle = TextUtils.isEmpty(data.getTitle());
        // An empty title gets placeholder text and INVISIBLE, so the row keeps the height of a
        // one-line title.
        title.setText(emptyTitle ? "占位" : data.getTitle());
        title.setVisibility(emptyTitle ? View.INVISIBLE : View.VISIBLE);
        text.setText(selectModuleData.getText());

        // The typeface is set in both cases, so a recycled row never keeps bold text from a
        // previous bind.
        text.setTypeface(selectModuleData.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
