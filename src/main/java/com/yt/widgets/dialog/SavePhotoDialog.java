/*
 * Bottom-docked, full-width dialog offering to save a picture or cancel. A save click calls the
 * registered SavePhotoListener, if one is set, and then dismisses; cancel only dismisses.
 */
package com.yt.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalrerio.basectx.R;
import com.zalrerio.codeless.agent.PluginAgent;

/**
 * 保存图片popupwindow
 *
 */

public class SavePhotoDialog extends Dialog implements View.OnClickListener {
    private SavePhotoListener mListener;
    private Context mContext;

    public SavePhotoDialog(Context context) {
        // Uses the add_dialog theme shared with PassWordDialog.
        super(context, R.style.add_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, and this order keeps that.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Window mWindow = getWindow();
        // A full-width sheet pinned to the bottom.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.BOTTOM);

        // The two buttons exist only after the content view is set, so their listeners are
        // attached right after it.
        setContentView(R.layout.dialog_save_photo_popupwindow);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        // The listener runs before dismiss, while the dialog is still showing.
        if (id == R.id.tv_save) {
            if (mListener != null) {
                mListener.savePhoto();
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * With no listener set, save behaves like cancel.
     */
    public void setOnSavePhotoListener(SavePhotoListener listener) {
        this.mListener = listener;
    }

    public interface SavePhotoListener {
        void savePhoto();
    }
}
