/*
 * Text view that turns a numeric status code passed as its text into a status label with matching
 * visibility and background. setText parses the text. Codes 1 to 4 swap in a string resource and
 * an oval background, 0 hides the view, and other numbers are shown as they are.
 */
package com.yt.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.zalrerio.ui.R;

import com.yt.util.Logs;

public class MaskView extends AppCompatTextView {

    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Empty text and text that fails to parse skip the switch, so visibility and background keep
     * their previous state. Background is only set for codes 1 to 4, so a later 0 or other number
     * keeps the last background.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        String displayText;
        String textString = text.toString();
        try {
            if (TextUtils.isEmpty(textString)) {
                displayText = textString;
            } else {
                // Text "3" gives the can_not_purchase string on shape_oval, while "7" stays "7"
                // and is made visible.
                int code = Integer.parseInt(text.toString());
                switch (code) {
                    case 0:
                        setVisibility(GONE);
                        displayText = textString;
                        break;
                    case 1:
                        setVisibility(VISIBLE);
                        textString = getContext().getString(R.string.sale_out);
                        setBackgroundResource(R.drawable.shape_middle_line_oval);
                        displayText = textString;
                        break;
                    case 2:
                        textString = getContext().getString(R.string.shop_vip);
                        displayText = textString;
                        setVisibility(VISIBLE);
                        setBackgroundResource(R.drawable.shape_middle_line_oval);
                        break;
                    case 3:
                        setVisibility(VISIBLE);
                        textString = getContext().getString(R.string.can_not_purchase);
                        setBackgroundResource(R.drawable.shape_oval);
                        displayText = textString;
                        break;
                    case 4:
                        setVisibility(VISIBLE);
                        textString = getContext().getString(R.string.can_not_share);
                        setBackgroundResource(R.drawable.shape_oval);
                        displayText = textString;
                        break;
                    default:
                        setVisibility(VISIBLE);
                        displayText = textString;
                        break;
                }
            }
        } catch (Exception e) {
            // A parse failure such as "abc" is logged, and the raw text is shown unchanged.
            Logs.e("MaskView", "error", e);
            displayText = textString;

        }

        super.setText(displayText, type);
    }
}
