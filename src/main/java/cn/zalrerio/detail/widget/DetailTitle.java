/*
 * The top bar of a detail page, with back, share, cart, search and a more-menu button, coloured
 * and backgrounded from the title module data. The constructor wires the click handlers, then
 * calls setRespData with nulls, so cart, search, more and share start hidden on the default
 * background with grey icons. setRespData stores the module for the cart handler, toggles the
 * buttons, loads an optional background image and binds a search tracking event. setMsgUnreadCount
 * updates the badge and the count passed to the more-menu popup that showDialog builds. Most taps
 * navigate by route and record a tracking event with parameters from a host that implements
 * DetailContract.View.
 */
package cn.zalrerio.detail.widget;

import static cn.zalrerio.vm.model.redpill.RedPillExtensionsKt.bind;
import static cn.zalrerio.vm.model.redpill.RedPillExtensionsKt.collect;
import static cn.zalrerio.vm.model.redpill.RedPillExtensionsKt.newClickRedPill;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zalrerio.detail.DetailContract;
import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ViewUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.TitleModuleData;
import com.zalrerio.nav.Nav;
import com.yt.custom.view.badgeview.QBadgeView;
import com.yt.mall.share.BubbleItem;
import com.yt.mall.share.H5ShareParams;
import com.yt.utils.SPUtil;
import com.yt.utils.abnormal.AbnormalDetector;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DetailTitle extends FrameLayout {

    private final TextView back;
    private final TextView seeMore, badgeView;
    private final TextView share;
    private final TextView shopCart;
    private final View goSearch;
    private final Drawable normalBg;
    /**
     * Saved by setRespData and read when the cart is tapped, so the cart route reflects the latest
     * data.
     */
    private DetailModule<TitleModuleData> titleModule;
    /**
     * Kept so that each new more-menu popup starts with the current unread count.
     */
    private int msgUnreadCount;

    public DetailTitle(Context context) {
        this(context, null);
    }

    public DetailTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTitle(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built once and used as the background whenever there is no title data or no background
        // URL.
        normalBg = new ColorDrawable(ContextCompat.getColor(context, R.color.action_bar_bg));
        View.inflate(getContext(), R.layout.widget_detail_title, this);
        back = findViewById(R.id.back);
        back.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AbnormalDetector.INSTANCE.onViewTouch(v, event);
                // Returning false lets the touch continue, so the click listener still fires after
                // the touch is recorded.
                return false;
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // Only an Activity host is finished; the click is recorded by the detector either
                // way.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                AbnormalDetector.INSTANCE.onViewClick(v, "");
            }
        });
        share = findViewById(R.id.share);
        shopCart = findViewById(R.id.shop_cart);
        shopCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                String param = "";
                // Any link in this chain can be null. A cartType query parameter is appended only
                // when the item type exists; otherwise the bare cart route is used.
                if (titleModule != null && titleModule.getBaseInfo() != null && titleModule.getBaseInfo().getItemType() != null) {
                    param = "&cartType=" + titleModule.getBaseInfo().getItemType().getValue();
                }
                Nav.from(context).to("hipacapp://mall/ShopCart?sourceFrom=web" + param);
                // Tracking parameters come from the host only when it implements
                // DetailContract.View; otherwise an empty string is sent.
                collect(newClickRedPill("6.4.3.4.1", "详情页顶部购物车按钮", context instanceof DetailContract.View ? ((DetailContract.View) context).getRedpilParams() : ""));
            }
        });
        goSearch = findViewById(R.id.go_search);
        goSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                Nav.from(context).to("hipacapp://mall/SearchActivity");
            }
        });
        seeMore = findViewById(R.id.see_more);
        badgeView = findViewById(R.id.badge);
        seeMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                showDialog(v);
            }
        });
        ((TextView) findViewById(R.id.detailTopInput)).setText(SPUtil.getSearchHint());
        // Starts in the no-data state: data-dependent buttons are hidden and the default
        // background and colour are applied.
        setRespData(null, null);
    }

    /**
     * A fresh popup is built on every tap and anchored to the tapped button. Its four fixed
     * entries carry the keys that the switch below matches on.
     */
    private void showDialog(View v) {
        List<BubbleItem> data = new ArrayList<>();
        Context context  =  getContext();
        data.add(new BubbleItem("消息中心", context.getString(R.string.detail_icon_message), "消息中心",""));
        data.add(new BubbleItem("首页", context.getString(R.string.detail_icon_home), "首页",""));
        data.add(new BubbleItem("我的", context.getString(R.string.detail_icon_mine), "我的",""));
        data.add(new BubbleItem("收藏夹", context.getString(R.string.detail_icon_favorite), "收藏夹",""));
        DetailTitlePop detailTitlePop = new DetailTitlePop(context, data, msgUnreadCount);
        detailTitlePop.setAnchorView(v);
        String tmp = "";
        detailTitlePop.setFillColor(Color.parseColor("#FFFFFF"));
        if (context instanceof DetailContract.View) {
            tmp = ((DetailContract.View) context).getRedpilParams();
        }
        // Copied into a final local so the anonymous click handler can capture it.
        final String extendFields = tmp;
        detailTitlePop.itemClick(new Function1<BubbleItem, Unit>() {
            @Override
            public Unit invoke(BubbleItem bubbleItem) {
                String url = "";
                // Each entry key picks a route and its own tracking event; navigation and
                // dismissal then follow for every entry.
                switch (bubbleItem.bubbleKey) {
                    case "我的":
                        url = "hipacapp://mall/Profile";
                        collect(newClickRedPill("6.4.3.4.17", "更多-我的", extendFields));
                        break;

                    case "首页":
                        url = "hipacapp://mall/home";
                        collect(newClickRedPill("6.4.3.4.16", "更多-首页", extendFields));
                        break;

                    case "收藏夹":
                        url = "hipacapp://mall/Favorites";
                        collect(newClickRedPill("6.4.3.4.18", "更多-收藏夹", extendFields));
                        break;

                    case "消息中心":
                        url = "hipacapp://mall/MessageCenter";
                        collect(newClickRedPill("6.4.3.4.15", "更多-消息中心", extendFields));
                        break;
                }

                Nav.from(context).to(url);
                detailTitlePop.dismiss();
                // Java code returns null where the Kotlin Function1 signature expects Unit.
                return null;
            }
        });
        detailTitlePop.show();

        // Opening the menu is tracked too, after the popup is shown.
        collect(newClickRedPill("6.4.3.4.14", "商详顶部更多", extendFields));
    }

    /**
     * @param data   The data of title is valid when nonnull
     * @param params The params of share is valid when nonnull
     */
    public void setRespData(DetailModule<TitleModuleData> data, H5ShareParams params) {
        this.titleModule = data;
        // A module without data counts as absent, which hides the data-dependent buttons.
        boolean titleIllegal = data == null || data.getData() == null;
        shopCart.setVisibility(titleIllegal ? View.GONE : View.VISIBLE);
        goSearch.setVisibility(titleIllegal ? View.GONE : View.VISIBLE);
        seeMore.setVisibility(titleIllegal ? View.GONE : View.VISIBLE);
        // Share also needs share parameters, so title data without params still hides it.
        share.setVisibility(titleIllegal || params == null ? View.GONE : View.VISIBLE);
        if (titleIllegal || TextUtils.isEmpty(data.getData().getBackgroundUrl())) {
            setBackground(normalBg);
        } else {
            // Loaded asynchronously; the current background stays until the image arrives.
            ImageLoader.loadTargetDrawable(getContext(), data.getData().getBackgroundUrl(), new SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    setBackground(resource);
                }
            });
        }
        // Default icon colour, used when there is no title data or its colour string fails to
        // parse.
        int color = Color.parseColor("#666666");// 深灰
        if (data != null && data.getData() != null) {
            TitleModuleData moduleData = data.getData();
            // Color.parseColor throws on a null or malformed string, and the catch keeps the grey
            // default instead of crashing.
            try {
                color = Color.parseColor(moduleData.getIconColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        back.setTextColor(color);
        share.setTextColor(color);
        shopCart.setTextColor(color);
        seeMore.setTextColor(color);

        if (!titleIllegal) {
            // Search tracking is bound only when title data exists, with host parameters taken as
            // for the cart.
            bind(newClickRedPill("6.4.3.4.13", "商详搜索", getContext() instanceof DetailContract.View ? ((DetailContract.View) getContext()).getRedpilParams() : ""), goSearch);
        }
    }

    public TextView getShare() {
        return share;
    }

    public void setMsgUnreadCount(int msgUnreadCount) {
        this.msgUnreadCount = msgUnreadCount;

        // Counts above 99 are capped in the text: 150 shows as 99+, and 7 shows as 7.
        badgeView.setText(msgUnreadCount > 99 ? "99+" : String.valueOf(msgUnreadCount));
        // The badge is hidden for zero or negative counts.
        ViewUtils.setVisibility(badgeView, msgUnreadCount > 0);
    }

    /**
     * Factory for a badge pinned to the top-end corner, with fixed text size, offset and padding,
     * in exact mode.
     */
    static QBadgeView newBadgeView(Context context) {
        QBadgeView badgeView = new QBadgeView(context);
        badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        badgeView.setBadgeTextSize(10, true);
        badgeView.setGravityOffset(5, -5, true);
        badgeView.setBadgePadding(5, true);
        badgeView.setExactMode(true);
        return badgeView;
    }
}
