/*
 * A full-frame overlay that holds a titled content panel and hides it by sliding the panel down by
 * its own height over 300 ms. Tapping the backdrop container or the close icon calls hide. When
 * that slide ends, the whole view becomes GONE and the registered OnHidenListener, if any, is
 * told. show makes the view visible at once, while showWithAnimate slides the panel up from a
 * given offset. isShowing checks only this view's visibility, so it stays true while the hide
 * slide runs.
 */
package com.yt.mall.shop.income;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.shop.R;

public class NoticeDialog extends FrameLayout implements View.OnClickListener {

    private TextView titleView;
    private View contentContainer;
    private OnHidenListener onHidenListener;

    public NoticeDialog(Context context) {
        this(context, null);
    }

    public NoticeDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this frame. Both
     * listeners route into this class's onClick.
     */
    protected void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notice_dialog, this, true);

        View rootContainer = view.findViewById(R.id.root_container);
        View iconClose = view.findViewById(R.id.icon_close);
        contentContainer = view.findViewById(R.id.content_container);
        titleView = view.findViewById(R.id.title);

        rootContainer.setOnClickListener(this);
        iconClose.setOnClickListener(this);
    }

    public void setOnHidenListener(OnHidenListener onHidenListener) {
        this.onHidenListener = onHidenListener;
    }

    /**
     * clearAnimation first drops any running slide. The translation ends at getHeight(), e.g. a
     * 600 px panel moves 600 px down, and fillAfter keeps it there until a later show clears it.
     */
    public void hide(){
        contentContainer.clearAnimation();

        Animation animation = new TranslateAnimation(0, 0, 0, contentContainer.getHeight());
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility goes to GONE only after the slide finishes, so the panel is seen
                // leaving before the overlay disappears.
                setVisibility(GONE);
                if (onHidenListener != null){
                    onHidenListener.onHidden(NoticeDialog.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentContainer.startAnimation(animation);
    }

    public void show(){
        // Clearing the animation removes the offset kept by hide's fillAfter, so the panel is back
        // in its laid-out place with no slide.
        contentContainer.clearAnimation();
        setVisibility(VISIBLE);
    }

    public void setTitle(String title){
        if (titleView != null){
            titleView.setText(title);
        }
    }

    /**
     * Slides from height pixels below its place up to 0; with height 800 the panel starts 800 px
     * lower. The view is made visible before the animation starts.
     */
    public void showWithAnimate(int height){
        Animation animation = new TranslateAnimation(0, 0, height, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        setVisibility(VISIBLE);
        contentContainer.clearAnimation();
        contentContainer.startAnimation(animation);
    }

    public boolean isShowing(){
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the tracking agent before handling. Both ids lead to the same
        // hide.
        PluginAgent.onClick(v);
        if (v.getId() == R.id.root_container){
            hide();
        }else if (v.getId() == R.id.icon_close){
            hide();
        }
    }

    public interface OnHidenListener{
        void onHidden(NoticeDialog dialog);
    }
}
