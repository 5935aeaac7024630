package cn.zalrerio.vm.webview;

import java.util.List;

/**
 * Toolbar a page sets through the navigationActions bridge: an optional title and up to two right
 * buttons. Tapping a button calls window.&lt;jsCallbackFunName&gt;(key), the key being the button's
 * own or else its index.
 */
public class WebNavigationSetting {
    private String title;
    private List<NavigationAction> actions;
    private String jsCallbackFunName;

    public String getTitle() {
        return title;
    }

    public List<NavigationAction> getActions() {
        return actions;
    }

    public String getJsCallbackFunName() {
        return jsCallbackFunName;
    }

    public void setJsCallbackFunName(String jsCallbackFunName) {
        this.jsCallbackFunName = jsCallbackFunName;
    }

    public static class NavigationAction {
        /** The button's text. */
        public String name;
        public String key;
        /** Text colour as #rrggbb. */
        public String color;
    }
}
