/*
 * Serializable grid item holding one text line; TemplateUtil fills it from the template data
 * title.
 */
package com.yt.mall.home.entity;

import com.yt.mall.common.recyadapter.RecyGridItem;

import java.io.Serializable;

public class Title extends RecyGridItem implements Serializable {
    /**
     * 标题
     */
    public String title;

}
