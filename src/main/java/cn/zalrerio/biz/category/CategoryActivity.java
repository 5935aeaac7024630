/*
 * Screen for the category tab: it marks its own tab as selected, puts a CategoryFragment2 into its
 * layout's container, and on back calls SchemeUtil.backToIndex before the inherited back handling.
 */
package cn.zalrerio.biz.category;

import android.os.Bundle;

import com.yt.mall.TabActivity;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(eventId = "6.5.1.0.0", title = "分类页面", areaExpose = true)
public class CategoryActivity extends TabActivity {

    @Override
    public void onCreate(Bundle savedInstanced) {
        super.onCreate(savedInstanced);
        setSelfTabId(R.id.category);
    }

    @Override
    public void initView() {
        super.initView();
        setSelfTabId(R.id.category);
        openFragment(new CategoryFragment2(),
                R.id.fl_container, CategoryFragment2.class.getName());
    }

    @Override
    public int setLayoutResId() {
        // This layout must contain fl_container, which initView uses as the fragment host.
        return R.layout.activity_category;
    }

    @Override
    public void onBackPressed() {
        SchemeUtil.backToIndex(this);
        super.onBackPressed();
    }
}
