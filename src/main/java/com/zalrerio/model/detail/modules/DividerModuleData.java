/*
 * Payload of a divider module: its width, height, the four margins around it, a colour and a text,
 * all held as plain values.
 */
package com.zalrerio.model.detail.modules;

public class DividerModuleData implements DetailModuleData {
    /**
     * Each int field stays 0 until its setter is called; the class sets no other default.
     */
    private int width;
    private int height;
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;
    /**
     * Unlike the int fields, color and text can be read but not set through this class.
     */
    private String color;
    private String text;

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

}
