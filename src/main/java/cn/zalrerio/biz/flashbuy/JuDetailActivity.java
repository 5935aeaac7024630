/*
 * Hosts JuDetailFragment. Its static starters pack the launch arguments into intent extras, and
 * initView hands every extra to JuDetailFragment.getInstance. A touch-down outside the focused
 * EditText hides the soft keyboard and clears that focus. Back calls SchemeUtil.backToIndex before
 * the normal finish. Statistics extras carry the activity id read from the "aid" extra.
 */
package cn.zalrerio.biz.flashbuy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.statistics.config.ExtrasDataProvider;
import com.yt.statistics.storage.RpPageExtra;

import java.util.HashMap;

@AutoTracePage(eventId = "6.4.21.0.0", title = "巨划算详情页面")
public class JuDetailActivity extends BaseToolBarActivity implements ExtrasDataProvider {

    /**
     * Shorthand that passes no extra intent flags and no extras map.
     */
    public static void startActivity(Context context, int activityId, int selectedCartNum, String itemId, String itemKeyWord) {
        startActivity(context, activityId, selectedCartNum, itemId, itemKeyWord, null, null);
    }

    public static void startActivity(Context context, int activityId, int selectedCartNum, String itemId, String itemKeyWord, Integer flag, HashMap<String, Object> extras) {
        Intent intent = new Intent(context, JuDetailActivity.class);
        intent.putExtra("aid", activityId);
        // A null item id or keyword is stored as an empty string rather than omitted.
        intent.putExtra("item_id", itemId == null ? "" : itemId);
        intent.putExtra("item_key_word", itemKeyWord == null ? "" : itemKeyWord);
        intent.putExtra("selectedNum", selectedCartNum);

        // The map is stored as a Serializable extra and may be null.
        intent.putExtra("url_handler_extra", extras);

        //兼容其他的Activity启动本类型
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (flag != null) {
            // addFlags is used so that any NEW_TASK flag set just above is kept.
            intent.addFlags(flag);
        }
        context.startActivity(intent);
    }

    /**
     * Store-based entry. It puts only "aid" and "storeId", and none of the item id, keyword or
     * selected-count extras.
     */
    public static void startActivity(Context context, int activityId, long storeId) {
        Intent intent = new Intent(context, JuDetailActivity.class);
        intent.putExtra("aid", activityId);
        intent.putExtra("storeId", storeId);
        context.startActivity(intent);
    }

    /**
     * The bundle's keys pass through unchanged, so the caller must use the key names the other
     * starters use, as JuLiveRoomActivity does.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, JuDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.zalrerio_flashbuy_activity_fragment_container;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();//引导参数
        JuDetailFragment fragment = JuDetailFragment.getInstance(bundle);
        openFragment(fragment, R.id.container, JuDetailFragment.class.getName());

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN checks the keyboard. Other actions go to the window first and then to
        // onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager im = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                if (im != null) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * bounds, and clears its focus in that case. The bounds check is strict. For a field at left
     * 100 with width 200, x must be greater than 100 and less than 300, so a touch exactly on an
     * edge counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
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
    public void onBackPressed() {
        // backToIndex runs before super, so it happens while the activity has not yet finished.
        SchemeUtil.backToIndex(this);
        super.onBackPressed();
    }

    @Override
    public RpPageExtra provideStatisticExtras() {
        // aid stays 0 when there is no intent or no "aid" extra.
        int aid = 0;
        if (getIntent() != null) {
            aid = getIntent().getIntExtra("aid", 0);
        }
        RpPageExtra rpPageExtra = new RpPageExtra();
        rpPageExtra.title = "巨划算详情页面";
        rpPageExtra.statisticsCode = "6.4.21.0.0";
        // The JSON is built by string concatenation. For aid 42 it gives {"jhs_id":"42"}, with the
        // id quoted as a string.
        rpPageExtra.extendFields = "{\"jhs_id\":\"" + aid + "\"}";
        return rpPageExtra;
    }

}
