/*
 * Promotion template variant for flash-buy modules. It supplies the payload's RedPill to
 * PromotionT and overrides the click. A flash-buy payload with a non-empty list is handled here,
 * and anything else goes to PromotionT's own click.
 */
package cn.zalrerio.detail.template;

import android.content.Context;
import android.view.View;

import cn.zalrerio.detail.widget.FlashBuyDialogActivity;
import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.model.detail.model.FlashBuyActivity;
import com.zalrerio.model.detail.modules.FlashBuyModuleData;
import com.zalrerio.model.detail.modules.PromotionModuleData;
import com.zalrerio.nav.Nav;
import com.yt.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class FlashBuyT2 extends PromotionT {

    public FlashBuyT2(View itemView) {
        super(itemView);
    }

    @Override
    protected RedPill provideRedPill() {
        // Returns null when the module or payload is missing.
        return isNullableData() ? null : getData().getData().getRedPill();
    }

    @Override
    public void onClick(View v) {
        if (isNullableData()) {
            return;
        }
        PromotionModuleData moduleData = getData().getData();
        if (moduleData instanceof FlashBuyModuleData) {
            Context ct = getContext();
            if (ct == null) {
                return;
            }
            List<FlashBuyActivity> flashList = ((FlashBuyModuleData) moduleData).getFlashList();
            if (!ArrayUtils.isEmpty(flashList)) {
                // A single activity opens its detail page directly with its id, the module's item
                // id and selectedNum=0. Two or more open FlashBuyDialogActivity with a copy of the
                // list and index 0. A null single entry ends the click without falling back to
                // super.
                if (flashList.size() == 1) {
                    FlashBuyActivity flashBuyActivity = flashList.get(0);
                    if (flashBuyActivity == null) {
                        return;
                    }
                    Nav.from(getContext()).to("hipacapp://mall/FlashBuyDetail?flashBuyActivityId=" +
                            flashBuyActivity.getId() + "&itemId=" + getData().getItemId() + "&selectedNum=0");
                } else {
                    FlashBuyDialogActivity.start(ct, new ArrayList<>(flashList), getData().getItemId(), 0);
                }
                // Returning here keeps PromotionT's click handling from also running.
                return;
            }
        }
        super.onClick(v);
    }
}
