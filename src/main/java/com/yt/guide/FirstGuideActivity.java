/*
 * Runs the first-launch guide as a four-page ViewPager, with one animation asset folder per page.
 * On screens denser than xhigh it switches to the "_xx" folder set. A page listener reports each
 * old and new selected position to the adapter and hides the skip button on the last page. Skip
 * opens the main page when a session id and login role are both stored, otherwise the login
 * screen, and then finishes. The guide flag is cleared in SPUtil each time the activity is
 * created.
 */
package com.yt.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.zalrerio.login.mall.LoginActivity;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.guide.adapter.GuideViewPagerAdapter;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.util.UserDefault;
import com.yt.utils.DisplayCutoutUtil;
import com.yt.utils.DisplayUtil;
import com.yt.utils.SPUtil;
import com.melriza.platform.R;

public class FirstGuideActivity extends BaseActivity{

    /**
     * 引导页动画资源文件夹名字集合
     * 高分屏使用后缀为xx的文件夹
     */
    private String[] mImageAssetsFolders = {"guide_one", "guide_two", "guide_three", "guide_four"};

    ViewPager mVpGuide;
    TextView tvSkip;
    
    /**
     * Index of the page selected last, starting at 0. It is passed as the old position on the next
     * selection, so it must only be updated after changePosition has been called.
     */
    Integer mCurrentSelectPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so full-screen mode is requested before
        // any content is attached.
        DisplayCutoutUtil.openFullScreenModel(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_guide);

        DisplayMetrics metrics = DisplayUtil.getMetrics();
        // Example: a 480 dpi screen is above DENSITY_XHIGH (320), so the _xx folders are used; a
        // screen at exactly 320 dpi keeps the default set.
        if (metrics.densityDpi > DisplayMetrics.DENSITY_XHIGH) {
            mImageAssetsFolders = new String[]{"guide_one_xx", "guide_two_xx", "guide_three_xx", "guide_four_xx"};
        }

        mVpGuide = findViewById(R.id.vp_guide);
        tvSkip = findViewById(R.id.tv_skip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.onClick(view);
                skip();
            }
        });

        GuideViewPagerAdapter mAdapter = new GuideViewPagerAdapter(this, mImageAssetsFolders);
        mVpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping from page 0 to page 1 calls changePosition(0, 1), and the field then
                // becomes 1.
                mAdapter.changePosition(mCurrentSelectPosition, position);

                mCurrentSelectPosition = position;

                // With four folders the last index is 3. Skip is hidden only on that page and
                // shows again when the user pages back.
                if (position == mImageAssetsFolders.length - 1) {
                    tvSkip.setVisibility(View.GONE);
                } else {
                    tvSkip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mVpGuide.setAdapter(mAdapter);

        // Cleared as soon as the guide is created, even if the user leaves without pressing skip.
        SPUtil.setShowGuide(false);
    }

    public void skip() {
        String sid = UserDefault.getInstance().sid;
        String roleId = UserDefault.getInstance().LOGIN_ROLE;
        // A session counts only when sid and role are both non-empty; if either is empty the user
        // is sent to login.
        if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(roleId)) {
            Dispatcher.instance.dispatchMainPage(this);
        } else {
            Dispatcher.instance.dispatch(this, LoginActivity.class);
        }
        // Finishing removes the guide, so back from the next screen does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
