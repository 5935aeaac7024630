/*
 * Hosts one pay-password flow, made of a WorkChain of steps, a row of numbered step labels showing
 * progress, and one fragment for the current step. The flow type comes from the navigation URI.
 * intercept builds the chain and starts it, and the fragments move it forward or back through
 * OnWorkChainListener. Each move sets the step's data, the toolbar title, the progress row and the
 * fragment. When the chain yields no step, the activity finishes.
 */
package com.yt.mall.my.userset.paypassword;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zalrerio.nav.Nav;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PayPasswordActivity extends BaseToolBarActivity implements OnWorkChainListener {

    /**
     * The current step's name; buildUpdateParam puts it in the toolbar when updateToolbar
     * refreshes it.
     */
    private String title;
    private WorkChain workChain;//处理器
    private StepHolder stepHolder;//流程管理

    /**
     * @param context      不会为空
     * @param payPwdWorkType 801 忘记支付密码，273 修改支付密码
     */
    public static void start(Context context, int payPwdWorkType) {
        // Any other value starts nothing. initView tells the two flows apart by looking for
        // /ModifyPayPwd in the raw navigation URI.
        if (WorkChain.SET_OR_FORGET == payPwdWorkType) {
            Nav.from(context).to("/ForgetPayPwd");
        }
        if (WorkChain.MODIFY == payPwdWorkType) {
            Nav.from(context).to("/ModifyPayPwd");
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_pay_password;
    }

    @Override
    public void initView() {
        String uri = getIntent().getStringExtra("__Nav__Raw__Uri__");
        int type = WorkChain.SET_OR_FORGET;
        // A missing URI, or any URI without /ModifyPayPwd, falls back to the set-or-forget flow.
        if (!TextUtils.isEmpty(uri)) {
            if (uri.contains("/ModifyPayPwd")) {
                type = WorkChain.MODIFY;
            }
        }

        // stepHolder must exist before intercept, which fills it from the new chain.
        stepHolder = new StepHolder(findViewById(R.id.step_container));
        intercept(type);
    }

    @Override
    public void doNextStep(String data) {
        // data becomes the next step's data, e.g. the password a Set step entered, which the
        // Confirm step then compares against.
        newStep(workChain.next(), data);
    }

    @Override
    public void doLastStep() {
        // Going back gives the earlier step empty data.
        newStep(workChain.last(), "");
    }

    private void newStep(WorkStep step, String data) {
        if (step == null) {
            finish();
            return;
        }
        // The data and title are set before the progress row is refreshed from the chain's new
        // position and the fragment is built from the step.
        step.setData(data);

        title = step.getStepName();
        updateToolbar();

        stepHolder.update();

        changeFragment(step);
    }

    private void changeFragment(WorkStep step) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment;
        // Phone verification has its own fragment; every other step type uses PayPasswordFragment,
        // which receives the step as an argument.
        if (WorkStep.TYPE_VERIFY_PHONE == step.getType()) {
            fragment = PayPwdSecurityFragment.newInstance();
        } else {
            fragment = PayPasswordFragment.newInstance(step);
        }
        ft.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        ft.commit();
    }

    @Override
    public void intercept(int workType) {
        // Also called by the fragment's wrong-password dialog to switch to the forget flow midway:
        // the chain and progress row are rebuilt and the first step is shown.
        workChain = WorkChain.Factory.get(workType);
        stepHolder.init();
        doNextStep("");
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = "支付密码";
        return config;
    }

    @Override
    protected CustomUiUpdateParam buildUpdateParam() {
        List<CustomUiUpdateParam.IUpdateParam> updateParams = new ArrayList<>();
        updateParams.add(new CustomUiUpdateParam.Title(title));
        return new CustomUiUpdateParam(updateParams);
    }

    private class StepHolder {

        private LinearLayout container;

        StepHolder(LinearLayout container) {
            this.container = container;
        }

        /**
         * Adds one label per non-null step, numbered from 1, with an indicator image between
         * consecutive labels and none after the last.
         */
        private void init() {
            WorkChain chain = workChain;
            container.removeAllViews();
            int chainLength = chain.getLength();
            for (int i = 0; i < chainLength; i++) {
                WorkStep step = chain.get(i);
                if (step != null) {
                    TextView text = (TextView) View.inflate(PayPasswordActivity.this, R.layout.item_pay_password_step, null);
                    text.setText(String.format(Locale.getDefault(), "%d、%s", i + 1, step.getStepName()));//例如 1、设置支付密码
                    container.addView(text, getParams(i == 0, i == chainLength - 1));

                    if (i != chainLength - 1) {
                        ImageView view = new ImageView(PayPasswordActivity.this);
                        view.setImageResource(R.drawable.selector_pay_pwd_indicator);
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            }
        }

        private void update() {
            int normalIndex = -1;
            // normalIndex counts the labels seen so far, so a label and the indicator after it
            // share one index. With getPosition() at 1 and three steps, label 0, indicator 0 and
            // label 1 are selected; indicator 1 is selected and gets the 0xffefefef background
            // with no margin; label 2 is not selected. The other indicators get white with 0.5dp
            // top and bottom margins.
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof TextView) {
                    normalIndex++;
                }

                view.setSelected(normalIndex <= workChain.getPosition());
                if (view instanceof ImageView) {
                    boolean enable = normalIndex == workChain.getPosition();//当前步骤之后的指示图为灰色背景，其余为白色
                    view.setBackgroundColor(enable ? 0xffefefef : 0xffffffff);


                    int m = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.setMargins(0, enable ? 0 : m, 0, enable ? 0 : m);
                    view.setLayoutParams(params);
                }
            }
        }

        private LinearLayout.LayoutParams getParams(boolean first, boolean last) {
            // Zero width with weight 1 splits the row equally among the labels. Side margins go
            // only on the first label's left and the last label's right, because an indicator sits
            // between labels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            int m = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());//步骤文字的外边距
            params.setMargins(first ? m : 0, m, last ? m : 0, m);
            return params;
        }
    }
}
