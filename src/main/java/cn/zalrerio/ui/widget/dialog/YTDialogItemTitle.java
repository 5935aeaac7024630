/*
 * Dialog part that shows the title as 17 sp bold dark text, centred, and wires no clicks.
 */
package cn.zalrerio.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.zalrerio.ui.widget.util.DensityUtil;

/** Bold centred dialog title. */
public class YTDialogItemTitle extends ItemViewLayout {
    private final String title;

    public YTDialogItemTitle(String title) {
        this.title = title;
    }

    @Override
    public View createView(Context context, YTCommonDialog dialog) {
        TextView tv = new TextView(context);
        tv.setText(title);
        tv.setTextSize(17);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setGravity(Gravity.CENTER);
        // The 12 dp bottom padding separates the title from the next part, because the dialog's
        // LinearLayout adds no gaps between parts.
        tv.setPadding(0, 0, 0, DensityUtil.dp2px(12));
        return tv;
    }

    @Override
    public void setOnItemClick() {
    }
}
