/*
 * A text view that works as a verification-code button: init shows the before-text and routes its
 * own clicks to onClick, which only notifies the registered listener, so the caller must call
 * start() to begin counting. While the countdown runs, each tick disables the view and shows the
 * remaining seconds followed by the after-text. onFinish or destory re-enable the view and restore
 * the before-text.
 */
package com.yt.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.zalrerio.ui.R;

import com.zalrerio.codeless.agent.PluginAgent;

public class VerifyCountDownView extends AppCompatTextView implements View.OnClickListener {

    private static final int DEFAULT_TOTAL_TIME = 60;

    /**
     * Countdown length in seconds; start() multiplies it by 1000 because CountDownTimer works in
     * milliseconds.
     */
    private long totalTime = DEFAULT_TOTAL_TIME;
    private String textBefore = "点击获取验证码";
    private String textAfter = "秒后重新获取";
    private OnCountDownViewClickListener mListener;
    private CustomCountdownTimer timer;


    public VerifyCountDownView(Context context) {
        this(context, null);
    }

    public VerifyCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerifyCountDownView);
        totalTime = ta.getInteger(R.styleable.VerifyCountDownView_totalSecondsTime, DEFAULT_TOTAL_TIME);
        // getString yields null when the attribute is absent, and the empty checks below then load
        // the string-resource defaults, so init always replaces the field initializers' texts.
        textBefore = ta.getString(R.styleable.VerifyCountDownView_textBefore);
        textAfter = ta.getString(R.styleable.VerifyCountDownView_textAfter);
        ta.recycle();
        if (TextUtils.isEmpty(textBefore)) {
            textBefore = context.getString(R.string.default_textbefore);
        }
        if (TextUtils.isEmpty(textAfter)) {
            textAfter = context.getString(R.string.default_textafter);
        }
        setText(textBefore);
        setOnClickListener(this);
    }

    public void start() {
        // Each call builds a new timer with a one-second interval; with the default of 60 the
        // total is 60000 ms.
        timer = new CustomCountdownTimer(totalTime * 1000, 1000);
        timer.start();
    }

    public void destory() {
        if (timer != null) {
            timer.cancel();
        }
        setText(textBefore);
        setEnabled(true);
    }

    class CustomCountdownTimer extends CountDownTimer {

        public CustomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setEnabled(false);
            // Integer division truncates, so 59400 ms left shows as 59 followed by the after-text.
            setText(millisUntilFinished / 1000 + textAfter);
        }

        @Override
        public void onFinish() {
            setEnabled(true);
            setText(textBefore);
        }
    }

    @Override
    public void onClick(View v) {
        // PluginAgent receives the view before the listener runs; the click itself does not start
        // the countdown.
        PluginAgent.onClick(v);
        if (mListener != null) {
            mListener.onCountViewClick();
        }
    }

    public void setOnCountDownViewClickListener(OnCountDownViewClickListener l) {
        mListener = l;
    }

    public interface OnCountDownViewClickListener {
        void onCountViewClick();
    }

}
