/*
 * Binds a product material module: HTML description text that can be expanded or collapsed, a
 * copy-on-long-press, and save, share and see-more actions forwarded to the host context when it
 * implements DetailContract.View. The expanded flag lives on the bound MaterialModuleData, so the
 * state survives recycling and rebinding. ExpandTextView reports through the Callback methods at
 * the end, which drive the collapse toggle's text and visibility. getText picks the share button
 * label from the item type and binds matching red-pill trackers as a side effect of binding.
 */
package cn.zalrerio.detail.template;

import android.content.ClipData;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;

import cn.zalrerio.detail.DetailContract;
import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.ui.widget.YTCopyPop;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.model.detail.model.MaterialPicture;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.MaterialModuleData;
import com.yt.mall.statistics.RedpilParams;
import com.yt.util.ArrayUtils;
import com.yt.widgets.ExpandTextView;

import java.util.List;

/**
 * Acts as the ExpandTextView callback for desc, passed in on every setText call in onBindData.
 */
public abstract class MaterialT extends DetailHolder<MaterialModuleData> implements ExpandTextView.Callback {
    private ExpandTextView desc;
    private TextView collapse;

    private TextView savePic;
    private TextView sharePic;

    public MaterialT(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        desc = itemView.findViewById(R.id.tv_desc);
        desc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isNullableData()) {
                    return false;
                }

                // Reads the data at press time, not at bind time, so it always copies the
                // currently bound material.
                MaterialModuleData materialModuleData = getData().getData();
                //待复制文本，用于文字商详素材
                String textCopy = materialModuleData.getMaterialText();
                // The copy goes through HtmlCompat legacy mode, so the clipboard receives the
                // rendered text and not the HTML markup.
                YTCopyPop.show(v, ClipData.newPlainText("商详素材", HtmlCompat.fromHtml(textCopy, HtmlCompat.FROM_HTML_MODE_LEGACY)));
                return true;
            }
        });

        collapse = itemView.findViewById(R.id.tv_collapse);
        collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if (isNullableData()) {
                    return;
                }

                MaterialModuleData materialModuleData = getData().getData();
                // Flips the flag stored on the model, then tells the text view. A later rebind
                // passes the same flag back through setText, which keeps the state.
                materialModuleData.expanded = !materialModuleData.expanded;
                desc.setChanged(materialModuleData.expanded);
            }
        });

        savePic = itemView.findViewById(R.id.material_tv_save_pics);
        // Captured once in initView and used by all later click listeners.
        final Context context = getContext();
        savePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if (isNullableData()) {
                    return;
                }
                // The save button always requests the multi-picture path (true), while the share
                // button passes the result of isShareMultiImages.
                if (context instanceof DetailContract.View) {
                    ((DetailContract.View) context).shareOrSaveMaterial(getData().getData(), true);
                }
            }
        });

        sharePic = itemView.findViewById(R.id.tv_button);
        sharePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if (isNullableData()) {
                    return;
                }
                if (context instanceof DetailContract.View) {
                    ((DetailContract.View) context).shareOrSaveMaterial(getData().getData(), isShareMultiImages());
                }
            }
        });

        // See-more does not check for null data, since goMaterial takes no module data.
        View seeMore = itemView.findViewById(R.id.see_more);
        seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if (context instanceof DetailContract.View) {
                    ((DetailContract.View) context).goMaterial();
                }
            }
        });
        RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.15", "商品素材点击查看更多", Utils.getExtendFields(getContext()).toJson());
        RedPillExtensionsKt.bind(redPill, seeMore);
    }

    @Override
    protected void onBindData(DetailModule<MaterialModuleData> data) {
        // Clears the texts and removes the item-level tracker so a recycled view shows nothing
        // stale. Listeners remain, but each checks for null data itself.
        if (isNullableData()) {
            desc.setText("");
            savePic.setText("");
            sharePic.setText("");
            RedPillExtensionsKt.bind(null, itemView);
            return;
        }

        MaterialModuleData materialModuleData = data.getData();

        // Display uses the framework Html.fromHtml with default flags; copying uses HtmlCompat
        // legacy mode.
        Spanned descText = Html.fromHtml(materialModuleData.getMaterialText());
        desc.setText(descText, materialModuleData.expanded, MaterialT.this);

        String externalAction = materialModuleData.getItemType();
        List<MaterialPicture> pictureList = materialModuleData.getPictureListNew();
        // Must run before the visibility check below, which compares the label it returns. It also
        // binds the trackers for savePic and sharePic.
        CharSequence sharePicText = getText(externalAction);
        // The save button shows only for PICTURE items with more than one picture whose share
        // label is not "多图分享". In practice, this is a multi-picture item that also has
        // singlePictureInfo, where sharing is single-image. For example, 3 pictures with
        // singlePictureInfo set give the label "一键分享" and a visible save button.
        ViewUtils.setVisibility(savePic, TextUtils.equals("PICTURE", externalAction)
                && !ArrayUtils.isEmpty(pictureList)
                && pictureList.size() > 1
                && !TextUtils.equals("多图分享", sharePicText));
        sharePic.setText(sharePicText);

        RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.41", "商品素材模块", Utils.getExtendFields(getContext())
                .add("material_id", materialModuleData.getId())
                .toJson());
        redPill.setAreaExpose(true);
        RedPillExtensionsKt.bind(redPill, itemView);
    }

    /**
     * True only for a PICTURE item with two or more pictures and no singlePictureInfo. Null data
     * returns false.
     */
    private boolean isShareMultiImages() {
        if (isNullableData()) {
            return false;
        }
        MaterialModuleData materialModuleData = getData().getData();
        String externalAction = materialModuleData.getItemType();
        List<MaterialPicture> pictureList = materialModuleData.getPictureListNew();
        MaterialPicture singlePictureInfo = materialModuleData.getSinglePictureInfo();
        return TextUtils.equals("PICTURE", externalAction) && !ArrayUtils.isEmpty(pictureList)
                && pictureList.size() > 1 && singlePictureInfo == null;
    }

    private CharSequence getText(String externalAction) {
        // A new fields object is built on each call. The material id is added only when data is
        // bound.
        RedpilParams fields = Utils.getExtendFields(getContext());
        if (!isNullableData()) {
            fields.add("material_id", getData().getData().getId());
        }
        RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.5.1", "多图分享", fields.toJson());
        // savePic's tracker is rebound on every call, whatever the item type.
        RedPillExtensionsKt.bind(redPill, savePic);

        // Created with empty identifiers, which each branch fills in before binding to sharePic.
        // For an unknown item type, it is never bound.
        RedPill itemRp = RedPillExtensionsKt.newClickRedPill("", "", fields.toJson());
        if (TextUtils.equals("PICTURE", externalAction)) {
            if (isShareMultiImages()) {
                itemRp.setUtrp("6.4.3.5.1");
                itemRp.setUttl("多图分享");
                RedPillExtensionsKt.bind(itemRp, sharePic);
                return "多图分享";
            } else {
                itemRp.setUtrp("6.4.3.5.2");
                itemRp.setUttl("一键分享");
                RedPillExtensionsKt.bind(itemRp, sharePic);
                return "一键分享";
            }
        } else if (TextUtils.equals("VIDEO", externalAction)) {
            itemRp.setUtrp("6.4.3.5.3");
            itemRp.setUttl("分享视频");
            RedPillExtensionsKt.bind(itemRp, sharePic);
            return "分享视频";
        } else if (TextUtils.equals("POSTER", externalAction)) {
            itemRp.setUtrp("6.4.3.5.4");
            itemRp.setUttl("下载海报");
            RedPillExtensionsKt.bind(itemRp, sharePic);
            return "下载海报";
        }
        // Unknown or null item types yield null, so sharePic shows no text.
        return null;
    }

    @Override
    public void onExpand() {
        ViewUtils.setVisibility(collapse, true);
        collapse.setText("收起");
    }

    @Override
    public void onCollapse() {
        ViewUtils.setVisibility(collapse, true);
        collapse.setText("全文");
    }

    @Override
    public void onLoss() {
        // Called by ExpandTextView when no toggle is needed. The collapse control is then hidden
        // entirely.
        ViewUtils.setVisibility(collapse, false);
    }
}
