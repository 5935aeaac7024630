/*
 * Displays the saved "patch_key" string and every entry in ConfigStorage's shared preferences, and
 * offers a toggle that saves the is_tinker_dev flag and passes the same value to HiCrashReport as
 * its development-device setting.
 */
package com.yt.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.utils.SPUtil;
import com.melriza.platform.R;

@AutoTracePage(extendsBase = false, undeclaredCode = true)
public class ConfigInfoActivity extends AppCompatActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, ConfigInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_info);

        TextView tinkerInfoTV = findViewById(R.id.tinker_info);
        // An empty string is shown when no patch_key value has been saved.
        tinkerInfoTV.setText(SPUtil.getStringByKey("patch_key", ""));
        TextView configInfoTV = findViewById(R.id.config_info);
        // The map is read once at creation and printed in the form {key=value, ...}, so later
        // changes are not shown until the screen is reopened.
        configInfoTV.setText(ConfigStorage.getSharedPreferences().getAll().toString());
        ToggleButton tinkerDevTb = findViewById(R.id.tinker_dev_tb);
        // The saved state is set before the listener is attached, so restoring it does not write
        // it again.
        tinkerDevTb.setChecked(SPUtil.getBoolenFromKey("is_tinker_dev", false));
        tinkerDevTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PluginAgent.onCheckedChanged(this, buttonView, isChecked);
                // The flag is stored first so it survives restarts and sets the toggle's state
                // next time, then the crash reporter is told.
                SPUtil.putBoolenToKey("is_tinker_dev", isChecked);
                HiCrashReport.setIsDevelopmentDevice(getApplicationContext(), isChecked);
            }
        });
        PluginAgent.onActivityCreate(this);
    }
}
