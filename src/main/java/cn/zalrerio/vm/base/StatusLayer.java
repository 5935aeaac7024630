package cn.zalrerio.vm.base;

/**
 * A page that can show a status (empty, error, no network) in place of its content.
 */
public interface StatusLayer {

    enum Status {
        EMPTY,
        ERROR,
        NO_NETWORK
    }

    void showStatus(Status status, String message);

    void showStatus(Status status, int containerId, String message);
}
