/*
 * Shows a countdown to 10:00 today in five TextViews and restyles them when the countdown starts
 * or stops. Slots 0, 2 and 4 get the hour, minute and second text; slots 1 and 3 only get colours.
 * Each onViewRefresh call writes the digits through setViews, then calls setViewColor only on the
 * first refresh or when the countdown state flips. The isCountDowning field carries that state
 * between refreshes, and the views are held through a weak reference.
 */
package com.yt.mall.home.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.yt.mall.AppCoreRuntime;
import com.yt.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

public class EveryDayGrabInfo extends RecyItemData implements AutoRefresh {

    /**
     * Null until the first refresh, so the first refresh always applies colours; after that it
     * records which colour scheme is currently applied.
     */
    private Boolean isCountDowning;

    /**
     * Transient, so it is skipped by serialization. Because the reference is weak, a collected
     * array makes onViewRefresh do nothing. The array needs at least five entries.
     */
    public transient WeakReference<TextView[]> mChangeView;
    public Integer timeTxtColor;
    public Integer timeBgColor;

    @Override
    public void onViewRefresh() {
        if (mChangeView != null) {
            TextView timeTvs[] = mChangeView.get();
            if (timeTvs != null) {
                boolean isCountDown = setViews(timeTvs);
                // On the first refresh there is no previous state, so colours are applied
                // unconditionally.
                if (isCountDowning == null) {
                    isCountDowning = isCountDown;
                    setViewColor(timeTvs);
                } else if (!isCountDowning.equals(isCountDown)) {
                    isCountDowning = isCountDown;
                    setViewColor(timeTvs);
                }
            }
        }
    }

    private void setViewColor(TextView[] timeTvs) {
        // Unboxes the Boolean; onViewRefresh always assigns it before calling here.
        if (isCountDowning) {
            if (timeBgColor != null) {
                // One drawable, a rectangle with 2dp corners filled with timeBgColor, is shared as
                // the background of all three digit slots.
                GradientDrawable border = new GradientDrawable();
                border.setShape(GradientDrawable.RECTANGLE);//画框
                border.setCornerRadius(DensityUtil.dp2px(AppCoreRuntime.context, 2.0f));//圆角
                border.setColor(timeBgColor);//内部填充色

                timeTvs[0].setBackground(border);
                timeTvs[2].setBackground(border);
                timeTvs[4].setBackground(border);
                timeTvs[1].setTextColor(timeBgColor);
                timeTvs[3].setTextColor(timeBgColor);
            }

            if(null != timeTxtColor){
                timeTvs[0].setTextColor(timeTxtColor);
                timeTvs[2].setTextColor(timeTxtColor);
                timeTvs[4].setTextColor(timeTxtColor);
            }
        } else {
            // Outside the countdown, all five slots use this fixed colour, and the digit slots get
            // transparent backgrounds.
            int colorF1FF6C = Color.parseColor("#F1FF6C");
            timeTvs[0].setTextColor(colorF1FF6C);
            timeTvs[0].setBackgroundColor(Color.TRANSPARENT);
            timeTvs[1].setTextColor(colorF1FF6C);
            timeTvs[2].setTextColor(colorF1FF6C);
            timeTvs[2].setBackgroundColor(Color.TRANSPARENT);
            timeTvs[3].setTextColor(colorF1FF6C);
            timeTvs[4].setTextColor(colorF1FF6C);
            timeTvs[4].setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private boolean setViews(TextView[] timeTvs) {
        boolean isCountDown = false;
        try {

            // Today's 10:00:00.000 in the default time zone and locale calendar.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long clockTime = calendar.getTimeInMillis();
            long currentTime = System.currentTimeMillis();
            long diffTime = clockTime - currentTime;

            int hourOfDay, minute, second;
            // Counts down only within the last hour before 10:00. For example, at 09:15:30
            // diffTime is 2,670,000 ms, giving minute 44 and second 30. Before 09:00, or at or
            // after 10:00, it shows 10:00:00 with no countdown.
            if (diffTime > 0 && diffTime < 3600000) {
                isCountDown = true;
                hourOfDay = 0;
                minute = (int) (diffTime / 60 / 1000);
                // Removes whole minutes before dividing, so the result is 0 to 59.
                second = (int) ((diffTime - minute * 60 * 1000) / 1000);
            } else {
                isCountDown = false;
                hourOfDay = 10;
                minute = 0;
                second = 0;
                //• 如距离10点超过1个小时则不显示倒计时并展示“10点开枪”
            }

            // Zero-pads to two digits, so 5 becomes "05".
            String hourStr = String.format(Locale.getDefault(), "%02d", hourOfDay);
            String minuteStr = String.format(Locale.getDefault(), "%02d", minute);
            String secondStr = String.format(Locale.getDefault(), "%02d", second);

            timeTvs[0].setText(hourStr);
            timeTvs[2].setText(minuteStr);
            timeTvs[4].setText(secondStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCountDown;
    }

}
