/*
 * Stacks a dim full-size mask under a bottom-aligned panel inside one FrameLayout. The panel holds
 * a title, a 1px divider and a list. The caller fills it through setTitle, setAdapter and
 * divideLineVisible, then calls showWithAnimate with a pixel height. Either hide or a tap on the
 * mask makes the whole overlay GONE.
 */
package com.zalrerio.view.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zalrerio.ui.widget.util.DensityUtil;

/**
 * Full-screen overlay: a dim mask and a white panel at the bottom with a title, a divider and a
 * list. showWithAnimate slides the panel up at the given height; a tap on the mask hides it.
 */
public class BottomPopupMenu extends FrameLayout {
    private static final int ANIM_TIME = 250;
    private final LinearLayout panel;
    private final TextView title;
    private final View divider;
    private final ListView listView;

    public BottomPopupMenu(Context context) {
        this(context, null);
    }

    public BottomPopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        View mask = new View(context);
        mask.setBackgroundColor(Color.parseColor("#80000000"));
        mask.setOnClickListener(v -> hide());
        addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Clickable so that taps on the panel are consumed there and do not fall through to the
        // mask underneath, which would hide the menu.
        panel.setClickable(true);
        title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dp2px(14);
        title.setPadding(pad, pad, pad, pad);
        panel.addView(title);
        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E8E8E8"));
        panel.addView(divider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        listView = new ListView(context);
        // Zero height with weight 1 lets the list take whatever height is left under the title and
        // divider once showWithAnimate fixes the panel height.
        panel.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Clears the title before the menu is filled again. */
    public void resetTitleView() {
        title.setText(null);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void divideLineVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showWithAnimate(int height) {
        // The pixel height replaces WRAP_CONTENT; requestLayout applies it.
        panel.getLayoutParams().height = height;
        panel.requestLayout();
        setVisibility(VISIBLE);
        // Starts the panel one full panel height below its resting place. With 600 it begins 600px
        // lower, just under the bottom edge, and rises to 0 over ANIM_TIME ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
        animation.setDuration(ANIM_TIME);
        panel.startAnimation(animation);
    }

    public void hide() {
        // Hides at once with no slide-out; clearAnimation stops a slide-up that is still running.
        setVisibility(GONE);
        panel.clearAnimation();
    }
}
