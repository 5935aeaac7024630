/*
 * Detail module wrapping the list of NyTab entries. The list is stored and returned as given.
 */
package com.zalrerio.model.detail.modules;

import java.util.List;

public class NyTabModuleData implements DetailModuleData {
    private List<NyTab> tabList;

    public List<NyTab> getTabList() {
        return tabList;
    }

    public void setTabList(List<NyTab> tabList) {
        this.tabList = tabList;
    }
}
