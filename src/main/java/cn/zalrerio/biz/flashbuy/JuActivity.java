/*
 * Hosts the flash-buy list together with a read-only search bar and an end-side filter drawer that
 * holds JuCategoryFragment. Tapping the search bar opens a separate search screen. The list
 * fragment's filter button opens the drawer through DrawerListener. Closing the drawer copies the
 * chosen brand and category into the list fragment, recolours its filter button and reloads the
 * list with the current search text. The first keyword arrives as an intent extra and is pushed
 * into both the search bar and the fragment.
 */
package cn.zalrerio.biz.flashbuy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.ClearEditText;

import java.util.HashMap;

@AutoTracePage(eventId = "6.4.20.0.0", title = "巨划算列表页面")
public class JuActivity extends BaseToolBarActivity implements View.OnClickListener {

    public static final String KEY_INTENT_FLAGS = "intentFlags";
    private DrawerLayout mDrawer;

    private FlashBuyListFragment flashBuyListFragment;
    private ClearEditText cetSearch;
    private JuCategoryFragment juCategoryFragment;

    /**
     * The extras map must not be null. Its intentFlags entry is parsed from its string form, so
     * Integer 4 and the string "4" both add flag 4, while a non-numeric value throws
     * NumberFormatException.
     */
    public static void startActivity(Activity context, String activityName, HashMap<String, Object> extras) {
        Intent intent = new Intent(context, JuActivity.class);
        intent.putExtra("keyword", activityName);
        intent.putExtra("url_handler_extra", extras);
        Object itFlags = extras.get(KEY_INTENT_FLAGS);
        if (itFlags != null) {
            intent.addFlags(Integer.parseInt(itFlags.toString()));
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        findViewById(R.id.title_bar_right_icon).setVisibility(View.GONE);
        findViewById(R.id.title_bar_left_btn).setOnClickListener(this);
        mDrawer = findViewById(R.id.drawer_layout);
        cetSearch = findViewById(R.id.cet_input);
        cetSearch.setOnClickListener(this);
        // Not focusable, so a tap runs onClick and opens the search screen instead of typing in
        // place.
        cetSearch.setFocusable(false);
        cetSearch.setHint("请输入要搜索的巨划算");
        // The list fragment is declared in the layout and looked up by id, so it exists once the
        // content view is set.
        flashBuyListFragment = (FlashBuyListFragment) getSupportFragmentManager().findFragmentById(R.id.frag_flashbuy_list);
        flashBuyListFragment.setDrawerListener(new FlashBuyListFragment.DrawerListener() {
            @Override
            public void drawerClose() {
                closeDrawer();
            }

            @Override
            public void drawerOpen() {
                openDrawer();
            }
        });
        // The filter fragment is built here and placed into the drawer container. Confirming a
        // filter closes the drawer, and the reload happens in onDrawerClosed.
        juCategoryFragment = new JuCategoryFragment();
        juCategoryFragment.setConfirmListener(new JuCategoryFragment.FilterConfirmListener() {
            @Override
            public void confirmed() {
                closeDrawer();
            }
        });
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.drawer_content, juCategoryFragment)
                .addToBackStack(null)
                .commit();
    }

    private void openDrawer() {
        // Opens the drawer only if it is not already open at the end edge.
        if (!mDrawer.isDrawerOpen(GravityCompat.END)) {
            mDrawer.openDrawer(GravityCompat.END);
        }
    }

    private void closeDrawer() {
        mDrawer.closeDrawer(GravityCompat.END);
    }


    @Override
    public int setLayoutResId() {
        return R.layout.zalrerio_flashbuy_activity_flashbuy;
    }


    @Override
    public void initListener() {
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Every close of the drawer, whether by confirm, back or swipe, reads the current
                // selection and reloads the list.
                int selectedBrandId = juCategoryFragment.getSelectedBrand();
                int selectedCategoryId = juCategoryFragment.getSelectedCategory();
                // Red marks the filter button when a brand or category above 0 is chosen;
                // otherwise it is grey.
                if (selectedBrandId > 0 || selectedCategoryId > 0) {
                    flashBuyListFragment.changeFilterColor(ResourceUtil.getColor(R.color.red_main));
                } else {
                    flashBuyListFragment.changeFilterColor(ResourceUtil.getColor(R.color.gray_main));
                }
                flashBuyListFragment.setSelectedBrandId(selectedBrandId);
                flashBuyListFragment.setSelectedCategoryId(selectedCategoryId);
                // The reload uses the search bar's text as the keyword, replacing whatever keyword
                // the fragment held.
                String content = cetSearch.getText().toString();
                flashBuyListFragment.refreshRequest(content);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void initData() {
        // Relies on initView having assigned cetSearch and flashBuyListFragment. An empty or
        // missing keyword leaves both untouched.
        if (getIntent() != null) {
            String key_word = getIntent().getStringExtra("keyword");
            if (!TextUtils.isEmpty(key_word)) {
                cetSearch.setText(key_word);
                flashBuyListFragment.setSearchWord(key_word);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Returns true when the touch falls outside the EditText, clearing its focus. For example,
     * with the field at left 20, top 100, width 300 and height 40, a touch at (50,120) keeps focus
     * and returns false, while (50,200) returns true. Because the comparisons are strict, a touch
     * exactly on an edge counts as outside. Views that are not an EditText always return false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                v.requestFocus();
                return false;
            } else {
                v.clearFocus();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        if (v.getId() == R.id.title_bar_left_btn) {
            finish();
        } else if (v.getId() == R.id.cet_input) {
            DataPairs dataPairs = DataPairs.getInstance();
            dataPairs.eventName("首页搜索条").eventType("1").eventId("6.4.20.2.2");
            TraceService.onEvent(dataPairs);
            // The trimmed search text is URI-encoded and passed as the keywords parameter, so
            // spaces or symbols in it don't break the query.
            String searchWord = cetSearch.getText().toString().trim();
            Dispatcher.instance
                    .dispatch(this,
                            Uri.parse("hipacapp://mall/SearchInput?isTabGoods=false&keywords=" + Uri.encode(searchWord)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the open filter drawer first and otherwise finishes. super is not called
        // here.
        if (mDrawer.isDrawerOpen(GravityCompat.END)) {
            closeDrawer();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 and RESULT_OK closes this screen as well.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            finish();
        }
    }
}
