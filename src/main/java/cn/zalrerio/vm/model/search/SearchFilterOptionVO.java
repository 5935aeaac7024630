package cn.zalrerio.vm.model.search;

import cn.zalrerio.vm.model.redpill.RedPill;

/**
 * One option of a search filter as the server sends it (isChecked 1 = chosen). filterCode and position are filled in
 * on the device from the filter that holds it; childFilterItem is a filter nested under the option. optionType "input"
 * marks an option whose value the user types (a price range), shown as showValue.
 */
public class SearchFilterOptionVO extends FilterOptionVO {
    private String optionName;
    private String optionKey;
    private int isChecked;
    private String optionType;
    private RedPill redPill;
    private String filterCode;
    private int position;
    private SearchFilterVO childFilterItem;
    private String showValue;

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    /**
     * The option's key in selection maps: its filter, code and value.
     */
    public String getOptionKey() {
        return optionKey != null ? optionKey : filterCode + "_" + getOptionCode() + "_" + getOptionValue();
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isOptionChecked() {
        return isChecked == 1;
    }

    public boolean getOptionChecked() {
        return isOptionChecked();
    }

    public void setOptionChecked(boolean checked) {
        isChecked = checked ? 1 : 0;
    }

    public String getOptionType() {
        return optionType;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

    public String getFilterCode() {
        return filterCode;
    }

    public void setFilterCode(String filterCode) {
        this.filterCode = filterCode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SearchFilterVO getChildFilterItem() {
        return childFilterItem;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }
}
