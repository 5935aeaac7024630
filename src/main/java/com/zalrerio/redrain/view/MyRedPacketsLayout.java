/*
 * Hosts the red-packet rain. onMeasure passes the layout's size to the shared HSpriteManager.
 * startRain runs a background thread that, every 250 ms, matches a random number to a
 * falling-object option, queues a sprite and posts drawView to the main thread. stopRain and
 * detaching end that loop and block touches. The thread's GameLog records progress for reporting.
 */
package com.zalrerio.redrain.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zalrerio.redrain.R;
import com.zalrerio.redrain.view.myview.HSpriteManager;
import com.yt.mall.base.model.RedRainActivity;

import java.util.Random;

public class MyRedPacketsLayout extends RelativeLayout {
    private RedRainThread mRainThread;
    private boolean isStop = false;

    /**
     * Returns null until startRain has created a thread.
     */
    public GameLog getLog() {
        if (mRainThread != null) {
            return mRainThread.gameLog;
        }
        return null;
    }

    public MyRedPacketsLayout(Context context) {
        super(context);
        init();
    }

    public MyRedPacketsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRedPacketsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Runs on every measure pass, so the sprite manager always gets the current width and
        // height of this layout.
        HSpriteManager.getInstance().init(getContext(), this, width, height);
    }

    public void startRain(RedRainActivity redRainActivity) {
        mRainThread = new RedRainThread(redRainActivity);
        mRainThread.start();
    }

    public void stopRain() {
        // The layout flag is never cleared here, so once stopped, touches stay intercepted.
        isStop = true;
        if (mRainThread != null) {
            mRainThread.setStop(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isStop) {
            return true;//停止后拦截，不允许点击事件
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here ends the background loop, so it does not keep posting draws after the view
        // leaves the window.
        stopRain();
        if (mRainThread != null) {
            mRainThread.gameLog.stopOnDetachedFromWindow = true;
        }
    }

    /**
     * Producer loop: it reads isStop on each tick and hands its drawing to the main thread through
     * uiHandler.
     */
    public static class RedRainThread extends Thread {
        volatile boolean isStop;
        RedRainActivity redRainActivity;
        Handler uiHandler;

        public void setStop(boolean stop) {
            isStop = stop;
        }

        public GameLog gameLog = new GameLog();

        public RedRainThread(RedRainActivity redRainActivity) {
            this.redRainActivity = redRainActivity;
            uiHandler = new Handler(Looper.getMainLooper());
            gameLog.redRainActivity = redRainActivity;
        }

        @Override
        public void run() {
            // Tick length in milliseconds: one fall is attempted every 250 ms.
            int length = 250;
            try {
                // playDuration is in seconds, so a 10 second game gives 10 * 1000 / 250 = 40
                // ticks.
                int count = redRainActivity.playDuration * 1000 / length;
                Random random = new Random();
                int[] indexs = new int[count];
                for (int i = 0; i < count; i++) {
                    // Draws one number in 0..9999 per tick, all chosen before the loop starts.
                    indexs[i] = random.nextInt(10000);
                }
                gameLog.fallCount = count;
                for (int i = 0; i < count; i++) {
                    if (isStop)
                        break;
                    int index = indexs[i];
                    // Only the first option whose range contains the number adds a sprite; if none
                    // contains it, the tick only redraws.
                    for (RedRainActivity.RedRainFallingObject option :
                            redRainActivity.smcRedbagRainFallingObjectAppVOList) {
                        if (option.isContain(index)) {
                            // Even numbers use one red-packet image and odd numbers the other.
                            int redBagIndex = index % 2 == 0 ? R.drawable.redp_red1 : R.drawable.redp_red2;
                            if (option.type == 1) {
                                //红包
                                HSpriteManager.getInstance().addFallSpriteGo(option.imageUrl, option.score, redBagIndex);
                            } else if (option.type == 2) {
                                // Type 2 falls with score 0 and type 3 with -1; any other type
                                // adds nothing.
                                HSpriteManager.getInstance().addFallSpriteGo(option.imageUrl, 0, redBagIndex);
                            } else if (option.type == 3) {
                                //炸弹
                                HSpriteManager.getInstance().addFallSpriteGo(option.imageUrl, -1, R.drawable.redp_boom);
                            }
                            break;
                        }
                    }
                    //drawView是UI操作，需要在主线程才能生效
                    gameLog.currentFallCount = i;
                    gameLog.currentIsRunning = true;
                    // HSpriteManager.drawView touches the UI, so it is posted to the main looper,
                    // and a false result flags an invalid fall.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean result = HSpriteManager.getInstance().drawView();
                            if (!result) {
                                gameLog.hasInvaideFall = true;
                            }
                        }
                    });
                    // Sleeps after posting, so the total run lasts about count × 250 ms unless
                    // stopped.
                    SystemClock.sleep(length);
                }
            } catch (Throwable exception) {
                // Any error ends the loop, and its message is kept for GameLog.report.
                gameLog.throwableMsg = exception.getMessage();
            } finally {
                // Cleared on every exit path, whether stopped, finished or failed.
                gameLog.currentIsRunning = false;
            }
        }
    }


    public interface ScoreUpdateListener {
        void onIncreaseScore(int score);
    }

    public void setOnScoreUpdateListener(ScoreUpdateListener onScoreUpdateListener) {
        // The listener is stored on the shared HSpriteManager, not on this layout.
        HSpriteManager.getInstance().setOnScoreUpdateListener(onScoreUpdateListener);
    }

}
