/*
 * Dialog that pins its content full width to the bottom of the window. Both setContentView
 * overloads go through the View one, which records the view for getContentView and applies the
 * bottom gravity and full width again.
 */
package cn.zalrerio.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.zalrerio.ui.R;

/** Dialog that sits full width at the bottom of the screen. */
public class YTBottomSheet extends Dialog {
    private View contentView;

    public YTBottomSheet(Context context) {
        super(context, R.style.YTBottomSheetStyle);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout's own root params; the View overload then
        // applies a match-parent width.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public View getContentView() {
        return contentView;
    }
}
