package cn.zalrerio.vm.base;

/**
 * View side of a view–presenter pair; the presenter hands itself over through setPresenter.
 */
public interface HvmView<T> {
    void setPresenter(T presenter);
}
