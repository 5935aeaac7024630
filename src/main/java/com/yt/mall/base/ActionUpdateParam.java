/*
 * Shared text attributes that every update param subclass inherits; style starts at -1.
 */
package com.yt.mall.base;

public class ActionUpdateParam {

    /**
     * 文字颜色
     */
    public String color;

    /**
     * 样式
     */
    public int style = -1;

    /**
     * 文字大小
     */
    public float size;
    /**
     * 显示的文字内容
     */
    public String name;
}
