/*
 * Bottom popup form for a loan application with name, ID number and phone fields. When built with
 * a NetBusinessInfo, it pre-fills the three fields from it. The close button dismisses the window
 * directly. The bottom button passes the current texts to the registered listener, which decides
 * whether to dismiss.
 */
package com.yt.mall.my.vipcenter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.BasePopupWindow;
import com.yt.mall.my.R;
import com.yt.mall.my.vipcenter.entity.NetBusinessInfo;

public class LoanPopuWindow extends BasePopupWindow {
    EditText nameEt;
    EditText idCardEt;
    EditText phoneEt;
    NetBusinessInfo mNetBusinessInfo;
    private OnLoanPopuListener mListener;

    public LoanPopuWindow(Context context, NetBusinessInfo netBusinessInfo) {
        super(context);
        mNetBusinessInfo = netBusinessInfo;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.profile_popu_loan, null);
        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                dismiss();
            }
        });
        view.findViewById(R.id.bottom_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // Without a listener the confirm button does nothing, and the window never
                // dismisses itself on confirm.
                if (mListener != null) {
                    mListener.onConfirm(nameEt.getText().toString(), idCardEt.getText().toString(), phoneEt.getText().toString());
                }
            }
        });

        // The fields are looked up after the listeners are attached, which works because the
        // listeners read them only when clicked.
        nameEt = view.findViewById(R.id.name_et);
        idCardEt = view.findViewById(R.id.id_card_et);
        phoneEt = view.findViewById(R.id.phone_et);

        if (mNetBusinessInfo != null) {
            nameEt.setText(mNetBusinessInfo.relaName);
            idCardEt.setText(mNetBusinessInfo.idNum);
            phoneEt.setText(mNetBusinessInfo.phone);
        }

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditTexts take keyboard input, and outside touches are not allowed to
        // dismiss the window.
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.bottom_popwindow_anim_style);
    }

    public void setListener(OnLoanPopuListener listener) {
        this.mListener = listener;
    }

    public interface OnLoanPopuListener {
        void onConfirm(String name, String idNum, String phone);
    }
}
