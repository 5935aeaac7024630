/*
 * Shows a live room before it starts or after it ends: title, start time and cover, a countdown
 * for status 0 that reports its end to an OnPendingListener, and a finished panel with a look-back
 * link for status 3. A play button runs a small play/pause state held in isPause and isFirst.
 * showPlayButton resets that state, and clicks flip it and forward startPlay or onPause to the
 * listener. A shared Handler hides the button after three seconds, and the timer is cancelled when
 * the view leaves the window.
 */
package com.zalrerio.liveroom.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.liveroom.R;
import com.zalrerio.liveroom.model.AudienceLiveRoomInfo;

public class LivePengdingView extends RelativeLayout implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvLookBack;
    private ImageView mIvImg;
    private ImageView mIvPlay;
    private LinearLayout mLlFinish;
    private View mViewCountContainer;
    private TextView mTvCountTag;
    private OnPendingListener mListener;
    /**
     * Only one timer runs at a time: updateData cancels the old one before building a new one, and
     * detaching cancels and clears it.
     */
    private CountDownTimer mCountDownTimer;
    private AudienceLiveRoomInfo audienceLiveRoomInfo;
    private Handler mHandler = new Handler();
    /**
     * True while the button shows a play or replay icon, so the next click starts playback.
     */
    private boolean isPause = true;
    /**
     * Set by showPlayButton and cleared after the first play click, so startPlay receives true
     * only once per reset.
     */
    private boolean isFirst;

    public LivePengdingView(Context context) {
        super(context);
        initView();
    }

    public LivePengdingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivePengdingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout to this view and returns this view, so
        // the lookups below search its children.
        View inflate = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.live_layout_liveroom_pendingview, this, true);
        mTvTitle = inflate.findViewById(R.id.live_tv_liveroom_pendingview_title);
        mTvTime = inflate.findViewById(R.id.live_tv_liveroom_pendingview_time);
        mTvLookBack = inflate.findViewById(R.id.live_tv_liveroom_pendingview_lookback);
        mIvImg = inflate.findViewById(R.id.live_iv_liveroom_pendingview_img);
        mIvPlay = inflate.findViewById(R.id.live_iv_play);
        mViewCountContainer = inflate.findViewById(R.id.live_ll_liveroom_countdown);
        mTvCountTag = inflate.findViewById(R.id.live_tv_liveroom_pendingview_tag);
        mLlFinish = inflate.findViewById(R.id.live_ll_pending_finish);
        mTvLookBack.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        prepareTracer();
    }

    public void showBackgroudImage(boolean show) {
        if (show)
            mIvImg.setVisibility(View.VISIBLE);
        else mIvImg.setVisibility(View.GONE);
    }

    /**
     * Resets the state so the next click counts as a first start; showreplay only picks the replay
     * icon over the play icon.
     */
    public void showPlayButton(boolean showreplay) {
        isFirst = true;
        isPause = true;
        if (showreplay) {
            mIvPlay.setImageResource(R.drawable.common_icon_replay);
        } else {
            mIvPlay.setImageResource(R.drawable.common_icon_play);
        }
        mIvPlay.setVisibility(View.VISIBLE);
    }

    /**
     * Marks playback as already running without a click, so the next click pauses; isFirst is left
     * as it was.
     */
    public void autoPlayStatus() {
        mIvPlay.setImageResource(R.drawable.common_icon_pause);
        isPause = false;
    }

    /**
     * Toggles the button; when shown, it hides itself after 3000 ms, and hiding it by hand drops
     * that pending hide.
     */
    public void showorHidePlayButton() {
        if (mIvPlay.getVisibility() == View.VISIBLE) {
            mIvPlay.setVisibility(View.GONE);
            mHandler.removeCallbacks(hideControlPanel);
        } else {
            mIvPlay.setVisibility(View.VISIBLE);
            mHandler.postDelayed(hideControlPanel, 3000);
        }

    }

    Runnable hideControlPanel = new Runnable() {
        @Override
        public void run() {
            mIvPlay.setVisibility(View.GONE);
        }
    };

    /**
     * Binds an event name, id and type to the look-back text so the tracing layer can report its
     * clicks.
     */
    private void prepareTracer() {
        DataPairs pairs = DataPairs.getInstance();
        pairs.eventName("往期回顾");
        pairs.eventId("6.4.39.1.1");
        pairs.eventType("1");
        TraceCarrier.bindDataPairs(mTvLookBack, pairs);
    }

    public void setOnPendingListener(OnPendingListener listener) {
        this.mListener = listener;
    }

    /**
     * A null info is ignored and keeps the previous data and timer. Text and cover are always
     * refreshed; only status 0 and 3 touch the countdown or the finished panel.
     */
    public void updateData(AudienceLiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo == null)
            return;
        this.audienceLiveRoomInfo = liveRoomInfo;
        this.mTvTitle.setText(liveRoomInfo.getTitle());
        this.mTvTime.setText(liveRoomInfo.getStartTime());
        ImageLoader.loadStringRes(mIvImg, liveRoomInfo.getCoverUrl());

        int status = liveRoomInfo.getStatus();

        if (status == 0) {
            long countDownTime = liveRoomInfo.getCountDownTime();
            if (countDownTime > 0) {

                mViewCountContainer.setVisibility(View.VISIBLE);

                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // Seconds become milliseconds with one-second ticks; for example a countdown of 90
                // runs 90000 ms, and each tick shows the remaining whole seconds as hh:mm:ss.
                mCountDownTimer = new CountDownTimer(liveRoomInfo.getCountDownTime() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The remaining time is written into the look-back text view, which
                        // onLiveFinish later resets.
                        mTvLookBack.setText(timeFormat(millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        if (mListener != null) {
                            mListener.onCountDownFinish();
                        }
                    }
                };

                mCountDownTimer.start();
            } else {
                mViewCountContainer.setVisibility(View.GONE);
            }
        } else if (status == 3) {
            onLiveFinish();
        }
    }

    /**
     * Also called directly for status 3; enables the look-back text and hides the countdown tag.
     */
    public void onLiveFinish() {
        mViewCountContainer.setVisibility(View.VISIBLE);
        mTvLookBack.setEnabled(true);
        mTvLookBack.setText("往期回顾");
        mTvCountTag.setVisibility(View.GONE);
        mLlFinish.setVisibility(View.VISIBLE);
    }

    // 时间格式化
    private String timeFormat(long totalSeconds) {
        // For example 3725 gives hour 1, minute 125 / 60 = 2 and second 125 - 120 = 5, printed as
        // 01:02:05; hours of 100 or more print all their digits.
        long hour = totalSeconds / 3600;
        long minute = (totalSeconds - 3600 * hour) / 60;
        long second = (totalSeconds - hour * 3600) - (minute * 60);
        StringBuilder sb1 = new StringBuilder();
        if (hour < 10) {
            sb1.append("0");
            sb1.append(hour);
            sb1.append(":");
        } else {
            sb1.append(hour);
            sb1.append(":");
        }
        if (minute < 10) {
            sb1.append("0");
            sb1.append(minute);
            sb1.append(":");
        } else {
            sb1.append(minute);
            sb1.append(":");
        }
        if (second < 10) {
            sb1.append("0");
            sb1.append(second);
        } else {
            sb1.append(second);
        }
        return sb1.toString();
    }


    /**
     * Cancelling here stops onTick and onFinish from running after detach; a later updateData with
     * status 0 builds a new timer.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.live_tv_liveroom_pendingview_lookback) {
            // setOnPendingListener must be called before these buttons can be clicked, since this
            // path calls the listener directly.
            mListener.onLookBackClick();
        } else if (id == R.id.live_iv_play) {
            // Any pending hide is dropped first, so at most one is queued after this click.
            mHandler.removeCallbacks(hideControlPanel);
            if (isPause) {
                isPause = false;
                // On the first start the button vanishes at once; on later resumes it stays for
                // 3000 ms and then hides.
                if (isFirst) {
                    mIvPlay.setVisibility(View.GONE);
                } else {
                    mHandler.postDelayed(hideControlPanel, 3000);
                }
                mIvPlay.setImageResource(R.drawable.common_icon_pause);
                mListener.startPlay(isFirst);
                isFirst = false;
            } else {
                isPause = true;
                mIvPlay.setImageResource(R.drawable.common_icon_play);
                mListener.onPause();
                mHandler.postDelayed(hideControlPanel, 3000);
            }
        }
    }

    /**
     * Callbacks for the look-back click, the end of the countdown, and play or pause from the play
     * button.
     */
    public interface OnPendingListener {
        void onLookBackClick();

        void onCountDownFinish();

        void onPause();

        void startPlay(boolean isFirst);
    }
}
