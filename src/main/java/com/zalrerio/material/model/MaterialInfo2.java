/*
 * Models one page of material results together with the filter tree behind it: a TabVo holds
 * GroupInfo groups, and each group holds SubGroupInfo options. MaterialFilterPopupWindow renders a
 * TabVo's groups and writes the user's picks into the SubGroupInfo objects. pageNo and hasNextPage
 * carry paging, and the RedPillVO fields carry text settings for the filter and search views.
 */
package com.zalrerio.material.model;

import com.yt.mall.common.recyadapter.RecyGridItem;
import com.yt.mall.model.MaterialItem;

import java.io.Serializable;
import java.util.List;

public class MaterialInfo2 implements Serializable {

    /**
     * In the filter popup, a mulChoice of 0 allows one option across the whole tab. Null or any
     * other value defers to each group's own mulChoice.
     */
    public static class TabVo implements Serializable {
        public Integer id;
        public String name;
        public Integer chooseFlag;
        public Integer mulChoice;
        public List<GroupInfo> groupList;
        public RedPillVO redPill;
    }

    public static class GroupInfo extends RecyGridItem implements Serializable {
        public Integer id;
        public String picture;
        public String groupName;
        public Integer groupType;
        /**
         * When the tab allows several options, 0 here limits the popup to one checked option in
         * this group.
         */
        public Integer mulChoice;
        public Integer sortNum;
        public List<SubGroupInfo> subGroupList;
    }

    public static class SubGroupInfo extends RecyGridItem implements Serializable {
        public Integer id;
        public String groupName;
        public String combId;
        /**
         * The popup's setData fills this in, linking each option back to its group for the
         * per-group single-choice rule.
         */
        public GroupInfo parent;
        /**
         * Selection state that the popup's tap handler toggles and its reset button clears.
         */
        public boolean isChecked;
    }

    public static class RedPillVO implements Serializable {

        public Integer redPillType;
        public String uttl;
        public String utrp;
        public String utp;
        public String extendFields;
        /**
         * String fields are printed quoted and redPillType unquoted, so a null string shows as
         * 'null'.
         */
        @Override
        public String toString() {
            return "RedPillVO{" +
                    "redPillType=" + redPillType +
                    ", uttl='" + uttl + '\'' +
                    ", utrp='" + utrp + '\'' +
                    ", utp='" + utp + '\'' +
                    ", extendFields='" + extendFields + '\'' +
                    '}';
        }
    }

    public boolean hasNextPage;
    public int pageNo;
    public TabVo materialLabel;
    public RedPillVO filterConfirmRedPill;// 筛选确定按钮的红话术
    public RedPillVO searchResultRedPill;
    public TabVo chooseGroup;
    public List<TabVo> topTab;
    public List<MaterialItem> materialList;
    public Integer isRecommend;


    /**
     * TabVo does not override toString, so materialLabel, chooseGroup and topTab print as default
     * object text. The RedPillVO fields print their contents.
     */
    @Override
    public String toString() {
        return "MaterialInfo2{" +
                "materialLabel=" + materialLabel +
                ", filterConfirmRedPill=" + filterConfirmRedPill +
                ", searchResultRedPill=" + searchResultRedPill +
                ", chooseGroup=" + chooseGroup +
                ", topTab=" + topTab +
                ", materialList=" + materialList +
                ", pageNo=" + pageNo +
                ", hasNextPage=" + hasNextPage +
                ", isRecommend=" + isRecommend +
                '}';
    }
}
