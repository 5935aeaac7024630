/*
 * Sets a GradientDrawable background on one view, either in one call through the build methods or
 * step by step through Builder. Builder collects corners, fill, stroke, dash and gradient, and
 * applies them when buildRectangle or buildCornerRect is called. Each direct build method creates
 * a new drawable and replaces the view's background.
 */
package com.zalrerio.view;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Gives a view a shape background (rectangle, rounded, dashed, oval, gradient) built in code. */
public class EasyShape {
    private final View view;

    public EasyShape(View view) {
        this.view = view;
    }

    /**
     * Converts dp to px at the system display density, adding 0.5 before truncating; 3dp at
     * density 2.75 gives 8.25 + 0.5, truncated to 8px.
     */
    private static int dp(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Rounded rectangle; radius and stroke width in px. */
    public void buildRectangle(int radius, int strokeWidth, int strokeColor, int solidColor) {
        GradientDrawable d = new GradientDrawable();
        // One radius rounds all four corners; 0 gives square corners.
        d.setCornerRadius(radius);
        d.setStroke(strokeWidth, strokeColor);
        d.setColor(solidColor);
        view.setBackground(d);
    }

    /** Rounded rectangle; radius and stroke width in dp. */
    public void buildRectByDP(int radiusDp, int strokeWidthDp, int strokeColor, int solidColor) {
        // Only the two sizes pass through dp(); the colours are used as given.
        buildRectangle(dp(radiusDp), dp(strokeWidthDp), strokeColor, solidColor);
    }

    /** Rounded rectangle filled with a left-to-right start/center/end gradient; sizes in dp. */
    public void buildGradientRectByDP(int radiusDp, int strokeWidthDp, int startColor, int centerColor, int endColor) {
        // The three colours spread evenly from left to right, with the centre colour at mid-width;
        // there is no separate fill colour.
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, centerColor, endColor});
        d.setCornerRadius(dp(radiusDp));
        // The border reuses startColor and is skipped at width 0.
        if (strokeWidthDp > 0) d.setStroke(dp(strokeWidthDp), startColor);
        view.setBackground(d);
    }

    /** Rounded rectangle with a dashed border; sizes in px. */
    public void buildDashRectangle(int radius, int strokeWidth, int strokeColor, int solidColor, int dashWidth, int dashGap) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        // dashWidth and dashGap are the px lengths of each dash and the space after it; a
        // dashWidth of 0 draws a solid border.
        d.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        d.setColor(solidColor);
        view.setBackground(d);
    }

    /** Oval of the given size; sizes in px. */
    public void buildOval(int width, int height, int strokeWidth, int strokeColor, int solidColor) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        // setSize gives the drawable an intrinsic size, but the oval is still drawn to fill
        // whatever bounds the view gives it.
        d.setSize(width, height);
        d.setStroke(strokeWidth, strokeColor);
        d.setColor(solidColor);
        view.setBackground(d);
    }

    /** Step-by-step shape: corners, fill, border, dash and gradient, then build. */
    public static class Builder {
        /**
         * The EasyShape whose view receives the finished drawable.
         */
        private final EasyShape shape;
        /**
         * One drawable serves every call on this Builder, so building twice sets the same instance
         * again with all changes so far.
         */
        private final GradientDrawable drawable = new GradientDrawable();
        /**
         * Stroke settings are only stored here and applied at build time, so their setters can be
         * called in any order.
         */
        private int strokeWidth;
        private int strokeColor;
        private float dashWidth;
        private float dashGap;

        public Builder(EasyShape shape) {
            this.shape = shape;
        }

        /** Corner radii in px: top left, top right, bottom right, bottom left. */
        public Builder eachCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            // GradientDrawable takes an x and a y radius per corner, so each value appears twice,
            // going clockwise from top left.
            drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
            return this;
        }

        public Builder solidColor(int color) {
            drawable.setColor(color);
            return this;
        }

        public Builder strokeWidth(int width) {
            strokeWidth = width;
            return this;
        }

        public Builder strokeColor(int color) {
            strokeColor = color;
            return this;
        }

        public Builder dashWidthAndGap(float width, float gap) {
            dashWidth = width;
            dashGap = gap;
            return this;
        }

        public Builder gradientColor(int startColor, int endColor) {
            // Solid and gradient colours replace each other, so whichever of solidColor and
            // gradientColor is called last wins.
            drawable.setColors(new int[]{startColor, endColor});
            return this;
        }

        public Builder gradientOrientation(GradientDrawable.Orientation orientation) {
            drawable.setOrientation(orientation);
            return this;
        }

        public Builder gradientType(int type) {
            drawable.setGradientType(type);
            return this;
        }

        public void buildRectangle() {
            // Forces a rectangle shape, then applies the stroke and background as buildCornerRect
            // does.
            drawable.setShape(GradientDrawable.RECTANGLE);
            buildCornerRect();
        }

        public void buildCornerRect() {
            // Without a positive width no stroke is applied, so strokeColor alone shows nothing;
            // dash values of 0 give a solid border.
            if (strokeWidth > 0) {
                drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
            }
            shape.view.setBackground(drawable);
        }
    }
}
