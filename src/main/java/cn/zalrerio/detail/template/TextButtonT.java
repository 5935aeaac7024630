/*
 * Renders a module with a title, text, optional icon and optional button, where tapping anywhere
 * on the card opens the module's button URL. onBindData sets visibility for icon and button from
 * whether their data is present, then fills texts, the icon image and the button color. The click
 * handler reads the URL from the bound module at tap time and does nothing when it is empty.
 */
package cn.zalrerio.detail.template;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ColorUtils;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.TextButtonModuleData;
import com.zalrerio.nav.Nav;

/**
 * desc   : 适用 图文按钮
 */
public class TextButtonT extends DetailHolder<TextButtonModuleData> {

    private TextView title;
    private TextView text;
    private YTRoundTextView button;
    private ImageView icon;

    public TextButtonT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        title = itemView.findViewById(R.id.title);
        text = itemView.findViewById(R.id.text);
        button = itemView.findViewById(R.id.button);
        icon = itemView.findViewById(R.id.icon);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // A tap on an unbound holder or one whose URL is empty does nothing.
                if (isNullableData()) return;

                String buttonUrl = getData().getData().getButtonUrl();
                if (TextUtils.isEmpty(buttonUrl)) return;

                Nav.from(getContext()).to(buttonUrl);
            }
        });
    }

    @Override
    protected void onBindData(DetailModule<TextButtonModuleData> bean) {
        boolean nullableData = isNullableData();
        // The null check runs first, so getData is not read when no data is bound.
        ViewUtils.setVisibility(icon, !nullableData && !TextUtils.isEmpty(bean.getData().getIcon()));
        ViewUtils.setVisibility(button, !nullableData && !TextUtils.isEmpty(bean.getData().getButtonText()));

        if (nullableData) return;

        TextButtonModuleData data = bean.getData();
        title.setText(bean.getTitle());


        boolean isEmpty = TextUtils.isEmpty(bean.getTitle());
        // An empty title is replaced by placeholder text and made INVISIBLE rather than GONE, so
        // the row keeps its height.
        title.setText(isEmpty ? "占位" : bean.getTitle());
        title.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);

        text.setText(data.getText());
        button.setText(data.getButtonText());
        ImageLoader.load(icon, data.getIcon());

        int color = ContextCompat.getColor(getContext(), R.color.red_fa3246);
        // A missing or unparsable button color keeps the red resource color.
        color = ColorUtils.parseColor(data.getButtonColor(), color);
        button.setTextColor(color);

        RedPillExtensionsKt.bind(bean.getData().getRedPill(), itemView);
    }
}
