/*
 * Shows a non-cancellable popup that presents an audit result and sends the user to the base
 * settings page. onCreate sets the dialog style, and onCreateView inflates the layout.
 * onViewCreated fills the description from the "audit" argument and wires two buttons: the
 * complete-info image logs a stat event, navigates and dismisses, and the close icon only
 * dismisses. onCreateDialog blocks dismissal by outside touches, and onStart sizes the window once
 * the dialog exists.
 */
package com.yt.mall.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalrerio.nav.Nav;
import com.yt.custom.view.IconTextView;
import com.yt.mall.base.model.AuditResult;
import com.yt.statistics.YtStatService;

import java.util.Objects;

public class QualificatonInspectLayer extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only affects dialogs created after it is called, so it must run here, before
        // onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.choiceDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layer_qualification, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView desc = view.findViewById(R.id.desc);
        IconTextView icon_close = view.findViewById(R.id.icon_close);
        //进入基础信息页面，填写信息
        ImageView ivCompleteInfo = view.findViewById(R.id.iv_complete_info);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // Callers pass an AuditResult under the key "audit"; if the arguments or that entry
            // are missing, the text from the layout stays in place.
            AuditResult audit = (AuditResult) bundle.getSerializable("audit");
            if (null != audit) {
                desc.setText(audit.getDesc());
            }
        }

        //去完善信息
        ivCompleteInfo.setOnClickListener(v -> {
            YtStatService.onEvent(getActivity(), "goQualificationInspecting");
            // requireNonNull throws if the fragment is no longer attached when the image is
            // tapped.
            Nav.from((Activity) Objects.requireNonNull(getActivity())).to("hipacapp://mall/BaseSetting");
            dismiss();
        });

        icon_close.setOnClickListener(v -> dismiss());

        super.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The width is 70% of the display width, truncated to an int (for example 1080 px
                // gives 756 px), and the height wraps the content.
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
                // Any failure while sizing is only printed, and the dialog keeps its default
                // window size.
                e.printStackTrace();
            }

        }
    }
}
