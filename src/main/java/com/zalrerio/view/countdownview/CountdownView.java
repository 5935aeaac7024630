/*
 * Text view that counts down to an end time on the elapsed-realtime clock. start fixes endAt, and
 * the tick runnable recomputes what remains, formats it under the current DynamicConfig and posts
 * itself again. At zero it shows the zero text and calls the end listener. Because each tick
 * recomputes from endAt, late posts add no drift. stop cancels pending ticks, and so does
 * detaching from the window when autoStop is on.
 */
package com.zalrerio.view.countdownview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

import cn.zalrerio.ui.R;

/**
 * Text countdown such as "2天 03:04:05". Units left out of the display fold into the next shown
 * unit (without days, 26 hours show as 26). At zero it stops and calls the end listener.
 */
public class CountdownView extends AppCompatTextView {
    private static final long DAY = 86_400_000L, HOUR = 3_600_000L, MINUTE = 60_000L, SECOND = 1000L;
    private DynamicConfig config;
    /**
     * Held in SystemClock.elapsedRealtime milliseconds, which keep counting through sleep and
     * ignore wall-clock changes.
     */
    private long endAt;
    /**
     * True from start until the end or stop; dynamicShow repaints zero only while this is false.
     */
    private boolean running;
    private OnCountdownEndListener endListener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = endAt - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                running = false;
                setText(format(0, config));
                if (endListener != null) endListener.onEnd(CountdownView.this);
                return;
            }
            // Whole units count down like a clock: 3s left shows 3 until 2s are left.
            long shown = config.showMillisecond ? remain : (remain + SECOND - 1) / SECOND * SECOND;
            setText(format(shown, config));
            // The next tick lands on the next whole second: with 2300 ms left the delay is 300,
            // then 2000 left gives a full 1000. With milliseconds shown, the text refreshes every
            // 10 ms.
            long step = config.showMillisecond ? 10 : remain % SECOND == 0 ? SECOND : remain % SECOND;
            postDelayed(this, step);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A null attrs still yields the defaults here: days and milliseconds off, hours, minutes
        // and seconds on. autoStop is not read from XML and keeps the Builder's true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
        config = new DynamicConfig.Builder()
                .setShowDay(a.getBoolean(R.styleable.CountdownView_isShowDay, false))
                .setShowHour(a.getBoolean(R.styleable.CountdownView_isShowHour, true))
                .setShowMinute(a.getBoolean(R.styleable.CountdownView_isShowMinute, true))
                .setShowSecond(a.getBoolean(R.styleable.CountdownView_isShowSecond, true))
                .setShowMillisecond(a.getBoolean(R.styleable.CountdownView_isShowMillisecond, false))
                .build();
        a.recycle();
    }

    public void dynamicShow(DynamicConfig config) {
        // A running countdown uses the new config on its next tick; an idle one shows zero in the
        // new layout at once.
        this.config = config;
        if (!running) {
            setText(format(0, config));
        }
    }

    /** Counts down from millis; a new start replaces any running countdown. */
    public void start(long millis) {
        // Removing any pending tick first keeps two tick chains from posting at once.
        stop();
        // A zero or negative duration shows zero without calling the end listener.
        if (millis <= 0) {
            setText(format(0, config));
            return;
        }
        endAt = SystemClock.elapsedRealtime() + millis;
        running = true;
        // Running the first tick directly puts text on screen without waiting for a post.
        tick.run();
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With autoStop false, ticks keep being scheduled after detach until the owner calls stop.
        if (config.autoStop) {
            stop();
        }
    }

    /** The remaining time as shown under config, e.g. 93_784_000 ms with days → "1天 02:03:04". */
    public static String format(long millis, DynamicConfig config) {
        // Negative input is clamped to zero.
        long remain = Math.max(0, millis);
        StringBuilder sb = new StringBuilder();
        // Without days, 93784000 ms shows as 26:03:04 because the day stays in the hour count.
        if (config.showDay) {
            sb.append(remain / DAY).append("天 ");
            remain %= DAY;
        }
        boolean first = true;
        if (config.showHour) {
            // %02d pads to two digits but does not cap, so 120 hours print as 120.
            sb.append(String.format(Locale.ROOT, "%02d", remain / HOUR));
            remain %= HOUR;
            first = false;
        }
        if (config.showMinute) {
            if (!first) sb.append(':');
            sb.append(String.format(Locale.ROOT, "%02d", remain / MINUTE));
            remain %= MINUTE;
            first = false;
        }
        if (config.showSecond) {
            if (!first) sb.append(':');
            sb.append(String.format(Locale.ROOT, "%02d", remain / SECOND));
            remain %= SECOND;
            first = false;
        }
        if (config.showMillisecond) {
            if (!first) sb.append('.');
            // Prints hundredths: 1234 ms leaves 234 after the seconds are taken, printed as 23.
            sb.append(String.format(Locale.ROOT, "%02d", remain / 10));
        }
        // trim drops the space after 天 when days are the only unit shown.
        return sb.toString().trim();
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
