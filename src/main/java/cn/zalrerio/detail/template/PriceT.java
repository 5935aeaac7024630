/*
 * Binds a price module: the main price, styled through SpanUtil when its type is "num" and shown
 * as raw text otherwise, plus an optional suffix in the tax-price view. A pill marked for area
 * exposure is bound to the whole item once in initView.
 */
package cn.zalrerio.detail.template;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.model.TypeValue;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.PriceModuleData;
import com.yt.utils.SpanUtil;

public class PriceT extends DetailHolder<PriceModuleData> {
	private TextView price;
	private TextView taxPrice;

	public PriceT(@NonNull View view) {
		super(view);
	}

	@Override
	protected void initView() {
		price = itemView.findViewById(R.id.price);
		taxPrice = itemView.findViewById(R.id.tax_price);
		RedPill pill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.34", "价格模块", Utils.getExtendFields(getContext())
				.toJson());
		pill.setAreaExpose(true);
		RedPillExtensionsKt.bind(pill, itemView);
	}

	@Override
	protected void onBindData(DetailModule<PriceModuleData> data) {
		PriceModuleData moduleData = data.getData();

		TypeValue price = moduleData.getPrice();
		TypeValue priceSuffix = moduleData.getPriceSuffix();

		ViewUtils.setVisibility(this.price, price != null);
		// The suffix view shows only with a price, a suffix and a non-empty suffix value, e.g. a
		// null price hides it whatever the suffix holds.
		ViewUtils.setVisibility(this.taxPrice, price != null && priceSuffix != null && !TextUtils.isEmpty(priceSuffix
				.getValue()));

		if (price != null) {
			if (TextUtils.equals("num", price.getType())) {
				this.price.setText(SpanUtil.getPriceVo(price, 25));
			} else {
				this.price.setText(price.getValue());
				ViewUtils.setVisibility(this.price, true);
			}
		}

		if (priceSuffix != null) {
			// Text is set whenever a suffix exists, even if the view stays hidden.
			taxPrice.setText(priceSuffix.getValue());
		}
	}
}
