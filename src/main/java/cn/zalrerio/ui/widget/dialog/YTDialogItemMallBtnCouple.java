/*
 * Dialog part that builds two equal-weight rounded buttons in a row. On a click it dismisses the
 * owning dialog, then calls the matching overridable hook with that button's text. The colours
 * come from overridable getters read in createView, so a subclass can restyle the buttons without
 * rebuilding the layout code.
 */
package cn.zalrerio.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.ui.widget.util.DensityUtil;

/**
 * A grey left and a red right rounded button side by side. Either click dismisses the dialog and
 * then calls clickLeftBtn / clickRightBtn with the button's text.
 */
public class YTDialogItemMallBtnCouple extends ItemViewLayout {
    private final String leftText;
    private final String rightText;
    private TextView left;
    private TextView right;
    private YTCommonDialog dialog;

    public YTDialogItemMallBtnCouple() {
        this("取消", "确定");
    }

    public YTDialogItemMallBtnCouple(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * The colour getters are read only while createView runs, so an override affects buttons built
     * after it.
     */
    public int getLeftTextColor() {
        return Color.parseColor("#666666");
    }

    public int getLeftBtnBgColor() {
        return Color.parseColor("#E0E0E0");
    }

    public int getRightTextColor() {
        return Color.WHITE;
    }

    public int getRightBtnBgColor() {
        return Color.parseColor("#FA3246");
    }

    /**
     * Empty hooks meant to be overridden; the argument is the button's own label, not any typed
     * input.
     */
    public void clickLeftBtn(String editMsg) {
    }

    public void clickRightBtn(String editMsg) {
    }

    @Override
    public View createView(Context context, YTCommonDialog dialog) {
        // The dialog is kept so the click listeners can dismiss it. setOnItemClick needs
        // createView to have run first, or left, right and dialog are still null.
        this.dialog = dialog;
        LinearLayout row = new LinearLayout(context);
        left = button(context, leftText, getLeftTextColor(), getLeftBtnBgColor());
        right = button(context, rightText, getRightTextColor(), getRightBtnBgColor());
        // Width 0 with weight 1 splits the row; the 12 dp gap is taken out first, so each button
        // gets half of what remains.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DensityUtil.dp2px(40), 1);
        row.addView(left, lp);
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(0, DensityUtil.dp2px(40), 1);
        rp.leftMargin = DensityUtil.dp2px(12);
        row.addView(right, rp);
        return row;
    }

    @Override
    public void setOnItemClick() {
        left.setOnClickListener(v -> {
            // Dismissal comes first, so the hook runs with the dialog already closing.
            dialog.dismiss();
            clickLeftBtn(leftText);
        });
        right.setOnClickListener(v -> {
            dialog.dismiss();
            clickRightBtn(rightText);
        });
    }

    /**
     * Shared with the single-button part: 15 sp centred text on a fill with a 20 dp corner radius,
     * which turns a 40 dp-high button into a pill.
     */
    static TextView button(Context context, String text, int textColor, int bgColor) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(DensityUtil.dp2px(20));
        tv.setBackground(bg);
        return tv;
    }
}
