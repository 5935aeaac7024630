/*
 * Lets the user pick a goods search keyword and returns it to the calling screen. On create it
 * builds SearchGoodsPresenter, which registers itself through setPresenter and loads hot keywords
 * that arrive through showHotSearchKeys. Past keywords are kept in an insertion-ordered
 * LinkedHashSet, persisted under SP_LAST_SEARCH_KEY and shown newest first. Every way of choosing
 * a keyword (typed text, the hint, a hot tag or a history tag) ends in setSearchKeyResult, which
 * updates and saves the history, sets the result and finishes.
 */
package com.yt.mall.shop.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.shop.R;
import com.yt.mall.shop.search.model.HotKey;
import com.yt.util.UserDefault;
import com.yt.utils.ObjectCacheUtil;
import com.yt.widgets.ClearEditText;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.flowlayout.FlowLayout;
import com.yt.widgets.flowlayout.TagAdapter;
import com.yt.widgets.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearchGoodsActivity extends BaseActivity implements SearchGoodsContract.View, TagFlowLayout.OnSelectListener, View.OnClickListener {

    /**
     * 返回上层的数据标志
     */
    public static final String SEARCH_KEY = "search_key";

    /**
     * 搜索历史的key
     */
    public static final String SP_LAST_SEARCH_KEY = "sp_last_search_key";
    ClearEditText searchEt;


    /**
     * Holds keywords in insertion order, oldest first, so the most recently chosen one is last. It
     * stays null until history is read from cache or the first keyword is chosen.
     */
    LinkedHashSet<String> lastSearchKeys;

    TagFlowLayout flowLast;

    TagFlowLayout flowHot;
    TextView searchBtn;

    IconTextView mBackPress;

    private SearchGoodsContract.Presenter mPresenter;
    TextView textView;
    IconTextView iconDel;
    TextView textView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_goods);
        searchEt = findViewById(R.id.et_search);
        flowLast = findViewById(R.id.flow_last);
        flowHot = findViewById(R.id.flow_hot);
        searchBtn = findViewById(R.id.searchTv);
        mBackPress = findViewById(R.id.back_press);
        textView = findViewById(R.id.textView);
        iconDel = findViewById(R.id.icon_del);
        textView2 = findViewById(R.id.textView2);
        // 构造时通过 setPresenter 回传给本页面
        new SearchGoodsPresenter(this);

        // A keyword passed by the caller is prefilled, and the cursor moves to its end so typing
        // continues after it.
        if (getIntent() != null) {
            String keyword = getIntent().getStringExtra("keyword");
            if (!TextUtils.isEmpty(keyword)) {
                searchEt.setText(keyword);
                searchEt.setSelection(searchEt.getText() == null ? 0 : searchEt.getText().length());
            }
        }
        // mPresenter is non-null here only because the presenter constructor called setPresenter.
        // start fetches hot keywords; initView then loads history and wires the listeners.
        mPresenter.start();
        initView();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showHotSearchKeys(List<HotKey> hotkeys) {
        // 热门搜索列表
        flowHot.setAdapter(new TagAdapter<HotKey>(hotkeys) {
            @Override

            public View getView(FlowLayout parent, int position, HotKey item) {
                TextView mTextView = (TextView) LayoutInflater.from(SearchGoodsActivity.this).inflate(R.layout.wd_item_textview,
                        flowHot, false);
                mTextView.setText(item.getName());
                mTextView.setBackgroundResource(R.drawable.wd_search_tag_bg);
                return mTextView;
            }

            // Tags whose HotKey returns true from getIsHot are drawn in the selected state.
            @Override
            public boolean setSelected(int position, HotKey item) {
                return item.getIsHot();
            }
        });
    }


    @Override
    public void showNoNetwork() {

    }

    @Override
    public void setPresenter(SearchGoodsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Only the first position in the set is used, because the loop returns after one pass. History
     * positions index the reversed list, so position 0 is the newest keyword.
     */
    @Override
    public void onSelected(Set<Integer> selectPosSet, TagFlowLayout parent) {
        for (Integer i : selectPosSet) {
            String keywords = null;

            // The parent decides whether the keyword is a HotKey's name or a history string.
            if (parent == flowHot) {
                HotKey hotkey = (HotKey) flowHot.getAdapter().getItem(i);
                keywords = hotkey.getName();
            } else if (parent == flowLast) {
                keywords = flowLast.getAdapter().getItem(i).toString();
            }

            //回显搜索的keywords
            setSearchKeyResult(keywords);
            return;
        }
    }

    // 初始化UI和监听
    private void initView() {

        iconDel.setOnClickListener(this);

        // The hint is the stored default keyword, falling back to "奶粉"; the search button searches
        // the hint when the box is empty.
        searchEt.setHint(UserDefault.getInstance().getStringFromSp("default_search_keyword", "奶粉"));
        mBackPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                onBackPressed();
            }
        });

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                switch (actionId) {
                    // Only the keyboard search action is handled. It runs the search button's
                    // click listener, which ends the screen, hides the soft keyboard and returns
                    // true to consume the event. Other actions return false.
                    case EditorInfo.IME_ACTION_SEARCH:
                        searchBtn.performClick();
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                        result = true;
                        break;
                }
                return result;
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                String keyWord = searchEt.getText().toString();
                if (TextUtils.isEmpty(keyWord)) { //如果输入框内没有内容，那么就会搜索默认文字
                    keyWord = searchEt.getHint().toString();
                }
                setSearchKeyResult(keyWord);
            }
        });


        // Hot tags choose a keyword on tag click, while history tags go through onSelected via the
        // select listener set below.
        flowHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                HotKey hotKey = (HotKey) flowHot.getAdapter().getItem(position);
                String keywords = hotKey.getName();
                setSearchKeyResult(keywords);
                return true;
            }
        });

        // 初始化历史搜索关键词
        flowLast.setOnSelectListener(this);
        // 最近搜索列表
        Object object = ObjectCacheUtil.readObject(this, SP_LAST_SEARCH_KEY);
        // The cached object is cast to LinkedHashSet and its array reversed for display; stored
        // [a, b, c], with c chosen last, shows as c, b, a. An empty set hides the delete icon and
        // heading, as does having no cache at all.
        if (object != null) {
            lastSearchKeys = (LinkedHashSet<String>) object;
            List<Object> objects = Arrays.asList(lastSearchKeys.toArray());
            Collections.reverse(objects);
            if (objects.size() == 0) {
                iconDel.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            } else {
                iconDel.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            }
            flowLast.setAdapter(new TagAdapter<Object>(objects) {

                @Override
                public View getView(FlowLayout parent, int position, Object item) {
                    TextView mTextView = (TextView) LayoutInflater.from(SearchGoodsActivity.this).inflate(R.layout.wd_item_textview,
                            flowLast, false);
                    mTextView.setText(item.toString());
                    mTextView.setBackgroundResource(R.drawable.wd_search_tag_bg);
                    return mTextView;
                }
            });
        } else {
            iconDel.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }


    }

    /**
     * Moves the keyword to the end of the history by removing and then adding it; [a, b, c]
     * choosing a becomes [b, c, a], and a new keyword is appended. This code sets no size limit.
     * The set is saved before the keyword is returned under SEARCH_KEY with result code 1 and the
     * screen finishes.
     */
    private void setSearchKeyResult(String keywords) {
        if (lastSearchKeys == null) {
            lastSearchKeys = new LinkedHashSet<>();
        }
        lastSearchKeys.remove(keywords);
        lastSearchKeys.add(keywords);
        ObjectCacheUtil.saveObject(SearchGoodsActivity.this, SP_LAST_SEARCH_KEY, lastSearchKeys);
        Intent i = new Intent();
        i.putExtra(SEARCH_KEY, keywords);
        setResult(1, i);
        finish();
    }

    /**
     * Asks for confirmation before deleting history. Only the positive button removes the cached
     * set, empties lastSearchKeys in memory and hides the delete icon, history list and heading.
     */
    public void clearCurrentSearch() {
        ChoiceDialog choiceDialog = ChoiceDialog.getInstance();
        choiceDialog.setDialogTitle(getString(R.string.warm_tip));
        choiceDialog.setDialogTitleDividerVisibility(false);

        choiceDialog.setDialogMessage(getString(R.string.wd_confirm_delete_history));
        choiceDialog.setDialogMessageVisibility(true);
        choiceDialog.setDialogMessageDividerVisibility(true);
        choiceDialog.setDialogCoupleStyleSetting(getString(R.string.operation_confirm),
                getString(R.string.operation_cancel),
                new ChoiceDialog.DialogStyleCoupleCallback() {
                    @Override
                    public boolean onPositiveButtonClick() {
                        // 删除搜索历史
                        ObjectCacheUtil.removeObject(SearchGoodsActivity.this, SP_LAST_SEARCH_KEY);
                        lastSearchKeys.clear();
                        iconDel.setVisibility(View.GONE);
                        flowLast.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onNegativeButtonClick() {
                        return false;
                    }
                }
        );
        showDialogFragment(choiceDialog);
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        // Only the delete icon routes clicks here; the back, search and tag views use their own
        // listeners.
        int i = v.getId();
        if (i == R.id.icon_del) {
            clearCurrentSearch();
        }
    }
}
