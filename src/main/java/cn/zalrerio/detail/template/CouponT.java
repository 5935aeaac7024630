/*
 * Coupon row for CouponModuleData: it reuses the base holder's views, opens the coupon list on any
 * tap, and shows a colored tag plus a description with the price highlighted.
 */
package cn.zalrerio.detail.template;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.model.detail.modules.CouponModuleData;
import com.zalrerio.model.detail.modules.DetailModule;

import java.util.Locale;

public class CouponT extends AbstractCouponT<CouponModuleData> {
    public CouponT(View item) {
        super(item);
    }

    @Override
    protected void initView() {
        // The base initView must run first so the views exist before the click is attached.
        super.initView();
        initClick(itemView);
    }

    @Override
    protected void onBindData(DetailModule<CouponModuleData> module) {
        super.onBindData(module);

        CouponModuleData data = module.getData();
        // The tag background comes from the data's color, and the tag text always uses the fixed
        // color value FFFFFF.
        setTagText(data.getTagText(), data.getColor(), "FFFFFF");
        couponDesc.setText(Html.fromHtml(String.format(Locale.getDefault(), "%s<font color='#FA3246'>%s</font>",
                data.getText(), TextUtils.isEmpty(data.getPrice()) ? "" : data.getPrice())));
    }

    @Override
    protected RedPill provideRedPill() {
        // The coupon ids are joined with "###" and added to the red pill's extended fields as
        // coupon_ids.
        RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.3", "商品详情领券", Utils.getExtendFields(getContext())
                .add("coupon_ids", joinCouponIds(getData().getData().getCouponIds())).toJson());
        redPill.setAreaExpose(true);
        return redPill;
    }
}
