/*
 * A vertical icon-and-label item with a badge: init reads optional XML attributes into fields,
 * inflates the child layout into this view, looks up the icon wrapper, icon, label and subtitle,
 * and binds a QBadgeView to the icon wrapper. The XML values are then pushed through the same
 * public setters callers use. The label setters reapply the stored colors on every call, so colors
 * read from XML stay in force across later text changes. The badge methods only forward their
 * values to qBadgeView, which exists as soon as construction ends.
 */
package com.zalrerio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import cn.zalrerio.ui.R;

import com.yt.custom.view.badgeview.Badge;
import com.yt.custom.view.badgeview.DisplayUtil;
import com.yt.custom.view.badgeview.QBadgeView;

public class FunctionItemView extends LinearLayout {
    ImageView itemIcon;
    TextView itemLabel;
    TextView itemViceLabel;
    /**
     * Created and bound in init, so it is non-null once any constructor returns.
     */
    QBadgeView qBadgeView;
    FrameLayout widgetIconWrapper;

    private int iconResId;
    private String labelText;
    private String viceLabelText;
    /**
     * Both colors start as the default from init and are reapplied by setItemLabel and
     * setItemViceLabel each time they set text.
     */
    private int labelColor;
    private int viceLabelColor;
    /**
     * Extra pixels added to the 32dp icon wrapper size; 0 when the attribute is absent, and the
     * wrapper is resized only when either value is non-zero.
     */
    private float moreWidth;
    private float moreHeight;

    public FunctionItemView(Context context) {
        this(context, null);
    }

    public FunctionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int grayColor = Color.parseColor("#666666");
        // The defaults are assigned before the attrs check so a view built in code, with null
        // attrs, still has colors for the label setters.
        labelColor = viceLabelColor = grayColor;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FunctionItemView);
            labelText = typedArray.getString(R.styleable.FunctionItemView_fiv_label_text);
            viceLabelText = typedArray.getString(R.styleable.FunctionItemView_fiv_vice_label_text);
            iconResId = typedArray.getResourceId(R.styleable.FunctionItemView_fiv_image_icon, 0);
            labelColor = typedArray.getColor(R.styleable.FunctionItemView_fiv_label_color, grayColor);
            viceLabelColor = typedArray.getColor(R.styleable.FunctionItemView_fiv_vice_label_color, grayColor);
            moreWidth = typedArray.getDimension(R.styleable.FunctionItemView_fiv_icon_width_padding, 0F);
            moreHeight = typedArray.getDimension(R.styleable.FunctionItemView_fiv_icon_height_padding, 0F);
            // All attributes are read before recycle; the TypedArray must not be touched
            // afterwards.
            typedArray.recycle();
        }

        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_func_item_with_badge, this, true);
        itemIcon = findViewById(R.id.widget_icon);
        itemLabel = findViewById(R.id.widget_label);
        itemViceLabel = findViewById(R.id.widget_vice_label);
        // The subtitle starts GONE so it takes no space unless a non-empty subtitle is set later.
        itemViceLabel.setVisibility(View.GONE);
        widgetIconWrapper = findViewById(R.id.widget_icon_wrapper);

        qBadgeView = new QBadgeView(context);
        // The badge follows the icon wrapper rather than the icon, so resizing the wrapper through
        // setIconContainerPadding also moves the badge's reference area.
        qBadgeView.bindTarget(widgetIconWrapper);
        qBadgeView.setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // These wrap-content params hold only until a parent adds this view with params of its
        // own, which replace them.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each XML value is applied only when present: an empty label or subtitle, icon id 0, or
        // both paddings 0 leave the inflated layout as it is.
        if (!TextUtils.isEmpty(labelText)) setItemLabel(labelText);
        if (!TextUtils.isEmpty(viceLabelText)) setItemViceLabel(viceLabelText);
        if (iconResId != 0) setItemIconResId(iconResId);
        if (moreWidth != 0 || moreHeight != 0) setIconContainerPadding(context, moreWidth, moreHeight);
    }

    /**
     * The wrapper becomes 32dp plus the extra pixels. At density 2 with moreWidth 8px it is 64 + 8
     * = 72px wide; the int cast drops fractions. The badge wraps the wrapper in a frame, so its
     * params are read as plain ViewGroup params.
     */
    public void setIconContainerPadding(Context context, float moreWidth, float moreHeight) {
        ViewGroup.LayoutParams linearLayoutParams = widgetIconWrapper.getLayoutParams();
        linearLayoutParams.width = (int) (DisplayUtil.dp2px(context, 32f) + moreWidth);
        linearLayoutParams.height = (int) (DisplayUtil.dp2px(context, 32f) + moreHeight);
        widgetIconWrapper.setLayoutParams(linearLayoutParams);
    }

    public void setBadgeGravity(int gravity) {
        qBadgeView.setBadgeGravity(gravity);
    }

    public void setDraggable(Badge.OnDragStateChangedListener listener) {
        qBadgeView.setOnDragStateChangedListener(listener);
    }

    /**
     * 设置文字
     */
    public void setBadgeText(String text) {
        qBadgeView.setBadgeText(text);
    }

    /**
     * 设置文字颜色
     */
    public void setBadgeTextColor(@ColorInt int color) {
        qBadgeView.setBadgeTextColor(color);
    }

    /**
     * 文字大小
     *
     * @param sp 单位sp
     */
    public void setBadgeTextSize(float sp) {
        qBadgeView.setBadgeTextSize(sp, true);
    }

    /**
     * 设置背景
     */
    public void setBadgeBackground(Drawable background) {
        qBadgeView.setBadgeBackground(background);
    }

    /**
     * 设置显示的数字
     */
    public void setBadgeNumber(int badgeNumber) {
        qBadgeView.setBadgeNumber(badgeNumber);
    }

    /**
     * 设置内边距
     *
     * @param padding   数值
     */
    public void setBadgePadding(float padding) {
        qBadgeView.setBadgePadding(padding, true);
    }

    /**
     * 设置偏移量
     *
     * @param offset   数值
     */
    public void setBadegeGravityOffset(float offset) {
        qBadgeView.setGravityOffset(offset, true);
    }

    /**
     * 设置偏移量
     *
     * @param offsetX   数值
     * @param offsetY   数值
     */
    public void setBadgeGravityOffset(float offsetX, float offsetY) {
        qBadgeView.setGravityOffset(offsetX, offsetY, true);
    }


    /**
     * @param size 单位px
     */
    public void setItemIconSize(int size) {
        // Changes the existing params object in place, so the icon already needs params from its
        // parent layout; the new size is picked up when the icon is next laid out. A size of 48
        // makes the icon 48 by 48 pixels.
        itemIcon.getLayoutParams().height = size;
        itemIcon.getLayoutParams().width = size;
    }

    public void setItemIcon(Drawable drawable) {
        itemIcon.setImageDrawable(drawable);
    }

    public void setItemIconResId(@DrawableRes int resId) {
        itemIcon.setImageResource(resId);
    }

    public ImageView getIconView() {
        return itemIcon;
    }

    /**
     * Sets the color from labelColor each time, so a color set earlier through setLabelColor is
     * replaced by the stored one.
     */
    public void setItemLabel(String content) {
        itemLabel.setText(content);
        itemLabel.setTextColor(labelColor);
    }

    /**
     * 副标题只用来占位，隐藏
     */
    public void viceTextAsPlaceholder() {
        // INVISIBLE keeps the subtitle's space in the layout, unlike GONE, so items with and
        // without subtitles line up; a later setItemViceLabel makes it VISIBLE or GONE again.
        itemViceLabel.setVisibility(View.INVISIBLE);
    }

    public void setItemViceLabel(String content) {
        // Null or empty text hides the subtitle with GONE; the text and color are still set, so
        // the view holds the latest content either way.
        if (TextUtils.isEmpty(content)) {
            itemViceLabel.setVisibility(View.GONE);
        } else {
            itemViceLabel.setVisibility(View.VISIBLE);
        }
        itemViceLabel.setText(content);
        itemViceLabel.setTextColor(viceLabelColor);
    }

    public void setBadgeViewVisibility(int visibility) {
        if (qBadgeView != null) {
            qBadgeView.setVisibility(visibility);
        }
    }

    public void setLabelColor(@ColorInt int color) {
        // Only the current text color changes; labelColor keeps its old value, and the next
        // setItemLabel call restores it.
        itemLabel.setTextColor(color);
    }

    public void setViceLabelColor(@ColorInt int color) {
        // As with setLabelColor, viceLabelColor is left unchanged and comes back on the next
        // setItemViceLabel call.
        itemViceLabel.setTextColor(color);
    }
}
