/*
 * Builds the bar in code: a centred single-line title and two rows of fixed-width icon buttons
 * pinned to each edge. The getters hand the buttons to callers, who set their text, clicks or
 * visibility. onMeasure then gives the title side margins so it can neither overlap a row nor
 * drift off centre.
 */
package cn.zalrerio.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.util.DensityUtil;

import com.yt.custom.view.IconTextView;

/** Title bar: two icon buttons on the left, a centred title and two icon buttons on the right. */
public class YTNavBar extends FrameLayout {
    private final IconTextView ytLeftBtn1;
    private final IconTextView ytLeftBtn2;
    private final IconTextView ytRightBtn1;
    private final IconTextView ytRightBtn2;
    private final TextView title;
    private final LinearLayout left;
    private final LinearLayout right;

    public YTNavBar(Context context) {
        this(context, null);
    }

    public YTNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(DensityUtil.dp2px(44));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        // Single line with an end ellipsis, so a long title is cut at the margins set in onMeasure
        // instead of wrapping.
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        // Centred in the full bar width, not in the space between the rows.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        left = row(context, Gravity.START | Gravity.CENTER_VERTICAL);
        // Both left buttons start out with the icon_back and icon_close_btn strings as their text.
        ytLeftBtn1 = button(context, left, context.getString(R.string.icon_back));
        ytLeftBtn2 = button(context, left, context.getString(R.string.icon_close_btn));
        right = row(context, Gravity.END | Gravity.CENTER_VERTICAL);
        // Right buttons start empty. Btn2 is added first, so in a left-to-right layout Btn1 sits
        // on the outer right edge.
        ytRightBtn2 = button(context, right, "");
        ytRightBtn1 = button(context, right, "");
    }

    /** Keeps the title off the side buttons: equal margins as wide as the wider side, so it stays centred. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures both rows. If the title's margins must change, a second pass
        // measures again with them; once they match, later measures take only one pass. Example:
        // with ytLeftBtn2 set GONE, the left row is 44dp, the right is 88dp, and both margins
        // become 88dp.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LayoutParams lp = (LayoutParams) title.getLayoutParams();
        int side = Math.max(left.getMeasuredWidth(), right.getMeasuredWidth());
        if (lp.leftMargin != side || lp.rightMargin != side) {
            lp.leftMargin = lp.rightMargin = side;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private LinearLayout row(Context context, int gravity) {
        LinearLayout row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return row;
    }

    private static IconTextView button(Context context, LinearLayout row, String text) {
        IconTextView button = new IconTextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setTextColor(Color.parseColor("#333333"));
        button.setGravity(Gravity.CENTER);
        // Every button is 44dp wide and as tall as the bar, so a row's width is 44dp times its
        // visible buttons.
        row.addView(button, new LinearLayout.LayoutParams(DensityUtil.dp2px(44), ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    public IconTextView getYtLeftBtn1() {
        return ytLeftBtn1;
    }

    public IconTextView getYtLeftBtn2() {
        return ytLeftBtn2;
    }

    public IconTextView getYtRightBtn1() {
        return ytRightBtn1;
    }

    public IconTextView getYtRightBtn2() {
        return ytRightBtn2;
    }

    public void setYtTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setLeftButton1Color(int color) {
        ytLeftBtn1.setTextColor(color);
    }

    /** Moves the bar below the status bar, for screens drawn under it. */
    public void setTopMargin() {
        // Looks up the platform's status_bar_height dimension; if it is not found the margin
        // becomes 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Works only once the bar has margin-capable layout params from its parent; called before
        // that, it does nothing.
        if (getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) getLayoutParams()).topMargin = statusBar;
            requestLayout();
        }
    }
}
