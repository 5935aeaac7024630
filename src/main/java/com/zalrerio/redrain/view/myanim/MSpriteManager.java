/*
 * Holds the one list of live sprites that the render thread draws and the touch code hit-tests.
 * Sprite creation requests arrive from any thread as messages to a private HandlerThread, whose
 * handler builds the matching sprite from the stored surface size and appends it. Every method
 * that touches the list is synchronized on the manager. init must run first so that new sprites
 * get the surface dimensions, and it also clears isOver. stop() sets isOver, which turns pending
 * creation messages and draw calls into no-ops, then recycles and clears all sprites.
 */
package com.zalrerio.redrain.view.myanim;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class MSpriteManager {
    private ArrayList<MBaseSprite> mSprites = new ArrayList<>();

    /**
     * Started once in the constructor; every sprite is constructed on this thread's looper rather
     * than on the caller's thread.
     */
    private HandlerThread mAddThread = new HandlerThread("handlerThread");
    private Handler addHandler;

    /**
     * Volatile because it is written by callers of init and stop and read on both the handler
     * thread and the render thread.
     */
    private volatile boolean isOver;//线程安全标志位
    /**
     * SurfaceView的宽高
     */
    private int mPWidth, mPHeight;

    private static class SingleTonHolder {
        private static final MSpriteManager INSTANCE = new MSpriteManager();
    }

    public static MSpriteManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private MSpriteManager() {
        // The thread must be started before getLooper, which otherwise has no looper to return.
        mAddThread.start();//数据适配器Thread start
        addHandler = new Handler(mAddThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message codes: 0 boom, 1 second boom, 2 to 4 the three score sprites, all taking
                // arg1/arg2 as x/y except 0, plus 5 for a falling sprite and 6 for a flying
                // sprite, both built from the SpriteInfo in obj.
                switch (msg.what) {
                    case 0:
                        // Checked when the message is handled, not when it is sent, so requests
                        // queued before stop() create nothing.
                        if (isOver) {
                            return;
                        }
                        //孵化一枚新流星，并把其加入管理
                        MBoomSprite boomSprite = new MBoomSprite(mPWidth, mPHeight);
                        addSprite(boomSprite);
                        break;
                    case 1:
                        if (isOver) {
                            return;
                        }
                        MBoom2Sprite boom2Sprite = new MBoom2Sprite(mPWidth, mPHeight, msg.arg1, msg.arg2);
                        addSprite(boom2Sprite);
                        break;
                    case 2:
                        if (isOver) {
                            return;
                        }
                        MAddScore1Sprite addScore1Sprite = new MAddScore1Sprite(mPWidth, mPHeight, msg.arg1, msg.arg2);
                        addSprite(addScore1Sprite);
                        break;
                    case 3:
                        if (isOver) {
                            return;
                        }
                        MAddScore2Sprite addScore2Sprite = new MAddScore2Sprite(mPWidth, mPHeight, msg.arg1, msg.arg2);
                        addSprite(addScore2Sprite);
                        break;
                    case 4:
                        if (isOver) {
                            return;
                        }
                        MAddScore3Sprite addScore3Sprite = new MAddScore3Sprite(mPWidth, mPHeight, msg.arg1, msg.arg2);
                        addSprite(addScore3Sprite);
                        break;
                    case 5:
                        if (isOver) {
                            return;
                        }
                        SpriteInfo spriteInfo = (SpriteInfo) msg.obj;
                        MFallSprite fallSprite = new MFallSprite(mPWidth, mPHeight, spriteInfo);
                        addSprite(fallSprite);
                        break;
                    case 6:
                        if (isOver) {
                            return;
                        }
                        SpriteInfo spriteInfo1 = (SpriteInfo) msg.obj;
                        MFlySprite flySprite = new MFlySprite(mPWidth, mPHeight, spriteInfo1);
                        addSprite(flySprite);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void init(int pWidth, int pHeight) {
        this.mPWidth = pWidth;
        this.mPHeight = pHeight;
        isOver = false;
    }

    public void addRedSprite() {
        // Sends code 5 with no obj, so the falling sprite is built with a null SpriteInfo.
        addHandler.sendEmptyMessage(5);
    }

    /**
     * Score comes from RedRainThread: the object's score for type 1, 0 for type 2 and -1 for type
     * 3.
     */
    public void addRedSprite(String imageUrl, int msgScore) {
        //向HandlerThread发送message 通知其新增一个精灵
        Message message = Message.obtain();
        message.what = 5;
        SpriteInfo spriteInfo = new SpriteInfo();
        spriteInfo.imageUrl = imageUrl;
        spriteInfo.score = msgScore;
        message.obj = spriteInfo;
        addHandler.sendMessage(message);
    }

    public void addBoom() {
        //向HandlerThread发送message 通知其新增一个流星
        addHandler.sendEmptyMessage(0);
    }

    public void addBoom2(int x, int y) {
        //向HandlerThread发送message 通知其新增一个精灵
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = x;
        message.arg2 = y;
        addHandler.sendMessage(message);
    }

    public void addScore1(int x, int y) {
        //向HandlerThread发送message 通知其新增一个精灵
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = x;
        message.arg2 = y;
        addHandler.sendMessage(message);
    }

    public void addScore2(int x, int y) {
        //向HandlerThread发送message 通知其新增一个精灵
        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = x;
        message.arg2 = y;
        addHandler.sendMessage(message);
    }

    public void addScore3(int x, int y) {
        //向HandlerThread发送message 通知其新增一个精灵
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = x;
        message.arg2 = y;
        addHandler.sendMessage(message);
    }

    public void addFlySprite(float x, float y, float angle, String imageUrl) {
        //向HandlerThread发送message 通知其新增一个精灵
        Message message = Message.obtain();
        message.what = 6;
        SpriteInfo spriteInfo = new SpriteInfo();
        spriteInfo.x = x;
        spriteInfo.y = y;
        spriteInfo.rotation = angle;
        spriteInfo.imageUrl = imageUrl;
        message.obj = spriteInfo;
        addHandler.sendMessage(message);
    }

    public synchronized void draw(Canvas canvas) {
        if (isOver) {
            // Returns before drawing, so after stop() the canvas cleared by the caller stays
            // empty.
            return;//isOVer=true,下列代码不执行
        }
        try {
            // Exceptions are swallowed; a sprite that throws ends this frame's drawing, and the
            // sprites after it are skipped until the next frame.
            int len = mSprites.size();
            for (int i = 0; i < len; i++) {
                mSprites.get(i).draw(canvas);
            }
        } catch (Exception e) {

        }
    }

    public synchronized void cleanData() {
        // Finished sprites are gathered first and removed in a second pass, so removal never
        // shifts indices during the scan; each one is recycled before it leaves the list.
        List<MBaseSprite> temp = new ArrayList<>();
        int len = mSprites.size();
        for (int i = 0; i < len; i++) {
            if (mSprites.get(i).isOver) {
                temp.add(mSprites.get(i));//已结束的放到集合并清楚
            }
        }
        len = temp.size();
        for (int i = 0; i < len; i++) {
            temp.get(i).recycle();//回收精灵资源
            mSprites.remove(temp.get(i));
        }
    }

    public synchronized MBaseSprite isContains(float x, float y) {
        //检测是否点击了精灵，返回第一个命中的可点击精灵
        MBaseSprite resultSprite = null;
        // Scans in insertion order, so where clickable sprites overlap, the earliest added wins;
        // returns null when none contains the point.
        int len = mSprites.size();
        for (int i = 0; i < len; i++) {
            MBaseSprite sprite = mSprites.get(i);
            if (sprite.clickable && sprite.isContains(x, y)) {
                resultSprite = sprite;
                break;//只处理一个精灵
            }
        }
        return resultSprite;
    }

    public void stop() {
        isOver = true;
        // Flag first, so handler messages and draw calls arriving during or after the clear do
        // nothing.
        recycle();
    }

    private synchronized void addSprite(MBaseSprite sprite) {
        // Synchronized so additions from the handler thread never interleave with the render
        // thread's draw and cleanData passes.
        mSprites.add(sprite);
    }

    private synchronized void recycle() {
        int len = mSprites.size();
        for (int i = 0; i < len; i++) {
            mSprites.get(i).recycle();//回收精灵资源
        }
        mSprites.clear();
    }
}
