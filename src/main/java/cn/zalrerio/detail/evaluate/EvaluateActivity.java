/*
 * Hosts the evaluation list screen. initView fills itemId and storeId from the intent, asks Nav
 * for the fragment at the evaluateWrapper route with both ids as string arguments, and places it
 * in the fragment container. The top bar shows a fixed title and a back arrow.
 */
package cn.zalrerio.detail.evaluate;

import androidx.fragment.app.Fragment;

import cn.zalrerio.detail.R;

import com.zalrerio.nav.Nav;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;

public class EvaluateActivity extends BaseToolBarActivity {

    String itemId;
    String storeId;

    @Override
    public void initView() {
        // Injection must come first, or the fragment would receive null ids.
        Nav.inject(this);
        Fragment fragment = Nav.from(this)
                .withString(EvaluateFragment.KEY_ITEM_ID, itemId)
                .withString(EvaluateFragment.KEY_STORE_ID, storeId)
                .getFragment("/fragment/evaluateWrapper");
        // If the route yields no fragment, the container stays empty.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    fragment, "EvaluateFragment").commit();
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = "全部评价";
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        config.mDisMissTopbarBottomLine = false;
        return config;
    }
}
