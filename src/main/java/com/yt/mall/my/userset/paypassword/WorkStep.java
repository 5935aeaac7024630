/*
 * Describes one step of a pay-password flow. It holds a type constant, a title and an optional
 * page prompt, which generate fills in, and a mutable data string that callers set and read.
 */
package com.yt.mall.my.userset.paypassword;

import java.io.Serializable;

public class WorkStep implements Serializable {
    /**
     * 验证手机号
     */
    static final int TYPE_VERIFY_PHONE = 12;
    /**
     * 验证密码
     */
    static final int TYPE_VERIFY_PASSWORD = 940;
    /**
     * 设置密码
     */
    static final int TYPE_SET_PASSWORD = 450;
    /**
     * 确认密码
     */
    static final int TYPE_CONFIRM_PASSWORD = 721;

    private int type;
    private String stepName;
    private String pageDesc;
    private String data;

    private WorkStep(int type) {
        this.type = type;
    }

    /**
     * Only the four TYPE_ constants get text; any other type yields a step with a null name and a
     * null description. The phone-verification step sets no pageDesc, so getPageDesc returns null
     * for it.
     */
    static WorkStep generate(int type) {
        WorkStep step = new WorkStep(type);
        switch (type) {
            case TYPE_VERIFY_PHONE:
                step.stepName = "验证身份";
                break;
            case TYPE_VERIFY_PASSWORD:
                step.stepName = "验证密码";
                step.pageDesc = "请输入当前支付密码";
                break;
            case TYPE_SET_PASSWORD:
                step.stepName = "设置密码";
                step.pageDesc = "请输入6位数字支付密码";
                break;
            case TYPE_CONFIRM_PASSWORD:
                step.stepName = "确认密码";
                step.pageDesc = "请再次输入";
                break;
        }
        return step;
    }

    public int getType() {
        return type;
    }

    String getStepName() {
        return stepName;
    }

    String getPageDesc() {
        return pageDesc;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
