/*
 * Mutable holder for top bar and status bar settings: which bar layout, which bar colour style,
 * which left and right buttons appear and how, and the title texts and icons. The constants are
 * the allowed values for its int style fields.
 */
package com.yt.mall.base;

import android.view.View;

import com.zalrerio.basectx.R;

public class CustomUiConfig {
    /**
     * Values for mTopbarCoverStyle; NORMAL_TOPBAR is the default.
     */
    public static final int NORMAL_TOPBAR = 1;
    public static final int COVER_TOPBAR = 2;
    public static final int DRAWER_TOPBAR = 3;
    public static final int MARKETING_TOPBAR = 4;

    /**
     * Values for mTopbarStyle, which defaults to WHITE_STYLE.
     */
    public enum BarStyle {
        COLORFUL_STYLE,
        WHITE_STYLE,
        ALPHA_STYLE
    }

    /**
     * Values for the left and right button style fields: 0 draws an icon, 1 draws text.
     */
    public static final int ICON_STYLE = 0;
    public static final int TEXT_STYLE = 1;

    // 是否是全屏模式
    public boolean fullScreen;
    public View[] rightView;
    // 是否显示右侧第一个图标，默认显示
    public boolean mIsDisplayRightIcon = true;
    // 透明导航
    public int mTopbarCoverStyle = NORMAL_TOPBAR;
    // 是否显示subTitle
    public boolean mSubTitleVisible;
    // 顶栏是否有分割线
    public boolean mDisMissTopbarBottomLine = true;

    // bottomLine高度
    public int mTopbarBottomLineChangedHeightPx = 1;

    // 状态栏最前置左边icon色，默认逻辑
    public BarStyle mTopbarStyle = BarStyle.WHITE_STYLE;


    // 返回按钮样式：0:icon 1:text
    public int mLeftStyle = ICON_STYLE;
    /**
     * The second left button defaults to an icon, like the first.
     */
    public int mLeftIcon2Style = ICON_STYLE;
    // 第一个右按钮样式：0:icon 1:text
    public int mRightStyle = TEXT_STYLE;
    /**
     * The second right button defaults to text, like the first.
     */
    public int mRightIcon2Style = TEXT_STYLE;
    /**
     * Default background is the action_bar_bg colour resource.
     */
    public int mTopbarBgResId = R.color.action_bar_bg;
    // middle文字是否在末尾省略
    public boolean mTopbarMiddleAreaEllipsizeEnd;
    /**
     * show left btn
     */
    public boolean showLeftBtn = true;

    public String mTopbarLeftAreaName;
    // 标题图片资源
    public int mImageTitle;
    //  topbar 记录右边的字体颜色
    public int mTopbarRightColor;

    // 导航栏标题，用于和标题中间的icon一起显示
    public String mTopbarMiddleAreaName;
    public String mTopbarSubMiddleAreaName;
    public String mTopbarRightAreaName;

    // 标题两侧图标
    public boolean mTopbarMiddleIconVisible;
    public boolean isNeedSearch;
    public String mRightIcon2Name;
    public String mLeftIcon2Name;
    /**
     * Icon sizes default to 0 for all four buttons.
     */
    public int leftIcon1Size = 0;
    public int leftIcon2Size = 0;
    public int rightIcon1Size = 0;
    public int rightIcon2Size = 0;
}
