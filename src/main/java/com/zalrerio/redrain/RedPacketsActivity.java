/*
 * Runs the timed red-packet rain game from a RedRain passed in the "info" extra: a numeric
 * countdown, then a play timer while MyRedPacketsLayout drops packets and reports score increases,
 * then an end window that counts down and opens the result page. Each timer is a self-reposting
 * Runnable on a view, and each checks isFinished before reposting, so finish() halts further
 * ticks; finish() also stops the rain, releases sprites and reports the GameLog. The close button
 * instead posts a request with status 2 and finishes.
 */
package com.zalrerio.redrain;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.common.image.imageloader.GlideApp;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.redrain.view.GameLog;
import com.zalrerio.redrain.view.MultiScrollNumber;
import com.zalrerio.redrain.view.MyRedPacketsLayout;
import com.zalrerio.redrain.view.myanim.MShowerSurface;
import com.zalrerio.redrain.view.myview.HSpriteResource;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.model.RedRain;
import com.yt.mall.base.model.RedRainActivity;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.statistics.StatisticsLogger;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.BackgroundExecutor;
import com.yt.util.ToastUtils;

import java.io.Serializable;

@AutoTracePage(undeclaredCode = true,extendsBase = false)
public class RedPacketsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Statistics codes passed as the fourth argument of saveStatisticsPoint in onClick.
     */
    private static String 关闭游戏按钮 = "6.8.6.1.1";
    private static String 查看游戏结果 = "6.8.6.2.1";

    TextView countdownTv;

    TextView countdownTimeTv;

    TextView closeRedTv,rainEndTxtTv;

    RedRain redRain;

    /**
     * Seconds shown on the end window before it opens the results by itself; decremented in place,
     * so the window shows 3, 2, 1 and acts on the tick that reaches 0.
     */
    int endCountdowTime = 3;

    ImageView redWinBgIv;

    MyRedPacketsLayout redPacketsLayout;

    MultiScrollNumber totalScoreTv;

    MShowerSurface showerSurface;

    /**
     * Seconds of play left; starts at playDuration and drops by one each second once the rain
     * begins.
     */
    int lastPlayTime;

    /**
     * Set at the end of finish(); every timer tick reads it before reposting, so no tick reposts
     * itself after the activity finishes.
     */
    boolean isFinished = false;

    /**
     * Running total of packet scores, fed by the score listener and sent as the score parameter of
     * the result URL.
     */
    int totalScore = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packets);

        // The rain animation relies on the default system animator speed
        try {
            String android_scale = Settings.System.getString(getContentResolver(), Settings.System.ANIMATOR_DURATION_SCALE);
            // An empty setting is taken as the default; any value other than 1 only shows a toast,
            // and the game still runs.
            if(!TextUtils.isEmpty(android_scale) && Float.parseFloat(android_scale) != 1){
                ToastUtils.showInCenter("请在系统设置中将动画设置还原");
            }
        }catch (Exception e){
            // A missing or unparsable setting must not stop the game, so the error is only
            // reported.
            HiCrashReport.postCatchedException(new Throwable("RedRain:" + e.getMessage()));
        }
        Intent intent = getIntent();
        Serializable info = intent.getSerializableExtra("info");
        if(info != null){
            redRain = (RedRain) info;
            // Without the falling-object list there is nothing to rain, so the screen closes;
            // onActivityCreate is still called before returning, as at the end of the normal path.
            if(redRain.smcRedbagRainActivityAppVO == null || redRain.smcRedbagRainActivityAppVO.smcRedbagRainFallingObjectAppVOList == null){
                finish();
                PluginAgent.onActivityCreate(this);
                return;
            }
            // Loads each falling object's drawable through HSpriteResource on a background thread,
            // ahead of the rain; a failure is reported and the game goes on.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        for (RedRainActivity.RedRainFallingObject fallingObject : redRain.smcRedbagRainActivityAppVO.smcRedbagRainFallingObjectAppVOList){
                            HSpriteResource.getDrawable(fallingObject.imageUrl);
                        }
                    }catch (Exception e){
                        HiCrashReport.postCatchedException(new Throwable("RedRain:" + e.getMessage()));
                    }
                }
            });
            ImageView bottomBarIv = findViewById(R.id.bottom_bar);
            if(!TextUtils.isEmpty(redRain.smcRedbagRainActivityAppVO.bottomImage)){
                GlideApp.with(bottomBarIv.getContext())
                        .load(redRain.smcRedbagRainActivityAppVO.bottomImage)
                        .downsample(DownsampleStrategy.DEFAULT)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(bottomBarIv);
            }
            closeRedTv = findViewById(R.id.close_red);
            closeRedTv.setOnClickListener(this);
            rainEndTxtTv = findViewById(R.id.rain_end_txt);
            rainEndTxtTv.setOnClickListener(this);
            redWinBgIv = findViewById(R.id.redp_w_bg);
            // The same image view is the countdown backdrop now and is switched to the end
            // backdrop in showRainEndWindow.
            redWinBgIv.setImageResource(R.drawable.redp_countdown_bg);
            totalScoreTv = findViewById(R.id.total_score);
            totalScoreTv.setTextSize(28);
            totalScoreTv.setTextColors(new int[]{R.color.pure_white});
            totalScoreTv.setNumber(totalScore);
            showerSurface = findViewById(R.id.red_surface);
            // start() is posted to the view's queue rather than called directly during onCreate.
            showerSurface.post(new Runnable() {
                @Override
                public void run() {
                    showerSurface.start();
                }
            });
            countdownTimeTv = findViewById(R.id.countdown_time);

            redPacketsLayout = findViewById(R.id.packets_layout);
            countdownTv = findViewById(R.id.countdown_txt);
            int countdown = redRain.smcRedbagRainActivityAppVO.countdownDuration;
            countdownTv.setText(countdown + "");
            lastPlayTime = redRain.smcRedbagRainActivityAppVO.playDuration;
            countdownTimeTv.setText(getCountDownTime(lastPlayTime));
            // Each countdown number zooms from 4.5 times its size down to normal about the view's
            // centre while fading from 0.6 to full opacity over 500 ms.
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f,1.0f);
            ScaleAnimation animation = new ScaleAnimation(4.5f,1.0f
                    ,4.5f,1.0f,Animation.RELATIVE_TO_SELF,0.5f
                    ,Animation.RELATIVE_TO_SELF,0.5f);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(animation);
            animationSet.setDuration(500);
            countdownTv.startAnimation(animationSet);
            // Countdown tick: the text itself holds the current number. With countdownDuration 3
            // the view shows 3, then 2 and 1 a second apart, and the next tick, reading 1, hides
            // the countdown and starts the rain, so play begins countdownDuration seconds after
            // launch; a duration of 0 or 1 starts it after one second.
            countdownTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Integer curNumber = Integer.valueOf(countdownTv.getText().toString());
                    if (curNumber > 1) {
                        countdownTv.setText(String.valueOf(curNumber - 1));
                        countdownTv.startAnimation(animationSet);
                        if(!isFinished){
                            countdownTv.postDelayed(this, 1000);
                        }
                    } else if(!isFinished){
                        redWinBgIv.setVisibility(View.GONE);
                        countdownTv.setVisibility(View.GONE);
                        findViewById(R.id.red_group).setVisibility(View.VISIBLE);
                        // Play timer: with playDuration 10 the label goes 9, 8 … 0 one second
                        // apart, and the tick that reaches 0 opens the end window and stops the
                        // rain; checkRedLog runs on each tick that still has time left.
                        countdownTimeTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lastPlayTime--;
                                if(lastPlayTime >= 0){
                                    countdownTimeTv.setText(getCountDownTime(lastPlayTime));
                                }
                                if(lastPlayTime >= 1 && !isFinished){
                                    countdownTimeTv.postDelayed(this, 1000);
                                    checkRedLog();
                                }
                                if (lastPlayTime == 0) {
                                    showRainEndWindow();
                                    stopRain();
                                }
                            }
                        }, 1000);
                        // The rain starts together with the first play-timer second, after the
                        // countdown panel is hidden and the game group shown.
                        redPacketsLayout.startRain(redRain.smcRedbagRainActivityAppVO);
                    }
                }
            }, 1000);

            // Passes the previous total along with the new one to the scrolling number.
            redPacketsLayout.setOnScoreUpdateListener(new MyRedPacketsLayout.ScoreUpdateListener() {
                @Override
                public void onIncreaseScore(int increase) {
                    int oldValue = totalScore;
                    totalScore += increase;
                    totalScoreTv.setNumber(oldValue,totalScore);
                }
            });

        } else {
            finish();
        }
        PluginAgent.onActivityCreate(this);
    }

    /**
     * Called on each play-timer tick while time remains: if the layout's log says the rain is no
     * longer running, timeDownButRenRainStop is set on the log that finish() later reports.
     */
    private void checkRedLog(){
        GameLog gameLog = redPacketsLayout.getLog();
        if(gameLog != null && !gameLog.currentIsRunning){
            gameLog.timeDownButRenRainStop = true;
        }
    }

    /**
     * Builds the timer label; the prefix is three characters plus a space, so the span from index
     * 4 colours only the number, e.g. 25 gives a six-character string coloured at indices 4 and 5.
     */
    private Spannable getCountDownTime(int remaining) {
        SpannableString spannable = new SpannableString("倒计时 " + remaining);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E7BC07")), 4, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void stopRain() {
        showerSurface.stop();
        redPacketsLayout.stopRain();
    }

    /**
     * Hides the score and the close button, swaps the backdrop to the end image and shows the
     * result prompt, whose number counts endCountdowTime down from 3; on reaching 0 the result
     * page opens and the activity finishes, unless it already has. Tapping the prompt does the
     * same sooner.
     */
    private void showRainEndWindow() {
        totalScoreTv.setVisibility(View.GONE);
        findViewById(R.id.total_score_bg).setVisibility(View.GONE);
        closeRedTv.setVisibility(View.GONE);
        redWinBgIv.setImageResource(R.drawable.redp_end_bg);
        redWinBgIv.setVisibility(View.VISIBLE);
        rainEndTxtTv.setVisibility(View.VISIBLE);
        rainEndTxtTv.setText("看看获奖结果吧(" + endCountdowTime +")");
        rainEndTxtTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                endCountdowTime--;
                if(endCountdowTime >= 1){
                    rainEndTxtTv.setText("看看获奖结果吧(" + endCountdowTime +")");
                    if(!isFinished){
                        rainEndTxtTv.postDelayed(this,1000);
                    }
                } else {
                    if(!isFinished){
                        toOpenRed();
                        finish();
                    }
                }
            }
        },1000);
    }

    /**
     * Shared exit path for the close button, the result prompt and the end timer. The guard skips
     * cleanup when onCreate closed early, before the game views were set up.
     */
    @Override
    public void finish() {
        if(redRain != null && redPacketsLayout != null){
            stopRain();
            HSpriteResource.release();
            GameLog gameLog = redPacketsLayout.getLog();
            if(gameLog != null){
                gameLog.report();
            }
        }
        super.finish();
        // Set after super.finish() so pending timer ticks see it and stop reposting.
        isFinished = true;
        // Both branches suppress the exit transition; O and above use an empty animation resource
        // instead of 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            overridePendingTransition(com.zalrerio.basectx.R.anim.empty,com.zalrerio.basectx.R.anim.empty);
        } else {
            overridePendingTransition(0,0);
        }
    }

    /**
     * Tells the server the game was closed (status 2) with the start time and activity id, then
     * finishes without waiting; the response is not used.
     */
    private void closeRed(){
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.smc.redbagrain.giveOutSmcRedbagRainPrize")
                .addNullableData("status", "2")
                .addNullableData("startPlayTime", redRain.serverTime)
                .addNullableData("actId",redRain.actId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onFailure(Throwable tr) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<String> data, boolean isEncrypt) {

                    }
                });
        finish();
    }

    /**
     * Opens the result page through the dispatcher; a zero score also reports the URL to crash
     * reporting, with no effect on navigation.
     */
    private void toOpenRed(){
        String url = getActivityResultLinkUrl();
        Dispatcher.instance.dispatch(this, Uri.parse(url));
        if(totalScore == 0){
            HiCrashReport.postCatchedException(new Throwable("redpackets-url:" + url));
        }
    }

    /**
     * Left empty so the back key cannot leave the game; only the close button or the end flow
     * exits.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Both handlers log a statistics point first; the close button posts the close request, while
     * the result prompt opens the results at once, ahead of its own countdown.
     */
    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        if(v.getId() == R.id.close_red){
            StatisticsLogger.saveStatisticsPoint("关闭游戏按钮", "1", "6.0.0.0.0", 关闭游戏按钮, "");
            closeRed();
        } else if(v.getId() == R.id.rain_end_txt){
            StatisticsLogger.saveStatisticsPoint("查看游戏结果", "1",  "6.0.0.0.0", 查看游戏结果, "");
            toOpenRed();
            finish();
        }
    }

    /**
     * Appends score, server start time and activity id as query parameters after the page path;
     * e.g. score 120 yields ...red-rain.html?score=120&startPlayTime=...&actId=...
     */
    private String getActivityResultLinkUrl(){
        return  "hipacapp://mall/Web?linkSuffix=activity-mobile/_version_/red-rain.html"
                + "?score=" + totalScore + "&startPlayTime=" + redRain.serverTime + "&actId=" + redRain.actId;
    }
}
