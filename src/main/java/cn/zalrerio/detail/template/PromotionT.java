/*
 * Binds a promotion row on a product detail page: a title, an optional colored tag, and a
 * description whose left margin shifts to make room for the tag. Tapping the row opens the
 * module's URL through Nav. When no URL is set, it shows a one-button dialog built from the same
 * tag text and description instead. Both onBindData and the click path read the holder's current
 * DetailModule. The click path stops early when isNullableData() reports no data.
 */
package cn.zalrerio.detail.template;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ColorUtils;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.ktx.DisplayKt;
import com.zalrerio.model.detail.model2.TagText;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.PromotionModuleData;
import com.zalrerio.nav.Nav;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;

/**
 * The holder is its own click listener, registered on the whole item view in initView.
 */
public class PromotionT extends DetailHolder<PromotionModuleData> implements View.OnClickListener {

    private TextView title, promotionDesc;
    private TextView goTakeCoupon;
    private YTRoundTextView promotionTag;

    public PromotionT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        title = itemView.findViewById(R.id.title);
        promotionTag = itemView.findViewById(R.id.promotion_tag);
        promotionDesc = itemView.findViewById(R.id.promotion_desc);
        goTakeCoupon = itemView.findViewById(R.id.go_take_coupon);
        itemView.setOnClickListener(this);
    }

    /**
     * Shows the dialog only when the context is a BaseActivity, because showDialogFragment is
     * called on that class, and only when module data is present. The dialog title prefers the tag
     * text and falls back to the module title.
     */
    private void showDialog() {
        Context context = getContext();
        if (!(context instanceof BaseActivity)) return;
        if (isNullableData()) return;
        PromotionModuleData data = getData().getData();

        final ChoiceDialog instance = ChoiceDialog.getInstance();
        TagText tagText = data.getTagText();
        String title = (tagText != null && !TextUtils.isEmpty(tagText.getText())) ? tagText.getText() : getData().getTitle();
        instance.setDialogTitle(title);// title
        instance.setDialogMessage(data.getText());//'msg'
        instance.setDialogMessageVisibility(true);
        instance.setDialogMessageDividerVisibility(true);
        instance.setPositiveBtnTextColor(Color.parseColor("#fa3246"));
        instance.setDialogSingleStyleSetting("知道了", new ChoiceDialog.DialogStyleSingleCallback() {
            @Override
            public boolean onPositiveButtonClick() {
                return false;
            }
        });
        ((BaseActivity) context).showDialogFragment(instance);
    }

    @Override
    protected void onBindData(DetailModule<PromotionModuleData> data) {
        boolean emptyTitle = TextUtils.isEmpty(data.getTitle());

        // The coupon entry is hidden on every bind, and INVISIBLE keeps its space in the layout.
        goTakeCoupon.setVisibility(View.INVISIBLE);
        // An empty title still gets fallback text but is made INVISIBLE, so it keeps its measured
        // space and the row height stays the same.
        title.setVisibility(!emptyTitle ? View.VISIBLE : View.INVISIBLE);
        title.setText(TextUtils.isEmpty(data.getTitle()) ? "促销" : data.getTitle());
        PromotionModuleData promotionModuleData = data.getData();
        promotionDesc.setText(promotionModuleData.getText());
        final TagText tagText = promotionModuleData.getTagText();
        ViewUtils.setVisibility(promotionTag, null != tagText && !TextUtils.isEmpty(tagText.getText()));
        // Colors are applied whenever a tag object exists, even when its text is empty and the tag
        // view is hidden.
        if (null != tagText) {
            promotionTag.setText(tagText.getText());
            promotionTag.setTextColor(ColorUtils.parseColor(tagText.getColor()));
            promotionTag.setYtBackgroundColor(ColorUtils.parseColor(tagText.getBgColor()));
        }

        boolean flag = null != tagText && !TextUtils.isEmpty(tagText.getText());
        // 通过tagText的tag动态修改间距
        ViewGroup.LayoutParams layoutParams = promotionDesc.getLayoutParams();
        // With tag text the description starts 74dp from the left, otherwise 15dp. If the params
        // are not margin params, the method returns here, which also skips the red pill bind at
        // the end.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) return;
        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = (int) (flag ? DisplayKt.toDp(74) : DisplayKt.toDp(15));
        promotionDesc.setLayoutParams(layoutParams);

        RedPillExtensionsKt.bind(provideRedPill(), itemView);
    }

    /**
     * Builds this row's click tracking object with area exposure on, using extend fields taken
     * from the current context; subclasses may override it.
     */
    protected RedPill provideRedPill() {
        RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.21", "商品参数模块", Utils.getExtendFields(getContext()).toJson());
        redPill.setAreaExpose(true);
        return redPill;
    }

    @Override
    public void onClick(View view) {
        // The click is reported to PluginAgent before any early return, so clicks without data are
        // still recorded.
        PluginAgent.onClick(view);
        if (isNullableData()) return;
        PromotionModuleData promotionModuleData = getData().getData();
        String url = promotionModuleData.getUrl();
        // A non-empty URL wins, and a null or empty one falls through to the dialog.
        if (!TextUtils.isEmpty(url)) {
            Nav.from(getContext()).to(url);
        } else {
            showDialog();
        }
    }
}
