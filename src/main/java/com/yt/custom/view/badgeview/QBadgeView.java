/*
 * Setters store a value and invalidate. onDraw sizes a rounded pill from the text metrics and
 * padding, then places it by gravity and offsets within the view's bounds. badgeText, derived by
 * setBadgeNumber or set directly, alone decides what is drawn: null draws nothing and empty draws
 * a dot. bindTarget wraps the target and the badge in a FrameLayout whose onMeasure gives the
 * badge exactly the frame's size.
 */
package com.yt.custom.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Red badge over a target view. bindTarget puts the target and the badge into one frame in the
 * target's place: the target sizes the frame, and the badge, which takes no room of its own, is laid
 * over the whole frame. A number of 0 hides the badge, a negative number shows a dot, and numbers
 * over 99 show "99+" unless exact mode is on.
 */
public class QBadgeView extends View implements Badge {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by each draw so onDraw allocates nothing.
     */
    private final RectF rect = new RectF();
    private int badgeNumber;
    /**
     * setBadgeText overrides the number's text without changing badgeNumber, until the next
     * setBadgeNumber.
     */
    private String badgeText;
    private boolean exact;
    private Drawable background;
    private float padding;
    /**
     * END is resolved against layout direction in onDraw, so right-to-left layouts put the badge
     * on the left.
     */
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private OnDragStateChangedListener dragListener;

    public QBadgeView(Context context) {
        super(context);
        bgPaint.setColor(Color.parseColor("#FA3246"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setBadgeTextSize(11, true);
        setBadgePadding(5, true);
        setGravityOffset(1, true);
    }

    /**
     * unit matters only when isDp is true; otherwise the value is already in pixels.
     */
    private float px(float value, boolean isDp, int unit) {
        return isDp ? TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics()) : value;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        // Example: 150 gives "99+" with exact mode off and "150" with it on.
        if (badgeNum < 0) badgeText = "";
        else if (badgeNum == 0) badgeText = null;
        else badgeText = !exact && badgeNum > 99 ? "99+" : String.valueOf(badgeNum);
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setBadgeText(String text) {
        badgeText = text;
        invalidate();
        return this;
    }

    @Override
    public Badge setExactMode(boolean isExact) {
        exact = isExact;
        // Only numbers above 99 read differently by mode; recomputing replaces any text set by
        // setBadgeText.
        if (badgeNumber > 99) setBadgeNumber(badgeNumber);
        return this;
    }

    @Override
    public Badge setBadgeBackground(Drawable drawable) {
        background = drawable;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(px(size, isSpValue, TypedValue.COMPLEX_UNIT_SP));
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = px(padding, isDpValue, TypedValue.COMPLEX_UNIT_DIP);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeGravity() {
        return gravity;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        return setGravityOffset(offset, offset, isDpValue);
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = px(offsetX, isDpValue, TypedValue.COMPLEX_UNIT_DIP);
        this.offsetY = px(offsetY, isDpValue, TypedValue.COMPLEX_UNIT_DIP);
        invalidate();
        return this;
    }

    /** Kept for callers that listen for drags; this badge is not dragged off. */
    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener l) {
        // The listener is stored but never invoked in this class.
        dragListener = l;
        return this;
    }

    @Override
    public Badge bindTarget(View target) {
        // Detaching first lets a second bind move the badge, since addView throws for a view that
        // already has a parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target without a parent binds nothing, yet the badge is still returned.
        if (parent != null) {
            // Index and params are read before removal so the frame takes the target's exact slot.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext()) {
                // a target of fixed size sizes its frame, also after its own params change (FunctionItemView widens its icon wrapper)
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    ViewGroup.LayoutParams own = target.getLayoutParams();
                    // Example: a target 48 px wide makes the frame exactly 48 px whatever the
                    // parent asks; wrap_content (-2) and match_parent (-1) pass the parent's spec
                    // through.
                    super.onMeasure(own.width > 0 ? MeasureSpec.makeMeasureSpec(own.width, MeasureSpec.EXACTLY) : widthMeasureSpec,
                            own.height > 0 ? MeasureSpec.makeMeasureSpec(own.height, MeasureSpec.EXACTLY) : heightMeasureSpec);
                    // the badge covers the frame that the target sized
                    if (QBadgeView.this.getParent() == this) QBadgeView.this.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            };
            // A size of 0, as used with LinearLayout weights, becomes MATCH_PARENT so the target
            // fills the frame that the weight sizes.
            frame.addView(target, new FrameLayout.LayoutParams(params.width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.width,
                    params.height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.height));
            // Added after the target, so the badge draws on top of it.
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // siblings of a RelativeLayout place themselves by the target's id
            if (parent instanceof RelativeLayout) frame.setId(target.getId());
            // The frame inherits the target's original params, keeping its weights or layout
            // rules.
            parent.addView(frame, index, params);
        }
        return this;
    }

    /** Takes no room unless given an exact size, so a wrap_content frame takes its target's size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: AT_MOST 200 or UNSPECIFIED gives 0, while EXACTLY 48 gives 48.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // A dot is a circle of twice the padding; text gets half the padding above and half below.
        float height = badgeText.isEmpty() ? padding * 2 : textHeight + padding;
        // Example: text 12 px wide with padding 10 gives max(height, 32); the max keeps a badge at
        // least as wide as it is tall.
        float width = badgeText.isEmpty() ? height : Math.max(height, textPaint.measureText(badgeText) + padding * 2);
        // Anything but LEFT or RIGHT, such as CENTER_HORIZONTAL, centers the badge.
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // Example: view width 100, badge width 30 and offset 2 with RIGHT give left = 68.
        float left = horizontal == Gravity.LEFT ? offsetX
                : horizontal == Gravity.RIGHT ? getWidth() - width - offsetX : (getWidth() - width) / 2f;
        float top = vertical == Gravity.TOP ? offsetY
                : vertical == Gravity.BOTTOM ? getHeight() - height - offsetY : (getHeight() - height) / 2f;
        rect.set(left, top, left + width, top + height);
        if (background != null) {
            background.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            background.draw(canvas);
        } else {
            // A radius of half the height rounds both ends fully.
            canvas.drawRoundRect(rect, height / 2f, height / 2f, bgPaint);
        }
        if (!badgeText.isEmpty()) {
            // ascent is negative, so subtracting the mean of ascent and descent centers the glyph
            // box on the rect's middle.
            canvas.drawText(badgeText, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }
}
