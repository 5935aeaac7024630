/*
 * A fixed-size dialog whose cancel and confirm buttons forward to a listener and then close it.
 * onCreate sizes the window to 300 by 156 dp before inflating the layout, and initView wires the
 * two buttons. The listener is read at click time, so it may be set before or after show.
 */
package cn.zalrerio.detail.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.zalrerio.detail.R;
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.util.DensityUtil;

class DownloadDialog extends Dialog {
    private OnItemClickListener mOnItemClickListener;

    /**
     * themeRes is the style resource applied to the dialog.
     */
    public DownloadDialog(Context context, int themeRes) {
        super(context, themeRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window never takes input focus, so key events go to whatever window has focus
        // instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // dp2px converts the density-independent size to pixels for this screen.
        layoutParams.width = DensityUtil.dp2px(getContext(), 300.0F);
        layoutParams.height = DensityUtil.dp2px(getContext(), 156.0F);
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.dialog_detail_video_download);
        initView();
    }

    private void initView() {
        YTRoundTextView cancelView = findViewById(R.id.dialog_tv_detail_cancle);
        YTRoundTextView confirmView = findViewById(R.id.dialog_tv_detail_confirm);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is passed to PluginAgent before the listener sees it.
                PluginAgent.onClick(v);
                // With no listener set, the buttons do nothing and the dialog stays open.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNegativeClick();
                    dismiss();
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onPositiveClick();
                    dismiss();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onNegativeClick();

        void onPositiveClick();
    }
}
