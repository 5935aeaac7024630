/*
 * Dialog part that shows a grey, centred message with 4 dp extra line spacing and 20 dp bottom
 * padding, and has no clicks of its own to wire.
 */
package cn.zalrerio.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.zalrerio.ui.widget.util.DensityUtil;

/** Centred message text of a dialog; spans (clickable ones too) are kept. */
public class YTDialogItemText extends ItemViewLayout {
    private final CharSequence text;

    public YTDialogItemText(CharSequence text) {
        this.text = text;
    }

    @Override
    public View createView(Context context, YTCommonDialog dialog) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setGravity(Gravity.CENTER);
        tv.setLineSpacing(DensityUtil.dp2px(4), 1f);
        // LinkMovementMethod makes ClickableSpan parts of the text respond to taps; without it the
        // spans would show but do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setPadding(0, 0, 0, DensityUtil.dp2px(20));
        return tv;
    }

    @Override
    public void setOnItemClick() {
    }
}
