/*
 * Drives a bottom dialog through a chain of list requests. build shows the dialog and opens level
 * 0. openLevel clears the choices from that level down and asks the selector for the children of a
 * parent. onDataList fills the rows once the answer still matches the open level and parent, and
 * onPicked either opens the next level under the picked id or ends the choice. The arrays chosen
 * and tabs are indexed by level, 0 to 3. The listener hears onAddressSelected only when a province
 * with an id was chosen.
 */
package com.zalrerio.address.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.address.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker: a bottom dialog that walks province, city, district and (for four-level
 * addresses) street. Each level's list comes from the {@link AbstractAddressSelector}; the tabs on
 * top show the choices so far and go back to a level when tapped. Picking the last level, an area
 * with nothing under it, "不限" or "暂不选择" ends the choice.
 */
public class AddressSelectHelper {

    /** Parent id of the provinces. */
    static final String ROOT_ID = "0";
    /**
     * This row is put first at the street level (3). It has no id, so picking it ends the choice,
     * and the listener gets this row as the street.
     */
    static final String NO_STREET = "暂不选择";
    /**
     * This row is put first at the city and district levels when unlimited is set. Picking it ends
     * the choice and leaves that level null.
     */
    static final String UNLIMITED = "不限";

    private final Builder builder;
    /**
     * Holds the picked area per level, from 0 (province) to 3 (street). Every entry from the
     * opened level down is cleared whenever a level opens.
     */
    private final AreaBean[] chosen = new AreaBean[4];
    /**
     * Holds the areas behind the list rows in row order, extra rows included, so a row position
     * indexes straight into it.
     */
    private final List<AreaBean> shown = new ArrayList<>();
    private final TextView[] tabs = new TextView[4];
    private Dialog dialog;
    private ArrayAdapter<String> adapter;
    /**
     * Level and parent of the list on screen. onDataList drops answers for any other pair.
     */
    private int level;
    private String levelParentId;

    private AddressSelectHelper(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final Activity activity;
        private final String[] defaultIds = new String[4];
        private boolean unlimited;
        /**
         * With fourAddress true and maxSelectLevel -1 (no cap) by default, the picker runs to the
         * street unless told otherwise.
         */
        private boolean fourAddress = true;
        private int maxSelectLevel = -1;
        private AbstractAddressSelector selector;
        private OnAddressSelectedListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The kind of address the region is for; the picker looks the same for every kind. */
        public Builder setType(int type) {
            return this;
        }

        /** Ids to mark as chosen when their lists show. */
        public Builder setDefault(String provinceId, String cityId, String districtId, String streetId) {
            defaultIds[0] = provinceId;
            defaultIds[1] = cityId;
            defaultIds[2] = districtId;
            defaultIds[3] = streetId;
            return this;
        }

        /** isUnlimited offers "不限" below the province; isFourAddress adds the street level. */
        public Builder setLimitConfig(boolean isUnlimited, boolean isFourAddress) {
            this.unlimited = isUnlimited;
            this.fourAddress = isFourAddress;
            return this;
        }

        /** The deepest level to pick, 0 being the province. */
        public Builder setMaxSelectLevel(int maxSelectLevel) {
            this.maxSelectLevel = maxSelectLevel;
            return this;
        }

        public Builder setAddressSelector(AbstractAddressSelector selector) {
            this.selector = selector;
            return this;
        }

        public Builder setAddressListener(OnAddressSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Shows the picker at the province level. */
        public AddressSelectHelper build() {
            AddressSelectHelper helper = new AddressSelectHelper(this);
            // show returns without a dialog when the activity is null or finishing or no selector
            // is set. The helper is returned either way.
            helper.show();
            return helper;
        }

        int lastLevel() {
            // The deepest level is the street (3) for four-level addresses, else the district (2),
            // capped by maxSelectLevel when it is 0 or more. For example, fourAddress with
            // maxSelectLevel 1 gives min(1, 3) = 1, and maxSelectLevel 5 still gives 3.
            int last = fourAddress ? 3 : 2;
            return maxSelectLevel >= 0 ? Math.min(maxSelectLevel, last) : last;
        }
    }

    private void show() {
        Activity activity = builder.activity;
        if (activity == null || activity.isFinishing() || builder.selector == null) {
            return;
        }
        // Sizes below are dp turned into pixels. At density 2 the 48 dp header is 96 px tall.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = text(activity, "请选择所在地区", 16, Color.BLACK);
        header.addView(title, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        TextView close = text(activity, "关闭", 14, Color.GRAY);
        // Closing dismisses without an answer, so the listener hears only onCloseBtnClick.
        close.setOnClickListener(v -> {
            dialog.dismiss();
            if (builder.listener != null) {
                builder.listener.onCloseBtnClick();
            }
        });
        header.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (48 * density)));
        root.addView(header);

        LinearLayout tabRow = new LinearLayout(activity);
        for (int i = 0; i < tabs.length; i++) {
            final int tabLevel = i;
            tabs[i] = text(activity, "", 14, Color.parseColor("#FA3246"));
            // A tab reopens its level under the choice one level up. parentOf gives null while
            // that choice is missing, and openLevel then does nothing.
            tabs[i].setOnClickListener(v -> openLevel(tabLevel, parentOf(tabLevel)));
            tabRow.addView(tabs[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (40 * density)));
        }
        root.addView(tabRow);

        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onPicked(shown.get(position)));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (360 * density)));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        // This runs after dialog.show(), so a cached list handed back at once meets a dialog that
        // is already showing; otherwise onDataList would drop it.
        openLevel(0, ROOT_ID);
    }

    private static TextView text(Activity activity, String text, int sp, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    private String parentOf(int targetLevel) {
        // Level 0 hangs under ROOT_ID. Any other level needs the id of the area picked one level
        // up.
        return targetLevel == 0 ? ROOT_ID : chosen[targetLevel - 1] == null ? null : chosen[targetLevel - 1].getId();
    }

    private void openLevel(int targetLevel, String parentId) {
        if (parentId == null) {
            return;
        }
        level = targetLevel;
        levelParentId = parentId;
        // Choices at and below the reopened level no longer fit the new parent, so they are
        // dropped before the tabs are redrawn.
        for (int i = targetLevel; i < chosen.length; i++) {
            chosen[i] = null;
        }
        updateTabs();
        // The selector may answer at once from its cache or later on the main thread. Either way
        // the answer comes back through onDataList.
        builder.selector.request(parentId, targetLevel, this::onDataList);
    }

    private void onDataList(String parentId, List<AreaBean> list, int dataLevel) {
        // Drops answers that arrive after the dialog closed, or after the user moved to another
        // level or parent, so a slow fetch cannot overwrite the list on screen.
        if (dialog == null || !dialog.isShowing() || dataLevel != level || !parentId.equals(levelParentId)) {
            return;
        }
        // An empty list below the province means the picked area has nothing under it, so the
        // choice ends there. A null list (a failed fetch) instead shows only the extra row, if
        // there is one.
        if (list != null && list.isEmpty() && dataLevel > 0) {
            finish();
            return;
        }
        shown.clear();
        // The street level always offers 暂不选择. 不限 is offered at the city and district levels only
        // when unlimited is set.
        if (dataLevel == 3) {
            shown.add(new AreaBean(null, NO_STREET));
        } else if (builder.unlimited && dataLevel > 0) {
            shown.add(new AreaBean(null, UNLIMITED));
        }
        if (list != null) {
            shown.addAll(list);
        }
        List<String> names = new ArrayList<>();
        for (AreaBean bean : shown) {
            // A row whose id equals this level's default id gets a check mark. Rows without an id
            // never match.
            boolean isDefault = bean.getId() != null && bean.getId().equals(builder.defaultIds[dataLevel]);
            names.add(isDefault ? bean.getAreaName() + " ✓" : bean.getAreaName());
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }

    private void onPicked(AreaBean bean) {
        // Example with fourAddress and lastLevel 3: picking a city at level 1 opens level 2 under
        // the city id. Picking 不限 there has a null id, so the choice ends with the district left
        // null.
        chosen[level] = bean;
        if (bean.getId() == null || level >= builder.lastLevel()) {
            if (UNLIMITED.equals(bean.getAreaName())) {
                chosen[level] = null;
            }
            finish();
        } else {
            openLevel(level + 1, bean.getId());
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.length; i++) {
            boolean current = i == level;
            // Tabs show up to the open level but never past lastLevel. The open tab reads 请选择 in
            // red; earlier tabs show the picked name in black.
            tabs[i].setVisibility(i <= level && i <= builder.lastLevel() ? View.VISIBLE : View.GONE);
            tabs[i].setText(current ? "请选择" : chosen[i] == null ? "" : chosen[i].getAreaName());
            tabs[i].setTextColor(current ? Color.parseColor("#FA3246") : Color.BLACK);
        }
    }

    private void finish() {
        dialog.dismiss();
        // An answer needs a province with a non-empty id. Otherwise the dialog just closes and no
        // call is made.
        if (builder.listener != null && !TextUtils.isEmpty(chosen[0] == null ? null : chosen[0].getId())) {
            builder.listener.onAddressSelected(chosen[0], chosen[1], chosen[2], chosen[3]);
        }
    }
}
