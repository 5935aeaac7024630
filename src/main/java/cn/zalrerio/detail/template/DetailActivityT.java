/*
 * Abstract holder for mall activity modules that binds the shared parts of the layout: the
 * activity icon and the tax price. It also hands the countdown view to the module data. initView
 * looks up every view once and attaches a click RedPill with area exposure. The price, origin
 * price, tip, progress and left layout views are only looked up here, and this class sets no
 * content on them.
 */
package cn.zalrerio.detail.template;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.detail.widget.ActiveCountDownView;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.model.TypeValue;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.MallActiveModuleData;
import com.yt.utils.image.MakeImageUtil;

public abstract class DetailActivityT extends DetailHolder<MallActiveModuleData> {

    TextView activePrice, originPrice, tip;
    private ImageView icon;
    protected TextView taxPrice;
    protected ProgressBar progress;

    View leftLayout;

    protected ActiveCountDownView time;

    DetailActivityT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        icon = itemView.findViewById(R.id.active_icon);
        activePrice = itemView.findViewById(R.id.active_price);
        taxPrice = itemView.findViewById(R.id.tax_price);
        originPrice = itemView.findViewById(R.id.origin_price);
        time = itemView.findViewById(R.id.active_time_2);
        progress = itemView.findViewById(R.id.active_progress);
        tip = itemView.findViewById(R.id.active_tip);
        leftLayout = itemView.findViewById(R.id.leftLayout);

        RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.33", "活动氛围",
                Utils.getExtendFields(getContext()).toJson());
        redPill.setAreaExpose(true);
        RedPillExtensionsKt.bind(redPill, itemView);
    }

    @Override
    protected void onBindData(@NonNull DetailModule<MallActiveModuleData> data) {
        MallActiveModuleData moduleData = data.getData();
        // The countdown widget is stored on the module data, and this holder never sets its
        // content itself.
        moduleData.setActiveCountDownView(time);
        if (!TextUtils.isEmpty(moduleData.getPic())) {
            ImageLoader.load(icon, MakeImageUtil.convertWebp(moduleData.getPic(), ""));
        } else {
            icon.setImageDrawable(null);
        }

        // getTaxPrice returns an empty string for a missing value, which hides the view. The text
        // is still set, so a hidden view holds no stale price.
        String taxPriceString = getTaxPrice(moduleData.getTaxPrice());
        ViewUtils.setVisibility(taxPrice, !TextUtils.isEmpty(taxPriceString));
        taxPrice.setText(taxPriceString);
    }

    /**
     * A "num" type gets the fixed tax prefix, so a value of 12.50 gives "含税：¥12.50". Any other
     * type shows the value as it is.
     */
    private String getTaxPrice(TypeValue taxPrice) {
        if (taxPrice == null) {
            return "";
        }
        if (TextUtils.equals("num", taxPrice.getType())) {
            return "含税：¥" + taxPrice.getValue();
        } else {
            return taxPrice.getValue();
        }
    }
}
