/*
 * Formats amounts: once init has read the sizes, every setText prefixes the text with the currency
 * sign and a space. It enlarges the integer part with an AbsoluteSizeSpan of mIntegerSize in dp
 * and leaves the rest at the view's own text size. A range with a dash gets both integer parts
 * enlarged, and text without a dot is formatted only if it parses as a number.
 */
package com.yt.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.zalrerio.ui.R;

/**
 * 金额价格统一显示的CustomView，整数部分为指定的字号.
 */
public class PriceTextView extends AppCompatTextView {
    private int mDecimalSize;      /*小数部分的字号*/
    private int mIntegerSize;      /*整数部分的字号*/
    /**
     * The superclass constructor calls setText before init runs, so this flag lets those early
     * calls pass through unformatted.
     */
    private boolean mInitialized;  /*init 是否已读取字号*/

    /**默认字号*/
    private int defaultDecimalSize = 15;
    private int defaultIntegerSize = 18;

    public PriceTextView(Context context) {
        this(context, null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        // Re-applies the text from XML now that mInitialized is true, so it gets formatted.
        setText(getText());
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PriceTextView);
        mDecimalSize = a.getInteger(R.styleable.PriceTextView_decimalSize, defaultDecimalSize);
        mIntegerSize = a.getInteger(R.styleable.PriceTextView_integerSize, defaultIntegerSize);
        a.recycle();
        mInitialized = true;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (!mInitialized) {
            super.setText(text, type);
            return;
        }
        CharSequence p = "¥ " + text;

        String pString = p.toString();
        int firstIndex = pString.indexOf(".");
        int secondIndex = pString.lastIndexOf(".");
        int strikeThroughIndex = pString.indexOf("-");

        // Range case, e.g. "10.00-20.00" becomes "¥ 10.00-20.00" with firstIndex 4, dash at 7 and
        // secondIndex 10, so spans [1,4) " 10" and [7,10) "-20" are enlarged. Two dots without a
        // dash fall to the next branch.
        if (firstIndex != secondIndex && strikeThroughIndex != -1) {
            SpannableString spannableString = new SpannableString(pString);
            spannableString.setSpan(new AbsoluteSizeSpan(mIntegerSize, true), 1, firstIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new AbsoluteSizeSpan(mIntegerSize, true), strikeThroughIndex, secondIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            super.setText(spannableString, type);
        } else if (firstIndex != -1) {
            SpannableString spannableString = new SpannableString(pString);
            spannableString.setSpan(new AbsoluteSizeSpan(mIntegerSize, true), 1, firstIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            super.setText(spannableString, type);
        } else {
            try {
                // Only text that parses as a double is spanned from index 1 to the end, e.g. "99"
                // enlarges " 99"; a parse failure shows the text as given, without the prefix.
                Double.parseDouble(text.toString());


                if (pString.length() > 0) {
                    SpannableString spannableString = new SpannableString(pString);
                    spannableString.setSpan(new AbsoluteSizeSpan(mIntegerSize, true), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    super.setText(spannableString, type);
                } else {
                    super.setText(text, type);
                }
            } catch (Exception e) {
                super.setText(text, type);
            }
        }
    }


    public void setDecimalSize(int decimalSize) {
        mDecimalSize = decimalSize;
    }

    public int getDecimalSize() {
        return mDecimalSize;
    }

    public void setIntegerSize(int integerSize) {
        // A new size takes effect only on the next setText call; the current text keeps its spans.
        mIntegerSize = integerSize;
    }

    public int getIntegerSize() {
        return mIntegerSize;
    }
}
