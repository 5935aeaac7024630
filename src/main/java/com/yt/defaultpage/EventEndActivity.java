/*
 * Shows an event-ended page with a description and a toolbar title, both read from a DefaultInfo.
 * Nav.inject may fill that DefaultInfo from the "params" extra. The plain "desc" and "title"
 * extras are used only when it does not.
 */
package com.yt.defaultpage;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalrerio.nav.Nav;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.scheme.model.DefaultInfo;
import com.melriza.platform.R;

import java.util.HashMap;

public class EventEndActivity extends BaseToolBarActivity{


    DefaultInfo defaultInfo;

    TextView tvDesc;
    private String mTitle;

    /**
     * The arguments come in the order desc then title, the reverse of
     * EndRecommendActivity.startActivity. Both values are stored under the keys initData reads.
     */
    public static void startActivity(Activity fromClass, String desc, String title,Integer intentFlags, HashMap<String, Object> urlHandlerExtra) {
        Intent intent = new Intent(fromClass, EventEndActivity.class);
        intent.putExtra("desc",desc);
        intent.putExtra("title",title);
        intent.putExtra("url_handler_extra",urlHandlerExtra);
        if(intentFlags!=null){
            intent.addFlags(intentFlags);
        }
        fromClass.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_event_end;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        return customUiConfig;
    }

    @Override
    public void initView() {
        tvDesc = findViewById(R.id.tv_end_desc);

        // Zero for both animations means the page appears without a transition.
        overridePendingTransition(0,0);

    }

    @Override
    public void initData() {
        Nav.inject(this);

        // Unlike EndRecommendActivity, parsed params take precedence here. With a params desc of
        // "B" and a desc extra of "A", the page shows "B".
        if(defaultInfo==null){
            defaultInfo = new DefaultInfo();
            defaultInfo.desc = getIntent().getStringExtra("desc");
            defaultInfo.title = getIntent().getStringExtra("title");
        }

        //获取其他信息
        String desc = defaultInfo.desc;
        String title = defaultInfo.title;
        // tvDesc is set in initView, which must have run before this point. mTitle is what
        // buildUpdateParam later puts into the toolbar.
        tvDesc.setText(desc);
        mTitle = title;
        updateToolbar();
    }

    @Override
    public CustomUiUpdateParam buildUpdateParam() {
        return new CustomUiUpdateParam.Builder()
                .addParam(new CustomUiUpdateParam.Title(mTitle))
                .build();
    }


    @Override
    public void onBackPressed() {
        // Returns to the index page through SchemeUtil before the inherited back handling runs.
        SchemeUtil.backToIndex(this);
        super.onBackPressed();
    }
}
