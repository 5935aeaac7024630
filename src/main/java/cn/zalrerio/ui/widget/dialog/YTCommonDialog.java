/*
 * Builds and shows a centred, rounded white dialog whose body is a vertical LinearLayout of part
 * views. DialogBuilder collects ItemViewLayout parts in call order. builder() then creates each
 * part's view, wires its clicks, sets the width to four fifths of the screen and applies the
 * cancel flags before showing.
 */
package cn.zalrerio.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/** Centred white dialog that stacks its items (title, texts, custom views, buttons) in the order they were set. */
public class YTCommonDialog extends Dialog {

    public YTCommonDialog(Context context) {
        super(context, R.style.YTCommonDialogStyle);
    }

    public static class DialogBuilder {
        private final Context context;
        /**
         * Every setItem method appends to this list, so parts stack in call order and the same
         * kind of part may appear several times.
         */
        private final List<ItemViewLayout> items = new ArrayList<>();
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setItemTitle(String title) {
            return setItemTitle(new YTDialogItemTitle(title));
        }

        public DialogBuilder setItemTitle(YTDialogItemTitle title) {
            items.add(title);
            return this;
        }

        public DialogBuilder setItemText(CharSequence text) {
            return setItemText(new YTDialogItemText(text));
        }

        public DialogBuilder setItemText(YTDialogItemText text) {
            items.add(text);
            return this;
        }

        public DialogBuilder setItemCustom(ItemViewLayout custom) {
            items.add(custom);
            return this;
        }

        public DialogBuilder setItemBtn(ItemViewLayout btn) {
            items.add(btn);
            return this;
        }

        public DialogBuilder setDialogCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setDialogCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** Builds the dialog and shows it. */
        public YTCommonDialog builder() {
            YTCommonDialog dialog = new YTCommonDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = DensityUtil.dp2px(20);
            root.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(DensityUtil.dp2px(12));
            root.setBackground(bg);
            for (ItemViewLayout item : items) {
                // createView must run before setOnItemClick, because parts keep the views they
                // made, and the dialog to dismiss, and then wire listeners to them.
                root.addView(item.createView(context, dialog));
                item.setOnItemClick();
            }
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(cancelable);
            // Touch-outside cancel applies only when the dialog is cancelable at all;
            // setDialogCancelable(false) overrides the other flag.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            // The dialog is already showing when it is returned, so callers must not show it
            // again.
            dialog.show();
            return dialog;
        }
    }
}
