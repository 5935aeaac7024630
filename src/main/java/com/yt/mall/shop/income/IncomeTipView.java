/*
 * Builds the body of a common dialog item that tells the user a withdrawal will arrive in two
 * parts, one row per part, from the "withdrawAmount" array of the JSON given at construction.
 * createView inflates the layout and colors part of the header sentence. It then walks the array,
 * sending entry 0 to the first row and entry 1 to the second. getStringValuefromJson reads each
 * field and turns absent or non-string values into null.
 */
package com.yt.mall.shop.income;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zalrerio.ui.widget.dialog.ItemViewLayout;
import cn.zalrerio.ui.widget.dialog.YTCommonDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yt.mall.shop.R;

class IncomeTipView extends ItemViewLayout {

    private final JsonObject jsonObject;

    public IncomeTipView(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Returns null both when the key is absent and when getAsString throws, for example on a
     * nested object or array, so callers only ever deal with a string or null.
     */
    private String getStringValuefromJson(JsonObject jsonObject, String s) {
        JsonElement jsonElement = jsonObject.get(s);
        if (jsonElement != null) {
            try {
                return jsonElement.getAsString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void setOnItemClick() {
    }

    @Override
    public View createView(Context context, YTCommonDialog dialog) {
        View root = LayoutInflater.from(context).inflate(R.layout.income_tip_view, null, false);
        final TextView tips = root.findViewById(R.id.income_tip_title);
        SpannableString ssb = new SpannableString("因收益来源渠道不同，此次提现会分为2笔到账哦~");
        // The span ends are start-inclusive and end-exclusive, so only indices 17 and 18 are
        // colored, the "2笔" count; rewording the sentence means moving these offsets too.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fa3246")), 17, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setText(ssb);

        final TextView vl1Value = root.findViewById(R.id.income_one_value);
        final TextView vl1Info = root.findViewById(R.id.income_one_source);
        final TextView vl1Tips = root.findViewById(R.id.income_one_info);

        final TextView vl2Value = root.findViewById(R.id.income_two_value);
        final TextView vl2Info = root.findViewById(R.id.income_two_source);
        final TextView vl2Tips = root.findViewById(R.id.income_two_info);

        // The JSON must hold a "withdrawAmount" array. Entries after index 1 are parsed but shown
        // nowhere. With fewer than two entries, the unfilled row keeps whatever its layout
        // defines.
        JsonArray jsonArray = jsonObject.getAsJsonArray("withdrawAmount");
        for (int i = 0; i < jsonArray.size(); ++i) {
            JsonObject obj = jsonArray.get(i).getAsJsonObject();
            String amount = getStringValuefromJson(obj, "amount");
            String warnMsg = getStringValuefromJson(obj, "warnMsg");
            String remind = getStringValuefromJson(obj, "remind");
            if (i == 0) {
                vl1Value.setText(amount);
                vl1Info.setText(remind);
                // A non-empty warnMsg shows the tip line with that text; otherwise the line is
                // GONE so the row takes no space for it.
                if (!TextUtils.isEmpty(warnMsg)) {
                    vl1Tips.setVisibility(View.VISIBLE);
                    vl1Tips.setText(warnMsg);
                } else {
                    vl1Tips.setVisibility(View.GONE);
                }
            } else if (i == 1) {
                vl2Value.setText(amount);
                vl2Info.setText(remind);
                if (!TextUtils.isEmpty(warnMsg)) {
                    vl2Tips.setVisibility(View.VISIBLE);
                    vl2Tips.setText(warnMsg);
                } else {
                    vl2Tips.setVisibility(View.GONE);
                }
            }
        }
        return root;
    }
}
