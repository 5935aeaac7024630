/*
 * Material search input screen that keeps a history of recent search keys, persisted as one
 * LinkedHashSet through ObjectCacheUtil. onCreate stretches the title bar under a transparent or
 * translucent status bar. initData pre-fills the input from the "searchKey" extra and draws the
 * history as tags. Submitting from the keyboard's search action or the right icon records the key,
 * then opens MaterialSearchResultActivity and finishes this screen. Tapping a history tag opens
 * the same page without recording the key again. The delete icon asks for confirmation, then wipes
 * both the stored and the in-memory history.
 */
package com.zalrerio.material;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.yt.custom.view.IconTextView;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.statistics.StatisticsLogger;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ObjectCacheUtil;
import com.yt.widgets.ClearEditText;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.flowlayout.FlowLayout;
import com.yt.widgets.flowlayout.TagAdapter;
import com.yt.widgets.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 素材搜索
 *
 */
public class MaterialSearchActivity extends BaseToolBarActivity implements View.OnClickListener, TagFlowLayout.OnTagClickListener {
    /**
     * Used together with FILENAME in every save, read and remove call, so changing either one
     * leaves earlier history unreachable.
     */
    private static final String SP_LAST_SEARCH_KEY = "sp_last_material_search_key_1";
    private static final String FILENAME = "current_material_search_cache_1";
    public TagFlowLayout flowLast;
    private ClearEditText etInput;
    /**
     * Insertion order is search order, oldest first. It is filled from the cache in
     * renderLastSearchKey or created on the first search.
     */
    private LinkedHashSet<String> lastSearchKeys;
    private IconTextView iconDel;
    private TextView tvCurrentSearch;
    private TextView rightIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the window draws under the status bar: fully transparent from Lollipop
        // on, translucent before that. The title bar is then grown by the status bar height, and
        // its top padding is replaced by that height so its content stays below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            int statusBarHeight = DisplayUtil.getStatusBarHeight();
            View root = findViewById(R.id.title_ly);
            root.getLayoutParams().height += statusBarHeight;
            root.setPadding(root.getPaddingLeft(), statusBarHeight, root.getPaddingRight(), root.getPaddingBottom());
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_material_search;
    }

    @Override
    public void initView() {
        IconTextView leftBtn = findViewById(R.id.title_bar_left_btn);
        rightIcon = findViewById(R.id.title_bar_right_icon);
        etInput = findViewById(R.id.cet_input);
        iconDel = findViewById(R.id.icon_del);
        flowLast = findViewById(R.id.flow_last);
        tvCurrentSearch = findViewById(R.id.tv_current_search);

        flowLast.setOnTagClickListener(this);
        iconDel.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other actions return false, so the default
                // editor handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        search();
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Opens the result page with no group id and an empty extras map, then closes this screen so
     * it does not stay under the results.
     */
    private void navigator2ResultPage(String key) {
        setResult(RESULT_OK);
        hideSoftInput();
        MaterialSearchResultActivity.startActivity(MaterialSearchActivity.this, null, key, new HashMap<String, Object>());
        finish();
    }

    @Override
    public void initData() {
        etInput.setFocusable(true);
        etInput.setHint("搜个素材试试...");
        if (getIntent() != null) {
            String searchKey = getIntent().getStringExtra("searchKey");
            if (!TextUtils.isEmpty(searchKey)) {
                etInput.setText(searchKey);
                etInput.setSelection(searchKey.length());
            }
        }
        renderLastSearchKey();
    }

    /**
     * Removing before adding moves a repeated key to the end: [a, b, c] becomes [b, c, a] after
     * searching "a". The whole set is then saved again.
     */
    private void setSearchKeyResult(String searchKey) {
        if (lastSearchKeys == null) {
            lastSearchKeys = new LinkedHashSet<>();
        }
        lastSearchKeys.remove(searchKey);
        lastSearchKeys.add(searchKey);
        ObjectCacheUtil.saveObject(MaterialSearchActivity.this, SP_LAST_SEARCH_KEY, lastSearchKeys,
                FILENAME);
    }

    /**
     * The statistics point is logged on every call, even when the input is empty. Text made only
     * of spaces still counts as a key, because only emptiness is checked.
     */
    public void search() {
        StatisticsLogger.saveStatisticsPoint("键盘搜索按钮-搜素材", "1", "6.0.0.0.0", "6.4.13.1.2", "");
        String searchKey = null;
        Editable etInputText = etInput.getText();
        if (!TextUtils.isEmpty(etInputText)) {
            searchKey = etInputText.toString();
            setSearchKeyResult(searchKey);
        }
        if (!TextUtils.isEmpty(searchKey)) {
            navigator2ResultPage(searchKey);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to PluginAgent before the view id is dispatched.
        PluginAgent.onClick(v);
        if (v.getId() == R.id.title_bar_right_icon) {
            search();
        } else if (v.getId() == R.id.icon_del) {
            clearCurrentSearch();
        } else if (v.getId() == R.id.title_bar_left_btn) {
            StatisticsLogger.saveStatisticsPoint("搜索时取消按钮", "1", "6.0.0.0.0", "6.4.32.1.3", "");
            finish();
        }
    }

    private void clearCurrentSearch() {
        ChoiceDialog commitChoiceDialog = ChoiceDialog.getInstance();
        commitChoiceDialog.setDialogTitle("温馨提示");
        commitChoiceDialog.setDialogTitleDividerVisibility(false);
        commitChoiceDialog.setDialogMessage("确认删除全部历史记录？");
        commitChoiceDialog.setDialogMessageVisibility(true);
        commitChoiceDialog.setDialogMessageDividerVisibility(true);
        commitChoiceDialog.setDialogCoupleStyleSetting(getString(R.string.operation_confirm),
                getString(R.string.operation_cancel), new ChoiceDialog.DialogStyleCoupleCallback() {
                    @Override
                    public boolean onPositiveButtonClick() {
                        // Clears the cached copy and the in-memory set, and hides the history
                        // title, delete icon and tags together.
                        ObjectCacheUtil.removeObject(MaterialSearchActivity.this, SP_LAST_SEARCH_KEY, FILENAME);
                        lastSearchKeys.clear();
                        iconDel.setVisibility(View.GONE);
                        flowLast.setVisibility(View.GONE);
                        tvCurrentSearch.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onNegativeButtonClick() {
                        return false;
                    }

                });
        showDialogFragment(commitChoiceDialog);
    }

    @Override/* 点击了最近搜索标签 */
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The adapter holds the reversed list, so position 0 is the most recent key.
        String key = (String) flowLast.getAdapter().getItem(position);
        navigator2ResultPage(key);

        DataPairs dataPairs = DataPairs.getInstance();
        dataPairs.eventName("素材搜索-最近搜索词")
                .eventId("6.4.13.6.1").eventType("1");
        TraceService.onEvent(dataPairs);
        return true;
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    /**
     * The cached object is cast to LinkedHashSet, and its order is reversed into a separate list
     * so the newest key shows first. Only the first 20 are displayed: with 25 stored keys, the 20
     * most recent appear, and the stored set itself stays unchanged.
     */
    public void renderLastSearchKey() {
        Object object = ObjectCacheUtil.readObject(MaterialSearchActivity.this, SP_LAST_SEARCH_KEY,
                FILENAME);
        if (object != null) {
            tvCurrentSearch.setVisibility(View.VISIBLE);
            iconDel.setVisibility(View.VISIBLE);
            flowLast.setVisibility(View.VISIBLE);
            lastSearchKeys = (LinkedHashSet<String>) object;
            Object[] objects = lastSearchKeys.toArray();
            // The list is backed by the copied array, so reversing it in place leaves
            // lastSearchKeys untouched.
            List<Object> list = Arrays.asList(objects);
            Collections.reverse(list);
            List<Object> showKeys = new ArrayList<>();
            if (list.size() > 20) {
                showKeys.addAll(list.subList(0, 20));
            } else {
                showKeys.addAll(list);
            }
            flowLast.setAdapter(new TagAdapter<Object>(showKeys) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    TextView tv = (TextView) LayoutInflater.from(MaterialSearchActivity.this)
                            .inflate(R.layout.item_material_tag_textview, flowLast, false);
                    tv.setText(o.toString());
                    return tv;
                }
            });
        } else {
            // With nothing cached, the history title, tags and delete icon are all hidden.
            tvCurrentSearch.setVisibility(View.GONE);
            flowLast.setVisibility(View.GONE);
            iconDel.setVisibility(View.GONE);
        }
    }

}
