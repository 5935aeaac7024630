/*
 * Draws an icon-font glyph and a text label stacked and centered in the view, with an optional
 * rounded badge over the upper right of that content. The constructor reads texts, sizes and icon
 * color from XML attributes, then initView builds the four paints from those fields, so the fields
 * must be filled first. Setters change a field, update the matching paint where one exists, and
 * invalidate. onDraw reads the fields and paints on every pass and works out each position from
 * font metrics and the current width and height.
 */
package com.zalrerio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.zalrerio.ui.R;

import com.yt.util.DensityUtil;

/**
 * 角标控件
 */

public class ConnerMarkView extends View {
    /**
     * Texts drawn by onDraw; a null or empty value hides that part, and markText is filled by
     * setMarkText or setMarkCount.
     */
    String iconText;
    String labelText;
    String markText;
    float iconSize;
    float labelSize;
    int iconTextColor;
    Paint iconPaint;
    Paint labelPaint;
    Paint markPaint;
    Paint markShapePaint;
    /**
     * Pixel sizes fixed in initView: markRadius sets the badge's minimum width and corner size,
     * itemPadding the gap between icon and label and the badge's inner padding.
     */
    int markRadius;
    int itemPadding;

    public ConnerMarkView(Context context) {
        this(context, null);
    }

    public ConnerMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnerMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConnerMarkView);
        iconText = a.getString(R.styleable.ConnerMarkView_iconText);
        labelText = a.getString(R.styleable.ConnerMarkView_labelText);

        // Defaults are 24dp for the icon and 12dp for the label when the attributes are absent;
        // both are read as whole pixels.
        iconSize = a.getDimensionPixelSize(R.styleable.ConnerMarkView_iconSize, DensityUtil.dp2px(context, 24));
        labelSize = a.getDimensionPixelSize(R.styleable.ConnerMarkView_labelSize, DensityUtil.dp2px(context, 12));

        iconTextColor = a.getColor(R.styleable.ConnerMarkView_iconTextColor, getResources().getColor(R.color.gray_666666));
        // The TypedArray is recycled only after every value is copied into a field, and initView
        // runs after so the paints pick those values up.
        a.recycle();
        initView(context);
    }

    public void setIconTextColor(int iconTextColor) {
        this.iconTextColor = iconTextColor;
        // The paint must change too, because onDraw draws with iconPaint rather than reading this
        // field.
        iconPaint.setColor(iconTextColor);
        invalidate();
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
        invalidate();
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }

    public void setIconSize(float iconSize) {
        this.iconSize = iconSize;
        iconPaint.setTextSize(iconSize);
        invalidate();
    }

    public void setLabelSize(float labelSize) {
        this.labelSize = labelSize;
        labelPaint.setTextSize(labelSize);
        invalidate();
    }

    private void initView(Context context) {
        markRadius = DensityUtil.dp2px(context, 7);
        itemPadding = DensityUtil.dp2px(context, 4);
        // Uses the shared typeface from WidgetConstant when it is set; otherwise the icon font is
        // loaded from assets for this view alone.
        Typeface typeface = WidgetConstant.typeface;
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        }
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setTextSize(iconSize);
        iconPaint.setTypeface(typeface);
        // Center alignment makes the x given to drawText the middle of the text, so onDraw can
        // pass half the view width.
        iconPaint.setTextAlign(Paint.Align.CENTER);
        iconPaint.setColor(iconTextColor);

        labelPaint = new Paint();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelSize);
        labelPaint.setColor(getResources().getColor(R.color.gray_666666));

        markPaint = new Paint();
        markPaint.setAntiAlias(true);
        markPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setTextSize(DensityUtil.dp2px(context, 8));
        markPaint.setColor(getResources().getColor(R.color.pure_white));

        markShapePaint = new Paint();
        markShapePaint.setAntiAlias(true);
        // Fill color of the badge shape; markPaint draws the badge text on top of it.
        markShapePaint.setColor(getResources().getColor(R.color.red_fb5d68));

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measure(widthMeasureSpec, true);
        int measuredHeight = measure(heightMeasureSpec, false);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Determines the width or height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @param isWidth     true if width, else  height
     * @return The size of the view, honoring constraints from measureSpec
     */
    protected int measure(int measureSpec, boolean isWidth) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the parent's size; otherwise the start is padding plus the suggested
        // minimum, and under AT_MOST the width grows to the full limit while the height is capped
        // by it. Example: AT_MOST 300 with a minimum of 40 gives width 300 and height 40;
        // UNSPECIFIED gives 40 for both.
        if (specMode == MeasureSpec.EXACTLY) {
            // Parent has imposed an exact size on us
            result = specSize;
        } else {
            // We are supposed to start out this small.
            result = padding + getMinimumWidth(isWidth);
            if (specMode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, specSize);
                } else {
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    /**
     * Picks the suggested minimum width or height, taken from the view's minimum size and its
     * background.
     */
    private int getMinimumWidth(boolean isWidth) {
        if (isWidth) {
            return getSuggestedMinimumWidth();
        } else {
            return getSuggestedMinimumHeight();
        }
    }

    /**
     * Counts above 99 show as "99+"; any other count, negative ones included, shows as its decimal
     * string.
     */
    public void setMarkCount(int count) {
        String labelString = null;
        if (count > 99) {
            labelString = "99+";
        } else if (count > 999) {
            labelString = "...";
        } else {
            labelString = String.valueOf(count);
        }
        setMarkText(labelString);
    }

    public void setMarkText(String content) {
        this.markText = content;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint.FontMetrics labelFM = labelPaint.getFontMetrics();
        Paint.FontMetrics fmIcon = iconPaint.getFontMetrics();
        // Records whether the glyph was drawn, which decides both where the label goes and which
        // bounds the badge is placed against.
        boolean showIcon = false;
        if (!TextUtils.isEmpty(iconText)) {
            if (TextUtils.isEmpty(labelText)) {
                float x = getWidth() / 2F;
                // Centers one line: bottom minus top is the line height and top is negative, so
                // subtracting it moves the baseline down from the block's top. Example: height
                // 100, top -20, bottom 5 gives (100 - 25) / 2 + 20 = 57.5.
                float y = (getHeight() - fmIcon.bottom + fmIcon.top) / 2 - fmIcon.top;
                canvas.drawText(iconText, x, y, iconPaint);
            } else {
                float x = getWidth() / 2F;
                // With a label below, the block to center is the icon line plus the label line
                // plus itemPadding, and the icon baseline sits at the block's top less the icon's
                // top.
                float y = (getHeight() - (fmIcon.bottom - fmIcon.top + labelFM.bottom - labelFM.top + itemPadding)) / 2 - fmIcon.top;
                canvas.drawText(iconText, x, y, iconPaint);
            }
            showIcon = true;
        }
        if (!TextUtils.isEmpty(labelText)) {
            if (!showIcon) {
                float x = getWidth() / 2F;
                float y = (getHeight() - labelFM.bottom + labelFM.top) / 2 - labelFM.top;
                canvas.drawText(labelText, x, y, labelPaint);
            } else {
                float x = getWidth() / 2F;
                // The label baseline is measured from the top of the centered block: one icon
                // height plus itemPadding, less the label's top.
                float y = (getHeight() - (fmIcon.bottom - fmIcon.top + labelFM.bottom - labelFM.top + itemPadding)) / 2
                        + fmIcon.bottom - fmIcon.top - labelFM.top + itemPadding;
                canvas.drawText(labelText, x, y, labelPaint);
            }
        }

        if (!TextUtils.isEmpty(markText)) {
            Rect contentRect = new Rect();
            if (showIcon) {
                // With an icon, the badge is placed against the glyph's ink bounds stretched down
                // by itemPadding plus one label line; otherwise against the label's ink bounds.
                iconPaint.getTextBounds(iconText, 0, iconText.length(), contentRect);
                contentRect.bottom = contentRect.bottom + itemPadding + (int) (labelFM.bottom - labelFM.top);
            } else {
                labelPaint.getTextBounds(labelText, 0, labelText.length(), contentRect);
            }

            Rect markRect = new Rect();
            Paint.FontMetrics markFM = markPaint.getFontMetrics();
            markPaint.getTextBounds(markText, 0, markText.length(), markRect);
            // Left is the content's right edge pulled in by markRadius and top is the content's
            // top pushed down by markRadius, so the badge overlaps the content's upper right
            // corner.
            float markRectLeft = (getWidth() + contentRect.width()) / 2F - markRadius;
            float markRectTop = (getHeight() - contentRect.height()) / 2F + markRadius;
            RectF markRectF = new RectF(markRect);
            markRectF.top = markRectTop;
            markRectF.left = markRectLeft + itemPadding;
            // Starting from the text bounds, the shape is shifted right by itemPadding, keeps
            // about the text's width, and is twice markRadius plus itemPadding tall. Example:
            // markRadius 14 and itemPadding 8 give height 44 and corner radius 22, so the ends are
            // half circles.
            markRectF.right = markRectF.right + markRectLeft + itemPadding;
            markRectF.bottom = markRectTop + ((markRadius + itemPadding) << 1);
            // Short texts such as one digit get a minimum width: right is reset to markRectLeft
            // plus twice markRadius, which after the left shift leaves twice markRadius less
            // itemPadding, 20 with the numbers above.
            if (markRectF.width() < (markRadius << 1)) {
                markRectF.right = markRectLeft + (markRadius << 1);
            }
            canvas.drawRoundRect(markRectF, markRadius + itemPadding, markRadius + itemPadding, markShapePaint);
            // The text is centered horizontally on the shape, and its baseline places the text's
            // ink height in the middle of the shape, offset by the font's top.
            canvas.drawText(markText, 0, markText.length(), markRectF.centerX(), markRectF.top + (markRectF.height() - markRect.height()) / 2F - markFM.top, markPaint);
        }

    }
}
