/*
 * Connects PayPasswordFragment, the view, to the presenter of one pay-password step: the presenter
 * takes the entered password through doWork(String), and the view is told to show errors or that
 * the step is done.
 */
package com.yt.mall.my.userset.paypassword;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

/**
 * 支付密码设置的契约类
 */
public interface PayPasswordContract {

    interface View extends BaseView<Presenter> {
        /**
         * 二次确认密码不一致，需显示错误提示
         */
        void showConfirmError();

        /**
         * 验证支付密码错误，需显示交互弹窗
         */
        void showVerifyPwdErrorDialog();

        /**
         * 步骤完成
         */
        void done();
    }

    interface Presenter extends BasePresenter {
        /**
         * 做步骤对应的事
         *
         * @param pwd 在需要设置密码、二次确认密码或验证密码的时候会用到
         */
        void doWork(String pwd);
    }
}
