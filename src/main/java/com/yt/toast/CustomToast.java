/*
 * Shows a toast-like message by adding an inflated layout directly to a WindowManager window, then
 * removes it after a delay. Either makeText variant must run first: it inflates the shared view
 * once, styles it and sets mNextView. show then adds that view and posts this Runnable on the main
 * Handler, and run calls cancel to remove the view and clear mNextView. Because the inflated views
 * are reused, each make method resets the icon visibility, background and padding it depends on.
 */
package com.yt.toast;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yt.util.Logs;
import com.yt.util.R;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;

public class CustomToast implements Runnable {
    /**
     * Bound to the main looper, so the delayed removal runs on the UI thread whichever thread
     * called show.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds, used as the postDelayed delay.
     */
    public static final int LENGTH_SHORT = 1500;
    public static final int LENGTH_LONG = 3000;


    private View mNextView;
    private Application mContext;


    private int mDuration;
    private View container;
    private TextView tvMessage;
    private ImageView ivToastImg;

    private final WindowHelper windowHelper;

    private WindowManager wm;       // 窗口管理器

    private View rootView;
    private int gravity;

    private int minWidth;
    private int maxWidth;

    private final int space;

    private TextView mTextView;


    public CustomToast(Application context) {
        mContext = context;
        windowHelper = new WindowHelper(this, context);
        minWidth = DisplayUtil.dip2px(150);
        maxWidth = DisplayUtil.dip2px(250);
        space = DisplayUtil.dip2px(12);
    }

    public CustomToast makeText(CharSequence text, int duration) {

        try {
            // A null text is shown as an empty string.
            if (text == null)
                text = "";


            // Inflated only on the first make call; later calls reuse these views, so anything not
            // reset below carries over.
            if (rootView == null) {
                rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_toast_withicon, null);
                container = rootView.findViewById(R.id.ll_toast_container);
                tvMessage = rootView.findViewById(R.id.tv_toast_message);
                ivToastImg = rootView.findViewById(R.id.iv_toast_img);
            }
            // Hides the icon that an earlier makeTextWithImg may have made visible on the shared
            // view.
            ivToastImg.setVisibility(View.GONE);
            container.setBackground(ResourceUtil.getDrawable(R.drawable.shape_toast_custom));
            int p10 = DisplayUtil.dip2px(10);
            container.setPadding(0, p10, 0, p10);


            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(DisplayUtil.dip2px(37.5f), 0, DisplayUtil.dip2px(37.5f), 0);
            container.setLayoutParams(layoutParams);

            // Reached only if nothing above threw. On an exception, mNextView keeps its earlier
            // value, so show may add a stale view or do nothing if it is null.
            mNextView = rootView;
            tvMessage.setText(text);
            // The delay show uses is set here to LENGTH_SHORT, 1500 ms.
            mDuration = LENGTH_SHORT;
        } catch (Exception e) {
            Logs.e("CustomToast", e.toString());
        }
        return this;
    }

    public CustomToast makeText(int resId, int duration) throws Resources.NotFoundException {
        // The resource lookup runs before makeText's try, so an unknown id throws to the caller.
        return makeText(mContext.getResources().getText(resId), duration);
    }

    public CustomToast makeTextWithImg(String text) {

        // Passes no icon id; null text is turned into "" first.
        return makeTextWithImg(0, text == null ? "" : text);
    }

    public CustomToast makeTextWithImg(int icon, String text) {

        try {
            if (text == null)
                text = "";


            if (rootView == null) {
                rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_toast_withicon, null);
                container = rootView.findViewById(R.id.ll_toast_container);
                tvMessage = rootView.findViewById(R.id.tv_toast_message);
                ivToastImg = rootView.findViewById(R.id.iv_toast_img);
            }
            // Icon 0 keeps the earlier image on a reused view.
            if (icon != 0) ivToastImg.setImageResource(icon);
            // Undoes the hiding done by makeText on the shared image view.
            ivToastImg.setVisibility(View.VISIBLE);
            tvMessage.setText(text);
            float textWidth = tvMessage.getPaint().measureText(text);   // 计算字的长度
            float viewWidth = (float) Math.ceil(textWidth);
            // Uses a different background drawable from the plain-text toast.
            container.setBackground(ResourceUtil.getDrawable(R.drawable.shape_toast_bg));
            int p10 = DisplayUtil.dip2px(10);
            container.setPadding(0, p10, 0, p10);


            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(DisplayUtil.dip2px(37.5f), 0, DisplayUtil.dip2px(37.5f), 0);
            container.setLayoutParams(layoutParams);

            mNextView = rootView;
            mDuration = LENGTH_SHORT;
        } catch (Exception e) {
            Logs.e("CustomToast", e.toString());
        }
        return this;
    }

    public void setGravity(int gravity) {

        this.gravity = gravity;
    }


    public void show() {
        // Nothing to show before a make call or after cancel. A view that still has a parent is
        // already on screen from an earlier show, and adding it twice would fail.
        if (mNextView == null || mNextView.getParent() != null) {
            return;
        }

        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.CENTER;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so the app underneath keeps input focus and receives
        // the touches.
        windowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = R.style.ToastAnimation;
        // With CENTER gravity, y moves the window 64 dp away from the vertical centre.
        windowParams.y = DisplayUtil.dip2px(64);
        // 先按默认窗口类型添加，失败后改用 TYPE_TOAST 重试
        try {
            windowHelper.getWindowManager().addView(mNextView, windowParams);
        } catch (Exception e) {
            Logs.e("CustomToast", "addViewSafely() error=" + e.toString());
            try {
                // Retries with the toast window type. If this also fails, both errors are only
                // logged and the removal below is still scheduled.
                windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                windowHelper.getWindowManager().addView(mNextView, windowParams);
            } catch (Exception ex) {
                Logs.e("CustomToast", "addViewSafely() error=" + ex.toString());
            }
        }
        // Cancel after the duration
        mHandler.removeCallbacks(this);
        // Dropping the pending removal first means a previous show cannot end this one early. Only
        // this showing's timer of mDuration ms remains.
        mHandler.postDelayed(this, mDuration);

    }

    @Override
    public void run() {
        // Runs from the Handler once the delay posted by show has elapsed.
        cancel();
    }


    /**
     * Clears mNextView after a successful removal, so another make call is needed before show
     * works again. If removeView throws, for example because the view was never added, mNextView
     * stays set and the error is logged.
     */
    public void cancel() {
        if (mNextView != null && windowHelper != null) {
            try {
                windowHelper.getWindowManager().removeView(mNextView);
                mNextView = null;
                Logs.e("custom", "removed");
            } catch (Exception e) {
                Logs.e("custom", "" + e.toString());
            }
        }
    }
}
