/*
 * Stores one page's tab data. Every field is final and the constructor is protected, so the values
 * are fixed when a subclass builds the item. DEFAULT_WIDTH of 1 is there for subclasses to pass as
 * the width.
 */
package com.zalrerio.view.pager;

/** A page's tab title, optional subtitle and relative tab width. */
public abstract class PagerItem {
    protected static final float DEFAULT_WIDTH = 1.f;
    private final CharSequence title;
    private final CharSequence subtitle;
    private final float width;

    protected PagerItem(CharSequence title, float width, CharSequence subtitle) {
        this.title = title;
        this.width = width;
        this.subtitle = subtitle;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public float getWidth() {
        return width;
    }
}
