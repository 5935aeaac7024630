package com.yt.mall.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;

import java.io.Serializable;

/**
 * Receives hipacapp://mall/... links from outside the running screens (push, browsers, other apps,
 * and SchemeHandlerBackup when it has no activity) and opens them through Nav, with the extras the
 * sender put under "url_handler_extra" (e.g. the expose source "push"); it shows nothing itself.
 */
public class MallSchemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(getIntent());
        PluginAgent.onActivityCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dispatch(intent);
    }

    private void dispatch(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri != null) {
            Bundle args = new Bundle();
            Serializable extras = intent.getSerializableExtra("url_handler_extra");
            if (extras != null) {
                args.putSerializable("url_handler_extra", extras);
            }
            Nav.from(this).withAll(args).to(uri.toString());
        }
        finish();
    }
}
