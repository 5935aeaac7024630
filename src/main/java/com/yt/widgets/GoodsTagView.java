/*
 * Image view that shows a tag badge chosen by an integer tag code rather than by a drawable id.
 * Codes arrive as an int or a numeric string and pass through setImageResource. It maps each code
 * to a drawable with getResId and hides the view when no drawable matches.
 */
package com.yt.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import cn.zalrerio.ui.R;

public class GoodsTagView extends AppCompatImageView {

    public GoodsTagView(Context context) {
        super(context);
    }

    public GoodsTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final int CODE_HIGH_REWAED = 7;
    private final int CODE_DISCOUNT = 2;
    private final int CODE_PREFERENTIAL = 3;

    /**
     * The argument is treated as a tag code, not a drawable id. Code 3 maps to R.drawable.tehui
     * and the view is shown, while code 9 maps to 0 and the view becomes GONE.
     */
    @Override
    public void setImageResource(@DrawableRes int resId) {
        int drawableId = getResId(resId);
        setVisibility(drawableId == 0 ? GONE : VISIBLE);
        super.setImageResource(drawableId);
    }

    public void setTagCode(int code) {
        setImageResource(code);
    }

    /**
     * Codes 2 and 3 share one drawable, and 0 and every code without a case return 0, which
     * setImageResource reads as no tag.
     */
    private int getResId(int code) {
        int resId = 0;
        switch (code) {
            case 8:
                resId = R.drawable.miaosha2;
                break;
            case 6:
                resId = R.drawable.yushou2;
                break;
            case 4:
                resId = R.drawable.linqi2;
                break;
            case CODE_DISCOUNT:
            case CODE_PREFERENTIAL:
                resId = R.drawable.tehui;
                break;
            case CODE_HIGH_REWAED:
                resId = R.drawable.high_reward;
                break;
            case 5:
                resId = R.drawable.qingchang2;
                break;
            case 1:
                resId = R.drawable.shangxin2;
                break;
            case 10:
                resId = R.drawable.ic_lipin2;
                break;
            case 0:
            default:
                resId = 0;
                break;

        }

        return resId;
    }

    /**
     * Null or empty strings count as code 0, and a non-numeric string makes Integer.parseInt throw
     * NumberFormatException to the caller.
     */
    public void setTagCode(String typeStr) {
        if (TextUtils.isEmpty(typeStr)) {
            setTagCode(0);
        } else {
            setTagCode(Integer.parseInt(typeStr));
        }

    }

}
