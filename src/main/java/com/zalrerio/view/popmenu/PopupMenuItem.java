/*
 * Plain data holder for one menu entry: a title, an optional id, tag, count and number list, and
 * display flags. Each constructor sets the title together with one of id, id and count, or tag.
 * Every other field keeps its default until a setter changes it. The bottom-line flag starts true,
 * and PopupMenu.getInstance clears it on the last item of the list.
 */
package com.zalrerio.view.popmenu;

import java.util.List;

public class PopupMenuItem {
    private String mTitle;
    /**
     * Zero unless given to the three-argument constructor or setCount.
     */
    private int count;
    private boolean needEllipsize;
    private String tag;
    /**
     * Null until setNumList is called, and stored as given.
     */
    private List<Integer> numList;
    private int id;
    /**
     * Gravity codes are plain ints, defaulting to 0 for the title and 2 for the tick icon. Their
     * meaning depends on the code that reads them.
     */
    private int titleGravity = 0;
    private int tickIconGravity = 2;

    /**
     * True by default, so every item shows a divider except those cleared, such as the last item
     * in PopupMenu.
     */
    private boolean mNeedBottomLine = true;
    private boolean mNeedShowIcon = false;
    private boolean mNeedShowCount = false;
    /**
     * Selection is held per item. Selecting one item here does not clear the others.
     */
    private boolean mSelected = false;

    public PopupMenuItem(String title) {
        mTitle = title;
    }

    public PopupMenuItem(String title, int id) {
        mTitle = title;
        this.id = id;
    }

    public PopupMenuItem(String title, int id, int count) {
        mTitle = title;
        this.count = count;
        this.id = id;
    }

    public PopupMenuItem(String title, String tag) {
        this.tag = tag;
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isNeedBottomLine() {
        return mNeedBottomLine;
    }

    public void setNeedBottomLine(boolean mNeedBottomLine) {
        this.mNeedBottomLine = mNeedBottomLine;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }

    public boolean isNeedShowIcon() {
        return mNeedShowIcon;
    }
    public void setNeedShowIcon(boolean mNeedShowIcon) {
        this.mNeedShowIcon = mNeedShowIcon;
    }

    public boolean isNeedShowCount() {
        return mNeedShowCount;
    }

    public void setNeedShowCount(boolean mNeedShowCount) {
        this.mNeedShowCount = mNeedShowCount;
    }

    public List<Integer> getNumList() {
        return numList;
    }

    public void setNumList(List<Integer> numList) {
        this.numList = numList;
    }

    public int getTitleGravity() {
        return titleGravity;
    }

    public void setTitleGravity(int titleGravity) {
        this.titleGravity = titleGravity;
    }

    public int getTickIconGravity() {
        return tickIconGravity;
    }

    public void setTickIconGravity(int tickIconGravity) {
        this.tickIconGravity = tickIconGravity;
    }

    public boolean isNeedEllipsize() {
        return needEllipsize;
    }

    public void setNeedEllipsize(boolean needEllipsize) {
        this.needEllipsize = needEllipsize;
    }
}
