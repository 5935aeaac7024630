package cn.zalrerio.vm.base;

/**
 * Marker for the presenter side of a view–presenter pair.
 */
public interface HvmPresenter {
}
