/*
 * Holds one filter group from the server plus the state the device adds: checked and the selected
 * list. Option lists are plain references, so copyFrom lets a subclass such as a sort or top group
 * share the same option objects and selected list as the group it wraps. A change made through
 * either group shows in both.
 */
package cn.zalrerio.vm.model.search;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of search options (filterType "radio": at most one chosen, "checkbox": several). checked and
 * selectedOptionList are kept on the device; isExpand 0 marks a group shown as a single switch, isMenuShow an
 * expanded group menu.
 */
public class SearchFilterVO implements Serializable {
    private String filterCode;
    private String filterName;
    private String filterType;
    /**
     * Public so it can be set directly; isChecked and setChecked read and write the same field.
     */
    public boolean checked;
    private int isExpand;
    private boolean menuShow;
    private List<SearchFilterOptionVO> optionList;
    private List<SearchFilterOptionVO> selectedOptionList = new ArrayList<>();
    private RedPill redPill;

    public String getFilterCode() {
        return filterCode;
    }

    public void setFilterCode(String filterCode) {
        this.filterCode = filterCode;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIsExpand() {
        return isExpand;
    }

    public boolean getMenuShow() {
        return menuShow;
    }

    public boolean isMenuShow() {
        return menuShow;
    }

    public void setMenuShow(boolean menuShow) {
        this.menuShow = menuShow;
    }

    public List<SearchFilterOptionVO> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<SearchFilterOptionVO> optionList) {
        this.optionList = optionList;
    }

    /**
     * Never answers null: a null field is replaced by a new empty list, which later calls return
     * too, so callers may add to the result.
     */
    public List<SearchFilterOptionVO> getSelectedOptionList() {
        if (selectedOptionList == null) {
            selectedOptionList = new ArrayList<>();
        }
        return selectedOptionList;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    /**
     * Copies every field of the other group (sharing its option objects).
     */
    protected void copyFrom(SearchFilterVO other) {
        filterCode = other.filterCode;
        filterName = other.filterName;
        filterType = other.filterType;
        checked = other.checked;
        isExpand = other.isExpand;
        menuShow = other.menuShow;
        optionList = other.optionList;
        // Going through the getter gives the other group a list first if it had none, so both end
        // up holding one shared, non-null list.
        selectedOptionList = other.getSelectedOptionList();
        redPill = other.redPill;
    }
}
