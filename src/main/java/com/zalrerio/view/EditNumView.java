/*
 * A stepper widget: it inflates a layout with a minus button, a number text and a plus button, and
 * keeps an integer count between min and max. Clicking plus or minus moves the count by one,
 * updates the text and enables or disables each button at its bound. Each change is then reported
 * to CountChangedListener with the view's tag, and to OnEditNumViewClickListener as a status code.
 * Styled attributes read in the constructor set colors, backgrounds, text sizes, paddings, the
 * middle width and the input length limit. The enable flag is cleared by disableCount and set
 * again only by setMin or setMax; while it is cleared, button clicks change nothing.
 */
package com.zalrerio.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zalrerio.ui.R;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;
import com.yt.util.DensityUtil;

@Deprecated
public class EditNumView extends LinearLayout implements View.OnClickListener {

    public IconTextView tvPlus;
    public IconTextView tvSub;
    TextView tvNumber;
    /**
     * Current value; the click handlers refuse to step past min or max, so clicks keep it inside
     * the bounds.
     */
    int count;
    private int min = 0;
    private int max = Integer.MAX_VALUE;
    CountChangedListener countChangedListener;
    private OnTvNumberListener mTvLisenter;
    /**
     * Gates plus and minus clicks in onClick; disableCount sets it false, and only setMin and
     * setMax set it back to true.
     */
    boolean enable = true;

    /**
     * Width in pixels given to the number view, 60dp converted by DensityUtil when the attribute
     * is absent.
     */
    private int middleLayoutWidth;

    /**
     * Status codes passed to OnEditNumViewClickListener: MINUS and PLUS come from the buttons,
     * INPUT from the number view once setEditable(true) is called.
     */
    public static final int EDIT_VIEW_STATUS_NONE = 0;
    public static final int EDIT_VIEW_STATUS_MINUS = 1;
    public static final int EDIT_VIEW_STATUS_PLUS = 2;
    public static final int EDIT_VIEW_STATUS_INPUT = 3;


    public EditNumView(Context context) {
        this(context, null);
    }

    public EditNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every attribute is read before the recycle below, since the TypedArray must not be used
        // after it is recycled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditNumView);
        //左右两侧+-号 字体颜色
        ColorStateList leftColor = typedArray.getColorStateList(R.styleable.EditNumView_txtColorStateListLeft);
        ColorStateList rightColor = typedArray.getColorStateList(R.styleable.EditNumView_txtColorStateListRight);
        //左右两侧+-号 背景
        Drawable leftBg = typedArray.getDrawable(R.styleable.EditNumView_txtBgDrableLeft);
        Drawable rightBg = typedArray.getDrawable(R.styleable.EditNumView_txtBgDrableRight);

        Drawable middleBg = typedArray.getDrawable(R.styleable.EditNumView_middleBg);
        //左右两侧+-号 显示文本
        String plusString = (String) typedArray.getText(R.styleable.EditNumView_plusString);
        String minusString = (String) typedArray.getText(R.styleable.EditNumView_minusString);
        //左右两侧+-号 padding 默认为0

        int plusminusPadding =(int)typedArray.getDimension(R.styleable.EditNumView_plus_minus_paddingLR, 0);
        // Dimensions come back in pixels (defaults 18dp for the signs, 12dp for the number), so
        // the setTextSize calls below use COMPLEX_UNIT_PX to avoid scaling them twice.
        int plusminusTxtSize =(int)typedArray.getDimension(R.styleable.EditNumView_plus_minus_txt_size,DensityUtil.dp2px(context,18));

        //中间数字文本 字体大小

        int numTxtSize =(int)typedArray.getDimension(R.styleable.EditNumView_middle_txt_size,DensityUtil.dp2px(context,12));

        // Maximum number of characters in the number view, 6 by default, enforced by the
        // LengthFilter set further down.
        int inputLength = typedArray.getInteger(R.styleable.EditNumView_max_input_length, 6);
        middleLayoutWidth   = (int) typedArray.getDimension(R.styleable.EditNumView_middle_width,DensityUtil.dp2px(context, 60));
        int middlePaddingLR =(int)typedArray.getDimension(R.styleable.EditNumView_middle_txt_paddingLR,0);
        Drawable layoutBg = typedArray.getDrawable(R.styleable.EditNumView_edit_view_bg);

        typedArray.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below can find them.
        inflater.inflate(R.layout.widget_count_view, this, true);
        tvPlus = findViewById(R.id.count_view_plus);
        tvSub = findViewById(R.id.count_view_sub);
        tvNumber = findViewById(R.id.count_view_num);

        LinearLayout mRoot = findViewById(R.id.ll_root_container);
        tvPlus.setOnClickListener(this);
        tvSub.setOnClickListener(this);

        // The number view cannot take focus by touch; taps on it reach callers only through the
        // listener installed by setEditable.
        tvNumber.setFocusable(false);
        tvNumber.setFocusableInTouchMode(false);


        // If the attribute is missing, both signs fall back to the shared
        // edit_num_text_color_states list.
        leftColor = leftColor == null?ContextCompat.getColorStateList(context,R.color.edit_num_text_color_states):leftColor;
        rightColor = rightColor == null?ContextCompat.getColorStateList(context,R.color.edit_num_text_color_states):rightColor;

        mRoot.setBackground(layoutBg);
        tvSub.setTextColor(leftColor);
        tvPlus.setTextColor(rightColor);

        tvSub.setBackground(leftBg);
        tvPlus.setBackground(rightBg);

        tvSub.setPadding(plusminusPadding,0,plusminusPadding,0);
        tvPlus.setPadding(plusminusPadding,0,plusminusPadding,0);

        // A missing or empty sign string falls back to the icon string resources.
        tvSub.setText(TextUtils.isEmpty(minusString)?context.getString(R.string.icon_num_sub):minusString);
        tvPlus.setText(TextUtils.isEmpty(plusString)?context.getString(R.string.icon_add):plusString);

        tvSub.setTextSize(TypedValue.COMPLEX_UNIT_PX,plusminusTxtSize);
        tvPlus.setTextSize(TypedValue.COMPLEX_UNIT_PX,plusminusTxtSize);


        tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,numTxtSize);
        tvNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength)});//设置最大输入长度

        tvNumber.setPadding(middlePaddingLR,0,middlePaddingLR,0);

        tvNumber.setBackground(middleBg);

        ViewGroup.LayoutParams layoutParams = tvNumber.getLayoutParams();
        // Layout params come from the inflated layout; the width is only overridden when they
        // exist.
        if(layoutParams!=null)
        {
            layoutParams.width = middleLayoutWidth;
            tvNumber.setLayoutParams(layoutParams);
        }




    }

    /**
     * Sets the count to 0 and shows and enables all three views without looking at min or max.
     */
    public void reset() {
        tvPlus.setEnabled(true);
        tvSub.setEnabled(true);
        tvNumber.setVisibility(VISIBLE);
        tvPlus.setVisibility(VISIBLE);
        tvSub.setVisibility(VISIBLE);
        count = 0;
        tvNumber.setText(String.valueOf(count));
    }

    /**
     * Example: with count 2, setMin(5) raises count to 5 and disables minus; with count 7,
     * setMin(5) shows and enables minus. The plus button is left as it is.
     */
    public void setMin(int min) {
        this.enable = true;
        this.min = min;
        if(min < count){
            tvSub.setVisibility(VISIBLE);
            tvSub.setEnabled(true);
        }
        if(count <= min){
            count = min;
            tvSub.setEnabled(false);
        }
        tvNumber.setText(String.valueOf(count));
    }

    /**
     * A value outside min..max is ignored, but the bound checks below still run on the old count.
     * Example: with bounds 0..10, setCount(10) disables plus, and setCount(11) leaves the count
     * unchanged.
     */
    public void setCount(int count) {
        if(count >=min && count <= max){
            this.count = count;
            tvPlus.setEnabled(true);
            tvSub.setEnabled(true);
            tvNumber.setText(String.valueOf(count));
        }
        if(this.count == min){
            tvSub.setEnabled(false);
        }
        if(this.count == max){
            tvPlus.setEnabled(false);
        }
    }

    /**
     * When max is not above count, count is clamped down to max and plus is disabled. Example:
     * count 8 with setMax(5) gives count 5.
     */
    public void setMax(int max) {
        this.enable = true;
        this.max = max;
        if(max> count){
            tvPlus.setEnabled(true);
            tvPlus.setVisibility(VISIBLE);
        }else{
            count = max;
            tvPlus.setEnabled(false);
        }
        setColorState();
        tvNumber.setText(String.valueOf(count));
    }


    public int getCount() {
        return count;
    }


    public void setCountChangedListener(CountChangedListener countChangedListener) {
        this.countChangedListener = countChangedListener;
    }

    /**
     * Only the text shows "0"; the count field keeps its value, so getCount still returns it.
     */
    public void disableCount(){
        tvNumber.setText("0");
        tvPlus.setEnabled(false);
        tvSub.setEnabled(false);
        enable = false;
    }


    @Override
    public void onClick(View v) {
        // PluginAgent gets every click first, even when the widget is disabled.
        PluginAgent.onClick(v);
        if(!enable) return;
        if(v.getId() == R.id.count_view_plus){
            // Pre-increment updates count before it is shown. The equality guard relies on count
            // never being past max.
            if(count == max) return;
            tvNumber.setText(String.valueOf(++count));
            handleCount(count,true);

            if (mOnClickListener != null) {
                mOnClickListener.onEditViewClick(EDIT_VIEW_STATUS_PLUS);
            }
        }else if(v.getId() == R.id.count_view_sub){
            if(count == min) return;
            tvNumber.setText(String.valueOf(--count));
            handleCount(count,false);
            if (mOnClickListener != null) {
                mOnClickListener.onEditViewClick(EDIT_VIEW_STATUS_MINUS);
            }
        }
    }

    /**
     * Recomputes both buttons from the new count. The listener receives getTag() so one listener
     * can tell several views apart, and isAdd is true only for plus.
     */
    private void handleCount(int count,boolean isAdd){
        tvPlus.setEnabled(count < max);
        tvSub.setEnabled(count > min);
        setColorState();
        if (countChangedListener != null) countChangedListener.onCountChanged(getTag(),count,isAdd);
    }

    /**
     * Passing false does nothing; focus is not cleared.
     */
    public void setFocused(boolean focus)
    {
        if(focus)
        {
            tvNumber.requestFocus();
        }
    }

    /**
     * true enables the number view and installs a click listener that calls mTvLisenter first,
     * then mOnClickListener with INPUT. false only disables the view.
     */
    public void setEditable(boolean isEdit)
    {
        tvNumber.setEnabled(isEdit);
        if(isEdit)
        {
            tvNumber.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    if(mTvLisenter!=null)
                    {
                        mTvLisenter.onTvNumberClick();
                    }
                    if (mOnClickListener != null) {
                        mOnClickListener.onEditViewClick(EDIT_VIEW_STATUS_INPUT);
                    }

                }
            });
        }

    }

    private void setColorState(){
    }


    public int getMinCount() {
        return min;
    }

    public int getMaxCount() {
        return max;
    }

    /**
     * object is the view's tag and count is the value after the step.
     */
    public interface CountChangedListener{
        void onCountChanged(Object object, int count, boolean isAdd);
    }



    /**
     * While this is null, clicks still change the count but no status is reported.
     */
    private OnEditNumViewClickListener mOnClickListener;

    /**
     * 计数器 点击 事件
     */

    public interface OnEditNumViewClickListener {
        void onEditViewClick(int status);
    }


    public interface OnTvNumberListener
    {
        public void onTvNumberClick();
    }

    public void setOnTvNumberListener(OnTvNumberListener listener)
    {
        this.mTvLisenter = listener;
    }

    /**
     * 计数器 监听器
     *
     * @param onClickListener 监听器 实现
     */
    public void setOnEditNumViewClickListener(OnEditNumViewClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

}
