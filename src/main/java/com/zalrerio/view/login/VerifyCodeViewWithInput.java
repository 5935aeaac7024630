/*
 * Pairs a VerifyCode image with an EditViewWithClose input, both inflated from one layout, so that
 * a typed code can be checked against the image. verifyWithFailedPrompt passes the typed text to
 * the image's isEqualsIgnoreCase and shows a short toast when that returns false. reset clears the
 * input and then calls refresh on the image.
 */
package com.zalrerio.view.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.zalrerio.ui.R;

import com.yt.util.ToastUtils;
import com.yt.widgets.VerifyCode;

public class VerifyCodeViewWithInput extends LinearLayout {
    VerifyCode verifyCodeImage;
    EditViewWithClose verifyCodeInput;

    public VerifyCodeViewWithInput(Context context) {
        this(context,null);
    }

    public VerifyCodeViewWithInput(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public VerifyCodeViewWithInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_login_verify_view_layout,this,true);
        verifyCodeImage = findViewById(R.id.verfiy_view_image);
        verifyCodeInput = findViewById(R.id.verfiy_view_input);
    }

    /**
     * The boolean result goes back to the caller whether or not the toast is shown.
     */
    public boolean verifyWithFailedPrompt(){
        String code = verifyCodeInput.getText();
        boolean isCodeRight = verifyCodeImage.isEqualsIgnoreCase(code);
        if (!isCodeRight){
            ToastUtils.showShortToast("验证码错误!");
        }
        return isCodeRight;
    }

    /**
     * The input is emptied before refresh is called on the image.
     */
    public void reset(){
        verifyCodeInput.setText("");
        verifyCodeImage.refresh();
    }
}
