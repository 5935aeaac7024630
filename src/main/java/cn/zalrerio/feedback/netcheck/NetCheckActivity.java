/*
 * Shows a network report in two steps. onCreate styles the toolbar from the resource ids passed by
 * startMe and runs check. check first shows the connection state with the server still pending,
 * then on a worker thread requests the base URL, times the answer and posts the full text, with
 * FeedBackUserInfo's lines, back to the UI thread. The start button reruns check.
 */
package cn.zalrerio.feedback.netcheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.zalrerio.feedback.user.FeedBackUserInfo;

import com.yt.env.EnvHelper;
import com.yt.mall.my.R;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network check: whether the device is online and how the app's API host answers, with the user
 * and device lines a support report needs. Toolbar icon and colours come from the caller.
 */
public class NetCheckActivity extends Activity {

    /**
     * The extras are resource ids, not colour values; onCreate resolves them with ContextCompat.
     */
    public static void startMe(Context context, int backIcon, int barColor, int titleColor) {
        Intent intent = new Intent(context, NetCheckActivity.class);
        intent.putExtra("backIcon", backIcon);
        intent.putExtra("barColor", barColor);
        intent.putExtra("titleColor", titleColor);
        context.startActivity(intent);
    }

    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_net_check);
        Intent intent = getIntent();
        findViewById(R.id.net_check_bar).setBackgroundColor(ContextCompat.getColor(this, intent.getIntExtra("barColor", R.color.action_bar_bg)));
        ImageView back = findViewById(R.id.net_check_back);
        back.setImageResource(intent.getIntExtra("backIcon", R.drawable.ic_net_check_back));
        back.setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.net_check_title);
        title.setTextColor(ContextCompat.getColor(this, intent.getIntExtra("titleColor", R.color.black_333333)));
        tvResult = findViewById(R.id.net_check_result);
        findViewById(R.id.net_check_start).setOnClickListener(v -> check());
        // Each run, on open or on a tap, starts its own thread, so if runs overlap, the last one
        // to finish sets the text.
        check();
    }

    private void check() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // show as not connected.
        final String network = info != null && info.isConnected() ? "已连接（" + info.getTypeName() + "）" : "未连接";
        final String base = EnvHelper.getInstance().getEnvUtil().getBaseUrl();
        tvResult.setText("网络状态：" + network + "\n服务器：检测中…");
        new Thread(() -> {
            String server;
            long start = System.currentTimeMillis();
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(base).openConnection();
                // Allows 5 s to connect and 5 s to read, so an unresponsive host ends in the catch
                // below.
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                int code = c.getResponseCode();
                // Any HTTP status counts as reachable: a 404 after 120 ms shows as HTTP 404 and
                // 120ms. The time includes connecting.
                server = "可访问（HTTP " + code + "，" + (System.currentTimeMillis() - start) + "ms）";
            } catch (Exception e) {
                // A malformed base URL or a timeout also lands here, shown only by the exception's
                // class name.
                server = "无法访问（" + e.getClass().getSimpleName() + "）";
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
            final String text = "网络状态：" + network + "\n服务器：" + server + "\n" + FeedBackUserInfo.INSTANCE.collect(this);
            // The result text may only be set on the UI thread.
            runOnUiThread(() -> tvResult.setText(text));
        }).start();
    }
}
