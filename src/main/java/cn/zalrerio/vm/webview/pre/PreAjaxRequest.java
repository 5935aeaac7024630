package cn.zalrerio.vm.webview.pre;

/**
 * One API call started before its page asked for it. The page's own call takes it over: it gets
 * the answer at once when the call has ended, or when it ends.
 */
public class PreAjaxRequest {

    public enum Status {
        PROGRESS,
        SUCCESS,
        FAIL
    }

    public interface Listener {
        /** response is null when the call failed. */
        void onResult(Status status, String response);
    }

    private String api;
    private String method;
    private Status status = Status.PROGRESS;
    private String response;
    private Listener listener;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public synchronized Status getStatus() {
        return status;
    }

    public synchronized void setStatus(Status status) {
        this.status = status;
    }

    /** Ends the call and tells the waiting page, if any. */
    public void complete(Status status, String response) {
        Listener waiting;
        synchronized (this) {
            this.status = status;
            this.response = response;
            waiting = listener;
            listener = null;
        }
        if (waiting != null) {
            waiting.onResult(status, response);
        }
    }

    /** Answers now if the call has ended, otherwise when it ends. */
    public void await(Listener listener) {
        Status ended;
        String result;
        synchronized (this) {
            if (status == Status.PROGRESS) {
                this.listener = listener;
                return;
            }
            ended = status;
            result = response;
        }
        listener.onResult(ended, result);
    }
}
