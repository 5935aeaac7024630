/*
 * Builds a horizontal row in code: a weighted left column holding two stacked texts, then a right
 * text and an arrow glyph. The title and right text can come from XML attributes or from the
 * setters. The second line stays hidden until it is given text.
 */
package cn.zalrerio.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.util.DensityUtil;

/**
 * List row: a title (yt_listTitle) with an optional second line on the left and a text with a
 * forward arrow on the right.
 */
public class YTListItem extends LinearLayout {
    private final TextView leftText1;
    private final TextView leftText2;
    private final TextView rightText;

    public YTListItem(Context context) {
        this(context, null);
    }

    public YTListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Keeps the row at least 50dp tall even with a single short line.
        setMinimumHeight(DensityUtil.dp2px(50));
        int pad = DensityUtil.dp2px(12);
        setPadding(pad, 0, pad, 0);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        leftText1 = text(context, 15, Color.parseColor("#333333"));
        leftText2 = text(context, 12, Color.parseColor("#999999"));
        // Hidden at first, so a row with only a title has that title centred vertically.
        leftText2.setVisibility(GONE);
        left.addView(leftText1);
        left.addView(leftText2);
        // Zero width with weight 1 lets the left column take all the space the right text and
        // arrow leave, which pushes those two to the end of the row.
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightText = text(context, 14, Color.parseColor("#999999"));
        rightText.setCompoundDrawablePadding(DensityUtil.dp2px(4));
        addView(rightText);
        TextView arrow = text(context, 14, Color.parseColor("#999999"));
        // The arrow is a plain text glyph in the same grey as the right text.
        arrow.setText("›");
        addView(arrow);
        // Attributes missing from the XML come back as null and leave the texts empty. recycle
        // hands the TypedArray back, so it must come after both reads.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YTListItem);
        leftText1.setText(a.getString(R.styleable.YTListItem_yt_listTitle));
        rightText.setText(a.getString(R.styleable.YTListItem_yt_listRightText));
        a.recycle();
    }

    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    public void setLeftTextView1(CharSequence text) {
        leftText1.setText(text);
    }

    public void setLeftTextView2(CharSequence text) {
        leftText2.setText(text);
        // Null or empty text hides the line again, so the title re-centres.
        leftText2.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }

    /**
     * Recolours only the right text; the arrow keeps its grey.
     */
    public void seRightTextColor(int color) {
        rightText.setTextColor(color);
    }
}
