/*
 * Adapts each JavaScript bridge call to a static handler in HvmJsMethodRegister. Every nested
 * class implements HvmJsBridge and passes the callback handler and the two JSON strings to the
 * register method with the matching name. Most forward on the thread that invoked onJsCall and
 * pass the callback through even when it is null. Five of them (Toast, PopBack, AddressSelector,
 * PageClose and PageRefresh) instead post the handler to the activity's UI thread, and silently
 * drop the call when the callback or its activity is null. The classes hold no state, so one
 * instance can serve any number of calls.
 */
package cn.zalrerio.vm.webview;

import com.yt.kit.webview.YtJsCallbackHandler;

/**
 * Serves only as a namespace: all bridges are static nested classes, so each can be created
 * without an outer instance.
 */
public final class HvmJsBridges {
    /**
     * Unlike the other bridges, hands the register the activity rather than the callback handler,
     * so the toast handler receives the activity and the two strings but not the handler.
     */
    public static final class Toast implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String paramJson, String callbackJson) {
            // Both null checks guard the runOnUiThread call; when either fails, nothing runs and
            // nothing is sent back to the page.
            if (callback != null && callback.getActivity() != null) {
                // callback.getActivity() is called again when the posted task runs on the UI
                // thread, not captured when the task is posted.
                callback.getActivity().runOnUiThread(() -> HvmJsMethodRegister.toast(callback.getActivity(), paramJson, callbackJson));
            }
        }
    }

    public static final class Analytic implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String paramJson, String callbackJson) {
            // No thread switch and no null check here: the call runs on whatever thread invoked
            // onJsCall, and a null callback is passed through for the register to handle.
            HvmJsMethodRegister.analytic(callback, paramJson, callbackJson);
        }
    }

    public static final class GetToken implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String paramJson, String callbackJson) {
            HvmJsMethodRegister.getToken(callback, paramJson, callbackJson);
        }
    }

    public static final class Monitoring implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String paramJson, String callbackJson) {
            HvmJsMethodRegister.monitoring(callback, paramJson, callbackJson);
        }
    }

    public static final class ExposurePush implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String paramJson, String callbackJson) {
            HvmJsMethodRegister.exposurePush(callback, paramJson, callbackJson);
        }
    }

    public static final class NeedExposurePush implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String paramJson, String callbackJson) {
            HvmJsMethodRegister.needExposurePush(callback, paramJson, callbackJson);
        }
    }

    public static final class DataBoardSwitch implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String paramJson, String callbackJson) {
            HvmJsMethodRegister.dataBoardSwitch(callback, paramJson, callbackJson);
        }
    }

    /**
     * From here on the parameters are named data and port, but they hold the same two strings, in
     * the same order, as paramJson and callbackJson above.
     */
    public static final class GetAppVersion implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            HvmJsMethodRegister.getAppVersion(callback, data, port);
        }
    }

    public static final class PopBack implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            // Uses the same UI-thread hop and null guard as Toast, but passes the whole callback
            // handler on instead of the activity.
            if (callback != null && callback.getActivity() != null) {
                callback.getActivity().runOnUiThread(() -> HvmJsMethodRegister.popBack(callback, data, port));
            }
        }
    }

    public static final class Trace implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            HvmJsMethodRegister.trace(callback, data, port);
        }
    }

    public static final class NavigationActions implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            HvmJsMethodRegister.navigationActions(callback, data, port);
        }
    }

    public static final class LaunchMiniProgram implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            HvmJsMethodRegister.launchMiniProgram(callback, data, port);
        }
    }

    /**
     * Despite the lower-case class name, behaves like the other direct bridges: no UI-thread hop
     * and no null check.
     */
    public static final class pageControl implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            HvmJsMethodRegister.pageControl(callback, data, port);
        }
    }

    public static final class CallPhone implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            HvmJsMethodRegister.callPhone(callback, data, port);
        }
    }

    public static final class AddressSelector implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            // Uses the same null guard and UI-thread hop as Toast; because the work is posted,
            // onJsCall returns before the register's addressSelector has run.
            if (callback != null && callback.getActivity() != null) {
                callback.getActivity().runOnUiThread(() -> HvmJsMethodRegister.addressSelector(callback, data, port));
            }
        }
    }

    public static final class CommonAlert implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            HvmJsMethodRegister.commonAlert(callback, data, port);
        }
    }

    public static final class CopyToPasteboard implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            HvmJsMethodRegister.copyToPasteboard(callback, data, port);
        }
    }

    public static final class StatisticEvent implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            HvmJsMethodRegister.statisticEvent(callback, data, port);
        }
    }

    public static final class NavBarHeight implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            HvmJsMethodRegister.navBarHeight(callback, data, port);
        }
    }

    public static final class ImagePicker implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            HvmJsMethodRegister.imagePicker(callback, data, port);
        }
    }

    public static final class PageClose implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            // Posted rather than called directly, so onJsCall returns before pageClose runs on the
            // UI thread.
            if (callback != null && callback.getActivity() != null) {
                callback.getActivity().runOnUiThread(() -> HvmJsMethodRegister.pageClose(callback, data, port));
            }
        }
    }

    public static final class PageRefresh implements HvmJsBridge {
        @Override
        public void onJsCall(YtJsCallbackHandler callback, String data, String port) {
            // Last of the five posting bridges; a null callback or activity skips the refresh with
            // no reply.
            if (callback != null && callback.getActivity() != null) {
                callback.getActivity().runOnUiThread(() -> HvmJsMethodRegister.pageRefresh(callback, data, port));
            }
        }
    }
}
