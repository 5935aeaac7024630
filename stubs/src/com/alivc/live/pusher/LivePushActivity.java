// Stand-in for the Aliyun live pusher's push screen (not served by Maven Central): this host has no camera or push server, so the screen only names the address it would push to.
package com.alivc.live.pusher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

public class LivePushActivity extends Activity {
    public static void startActivity(Activity activity, AlivcLivePushConfig config, String url, boolean async,
            boolean audioOnly, boolean videoOnly, AlivcPreviewOrientationEnum orientation, int cameraId,
            boolean flash, String authTime, String privacyKey, boolean mixExtern, boolean mixMain,
            boolean beautyOn, int fps, long roomId) {
        Intent intent = new Intent(activity, LivePushActivity.class);
        intent.putExtra("pushConfig", config);
        intent.putExtra("url_key", url);
        intent.putExtra("room_id", roomId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        TextView status = new TextView(this);
        status.setText("推流中 " + getIntent().getStringExtra("url_key"));
        setContentView(status);
    }
}
