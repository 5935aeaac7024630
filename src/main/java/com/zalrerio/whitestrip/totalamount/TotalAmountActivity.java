/*
 * Screen showing the total available quota, its expiry date and the history of quota adjustments.
 * onCreate lays out the page, wires the back button and starts a TotalAmountPresenter, which calls
 * back into setTotalAmountData or showError with the result. These fill the amount text, toggle
 * the history label and switch the StatusLayout that wraps the record list.
 */
package com.zalrerio.whitestrip.totalamount;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.whitestrip.R;
import com.zalrerio.whitestrip.entity.TotalAmountData;
import com.yt.custom.view.StatusLayout;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.util.DensityUtil;
import com.yt.util.Logs;
import com.yt.utils.DisplayCutoutUtil;

import java.util.Locale;

/** 总额度查看页 */
public class TotalAmountActivity extends BaseActivity implements TotalAmountConstract.View {

    private View vHeader;
    private View vBtnBack;
    private TextView vTvAmount;
    private View vLabelOp;
    private StatusLayout vStatusLayout;
    private TextView vTvExpireDate;

    private AmountOpAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strip_act_total_amount);

        // From API 21 on, a transparent status bar with the layout-fullscreen flag lets the page
        // content draw beneath the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#00ffffff"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        initView();
        initListener();
        initData();
    }

    private void initView() {
        vHeader = findViewById(R.id.view_header);
        vBtnBack = findViewById(R.id.btn_back);
        vTvAmount = findViewById(R.id.tv_amount);
        vLabelOp = findViewById(R.id.label_op_amount);
        RecyclerView recyOp = findViewById(R.id.recy_op_amount);
        vTvExpireDate = findViewById(R.id.tv_expire_date);

        recyOp.setLayoutManager(new LinearLayoutManager(this));
        // StatusLayout wraps the record list, and its empty text is the no-adjustment-records
        // message.
        vStatusLayout = new StatusLayout(this, recyOp, 0);
        vStatusLayout.setEmptyContent("当前无调额记录");

        // The adapter is kept so setTotalAmountData can hand it the history records.
        recyOp.setAdapter(mAdapter = new AmountOpAdapter());
    }

    private void initListener() {
        vBtnBack.setOnClickListener(v -> {
            finish();
        });
    }

    private void initData() {
        // setPresenter is empty, so the activity keeps no reference to the presenter; start sends
        // the request at once.
        TotalAmountPresenter presenter = new TotalAmountPresenter(this);
        presenter.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        boolean hasCut = DisplayCutoutUtil.hasDisplayCutout(this);

        Logs.e("WhiteStripMain", "hasCut=" + hasCut);

        // On screens with a display cutout, the header is set to full width and 260 dp tall.
        if (null != vHeader && hasCut) {
            ViewGroup.LayoutParams lp = vHeader.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtil.dp2px(this, 260);
            vHeader.setLayoutParams(lp);
        }
    }


    @Override
    public void setPresenter(TotalAmountConstract.Presenter presenter) {

    }

    @Override
    public void showError(String message) {
        // A failure shows 0.0 as the amount, hides the history label and shows the message in
        // state 3 without the reload button.
        vTvAmount.setText("0.0");
        vLabelOp.setVisibility(View.GONE);
        vStatusLayout.setErrorContent(message);
        vStatusLayout.changeState(3);
        vStatusLayout.setBtnReloadVisibility(false);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void setTotalAmountData(TotalAmountData data) {
        if (null != data) {
            // An expired quota shows the expired text and the same state 1 used for an empty
            // history, skipping the amount, the records and the expiry date.
            if(data.quotaOverdue) { // 额度过期，默认显示
                vTvAmount.setText("额度已过期");
                vLabelOp.setVisibility(View.GONE);
                vStatusLayout.changeState(1);
                vStatusLayout.setBtnReloadVisibility(false);
            } else {
                vTvAmount.setText(data.getAvailableQuota());
                // The label and the list appear only when at least one record exists; otherwise
                // state 1 covers the list.
                if (null != data.historyTOList && data.historyTOList.size() > 0) {
                    vLabelOp.setVisibility(View.VISIBLE);
                    vStatusLayout.changeState(0);
                    mAdapter.setItems(data.historyTOList);
                } else {
                    vLabelOp.setVisibility(View.GONE);
                    vStatusLayout.changeState(1);
                    vStatusLayout.setBtnReloadVisibility(false);
                }
                // The expiry text is written only when the date string is non-empty.
                if (!TextUtils.isEmpty(data.expiryDateStr)) {
                    vTvExpireDate.setText(String.format(Locale.getDefault(), "有效期至%s", data.expiryDateStr));
                }
            }
        } else {
            // Null data gets the same state 3 and 0.0 amount as showError, but no error message.
            vTvAmount.setText("0.0");
            vLabelOp.setVisibility(View.GONE);
            vStatusLayout.changeState(3);
            vStatusLayout.setBtnReloadVisibility(false);
        }
    }
}
