package cn.zalrerio.vm.model.search;

import java.io.Serializable;

/**
 * One chosen search condition as the search API takes it (filterOptionList): its code and value. Two options with the
 * same code and value are the same condition.
 */
public class FilterOptionVO implements Serializable {
    private String optionCode;
    private String optionValue;

    public FilterOptionVO() {
    }

    public FilterOptionVO(String optionCode, String optionValue) {
        this.optionCode = optionCode;
        this.optionValue = optionValue;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterOptionVO)) return false;
        FilterOptionVO that = (FilterOptionVO) o;
        return java.util.Objects.equals(optionCode, that.optionCode) && java.util.Objects.equals(optionValue, that.optionValue);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(optionCode, optionValue);
    }
}
