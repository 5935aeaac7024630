/*
 * Filter tag whose state changes only through selected and unSelected, which apply the stored
 * background and text colour for that state. While selected, onDraw paints the corner mark over
 * the text. Set the looks with the setters before calling the state methods, because each call
 * applies whatever is stored at that moment.
 */
package com.zalrerio.view.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Filter tag that switches between a normal and a selected look (background and text colour)
 * and, while selected, draws a SelectedDrawable corner mark over itself.
 */
public class ForegroundTextView extends AppCompatTextView {
    private Drawable normalBackground;
    private Drawable selectedBackground;
    private int normalTextColor;
    private int selectedTextColor;
    private final SelectedDrawable mark;
    private boolean tagSelected;

    public ForegroundTextView(Context context) {
        this(context, null);
    }

    public ForegroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mark = new SelectedDrawable(context);
        // Both colours start as the XML text colour, so a tag with no colours set keeps that
        // colour in either state.
        normalTextColor = getCurrentTextColor();
        selectedTextColor = normalTextColor;
    }

    public void setNormalBackground(Drawable drawable) {
        normalBackground = drawable;
    }

    public void setSelectedDrawable(Drawable drawable) {
        selectedBackground = drawable;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void selected() {
        tagSelected = true;
        // A background that was never supplied is null here, which clears the view's background.
        setBackground(selectedBackground);
        setTextColor(selectedTextColor);
    }

    public void unSelected() {
        tagSelected = false;
        setBackground(normalBackground);
        setTextColor(normalTextColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tagSelected) {
            // The mark spans the whole view, and SelectedDrawable places itself in the
            // bottom-right of these bounds.
            mark.setBounds(0, 0, getWidth(), getHeight());
            mark.draw(canvas);
        }
    }
}
