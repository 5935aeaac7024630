package com.yt.mall.my.certification.modle;

import java.io.Serializable;

/**
 * 功能描述:实名认证列表
 */
public class CertificationItem implements Serializable {

    /**
     * The list screen passes id to edit, set-default and delete, and passes isDefault when
     * editing. Serializable, so it can go into an Intent.
     */
    public String id; // id编号,
    public String userName;// : "姓名",
    public String userIdNum;// : "身份证号",
    public String backPicture;// : "身份证正面照（根据身份证识别接口返回字段：imgPath），图片链接",
    public String sitivePicture;// : "身份证反面面照（根据身份证识别接口返回字段：imgPath），图片链接",
    public boolean isDefault;// : "是否默认",  true-是；false-否
    public String imgBathPath;// 用于查询地址图片 地址
    public boolean needCheckImg;//判断是否需要调用身份证识别接口 (true-需要；false-不需要;

    public int validType; //证件有效类型，0长期，1有有效期
    public String validTypeStr;// 证件有效类型相关的提示文案
    public String validDateStart;// 证件有效开始日期
    public String validDateEnd;// 证件有效结束日期
}
