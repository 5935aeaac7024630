/*
 * Describes a bottom menu: a background picture, a data version, selected and unselected text
 * colours, and a list of menu entries.
 */
package com.yt.mall.base.model;

import java.io.Serializable;
import java.util.List;

public class BottomMenu implements Serializable {
    public String backgroundPicPath;
    public String dataVersion;
    public String selectedTextColor;
    public String unselectedTextColor;
    public List<AppMenuDTOListBean> appMenuDTOList;

    /**
     * One entry, with its own picture and text for the selected and unselected state.
     */
    public static class AppMenuDTOListBean implements Serializable {
        public String id;
        public String selectedPicPath;
        public String selectedText;
        public String unselectedPicPath;
        public String unselectedText;
        public String lottie;
    }
}
