/*
 * Serializable description of one home floor: its id, ordered components, separator flag and
 * template id. Deprecated floor-level fields sit alongside the per-component ones.
 */
package com.yt.mall.home.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FloorInfo implements Serializable {
    public String floorId;
    public ArrayList<Component> components;
    public int isShowSep;  // 1:是   0:否

    @Deprecated
    public boolean dataIsDynamic; // 是否是动态请求

    /**
     * Defaults to an empty string rather than null.
     */
    public String tmpId = "";

    /**
     * Per-component settings: id, height, page size, template id and whether its data is requested
     * dynamically.
     */
    public static class Component {
        public String id;

        public double height;

        public int pageSize;

        public String tmpId;

        public boolean dataIsDynamic; // 是否是动态请求
    }

    // 废弃的字段
    @Deprecated
    public String id;
    @Deprecated
    public double height;
    @Deprecated
    public int pageSize;

}
