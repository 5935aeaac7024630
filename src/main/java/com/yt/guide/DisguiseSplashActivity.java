/*
 * Deprecated activity with no layout of its own, whose only added behaviour is reporting each
 * resume to PluginAgent after the framework resume runs.
 */
package com.yt.guide;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrerio.codeless.agent.PluginAgent;

@Deprecated
public class DisguiseSplashActivity extends AppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        PluginAgent.onActivityResume(this);
    }
}
