package com.yt.widgets.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base page transformer: resets each page, cancels the pager's own sliding unless paging is
 * enabled, hides pages fully off screen, then applies the subclass's effect.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        onPreTransform(page, position);
        onTransform(page, position);
    }

    protected boolean isPagingEnabled() {
        return false;
    }

    protected void onPreTransform(View page, float position) {
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }

    protected static float min(float val, float min) {
        return val < min ? min : val;
    }
}
