/*
 * Non-cancelable progress dialog with a round progress bar, a text label and a cancel icon. Label
 * text is kept in progressPercent, so text set before the view exists is copied in by
 * onCreateView, while later calls also write it to the live view. The bar and the download label
 * are applied only when the view already exists. The cancel icon only informs the CancelListener
 * and never closes the dialog by itself.
 */
package com.yt.widgets.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.basectx.R;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.view.progressbar.RoundProgressBar;
import com.yt.custom.view.IconTextView;
import com.yt.mall.base.fragment.BaseDialogFragment;

/**
 * 自定义Alert
 *
 */
public class UploadDialog extends BaseDialogFragment {

    private View mRootView;
    LinearLayout mChoiceDialogRootLayout;
    /**
     * Bound in onCreateView and null before it, which is why each setter checks for null.
     */
    RoundProgressBar mProgress;
    TextView mProgressPercentText;
    IconTextView mCancelAction;
    private CancelListener cancelListener;

    private int mDialogWidthPixels;
    private int mDialogHeightPixels;
    private CharSequence progressText;
    /**
     * Last label text, applied in onCreateView; setdownloadPercent doesn't update it.
     */
    private CharSequence progressPercent;

    public static UploadDialog getInstance() {
        return new UploadDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        //设置当前BaseDialogFragment的style
        setStyle(STYLE_NO_TITLE, R.style.uploadDialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_upload_dialog, null, false);
        mProgress = mRootView.findViewById(R.id.progress);
        mProgressPercentText = mRootView.findViewById(R.id.progress_text);
        mCancelAction = mRootView.findViewById(R.id.cancel_action);
        mChoiceDialogRootLayout = mRootView.findViewById(R.id.upload_root_layout);
        // Shows a label set before the view existed; a null value gives empty text.
        mProgressPercentText.setText(progressPercent);
        mCancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // Closing on cancel is left to the listener; with none set, the icon does nothing.
                if (cancelListener != null) {
                    cancelListener.dismissDialog();
                }
            }
        });
        return mRootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = getDialog().getWindow().getAttributes().width; // 获取弹窗口的宽度
            int height = getDialog().getWindow().getAttributes().height;// 获取弹窗口的高度

            if (mDialogWidthPixels < 0) {
                int widthPixels = dm.widthPixels;
            }
            if (mDialogHeightPixels < 0) {
                int heightPixels = dm.heightPixels;
            }
        } catch (Exception ignored) {

        }
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setProgressInTotal(int progress, int total) {
    }

    /**
     * Negative values and calls made before the view exists are dropped, and unlike the label,
     * nothing is kept for later.
     */
    public void setProgress(int progress) {
        if (mProgress != null && progress >= 0) {
            mProgress.setProgress(progress);
        }
    }

    private void setProgressText(int progress, int total) {
        progressText = progress + "/" + total;
    }

    private void setProgressPercent(int progress) {
        progressPercent = progress + "%";
    }

    /**
     * For example, 1.5 and 10.0 give 1.5MB/10.0MB; String.valueOf of a double keeps the decimal
     * part.
     */
    public void setProgressPercent(double progress, double total) {
        progressPercent = String.valueOf(progress) + "MB" + "/" + String.valueOf(total) + "MB";
        if (mProgressPercentText != null) {
            mProgressPercentText.setText(progressPercent);
        }
    }

    /**
     * For example, 3 and 10 give 3/10.
     */
    public void setProgressPercent(int progress, int total) {
        progressPercent = String.valueOf(progress) + "/" + String.valueOf(total);
        if (mProgressPercentText != null) {
            mProgressPercentText.setText(progressPercent);
        }
    }

    /**
     * For 42 this shows 下载中 42% but stores nothing, so a call made before the view exists is lost.
     */
    public void setdownloadPercent(int percent) {
        String progressString = "下载中 " + percent + "%";
        if (mProgressPercentText != null) {
            mProgressPercentText.setText(progressString);
        }
    }

    /**
     * A null argument prints as the word null through string concatenation.
     */
    public void setProgressPercent(String progress, String total) {
        progressPercent = progress + "/" + total;
        if (mProgressPercentText != null) {
            mProgressPercentText.setText(progressPercent);
        }
    }

    /**
     * Clears the stored label for the next onCreateView but leaves the visible text; the bar
     * returns to 0 only once it has been created.
     */
    public void resetProgress() {
        progressPercent = "";
        if (mProgress != null) {
            mProgress.setProgress(0);
        }
    }

    /**
     * The only source of the cancel icon's effect; implementers decide whether to dismiss.
     */
    public interface CancelListener {
        void dismissDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
