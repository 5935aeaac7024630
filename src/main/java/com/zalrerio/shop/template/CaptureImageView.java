/*
 * Image view that offers to save its image on long press. The URL comes from setImageUrl. A long
 * press shows a save-photo dialog, and confirming it downloads the URL through the activity.
 */
package com.zalrerio.shop.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.widgets.dialog.SavePhotoDialog;

public class CaptureImageView extends AppCompatImageView {
    /**
     * Set by the bound view holder; it is read at confirm time, not when the dialog opens.
     */
    private String imageUrl;

    public CaptureImageView(Context context) {
        this(context, null);
    }

    public CaptureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Registered in the three-argument constructor, which both shorter constructors chain to.
        // Returning true consumes the long press, so no click follows it.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImageUrl();
                return true;
            }
        });
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void saveImageUrl() {
        // Does nothing until a non-empty URL has been set.
        if (TextUtils.isEmpty(imageUrl)) return;
        final Context context = getContext();
        // Only works in a BaseActivity host; any other context, such as a wrapper around an
        // activity, is silently ignored.
        if ((context instanceof BaseActivity)) {
            try {
                SavePhotoDialog photoDialog = new SavePhotoDialog(context);
                photoDialog.setOnSavePhotoListener(new SavePhotoDialog.SavePhotoListener() {
                    @Override
                    public void savePhoto() {
                        // Runs only after the user confirms. It uses the imageUrl current at that
                        // moment, so a rebind in between saves the new image.
                        PermissionCommon.saveNetImage((BaseActivity) context, imageUrl);
                    }
                });
                photoDialog.show();
            } catch (Exception e) {
                // Failures while creating or showing the dialog are reported instead of crashing.
                // The save callback runs later, outside this try.
                HiCrashReport.postCatchedException(e);
            }
        }
    }
}
