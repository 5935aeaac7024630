/*
 * Replaces the remove animation: the row slides left by its own width, then its offset is reset
 * and the removal is reported finished.
 */
package com.jcodecraeer.xrecyclerview.itemanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator whose removed rows slide out to the left; other changes animate as by default.
 */
public class TranslationItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        dispatchRemoveStarting(holder);
        view.animate().translationX(-view.getWidth()).setDuration(getRemoveDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        // Reset so the holder, if reused, is not drawn shifted; the listener was
                        // cleared first so a later animation on this view does not run it.
                        view.setTranslationX(0);
                        dispatchRemoveFinished(holder);
                    }
                }).start();
        // False asks for no runPendingAnimations pass, since the slide has already started.
        return false;
    }
}
