/*
 * Shows one activity promotion card on the detail page: a tag, a picture, a title and subtitle, a
 * bottom icon with two-part text, and a button label. initView finds the views and makes the whole
 * card open the module's target URL. onBindData fills the views from ActTemplateModuleData and
 * sizes the main picture from its picType.
 */
package cn.zalrerio.detail.template;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrerio.detail.R;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.ktx.DisplayKt;
import com.zalrerio.model.detail.modules.ActTemplateModuleData;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.nav.Nav;
import com.yt.widgets.CircleImageView;

import java.util.Locale;

public class ActTemplateT extends DetailHolder<ActTemplateModuleData> {
    private TextView tag;
    private CircleImageView image;
    private TextView title;
    private TextView desc;
    private ImageView imageBottom;
    private TextView descBottom;
    private TextView show;

    public ActTemplateT(View item) {
        super(item);
    }

    @Override
    protected void initView() {
        tag = itemView.findViewById(R.id.tag);
        image = itemView.findViewById(R.id.image);
        title = itemView.findViewById(R.id.title);
        desc = itemView.findViewById(R.id.desc);
        imageBottom = itemView.findViewById(R.id.imageBottom);
        descBottom = itemView.findViewById(R.id.descBottom);
        show = itemView.findViewById(R.id.show);
        // The click reads the bound module at click time, so it follows whatever data was last
        // bound. With no module, no payload or an empty target URL it does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                DetailModule<ActTemplateModuleData> module = getData();
                if (module == null) return;

                ActTemplateModuleData moduleData = module.getData();
                if (moduleData == null) return;

                String targetUrl = moduleData.getTargetUrl();
                if (!TextUtils.isEmpty(targetUrl)) {
                    Nav.from(getContext()).to(targetUrl);
                    // The red pill is collected only after navigation starts, so a card without a
                    // URL reports no click.
                    RedPillExtensionsKt.collect(moduleData.getRedPill());
                }
            }
        });
    }

    @Override
    protected void onBindData(DetailModule<ActTemplateModuleData> module) {
        // With no module or no payload, every text is blanked and both images are cleared, so a
        // recycled card shows no leftover content.
        if (module == null || module.getData() == null) {
            tag.setText("");
            title.setText("");
            desc.setText("");
            descBottom.setText("");
            show.setText("");
            image.setImageBitmap(null);
            imageBottom.setImageBitmap(null);
            return;
        }

        tag.setText(module.getTitle());
        ActTemplateModuleData data = module.getData();
        ImageLoader.load(image, data.getPic());

        String headImg = data.getIcon();
        ImageLoader.load(imageBottom, headImg);
        // The bottom icon is hidden when its URL is empty, so it takes no space next to the text.
        imageBottom.setVisibility(TextUtils.isEmpty(headImg) ? View.GONE : View.VISIBLE);

        title.setText(data.getTitle());
        desc.setText(data.getSubTitle());
        // The second text is wrapped in a font tag with a fixed color and rendered through
        // Html.fromHtml. A null or empty second text becomes "", leaving only the first text.
        descBottom.setText(Html.fromHtml(String.format(Locale.getDefault(), "%s<font color='#FA3246'>%s</font>", data.getFirstText(), TextUtils.isEmpty(data.getSecondText()) ? "" : data.getSecondText())));
        show.setText(data.getButtonText());

        // Height is fixed at toDp(70). picType 1 widens the picture to 14/9 of that height, e.g. a
        // height of 90 gives a width of 140; any other type stays square.
        float height = DisplayKt.toDp(70);
        float width = height;
        if (data.getPicType() == 1) {
            // 9:14.
            width = height * 14 / 9;
        }

        ViewGroup.LayoutParams lp = image.getLayoutParams();
        // Views without layout params get fresh ones, so the computed size is still applied.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams((int) width, (int) height);
        } else {
            lp.width = (int) width;
            lp.height = (int) height;
        }
        image.setLayoutParams(lp);
    }
}
