/*
 * Runs the material listing screen. initData reads the group, item and subtitle from the launching
 * intent and asks a MaterialPresenter for the page setup through fetchData. renderData then builds
 * the tabs, the label toggle and the filter button from the returned MaterialInfo2. It pushes the
 * current filters (combIds, materialLabel, tabType and search text) into the embedded
 * MaterialFragment and hands the data to a MaterialGroupPresenter bound to that fragment. Tab
 * selection, the label toggle and the filter popup each change those shared fields and call
 * getList(true) to reload the list. renderData relies on initView having already found the
 * fragment and the views.
 */
package com.zalrerio.material;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalrerio.ui.widget.roundwidget.YTRoundLinearLayout;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.material.model.MaterialInfo2;
import com.zalrerio.material.popwindow.MaterialFilterPopupWindow;
import com.zalrerio.material.presenter.MaterialGroupPresenter;
import com.zalrerio.material.presenter.MaterialPresenter;
import com.yt.custom.view.StatusLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.statistics.StatisticsLogger;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.ArrayUtils;
import com.yt.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@AutoTracePage(areaExpose = true, eventId = "6.4.13.0.0", title = "素材专区页面")
public class MaterialActivity extends BaseToolBarActivity implements MaterialContract.MaterialView,
        View.OnClickListener {
    /**
     * Group id from the intent; when non-empty it seeds combIds and is matched against sub-group
     * combIds in renderData to preselect the filter.
     */
    private String groupId;
    /**
     * Read with a default of 0 when the extra is absent, and passed unchanged to
     * fetchMaterialInfos.
     */
    private Long itemId;
    private String mSubTitle;
    private MaterialPresenter materialPresenter;
    private MaterialGroupPresenter materialGroupPresenter;
    private StatusLayout statusLayout;
    /**
     * List fragment declared in the layout and found in initView; every filter change is pushed
     * into it before a reload.
     */
    public MaterialFragment materialFragment;
    /**
     * Read from the "materialTextLike" extra, which none of the startActivity overloads here set,
     * so it stays null unless another caller adds it.
     */
    private String materialTextLike;
    //可传入搜索内容 eg:"通用","商业"等

    TabLayout tabLayout;
    TextView filterBtn;
    TextView filterBtnIcon;
    YTRoundLinearLayout filterLy;
    YTRoundTextView controlBtn;
    /**
     * Cleared by the first renderData, so later calls skip rebuilding the tabs and buttons and
     * only push state into the fragment.
     */
    private int tabStatus = 1;//1 表示tab页需要重置。 0表示不需要重置
    /**
     * Either 0 or 1: the control button sets it, and a tab change resets it to 0.
     */
    private Integer materialLabel = 0;
    /**
     * Not changed in this class; it is only passed to fetchMaterialInfos.
     */
    public Integer isRecommend = 0;
    private Long tagId = null;
    /**
     * Null until a tab with chooseFlag 1 is added or the user selects a tab, so the first fetch
     * sends null.
     */
    private Integer tabType;
    /**
     * Sent with pageSize by fetchData; the filter callback resets it to 1 when the selection
     * changes.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Selected sub-group combIds. The filter callback replaces the whole list, which is why
     * setCombIds is called again after each change.
     */
    List<String> combIds = new ArrayList<>();

    /**
     * Uses itemId 0 and an empty subtitle.
     */
    public static void startActivity(Activity activity, String groupId) {
        startActivity(activity, groupId, 0, "");
    }

    public static void startActivity(Activity activity, String groupId, long itemId, String subTitle) {
        startActivity(activity, groupId, itemId, subTitle, null, null);
    }

    /**
     * The extras map is stored as a Serializable under "url_handler_extra", and flags are added
     * only when not null.
     */
    public static void startActivity(Activity activity, String groupId, long itemId, String subTitle, Integer flags, HashMap<String, Object> extras) {
        Intent intent = new Intent(activity, MaterialActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("itemId", itemId);
        intent.putExtra("mSubTitle", subTitle);
        intent.putExtra("url_handler_extra", extras);
        if (flags != null) {
            intent.addFlags(flags);
        }
        activity.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_material;
    }

    /**
     * Full-screen green toolbar with a back arrow, a help icon on the right, search as the second
     * right icon and an image title.
     */
    @Override
    public CustomUiConfig initCustomConfig() {

        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.isNeedSearch = false;
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mRightStyle = 0;
        customUiConfig.mRightIcon2Style = 0;
        customUiConfig.mTopbarBgResId = R.color.material_green;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mTopbarRightAreaName = getString(R.string.icon_help);
        customUiConfig.mRightIcon2Name = getString(R.string.icon_search);

        customUiConfig.fullScreen = true;
        customUiConfig.mImageTitle = R.drawable.title_material;
        return customUiConfig;
    }

    /**
     * The title has search turned off, the subtitle comes from mSubTitle, and the second right
     * area gets an empty label.
     */
    @Override
    public CustomUiUpdateParam buildUpdateParam() {
        CustomUiUpdateParam.Builder builder = new CustomUiUpdateParam.Builder();

        CustomUiUpdateParam.ToolbarBgRes bgRes = new CustomUiUpdateParam.ToolbarBgRes(false);

        CustomUiUpdateParam.Title title = new CustomUiUpdateParam.Title("素材列表");
        title.needSearch = false;

        CustomUiUpdateParam.SubTitle subTitle = new CustomUiUpdateParam.SubTitle(mSubTitle);

        CustomUiUpdateParam.ImgTitle imgTitle = new CustomUiUpdateParam.ImgTitle();

        CustomUiUpdateParam.RightArea2 rightArea2 = new CustomUiUpdateParam.RightArea2("");

        return builder.addParam(bgRes).addParam(title).addParam(subTitle).addParam(imgTitle).addParam(rightArea2).build();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void initView() {
        View rootView = findViewById(R.id.ll_material_container);
        tabLayout = findViewById(R.id.material_tab);
        filterBtn = findViewById(R.id.material_btn_filter);
        filterBtnIcon = findViewById(R.id.material_btn_filter_icon);
        filterLy = findViewById(R.id.material_btn_filter_ly);
        controlBtn = findViewById(R.id.material_btn_control);
        filterLy.setOnClickListener(this);
        controlBtn.setOnClickListener(this);
        // Error and empty states are shown over rootView; retry restarts materialPresenter rather
        // than the list presenter.
        statusLayout = new StatusLayout(this, rootView, 0);
        statusLayout.setErrorListener(new StatusLayout.ErrorListener() {
            @Override
            public void onRetry() {
                materialPresenter.start();
            }
        });
        // The cast assumes the layout's frag_material_list is a MaterialFragment; the group
        // presenter below uses that fragment as its view.
        materialFragment = (MaterialFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frag_material_list);
        materialGroupPresenter = new MaterialGroupPresenter(materialFragment);
        // The fragment reports list outcomes here. An empty result anchors the status layout to
        // the fragment with a no-results message, and an error with empty text keeps the previous
        // error content.
        materialFragment.setResultView(new MaterialFragment.IResultView() {
            @Override
            public void showNoResult() {
                statusLayout.changeAnchor(materialFragment);
                statusLayout.setEmptyContent("没有搜索结果");
                statusLayout.changeState(1);
            }

            @Override
            public void initPage() {
                statusLayout.changeState(0);
            }

            @Override
            public void showError(String errorMessage) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    statusLayout.setErrorContent(errorMessage);
                }
                statusLayout.changeState(3);

            }
        });
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
            itemId = getIntent().getLongExtra("itemId", 0);
            mSubTitle = getIntent().getStringExtra("mSubTitle");
            materialTextLike = getIntent().getStringExtra("materialTextLike");
            // Only a non-empty groupId becomes a filter, so a missing or empty extra starts with
            // no combIds.
            if (!TextUtils.isEmpty(groupId)) {
                combIds.add(groupId);
            }
        }
        materialPresenter = new MaterialPresenter(this);
        fetchData();//获取网络数据
    }

    @Override
    public void renderData(MaterialInfo2 materialInfo) {
        // The first response is kept in materialInfo2 for the filter popup, and tabStatus is set
        // to 0 so this block runs once.
        if (tabStatus == 1) {
            materialInfo2 = materialInfo;
            tabStatus = 0;
            // Tabs are rebuilt only when the tab bar is visible and topTab has entries; otherwise
            // any tabs already in the layout are left alone.
            if (tabLayout.getVisibility() == View.VISIBLE && !ArrayUtils.isEmpty(materialInfo.topTab)) {
                tabLayout.removeAllTabs();
                for (MaterialInfo2.TabVo tabVo : materialInfo.topTab) {
                    TabLayout.Tab tab = tabLayout.newTab()
                            .setCustomView(R.layout.material_tablayout_tv);
                    ((TextView) tab.getCustomView()).setText(tabVo.name);
                    ((TextView) tab.getCustomView()).setTextColor(tabLayout.getTabTextColors());
                    // The TabVo is stored as the tab tag so the selection listener can read its id
                    // back.
                    tab.setTag(tabVo);

                    tabLayout.addTab(tab);
                    // Every tab with chooseFlag 1 is selected in turn, so the last one wins. The
                    // listener is added only after this loop, so these selections do not trigger a
                    // reload.
                    if (tabVo.chooseFlag == 1) {
                        tab.select();
                        tabType = tabVo.id;
                    }
                    if (tabVo.redPill != null) {
                        DataPairs dataPairs = DataPairs.getInstance();
                        dataPairs.eventId(tabVo.redPill.utrp);
                        dataPairs.eventName(tabVo.redPill.uttl);
                        dataPairs.eventType(tabVo.redPill.utp);
                        dataPairs.extendFields(tabVo.redPill.extendFields);
                        TraceCarrier.bindDataPairs(tab.view, dataPairs);
                    }
                }

                // Switching tabs resets both the label toggle and the filter. It clears the
                // isChecked flags in this response, which is the object the popup edits, so the
                // popup reopens with nothing checked.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        PluginAgent.onTabSelected(tab);
                        MaterialInfo2.TabVo tabVo = (MaterialInfo2.TabVo) tab.getTag();
                        tabType = tabVo.id;
                        materialFragment.setTabType(tabType);
                        if (controlBtn.isSelected()) {
                            controlBtn.setSelected(false);
                            controlBtn.setYtBackgroundColor(ResourceUtil.getColor(R.color.gray_e8e8e8));
                            materialLabel = 0;
                        }
                        if (combIds.size() != 0) {
                            combIds.clear();
                            filterBtn.setText("筛选");
                            filterBtn.setSelected(false);
                            filterBtnIcon.setSelected(false);
                            filterLy.setYtBackgroundColor(ResourceUtil.getColor(R.color.gray_e8e8e8));
                            if (materialInfo.chooseGroup != null && materialInfo.chooseGroup.groupList != null) {
                                for (MaterialInfo2.GroupInfo groupInfo : materialInfo.chooseGroup.groupList) {
                                    if (groupInfo.subGroupList != null) {
                                        for (MaterialInfo2.SubGroupInfo subGroupInfo : groupInfo.subGroupList) {
                                            subGroupInfo.isChecked = false;
                                        }
                                    }
                                }
                            }
                        }
                        materialFragment.setMaterialLabel(materialLabel);
                        materialFragment.setCombIds(combIds);
                        materialGroupPresenter.getList(true);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
            // Both buttons become visible whether or not the response carries data for them.
            controlBtn.setVisibility(View.VISIBLE);
            if (materialInfo.materialLabel != null) {
                if (!TextUtils.isEmpty(materialInfo.materialLabel.name))
                    controlBtn.setText(materialInfo.materialLabel.name);
                if (materialInfo.materialLabel.redPill != null) {
                    DataPairs dataPairs = DataPairs.getInstance();
                    dataPairs.eventId(materialInfo.materialLabel.redPill.utrp);
                    dataPairs.eventName(materialInfo.materialLabel.redPill.uttl);
                    dataPairs.eventType(materialInfo.materialLabel.redPill.utp);
                    dataPairs.extendFields(materialInfo.materialLabel.redPill.extendFields);
                    TraceCarrier.bindDataPairs(controlBtn, dataPairs);
                }
            }
            filterLy.setVisibility(View.VISIBLE);
            if (materialInfo.chooseGroup != null) {
                String labelText = "";
                boolean isIn = false;
                // The labeled break stops at the first sub-group in any group whose combId equals
                // groupId. For example, groupId "12" matching a sub-group named "A" makes the
                // button show "A", marked selected and checked.
                if (materialInfo.chooseGroup.groupList != null && !TextUtils.isEmpty(groupId)) {
                    out:
                    for (MaterialInfo2.GroupInfo groupInfo : materialInfo.chooseGroup.groupList) {
                        if (groupInfo.subGroupList != null) {
                            for (MaterialInfo2.SubGroupInfo subGroupInfo : groupInfo.subGroupList) {
                                if (groupId.equals(subGroupInfo.combId)) {
                                    labelText = subGroupInfo.groupName;
                                    isIn = true;
                                    subGroupInfo.isChecked = true;
                                    break out;
                                }
                            }
                        }
                    }
                }
                if (isIn) {
                    filterBtn.setText(labelText);
                    filterBtn.setSelected(true);
                    filterBtnIcon.setSelected(true);
                    filterLy.setYtBackgroundColor(0xffcaf7da);
                } else {
                    if (!TextUtils.isEmpty(materialInfo.chooseGroup.name))
                        filterBtn.setText(materialInfo.chooseGroup.name);
                    // When groupId matches no sub-group, the starting filter is dropped and the
                    // button keeps the group name.
                    combIds.clear();
                }
                if (materialInfo.chooseGroup.redPill != null) {
                    DataPairs dataPairs = DataPairs.getInstance();
                    dataPairs.eventId(materialInfo.chooseGroup.redPill.utrp);
                    dataPairs.eventName(materialInfo.chooseGroup.redPill.uttl);
                    dataPairs.eventType(materialInfo.chooseGroup.redPill.utp);
                    dataPairs.extendFields(materialInfo.chooseGroup.redPill.extendFields);
                    TraceCarrier.bindDataPairs(filterLy, dataPairs);
                }
            }
        }
        // These run on every renderData, so the fragment holds the current filters before
        // acceptData refreshes the list.
        materialFragment.setCombIds(combIds);
        materialFragment.setMaterialLabel(materialLabel);
        materialFragment.setSearchContent(materialTextLike);
        materialFragment.setTabType(tabType);
        materialGroupPresenter.acceptData(materialInfo, true);
    }

    @Override
    protected void onToolbarRight2Press(View v) {
        toSearchInputActivity("");
    }

    /**
     * Logs a statistics point, then opens the search screen with the given key, which is empty
     * from the toolbar.
     */
    public void toSearchInputActivity(String searchKey) {
        StatisticsLogger.saveStatisticsPoint("素材搜索", "1", "6.0.0.0.0", "6.4.13.1.1", "");
        Intent intent = new Intent(MaterialActivity.this,
                MaterialSearchActivity.class);
        intent.putExtra("searchKey", searchKey);
        startActivity(intent);
    }

    /**
     * Opens a fixed help page through the app's Dispatcher.
     */
    @Override
    public void onToolbarRightPress(View v) {
        // 跳转到链接
        Uri uri = Uri.parse("http://mp.weixin.qq.com/s/fjn4Qrsfliw-G76MUZIpGg");
        Dispatcher.instance.dispatch(this, uri);
    }

    @Override
    public void showError(String errorMessage) {
        statusLayout.setErrorContent(errorMessage);
        statusLayout.changeState(3);
    }

    /**
     * The first response. The filter popup and its callback read and change the isChecked flags on
     * its chooseGroup.
     */
    public MaterialInfo2 materialInfo2;

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        if (v.getId() == R.id.material_btn_filter_ly) {
            // A new popup is built on each click, filled with chooseGroup, and placed relative to
            // the first child of the content view.
            MaterialFilterPopupWindow filterWindow = new MaterialFilterPopupWindow(this);
            ViewGroup rootView = findViewById(android.R.id.content);
            View location = rootView.getChildAt(0);
            if (materialInfo2 != null) {
                filterWindow.setData(materialInfo2.chooseGroup);
            }
            filterWindow.setPositionCallback(new MaterialFilterPopupWindow.PositionCallback() {
                @Override
                public void onCallback() {
                    // Without a first response there is nothing to read the selection from, so the
                    // callback does nothing.
                    if (materialInfo2 == null) {
                        return;
                    }
                    // Checked sub-groups are collected in list order, and their names are joined
                    // with commas for the button label. A top-level mulChoice of 0 stops at the
                    // first checked item overall; a group's mulChoice of 0 keeps only its first
                    // checked item. For example, with a1 and a2 checked in a single-choice group,
                    // only a1 is kept.
                    List<String> checkedCombIds = new ArrayList<>();
                    StringBuilder labelText = new StringBuilder();
                    if (materialInfo2.chooseGroup != null && materialInfo2.chooseGroup.groupList != null) {
                        out:
                        for (MaterialInfo2.GroupInfo groupInfo : materialInfo2.chooseGroup.groupList) {
                            if (groupInfo.subGroupList == null) continue;
                            for (MaterialInfo2.SubGroupInfo subGroupInfo : groupInfo.subGroupList) {
                                if (subGroupInfo.isChecked) {
                                    checkedCombIds.add(subGroupInfo.combId);
                                    if (labelText.length() > 0) labelText.append(',');
                                    labelText.append(subGroupInfo.groupName);
                                    // 整体单选：取到第一个选中项即结束
                                    if (materialInfo2.chooseGroup.mulChoice != null && materialInfo2.chooseGroup.mulChoice == 0)
                                        break out;
                                    if (groupInfo.mulChoice != null && groupInfo.mulChoice == 0)
                                        break;//单选
                                }
                            }
                        }
                    }
                    // Reloads only when the selection differs as a set: [x,y] compared with [y,x]
                    // has the same size and containsAll holds, so no reload happens.
                    if (combIds.size() != checkedCombIds.size() || !combIds.containsAll(checkedCombIds)) {
                        combIds = checkedCombIds;
                        pageNo = 1;
                        materialFragment.setCombIds(combIds);
                        materialGroupPresenter.getList(true);
                        String s = labelText.toString();
                        if (combIds.size() != 0) {
                            filterBtn.setText(s);
                            filterBtn.setSelected(true);
                            filterBtnIcon.setSelected(true);
                            filterLy.setYtBackgroundColor(0xffcaf7da);
                        } else {
                            filterBtn.setText("筛选");
                            filterBtn.setSelected(false);
                            filterBtnIcon.setSelected(false);
                            filterLy.setYtBackgroundColor(ResourceUtil.getColor(R.color.gray_e8e8e8));
                        }
                    }
                    // The confirm trace event fires on every callback, even when the selection is
                    // unchanged, with the current combIds joined by commas.
                    if (materialInfo2.filterConfirmRedPill != null) {
                        DataPairs dataPairs = DataPairs.getInstance();
                        dataPairs.eventId(materialInfo2.filterConfirmRedPill.utrp);
                        dataPairs.eventName(materialInfo2.filterConfirmRedPill.uttl);
                        dataPairs.eventType(materialInfo2.filterConfirmRedPill.utp);
                        JsonObject arg = new JsonObject();
                        StringBuilder combId = new StringBuilder();
                        for (String id : combIds) {
                            if (combId.length() > 0) combId.append(',');
                            combId.append(id);
                        }
                        arg.addProperty("material_cat2_id", combId.toString());
                        dataPairs.extendFields(arg.toString());
                        TraceService.onEvent(dataPairs);
                    }
                }
            });
            filterWindow.showAbsolutePosition(rootView, location, v);
        } else if (v.getId() == R.id.material_btn_control) {
            if (v.isSelected()) {
                v.setSelected(false);
                ((YTRoundTextView) v).setYtBackgroundColor(ResourceUtil.getColor(R.color.gray_e8e8e8));
                materialLabel = 0;
            } else {
                v.setSelected(true);
                ((YTRoundTextView) v).setYtBackgroundColor(0xffcaf7da);
                materialLabel = 1;
            }
            materialFragment.setMaterialLabel(materialLabel);
            materialGroupPresenter.getList(true);
        }
    }

    @Override
    public void setPresenter(MaterialContract.MaterialPresenter presenter) {

    }

    /**
     * Sends every current filter field. Since it is called only from initData, tabType is still
     * null and tabStatus is still 1.
     */
    private void fetchData() {
        materialPresenter.fetchMaterialInfos(tabType, tabStatus, combIds, materialLabel, materialTextLike, itemId, tagId, isRecommend, pageNo, pageSize);
    }
}
