/*
 * Binds an ongoing activity module on top of DetailActivityT: the activity price, a struck-through
 * original price, a sold-percentage label and progress bar, and a left-layout background loaded
 * from the activity picture or taken from a fixed drawable. The activeTarget field ties each image
 * load to the latest bind, so a slow load from an earlier bind cannot overwrite the current
 * background.
 */
package cn.zalrerio.detail.template;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ColorUtils;
import cn.zalrerio.detail.util.ViewUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.image.imageloader.ImageLoader;
import com.zalrerio.ktx.DisplayKt;
import com.zalrerio.model.TypeValue;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.MallActiveModuleData;
import com.yt.utils.SpanUtil;

import java.text.MessageFormat;
import java.util.Locale;

public class OngoingActivityT extends DetailActivityT {
	private SimpleTarget<Drawable> activeTarget;

	public OngoingActivityT(View convertView) {
		super(convertView);
	}

	@Override
	protected void initView() {
		super.initView();
		time.setTextColor(ColorUtils.parseColor("#F8174C"));
		time.setBorderWidthColor((int) DisplayKt.toDp(0.5), ColorUtils.parseColor("#F9A3B2"));
	}

	@Override
	protected void onBindData(DetailModule<MallActiveModuleData> data) {
		super.onBindData(data);

		MallActiveModuleData moduleData = data.getData();
		SpanUtil.fillPriceText(activePrice, moduleData.getActivePrice(), 23);

		TypeValue basePrice = moduleData.getBasePrice();
		boolean hasOriginPrice = basePrice != null;
		ViewUtils.setVisibility(originPrice, hasOriginPrice);
		if (hasOriginPrice) {
			// Only the currency sign differs between branches: with text "A" and value "99", a
			// non-"text" type shows "A:¥99" and type "text" shows "A:99"; with empty text the
			// prefix and colon are dropped.
			if (!TextUtils.equals("text", basePrice.getType())) {
				originPrice.setText(String.format(Locale.getDefault(), "%s%s",
						!TextUtils.isEmpty(moduleData.getText()) ? moduleData.getText() + ":" : "",
						"¥" + basePrice.getValue()));
				// setFlags replaces all paint flags, so anti-aliasing is set again together with
				// the strike-through.
				originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				originPrice.setText(String.format(Locale.getDefault(), "%s%s",
						!TextUtils.isEmpty(moduleData.getText()) ? moduleData.getText() + ":" : "",
						basePrice.getValue()));
				originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			}
		} else {
			// Cleared so a recycled view does not keep an earlier price.
			originPrice.setText("");
		}

		String tip = moduleData.getTip();
		// The label shows the raw tip, or 0 when tip is null. The bar falls back to 0 when tip is null or not an
		// integer, e.g. "50.5".
		this.tip.setText(MessageFormat.format("已抢{0}%", tip == null ? "0" : tip));
		try {
			progress.setProgress(Integer.parseInt(tip));
		} catch (NumberFormatException e) {
			progress.setProgress(0);
		}

		if (!TextUtils.isEmpty(moduleData.getActivePic())) {
			activeTarget = new SimpleTarget<Drawable>() {
				@Override
				public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
					// Each bind creates a new target and stores it here, so a callback from an
					// older target finds a different activeTarget and is ignored.
					if (activeTarget == this) {
						leftLayout.setBackground(resource);
					}
				}
			};
			ImageLoader.loadTargetDrawable(getContext(), moduleData.getActivePic(), activeTarget);
		} else {
			// Nulled so any pending callback from an earlier bind no longer matches and cannot
			// replace the fixed background.
			activeTarget = null;
			leftLayout.setBackgroundResource(R.mipmap.detail_active_bg_on);
		}
	}
}
