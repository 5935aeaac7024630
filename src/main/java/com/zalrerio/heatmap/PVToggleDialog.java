/*
 * Shows a dialog where the user picks the PV switch (off, today or yesterday) and toggles the
 * red-pen flag. Radio changes only update curStatus. Commit passes the choice to OnSwitchListener
 * and does not persist it itself, so the listener must store it. The red-pen switch, in contrast,
 * is written to preferences as soon as it is toggled, whether or not the user commits. The window
 * is sized to 75% of the screen width.
 */
package com.zalrerio.heatmap;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.zalrerio.codeless.R;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.util.SharedPreferenceUtil;

@SuppressWarnings("all")
public class PVToggleDialog extends Dialog implements View.OnClickListener {

    /**
     * Must match the values AbstractHeatMapManager and SharedPreferenceUtil use for the PV switch.
     */
    private static final int PV_SWITCH_OFF = 0;
    private static final int PV_SWITCH_TODAY = 1;
    private static final int PV_SWITCH_YESTERDAY = 2;

    private Context context;
    private RadioGroup rgSwitch;
    private RadioButton rbOff, rbToday, rbYesterday;
    private TextView tvCancel, tvCommit;
    private Switch redpilSwitch;
    private OnSwitchListener mSwitchListener;

    /**
     * Pending choice: loaded from preferences in initView, then changed by the radio group or
     * setCurrentStauts, and read only on commit.
     */
    private int curStatus;

    public PVToggleDialog(Context context) {
        super(context, R.style.center_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pv_toggle);
        setCanceledOnTouchOutside(false);
        initView(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            Window win = getWindow();
            win.setGravity(Gravity.CENTER);
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            // Example: a 1080-pixel-wide display gives a dialog 810 pixels wide.
            win.setLayout((int)(metrics.widthPixels * 0.75f), WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            // If sizing fails, the error is only logged and the dialog keeps its default window
            // layout.
            Log.e("PVToggleDialog", "onStart error:" + e.toString());
        }
    }

    private void initView(Context ctx) {
        rgSwitch = findViewById(R.id.rg_switch);
        rbOff = findViewById(R.id.rb_off);
        rbToday = findViewById(R.id.rb_today);
        rbYesterday = findViewById(R.id.rb_yesterday);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCommit = findViewById(R.id.tv_commit);
        redpilSwitch = findViewById(R.id.redpil_switch);

        tvCancel.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        // Read before the radio listener is attached, so showSavedStatus does not route through
        // it. An unknown saved value checks rbOff but leaves curStatus unchanged, so commit then
        // calls no listener method.
        curStatus = SharedPreferenceUtil.getPVSwitch(ctx);
        showSavedStatus(curStatus);
        rgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PluginAgent.onCheckedChanged(this, group, checkedId);
                if (checkedId == R.id.rb_off) {
                    curStatus = PV_SWITCH_OFF;
                } else if (checkedId == R.id.rb_today) {
                    curStatus = PV_SWITCH_TODAY;
                } else if (checkedId == R.id.rb_yesterday) {
                    curStatus = PV_SWITCH_YESTERDAY;
                }
            }
        });

        // Restored before the listener is attached, so showing the saved state does not write the
        // preference back.
        if (AbstractHeatMapManager.getRedpilSwitch(ctx)) {
            redpilSwitch.setChecked(true);
        }
        redpilSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PluginAgent.onCheckedChanged(this, buttonView, isChecked);
                // Saves immediately through TraceService's context, so a later Cancel does not
                // undo the toggle.
                AbstractHeatMapManager.setRedpilSwitch(TraceService.instance().mContext, isChecked);
            }
        });
    }

    private void showSavedStatus(int status) {
        switch (status) {
            case PV_SWITCH_OFF:
                rbOff.setChecked(true);
                break;
            case PV_SWITCH_TODAY:
                rbToday.setChecked(true);
                break;
            case PV_SWITCH_YESTERDAY:
                rbYesterday.setChecked(true);
                break;
            default:
                rbOff.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        PluginAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_commit) {
            // With no listener set, commit only closes the dialog.
            if (curStatus == PV_SWITCH_OFF) {
                if (mSwitchListener != null) {
                    mSwitchListener.chooseOff();
                }
            } else if (curStatus == PV_SWITCH_TODAY) {
                if (mSwitchListener != null) {
                    mSwitchListener.chooseToday();
                }
            } else if (curStatus == PV_SWITCH_YESTERDAY) {
                if (mSwitchListener != null) {
                    mSwitchListener.chooseYesterday();
                }
            }
        }
        // Runs after both buttons, so the dialog always closes on any click handled here.
        dismiss();
    }

    /**
     * Changes only the pending value, not the checked radio button. If called before the first
     * show, onCreate's initView overwrites it with the saved preference.
     */
    public void setCurrentStauts(int status) {this.curStatus = status;}

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.mSwitchListener = listener;
    }

    /**
     * Receives exactly one call per commit, matching the pending status.
     */
    public interface OnSwitchListener {
        void chooseOff();
        void chooseToday();
        void chooseYesterday();
    }

}
