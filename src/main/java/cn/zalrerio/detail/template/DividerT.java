/*
 * Divider template whose size, margins, color and optional caption all come from the module data.
 * onBindData hides the whole item when the module or payload is missing. Otherwise it rebuilds the
 * item's layout params from dp values through dp2px.
 */
package cn.zalrerio.detail.template;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ColorUtils;
import cn.zalrerio.detail.util.ViewUtils;

import com.zalrerio.ktx.DisplayKt;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.DividerModuleData;

public class DividerT extends DetailHolder<DividerModuleData> {

    private View textLayout;
    private TextView text;

    public DividerT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        textLayout = itemView.findViewById(R.id.textLayout);
        text = itemView.findViewById(R.id.text);
    }

    @Override
    protected void onBindData(@NonNull DetailModule<DividerModuleData> data) {
        if (isNullableData()) {
            itemView.setVisibility(View.GONE);
            return;
        }
        DividerModuleData dividerData = getData().getData();
        // Visibility is restored explicitly because a recycled holder may have been hidden by the
        // null branch above.
        itemView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Existing params are reused when they already carry margins. Otherwise fresh WRAP_CONTENT
        // params are created. Either way, every size and margin below is overwritten.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                !(lp instanceof ViewGroup.MarginLayoutParams) ?
                        new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT) :
                        (ViewGroup.MarginLayoutParams) lp;
        marginLayoutParams.width = dp2px(dividerData.getWidth());
        marginLayoutParams.height = dp2px(dividerData.getHeight());
        marginLayoutParams.leftMargin = dp2px(dividerData.getLeftMargin());
        marginLayoutParams.topMargin = dp2px(dividerData.getTopMargin());
        marginLayoutParams.rightMargin = dp2px(dividerData.getRightMargin());
        marginLayoutParams.bottomMargin = dp2px(dividerData.getBottomMargin());
        itemView.setLayoutParams(marginLayoutParams);
        // The color string is parsed by ColorUtils, with #F1F2F3 passed as its second argument.
        itemView.setBackgroundColor(ColorUtils.parseColor(dividerData.getColor(), Color.parseColor("#F1F2F3")));
        String msg = dividerData.getText();
        // The caption layout is shown only when the text is non-empty.
        ViewUtils.setVisibility(textLayout, !TextUtils.isEmpty(msg));
        text.setText(msg);
    }

    // negative values are layout constants (MATCH_PARENT / WRAP_CONTENT) and pass through unchanged
    private int dp2px(float dp) {
        if (dp < 0) {
            return (int) dp;
        } else {
            // For a non-negative dp, a missing context gives 0 instead of a size. Otherwise the
            // converted value is truncated by the int cast, so a 1.5 px result becomes 1.
            Context context = getContext();
            if (context == null) {
                return 0;
            }
            return (int) DisplayKt.getDp(dp);
        }
    }
}
