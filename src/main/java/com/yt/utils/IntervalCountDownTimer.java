package com.yt.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Unlike a plain countdown, each onTickInterval reports the milliseconds since the previous tick,
 * not the time left.
 */
public abstract class IntervalCountDownTimer {

    /**
     * 倒计时总时长（毫秒）
     */
    private final long mMillisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long mCountdownInterval;

    private long mStopTimeInFuture;

    private long mLastTickStart;

    private boolean mCancelled = false;

    private static final int MSG = 1;

    // handles counting down
    private Handler mHandler = new CountDownHandler(this);

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start} until the countdown is done and {@link #onFinish onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTickInterval onTickInterval(long)} callbacks.
     */
    public IntervalCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        // The flag is checked under the same monitor in handleMessage, so a message already being
        // handled does nothing after cancel.
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public synchronized final IntervalCountDownTimer start() {
        mCancelled = false;
        // A non-positive duration calls onFinish synchronously and never ticks.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mLastTickStart = SystemClock.elapsedRealtime();
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // Sent without delay, so the first onTickInterval fires at once with about 0 ms elapsed.
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisLeft The amount of time until finished.
     */
    @Deprecated
    public void onTick(long millisLeft) {
    }

    /**
     * 距离上一次调用的时间间隔
     *
     * @param millisLeft 距离上一次回调经过的毫秒数
     */
    public abstract void onTickInterval(long millisLeft);

    /**
     * Callback fired when the time is up.
     */
    @Deprecated
    public void onFinish() {
    }

    boolean isCancelled() {
        return mCancelled;
    }

    // 静态 handler，仅弱引用 timer，不会造成泄漏
    @SuppressLint("HandlerLeak")
    public static class CountDownHandler extends Handler {
        WeakReference<IntervalCountDownTimer> countDownTimer;

        public CountDownHandler(IntervalCountDownTimer timer) {
            countDownTimer = new WeakReference<>(timer);
        }

        @Override
        public void handleMessage(Message msg) {
            IntervalCountDownTimer timer = countDownTimer.get();
            if (timer == null) {
                return;
            }
            // Locks the same monitor as start and cancel, so state cannot change mid-step.
            synchronized (timer) {
                if (timer.isCancelled()) {
                    return;
                }

                final long millisLeft = timer.mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    // No message is queued after this, so onFinish runs once per start.
                    timer.onFinish();
                    // no tick, just step to next step
                } else if (millisLeft < timer.mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // For example, with 3500 ms and a 1000 ms interval, ticks come at about 0,
                    // 1000 and 2000. At 3000 only 500 ms is left, so there is no tick, and
                    // onFinish follows at about 3500.
                    timer.onTickInterval(SystemClock.elapsedRealtime() - timer.mLastTickStart);
                    // 这里的时间是根据 mLastTickStart 计算
                    timer.mLastTickStart = SystemClock.elapsedRealtime();
                    // take into account user's onTick taking time to execute
                    long delay = timer.mLastTickStart + timer.mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += timer.mCountdownInterval;

                    // The loop above keeps the delay non-negative by skipping whole intervals.
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    }
}
