/*
 * Shows the member-level page. It has a header styled by shop level, a milestone progress bar for
 * the level score, and a loan button whose text depends on the loan application state. initData
 * asks the presenter for data, and the presenter calls back showMyProfile and showNetBusinessInfo.
 * The loan info stored by showNetBusinessInfo is handed to ShopLoanActivity when the bottom button
 * is clicked.
 */
package com.yt.mall.my.vipcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.zalrerio.view.progressbar.MileStoneProgressBar;
import com.yt.custom.view.IconTextView;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.response.MyProfileBaseData;
import com.yt.mall.my.vipcenter.entity.NetBusinessInfo;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(eventId = "6.1.8.0.0", title = "会员中心页面")
public class VipCenterActivity extends BaseToolBarActivity implements VipCenterContract.View, View.OnClickListener {
    TextView mBottomBtn;
    RelativeLayout mTopContainer;
    ImageView mVipIcon;
    TextView mTxtLevel;
    MileStoneProgressBar mVipProgress;
    IconTextView mToUpdate;
    RelativeLayout mToUpdateLy;
    private VipCenterContract.Presenter mPresenter;
    private NetBusinessInfo mNetBusinessInfo;

    /**
     * levelIcon, levelBg and mileStoneLabel are indexed in parallel (0 normal, 1 senior, 2 VIP),
     * and showMyProfile picks the index from shopLevel.
     */
    final int[] levelIcon = new int[]{
            R.drawable.commonuser,
            R.drawable.heigh_level_user3x,
            R.drawable.vip3x
    };

    final int[] levelBg = new int[]{
            R.drawable.profile_gradient_my_normal_merchant_reverse_bg,
            R.drawable.profile_gradient_my_senior_merchant_reverse_bg,
            R.drawable.profile_gradient_my_vip_merchant_reverse_bg
    };

    /**
     * Score thresholds for the three milestones. They must stay ascending, because the search in
     * showMyProfile stops at the first one above the score.
     */
    final int[] mileStone = new int[]{
            0, 50, 100
    };

    final String[] mileStoneLabel = new String[]{
            "普通", "高级", "VIP"
    };

    @Override
    public void setPresenter(VipCenterContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_vip_center;
    }

    @Override
    public void initView() {

        mVipIcon = findViewById(R.id.vip_icon);
        mTxtLevel = findViewById(R.id.txt_level);
        mVipProgress = findViewById(R.id.vip_progress);
        mToUpdate = findViewById(R.id.toUpdate);
        mBottomBtn = findViewById(R.id.bottom_btn);
        mTopContainer = findViewById(R.id.top_container);
        mToUpdateLy = findViewById(R.id.to_update_ly);
        mPresenter = new VipCenterPresenter(this);
    }

    @Override
    public void initListener() {
        mBottomBtn.setOnClickListener(this);
        mToUpdate.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter.start();
        mPresenter.loadMyProfile();
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showMyProfile(MyProfileBaseData data) {
        // shopLevel 2 maps to index 1 and 3 to index 2. Any other value, including 1 or an unknown
        // level, falls back to index 0.
        int index = 0;
        if (data.shopLevel == 2) {
            index = 1;
        } else if (data.shopLevel == 3) {
            index = 2;
        }

        int bgRes = levelBg[index];
        int iconRes = levelIcon[index];
        mVipIcon.setImageResource(iconRes);
        mTopContainer.setBackgroundResource(bgRes);
        mTxtLevel.setText(data.levelDesc);

        // An empty or null levelScore counts as 0.
        int progressCount = TextUtils.isEmpty(data.levelScore) ? 0 :
                Integer.parseInt(data.levelScore);
        // highest milestone reached by the current score
        int highIndex = 0;
        // highIndex ends as the last threshold reached. For a score of 60, 0 and 50 pass and 100
        // fails, so highIndex becomes 1. A negative score fails at 0 and leaves highIndex at 0.
        for (int i = 0, size = mileStone.length; i < size; i++) {
            if (mileStone[i] <= progressCount) {
                highIndex = i;
            } else {
                break;
            }
        }
        mVipProgress.setHighLightColor(getResources().getColor(R.color.gray_a62525));
        mVipProgress.setMileStones(mileStone, mileStoneLabel);
        mVipProgress.setHighLightIndex(highIndex);
        mVipProgress.setProgressWithAnimation(progressCount, 500);
        // At 100 or more the top milestone is reached and the upgrade row is hidden. This method
        // never makes the row visible again, even if a later call has a lower score.
        if (progressCount >= 100) {
            mToUpdateLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetBusinessInfo(NetBusinessInfo netBusinessInfo) {
        mNetBusinessInfo = netBusinessInfo;
        // Any positive status means an application exists. Null info, or a status of 0 or below,
        // shows the apply text.
        if (netBusinessInfo != null && netBusinessInfo.status > 0) {
            mBottomBtn.setText("查看贷款详情");
        } else {
            mBottomBtn.setText("低利率尊享贷款，点击申请");
        }
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.title_activity_vip_center);
        customUiConfig.mDisMissTopbarBottomLine = false;
        return customUiConfig;
    }

    @Override
    public void onToolbarLeftPress() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        if (v.getId() == R.id.bottom_btn) {
            Intent intent = new Intent(this, ShopLoanActivity.class);
            // mNetBusinessInfo is null until showNetBusinessInfo runs. In that case
            // ShopLoanActivity reads null for "info" and keeps its default state.
            intent.putExtra("info", mNetBusinessInfo);
            startActivity(intent);
        }else if (v.getId()==R.id.toUpdate){
            //去升级就跳转到首页
            Nav.from(AppCoreRuntime.context)
                    .to("hipacapp://mall/home");
        }
    }
}
