/*
 * Binds one recommended goods cell, showing image, name, order-stock text and price from a
 * RecommendGoodsModel, and opens that item's detail page on tap. A null model clears every view
 * and unbinds tracking, so a recycled cell shows nothing stale.
 */
package cn.zalrerio.detail.template;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrerio.detail.R;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.nav.Nav;
import com.yt.mall.recommend.goods.model.RecommendGoodsModel;

import java.util.Locale;

public class RecommendItemHolder extends BaseViewHolder<RecommendGoodsModel> {

    private ImageView image;
    private TextView name, orderStock, price;

    public RecommendItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.name);
        orderStock = itemView.findViewById(R.id.orderStock);
        price = itemView.findViewById(R.id.price);

        // The listener is set once in initView and reads getData() at click time, so it acts on
        // whichever model was bound last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                RecommendGoodsModel data = getData();
                if (data == null) return;
                // The id is formatted with %d, and the picture URL goes through Uri.encode so
                // characters such as & or ? in it cannot break the query string.
                String target = String.format(Locale.getDefault(), "hipacapp://mall/Detail?itemId=%d&preImageUrl=%s", data.id, Uri.encode(data.pic));
                Nav.from(getContext()).to(target);
                // Tracking is collected from the model's own red pill after navigation has been
                // requested.
                RedPillExtensionsKt.collect(data.redPill);
            }
        });
    }

    @Override
    protected void onBindData(RecommendGoodsModel data) {
        if (null == data) {
            image.setImageDrawable(null);
            name.setText("");
            orderStock.setText("");
            price.setText("");
            RedPillExtensionsKt.bind(null, itemView);
            return;
        }

        ImageLoader.load(image, data.pic);
        if (!TextUtils.isEmpty(data.name)) {
            // The name is shown through getItemNameVo only when the raw name is non-empty;
            // otherwise the text is cleared.
            name.setText(data.getItemNameVo());
        } else {
            name.setText("");
        }
        orderStock.setText(data.orderStock);
        price.setText(data.getPriceVo());
        RedPillExtensionsKt.bind(data.redPill, itemView);
    }
}
