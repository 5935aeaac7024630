/*
 * A full-width dialog pinned to the bottom of the screen that acts on one picture URL given at
 * construction. It offers three choices: pass the URL to a save listener, copy it to the
 * clipboard, or cancel. Save and copy both first check that the URL is non-empty. If it is empty
 * they show a toast and leave the dialog open; otherwise they act and then dismiss. The listener
 * is optional and set on its own, so a save with no listener only dismisses.
 */
package com.zalrerio.laidianba.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.laidianba.R;
import com.yt.util.ToastUtils;

/**
 * 保存图片和复制链接
 */
public class LDBSavePhotoDialog extends Dialog implements View.OnClickListener {

    private SavePhotoListener mListener;
    private String mPicUrlPath;
    private Context mContext;

    public LDBSavePhotoDialog(Context context, String picUrlPath) {
        super(context, R.style.add_dialog);
        mContext = context;
        mPicUrlPath = picUrlPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android requires window features to be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Window window = this.getWindow();
        //获取横向的最大值
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // With MATCH_PARENT width and WRAP_CONTENT height, this makes the dialog a sheet spanning
        // the bottom edge.
        window.setGravity(Gravity.BOTTOM);

        setContentView(R.layout.ldb_dialog_save_photo);

        findViewById(R.id.tv_copy_url).setOnClickListener(this);
        findViewById(R.id.tv_save_bitmap).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_save_bitmap) {
            if (TextUtils.isEmpty(mPicUrlPath)) {
                ToastUtils.showShortToast("无法获取到图片地址");
            } else {
                // A missing listener is not an error: the URL is simply not passed on, and the
                // dialog still closes.
                if (mListener != null) {
                    mListener.savePhoto(mPicUrlPath);
                }
                dismiss();
            }

        } else if (i == R.id.tv_copy_url) {
            if (TextUtils.isEmpty(mPicUrlPath)) {
                ToastUtils.showShortToast("无法获取到图片地址");
            } else {
                // The clipboard service comes from the context passed in, and setText places the
                // raw URL string on it.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mPicUrlPath);
                dismiss();
            }
        } else if (i == R.id.tv_cancel) {
            dismiss();

        }


    }


    public void setOnSavePhotoListener(SavePhotoListener listener) {
        mListener = listener;
    }


    public interface SavePhotoListener {
        void savePhoto(String picUrlPath);
    }
}
