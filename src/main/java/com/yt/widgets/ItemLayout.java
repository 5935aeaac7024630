/*
 * Settings-style row built from an inflated layout: an optional left icon and title, right text
 * with its own icon, an optional right-side hint icon, a 1px bottom divider and an optional 1px
 * vertical line on the right. initInternal reads every attribute into fields once, falling back to
 * R.style.ItemLayout_Default, and looks up the child views. bindDataView then pushes the fields
 * onto those views. invalidateView repeats that push, so it overwrites changes that setters made
 * directly on child views without updating a field. Text resources and sizes use -1 or 0 as not
 * set, which leaves the inflated layout's own value in place.
 */
package com.yt.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrerio.basectx.R;
import com.zalrerio.view.WidgetConstant;
import com.yt.custom.view.IconTextView;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;

public class ItemLayout extends FrameLayout {

    /**
     * -1 here and 0 for the other sizes mean no size attribute, and bindDataView only applies
     * sizes above 0.
     */
    private int leftIconSize = -1;
    private int leftTitleSize;
    private int rightTextSize;
    private int rightTextIconSize;
    private int rightIconSize = -1;

    /**
     * Bottom-line style that insets the divider by 16dp on each side.
     */
    public static final int CONTENT = 2;
    private boolean isShowLeftIcon;
    private int leftIconRes;
    private int leftIconColor;
    private int leftTitleRes;
    private int leftTitleColor;
    private int rightTextColor;
    private int rightTextRes;
    private boolean showRightIcon;
    private int bottomLineStyle;
    private int rightTextStyle;
    private int itemHeight;
    private Context mContext;
    private int rightTextIconRes;
    private int rightTextIconColor;
    private String rightText;
    private boolean showRightLine;

    public ItemLayout(Context context) {
        this(context, null);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInternal(attrs, context, defStyleAttr);
    }

    private void initInternal(AttributeSet attrs, Context context, int defStyleAttr) {
        // Attributes missing from the XML and defStyleAttr fall back to the ItemLayout_Default
        // style, so hasValue below is also true when only that style defines a size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout, defStyleAttr, R.style.ItemLayout_Default);

        //左侧icon属性
        isShowLeftIcon = typedArray.getBoolean(R.styleable.ItemLayout_show_left_icon, false);
        leftIconColor = typedArray.getColor(R.styleable.ItemLayout_left_icon_color, ResourceUtil.getColor(R.color.gray_666666));
        // -1 marks no resource, and bindDataView skips setText for any of the three text resources
        // left at -1.
        leftIconRes = typedArray.getResourceId(R.styleable.ItemLayout_left_icon, -1);
        if (typedArray.hasValue(R.styleable.ItemLayout_left_icon_size)) {
            leftIconSize = typedArray.getDimensionPixelSize(R.styleable.ItemLayout_left_icon_size, DisplayUtil.dip2px(21));
        }

        //左侧title属性
        leftTitleRes = typedArray.getResourceId(R.styleable.ItemLayout_left_title_res, -1);
        leftTitleColor = typedArray.getColor(R.styleable.ItemLayout_left_title_color, ResourceUtil.getColor(R.color.gray_a8a8a8));
        if (typedArray.hasValue(R.styleable.ItemLayout_left_title_size)) {
            leftTitleSize = typedArray.getDimensionPixelSize(R.styleable.ItemLayout_left_title_size, DisplayUtil.dip2px(17));
        }

        //右侧icon属性
        rightTextIconRes = typedArray.getResourceId(R.styleable.ItemLayout_right_text_icon_res, -1);
        rightTextIconColor = typedArray.getColor(R.styleable.ItemLayout_right_text_icon_color, ResourceUtil.getColor(R.color.gray_a8a8a8));
        if (typedArray.hasValue(R.styleable.ItemLayout_right_text_icon_size)) {
            rightTextIconSize = typedArray.getDimensionPixelSize(R.styleable.ItemLayout_right_text_icon_size, DisplayUtil.dip2px(17));
        }

        //右侧hint是否展示
        showRightIcon = typedArray.getBoolean(R.styleable.ItemLayout_show_right_hint, false);

        //右侧textview属性
        rightTextRes = typedArray.getResourceId(R.styleable.ItemLayout_right_text_res, -1);
        rightTextColor = typedArray.getColor(R.styleable.ItemLayout_right_text_color, Color.parseColor("#cccccc"));
        if (typedArray.hasValue(R.styleable.ItemLayout_right_text_size)) {
            rightTextSize = typedArray.getDimensionPixelSize(R.styleable.ItemLayout_right_text_size, DisplayUtil.dip2px(17));
        }

        //右侧item竖线
        showRightLine = typedArray.getBoolean(R.styleable.ItemLayout_show_right_line, true);

        //底部线条样式
        bottomLineStyle = typedArray.getInt(R.styleable.ItemLayout_bottom_line_style, -1);

        //右侧文字字体样式
        rightTextStyle = typedArray.getInt(R.styleable.ItemLayout_right_text_style, -1);

        // bindDataView applies item_height without a sentinel check. If neither the XML nor the
        // default style sets it, itemHeight stays 0 and is written as the content row's height.
        if (typedArray.hasValue(R.styleable.ItemLayout_item_height)) {
            itemHeight = typedArray.getDimensionPixelSize(R.styleable.ItemLayout_item_height, DisplayUtil.dip2px(40));
        }

        if (typedArray.hasValue(R.styleable.ItemLayout_right_icon_size)) {
            rightIconSize = typedArray.getDimensionPixelSize(R.styleable.ItemLayout_right_icon_size, DisplayUtil.dip2px(8));
        }

        typedArray.recycle();

        mContext = context;
        // Inflating with this as root attaches layout_item's views to this FrameLayout, so the
        // lookups below find them. bindDataView needs these fields, so it runs last.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_item, this);
        mContentLayout = root.findViewById(R.id.content_layout);
        mLeftIcon = root.findViewById(R.id.left_icon);
        mLeftTitle = root.findViewById(R.id.left_title);
        mRightText = root.findViewById(R.id.right_text);
        mRightIcon = root.findViewById(R.id.right_icon);
        mRightTextIcon = root.findViewById(R.id.right_text_Icon);
        bindDataView();
    }

    /**
     * Reapplies all stored fields to the views. Right text set by setmRightText is replaced when
     * rightTextRes is not -1. A color from setRightColor is always replaced by rightTextColor.
     */
    public void invalidateView() {
        bindDataView();
    }

    private void bindDataView() {
        ViewGroup.LayoutParams lp = mContentLayout.getLayoutParams();
        lp.height = itemHeight;
        mContentLayout.setLayoutParams(lp);

        // Icon color and text are only applied while the left icon is shown. Showing it later with
        // setShowLeftIcon keeps whatever color and text it had until invalidateView runs.
        if (isShowLeftIcon) {
            mLeftIcon.setVisibility(VISIBLE);
            mLeftIcon.setTextColor(leftIconColor);
            if (leftIconRes != -1) {
                mLeftIcon.setText(getResources().getString(leftIconRes));
            }

        } else {
            mLeftIcon.setVisibility(GONE);
        }


        if (leftIconSize > 0) {
            mLeftIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftIconSize);
        }

        if (rightIconSize > 0) {
            mRightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightIconSize);
        }

        if (leftTitleRes != -1) {
            mLeftTitle.setText(getResources().getString(leftTitleRes));
        }
        mLeftTitle.setTextColor(leftTitleColor);

        if (leftTitleSize > 0) {
            mLeftTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTitleSize);
        }

        if (rightTextSize > 0) {
            mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        }

        mRightText.setTextColor(rightTextColor);

        if (rightTextIconRes != -1) {
            mRightTextIcon.setText(getResources().getString(rightTextIconRes));
        }

        mRightTextIcon.setTextColor(rightTextIconColor);

        if (rightTextIconSize > 0) {
            mRightTextIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextIconSize);
        }

        if (rightTextRes != -1) {
            mRightText.setText(getResources().getString(rightTextRes));
        }

        if (showRightIcon) {
            mRightIcon.setVisibility(VISIBLE);
        } else {
            mRightIcon.setVisibility(GONE);
        }

        // Each call replaces the 1px bottom divider with a new one. setBottomLineStyle works on the
        // current one, so it needs this to have run first.
        removeView(bottomDivideLine);
        bottomDivideLine = new View(mContext);
        bottomDivideLine.setBackgroundColor(getResources().getColor(R.color.gray_divider));
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp1.gravity = Gravity.BOTTOM;
        // bottomLineStyle 2 (CONTENT) gives 16dp side margins and 1 (NONE) hides the line. -1, 0
        // or any other value leaves it full width.
        if (bottomLineStyle == CONTENT) {
            lp1.setMargins(DisplayUtil.dip2px(16), 0, DisplayUtil.dip2px(16), 0);
        }

        bottomDivideLine.setLayoutParams(lp1);
        addView(bottomDivideLine);
        if (bottomLineStyle == NONE) {
            bottomDivideLine.setVisibility(GONE);
        }

        //设置右侧文字字体
        if (rightTextStyle == 1) {
            // Only style 1 sets the shared typeface, and other values leave the current typeface
            // as it is, so a typeface set earlier stays.
            mRightText.setTypeface(WidgetConstant.typeface);
        }


        //右侧竖线
        removeView(rightLine);
        // The old vertical line is removed first so repeated binds never stack lines. When
        // showRightLine is false the new view is created but never added.
        rightLine = new View(mContext);
        rightLine.setBackgroundColor(getResources().getColor(R.color.gray_divider));
        LayoutParams rightParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        rightParams.gravity = Gravity.RIGHT;
        if (showRightLine) {
            rightLine.setLayoutParams(rightParams);
            addView(rightLine);
        }
    }

    View mContentLayout;
    View bottomDivideLine;
    View rightLine;
    IconTextView mLeftIcon;
    TextView mLeftTitle;
    TextView mRightText;
    TextView mRightIcon;
    private IconTextView mRightTextIcon;

    /**
     * FULL and TEXT are both 0, and NONE and ICON are both 1. setBottomLineStyle compares only the
     * numbers, so ICON acts as NONE there.
     */
    public static final int FULL = 0;
    public static final int ICON = 1;
    public static final int NONE = 1;
    public static final int TEXT = 0;

    /**
     * Updates the field as well as the view, so invalidateView keeps this choice.
     */
    public void setShowRightIcon(boolean show) {
        showRightIcon = show;
        mRightIcon.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Stores the flag so invalidateView keeps it, but only changes visibility.
     */
    public void setShowLeftIcon(boolean show) {
        isShowLeftIcon = show;
        mLeftIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setmRightText(CharSequence titleText) {
        mRightText.setText(titleText);
    }

    public void setleftText(CharSequence titleText) {
        mLeftTitle.setText(titleText);
    }

    public CharSequence getmLeftText() {
        return mLeftTitle.getText();
    }

    /**
     * Changes the current divider without storing the style in bottomLineStyle, so invalidateView
     * rebuilds the divider from the attribute value. NONE only hides the line and keeps its
     * margins, and values other than 0, 1 and 2 do nothing.
     */
    public void setBottomLineStyle(int showBottomLine) {
        if (showBottomLine == NONE) {
            bottomDivideLine.setVisibility(GONE);
        } else if (showBottomLine == CONTENT) {
            LayoutParams lp1 = (LayoutParams) bottomDivideLine.getLayoutParams();
            lp1.setMargins(DisplayUtil.dip2px(16), 0, DisplayUtil.dip2px(16), 0);
            bottomDivideLine.setLayoutParams(lp1);
            bottomDivideLine.setVisibility(VISIBLE);
        } else if (showBottomLine == FULL) {
            LayoutParams lp1 = (LayoutParams) bottomDivideLine.getLayoutParams();
            lp1.setMargins(0, 0, 0, 0);
            bottomDivideLine.setLayoutParams(lp1);
            bottomDivideLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Takes a color resource id and resolves it, while setRightColor takes a ready color int.
     */
    public void setRightTextColor(int color) {
        mRightText.setTextColor(getResources().getColor(color));
    }

    public void setRightColor(int color) {
        mRightText.setTextColor(color);
    }

    public void setLeftIconColor(int color) {
        mLeftIcon.setTextColor(color);
    }

    public TextView getmRightTextView() {
        return mRightText;
    }

    public CharSequence getmRightText() {
        return mRightText.getText();
    }

    public TextView getmLeftTitle() {
        return mLeftTitle;
    }

    /**
     * Only replaces the field, and the new TextView is not added to this layout. Later binds and
     * left-title setters act on it instead of the inflated title.
     */
    public void setmLeftTitle(TextView mLeftTitle) {
        this.mLeftTitle = mLeftTitle;
    }

    public IconTextView getmLeftIcon() {
        return mLeftIcon;
    }

    /**
     * TextView.setTextSize(float) reads the size as sp, unlike the pixel sizes applied in
     * bindDataView.
     */
    public void setRightTextSize(float size) {
        mRightText.setTextSize(size);
    }
}
