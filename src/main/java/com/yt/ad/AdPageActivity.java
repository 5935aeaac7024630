/*
 * Shows a splash advertisement saved on the device, either as an image with a four-second skip
 * countdown or as a video inside AdVideoFragment, then sends the user on to the main page.
 * startActivity passes a SplashAd as the "ad" extra. onCreate first picks the image slot's aspect
 * ratio, then initView reads the extra and chooses the image or video layout. The countdown starts
 * here only for fileType 0. The main page is opened when the countdown ends, when skip is pressed,
 * or on back when no video is playing. Tapping the image with a non-empty link opens HomeActivity,
 * routes the link and finishes about 250 ms later through AdHandler.
 */
package com.yt.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.common.image.imageloader.GlideApp;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.view.textview.BorderTextView;
import com.yt.ad.modle.SplashAd;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.home.HomeActivity;
import com.yt.mall.home.template.BaseTemplate;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.Logs;
import com.yt.utils.DisplayCutoutUtil;
import com.yt.utils.DisplayUtil;
import com.melriza.platform.R;

import java.lang.ref.WeakReference;

@AutoTracePage(eventId = "6.4.12.0.0", title = "广告页")
public class AdPageActivity extends BaseActivity implements View.OnClickListener {

    private final static int MSG_FINISH = 1010;         // 点击启动应用后finish activity
    private final static long MIN_INTERVAL = 1000;
    ImageView adImage;
    BorderTextView skipBtn;

    private long lastTime = 0;
    private String linkUrl;

    /**
     * The handler holds the activity only weakly; enterAdPage uses it for both delayed steps, and
     * onDestroy clears it.
     */
    private AdHandler mHandler = new AdHandler(this);
    private CountDownTimer countDownTimer;
    private Group mGroupNomal;
    private FrameLayout mFlVideoContainer;
    private SplashAd splashAd;
    /**
     * Width divided by height of the image slot, used to work out the Glide target height; the 0.7
     * default is kept when the else branch below is taken.
     */
    private float dimensionRatio = 0.7f;
    private AdVideoFragment mAdVideoFragment;

    /**
     * Null arguments are silently ignored, so no screen opens.
     */
    public static void startActivity(Context context, SplashAd splashAd) {
        if (context == null || splashAd == null) {
            return;
        }
        Intent intent = new Intent(context, AdPageActivity.class);
        intent.putExtra("ad", splashAd);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the window mode is set before any
        // content is attached.
        DisplayCutoutUtil.openFullScreenModel(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);

        adImage = findViewById(R.id.adImage);
        skipBtn = findViewById(R.id.skipBtn);
        mGroupNomal = findViewById(R.id.splash_group_nomal);
        mFlVideoContainer = findViewById(R.id.splash_fl_video);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adImage.getLayoutParams();
        // Uses the tall 0.59 ratio when the screen is at least 74dp taller than a full-width 0.59
        // image. Example: 1080 px wide gives 1080 / 0.59 ≈ 1830 px; on a 2340 px screen the gap is
        // about 510 px, which passes whenever 74dp is 222 px at density 3.
        if (DisplayUtil.getDisplayHeight() - DisplayUtil.getDisplayWidth() * 1.0f / 0.59f >= DisplayUtil.dip2px(74)) {
            layoutParams.dimensionRatio = "0.59";
            dimensionRatio = 0.59f;
        } else if (displayMetrics.widthPixels >= 1440 && displayMetrics.heightPixels > 2560) {
            layoutParams.dimensionRatio = "0.59";
            dimensionRatio = 0.59f;
        } else {
            layoutParams.dimensionRatio = "0.7";
        }
        // initView must come after the ratio is chosen, because its Glide override height reads
        // dimensionRatio.
        initView();
        adImage.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        // The timer is built for every ad, but here it is started only for fileType 0;
        // startCountDown is public so other code can start it later.
        initCountDown();
        if (splashAd != null) {
            if (splashAd.fileType == 0) {
                startCountDown();
            }
        }
    }

    private void initView() {
        // With no extras, or an ad that has neither local path, goHome opens the main page and
        // finishes this activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            goHome();
            return;
        }
        splashAd = (SplashAd) bundle.getSerializable("ad");
        if (splashAd == null || splashAd.localFileNotExist()) {
            goHome();
            return;
        }
        if (splashAd.fileType == 1) {//视频
            mGroupNomal.setVisibility(View.GONE);
            mFlVideoContainer.setVisibility(View.VISIBLE);
            mAdVideoFragment = new AdVideoFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("ad", splashAd);
            mAdVideoFragment.setArguments(arguments);
            // The fragment gets the same SplashAd under the "ad" argument and replaces whatever is
            // in the video container.
            getSupportFragmentManager().beginTransaction().replace(R.id.splash_fl_video, mAdVideoFragment).commit();
        } else {//图片
            mGroupNomal.setVisibility(View.VISIBLE);
            mFlVideoContainer.setVisibility(View.GONE);
            if (splashAd != null && !TextUtils.isEmpty(splashAd.savedPath)) {
                // The image target is screen width by width / ratio, so 1080 px gives 1080 × 1830
                // at 0.59 or 1080 × 1542 at 0.7, and dontTransform keeps Glide from cropping it.
                GlideApp.with(this)
                        .load(splashAd.savedPath)
                        .dontTransform()
                        .override(DisplayUtil.getDisplayWidth(), (int) (DisplayUtil.getDisplayWidth() / dimensionRatio))
                        .into(adImage);
            }
        }
        // An empty linkUrl makes a tap on the image do nothing except disable it.
        linkUrl = splashAd.linkUrl;
        initTraceAttrs(splashAd);
    }

    public void goHome() {
        Dispatcher.instance.dispatchMainPage(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and dropping pending messages keeps onFinish and the delayed finish
        // from running on a destroyed activity.
        cancelTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void initCountDown() {
        // Four seconds in total with one-second ticks; the label uses whole seconds rounded down,
        // so a tick at 2999 ms left shows 2.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logs.e("Ads", "onTik:" + millisUntilFinished);
                skipBtn.setText(String.format(getString(R.string.skip_countdown), (millisUntilFinished / 1000) + ""));
            }

            @Override
            public void onFinish() {
                // The countdown ending does the same as pressing skip: main page, exit transition,
                // finish.
                skipBtn.setText("跳过0s");
                Dispatcher.instance.dispatchMainPage(AdPageActivity.this, true);
                doAnim();
                finish();
            }
        };
    }

    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * @description 进入广告
     */
    private void enterAdPage() {
        if (mHandler == null) {
            mHandler = new AdHandler(this);
        }
        if (!TextUtils.isEmpty(linkUrl)) {
            // HomeActivity opens first, the link is routed 50 ms later, and this activity finishes
            // 200 ms after that.
            Dispatcher.instance.dispatch(this, HomeActivity.class);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseTemplate.linkDistribute(AdPageActivity.this, "", linkUrl);
                    Message message = Message.obtain();
                    message.what = MSG_FINISH;
                    mHandler.sendMessageDelayed(message, 200);
                }
            }, 50);
        }
    }

    /**
     * Static, so pending messages keep no strong reference to the activity; a message that arrives
     * after the activity has been collected is dropped.
     */
    private static class AdHandler extends Handler {
        private WeakReference<AdPageActivity> reference;

        public AdHandler(AdPageActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference.get() != null) {
                AdPageActivity activity = reference.get();
                switch (msg.what) {
                    case MSG_FINISH:
                        activity.finish();
                        break;
                }
            }
        }
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The timer is stopped only when there is a link, so onFinish cannot also open the main page
     * while the link is being routed.
     */
    public void inteceptor() {
        if (!TextUtils.isEmpty(linkUrl)) {
            cancelTimer();
            enterAdPage();
        }
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.adImage) {
            inteceptor();
            // The image is disabled after the first tap even when there is no link, so repeated
            // taps cannot start a second routing.
            adImage.setEnabled(false);
        } else if (id == R.id.skipBtn) {
            Dispatcher.instance.dispatchMainPage(this, true);
            doAnim();
            finish();
        }
    }

    public void showSkipBtn(boolean show) {
        if (show) {
            skipBtn.setVisibility(View.VISIBLE);
        } else {
            skipBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the video fragment reports it is playing; otherwise it opens the
        // main page and lets the default back handling finish the activity.
        if (mAdVideoFragment == null || !mAdVideoFragment.isPlaying()) {
            Dispatcher.instance.dispatchMainPage(this, true);
            doAnim();
            super.onBackPressed();
        }
    }

    /**
     * Binds tracking data for click to the image and for skip to the skip button, each with event
     * type "1"; the close entry is not used here.
     */
    private void initTraceAttrs(SplashAd splashAd) {
        if (splashAd.redPill != null) {
            if (splashAd.redPill.click != null) {
                DataPairs attrsData = DataPairs.getInstance();
                attrsData.eventName(splashAd.redPill.click.uttl);
                attrsData.eventId(splashAd.redPill.click.utrp);
                attrsData.eventType("1");
                attrsData.extendFields(splashAd.redPill.click.extendFields);
                TraceCarrier.bindDataPairs(adImage, attrsData);
            }
            if (splashAd.redPill.skip != null) {
                DataPairs attrsData = DataPairs.getInstance();
                attrsData.eventName(splashAd.redPill.skip.uttl);
                attrsData.eventId(splashAd.redPill.skip.utrp);
                attrsData.eventType("1");
                attrsData.extendFields(splashAd.redPill.skip.extendFields);
                TraceCarrier.bindDataPairs(skipBtn, attrsData);
            }
        }
    }

    private void doAnim() {
        overridePendingTransition(R.anim.anim_adpage_empty_in, R.anim.anim_adpage_scale);
    }

}
