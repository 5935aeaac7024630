/*
 * Shows a row of boxes for a numeric password, one masked dot per entered digit, and takes its
 * input from the soft keyboard. Tapping the view focuses it and opens the keyboard; key presses
 * arrive through PasswordInputConnection, and processInput applies the matching InputProcessor to
 * the stored text and passes the result to setPassword, which trims it, redraws the boxes and
 * rebuilds the text. The listener then hears onInput or, once every box is filled, onComplete.
 */
package cn.zalrerio.ui.widget.password;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zalrerio.ui.R;

import com.zalrerio.codeless.agent.PluginAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字键盘密码输入框
 */
public class PasswordView extends LinearLayout {

    private static final int DEFAULT_LENGTH = 6;
    /**
     * Shown in a box for each entered digit; the digits themselves are kept only in password.
     */
    private static final String TRANSFORMATION = "●";

    private int length = DEFAULT_LENGTH;
    private boolean autoComplete = false;
    private Editable password;
    private List<TextView> viewList;
    private OnInputListener onInputListener;


    public PasswordView(Context context) {
        super(context);
        init();
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.ytui_password_view_bg);
        // 添加中间分割线
        setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ytui_password_view_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        // The boxes must exist before setPassword runs, because it writes into viewList.
        initViewList();
        setPassword("");
        // 点击显示输入法
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                showInput();
            }
        });

    }


    /**
     * 初始化输入框列表
     */
    private void initViewList() {
        viewList = new ArrayList<>();
        // 只移除子View，不动自己
        removeAllViews();
        for (int i = 0; i < length; i++) {
            TextView textView = newTextView();
            addView(textView, newParams());
            viewList.add(textView);
        }
    }

    /**动态生成输入框*/
    private TextView newTextView() {
        final Context context = getContext();
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.pure_black));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**对应宽度的LayoutParams*/
    private LayoutParams newParams() {
        // Zero width with weight 1 splits the row equally among the boxes.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        return params;
    }

    /**
     * 设置密码内容
     */
    public void setPassword(String password) {
        password = password == null ? "" : password;
        // Text longer than length is cut, which is how a digit typed into a full row gets dropped:
        // with length 6, "123456" plus "7" becomes "1234567" and is cut back to "123456".
        if (password.length() > length) {
            password = password.substring(0, length);
        }
        for (int i = 0; i < viewList.size(); i++) {
            viewList.get(i).setText(TextUtils.isEmpty(password) || i >= password.length() ? "" : TRANSFORMATION);
        }
        this.password = Editable.Factory.getInstance().newEditable(password);
        // The cursor is put at the end each time, so the next insert appends and the next delete
        // removes the last digit.
        Selection.setSelection(this.password, this.password.length());
    }

    /**
     * 处理输入事件
     */
    private void processInput(int keyCode) {
        // Enter changes no text; it only reports completion, and only when every box is filled.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (isComplete()) {
                onComplete();
            }
        } else {
            setPassword(InputProcessor.Factory.get(keyCode).process(password).toString());
            // With autoComplete on, filling the last box reports onComplete instead of onInput;
            // otherwise each change, including an unmapped key that leaves the text as is, reports
            // onInput.
            if (isComplete() && this.autoComplete) {
                onComplete();
            } else {
                onInput();
            }
        }
    }

    /**
     * 输入事件
     */
    private void onInput() {
        if (onInputListener != null) {
            onInputListener.onInput(password.toString());
        }
    }

    /**
     * 输入完成事件
     */
    private void onComplete() {
        if (onInputListener != null) {
            onInputListener.onComplete(password.toString());
        }
    }

    /**
     * 是否输入完成
     */
    public boolean isComplete() {
        // True only when the number of digits equals length; setPassword keeps it from going over.
        return !TextUtils.isEmpty(password) && password.length() == length;
    }

    /**
     * 设置输入监听
     */
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /**
     * 设置是否是填满自动回调监听
     */
    public void setAutoComplete(boolean autoComplete) {
        this.autoComplete = autoComplete;
    }

    /**
     * 获取当前密码值
     */
    public String getPassword() {
        return password.toString();
    }

    /**
     * 创建输入连接
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // 数字密码输入类型
        outAttrs.inputType = EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD;
        // 完成按钮
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // 自定义PasswordInputConnection
        PasswordInputConnection connection = new PasswordInputConnection(this, false);

        // Each connection is tied to this view, and its overrides below route key presses into
        // processInput.
        return connection;
    }

    /**
     * 隐藏输入法
     */
    public void hideInput() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    /**
     * 显示输入法
     */
    private void showInput() {
        // The view must be focusable and hold focus before the input method will show for it.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 获取焦点
        requestFocus();
        // 获取焦点后才可显示输入法
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(PasswordView.this, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting itself as a text editor lets the input method connect to this view through
        // onCreateInputConnection.
        return true;
    }

    /**
     * 自定义输入接口处理
     */
    private class PasswordInputConnection extends BaseInputConnection {

        PasswordInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only key-down is handled, so one press changes the text once; the event is still
            // passed on to the base class.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                processInput(event.getKeyCode());
            }
            return super.sendKeyEvent(event);
        }

        // 重写删除事件
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A one-character backward delete is turned into a DEL press and release so it goes
            // through processInput like a key; if the press returns false, the release is not
            // sent. Other delete requests go to the base class unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    /**
     * 输入事件监听器
     */
    public interface OnInputListener {
        /**
         * 输入时
         */
        void onInput(String password);

        /**
         * 完成时
         */
        void onComplete(String password);
    }

}
