/*
 * Modal prompt with a title, a message and two buttons, each of whose texts can be replaced before
 * display. Callers create it with getInstance, store texts and a DialogCallBack through the
 * setters, then show it; onCreateView inflates the layout and copies the stored texts into it. A
 * click on either button reports to the callback, if one is set, and then hides the fragment. Back
 * press can't cancel it, and it takes 70% of the screen width.
 */
package com.yt.widgets.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerio.basectx.R;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.fragment.BaseDialogFragment;

/**
 * 微店资质提示
 *
 */

public class MicroShopQualificationDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvImprove;
    private TextView tvNext;

    /**
     * Held until onCreateView; a null or empty value keeps the layout's own text, and a change
     * made after the view exists doesn't reach the screen.
     */
    private String title;
    private String content;
    private String leftButtonTxt;
    private String rightButtonTxt;

    private DialogCallBack callback;

    /**
     * Returns a fresh instance on each call; no arguments bundle is used, so the stored texts live
     * only in fields.
     */
    public static MicroShopQualificationDialog getInstance() {
        return new MicroShopQualificationDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, R.style.choiceDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_mircoshop_qulification, container, false);
        tvTitle= view.findViewById(R.id.titleDesc);
        tvNext = view.findViewById(R.id.tv_next_tip);
        tvImprove = view.findViewById(R.id.tv_improve);
        tvContent = view.findViewById(R.id.tv_content);
        // initListener expects both buttons to exist in the layout, while the text copy tolerates
        // a missing view.
        initView();
        initListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // For example, a 1080-pixel-wide screen gives a 756-pixel-wide dialog; any
                // exception leaves the default size.
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {

            }
        }
    }

    private void initView() {
        if (!TextUtils.isEmpty(title) && tvTitle != null) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content) && tvContent != null) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(leftButtonTxt) && tvNext != null) {
            tvNext.setText(leftButtonTxt);
        }
        if (!TextUtils.isEmpty(rightButtonTxt) && tvImprove != null) {
            tvImprove.setText(rightButtonTxt);
        }
    }

    private void initListener() {
        tvNext.setOnClickListener(this);
        tvImprove.setOnClickListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeftButtonTxt(String leftButtonTxt) {
        this.leftButtonTxt = leftButtonTxt;
    }

    public void setRightButtonTxt(String rightButtonTxt) {
        this.rightButtonTxt = rightButtonTxt;
    }

    /**
     * Takes effect only once the dialog exists; an earlier call is ignored.
     */
    public void canTouchOutSide(boolean isCan) {
        if (getDialog() != null){
            getDialog().setCanceledOnTouchOutside(isCan);
        }
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        // The left-button text goes on tv_next_tip and the right on tv_improve; both paths hide
        // the dialog even when no callback is set.
        if (id == R.id.tv_next_tip) {
            if (callback != null) {
                callback.onNextTip();
            }
            hideDialogFragment(this);
        } else if (id == R.id.tv_improve) {//完善信息
            if (callback != null) {
                callback.onImprove();
            }
            hideDialogFragment(this);
        }
    }

    public void setDialogCallBack(DialogCallBack dialogCallBack) {
        this.callback = dialogCallBack;
    }

    public interface DialogCallBack {
        void onNextTip();

        void onImprove();
    }
}
