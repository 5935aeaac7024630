/*
 * Layout entry parsed from JSON; TemplateUtil matches id against data ids, sorts by order and
 * resolves titleType and dataType to layout resources.
 */
package com.yt.mall.home.entity;

import java.io.Serializable;

public class LayoutBean implements Serializable {
    /**
     * 模板id
     */
    public int id;
    /**
     * 是否有标题，0-无，1-有
     */
    public int hasTitle;
    /**
     * 标题类型id
     */
    public int titleTypeId;
    /**
     * 数据类型id
     */
    public int dataTypeId;
    /**
     * 排整顺序
     */
    public int order;

    /**
     * 标题布局名称
     */
    public String titleType;

    /**
     * 数据布局名称
     */
    public String dataType;
}
