/*
 * Shows a vertical list of activity items parsed from a JSON string that SPUtil holds under the
 * key "julist". Tapping an item opens JuDetailActivity through its Bundle starter and records a
 * "flashBuyList" event. The store link dispatches an app URI carrying the store and activity ids.
 * The back icon finishes the activity.
 */
package cn.zalrerio.biz.flashbuy;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.biz.flashbuy.adapter.JuItemAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.yt.custom.view.IconTextView;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.model.JuProductListResp;
import com.yt.statistics.YtStatService;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.utils.SPUtil;

import java.lang.reflect.Type;
import java.util.List;

@AutoTracePage(eventId = "6.4.20.0.0", title = "巨划算列表页面")
public class JuLiveRoomActivity extends BaseActivity {

    private IconTextView mTvBack;
    private RecyclerView mRecyclerView;
    private JuItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Nav.inject(this);
        setContentView(R.layout.zalrerio_flashbuy_activity_ju_liveroom);
        initView();

    }

    private void initView() {

        mTvBack = findViewById(R.id.live_tv_juhuasuan_back);
        mRecyclerView = findViewById(R.id.live_rv_juhuasuan);
        // An empty string is the default when nothing has been stored under "julist".
        String json = SPUtil.getStringByKey("julist", "");
        // The anonymous TypeToken subclass keeps the generic List element type so Gson can build
        // ActivityItem objects.
        Type type = new TypeToken<List<JuProductListResp.ActivityItem>>() {
        }.getType();

        List<JuProductListResp.ActivityItem> activityItems = new Gson().fromJson(json, type);
        mAdapter = new JuItemAdapter();
        mAdapter.addDatas(activityItems, false);
        mRecyclerView.setAdapter(mAdapter);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // The adapter exposes its click listener as a public field, so it is assigned directly.
        mAdapter.juItemClickListener = new JuItemAdapter.JuItemClickListener() {
            @Override
            public void onItemClick(JuProductListResp.ActivityItem item) {
                Bundle bundle = new Bundle();
                // These keys match the extras JuDetailActivity's other starters write. Here
                // "item_id" is put as null, whereas the longer starter stores an empty string.
                bundle.putInt("aid", item.id);
                bundle.putLong("storeId", item.storeId);
                bundle.putInt("selectedNum", 0);
                bundle.putString("item_key_word", "");
                bundle.putString("item_id", null);
                JuDetailActivity.startActivity(JuLiveRoomActivity.this, bundle);
                // The statistics event is sent after the detail screen has been asked to start.
                YtStatService.onEvent(JuLiveRoomActivity.this, "flashBuyList");
            }

            @Override
            public void navigator2SupplierShopDetail(long storeId, int activityId) {
                // The ids are concatenated into query parameters. Store 5 and activity 9 give
                // ...SupplierShop?storeId=5&flashBuyId=9.
                Dispatcher.instance.dispatch(JuLiveRoomActivity.this,
                        Uri.parse("hipacapp://mall/SupplierShop?storeId=" + storeId+"&flashBuyId="+activityId));

            }
        };

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.onClick(view);
                finish();
            }
        });
    }
}
