/*
 * Shows a dialog built from an inflated loading layout and centred on screen, using DialogTheme
 * unless another theme is passed.
 */
package cn.zalrerio.hidesign.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import cn.zalrerio.ui.R

class ProgressLoadingDialog : Dialog {

    private var circleView: View? = null;
    private var layoutView: View? = null;

    /**
     * Generates a context-only constructor for Java callers, which falls back to the default
     * theme.
     */
    @JvmOverloads
    constructor(context: Context, theme: Int = R.style.DialogTheme) : super(context, theme) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.view_loadingdialog, null));
        // Gravity is set through a copy of the window attributes, which is then assigned back.
        val window: Window = window;
        val lp = window.attributes;
        lp.gravity = Gravity.CENTER;
        window.attributes = lp;
    }

    fun showDialog() {
        // Dismisses first, so every call shows the dialog again from a hidden state.
        this.dismiss();
        circleView = layoutView?.findViewById(R.id.loading_dialog);
        show();

    }

    fun dismissDilog() {
        // The check makes a call on a hidden dialog do nothing.
        if (isShowing) {
            dismiss();
        }
    }
}
