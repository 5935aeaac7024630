/*
 * Serializable feedback type with a public integer code and description, built empty or with both
 * values at once.
 */
package com.yt.mall.my.feedback.modle;

import java.io.Serializable;

public class FeedbackTypeVO implements Serializable {

    public int code;//反馈类型code
    public String desc;//反馈类型描述
    public FeedbackTypeVO(){}

    public FeedbackTypeVO(int code,String desc){
        this.code = code;
        this.desc = desc;
    }
}
