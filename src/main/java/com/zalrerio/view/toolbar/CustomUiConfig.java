package com.zalrerio.view.toolbar;

/**
 * How a page wants its toolbar first drawn.
 */
public class CustomUiConfig {
    private boolean showLeftBtn = true;
    private String titleIconName;
    private boolean fullScreen;
    private int toolbarBgResId;

    public boolean isShowLeftBtn() {
        return showLeftBtn;
    }

    public void setShowLeftBtn(boolean showLeftBtn) {
        this.showLeftBtn = showLeftBtn;
    }

    /** The title shown until the page gives one. */
    public String getTitleIconName() {
        return titleIconName;
    }

    public void setTitleIconName(String titleIconName) {
        this.titleIconName = titleIconName;
    }

    /** True lays the page out under the status bar. */
    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** Colour resource of the toolbar background; 0 keeps the default. */
    public int getToolbarBgResId() {
        return toolbarBgResId;
    }

    public void setToolbarBgResId(int toolbarBgResId) {
        this.toolbarBgResId = toolbarBgResId;
    }
}
