/*
 * Binds a pre-start activity module on top of DetailActivityT: an original price line, the
 * activity price, tip text, and a left-layout background loaded from the activity picture or taken
 * from a fixed drawable. boundActivePic records the picture URL of the latest bind, so a late
 * image load for a different URL is dropped.
 */
package cn.zalrerio.detail.template;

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

public class PreheatingActivityT extends DetailActivityT {
	private String boundActivePic;
	public PreheatingActivityT(View convertView) {
		super(convertView);
	}

	@Override
	protected void initView() {
		super.initView();
		time.setTextColor(ColorUtils.parseColor("#1CBB6D"));
		time.setBorderWidthColor((int) DisplayKt.toDp(0.5), ColorUtils.parseColor("#7BED8A"));
	}

	@Override
	protected void onBindData(DetailModule<MallActiveModuleData> data) {
		super.onBindData(data);
		MallActiveModuleData moduleData = data.getData();
		TypeValue activePrice = moduleData.getActivePrice();
		TypeValue basePrice = moduleData.getBasePrice();
		// Shown when there is either text or a base price; the two are joined with no separator,
		// e.g. text "A" and value "99" give "A99", and a missing part becomes "".
		boolean visible = !TextUtils.isEmpty(moduleData.getText()) || basePrice != null;
		ViewUtils.setVisibility(originPrice, visible);
		originPrice.setText(String.format("%s%s", TextUtils.isEmpty(moduleData.getText()) ? "" : moduleData.getText(), basePrice != null ?
				basePrice.getValue() : ""));

		SpanUtil.fillPriceText(this.activePrice, activePrice, 24);
		tip.setText(moduleData.getTip());

		final String activePic = moduleData.getActivePic();
		// Stored before loading so each callback can compare its own URL with the one bound last.
		boundActivePic = activePic;
		if (!TextUtils.isEmpty(activePic)) {
			ImageLoader.loadTargetDrawable(getContext(), activePic, new SimpleTarget<Drawable>() {
				@Override
				public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
					// A load finishing after a rebind to another URL, or to an empty picture, no
					// longer matches and is ignored.
					if (TextUtils.equals(boundActivePic, activePic)) {
						leftLayout.setBackground(resource);
					}
				}
			});
		} else {
			leftLayout.setBackgroundResource(R.mipmap.detail_active_bg_pre);
		}

	}
}
