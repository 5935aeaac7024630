/*
 * Builds a page in a fixed order inside onCreate: first the toolbar controller, then the content
 * view, then the initView, initListener and initData hooks, each step timed with begin and
 * endRecordEvent. When a subclass returns a CustomUiConfig, the inflated layout goes inside the
 * controller's base view. Otherwise it becomes the content view directly. The anonymous controller
 * forwards toolbar presses and search to overridable methods here, and updateToolbar pushes a
 * subclass-built update param to it.
 */
package com.yt.mall.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.base.IUIWorkFlow;
import com.yt.mall.base.toolbar.ActionBarController;

public abstract class BaseToolBarActivity extends BaseActivity implements IUIWorkFlow {

    /**
     * Created in initToolbar during onCreate and nulled in onPause once the activity is finishing.
     * Callers must allow for null, as updateToolbar does.
     */
    protected ActionBarController mToolBarController;

    private View mBaseView;

    private FrameLayout mLayoutContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs processBeforeSetContent first, so that hook comes before every step
        // below.
        super.onCreate(savedInstanceState);
        beginRecordEvent("initToolbar");
        initToolbar();
        endRecordEvent("initToolbar", "");
        //设置布局文件
        beginRecordEvent("setContentView");
        int layoutId = setLayoutResId();
        // Inflated with a null parent, so the root layout attributes in the XML are not applied
        // when the view is wrapped or set as content.
        View listContainerView = LayoutInflater.from(this).inflate(layoutId, null);
        // Both wrapper views are taken only when initCustomConfig returned non-null. If the
        // controller gave null for either one, the plain layout is used instead.
        if (mBaseView != null && mLayoutContent != null) {
            mLayoutContent.addView(listContainerView);
            setContentView(mBaseView);
        } else {
            setContentView(listContainerView);
        }
        endRecordEvent("setContentView", "");
        // The hooks run after setContentView, so view lookups in them find the inflated layout.
        beginRecordEvent("initView");
        //初始化控件
        initView();
        endRecordEvent("initView", "");
        beginRecordEvent("initListener");
        //初始化控件监听器
        initListener();
        endRecordEvent("initListener", "");
        beginRecordEvent("initData");
        //加载数据
        initData();
        endRecordEvent("initData", "");
    }

    /**
     * 基础上层触发搜索
     */
    protected void searchContent(String searchWord) {
    }

    private void initToolbar() {
        mToolBarController = new ActionBarController() {
            @Override
            protected void search(String searchWord) {
                BaseToolBarActivity.this.searchContent(searchWord);
            }

            @Override
            public CustomUiConfig initCustomUiConfig() {
                return BaseToolBarActivity.this.initCustomConfig();
            }

            @Override
            public void onLeftIcon1Press() {
                BaseToolBarActivity.this.onToolbarLeftPress();
            }

            @Override
            public void onLeftIcon2Press(View v) {
                BaseToolBarActivity.this.onToolbarLeft2Press();
            }

            @Override
            public void onRightIcon1Press(View v) {
                BaseToolBarActivity.this.onToolbarRightPress(v);
            }

            @Override
            public void onRightIcon2Press(View v) {
                BaseToolBarActivity.this.onToolbarRight2Press(v);
            }

            @Override
            public void onMiddlePress() {
                BaseToolBarActivity.this.onToolbarMiddlePress();
            }
        };
        mToolBarController.internalInit(this);
        // The controller can reach the same method through initCustomUiConfig, so an override may
        // be called more than once and should return an equivalent config each time.
        CustomUiConfig customUiConfig = initCustomConfig();
        if (customUiConfig != null) {
            mBaseView = mToolBarController.getBaseView();
            mLayoutContent = mToolBarController.getLayoutContent();
        }
    }

    /**
     * 构建更新的customui
     */
    protected CustomUiUpdateParam buildUpdateParam() {
        return null;
    }

    /**
     * Does nothing before onCreate creates the controller, or after onPause has cleared it on a
     * finishing page. The param goes to the controller as built, including the default null.
     */
    public void updateToolbar() {
        if (mToolBarController != null) {
            CustomUiUpdateParam customUiInfo = buildUpdateParam();
            mToolBarController.update(customUiInfo);
        }
    }

    /**
     * 标题栏有选择的情况下需要重写
     */
    public CustomUiConfig initCustomConfig() {
        return null;
    }

    protected void onToolbarLeftPress() {
        // 默认是退出界面
        onBackPressed();
    }

    protected void onToolbarLeft2Press() {

    }

    protected void onToolbarRightPress(View v) {

    }

    protected void onToolbarRight2Press(View v) {

    }

    protected void onToolbarMiddlePress() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // References are dropped only when finishing, so a page that is paused but stays alive
        // keeps its toolbar.
        if (isFinishing()) {
            mToolBarController = null;
            mBaseView = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Layout resource inflated unconditionally in onCreate, so it must name a valid layout.
     */
    public abstract int setLayoutResId();

    //初始化控件
    @Override
    public void initView() {

    }

    //初始化控件的监听器
    @Override
    public void initListener() {

    }

    //初始化数据
    @Override
    public void initData() {

    }

}
