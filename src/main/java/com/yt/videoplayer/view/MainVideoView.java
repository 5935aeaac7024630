/*
 * Wraps a HiVPlayerView surface with a control overlay (back, mute, play/pause, seek bar, time
 * labels, full-screen toggle) and a loading spinner. Player events reach the VideoListener
 * callbacks, which record the latest state in mPlayerState and update the icons, bar and times.
 * Play requests go through playAfterCheckNet, which on mobile data asks once by dialog before the
 * callback runs. A HiNetWatchdog pauses playback on a Wi-Fi to 4G switch. The panel is hidden by
 * the hideControlPanel runnable on one shared Handler, which many paths cancel and repost; hosts
 * forward onResume, onPause and release and receive navigation through OnControlClickListener.
 */
package com.yt.videoplayer.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.zalrerio.ui.widget.dialog.YTCommonDialog;
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple;
import cn.zalrerio.ui.widget.dialog.YTDialogItemTitle;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;
import com.yt.util.Logs;
import com.yt.util.NetworkUtil;
import com.yt.util.ToastUtils;
import com.yt.videoplayer.IHiPlayer;
import com.yt.videoplayer.R;
import com.yt.videoplayer.VideoListener;
import com.yt.videoplayer.utils.Formatter;
import com.yt.videoplayer.utils.HiNetWatchdog;

/**
 * 通用主视频控制界面
 *
 */
@Deprecated
public class MainVideoView extends ConstraintLayout implements VideoListener, View.OnClickListener {
    /**
     * Surface that owns the player; mHiPlayer is taken from it once in initView, and release sets
     * both to null.
     */
    private HiVPlayerView mSurfaceView;

    /**
     * May stay null; every use below checks it first.
     */
    private OnControlClickListener onControlClickListener;

    // 控制界面
    private View mViewControl;
    /**
     * True while the user drags the seek bar; it keeps position updates from onInfo off the thumb
     * and defers hiding the panel.
     */
    private boolean isSeekbarTouching;

    /**
     * Last state number passed to onStateChanged, starting at 0; the play, tap and hide logic
     * branch on its raw values.
     */
    private int mPlayerState = 0;
    /**
     * Whether the next onPrepared starts playback; onPrepared clears it, so it covers one
     * preparation only.
     */
    private boolean mAutoPlay = true;

    /**
     * Created on the constructing thread and used only to post and cancel hideControlPanel.
     */
    private Handler handler = new Handler();

    private ProgressBar mProgressBar;
    private IconTextView mTvBack;
    private IconTextView mTvMute;
    private ImageView mIvPlay;
    private TextView mTvCurrentTime;
    private SeekBar mSeekBar;
    private TextView mTvToalTime;
    private IconTextView mTvFull;

    /**
     * Snapshot of mPlayerState taken in onPause so that onResume can restore play or pause.
     */
    private int mLastPlayerState;
    private HiNetWatchdog mNetWatchdog;
    /**
     * Keeps a second network dialog from opening while one is shown; set after the dialog is built
     * and cleared by either button.
     */
    private boolean isNetDialogShow;
    /**
     * Set once the user agrees to mobile data; after that neither the dialog nor the watchdog
     * pause applies, and only the left dialog button resets it.
     */
    private boolean allowPlayOn4G;
    private IHiPlayer mHiPlayer;

    public MainVideoView(Context context) {
        super(context);
        initView();
    }

    public MainVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // attachToRoot is true, so the layout's children join this view and the returned view is
        // this layout; the lookups below search that tree.
        View view = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.video_main_control, this, true);
        mTvBack = view.findViewById(R.id.tv_icon_back);
        mTvMute = view.findViewById(R.id.tv_mute);
        mIvPlay = view.findViewById(R.id.iv_play_pause);
        mTvCurrentTime = view.findViewById(R.id.tv_currentPosition);
        mSeekBar = view.findViewById(R.id.seekbar_progress);
        mTvToalTime = view.findViewById(R.id.tv_totalDuration);
        mTvFull = view.findViewById(R.id.tv_change_screen_orientation);
        mViewControl = view.findViewById(R.id.cl_video_control);
        mSurfaceView = view.findViewById(R.id.surfaceview_video);
        mProgressBar = view.findViewById(R.id.progressbar);
        // Fetched after the surface exists; every later control call goes through this reference.
        mHiPlayer = mSurfaceView.getPlayer();
        // Routes all player events to the callbacks below.
        mSurfaceView.setVideoListener(this);

        initListener();
    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        mTvMute.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mTvFull.setOnClickListener(this);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags update the label here; progress set from onInfo updates the
                    // label there.
                    mTvCurrentTime.setText(Formatter.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarTouching = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PluginAgent.onStopTrackingTouch(this, seekBar);
                isSeekbarTouching = false;
                // The seek runs once, when the finger lifts, using the bar value, which is in
                // milliseconds because onPrepared sets the max to the duration.
                mSurfaceView.seekTo(seekBar.getProgress());
            }
        });

        // 初始化网络监听
        mNetWatchdog = new HiNetWatchdog(getContext());
        mNetWatchdog.setNetChangeListener(new HiNetWatchdog.NetChangeListener() {
            @Override
            public void onWifiTo4G() {
                // Once mobile playback was allowed, a switch to 4G changes nothing.
                if (allowPlayOn4G) {
                    return;
                }

                // Pause first so no data is used while the dialog waits for an answer.
                if (mHiPlayer.isPlaying()) {
                    mHiPlayer.pause();
                }

                if (isNetDialogShow) {
                    return;
                }
                playAfterCheckNet(new checkNetCallback() {
                    @Override
                    public void choice(boolean yesOrNo) {
                        if (yesOrNo) {
                            // Same branching as playHandler: states 0, 5 and 6 need a fresh
                            // prepare from the bar position with mAutoPlay set so onPrepared
                            // starts it; state 4 resumes directly; any other state seeks, then
                            // starts.
                            if (mPlayerState == 0 || mPlayerState == 6 || mPlayerState == 5) {
                                mAutoPlay = true;
                                mSurfaceView.seekTo(mSeekBar.getProgress());
                                // 开始播放
                                mIvPlay.setImageResource(R.drawable.common_icon_pause);
                                mSurfaceView.prepareAsync();
                            } else if (mPlayerState == 4) {
                                mHiPlayer.start();
                                // 开始播放
                                mIvPlay.setImageResource(R.drawable.common_icon_pause);
                            } else {
                                mSurfaceView.seekTo(mSeekBar.getProgress());
                                mHiPlayer.start();
                                mIvPlay.setImageResource(R.drawable.common_icon_pause);
                            }
                        } else {
                            // Declining leaves playback paused with the play icon; the left button
                            // has also called back() on the listener.
                            mIvPlay.setImageResource(R.drawable.common_icon_play);
                        }
                    }
                });
            }

            @Override
            public void on4GToWifi() {
            }

            @Override
            public void onNetDisconnected() {
            }
        });

        //单击事件
        mSurfaceView.setOnTouchListener(new OnTouchListener() {

            // Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP to tell a tap
            // from a drag.
            float downX;
            float downY;


            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = motionEvent.getRawX();
                        float upY = motionEvent.getRawY();
                        // Euclidean distance in raw pixels; for example down (100,100) and up
                        // (112,116) give exactly 20, not above 20, so it counts as a tap and
                        // toggles the panel.
                        boolean isMove = Math.sqrt(Math.pow(upX - downX, 2) + Math.pow(upY - downY, 2)) > 20;
                        if (!isMove) {
                            if (mViewControl.getVisibility() == VISIBLE) {
                                // Tapping a visible panel cancels any pending hide; in states 0,
                                // 2, 4, 5 and 6 the panel then stays visible, otherwise it hides
                                // at once.
                                removeHandlerMsg();
                                if (mPlayerState != 0 && mPlayerState != 6 && mPlayerState != 5
                                        && mPlayerState != 2 && mPlayerState != 4) {
                                    changeControllerPanelVisible(false);
                                }
                            } else {
                                // 开始定时隐藏播放器控制面板
                                handler.removeCallbacks(hideControlPanel);
                                // A tap on a hidden panel shows it and schedules hiding in 5
                                // seconds, replacing any earlier pending hide.
                                handler.postDelayed(hideControlPanel, 5000);
                                // 改变播放器控制面板是否可见
                                changeControllerPanelVisible(true);
                            }
                        }

                        break;
                }
                // Consuming every event keeps ACTION_UP coming to this listener.
                return true;
            }
        });
    }

    @Override
    public void onLoadingBegin() {
        showLoading(true);
    }

    @Override
    public void onLoadingProgress(int percent, float kbps) {
        Logs.d("当前加载进度:" + percent + "%,网速：" + kbps + "/s");
    }

    @Override
    public void onLoadingEnd() {
        showLoading(false);
    }

    @Override
    public void onStateChanged(int newState) {
        // Stores the raw state for the branches elsewhere; only state 3 changes the icon here.
        mPlayerState = newState;

        if (newState == 3) {
            // 开始播放
            mIvPlay.setImageResource(R.drawable.common_icon_pause);
        }
    }

    @Override
    public void onSeekComplete() {
        // After any seek the player is started regardless of the earlier state, and the spinner
        // goes away.
        if (mHiPlayer != null) {
            mHiPlayer.start();
        }
        hidePlayLoading();
    }

    /**
     * 控制loading的显示隐藏
     *
     * @param show true显示 false隐藏
     */
    public void showLoading(boolean show) {
        mProgressBar.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 隐藏播放器加载
     */
    public void hidePlayLoading() {
        removeHandlerMsg();
        // Removing first leaves a single pending hide, 3 seconds from now.
        handler.postDelayed(hideControlPanel, 3000);
        showLoading(false);
    }

    /**
     * 移除定时隐藏控制面板的任务
     */
    public void removeHandlerMsg() {
        handler.removeCallbacks(hideControlPanel);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        if (mHiPlayer != null) {
            mHiPlayer.stop();
        }
        // The toast shows the player's message followed by its numeric code.
        ToastUtils.showInCenter(errorInfo.getMsg() + "错误码：" + errorInfo.getCode().getValue());
        // Only the unknown server error asks the host to reload; other errors just stop and toast.
        if (errorInfo.getCode().getValue() == ErrorCode.ERROR_SERVER_POP_UNKNOWN.getValue()) {
            if (onControlClickListener != null) {
                onControlClickListener.videoReload();
            }
        }
    }

    @Override
    public void onPrepared() {
        // Duration in milliseconds, cut to int, becomes the bar max, so bar progress and player
        // positions share units; e.g. 95000 ms gives max 95000 and the label formatTime(95000).
        int duration = (int) mHiPlayer.getDuration();
        mSeekBar.setMax(duration);
        mTvToalTime.setText(Formatter.formatTime(duration));
        // hidePlayLoading schedules a hide in 3 seconds, and the autoplay branch posts one more.
        hidePlayLoading();

        if (mAutoPlay) {
            mHiPlayer.start();
            handler.postDelayed(hideControlPanel, 3000);
            mIvPlay.setImageResource(R.drawable.common_icon_pause);
        } else {
            mIvPlay.setImageResource(R.drawable.common_icon_play);
        }

        // Cleared after every preparation, so a later prepare does not autoplay unless mAutoPlay
        // is set again.
        mAutoPlay = false;
    }

    @Override
    public void onCompletion() {
        // At the end the play icon returns and the panel is shown; mPlayerState is left as the
        // player reports it.
        mIvPlay.setImageResource(R.drawable.common_icon_play);
        changeControllerPanelVisible(true);
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        InfoCode infoCode = infoBean.getCode();

        if (infoCode == InfoCode.AutoPlayStart) {
            //自动播放开始
            mIvPlay.setImageResource(R.drawable.common_icon_pause);
        } else if (infoCode == InfoCode.BufferedPosition) {
            //当前缓冲位置 long 时间(毫秒)
            long bufferPosition = infoBean.getExtraValue();
            // Buffered position in milliseconds drives the secondary progress, in the same units
            // as the bar max.
            mSeekBar.setSecondaryProgress((int) bufferPosition);
        } else if (infoCode == InfoCode.CurrentPosition) {
            //当前播放位置 long 时间（毫秒）
            long currentPosition = infoBean.getExtraValue();
            // Positions are ignored during a drag, so the thumb doesn't jump under the finger, and
            // in any state other than 3.
            if (!isSeekbarTouching && mPlayerState == 3) {
                mSeekBar.setProgress((int) currentPosition);
                mTvCurrentTime.setText(Formatter.formatTime((int) currentPosition));
            }
        }
    }


    /**
     * 计时隐藏控制面板
     */
    Runnable hideControlPanel = new Runnable() {
        @Override
        public void run() {
            // While dragging, the runnable reposts itself every 3 seconds until the finger lifts;
            // in state 6 it returns without hiding.
            if (isSeekbarTouching) {
                // 如果正在拖动进度条，则3s后再尝试隐藏控制栏
                handler.postDelayed(this, 3000);
            } else if (mPlayerState != 6) {
                changeControllerPanelVisible(false);
            }
        }
    };


    /**
     * 改变播放器控制面板是否可见
     */
    public void changeControllerPanelVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        mViewControl.setVisibility(visible ? VISIBLE : GONE);
    }


    /**
     * 判断网络是否为4G连接
     */
    public void playAfterCheckNet(final checkNetCallback callback) {
        // The dialog appears only on mobile data without prior consent; otherwise the callback
        // runs at once with true.
        if (NetworkUtil.isMobileConnected(getContext()) && !allowPlayOn4G) {
            // 4G网络弹窗
            if (isNetDialogShow) {
                // With a dialog already open, this callback is dropped and never called.
                return;
            }
            // The dialog can't be cancelled, so the user must press a button, and both buttons
            // clear isNetDialogShow.
            new YTCommonDialog.DialogBuilder(getContext())
                    .setItemTitle(new YTDialogItemTitle("温馨提示"))
                    .setItemText("当前为非WiFi环境，是否使用流量观看视频")
                    .setDialogCancelable(false)
                    .setItemBtn(new YTDialogItemMallBtnCouple("暂不播放", "继续播放") {
                        @Override
                        public void clickLeftBtn(String editMsg) {
                            // Declining reports false, clears both flags and asks the host to go
                            // back.
                            callback.choice(false);
                            isNetDialogShow = false;
                            allowPlayOn4G = false;
                            if (onControlClickListener != null) {
                                onControlClickListener.back();
                            }
                        }

                        @Override
                        public void clickRightBtn(String editMsg) {
                            isNetDialogShow = false;
                            // Consent is stored before the callback, so the playback it starts is
                            // not held by the 4G check again.
                            allowPlayOn4G = true;
                            callback.choice(true);
                        }
                    }).builder();

            // Set after builder() returns; the button handlers reset it.
            isNetDialogShow = true;
        } else {
            callback.choice(true);
        }
    }

    //网络检查结果回调
    public interface checkNetCallback {
        void choice(boolean yesOrNo);
    }

    /**
     * Takes effect only before a preparation; onPrepared reads and clears it.
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * Restores the snapshot from onPause: state 4 stays paused, state 3 resumes, other states are
     * left alone; network watching and the hide timer then restart.
     */
    public void onResume() {
        if (mLastPlayerState == 4) {
            mHiPlayer.pause();
            mIvPlay.setImageResource(R.drawable.common_icon_play);
        } else if (mLastPlayerState == 3) {
            mHiPlayer.start();
            mIvPlay.setImageResource(R.drawable.common_icon_pause);
        }
        mNetWatchdog.startWatch();
        handler.postDelayed(hideControlPanel, 3000);
    }

    public void onPause() {
        // Saved before pausing so onResume sees the state from before this pause.
        mLastPlayerState = mPlayerState;
        if (mHiPlayer.isPlaying()) {
            mHiPlayer.pause();
        }

        // 停止网络监听
        mNetWatchdog.stopWatch();
        removeHandlerMsg();
    }

    /**
     * Call last: afterwards these fields are null and most other methods use them directly.
     */
    public void release() {
        if (mHiPlayer != null) {
            mHiPlayer.stop();
            mHiPlayer.release();
            mHiPlayer = null;
        }
        mNetWatchdog = null;
        mSurfaceView = null;
    }

    /**
     * Both setters hand the source to the surface; playback then begins through playHandler.
     */
    public void setVideoUrl(String url) {
        mSurfaceView.setVideoUrl(url);
    }

    public void setVidStsSource(String vid, String akId, String akSecret, String stsToken) {
        mSurfaceView.setVidStsSource(vid, akId, akSecret, stsToken);
    }

    public void setOnControlClickListener(OnControlClickListener listener) {
        this.onControlClickListener = listener;
    }

    /**
     * Play/pause toggle that acts only after the network check accepts.
     */
    public void playHandler() {
        playAfterCheckNet(new checkNetCallback() {
            @Override
            public void choice(boolean yesOrNo) {
                if (yesOrNo) {
                    if (mPlayerState == 0 || mPlayerState == 6 || mPlayerState == 5) {
                        mAutoPlay = true;
                        // When the bar sits at its max, the player is prepared again through
                        // prepare() instead of seeking to the end position.
                        if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                            mHiPlayer.prepare();
                            handler.postDelayed(hideControlPanel, 3000);
                            mIvPlay.setImageResource(R.drawable.common_icon_pause);
                        } else {
                            mSurfaceView.seekTo(mSeekBar.getProgress());
                            // 开始播放
                            mIvPlay.setImageResource(R.drawable.common_icon_pause);
                            mSurfaceView.prepareAsync();
                        }
                    } else if (mPlayerState == 4) {
                        mHiPlayer.start();
                        // 开始播放
                        mIvPlay.setImageResource(R.drawable.common_icon_pause);
                        handler.postDelayed(hideControlPanel, 3000);
                    } else if (mHiPlayer.isPlaying()) {
                        // In other states a playing player is paused and the pending hide removed,
                        // so the panel stays shown.
                        mHiPlayer.pause();
                        mIvPlay.setImageResource(R.drawable.common_icon_play);
                        removeHandlerMsg();
                    } else {
                        // Remaining case, not playing in some other state: seek to the bar
                        // position and start.
                        mSurfaceView.seekTo(mSeekBar.getProgress());
                        mHiPlayer.start();
                        mIvPlay.setImageResource(R.drawable.common_icon_pause);
                    }
                }
            }
        });
    }


    /**
     * Sets both the surface and the control panel to fill their parent, and both orientation
     * methods call it.
     */
    private void initSurfaceSize() {
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;

        FrameLayout.LayoutParams controlParams = (FrameLayout.LayoutParams) mViewControl.getLayoutParams();
        controlParams.width = LayoutParams.MATCH_PARENT;
        controlParams.height = LayoutParams.MATCH_PARENT;
    }

    /**
     * 横屏切竖屏
     */
    public void land2Portrait() {
        // Portrait brings back the system bars and the full-screen icon.
        mSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        mTvFull.setText(R.string.icon_full_screen);
        initSurfaceSize();
    }

    /**
     * 竖屏切横屏
     */
    public void portrait2Land() {
        // Landscape hides navigation and status bars in sticky immersive mode, which hides them
        // again after a swipe reveals them.
        mSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        mTvFull.setText(R.string.icon_close_full_screen);
        initSurfaceSize();
    }


    /**
     * 全屏时将对应处理逻辑给Activity处理
     */
    public interface OnControlClickListener {
        /**
         * 全屏
         */
        void fullScreen();

        /**
         * 返回键处理
         */
        void back();

        /**
         * 视频重新加载
         */
        void videoReload();
    }

    @Override
    public void onClick(View view) {
        // The click is passed to PluginAgent before dispatch by view id.
        PluginAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_icon_back) {
            if (onControlClickListener != null) {
                onControlClickListener.back();
            }
        } else if (id == R.id.tv_mute) {
            // Mute toggles between two states, and the icon text then shows the new one.
            if (mHiPlayer.isMute()) {
                if (mHiPlayer != null) {
                    mHiPlayer.setMute(false);
                }
                mTvMute.setText(R.string.icon_open_voice);
            } else {
                if (mHiPlayer != null) {
                    mHiPlayer.setMute(true);
                }
                mTvMute.setText(R.string.icon_mute);
            }
        } else if (id == R.id.iv_play_pause) {
            playHandler();
        } else if (id == R.id.tv_change_screen_orientation) {
            if (onControlClickListener != null) {
                onControlClickListener.fullScreen();
            }
        }
    }
}
