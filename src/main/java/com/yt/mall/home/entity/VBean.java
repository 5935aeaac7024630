/*
 * Template data parsed from JSON; TemplateUtil finds it by id and adds one grid row per entry in
 * data, which starts as an empty list.
 */
package com.yt.mall.home.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class VBean implements Serializable {
    /**
     * 标题
     */
    public String title;
    /**
     * 模板id
     */
    public int id;
    /**
     * 数据
     */
    public ArrayList<Map> data = new ArrayList<>();
}
