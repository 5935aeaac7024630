/*
 * Builds the sheet's content in code as a white vertical column of three centred rows, each at
 * least 50dp high. The first two rows dismiss the sheet and then call takePhoto or pickedPhoto on
 * the listener when one is set; the last row only dismisses.
 */
package com.yt.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.ui.widget.dialog.YTBottomSheet;
import cn.zalrerio.ui.widget.util.DensityUtil;

/** Bottom sheet offering "take photo", "pick from album" and "cancel". */
public class SelectePhotoDialog extends YTBottomSheet {
    /**
     * Read at tap time, so it may be set before or after the sheet is shown; null means taps only
     * dismiss.
     */
    private SelectPhotoListener listener;

    public SelectePhotoDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item(context, "拍照", v -> {
            dismiss();
            if (listener != null) listener.takePhoto();
        }));
        root.addView(item(context, "从相册选择", v -> {
            dismiss();
            if (listener != null) listener.pickedPhoto();
        }));
        root.addView(item(context, "取消", v -> dismiss()));
        // setContentView runs in the constructor, so the content exists before the sheet is shown.
        setContentView(root);
    }

    private static TextView item(Context context, String text, View.OnClickListener click) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(DensityUtil.dp2px(50));
        tv.setOnClickListener(click);
        return tv;
    }

    public void setOnSelectPhotoListener(SelectPhotoListener listener) {
        this.listener = listener;
    }

    public interface SelectPhotoListener {
        void takePhoto();

        void pickedPhoto();
    }
}
