/*
 * Provides a bottom-anchored chat input that sends text through OnTextSendListener. When the
 * keyboard's Done or Send action fires, preSendMessage checks the network and snapshots the text.
 * It then posts a message to the handler, which validates the text and passes it to sendMessage.
 * sendMessage notifies the listener, clears the field and closes the dialog. The window is sized
 * and made transparent in onStart each time the dialog is shown, and focus is requested once more
 * 500 ms after creation.
 */
package com.zalrerio.liveroom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalrerio.liveroom.R;
import com.yt.util.DensityUtil;
import com.yt.util.NetworkUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputDialog extends Dialog {
    /**
     * A type of 2 gives white text on the landscape input background; any other type gives gray
     * text on white.
     */
    public static final int TYPE_LANDSPACE = 2;
    private static final int MSG_SEND = 1;
    private static final int MSG_NO_INTERNET = 2;
    private static final int MSG_OVER_MAX = 3;
    private static final int MSG_SHOW_KEYBOARD = 4;
    private Toast mToast;
    private int MAX_CHAT_INPUT_LENGTH = 60;
    /**
     * A Handler built without an explicit Looper binds to the constructing thread's looper, so the
     * dialog must be created on a looper thread. Returning false lets the Handler's own
     * handleMessage run afterwards, which does nothing for a plain Handler.
     */
    private Handler mWeakHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND:
                    // Empty or whitespace-only input only shows a toast. The field and the dialog
                    // stay as they are.
                    if (mWillSendMsg.isEmpty() || mWillSendMsg.trim().isEmpty()) {
                        showTextToast("请输入聊天内容");
                        return false;
                    }
                    sendMessage(mWillSendMsg);
                    break;
                case MSG_NO_INTERNET:
                    showTextToast("当前无网络连接");
                    break;
                case MSG_OVER_MAX:
                    showTextToast("聊天字数超过限制");
                    break;
                case MSG_SHOW_KEYBOARD:
                    if (mEditText != null) {
                        mEditText.requestFocus();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * One Toast is reused: the first call creates it with the activity, and later calls replace
     * its text. Repeated warnings therefore update a single toast instead of queuing new ones.
     */
    private void showTextToast(String content) {
        if (mToast == null) {
            if (mActivity != null) {
                mToast = Toast.makeText(mActivity, content, Toast.LENGTH_SHORT);
            }
        } else {
            mToast.setText(content);
        }
        if (mToast != null) {
            mToast.show();
        }
    }

    private InputMethodManager mInputMethodManager;
    private Activity mActivity;
    private EditText mEditText;
    private OnTextSendListener mOnTextSendListener;
    private String mWillSendMsg = "";
    private int mType;


    /**
     * The input method manager is fetched once here and is used in dismiss to hide the keyboard.
     */
    public InputDialog(Activity context, int type) {
        super(context,R.style.customDialog);
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.mType = type;
        this.mActivity = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setWindow();
    }

    private void setWindow() {
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is first set to the screen's pixel width and then overridden with
        // MATCH_PARENT. The height is fixed at 49 dp.
        window.setLayout(dm.widthPixels, getWindow().getAttributes().height);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil.dp2px(getContext(), 49);
        layoutParams.gravity = Gravity.BOTTOM;
        // A dim amount of 0 leaves the activity behind fully visible.
        layoutParams.dimAmount = 0.0f;

        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(0));
        //设置window背景为透明色
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alivc_layout_input);
        mEditText = findViewById(R.id.et_comment_input);
        //根据类型切换颜色
        if (mType == TYPE_LANDSPACE) {
            mEditText.setTextColor(ContextCompat.getColor(mActivity, R.color.pure_white));
            mEditText.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.input_bg_land));
        }else {
            mEditText.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_666666));
            mEditText.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.pure_white));
        }
        mEditText.requestFocus();
        // Focus is requested again after 500 ms, once the window is attached, so the keyboard
        // target is in place.
        mWeakHandler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 500);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done and Send trigger sending. Other actions return false, so the editor's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
                    // 获取需要发送的消息
                    preSendMessage();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Because the network is checked before the text is read, an offline attempt leaves
     * mWillSendMsg unchanged and the typed text in the field.
     */
    private void preSendMessage() {
        Message message = Message.obtain();
        if (!NetworkUtil.isNetworkAvailable(getContext().getApplicationContext())) {
            message.what = MSG_NO_INTERNET;
            mWeakHandler.sendMessage(message);
            return;
        }
        mWillSendMsg = mEditText.getText().toString();
        message.what = MSG_SEND;
        mWeakHandler.sendMessage(message);
    }


    /**
     * Each CJK ideograph is counted twice: for "ab中文" the length 4 plus 2 matches gives 6.
     */
    public static int getSpaceCount(String sourceStr) {
        return sourceStr.length() + getSpaceChineseCount(sourceStr);
    }

    /**
     * 判断中文字符个数
     */
    public static int getSpaceChineseCount(String in) {
        int count = 0;
        // 利用正则表达式判断字符串是否是中文
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(in);
        // The pattern has no capture groups, so groupCount is 0 and the inner loop adds exactly
        // one per match.
        while (matcher.find()) {
            for (int j = 0; j <= matcher.groupCount(); j++) {
                ++count;
            }
        }
        return count;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden using the edit text's window token, so this relies on onCreate
        // having set mEditText.
        if (mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * 设置回调
     */
    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    /**
     * With no listener set nothing happens: the text stays in the field and the dialog stays open.
     */
    public void sendMessage(String message) {
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(message);
            mEditText.setText("");
            dismiss();
        }
    }


    /**
     * 回调接口
     */
    public interface OnTextSendListener {
        void onTextSend(String msg);
    }
}
