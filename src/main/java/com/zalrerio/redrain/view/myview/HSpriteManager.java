/*
 * Single shared queue that turns requested falling sprites into views one at a time:
 * addFallSpriteGo configures a pooled or new HFallSpriteGo and queues it, and each drawView call
 * takes one queued sprite and shows it. init must run first, since it sets the parent, its size
 * and the weak context reference that addFallSpriteGo reads.
 */
package com.zalrerio.redrain.view.myview;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerio.redrain.view.MyRedPacketsLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.PriorityBlockingQueue;

public class HSpriteManager {
    private HSpriteManager() {
    }

    private static class SingleTonHolder {
        /**
         * The holder class defers creating the instance until getInstance is first called.
         */
        private static final HSpriteManager INSTANCE = new HSpriteManager();
    }

    public static HSpriteManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Held weakly so the manager does not keep the context alive; once it has been cleared, new
     * sprites are refused.
     */
    private WeakReference<Context> mContextRef;
    private ViewGroup parentView;
    private int mPWidth, mPHeight;
    private PriorityBlockingQueue<HBaseSprite> mSprites = new PriorityBlockingQueue<>();
    private boolean isOver;
    private MyRedPacketsLayout.ScoreUpdateListener onScoreUpdateListener;

    public void setOnScoreUpdateListener(MyRedPacketsLayout.ScoreUpdateListener onScoreUpdateListener) {
        this.onScoreUpdateListener = onScoreUpdateListener;
    }

    public void init(Context context, ViewGroup viewGroup, int w, int h) {
        mPWidth = w;
        mPHeight = h;
        parentView = viewGroup;
        isOver = false;
        mContextRef = new WeakReference<>(context);
    }

    public void addFallSpriteGo(String imageUrl, int score, int id) {
        if (!isOver && mContextRef.get() != null) {
            HFallSpriteGo sprite;
            if (HSpriteResource.getHFallSpritesCache().isEmpty()) {
                sprite = new HFallSpriteGo(mContextRef.get(), parentView, mPWidth, mPHeight);
            } else {
                sprite = HSpriteResource.getHFallSpritesCache().poll();
            }
            sprite.setImageUrl(imageUrl, id);
            sprite.setScore(score);
            mSprites.add(sprite);
        }
    }

    public void updateScore(int score) {
        if (onScoreUpdateListener != null) {
            onScoreUpdateListener.onIncreaseScore(score);
        }
    }


    /**
     * 绘制
     */
    public boolean drawView() {
        if (isOver) {
            return false;
        }
        // False tells the caller nothing was drawn, either because the queue is empty or because
        // the manager is over.
        HBaseSprite drawSprite = mSprites.poll();
        if (drawSprite != null) {
            drawSprite.drawView();
            return true;
        }
        return false;
    }
}
