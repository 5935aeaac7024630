/*
 * Shows a titled dialog with a length-limited text area and two buttons, built on the hosting
 * activity. Each button first asks the optional ButtonClickCallback whether it handles the click
 * itself. A false return, or no callback at all, dismisses the dialog. The title and notice are
 * applied only when they are non-null, and the positive button passes the text area's current text
 * to the callback.
 */
package com.yt.mall.shop.widgets

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import cn.zalrerio.ui.widget.YTTextArea
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.base.fragment.BaseDialogFragment
import com.yt.mall.shop.R

//带限制数的输入弹窗
class InputLimitDialog constructor(
    private val title: String?,
    private val notice: String?,
    private val buttonClickCallback: ButtonClickCallback?,
) :
    BaseDialogFragment() {

    /**
     * Lets the framework recreate the fragment without arguments. Such an instance keeps the
     * layout's own title and text, and either button simply dismisses it.
     */
    constructor() : this(null, null, null)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached activity there is no context for the custom dialog, so the base
        // class's dialog is returned instead.
        activity?.let {
            val dialog = Dialog(it, R.style.WdCommonDialogTheme)
            dialog.setContentView(R.layout.wd_dialog_input_limit)
            title?.let { s -> dialog.findViewById<TextView>(R.id.titleTv).text = s }
            notice?.let { s -> dialog.findViewById<YTTextArea>(R.id.textArea).text = s }
            dialog.findViewById<YTTextArea>(R.id.textArea).setMaxInputStringFormat(
                object :
                    YTTextArea.MaxInputStringFormat {
                    // The counter shows how many characters remain. For example, 30 typed out of a
                    // max of 100 shows 70.
                    override fun getFormatStr(input: Int, max: Int): CharSequence {
                        return "还可输入${max - input}个字"
                    }
                }
            )

            dialog.findViewById<TextView>(R.id.buttonNegative).setOnClickListener { view ->
                PluginAgent.onClick(view)
                if (buttonClickCallback == null || !buttonClickCallback.onNegativeClick()) {
                    dismiss()
                }
            }
            dialog.findViewById<TextView>(R.id.buttonPositive).setOnClickListener { view ->
                PluginAgent.onClick(view)
                // The text is read at the moment of the click, so the callback receives whatever
                // the user has typed by then.
                if (buttonClickCallback == null
                    || !buttonClickCallback.onPositiveClick(dialog.findViewById<YTTextArea>(R.id.textArea).text)
                ) {
                    dismiss()
                }
            }
            dialog.setCanceledOnTouchOutside(true)
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }


    /**
     * Both hooks default to false, so subclasses override only the button whose dismissal they
     * want to block.
     */
    open class ButtonClickCallback {
        //返回true：拦截掉;返回false：默认取消弹窗
        open fun onNegativeClick(): Boolean {
            return false
        }

        //返回true：拦截掉;返回false：默认取消弹窗
        open fun onPositiveClick(text: String): Boolean {
            return false
        }
    }
}
