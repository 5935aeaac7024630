/*
 * Builds a full-width bottom popup with a close icon, an amount line, a password field and a
 * confirm button. A text watcher enables the button, with a red background, only while the field
 * has text. Tapping confirm disables the button, turns it gray and passes the raw password to the
 * listener. Re-enabling the button after that is left to the caller through setButtonEnabled.
 */
package com.yt.mall.shop.income.withdraw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;
import com.yt.mall.base.BasePopupWindow;
import com.yt.mall.shop.R;
import com.yt.utils.ResourceUtil;

public class WithdrawPopWindow extends BasePopupWindow {

    /**
     * Set by init, which the constructor calls, so it is non-null for any constructed popup.
     */
    private ViewHolder viewHolder;
    private WithdrawListener mListener;
    private Context mContext;

    /**
     * mContext must be stored before init, because init uses it to inflate the layout and format
     * the amount string.
     */
    public WithdrawPopWindow(Context context, String mount) {
        super(context);
        mContext = context;
        init(mount);
    }

    private void init(String mount) {
        // Inflated with a null parent, so the root's layout params are ignored; the size comes
        // from setWidth and setHeight below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_withdraw_input, null);
        viewHolder = new ViewHolder(view);
        // Closing only dismisses the popup and never reaches the listener.
        viewHolder.iconClose.setOnClickListener(view1 -> {
            PluginAgent.onClick(view1);
            dismiss();
        });
        // The span starts at index 5, so the formatted string must have at least five characters,
        // or setSpan rejects the range.
        SpannableString string = new SpannableString(mContext.getString(R.string.withdraw_mount, mount));
        // highlight the amount following the fixed prefix
        string.setSpan(new ForegroundColorSpan(Color.RED), 5, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Only afterTextChanged acts. The button keeps its layout default state until the first
        // edit.
        viewHolder.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing one character gives length 1, so the button is enabled and red. Deleting
                // back to empty disables it and turns it gray.
                if (editable.length() > 0) {
                    viewHolder.tvConfirm.setEnabled(true);
                    viewHolder.tvConfirm.setBackground(ResourceUtil.getDrawable(R.drawable.wd_shape_red_bg_radius_4));
                } else {
                    viewHolder.tvConfirm.setEnabled(false);
                    viewHolder.tvConfirm.setBackground(ResourceUtil.getDrawable(R.drawable.shape_gray_bg_radius_4));
                }
            }
        });
        viewHolder.tvWithdrawMount.setText(string);
        viewHolder.tvConfirm.setOnClickListener(v -> {
            PluginAgent.onClick(v);
            // Disabled before the callback, so further taps do nothing until the caller re-enables
            // the button.
            viewHolder.tvConfirm.setEnabled(false);
            viewHolder.tvConfirm.setBackground(ResourceUtil.getDrawable(R.drawable.shape_gray_bg_radius_4));
            // setWithdrawListener must have been called first, because mListener is used without a
            // null check. The text is passed untrimmed.
            mListener.withdraw(viewHolder.etPassword.getText().toString());
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the password field take keyboard input. Outside-touchable, together with
        // the non-null background below, lets a touch outside dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.bottom_popwindow_anim_style);
    }

    /**
     * Changes only the enabled flag. The background stays whatever the watcher or the confirm tap
     * last set, so after a confirm it stays gray.
     */
    public void setButtonEnabled(boolean enabled) {
        if (viewHolder !=null && viewHolder.tvConfirm != null)  {
            viewHolder.tvConfirm.setEnabled(enabled);
        }
    }

    public void setWithdrawListener(WithdrawListener withdrawListener) {
        this.mListener = withdrawListener;
    }

    /**
     * Looks up the four views once. Each id must exist in the inflated layout, or its field is
     * null and init fails on first use.
     */
    static class ViewHolder {

        private final IconTextView iconClose;
        private final TextView tvWithdrawMount;
        private final EditText etPassword;
        private final TextView tvConfirm;

        public ViewHolder(View view) {
            iconClose = view.findViewById(R.id.icon_close);
            tvWithdrawMount = view.findViewById(R.id.tv_withdraw_mount);
            etPassword = view.findViewById(R.id.et_input_withdraw_pwd);
            tvConfirm = view.findViewById(R.id.tv_withdraw_confirm);
        }
    }

    /**
     * Receives the password field's text exactly as typed when confirm is tapped.
     */
    public interface WithdrawListener {
        void withdraw(String password);
    }
}
