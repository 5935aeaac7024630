/*
 * Builds a new sheet on each show call from the Builder's settings: a title bar, then one
 * NumberPicker for each enabled Calendar field, in FIELDS order. Each wheel starts from a clone of
 * the builder's date. A list parallel to FIELDS holds null for disabled fields, so index i always
 * matches FIELDS[i]. Submit rebuilds a Calendar from the wheels and uses the builder's date for
 * any hidden field. It then dismisses the sheet and calls the listener.
 */
package com.zalrerio.view.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.zalrerio.ui.widget.dialog.YTBottomSheet;
import cn.zalrerio.ui.widget.util.DensityUtil;

/**
 * Bottom date/time picker: one wheel per unit that setType switches on (year, month, day, hour,
 * minute, second), a title bar with cancel and submit; submit reports the picked date.
 */
public class TimePickerView {
    /**
     * Order matters: the Builder's type and labels arrays and the pickers list are all indexed
     * against this array, and submit reads the day wheel at index 2.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Builder builder;

    public TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        YTBottomSheet sheet = new YTBottomSheet(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtil.dp2px(15);
        TextView cancel = label(context, "取消", Color.parseColor("#666666"));
        cancel.setPadding(pad, pad, pad, pad);
        TextView title = label(context, builder.titleText, Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        TextView submit = label(context, builder.submitText, Color.parseColor("#FA3246"));
        submit.setPadding(pad, pad, pad, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        // Cloned so that reading and moving the wheels never alters the builder's Calendar.
        Calendar date = (Calendar) builder.date.clone();
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        List<NumberPicker> pickers = new ArrayList<>();
        for (int i = 0; i < FIELDS.length; i++) {
            if (!builder.type[i]) {
                // The null placeholder keeps pickers aligned with FIELDS, so pickers.get(2) is
                // still the day wheel when year or month is hidden.
                pickers.add(null);
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            int field = FIELDS[i];
            // Ranges: year 1900 to 2100, month 0 to 11 (Calendar's zero-based months), day 1 to 31
            // whatever the month, hour 0 to 23, and minute and second 0 to 59 through the last
            // branch.
            picker.setMinValue(field == Calendar.YEAR ? 1900 : field == Calendar.DAY_OF_MONTH ? 1 : 0);
            picker.setMaxValue(field == Calendar.YEAR ? 2100 : field == Calendar.MONTH ? 11 : field == Calendar.DAY_OF_MONTH ? 31
                    : field == Calendar.HOUR_OF_DAY ? 23 : 59);
            if (field == Calendar.MONTH) {
                // Months display one-based while the value stays Calendar's zero-based month, so
                // value 0 shows as 1.
                picker.setDisplayedValues(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"});
            }
            picker.setValue(date.get(field));
            picker.setWrapSelectorWheel(builder.cyclic);
            pickers.add(picker);
            wheels.addView(picker);
            // A null label adds no text view beside that wheel.
            if (builder.labels[i] != null) {
                wheels.addView(label(context, builder.labels[i], Color.parseColor("#333333")));
            }
        }
        root.addView(wheels);
        sheet.setContentView(root);

        cancel.setOnClickListener(v -> sheet.dismiss());
        submit.setOnClickListener(v -> {
            Calendar picked = (Calendar) builder.date.clone();
            // The day is set to 1 before month and year change, so the new month cannot overflow.
            // Starting from 31 March, setting February with day 31 still in place would roll into
            // early March.
            picked.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < FIELDS.length; i++) {
                // The day is skipped here and set last, once month and year are known.
                if (pickers.get(i) != null && FIELDS[i] != Calendar.DAY_OF_MONTH) {
                    picked.set(FIELDS[i], pickers.get(i).getValue());
                }
            }
            // With the day wheel hidden, the builder's own day of month is kept.
            int day = pickers.get(2) != null ? pickers.get(2).getValue() : builder.date.get(Calendar.DAY_OF_MONTH);
            // Clamped to the chosen month's length: picking day 31 in February 2023 gives 28.
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
            sheet.dismiss();
            // The listener runs after the sheet is dismissed and receives the submit view.
            builder.listener.onTimeSelect(picked.getTime(), v);
        });
        sheet.show();
    }

    /**
     * Shared 16sp text view for the bar buttons and the wheel labels.
     */
    private static TextView label(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        return tv;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * Both arrays are indexed like FIELDS; all six wheels and labels are on by default.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private String titleText = "";
        private String submitText = "确定";
        private int titleBgColor = Color.parseColor("#F5F5F5");
        private boolean cyclic;
        /**
         * Defaults to the moment the Builder is created.
         */
        private Calendar date = Calendar.getInstance();

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which wheels show: year, month, day, hours, minutes, seconds. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * Passing null for a unit leaves its wheel unlabelled.
         */
        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        /** Labels are always shown beside their wheels. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** The date the wheels start on. */
        public Builder setDate(Calendar date) {
            // A null date keeps the current one instead of clearing it.
            if (date != null) {
                this.date = date;
            }
            return this;
        }
    }
}
