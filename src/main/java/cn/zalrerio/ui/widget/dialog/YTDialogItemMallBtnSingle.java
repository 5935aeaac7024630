/*
 * Dialog part that builds one red pill button with the couple part's factory. On a click it
 * dismisses the dialog, then calls the overridable btnClick with the button's label.
 */
package cn.zalrerio.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** One full-width red rounded button; a click dismisses the dialog and then calls btnClick with its text. */
public class YTDialogItemMallBtnSingle extends ItemViewLayout {
    private final String text;
    private TextView button;
    private YTCommonDialog dialog;

    public YTDialogItemMallBtnSingle() {
        this("确定");
    }

    public YTDialogItemMallBtnSingle(String text) {
        this.text = text;
    }

    public void btnClick(String btnContent) {
    }

    @Override
    public View createView(Context context, YTCommonDialog dialog) {
        this.dialog = dialog;
        button = YTDialogItemMallBtnCouple.button(context, text, Color.WHITE, Color.parseColor("#FA3246"));
        // A 40 dp minimum height matches the paired buttons; because it is only a minimum, longer
        // text can make the button taller.
        button.setMinHeight(cn.zalrerio.ui.widget.util.DensityUtil.dp2px(40));
        return button;
    }

    @Override
    public void setOnItemClick() {
        button.setOnClickListener(v -> {
            dialog.dismiss();
            btnClick(text);
        });
    }
}
