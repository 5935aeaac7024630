/*
 * A centered icon-font text view that paints its background as a filled, anti-aliased circle
 * instead of a rectangle. Colors set through setBackgroundColor or a ColorDrawable go into
 * mBgPaint, and onDraw draws the circle with that paint before the text. The typeface comes from
 * WidgetConstant.typeface when it is set, otherwise from the bundled icon font asset.
 */
package com.yt.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalrerio.view.WidgetConstant;

/** 可以设置背景的TextView */
public class CircleIconTextView extends AppCompatTextView {

  public CircleIconTextView(Context context) {
    this(context, null);
  }


  public CircleIconTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  /**
   * 添加颜色背景（可支持透明）
   *
   * @param color 背景色
   */
  @Override
  public void setBackgroundColor(int color) {
    mBgPaint.setColor(color);
  }

  @Override
  public void setBackgroundResource(int resid) {
    //Do Nothing!
  }

  @Override
  public void setBackgroundDrawable(Drawable background) {
    // Only solid-color drawables are kept, as the paint color; any other drawable is ignored and
    // never becomes the view's real background.
    if (background instanceof ColorDrawable) {
      int color = ((ColorDrawable) background).getColor();
      // This may run from the superclass constructor before initView, so the paint is created here
      // on demand.
      if (mBgPaint == null) {
        mBgPaint = new Paint();
      }
      mBgPaint.setColor(color);
    }
  }

  private Paint mBgPaint;

  PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
      | Paint.FILTER_BITMAP_FLAG);

  @Override
  protected void onDraw(Canvas canvas) {
    //抗锯齿
    canvas.setDrawFilter(pfd);
    int w = getWidth();
    int h = getHeight();
    //绘制圆形背景
    canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, mBgPaint);
    super.onDraw(canvas);
  }

  private void initView() {
    if (mBgPaint == null) {
      mBgPaint = new Paint();
    }

    setGravity(Gravity.CENTER);
    mBgPaint.setAntiAlias(true);
    Typeface typeface = WidgetConstant.typeface;
    if (typeface == null) {
      typeface = Typeface.createFromAsset(getContext().getAssets()
          , "iconfont/iconfont.ttf");
    }
    setTypeface(typeface);
  }
}
