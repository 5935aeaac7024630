package com.yt.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zalrerio.basectx.R;
import com.yt.util.Logs;

/**
 * 自适应屏幕高度的线性布局
 * the view adjust itself according to the screen size
 */
public class AdjustedLinearLayout extends LinearLayout {
    /** The Max Height of the view **/
    private int maxHeight;

    /** the Max width **/
    private int maxWidth = 720;

    /** the height ratio of the View will be Ratio*screenHeight */
    private float heightRatio;

    /** the width  will be Ratio*screenWidth  **/
    private float widthRatio;

    /** If set true , the width is out measure, cut by maxWidth. */
    private boolean adjustW = false;

    public AdjustedLinearLayout(Context context) {
        this(context, null);
    }

    public AdjustedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the AdjustedScrollView attribute set; any attribute left out of the layout XML
        // falls back to the default given with it.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AdjustedScrollView);

        heightRatio = array.getFloat(R.styleable.AdjustedScrollView_heightRatio, 0.7f);

        // The maxHeight read here is overwritten in init whenever the screen height is above 0, so
        // the attribute only takes effect when no screen height is found.
        maxHeight = array.getDimensionPixelSize(R.styleable.AdjustedScrollView_maxHeight, 720);

        widthRatio = array.getFloat(R.styleable.AdjustedScrollView_widthRatio, 1.0f);

        array.recycle();

        init(getContext());
    }

    /**
     * to get the height and width of the window
     * @param context context
     */
    private void init(Context context) {
        int h = getScreenHeight(context);
        int w = getScreenWidth(context);

        if (h > 0) {
            // Example: heightRatio 0.7 and a 1920 px screen give maxHeight (int) 1344.0 = 1344.
            maxHeight = (int) (heightRatio * h);
            Logs.e("AdjustedScrollView: screenHeight:"+h +"  maxHeight:"+ maxHeight);
        }

        // Width capping turns on only for a ratio strictly between 0 and 1. With the default 1.0,
        // adjustW stays false and maxWidth is never applied.
        if(widthRatio > 0f && widthRatio < 1.0f) {
            adjustW = true;
        }

        if (w > 0 && adjustW) {
            // Example: widthRatio 0.9 on a 1080 px screen gives maxWidth 972.
            maxWidth = (int) (widthRatio * w);
            Logs.e("AdjustedScrollView: screenWidth:"+w +"  maxWidth:"+ maxWidth);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        /*
        To get the measureMode and measureHeight of the view
        **/
        int measureMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        int measureModeW = MeasureSpec.getMode(widthMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);

        /*****************************************************
         to determine the measureMode .
         and limit the measureHeight by maxHeight
         ***********************************************/
        if (measureMode == MeasureSpec.EXACTLY) {
            // Every measure mode caps the size at maxHeight; an unspecified mode becomes
            // AT_MOST so that the cap is honoured.
            measureHeight = Math.min(measureHeight, maxHeight);

        }

        if (measureMode == MeasureSpec.UNSPECIFIED) {
            measureHeight = maxHeight;
            measureMode = MeasureSpec.AT_MOST;

        }

        if (measureMode == MeasureSpec.AT_MOST) {
            measureHeight = Math.min(measureHeight, maxHeight);
        }

        if(adjustW && maxWidth > 0) {
            Logs.e("AdjustedScrollView adjustW:" + adjustW);
            // The width becomes maxWidth outright rather than the smaller of the two, so it is
            // applied even when the parent offered less.
            measureWidth = maxWidth;
        }

        int measureHeightNew = MeasureSpec.makeMeasureSpec(measureHeight, measureMode);

        int measureWidthNew = MeasureSpec.makeMeasureSpec(measureWidth, measureModeW);

        super.onMeasure(measureWidthNew, measureHeightNew);
    }

    /**
     * To get the height of the window
     * @param context context
     */
    private int getScreenHeight(Context context) {
        // A null context yields 0, which init reads as no screen size, keeping the attribute
        // values.
        if (context == null) {
            return 0;
        }

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();

        manager.getDefaultDisplay().getMetrics(metric);

        return metric.heightPixels;
    }

    /**
     * To get the width of the window
     * @param context context
     */
    private int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();

        manager.getDefaultDisplay().getMetrics(metric);

        return metric.widthPixels;
    }
}
