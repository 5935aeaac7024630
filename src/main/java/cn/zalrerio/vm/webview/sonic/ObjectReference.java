package cn.zalrerio.vm.webview.sonic;

/**
 * A settable holder, so that a helper can create a page's Sonic session and hand it back.
 */
public class ObjectReference<T> {
    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
