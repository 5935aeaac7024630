/*
 * Base view holder for coupon rows on the item detail page, generic over the module payload type.
 * initView looks up the shared views, and onBindData fills the title row and binds the red pill
 * that each subclass builds in provideRedPill. Subclasses call initClick, setTagText and
 * joinCouponIds from their own hooks. Every other method uses the views found in initView, so
 * initView has to run before any bind or tag call.
 */
package cn.zalrerio.detail.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ColorUtils;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.ktx.DisplayKt;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.nav.Nav;
import com.yt.util.ArrayUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractCouponT<T> extends DetailHolder<T> {
    protected TextView couponDesc;
    protected YTRoundTextView couponTag;

    private TextView title;
    private TextView goTakeCoupon;
    private View arrow;

    public AbstractCouponT(View item) {
        super(item);
    }

    @Override
    protected void initView() {
        title = itemView.findViewById(R.id.title);
        couponTag = itemView.findViewById(R.id.coupon_tag);
        couponDesc = itemView.findViewById(R.id.coupon_desc);
        goTakeCoupon = itemView.findViewById(R.id.go_take_coupon);
        arrow = itemView.findViewById(R.id.arrow);
    }

    /**
     * Attaches a click handler to the given view that opens the coupon list route for this item.
     * It does nothing if no module is bound when the click happens.
     */
    protected void initClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                Context context = getContext();
                DetailModule<T> module = getData();
                if (module == null) return;
                // The item id is wrapped in a one-element list because the route takes a list of
                // ids. The store id and the fixed title, source and point strings travel as
                // extras.
                Nav.from(context)
                        .withObject("itemIdList", Collections.singletonList(module.getItemId()))
                        .withLong("storeId", module.getStoreId())
                        .withString("title", "领取优惠券")
                        .withString("from", "item")
                        .withString("point", "detail")
                        .to("/activity/couponList");
            }
        });
    }

    /**
     * Joins ids with "###" and no trailing separator: ["a","b","c"] gives "a###b###c", ["a"] gives
     * "a", and a null or empty list gives "".
     */
    protected String joinCouponIds(List<String> ids) {
        if (ArrayUtils.isEmpty(ids)) {
            return "";
        }

        Iterator<String> iterator = ids.iterator();
        StringBuilder builder = new StringBuilder(iterator.next());
        while (iterator.hasNext()) {
            String next = iterator.next();
            builder.append("###");
            builder.append(next);
        }
        return builder.toString();
    }

    protected void setTagText(String tagText, String bgColor, String textColor) {
        couponTag.setYtBackgroundColor(ColorUtils.parseColor(bgColor));
        couponTag.setTextColor(ColorUtils.parseColor(textColor));
        couponTag.setText(tagText);
        // Tag visibility follows the text: a null or empty tag hides the tag and uses the smaller
        // margin value 15 for the description instead of 74, both passed through DisplayKt.toDp.
        showHideTag(couponDesc, !TextUtils.isEmpty(tagText), 74f,15f);
    }

    protected void showHideTag(View desc, boolean showTag, float ifShow, float ifHide) {
        ViewUtils.setVisibility(couponTag, showTag);
        ViewGroup.LayoutParams lp = desc.getLayoutParams();
        // If the description's params carry no margins, the tag visibility is still updated but
        // the margin is left as it was.
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        float margin = (float) (showTag ? ifShow : ifHide);
        ((ViewGroup.MarginLayoutParams) lp).leftMargin = (int) DisplayKt.toDp(margin);
        desc.setLayoutParams(lp);
    }

    @Override
    protected void onBindData(DetailModule<T> module) {
        // An empty title makes the title, the take-coupon label and the arrow invisible rather
        // than gone, so the row keeps its height.
        boolean empty = TextUtils.isEmpty(module.getTitle());
        title.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        goTakeCoupon.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        arrow.setVisibility(!empty ? View.VISIBLE : View.INVISIBLE);

        // A fallback label is still set as the text when the title is empty, even though that view
        // is invisible.
        title.setText(TextUtils.isEmpty(module.getTitle()) ? "领券" : module.getTitle());
        // provideRedPill runs on every bind, so a subclass can build it from the currently bound
        // data; CouponT reads getData() there, so the holder's data must already be available.
        RedPillExtensionsKt.bind(provideRedPill(), itemView);
    }

    /**
     * Subclasses return the click red pill attached to the whole row. It is created anew on each
     * bind.
     */
    protected abstract RedPill provideRedPill();
}
