/*
 * Bottom-sheet menu view: a full-size overlay that holds a dimming mask and a bottom container
 * whose list is a RecyclerView. Callers set an adapter, optionally add a title with setTitle or
 * setTitleView, open the menu with show or showWithAnimate, and close it with hide or a tap on the
 * mask. Open state is read only from the mask's visibility. showWithAnimate makes the mask
 * visible, and the end of hide's slide makes it gone. Both animated methods read views that only
 * setTitle assigns, so setTitle must run before either of them.
 */
package com.zalrerio.view.popmenu;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.R;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.util.DensityUtil;
import com.yt.utils.DisplayUtil;

public class BottomRecyclerMenu extends FrameLayout implements View.OnClickListener {
    /**
     * 16dp converted to pixels in initView and exposed to subclasses.
     */
    protected int paddingLeftRight;
    View maskBg;
    protected RecyclerView recyclerView;
    LinearLayout bottomContainer;
    LinearLayout bottomTitleLy;
    /**
     * Duration in milliseconds shared by the slide and the mask fade. It is a mutable static, so
     * changing it affects every instance.
     */
    public static int ANIM_TIME = 250;
    /**
     * Height of the title row, measured in setTitle and added to the list height as the slide-in
     * start offset. It stays 0 if setTitle was never called.
     */
    int bottomTitleLyHeight;
    /**
     * Tip text inside the title layout. Only setTitle assigns it, and hide uses its height to
     * decide how far to slide.
     */
    TextView tipTv;

    public BottomRecyclerMenu(Context context) {
        this(context, null);
    }

    public BottomRecyclerMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomRecyclerMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated into this view and attached, so every found view is a child of this
     * FrameLayout. An override runs from the constructor, before any subclass field initialisers
     * have run.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_bottom_recycler_menu, this, true);
        recyclerView = findViewById(R.id.bottom_menu);
        maskBg = findViewById(R.id.mask_bg);
        bottomContainer = findViewById(R.id.bottom_container);
        paddingLeftRight = DensityUtil.dp2px(getContext(), 16);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Only the mask gets this listener, so onClick only has to handle mask taps.
        maskBg.setOnClickListener(this);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Slides the container down by its height minus the tip height, which leaves a strip as tall
     * as the tip visible. For example, a 600px container with a 40px tip moves 560px, and
     * fillAfter keeps it there.
     */
    public void hide() {
        // Stops a running show slide so the two animations do not fight.
        bottomContainer.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, bottomContainer.getHeight() - tipTv.getHeight());
        animation.setDuration(ANIM_TIME);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                maskBg.setVisibility(View.GONE);
                bottomTitleLy.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The mask fades out over the same duration as the slide, running alongside it.
        maskBg.animate().alpha(0f).setDuration(ANIM_TIME).start();
        bottomContainer.startAnimation(animation);
    }

    /**
     * Only makes the whole view visible. It does not resize or animate anything and leaves the
     * mask as it is.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setMultipleTip(Spanned tips) {
        tipTv.setText(tips);
    }

    /**
     * INVISIBLE rather than GONE keeps the tip's space, so hide's slide distance does not change.
     */
    public void showMultipleTip(boolean show) {
        tipTv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置顶部标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // Keeps only the list and removes all the other children. The divider and the title
        // are then both inserted at index 0, so the title ends up first, then the divider, then
        // the list.
        while (bottomContainer.getChildCount() > 1) {
            //clear origin title
            bottomContainer.removeViewAt(0);
        }
        //add title divider line
        View view = new View(getContext());
        view.setId(R.id.zalrerio_bottom_menu_title_line);
        view.setBackgroundResource(R.color.gray_divider);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 0.5f));
        view.setLayoutParams(params);
        bottomContainer.addView(view, 0);
        //add title view
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.widget_bottom_popup_menu_title, null);
        TextView tvTitle = titleView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        bottomTitleLy = titleView.findViewById(R.id.bottom_title_ly);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tipTv = titleView.findViewById(R.id.bottom_menu_tip);
        // The title row is measured now, at full display width and at most 500px high, because it
        // has not been laid out yet and showWithAnimate needs its height.
        int measureWidth = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getDisplayWidth(), View.MeasureSpec.EXACTLY);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        bottomTitleLy.measure(measureWidth, measureHeight);
        bottomTitleLyHeight = bottomTitleLy.getMeasuredHeight();
        // The row starts GONE. showWithAnimate shows it, and the end of hide's slide hides it
        // again.
        bottomTitleLy.setVisibility(View.GONE);
        bottomContainer.addView(titleView, 0);
    }


    /**
     * Puts the given view in place of any earlier title at a fixed 48dp height. It does not set
     * bottomTitleLy, tipTv or bottomTitleLyHeight.
     */
    public void setTitleView(View view) {
        while (bottomContainer.getChildCount() > 1) {
            //clear origin titleview
            bottomContainer.removeViewAt(0);
        }
        // The title view is inserted before the list, with a fixed height of 48dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 48));
        view.setLayoutParams(lp);

        bottomContainer.addView(view, 0);
    }

    /**
     * Passing false does nothing and does not remove a divider added earlier. Each call with true
     * adds one more decoration.
     */
    public void divideLineVisible(boolean visible) {
        if (visible) {
            DividerItemDecoration dividerItemDecoration =
                    new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.recy_item_gray_deceration));
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    /**
     * Sets the list to a fixed pixel height, then shows the view at once with no slide.
     */
    public void show(int height) {

        // The cast requires the list's parent to be a LinearLayout, or it throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = height;
        recyclerView.setLayoutParams(layoutParams);
        setVisibility(View.VISIBLE);
    }

    public void showWithAnimate(int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = height;
        recyclerView.setLayoutParams(layoutParams);

        // The slide starts below by the list height plus the title height and ends at 0. For
        // example, height 800 and a 120px title start 920px down.
        TranslateAnimation animation = new TranslateAnimation(0, 0, height + bottomTitleLyHeight, 0);
        animation.setDuration(ANIM_TIME);
        animation.setFillAfter(true);
        // Stops any running hide slide before the views are made visible again.
        bottomContainer.clearAnimation();
        maskBg.setVisibility(View.VISIBLE);
        bottomTitleLy.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        maskBg.animate().alpha(1f).setDuration(ANIM_TIME).start();
        bottomContainer.startAnimation(animation);
    }

    /**
     * True from showWithAnimate until a hide slide finishes. show() alone does not change it.
     */
    public boolean isShowing() {
        return maskBg.getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View view) {
        PluginAgent.onClick(view);
        if (view.getId() == R.id.mask_bg) {
            hide();
        }
    }
}
