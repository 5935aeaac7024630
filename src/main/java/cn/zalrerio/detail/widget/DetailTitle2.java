/*
 * A horizontal tab bar whose tabs come from a title module's anchor list. setRespData keeps the
 * non-null anchors and rebuilds the tabs through fillTabs. Taps go through tabListener to the
 * click listener and to tracking reports. processPrecisionPos gives each content module the anchor
 * of its section and maps anchor keys to tab indexes, which findIdentifier uses to select the
 * matching tab. Code-driven selection in setTabLayoutPosition detaches tabListener first, so only
 * user taps reach the click listener. The view starts fully transparent.
 */
package cn.zalrerio.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import cn.zalrerio.detail.DetailContract;
import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ColorUtils;
import cn.zalrerio.detail.util.TabLayouts;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.google.android.material.tabs.TabLayout;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.TitleAnchor;
import com.zalrerio.model.detail.modules.TitleModuleData;
import com.yt.statistics.RedpilStatisticsHandler;
import com.yt.util.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页顶部锚点 tab 栏
 */

public class DetailTitle2 extends TabLayout {

    /**
     * Receives tab taps from tabListener; while it is null, taps are neither forwarded nor
     * reported through redpil.
     */
    private OnTabClickListener tabSelectedListener;
    private DetailModule<TitleModuleData> titleModule;
    /**
     * Maps each anchor key to its tab index; rebuilt by processPrecisionPos and read by
     * findIdentifier. If two anchors share a key, the later index wins.
     */
    private Map<String, Integer> anchorPosMap = new HashMap<>();
    /**
     * Non-null anchors of the current module, in tab order, so a tab position equals its index
     * here; null when no module data is set.
     */
    private List<TitleAnchor> anchorList;
    /**
     * Detached in fillTabs and setTabLayoutPosition while tabs change, so only user-driven
     * selection reaches it. A new selection also runs redpilForSwordHeart; a reselection does not.
     */
    private final OnTabSelectedListener tabListener = new TabLayouts.SimpleTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            if (tabSelectedListener != null) {
                int position = tab.getPosition();
                tabSelectedListener.onClick(tab, position, "");
                redpil(tab.getTag());
            }

            redpilForSwordHeart(tab.getPosition());
        }

        @Override
        public void onTabReselected(Tab tab) {
            if (tabSelectedListener != null) {
                int position = tab.getPosition();
                tabSelectedListener.onClick(tab, position, "");
                redpil(tab.getTag());
            }
        }
    };
    /**
     * Counts desc_divider_floor reports; once it is above zero, redpilForSwordHeart skips any
     * further report for this view.
     */
    private int detailPosFlag = 0;

    public DetailTitle2(Context context) {
        this(context, null);
    }

    public DetailTitle2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTitle2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.parseColor("#F8F8F8"));
        init();
        // Starts invisible; callers reveal the bar through alpha.
        alpha(0);
    }

    private void init() {
        // Passing null clears the anchors, so there are no tabs until real data arrives.
        setRespData(null);
    }

    /**
     * Reports to TraceService only when the tag is a TitleAnchor that carries a RedPill.
     */
    private void redpil(Object object) {
        if (!(object instanceof TitleAnchor)) {
            return;
        }

        RedPill redPill = ((TitleAnchor) object).getRedPill();
        if (redPill != null) {
            TraceService.onEvent(RedPillExtensionsKt.toPairs(redPill));
        }
    }

    public void alpha(float alpha) {
        setAlpha(alpha);
    }

    public void setRespData(DetailModule<TitleModuleData> titleModule) {
        this.titleModule = titleModule;

        // A missing module or missing data counts as empty. Null anchors are dropped so that list
        // indexes match tab positions.
        boolean isEmpty = titleModule == null || titleModule.getData() == null;
        if (!isEmpty) {
            anchorList = new ArrayList<>();
            for (TitleAnchor item : titleModule.getData().getAnchorTextList()) {
                if (item == null) {
                    continue;
                }
                anchorList.add(item);
            }
        } else {
            anchorList = null;
        }

        fillTabs();
    }

    private void fillTabs() {
        // Detaching before the rebuild means removing and adding tabs fires no callbacks. With no
        // anchors or data, the listener stays detached and the bar stays empty.
        removeAllTabs();
        removeOnTabSelectedListener(tabListener);
        if (titleModule == null || ArrayUtils.isEmpty(anchorList)) {
            return;
        }

        TitleModuleData data = titleModule.getData();
        if (data == null) {
            return;
        }

        setTabMode(MODE_FIXED);
        setTabIndicatorFullWidth(false);
        setSelectedTabIndicatorColor(Color.TRANSPARENT);
        // Colors come from the module's color strings, with the resource grey and red passed to
        // ColorUtils as fallbacks.
        setTabTextColors(ColorUtils.parseColor(data.getDefaultColor(), ContextCompat.getColor(getContext(), R.color.gray_333333)),
                ColorUtils.parseColor(data.getSelectedColor(), ContextCompat.getColor(getContext(), R.color.red_fa3246)));
        String tabText;

        for (TitleAnchor item : anchorList) {
            if (item == null) {
                continue;
            }

            tabText = item.getText();
            // Each tab carries its TitleAnchor as its tag, which redpil reads back.
            addTab(newTab().setTag(item).setText(tabText));
        }
        addOnTabSelectedListener(tabListener);
        // Reattach only after all tabs exist, then request the first tab; this returns early if
        // that tab is already selected.
        setTabLayoutPosition(0);
    }

    /**
     * Rewrites each module's anchor to the anchor of the section it belongs to, and rebuilds
     * anchorPosMap; it needs anchors from setRespData first. Example: with anchors A and B, module
     * anchors null, A, null, B, null become A, A, A, B, B. Modules before any anchor take the
     * first tab's anchor, and modules without an anchor inherit the previous one.
     */
    public void processPrecisionPos(List<DetailModule<?>> dataList) {
        if (ArrayUtils.isEmpty(dataList)) {
            return;
        }
        if (ArrayUtils.isEmpty(anchorList)) {
            return;
        }

        anchorPosMap = new HashMap<>();
        for (int index = 0; index < anchorList.size(); index++) {
            TitleAnchor tab = anchorList.get(index);
            anchorPosMap.put(tab.getAnchor(), index);
        }

        String lastAnchor = anchorList.get(0).getAnchor();
        for (int index = 0; index < dataList.size(); index++) {
            DetailModule<?> module = dataList.get(index);
            if (module == null) {
                continue;
            }

            String anchor = module.getAnchor();
            if (!TextUtils.isEmpty(anchor)
                    && !TextUtils.equals(lastAnchor, anchor)) {
                lastAnchor = anchor;
            }

            module.setAnchor(lastAnchor);
        }
    }

    public void setTabSelectedListener(OnTabClickListener listener) {
        this.tabSelectedListener = listener;
    }

    /**
     * Selects a tab from code. It does nothing if the tab is already selected or the position is
     * out of range, makes its own redpilForSwordHeart report, and detaches tabListener so the
     * click listener is not called.
     */
    public void setTabLayoutPosition(int position) {
        if (position == getSelectedTabPosition()) {
            return;
        }

        redpilForSwordHeart(position);

        removeOnTabSelectedListener(tabListener);
        for (int index = 0; index < getTabCount(); index++) {
            Tab tab = getTabAt(index);
            if (index == position && tab != null) {
                tab.select();
            }
        }
        addOnTabSelectedListener(tabListener);
    }

    /**
     * Saves the detail-tab statistics point the first time the tab whose anchor is
     * desc_divider_floor is reached, whether by a tap or from code. Out-of-range positions are
     * ignored.
     */
    private void redpilForSwordHeart(int position) {
        if (ArrayUtils.isEmpty(anchorList)) {
            return;
        }
        if (position < 0 || position >= anchorList.size()) {
            return;
        }

        TitleAnchor titleAnchor = anchorList.get(position);
        if (titleAnchor != null) {
            if (TextUtils.equals(titleAnchor.getAnchor(), "desc_divider_floor")) {
                if (detailPosFlag > 0) {
                    return;
                }

                JSONObject jsonObject;
                try {
                    Context context = getContext();
                    // Base params come from the hosting view when the context implements
                    // DetailContract.View, and tab is set to 2 on top of them.
                    if (context instanceof DetailContract.View) {
                        jsonObject = new JSONObject(((DetailContract.View) context).getRedpilParams());
                    } else {
                        jsonObject = new JSONObject();
                    }

                    jsonObject.put("tab", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonObject = new JSONObject();
                }

                RedpilStatisticsHandler.saveStatisticsPoint("商品详情—详情tab页", "0", "6.0.0.0.0", "6.4.3.0.0", jsonObject.toString());
                // Raised after saving, so later calls return at the check above.
                detailPosFlag++;
            }
        }
    }

    /**
     * Selects the last tab, but only when the tab count matches the anchor list, meaning fillTabs
     * has built a tab for every anchor.
     */
    public void setLastTabLayoutPosition() {
        if (ArrayUtils.isEmpty(anchorList)) {
            return;
        }
        if (anchorList.size() != getTabCount()) {
            return;
        }

        setTabLayoutPosition(getTabCount() - 1);
    }

    /**
     * Syncs the selected tab to a module, which must be non-null. A module whose anchor has no
     * tab, or any module before processPrecisionPos has run, leaves the selection unchanged.
     */
    public void findIdentifier(DetailModule<?> module) {
        Integer position = anchorPosMap.get(module.getAnchor());
        if (position == null) {
            return;
        }
        setTabLayoutPosition(position);
    }

    /**
     * Receives tab taps; the text argument is always passed as an empty string here.
     */
    @FunctionalInterface
    public interface OnTabClickListener {
        void onClick(TabLayout.Tab tab, int pos, String text);
    }
}
