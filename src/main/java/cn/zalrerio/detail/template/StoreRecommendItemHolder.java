/*
 * Binds one store-recommended goods cell: image, name with an optional activity tag, order-stock
 * text and a formatted price. A tap opens the item's detail page with item id, store id and
 * encoded picture URL, then collects the item's tracking data. A null item clears every view and
 * unbinds tracking.
 */
package cn.zalrerio.detail.template;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ColorUtils;
import cn.zalrerio.ui.widget.text.YTRoundBackgroundSpan;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.model.TypeValue;
import com.zalrerio.model.detail.model2.StoreRecommendItem;
import com.zalrerio.nav.Nav;

import java.util.Locale;

public class StoreRecommendItemHolder extends BaseViewHolder<StoreRecommendItem> {

    private ImageView image;
    private TextView name, orderStock, price;

    public StoreRecommendItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.name);
        orderStock = itemView.findViewById(R.id.orderStock);
        price = itemView.findViewById(R.id.price);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                StoreRecommendItem data = getData();
                if (data == null) return;
                // Uri.encode keeps characters in the picture URL from breaking the query string.
                String target = String.format(Locale.getDefault(), "hipacapp://mall/Detail?itemId=%d&storeId=%d&preImageUrl=%s", data.getId(), data.getStoreId(), Uri.encode(data.getPic()));
                Nav.from(getContext()).to(target);
                RedPillExtensionsKt.collect(getData().getRedPill());
            }
        });
    }

    @Override
    protected void onBindData(StoreRecommendItem data) {
        if (null == data) {
            image.setImageDrawable(null);
            name.setText("");
            orderStock.setText("");
            price.setText("");
            RedPillExtensionsKt.bind(null, itemView);
            return;
        }

        ImageLoader.load(image, data.getPic());
        setItemName(data.getName(), data.getActTag());
        orderStock.setText(data.getOrderStock());
        TypeValue dataPrice = data.getPrice();
        String thisPrice = "";
        // A price of type "num" gets a ¥ prefix, so "num" with value "12.5" shows ¥12.5. Any other
        // type shows the value as is, and a null price shows empty text.
        if(dataPrice != null)
            thisPrice = TextUtils.equals("num",dataPrice.getType())?"¥"+dataPrice.getValue():dataPrice.getValue();
        price.setText(thisPrice);
        RedPillExtensionsKt.bind(getData().getRedPill(), itemView);
    }

    /**
     * When an activity tag is present, it is prepended to the name and the span covers only the
     * tag's characters. For example, tag "New" with name "Milk" gives "NewMilk", styled over 0..3.
     * Without a tag, the plain name is shown.
     */
    private void setItemName(String itemName, String actTag) {
        // 有活动标签时在名称前加圆角背景标签
        SpannableString spannableString = new SpannableString(itemName);
        if (!TextUtils.isEmpty(actTag)) {
            spannableString = new SpannableString(actTag + itemName);
            int argb = ColorUtils.parseColor("#FA3246");
            // The span draws a rounded background in the parsed color with white text.
            // SPAN_INCLUSIVE_EXCLUSIVE extends it to text inserted at its start but not at its
            // end.
            spannableString.setSpan(new YTRoundBackgroundSpan(getContext(), argb, Color.WHITE, 8, 20),
                    0, actTag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        name.setText(spannableString);
    }
}
