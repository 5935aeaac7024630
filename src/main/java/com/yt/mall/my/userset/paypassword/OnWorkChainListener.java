package com.yt.mall.my.userset.paypassword;

/**
 * Implemented by PayPasswordActivity. Step fragments call it to move through the step chain or
 * replace it.
 */
public interface OnWorkChainListener {
    /**
     * 跳转到下一步
     */
    void doNextStep(String data);

    /**
     * 跳转到上一步
     */
    void doLastStep();

    /**
     * 拦截指定工作流
     *
     * @param workType 工作流的类型
     */
    void intercept(int workType);
}
