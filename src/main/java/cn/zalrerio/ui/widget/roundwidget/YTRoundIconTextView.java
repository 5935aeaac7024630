/*
 * Extends YTRoundTextView with an icon font: the parent constructor first builds the rounded
 * background, then initView replaces the typeface.
 */
package cn.zalrerio.ui.widget.roundwidget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import cn.zalrerio.ui.R;

import com.zalrerio.view.WidgetConstant;

/**
 *
 * 支持圆角等效果的字体文本控件
 */
@SuppressWarnings("unused")
public class YTRoundIconTextView extends YTRoundTextView {
    public YTRoundIconTextView(Context context) {
        this(context, null);
    }

    public YTRoundIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.YTUIRoundStyle);
    }

    public YTRoundIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // 初始化字体文件
        Typeface typefaceTemp = WidgetConstant.typeface;
        // 加载字体源文件
        if (typefaceTemp == null) {
            // Reached only when WidgetConstant.typeface is null; the asset is loaded again for
            // each new view, is not stored back into WidgetConstant, and a missing asset makes
            // createFromAsset throw.
            typefaceTemp = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        }
        setTypeface(typefaceTemp);
    }
}
