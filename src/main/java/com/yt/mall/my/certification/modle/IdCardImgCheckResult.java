package com.yt.mall.my.certification.modle;

import java.io.Serializable;

/**
 * 功能描述:证件识别检查结果返回实体
 */
public class IdCardImgCheckResult implements Serializable {

    public String name;//姓名
    public String idNum;//证件号码
    public String imgPath; // 身份证正面照（根据身份证识别接口返回字段：imgPath），图片链接
    /**
     * position is a string, so compare it with "1" or "2", not with numbers.
     */
    public String position; // 识别失败的位置，position=1:正面；2：背面
    public String message;// 提示信息
    public String imgBase; // 身份证照片base64

    public int validType; //证件有效类型，0长期，1有有效期
    public String validDateStart;// 证件有效开始日期
    public String validDateEnd;// 证件有效结束日期
    public String validTypeStr;// 证件有效类型相关的提示文案
}
