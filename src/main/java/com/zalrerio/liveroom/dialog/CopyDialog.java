/*
 * Shows a dialog with a single copy action. The action puts the given message on the clipboard as
 * unlabeled plain text, shows a centered toast and closes the dialog. Every close, including a
 * touch outside, also notifies the hosting activity.
 */
package com.zalrerio.liveroom.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.liveroom.LiveRoomUserSideActivity;
import com.zalrerio.liveroom.R;
import com.yt.util.ToastUtils;

public class CopyDialog extends Dialog {
    private TextView mTvCopy;
    private String mMsg;
    private Context mContext;

    public CopyDialog(Context context,String msg) {
        super(context);
        this.mMsg = msg;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain live_tv_copy; otherwise findViewById returns null and setting
        // the listener throws.
        setContentView(R.layout.live_pop_messageitem);
        setCanceledOnTouchOutside(true);
        mTvCopy = findViewById(R.id.live_tv_copy);
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                copyText(mMsg);
                dismiss();
            }
        });
    }

    /**
     * This runs for every close path, including touches outside, which are enabled in onCreate.
     * The constructor context is cast to LiveRoomUserSideActivity, so a dialog built with any
     * other context throws ClassCastException when it closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ((LiveRoomUserSideActivity)mContext).onInputDialogDismiss();
    }

    private void copyText(String content) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null label is allowed; only the text content is copied.
        ClipData mClipData = ClipData.newPlainText(null, content);
        cm.setPrimaryClip(mClipData);
        ToastUtils.showInCenter("已复制");
    }


}
