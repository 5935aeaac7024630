/*
 * Shows the current page as a rounded "current/total" badge in the container's bottom-end corner.
 * setup discards any earlier badge, creates a new one for the given total and shows page 1.
 * setCurrentItem then refreshes the text.
 */
package cn.zalrerio.detail.widget.banner;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.yt.custom.view.badgeview.DisplayUtil;
import com.yt.mall.AppCoreRuntime;
import com.yt.util.DensityUtil;

import java.util.Locale;

public class NumIndicator implements BannerIndicator {
    private static final String FORMAT = "%d/%d";
    private YTRoundTextView textView;
    private int count;
    private int position;

    /**
     * Positions are zero-based but shown one-based, so position 2 with count 5 renders 3/5. This
     * needs textView, so setup must first be called with a positive size.
     */
    private void update() {
        textView.setText(String.format(Locale.getDefault(), FORMAT, position + 1, count));
    }

    private FrameLayout.LayoutParams generateLayoutParam() {
        final FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(AppCoreRuntime.context, 20)
        );
        // The badge is 20 dp tall and as wide as its text, with 8 dp margins on every side.
        param.gravity = Gravity.BOTTOM | Gravity.END;
        int m = DensityUtil.dp2px(AppCoreRuntime.context, 8);
        param.setMargins(m, m, m, m);
        return param;
    }

    @Override
    public void setup(FrameLayout layout, int size) {
        count = size;
        position = 0;
        // A non-positive total only removes the existing badge, so an empty banner shows no
        // indicator.
        if (size <= 0) {
            layout.removeView(textView);
            return;
        }
        layout.removeView(textView);
        textView = new YTRoundTextView(layout.getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        // An #AARRGGBB value giving a semi-transparent grey behind the white 12 sp text.
        textView.setYtBackgroundColor(Color.parseColor("#99999999"));
        textView.setYtRadius(DisplayUtil.dp2px(layout.getContext(), 20));
        int padding = DensityUtil.dp2px(AppCoreRuntime.context, 10);
        textView.setPadding(padding, 0, padding, 0);
        layout.addView(textView, generateLayoutParam());
        update();
    }

    @Override
    public void setCurrentItem(int position) {
        this.position = position;
        update();
    }

}
