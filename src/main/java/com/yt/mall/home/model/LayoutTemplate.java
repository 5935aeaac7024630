/*
 * Serializable holder of header, item and footer layout ids plus a template id; its setData body
 * is empty in this class.
 */
package com.yt.mall.home.model;

import com.google.gson.JsonElement;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;

import java.io.Serializable;

public class LayoutTemplate implements Serializable {

    public int headerLayout;
    public int itemLayout;
    public int footerLayout;
    public String tmpId;

    public void setData(SimpleGridAdapter.DataBuilder builder, JsonElement jsonElement) {

    }

}
