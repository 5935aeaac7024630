/*
 * Review-summary template that shows a review count, a shop avatar and name, one review text and a
 * "see all" label, and opens the review page on tap. The click handler reads the current
 * DetailModule at tap time, so it always uses the module bound most recently. initView also
 * attaches a click RedPill with area exposure.
 */
package cn.zalrerio.detail.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.EvaluateModuleData;
import com.zalrerio.nav.Nav;
import com.yt.widgets.CircleImageView;

import java.util.Locale;

public class DetailEvaluateT extends DetailHolder<EvaluateModuleData> {

    private TextView totalCount, evaluateShopName, evaluateContent, seeAll;
    private CircleImageView shopHeadPic;

    public DetailEvaluateT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        totalCount = itemView.findViewById(R.id.total_count);
        shopHeadPic = itemView.findViewById(R.id.shop_head_pic);
        evaluateShopName = itemView.findViewById(R.id.evaluate_shop_name);
        evaluateContent = itemView.findViewById(R.id.evaluate_content);
        seeAll = itemView.findViewById(R.id.see_all);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                DetailModule<EvaluateModuleData> data = getData();
                if (data == null) {
                    return;
                }
                EvaluateModuleData evaluateData = data.getData();
                if (evaluateData == null) {
                    return;
                }
                // Navigation happens only when both the module and its payload are present. Both
                // ids are sent as strings, and a store id of zero or below becomes an empty
                // string: storeId 0 gives "" and 42 gives "42".
                Nav.from(getContext()).withString("itemId", String.valueOf(data.getItemId()))
                        .withString("storeId", String.valueOf(data.getStoreId() <= 0 ? "" : data.getStoreId()))
                        .to("/activity/evaluate");
            }
        });

        RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.19", "商品评价模块",
                Utils.getExtendFields(getContext()).toJson());
        redPill.setAreaExpose(true);
        RedPillExtensionsKt.bind(redPill, itemView);
    }

    @Override
    protected void onBindData(@NonNull DetailModule<EvaluateModuleData> data) {
        Context context = getContext();
        // This resource is a format string with one %s slot, which receives either the favour rate
        // or the fallback label.
        String llTEText = context.getString(R.string.detail_icon_see_all_replace);
        // Every view is reset here and the count shows 0, so a recycled holder keeps no data from
        // an earlier module.
        if (data == null || data.getData() == null) {
            totalCount.setText(String.format(Locale.getDefault(), "商品评价(%d)", 0));
            shopHeadPic.setImageBitmap(null);
            evaluateShopName.setText("");
            evaluateContent.setText("");
            seeAll.setText(String.format(llTEText, ""));
        } else {
            EvaluateModuleData evaluateData = data.getData();
            totalCount.setText(String.format(Locale.getDefault(), "商品评价(%d)", evaluateData.getTotalCount()));
            ImageLoader.load(shopHeadPic, evaluateData.getShopHeadPic());
            evaluateShopName.setText(evaluateData.getShopName());
            evaluateContent.setText(evaluateData.getEvaluateText());

            String favorRate = evaluateData.getFavorRate();
            // A non-empty favour rate is shown in R.color.red_fa3246. Otherwise the fixed fallback
            // label is shown in R.color.gray_a8a8a8. Both outcomes set the color explicitly, since
            // the view may be reused between them.
            boolean exists = !TextUtils.isEmpty(favorRate);
            seeAll.setText(String.format(llTEText, exists ? favorRate : "查看全部"));
            seeAll.setTextColor(exists ? ContextCompat.getColor(context, R.color.red_fa3246) : ContextCompat.getColor(context, R.color.gray_a8a8a8));
        }
    }
}
