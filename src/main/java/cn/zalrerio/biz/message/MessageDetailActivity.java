/*
 * Opens one message detail page. It reads the title and notice id extras from the launching intent
 * and builds the detail fragment. It binds a presenter to that fragment and shows the fragment in
 * the shared page container layout.
 */
package cn.zalrerio.biz.message;

import android.content.Intent;
import android.os.Bundle;

import cn.zalrerio.biz.message.fragment.MessageDetailFragment;
import cn.zalrerio.biz.message.presenter.MessageDetailPresenter;

import com.zalrerio.nav.Nav;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(
        eventId = "6.4.63.0.0",
        title = "消息详情页"
)
public class MessageDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Nav.inject(this);
        setContentView(R.layout.layout_page_container);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // getStringExtra returns null when the extra is absent; the value goes to the presenter
        // unchanged as the notice id.
        String outBizIdS = intent.getStringExtra("noticeId");

        MessageDetailFragment messageFragment = MessageDetailFragment.getInstance(title);
        // The presenter is not kept in a field. Its constructor passes itself to the fragment
        // through setPresenter, which keeps it reachable for as long as the fragment holds it.
        new MessageDetailPresenter(messageFragment, outBizIdS);
        openFragment(messageFragment, R.id.container, MessageDetailFragment.class.getName());
    }



    @Override
    public void onBackPressed() {
        // Navigation back to the index is requested before the inherited back handling runs.
        SchemeUtil.backToIndex(this);
        super.onBackPressed();
    }
}
