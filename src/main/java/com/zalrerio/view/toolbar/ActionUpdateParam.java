package com.zalrerio.view.toolbar;

/**
 * One toolbar slot's new look: its text (an icon-font glyph when style is 0, plain text when 1)
 * and its text colour (0 keeps the default).
 */
public class ActionUpdateParam {
    private String name;
    private int style = -1;
    private int color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
