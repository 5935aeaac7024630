/*
 * Manual crash test screen with two buttons. One throws a NullPointerException from its click
 * handler to cause a Java crash, and the other calls the SDK's native crash trigger. Each handler
 * reports the click to PluginAgent before it crashes.
 */
package cn.zalrerio.bugly.support;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrerio.codeless.agent.PluginAgent;
import com.tencent.bugly.crashreport.CrashReport;

public class HibugTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hibug_test);

        findViewById(R.id.testJavaCrash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // The exception is thrown on the main thread and not caught, so it reaches the
                // installed crash handler.
                throw new NullPointerException("Test Java Crash");
            }
        });

        findViewById(R.id.testNativeCrash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                CrashReport.testNativeCrash();
            }
        });
        // Activity creation is reported to PluginAgent after both listeners are set.
        PluginAgent.onActivityCreate(this);
    }
}
