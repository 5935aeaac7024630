package cn.zalrerio.contents.comment

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import cn.zalrerio.contents.R
import cn.zalrerio.contents.model.ContentCommentVO
import com.yt.util.ToastUtils
import com.zalrerio.codeless.agent.PluginAgent

/**
 * 评论输入框: sends the text as a new comment, or as a reply to the comment it was opened for; a blank
 * text is refused. On closing it hands the draft back so the page inputs keep it.
 */
class InputTextMsgDialog(context: Context, theme: Int) : Dialog(context, theme) {

    interface OnTextSendListener {
        fun onTextSend(byCommentId: Long?, msg: String, firstLevelCommentId: Long?, showInPanel: Boolean)

        fun dismiss(s: String)
    }

    private var mOnTextSendListener: OnTextSendListener? = null
    private var byCommentVo: ContentCommentVO? = null
    private var showInPanel = false
    private val editText: EditText

    init {
        setContentView(R.layout.contents_dialog_input_text_msg)
        editText = findViewById(R.id.et_input_message)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            PluginAgent.onClick(it)
            val msg = editText.text.toString().trim()
            if (msg.isEmpty()) {
                ToastUtils.showInCenter("请输入评论内容")
                return@setOnClickListener
            }
            val vo = byCommentVo
            // A reply to a reply belongs under the first-level comment that holds it.
            mOnTextSendListener?.onTextSend(vo?.id, msg, vo?.parentCommentId ?: vo?.id, showInPanel)
            editText.setText("")
            dismiss()
        }
        setOnDismissListener { mOnTextSendListener?.dismiss(editText.text.toString()) }
    }

    fun setmOnTextSendListener(listener: OnTextSendListener?) {
        mOnTextSendListener = listener
    }

    fun setByCommentVo(commentVO: ContentCommentVO?, msg: CharSequence?, showInPanel: Boolean) {
        byCommentVo = commentVO
        this.showInPanel = showInPanel
        editText.hint = if (commentVO == null) "说点什么..." else "回复 ${commentVO.currentUser?.nickName ?: ""}"
        editText.setText(msg ?: "")
        editText.setSelection(editText.text.length)
    }
}
