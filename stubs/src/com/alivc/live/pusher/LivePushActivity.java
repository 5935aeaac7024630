// Stand-in for the Aliyun live pusher's push screen (not served by Maven Central): this host has no camera or push server, so the screen closes at once.
package com.alivc.live.pusher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
        finish();
    }
}
