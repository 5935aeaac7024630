/*
 * Extends the active-module data with a discount, a remaining stock, a venue type code and a
 * countdown display. setActiveCountDownView tags the view with this object, keeps it weakly and
 * draws the current time at once. Each later setDownTime clamps the value at zero, stores it
 * through the superclass and redraws only while the view's tag is still this object. formatTime
 * turns milliseconds into hours, minutes, seconds and tenths.
 */
package com.zalrerio.model.detail.modules;

import cn.zalrerio.detail.widget.ActiveCountDownView;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MallActiveModuleData extends ActiveModuleData {
	//品牌清仓
	private static final int BRAND_CLEARANCE = 1;
	private String discount;
	private String remainingStock;

	/**
	 * Boxed, so null means unset; isBrandClearance treats null as false.
	 */
	private Integer actModelType;//会场类型

	/**
	 * Transient, so it is not serialized. Weak, so this data does not keep the countdown view
	 * alive.
	 */
	private transient WeakReference<ActiveCountDownView> timeView;

	public void setActiveCountDownView(ActiveCountDownView activeCountDownView) {
		// A null view is ignored and any earlier view reference is kept.
		if (activeCountDownView == null) {
			return;
		}
		// setDownTime later compares against this tag, so a view reused for other data stops
		// receiving this object's updates.
		activeCountDownView.setTag(this);
		timeView = new WeakReference<>(activeCountDownView);
		// Draws the current value now instead of waiting for the next setDownTime call.
		activeCountDownView.setTime(formatTime(getDownTime()));
	}

	@Override
	public void setDownTime(long downTime) {
		// Negative input is clamped to 0, so the display shows zeros instead of negative digits.
		downTime = downTime < 0 ? 0 : downTime;
		super.setDownTime(downTime);
		if (timeView != null && timeView.get() != null && timeView.get().getTag() == this) {
			timeView.get().setTime(formatTime(downTime));
		}
	}

	// 时、分、秒（小时最多 999），以及十分之一秒
	private String[] formatTime(long millis) {
		long hours = TimeUnit.MILLISECONDS.toHours(millis);
		// Hours are capped at 999; for example, 3,600,000,000 ms is 1000 hours and shows as 999.
		hours = hours > 999 ? 999 : hours;
		// Taking the remainder keeps minutes and seconds in 0–59. For example, 3,723,456 ms gives
		// hours 1, minutes 62 % 60 = 2, seconds 3723 % 60 = 3 and tenths 456 / 100 = 4, shown as
		// "01", "02", "03", "4".
		long minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
				% TimeUnit.HOURS.toMinutes(1);
		long seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
				% TimeUnit.MINUTES.toSeconds(1);
		return new String[]{String.format(Locale.getDefault(), "%02d", hours),
				String.format(Locale.getDefault(), "%02d", minutes),
				String.format(Locale.getDefault(), "%02d", seconds),
				String.valueOf(millis % 1000 / 100)
		};
	}

	public Integer getActModelType() {
		return actModelType;
	}

	public void setActModelType(Integer actModelType) {
		this.actModelType = actModelType;
	}

	public boolean isBrandClearance() {
		// Checking for null first guards the unboxing that the comparison with the int constant
		// performs.
		return getActModelType() != null && getActModelType() == BRAND_CLEARANCE;
	}

	public String getRemainingStock() {
		return remainingStock;
	}

	public void setRemainingStock(String remainingStock) {
		this.remainingStock = remainingStock;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

}
