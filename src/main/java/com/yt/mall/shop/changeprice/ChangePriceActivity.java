/*
 * Hosts the price-change screen. The static launchers pack the goods id, entry source, action type
 * and an extra map into intent extras. onCreate hands those extras as arguments to a
 * ChangePriceFragment placed in the container, then builds a ChangePricePresenter around that
 * fragment. The activity also manages the soft keyboard: a touch-down outside the focused EditText
 * clears its focus and hides the keyboard, and closing the keyboard clears focus from a focused
 * EditText.
 */
package com.yt.mall.shop.changeprice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.shop.R;
import com.yt.mall.shop.utils.SoftKeyboardStateHelper;

import java.util.HashMap;

/**
 * Activity - 改价
 */
public class ChangePriceActivity extends BaseActivity {

    public static final String BUNDLE = "Bundle";

    /** 入口来源：1 我的店铺 */
    public static final int SOURCE_WD = 1;

    /** 入口来源：2 商品详情 */
    public static final int SOURCE_DETAIL = 2;

    /** 0 分享 */
    public static final int ACTION_SHARE = 0;

    /** 1 保存并分享 */
    public static final int ACTION_SAVE_SHARE = 1;

    /**
     * 开始该页面
     */
    public static void startIntentActivity(Context context, final long goodsId, int sourceFrom,
                                           Integer flags) {
        // Short form: the action defaults to share (0) and no extra map is attached.
        startIntentActivity(context, goodsId, sourceFrom, flags, ACTION_SHARE, null);
    }


    /**
     * 开始该页面
     *
     * @param sourceFrom   入口来源：1 我的店铺、2 商品详情
     * @param flags        启动模式
     * @param actionType   进入改价的行为：0 分享、1 保存并分享
     * @param extraHashMap 需要携带的额外参数
     */
    public static void startIntentActivity(Context context, final long goodsId, int sourceFrom,
                                           Integer flags, int actionType,
                                           HashMap<String, Object> extraHashMap) {
        Intent intent = new Intent(context, ChangePriceActivity.class);
        // These keys reach the fragment unchanged through onCreate, so renaming one here breaks
        // whatever reads it from the fragment arguments.
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("sourceFrom", sourceFrom);
        intent.putExtra("to_action", actionType);
        intent.putExtra("url_handler_extra", extraHashMap);

        // With null flags the intent keeps its default launch behavior; addFlags ORs the given
        // bits onto any flags already set.
        if (flags != null) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mircoshop_change_price);
        ///监听软键盘
        setSoftKeyboradListener();
        ChangePriceFragment fragment = new ChangePriceFragment();
        // The whole extras bundle becomes the fragment arguments, so the fragment sees exactly the
        // keys the launcher wrote.
        fragment.setArguments(getIntent().getExtras());
        openFragment(fragment, R.id.container, ChangePriceFragment.class.getName());
        // The presenter is not stored here; it is only given the fragment.
        new ChangePricePresenter(fragment);
    }

    /**
     * 监听软键盘
     */
    private void setSoftKeyboradListener() {
        ViewGroup container = findViewById(R.id.container);
        SoftKeyboardStateHelper mSoftKeyboardStateHelper = new SoftKeyboardStateHelper(container);
        mSoftKeyboardStateHelper.addSoftKeyboardStateListener(
                new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

                    @Override public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                    }

                    @Override public void onSoftKeyboardClosed() {
                        View view = getCurrentFocus();
                        // When nothing has focus, getCurrentFocus returns null, instanceof is
                        // false, and nothing is cleared.
                        if (view instanceof EditText) {
                            //将edittext失焦
                            view.clearFocus();
                        }
                    }
                });
    }

    /**
     * 获取触摸事件
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, and the event is always passed on to super, so
        // the tapped view still gets its touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null, and v may be null, so both are guarded before
                // hiding the keyboard.
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断当前点击的点是否在编辑区域内
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // A null or non-EditText focus returns false, so the keyboard is left alone.
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Example: an EditText at window position (40,300) with size 200x60 spans x 40..240
            // and y 300..360. A tap at (100,330) keeps focus, and a tap at (100,400) clears it. A
            // tap exactly on an edge counts as outside.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom) {
                // The check also changes focus as a side effect, so calling it is not read-only.
                v.requestFocus();
                return false;
            } else {
                v.clearFocus();
                return true;
            }
        }

        // 如果焦点不是EditText则忽略
        return false;
    }
}
