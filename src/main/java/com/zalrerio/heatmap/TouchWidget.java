/*
 * Shows a draggable 48 dp round "PV/UV" badge in its own overlay window and turns short taps into
 * callbacks to registered listeners. The constructor builds the window layout params, picking the
 * window type by API level and overlay permission. addToWindow and removeFromWindow attach and
 * detach the badge, guarded by hasAdded. onTouchEvent consumes every gesture: movement of about 10
 * px repositions the window through updateViewPosition, and a release near the press point counts
 * as a click, throttled to one per interval seconds, that reaches each listener.
 */
package com.zalrerio.heatmap;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalrerio.codeless.R;
import com.zalrerio.heatmap.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class TouchWidget extends AppCompatTextView {
    /**
     * Latest raw pointer position, with y shifted up by statusBarHeight; xStart and yStart keep
     * the ACTION_DOWN position for the click-or-drag test on release.
     */
    private float x;
    private float y;
    private float xStart;
    private float yStart;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    /**
     * Press point relative to the view's own left and top edges; subtracting it when moving keeps
     * the grabbed spot under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    private int statusBarHeight;
    private boolean hasAdded;
    /**
     * Time of the last release that was not a drag, whether or not it fired a click.
     */
    private long lastEventTime;
    private int interval = 5;

    private List<OnTouchEventListener> listeners = new ArrayList<>();

    public interface OnTouchEventListener {
        void performClick();
    }

    public TouchWidget(Context context) {
        this(context, null);
    }

    public TouchWidget(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        } else{
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        mParams = new WindowManager.LayoutParams(
                DeviceUtils.dip2px(context, 48),
                DeviceUtils.dip2px(context, 48)
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            String packageName = context.getPackageName();
            int granted = context.getPackageManager().checkPermission(
                    "android.permission.SYSTEM_ALERT_WINDOW",
                    packageName);
            if (granted == PackageManager.PERMISSION_GRANTED) {
                mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }else {
                mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        mParams.format = PixelFormat.RGBA_8888;
        // Not touch modal lets touches outside the 48 dp window reach the windows behind it; not
        // focusable keeps key input away from the badge.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        /**
         * 位置
         */
        mParams.gravity = Gravity.TOP | Gravity.START;
        int[] wh = DeviceUtils.getScreenWidthHeight(context);
        // The start position takes the first value from DeviceUtils.getScreenWidthHeight
        // horizontally and half the second vertically, counted from the top-left because of the
        // gravity above.
        mParams.x = wh[0];
        mParams.y = wh[1] / 2;
        mParams.height = DeviceUtils.dip2px(context, 48);
        mParams.width = DeviceUtils.dip2px(context, 48);
        statusBarHeight = getStatusBarHeight();

        //默认的效果
        setBackgroundResource(R.drawable.shape_oval_green_bg);
        setText("PV/UV");
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTextColor(Color.parseColor("#ffffff"));
        setGravity(Gravity.CENTER);
    }

    /**
     * Always returns true, so the view consumes the whole gesture, and clicks reach listeners only
     * through onViewClick, not through normal click handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getRawX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The visible frame top is read again on each press, so every y in the gesture uses
            // the current value.
            statusBarHeight = getStatusBarHeight();
        }
        y = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                xStart = x;
                yStart = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX();
                float dy = event.getY();
                // getX is relative to the view, which moves with the finger, so this measures how
                // far the finger has run ahead of the view since its last repositioning; the
                // window follows only once that lead reaches 10 px.
                if (Math.abs(dx - mTouchStartX) >= 10 || Math.abs(dy - mTouchStartY) >= 10) {
                    //说明是在滑动
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                float mPreX = event.getX();
                float mPreY = event.getY();
                long now = System.currentTimeMillis();
                // Raw release and press positions are compared. For example, press at (300, 500)
                // and release at (305, 520) gives diffY 20 > 10, which is a drag, while a release
                // at (305, 508) is a click.
                float diff = Math.abs(x - xStart);
                float diffY = Math.abs(y - yStart);
                if (diff > 10 || diffY > 10) {
                    //说明是拖动
                    updateViewPosition();
                }else{
                    // within 10 px of the start position counts as a click; clicks are throttled by interval seconds
                    if ((now - lastEventTime)/1000 >= interval){
                        onViewClick();
                    }
                    lastEventTime = now;
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * call view's listener`s performClick method
     */
    private void onViewClick() {
        if (listeners != null){
            for (OnTouchEventListener listener : listeners) {
                listener.performClick();
            }
        }
    }

    /**
     * update view's position in the window area
     */
    private void updateViewPosition() {
        // The window origin is the pointer minus the press offset. For example, x 400 and y 900
        // with an offset of (20, 30) move the window to (380, 870).
        mParams.x = (int) (x - mTouchStartX);
        mParams.y = (int) (y - mTouchStartY);

        mWindowManager.updateViewLayout(this, mParams);
    }

    private int getStatusBarHeight() {
        Rect frame = new Rect();
        this.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    public void addToWindow() {
        // hasAdded keeps addView and removeView paired, so the view is not added twice or removed
        // while detached.
        if (!hasAdded) {
            mWindowManager.addView(this, mParams);
            hasAdded = true;
        }
    }

    public void removeFromWindow() {
        if (hasAdded) {
            mWindowManager.removeView(this);
            hasAdded = false;
        }
    }

    public void addOnTouchEventListener(OnTouchEventListener l) {
        // Null listeners are ignored; adding the same listener twice makes it run twice per click.
        if (l != null) {
            listeners.add(l);
        }
    }

    public void removeTouchEventListener(OnTouchEventListener l) {
        listeners.remove(l);
    }

    public void clearTouchEventListeners() {
        listeners.clear();
    }

    /**
     * 设置点击的响应间隔
     * @param interval  单位为s
     */
    public void setTouchEventInterval(int interval){
        this.interval = interval;
    }

    public boolean isHasAdded() {
        return hasAdded;
    }
}
