/*
 * Binds the product title block of a detail page: the title with an optional colored tag prefix, a
 * subtitle line, and a row of buttons handled by a nested ButtonsT holder. initView wires
 * listeners and the area-exposure tracker once. onBindData refreshes only the texts, the button
 * data and visibility. Button clicks are forwarded to the host context when it implements
 * DetailContract.View; otherwise they do nothing.
 */
package cn.zalrerio.detail.template;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zalrerio.detail.DetailContract;
import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.ui.widget.YTCopyPop;
import cn.zalrerio.ui.widget.text.YTRoundBackgroundSpan;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.model.detail.model2.BaseInfo;
import com.zalrerio.model.detail.modules.ButtonModuleData;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.InfoModuleData;
import com.zalrerio.model.detail.modules.TagInfo;
import com.yt.util.ArrayUtils;
import com.yt.utils.DisplayUtil;

import java.util.List;

public class InfoT extends DetailHolder<InfoModuleData> {
    private TextView name;
    private TextView typeSuggestionHot;
    /**
     * A nested holder built over button_container; this holder feeds it data on every bind.
     */
    private ButtonsT buttonsT;

    public InfoT(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        name = itemView.findViewById(R.id.name);
        typeSuggestionHot = itemView.findViewById(R.id.type_suggestion_hot);
        buttonsT = new ButtonsT(itemView.findViewById(R.id.button_container));
        buttonsT.setButtonClickable(true);
        buttonsT.setSpecial(true);
        buttonsT.setButtonClickListener(new ButtonsT.OnButtonClickListener() {
            @Override
            public void onClick(ButtonModuleData buttonData, BaseInfo baseInfo) {
                Context context = getContext();
                // The holder's context is expected to be the detail screen. Any other context
                // silently ignores the click.
                if (context instanceof DetailContract.View) {
                    ((DetailContract.View) context).clickInfoButton(buttonData, baseInfo);
                }
            }
        });

        name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the view's current text, which includes the tag prefix when one was set
                // by setItemName.
                YTCopyPop.show(v, ClipData.newPlainText("商品名称", name.getText().toString()));
                return true;
            }
        });

        // Bound once in initView, so the tracked fields come from the context available at
        // creation time, not from each bound item.
        RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.35", "商品标题", Utils.getExtendFields(getContext()).toJson());
        redPill.setAreaExpose(true);
        RedPillExtensionsKt.bind(redPill, itemView);
    }

    @Override
    protected void onBindData(DetailModule<InfoModuleData> data) {
        InfoModuleData infoModuleData = data.getData();
        setItemName(infoModuleData.getTitle(), infoModuleData.getItemTagInfo());

        final String subTitle = infoModuleData.getSubTitle();

        // Hides the subtitle view when the subtitle is null or empty. Setting the text afterwards
        // is harmless when hidden.
        ViewUtils.setVisibility(typeSuggestionHot, !TextUtils.isEmpty(subTitle));
        typeSuggestionHot.setText(subTitle);

        List<ButtonModuleData> buttonDataList = infoModuleData.getRightBtns();
        // ButtonsT binds a DetailModule, so the button list is wrapped in a new module that
        // carries this module's baseInfo, which is passed back in button clicks.
        DetailModule<List<ButtonModuleData>> buttonData = new DetailModule<>();
        buttonData.setBaseInfo(data.getBaseInfo());
        buttonData.setData(buttonDataList);
        buttonsT.bindData(buttonData);
        // Hides the whole button container when the list is null or empty, after binding it
        // anyway.
        ViewUtils.setVisibility(buttonsT.itemView, !ArrayUtils.isEmpty(buttonDataList));
    }

    private void setItemName(String itemName, TagInfo tagInfo) {
        SpannableString spannableString = new SpannableString(itemName);
        final int padding = DisplayUtil.dip2px(3f);
        // Reset on every bind because the holder is recycled. Only a tagged title gets the 3dp
        // vertical padding.
        name.setPadding(0, 0, 0, 0);
        if (tagInfo != null) {
            name.setPadding(0, padding, 0, padding);
            String tagName = tagInfo.getTagName();
            if (TextUtils.isEmpty(tagName)) {
                // A single space stands in for a missing tag name, so the background span still
                // covers one character.
                tagName = " ";
            }
            // The tag is prepended to the title. For example, tag "NEW" and title "Cup" give
            // "NEWCup", and the span covers indices 0 to 3.
            spannableString = new SpannableString(tagName + itemName);
            String color = tagInfo.getTagColor();
            // Accepts colors with or without a leading "#", so "FF0000" becomes "#FF0000". A null
            // color stays null.
            if (!TextUtils.isEmpty(color) && !color.startsWith("#")) {
                color = "#" + color;
            }
            int colorInt = 0;
            try {
                // parseColor throws on a null or malformed string. colorInt then stays 0, which is
                // transparent.
                colorInt = Color.parseColor(color);
            } catch (Exception e) {
                // 颜色无法解析时使用透明背景
            }
            spannableString.setSpan(new YTRoundBackgroundSpan(getContext(), colorInt, Color.WHITE, 10, 20), 0, tagName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        name.setText(spannableString);
    }
}
