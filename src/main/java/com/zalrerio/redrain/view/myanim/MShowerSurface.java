/*
 * Renders the sprites held by the shared MSpriteManager singleton onto a transparent SurfaceView,
 * using its own render thread and aiming for 40 frames per second. onMeasure records the view size
 * and initialises the manager. surfaceCreated then starts a fresh DrawThread. Each frame, that
 * thread first drops finished sprites, then draws the rest into an offscreen bitmap and copies the
 * bitmap onto the locked surface canvas. stop() sets a game-over flag that ends the loop, clears
 * the surface and stops the manager. RedRainThread separately feeds the manager falling sprites on
 * a quarter-second schedule, picked by random numbers.
 */
package com.zalrerio.redrain.view.myanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.yt.mall.base.model.RedRainActivity;

import java.util.Random;

public class MShowerSurface extends SurfaceView implements SurfaceHolder.Callback {

    private final String TAG = "MeteorShowerSurface";
    //两帧之间时间
    public final static int TIME_PER_FRAME = 1000 / 40;
    //SurfaceView宽高
    private int mWidth, mHeight;
    //Holder
    private SurfaceHolder mHolder;
    //渲染线程
    private DrawThread mDrawThread;
    //精灵管理器
    private MSpriteManager mSpriteManager;

    private Context mContext;
    /**
     * Volatile because stop() writes it on the caller's thread while the render thread reads it;
     * once true, the draw loop ends and runs its final cleanup.
     */
    private volatile boolean isGameOver = false;

    public MShowerSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MShowerSurface(Context context) {
        super(context);
        init(context);
    }

    public MShowerSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Puts the surface above the window, so together with the transparent pixel format only
        // the drawn sprites cover the views behind it.
        setZOrderOnTop(true);
        mHolder = getHolder();
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        mHolder.addCallback(this);//增加回调在这里可以不写在布局
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //SurfaceView的宽高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // DrawThread sizes its buffer bitmap from these fields when it is constructed, so
        // measuring must happen before surfaceCreated creates the thread.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        mSpriteManager = MSpriteManager.getInstance();//精灵管理器 手动管理精灵
        // Each measure pass re-inits the shared manager, which also clears its isOver flag.
        mSpriteManager.init(mWidth, mHeight);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //Holder有变动 那么重新new一个Thread
        if (mDrawThread != null) {
            // The old thread is only flagged, not joined; it leaves its loop at its next check of
            // isStop.
            mDrawThread.setStop(true);
        }
        mDrawThread = new DrawThread();
        mDrawThread.start();
    }

    class AddMeteorThread implements Runnable {
        @Override
        public void run() {
            while (!isGameOver) {
                try {
                    Thread.sleep(1 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class DrawThread extends Thread {

        volatile boolean isStop = false;
        Paint paint = new Paint();
        /**
         * Allocated once, at construction, from the measured size; Bitmap.createBitmap rejects a
         * width or height of zero.
         */
        Bitmap bufferBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
        Canvas bufferCanvas = new Canvas(bufferBitmap);

        public void setStop(boolean stop) {
            isStop = stop;
        }

        @Override
        public void run() {
            // surfaceDestroyed sets only isStop, which ends the loop without the cleanup below;
            // stop() also sets isGameOver, which runs it.
            while (!isGameOver && !isStop) {
                try {
                    // Finished sprites are recycled and removed before drawing, so they never
                    // reach this frame.
                    clean();
                    //统计时间
                    long startTime = SystemClock.uptimeMillis();
                    //双缓存 先绘制缓存区 在一次性绘制在Canvas上
                    bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    mSpriteManager.draw(bufferCanvas);

                    Canvas canvas = mHolder.lockCanvas();
                    if (canvas != null) {
                        //先清空画布
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawBitmap(bufferBitmap, 0, 0, paint);
                        mHolder.unlockCanvasAndPost(canvas);
                    }

                    // Example: a 10 ms frame leaves 25 - 10 = 15 ms of sleep; a 30 ms frame gives
                    // -5, so the next frame starts at once.
                    long gapTime = TIME_PER_FRAME - (SystemClock.uptimeMillis() - startTime);
                    // 小于0说明off时间过长 不休眠了 继续while
                    if (gapTime > 0) {
                        Thread.sleep(gapTime);
                    }
                } catch (Exception e) {
                    // Any failure, an interrupted sleep included, is reported and the loop carries
                    // on with the next frame.
                    HiCrashReport.postCatchedException(e);
                }
            }
            // Only a game-over exit clears the surface, frees the buffer and stops the manager; a
            // plain isStop exit leaves all three as they are.
            if (isGameOver) {
                try {
                    Canvas canvas = mHolder.lockCanvas();
                    if (canvas != null) {
                        //清空画布
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        mHolder.unlockCanvasAndPost(canvas);
                    }
                    if (bufferBitmap != null)
                        bufferBitmap.recycle();
                    mSpriteManager.stop();
                } catch (Exception e) {
                    HiCrashReport.postCatchedException(e);
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Ends the render loop without touching the manager; surfaceCreated builds a new thread
        // when the surface returns.
        mDrawThread.setStop(true);
    }

    public void start() {
        // Only resets the flag; a thread that has already ended is not restarted, so drawing
        // resumes only when surfaceCreated next runs.
        isGameOver = false;
    }

    public void stop() {
        // Set before the thread is flagged, so the exiting loop sees game-over and performs its
        // cleanup.
        isGameOver = true;
        if (mDrawThread != null)
            mDrawThread.setStop(true);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    private void clean() {
        mSpriteManager.cleanData();
    }

    private void recycle() {

    }

    /**
     * Schedules the rain: it splits the play time into quarter-second slots, and in each slot it
     * may ask the manager for one falling sprite.
     */
    public static class RedRainThread extends Thread {

        RedRainActivity redRainActivity;
        volatile boolean isStop;

        public void setStop(boolean stop) {
            isStop = stop;
        }

        public RedRainThread(RedRainActivity redRainActivity) {
            this.redRainActivity = redRainActivity;
        }

        @Override
        public void run() {
            //生成1/4s的随机数 遍历一遍
            int count = ((redRainActivity.playDuration * 1000) / 250);
            Random random = new Random();
            int[] ints = new int[count];
            for (int i = 0; i < ints.length; i++) {
                // All draws are made up front, each in 0 to 9999, and compared against the
                // objects' ranges one slot at a time.
                ints[i] = random.nextInt(10000);
            }
            //遍历范围
            try {
                for (int i = 0; i < ints.length; i++) {
                    if (!isStop) {
                        int randomValue = ints[i];
                        //获取精灵 如果随机数在这里 则获取
                        for (RedRainActivity.RedRainFallingObject fallingObject : redRainActivity.smcRedbagRainFallingObjectAppVOList) {
                            if (fallingObject.isContain(randomValue)) {
                                // Type 1 keeps the object's score, type 2 gets score 0 and type 3
                                // gets -1; any other type adds nothing.
                                if (fallingObject.type == 1) {
                                    MSpriteManager.getInstance().addRedSprite(fallingObject.imageUrl, fallingObject.score);
                                } else if (fallingObject.type == 2) {
                                    MSpriteManager.getInstance().addRedSprite(fallingObject.imageUrl, 0);
                                } else if (fallingObject.type == 3) {
                                    MSpriteManager.getInstance().addRedSprite(fallingObject.imageUrl, -1);
                                }
                                break;
                            }
                        }
                    } else {
                        // setStop(true) ends the schedule at the next slot boundary.
                        break;
                    }
                    // Sleeps after every slot, matched or not, so spawns stay on a 250 ms grid.
                    sleep(250);//线程等待1/4s
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
