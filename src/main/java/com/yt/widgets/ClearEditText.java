/*
 * Text field that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. The field is its own focus listener and text watcher;
 * both toggle the icon through setClearIconVisible, and onTouchEvent hit-tests the icon when the
 * finger lifts. It also forwards the Back key release to OnKeyBoardHideListener and offers a
 * horizontal shake animation.
 */
package com.yt.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.zalrerio.ui.R;

/**
 *
 * 在EditText中有一个叉号 点击后可以清除内容
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    OnKeyBoardHideListener onKeyBoardHideListener;
    private Drawable mClearDrawable;
    private ClearCallbackListener listener;
    /**
     * Last focus state from onFocusChange; onTextChanged updates the icon only while it is true.
     */
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = this.getCompoundDrawables();

        // Index 2 is the right drawable, so an icon set in XML is reused; otherwise the bundled
        // close icon is used.
        mClearDrawable = this.getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_32));
        }

        // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // uses the drawable's own bounds. An alpha of 125 out of 255 draws it about half
        // transparent.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        mClearDrawable.setAlpha(125);

        // 默认设置隐藏图标
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + 10, getPaddingBottom());
        setCompoundDrawablePadding(10);
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 点击右侧清除图标时清空内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area runs from the icon's left edge (width minus the total right
                // padding, which includes the icon and its drawable padding) to the inner right
                // padding, widened by 10 px on each side. Example: width 300, right padding 20,
                // icon 32 and drawable padding 10 give a total of 62, so an up event with x
                // between 228 and 290 clears the text.
                boolean touchable = event.getX() + 10 > (getWidth() - getTotalPaddingRight()) && (event.getX() - 10 < (getWidth() - getPaddingRight()));
                if (touchable) {
                    // Clearing fires onTextChanged, which hides the icon while focused; super
                    // still receives the event afterwards.
                    setText("");
                    if (listener != null) {
                        listener.clearCallback();
                    }
                }

            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 如果有需要隐藏键盘后的操作，重写EditText中的onKeyPreIme()方法，当点击系统对应的”隐藏键盘“按钮时，该方法会被调用。
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            super.onKeyPreIme(keyCode, event);
            if (onKeyBoardHideListener != null) {
                onKeyBoardHideListener.onKeyHide(keyCode, event);
                // With a listener set, false is returned after the callback, so the Back release
                // is not consumed.
                return false;
            }
        }
        return super.onKeyPreIme(keyCode, event);

    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener onKeyBoardHideListener) {
        this.onKeyBoardHideListener = onKeyBoardHideListener;
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Registered on itself in init; setting any other focus listener replaces this one and the
        // icon stops following focus.
        hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are read back and kept; only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        // The offset runs from 0 to 10 px, and CycleInterpolator turns it into counts sine cycles
        // over 1000 ms, swinging between -10 and +10 px; with 5 cycles each one lasts 200 ms.
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setClearCallbackListener(ClearCallbackListener listener) {
        this.listener = listener;
    }

    public interface ClearCallbackListener {
        void clearCallback();
    }

    public interface OnKeyBoardHideListener {
        void onKeyHide(int keyCode, KeyEvent event);
    }
}
