package cn.zalrerio.vm.base;

/**
 * A page that can cover itself with a loading indicator.
 */
public interface LoadingLayer {
    void showLoading(boolean cancelable);

    void showLoading(int containerId, boolean cancelable);

    void hideLoading();
}
