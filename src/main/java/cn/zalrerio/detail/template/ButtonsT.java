/*
 * Builds the bottom action bar of the detail page from a list of ButtonModuleData. onBindData
 * clears the container and adds one button per non-null entry. Fixed-width entries become an
 * icon-over-text button chosen by type, and the rest become weighted text buttons. Each button
 * keeps its data as a view tag and the data keeps the view, while one shared listener forwards
 * taps to the OnButtonClickListener only while buttonClickable is true. setSpecial is read while
 * buttons are built, so it has to be set before binding to take effect.
 */
package cn.zalrerio.detail.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zalrerio.detail.R;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.ktx.DisplayKt;
import com.zalrerio.model.detail.model2.BaseInfo;
import com.zalrerio.model.detail.modules.ButtonModuleData;
import com.zalrerio.model.detail.modules.DetailModule;
import com.yt.utils.DisplayUtil;

import java.util.List;

public class ButtonsT extends DetailHolder<List<ButtonModuleData>> {
    private LinearLayout buttonContainer;
    /**
     * Starts false, so taps are dropped until setButtonClickable(true) is called.
     */
    private boolean buttonClickable = false;
    private OnButtonClickListener buttonClickListener;
    /**
     * When true, fixed-width buttons wrap their content instead of using the fixed width and the
     * negative first margin.
     */
    private boolean special = false;

    public ButtonsT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        buttonContainer = itemView.findViewById(R.id.button_container);
    }

    public void setButtonClickable(boolean clickable) {
        buttonClickable = clickable;
    }

    public void setButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public interface OnButtonClickListener {
        void onClick(ButtonModuleData info, BaseInfo baseData);
    }

    @Override
    protected void onBindData(DetailModule<List<ButtonModuleData>> module) {
        // Removing the old views first means a rebind replaces the bar instead of appending to it.
        // With no data the bar is left empty.
        buttonContainer.removeAllViews();
        if (isNullableData()) return;

        List<ButtonModuleData> list = getData().getData();
        for (int i = 0; i < list.size(); ++i) {
            View btn = buildButton(i);
            if (btn != null) {
                btn.setOnClickListener(onClickListener);
                buttonContainer.addView(btn);
            }
        }
    }

    private View buildButton(int i) {
        ButtonModuleData temp = getData().getData().get(i);
        // Null entries return null and are skipped by the caller without leaving a gap.
        if (temp == null) return null;

        View btn;
        if (temp.isFixedWidth()) {
            btn = buildManifestOrSelfBuy(i);
        } else {
            btn = buildOther(i);
        }

        // The tag lets the shared click listener recover the data, and setView gives the data a
        // handle back to its button.
        btn.setTag(temp);
        temp.setView(btn);
        return btn;
    }

    private View buildOther(int i) {
        Context context = getContext();
        List<ButtonModuleData> data = getData().getData();
        ButtonModuleData temp = data.get(i);
        YTRoundTextView btn = (YTRoundTextView) LayoutInflater.from(context).inflate(R.layout.detail_bottom_button_two, buttonContainer, false);
        btn.setText(temp.getText());
        // The last entry in the list gets the red background resource; every other text button
        // gets dark gray.
        if (data.indexOf(temp) == data.size() - 1) {
            btn.setYtBackgroundColor(ContextCompat.getColor(context, R.color.red_fa3246));
        } else {
            btn.setYtBackgroundColor(Color.DKGRAY);
        }

        int height = (int) DisplayKt.toDp(38);
        // Zero width with weight 1 makes these buttons split the space left after fixed-width
        // buttons evenly, e.g. two of them each take half.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height);
        params.weight = 1;
        btn.setLayoutParams(params);
        btn.setEnabled(temp.getButtonStatus() == ButtonModuleData.STATUS_ENABLE);
        // A disabled button gets a light gray background, overriding the color chosen above.
        if (!btn.isEnabled()) {
            btn.setYtBackgroundColor(0xFFB0B0B0);
        }
        return btn;
    }

    private View buildManifestOrSelfBuy(int i) {
        Context context = getContext();
        ButtonModuleData temp = getData().getData().get(i);
        int type = temp.getType();
        View btn = LayoutInflater.from(context).inflate(R.layout.detail_bottom_button_one, buttonContainer, false);
        TextView icon = btn.findViewById(R.id.icon);
        TextView text = btn.findViewById(R.id.text);
        text.setText(temp.getText());
        // The type picks the icon glyph. Manifest and favorite entries also switch icon, color and
        // label on their added or favorite status, and unknown types get an empty icon.
        if (type == ButtonModuleData.TYPE_BUY_SELF) {
            icon.setText(R.string.detail_icon_buy_self);
        } else if (type == ButtonModuleData.TYPE_MANIFEST) {
            if (temp.isRegularStatus()) {
                icon.setText(R.string.detail_icon_manifest_added);
                icon.setTextColor(Color.parseColor("#FFA34C"));
            } else {
                icon.setText(R.string.detail_icon_manifest_not_added);
                icon.setTextColor(Color.parseColor("#666666"));
            }
            text.setText(temp.isRegularStatus() ? context.getString(R.string.detail_manifest_added) : context.getString(R.string.detail_manifest_not_added));
        } else if (type == ButtonModuleData.TYPE_PUSH_MINI) {
            icon.setText(R.string.detail_icon_shelves_goods);
        } else if (type == ButtonModuleData.TYPE_CONTACT_IM) {
            icon.setText(R.string.detail_icon_call_service);
        } else if (type == ButtonModuleData.TYPE_STORE) {
            icon.setText(R.string.detail_icon_shop);
            icon.setTextColor(ContextCompat.getColor(context, R.color.red_fa3246));
        } else if (type == ButtonModuleData.TYPE_PRICE_SORT) {
            icon.setText(R.string.detail_icon_price_sort);
        } else if (type == ButtonModuleData.TYPE_SHARE_TO_CONSUMER) {
            icon.setText(R.string.detail_icon_share_income);
        } else if (type == ButtonModuleData.TYPE_FAVORITE) {
            //根据收藏状态修改icon
            if (temp.isFavoriteStatus()) {
                icon.setText(R.string.detail_icon_manifest_added);
                icon.setTextColor(Color.parseColor("#FFA34C"));
                text.setText("已收藏");
            } else {
                icon.setText(R.string.detail_icon_manifest_not_added);
                icon.setTextColor(Color.parseColor("#666666"));
                text.setText("添加收藏");
            }
        } else {
            icon.setText("");
        }

        LinearLayout.LayoutParams params;
        if (!special) {
            params = new LinearLayout.LayoutParams((int)DisplayUtil.dip2px(48.5f), ViewGroup.LayoutParams.MATCH_PARENT);
            // The first fixed-width button gets a negative left margin of 8 dip, shifting it left
            // past the container's edge.
            if (i == 0) {
                params.leftMargin = -(int)DisplayUtil.dip2px(8f);
            }
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        btn.setLayoutParams(params);

        btn.setEnabled(temp.getButtonStatus() == ButtonModuleData.STATUS_ENABLE);
        // A disabled fixed-width button grays out both its icon and its label, overriding any type
        // color set above.
        if (!btn.isEnabled()) {
            icon.setTextColor(Color.parseColor("#FFC7C7C7"));
            text.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
        }
        return btn;
    }


    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PluginAgent.onClick(v);
            Object object = v.getTag();
            if (!(object instanceof ButtonModuleData)) {
                return;
            }
            // Views whose tag is not a ButtonModuleData, and any tap while clicks are disabled,
            // are ignored before reaching the listener.
            if (!buttonClickable) {
                return;
            }

            if (buttonClickListener != null) {
                // The listener also gets the bound module's BaseInfo alongside the tapped button's
                // data.
                buttonClickListener.onClick((ButtonModuleData) object, getData().getBaseInfo());
            }
        }
    };
    
    public void setSpecial(boolean special) {
        this.special = special;
    }
}
