package cn.zalrerio.ui.widget.price;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Price text. A "num" price shows as ¥ + integer part in the big size + the rest in the small
 * size ("12.50" → "¥12.50" with "12" big); any other type shows its value as given.
 */
public class PriceView extends AppCompatTextView {
    private float smallSize;
    private float bigSize;

    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        smallSize = getTextSize();
        bigSize = getTextSize();
        setIncludeFontPadding(false);
    }

    /** Size in px of the currency sign and decimals. */
    public void setSmallSize(float px) {
        smallSize = px;
    }

    /** Size in px of the integer part. */
    public void setBigSize(float px) {
        bigSize = px;
    }

    public void setColor(int color) {
        setTextColor(color);
    }

    /** 1 draws the price bold, anything else normal. */
    public void setBold(int bold) {
        setTypeface(bold == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setPrice(String type, String value) {
        if (value == null) {
            setText("");
            return;
        }
        if (!"num".equals(type)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
            setText(value);
            return;
        }
        String text = "¥" + value;
        int dot = text.indexOf('.');
        int intEnd = dot < 0 ? text.length() : dot;
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan((int) smallSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan((int) bigSize), 1, intEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (intEnd < text.length()) {
            span.setSpan(new AbsoluteSizeSpan((int) smallSize), intEnd, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }
}
