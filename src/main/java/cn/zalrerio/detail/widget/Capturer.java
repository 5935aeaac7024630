/*
 * Attaches a long-press handler to a view. When pressed, it offers a save-photo dialog for the
 * last URL given to setImageUrl and saves through the hosting activity once the user confirms.
 */
package cn.zalrerio.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.widgets.dialog.SavePhotoDialog;

import java.lang.ref.WeakReference;

public class Capturer {
    private String imageUrl;
    /**
     * Read through get() at press time; a cleared reference ends the save flow quietly.
     */
    private WeakReference<View> weakView;

    public Capturer(View view) {
        this.weakView = new WeakReference<>(view);
        // Replaces any long-click listener already on the view, and a later setOnLongClickListener
        // on that view would replace this one. Returning true consumes the press.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImageUrl();
                return true;
            }
        });
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void saveImageUrl() {
        // No URL means there is nothing to save.
        if (TextUtils.isEmpty(imageUrl) || weakView == null) {
            return;
        }
        View view = weakView.get();
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        // The permission helper needs a BaseActivity, so any other context, such as a wrapper
        // around one, skips saving.
        if (!(context instanceof BaseActivity)) {
            return;
        }

        try {
            final SavePhotoDialog savePhotoDialog = new SavePhotoDialog(context);
            savePhotoDialog.setOnSavePhotoListener(new SavePhotoDialog.SavePhotoListener() {
                @Override
                public void savePhoto() {
                    // imageUrl is read at confirm time, so a URL changed while the dialog is open
                    // is the one that gets saved.
                    PermissionCommon.saveNetImage((BaseActivity) context, imageUrl);
                }
            });
            savePhotoDialog.show();
        } catch (Exception e) {
            HiCrashReport.postCatchedException(e);
        }
    }
}
