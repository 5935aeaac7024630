/*
 * Holds an indicator's item count, selected position, dot widths, spacing and colours. The widths
 * and spacing are fixed in px when the object is created and have getters only, while the count,
 * position and colours can be set.
 */
package cn.zalrerio.ui.widget.banner.config;

import android.content.res.Resources;
import android.graphics.Color;

/** Size, colours and state of a banner indicator. Widths and space are in px. */
public class IndicatorConfig {
    private int indicatorSize;
    private int currentPosition;
    /**
     * Example: at density 2.0 a normal dot is 10px wide, a selected one 14px, with 10px between
     * dots.
     */
    private float normalWidth = dp(5);
    private float selectedWidth = dp(7);
    private float indicatorSpace = dp(5);
    /**
     * ARGB colour strings with 0x88 alpha: half-transparent white for normal dots and
     * half-transparent black for the selected one.
     */
    private int normalColor = Color.parseColor("#88FFFFFF");
    private int selectedColor = Color.parseColor("#88000000");

    private static float dp(float dp) {
        // Uses the system display metrics, not a Context's, so it can run in a field initializer.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public int getIndicatorSize() {
        return indicatorSize;
    }

    public void setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public float getNormalWidth() {
        return normalWidth;
    }

    public float getSelectedWidth() {
        return selectedWidth;
    }

    public float getIndicatorSpace() {
        return indicatorSpace;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
