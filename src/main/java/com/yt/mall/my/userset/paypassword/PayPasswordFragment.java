/*
 * Password-entry screen for a single step of the pay-password flow. It reads its WorkStep from the
 * arguments, gets the matching presenter, and hands each entry to it, either from the next button
 * or when the input completes. The presenter calls back into this view. The view turns done into
 * doNextStep and a confirm mismatch into doLastStep on the host activity, and shows toasts or a
 * dialog for errors.
 */
package com.yt.mall.my.userset.paypassword;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.zalrerio.ui.widget.password.PasswordView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.util.ToastUtils;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;

public class PayPasswordFragment extends BaseFragment implements PayPasswordContract.View {
    private static final String KEY_STEP = "STEP";

    private TextView desc;
    private TextView tip;
    private TextView next;
    private PasswordView passwordView;
    /**
     * Read from the arguments in initData; if it is missing, the activity finishes.
     */
    private WorkStep step;
    /**
     * Assigned twice with the same object: by the presenter's constructor through setPresenter,
     * and by the assignment in initData.
     */
    private AbstractPayPasswordPresenter presenter;

    public static PayPasswordFragment newInstance(WorkStep step) {
        Bundle args = new Bundle();

        PayPasswordFragment fragment = new PayPasswordFragment();
        args.putSerializable(KEY_STEP, step);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_pay_password;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        next = view.findViewById(R.id.next);
        desc = view.findViewById(R.id.desc);
        tip = view.findViewById(R.id.tip);
        passwordView = view.findViewById(R.id.password_view);
        // Clicks the password view 100 ms after setup, as the retry button in the wrong-password
        // dialog does after clearing the input.
        passwordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordView.performClick();
            }
        }, 100);
    }

    @Override
    public void initListener() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // presenter stays null until initData runs, and also when the step is missing;
                // then the tap does nothing.
                if (presenter != null) {
                    presenter.doWork(passwordView.getPassword());
                }
            }
        });

        passwordView.setOnInputListener(new PasswordView.OnInputListener() {
            @Override
            public void onInput(String s) {
                next.setEnabled(passwordView.isComplete());//密码输入完整后才可点击下一步
            }

            @Override
            public void onComplete(String s) {
                if (presenter != null) {
                    presenter.doWork(s);
                }
            }
        });
    }

    @Override
    public void initData() {

        if (getArguments() != null) {
            step = (WorkStep) getArguments().getSerializable(KEY_STEP);
        }
        if (step == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        presenter = AbstractPayPasswordPresenter.get(this, step);
        desc.setText(step.getPageDesc());

        // Only the set-password step submits itself once the input is full, with no next button
        // and the tip shown instead. Other steps submit through the button, which onInput enables
        // only while the input is complete.
        boolean last = step.getType() == WorkStep.TYPE_SET_PASSWORD;
        passwordView.setAutoComplete(last);//不显示下一步按钮，输入完整后直接提交
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        tip.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String message) {
        ToastUtils.showInCenter(message);
    }

    /**
     * 验证支付密码错误，需显示交互弹窗
     */
    @Override
    public void showVerifyPwdErrorDialog() {
        ChoiceDialog dialog = ChoiceDialog.getInstance();
        dialog.setDialogTitle("温馨提示");
        dialog.setDialogMessage("支付密码不正确");
        dialog.setDialogMessageVisibility(true);
        dialog.setDialogMessageDividerVisibility(true);
        dialog.setPositiveBtnTextColor(Color.parseColor("#fa3246"));
        dialog.setNegativeBtnTextColor(Color.parseColor("#444444"));
        dialog.setDialogCoupleStyleSetting("重新输入", "忘记密码", new ChoiceDialog.DialogStyleCoupleCallback() {
            @Override
            public boolean onPositiveButtonClick() {
                // Retry clears the input and clicks the view again after 100 ms, staying on this
                // step.
                passwordView.setPassword("");
                passwordView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordView.performClick();
                    }
                }, 100);
                return false;
            }

            @Override
            public boolean onNegativeButtonClick() {
                // Forget password makes the host rebuild its chain as the set-or-forget flow,
                // which replaces this step's fragment.
                FragmentActivity activity = getActivity();
                if (activity instanceof OnWorkChainListener) {
                    ((OnWorkChainListener) activity).intercept(WorkChain.SET_OR_FORGET);

                }
                return false;
            }
        });

        showDialogFragment(dialog);
    }

    /**
     * 二次确认密码不一致，需显示错误提示
     */
    @Override
    public void showConfirmError() {
        ToastUtils.showInCenter("密码不一致，请重新输入");
        // Stepping back reloads the previous step with empty data and a new fragment, so the
        // password is entered again from the start.
        FragmentActivity activity = getActivity();
        if (activity instanceof OnWorkChainListener) {
            ((OnWorkChainListener) activity).doLastStep();

        }
    }

    @Override
    public void setPresenter(PayPasswordContract.Presenter presenter) {
        // Only AbstractPayPasswordPresenter instances are kept, matching the field's type.
        if (presenter instanceof AbstractPayPasswordPresenter) {
            this.presenter = (AbstractPayPasswordPresenter) presenter;
        }
    }

    /**
     * 步骤完成
     */
    @Override
    public void done() {
        // Passes the current input as the next step's data, which is how the Confirm step receives
        // the password to compare.
        FragmentActivity activity = getActivity();
        if (activity instanceof OnWorkChainListener) {
            ((OnWorkChainListener) activity).doNextStep(passwordView.getPassword());
        }

        // The success toast is shown only after the confirm step, the one whose presenter saved
        // the password.
        if (step != null && step.getType() == WorkStep.TYPE_CONFIRM_PASSWORD) {
            ToastUtils.showInCenter("支付密码设置成功");
        }
    }


    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showEmpty() {

    }

}
