/*
 * Shows a list of after-sale entries in a blocking dialog activity, each row with an icon, a name
 * and a description whose keywords can be tapped to open links. Callers launch it through start,
 * which packs the list into the intent. initData reads the same extra back and hands it to the
 * adapter, whose rows are bound by the nested Holder registered in registerTemplate. The title
 * comes from a string resource and the bottom button is hidden.
 */
package cn.zalrerio.detail.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.SpannableText;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.holder.OneAdapter;
import com.zalrerio.model.detail.modules.AfterSaleContentLink;
import com.zalrerio.model.detail.modules.AfterSaleModuleData;
import com.zalrerio.nav.Nav;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.ArrayUtils;
import com.yt.widgets.BlockingDialogActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 售后弹窗
 *
 */

@AutoTracePage(extendsBase = false, undeclaredCode = true)
public class AfterSaleDialog2 extends BlockingDialogActivity<AfterSaleModuleData> {

    /**
     * Intent extra key that start writes and initData reads; both must use it for the list to
     * round-trip.
     */
    private static final String KEY_AFTER_SALE_LIST = "AFTER_SALE_LIST";

    /**
     * The list travels as a Serializable extra because ArrayList is Serializable, so its elements
     * must be serializable too.
     */
    public static void start(Context context, ArrayList<AfterSaleModuleData> afterSaleList){
        Intent intent = new Intent(context, AfterSaleDialog2.class);
        intent.putExtra(KEY_AFTER_SALE_LIST, afterSaleList);
        context.startActivity(intent);
    }

    @Override
    protected void registerTemplate(OneAdapter<AfterSaleModuleData> adapter) {
        adapter.register(AfterSaleModuleData.class, Holder.class, R.layout.item_dialog_after_sale);
    }

    @Override
    protected void initData(OneAdapter<AfterSaleModuleData> adapter) {
        // Unchecked cast back to the type that start stored under the same key.
        List<AfterSaleModuleData> serializableExtra = (List<AfterSaleModuleData>) getIntent().getSerializableExtra(KEY_AFTER_SALE_LIST);
        adapter.notifyDataSetChanged(serializableExtra);
    }

    @Override
    protected String provideTitle() {
        return getString(R.string.detail_after_sale);
    }

    @Override
    protected int bottomButtonVisibility() {
        return View.GONE;
    }

    private static class Holder extends BaseViewHolder<AfterSaleModuleData> {

        private ImageView imgTag;
        private TextView name;
        private TextView desc;

        public Holder(View v) {
            super(v);
        }

        @Override
        protected void initView() {
            imgTag = itemView.findViewById(R.id.img_tag);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
        }

        @Override
        protected void onBindData(AfterSaleModuleData data) {

            Context context = getContext();
            ImageLoader.load(imgTag, data.getIcon());
            name.setText(data.getName());

            final String content = data.getContent();
            List<AfterSaleContentLink> afterSaleContentLinks = data.getAfterSaleContentLinks();

            // With no text or no link definitions there is nothing to highlight, so the raw
            // content is shown as plain text and span building is skipped.
            if (TextUtils.isEmpty(content) || ArrayUtils.isEmpty(afterSaleContentLinks)) {
                desc.setText(content);
                return;
            }

            SpannableText text = SpannableText.text(content);

            // Each link turns its keyword into a blue clickable span with its own listener. For
            // example, two links give two separately tappable keywords in the same text.
            for (AfterSaleContentLink link : afterSaleContentLinks) {

                String keyword = link.getKeyword();
                String url = link.getLink();

                text.clickable(keyword)
                        .onClick(new SpanClickListener(url))
                        .color(ContextCompat.getColor(context, R.color.color_blue))
                        .apply();
            }


            // The spans reach the view only when attach runs, after every link has been applied.
            text.attach(desc);

        }

        /**
         * Static, so it holds only the URL and not the holder or its view.
         */
        private static class SpanClickListener implements View.OnClickListener {

            private final String url;

            private SpanClickListener(String url) {
                this.url = url;
            }

            @Override
            public void onClick(View v) {

                // The click is reported to the tracking agent first, even when there is nothing to
                // open.
                PluginAgent.onClick(v);

                // An empty or null link leaves the keyword styled but inert.
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(v.getContext()).to(url);
                }
            }

        }
    }
}
