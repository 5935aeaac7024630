package cn.zalrerio.ui.widget.dialog;

import android.content.Context;
import android.view.View;

/** One stacked part of a YTCommonDialog: a title, a text, buttons or a custom view. */
public abstract class ItemViewLayout {

    /** Builds this part's view; the dialog is passed so the part can dismiss it. */
    public abstract View createView(Context context, YTCommonDialog dialog);

    /** Called once after createView, to wire the part's click listeners. */
    public abstract void setOnItemClick();
}
