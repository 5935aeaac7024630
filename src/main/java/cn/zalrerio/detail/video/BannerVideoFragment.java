/*
 * Shows one product-detail banner page that starts as a cover image with a play button and, on the
 * first tap, inflates a video player with its own controls, a mobile-data warning panel and a
 * download button. A presenter fetches the video source and hands the URL back through
 * setVideoUrl, which passes it to the texture view. Player callbacks (prepared, info, state, seek,
 * completion, error) then drive the seek bar, the time labels and the icons. Shared flags such as
 * isInflated, portrait, isPlayError, isCompleted and mPlayerState tie together the click handler,
 * the network watchdog, the host activity's pause, resume and orientation callbacks, and a delayed
 * Runnable that hides the controls. Downloading asks for storage permissions first, then saves the
 * file on a background thread while a progress dialog tracks it and can cancel it.
 */
package cn.zalrerio.detail.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.zalrerio.detail.GoodsDetailActivity;
import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.UrlUtil;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.detail.widget.CaptureImageView;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.yt.custom.view.IconTextView;
import com.yt.statistics.StatisticsLogger;
import com.yt.transit.CommonDownloader;
import com.yt.transit.DownloadRequest;
import com.yt.transit.DownloadResult;
import com.yt.transit.IDownloadRequestComplete;
import com.yt.transit.ProgressResponseListener;
import com.yt.util.BackgroundExecutor;
import com.yt.util.NetworkUtil;
import com.yt.util.ToastUtils;
import com.yt.utils.FileUtils;
import com.yt.utils.image.MakeImageUtil;
import com.yt.videoplayer.IHiPlayer;
import com.yt.videoplayer.VideoListener;
import com.yt.videoplayer.utils.HiNetWatchdog;
import com.yt.videoplayer.view.HiTextureView;
import com.yt.widgets.dialog.UploadDialog;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the presenter's view, the activity's video control listener, the player's video
 * listener and the permission callback target, so all of their calls land on this one object.
 */
public class BannerVideoFragment extends Fragment implements View.OnClickListener, IVideoPlayerView, GoodsDetailActivity.IVideoControlListener,
    VideoListener, EasyPermissions.PermissionCallbacks {
  /**
   * Tag under which the download task is queued on BackgroundExecutor; the cancel listener cancels
   * by this same tag, so the two uses must match.
   */
  private static final String THREAD_ID = "download_video";
  /**
   * Bundle keys written by newInstance and read back in initView; the two image keys only feed the
   * cover's exposure tracking data.
   */
  private static final String ARG_IMAGE_URL = "imgUrl";
  private static final String ARG_VIDEO_ID = "videoId";
  private static final String ARG_ORIENTATION = "orientation";
  private static final String ARG_IMAGE_ARR = "ARG_IMAGE_ARR";
  private static final String ARG_IMAGE_POS = "ARG_IMAGE_POS";
  /**
   * Event ids for the play button and the two panel buttons; each is used both when binding the
   * click tracker and when logging the statistics point.
   */
  private static final String 主图播放按钮 = "6.4.3.3.6";
  private static final String 暂不播放 = "6.4.3.3.12";
  private static final String 继续播放 = "6.4.3.3.11";
  private ViewStub mStubVideo;

  private IHiPlayer mAliyunVodPlayer;
  private HiTextureView mSurfaceView;
  private ConstraintLayout mClVideoContainer;
  private IconTextView mTvback;
  private IconTextView mTvMute;
  private ProgressBar mProgressbar;
  private ImageView mTvPlayOrPause;
  private TextView mTvCurrentTime;
  private TextView mTvTotalTime;
  private SeekBar mSeekBar;
  private IconTextView mTvFullScreen;
  private TextView mTvDownload;
  private Group mGroupVideo;
  /**
   * Last state number reported by onStateChanged, 0 until the first report. Values 0, 5 and 6 send
   * playOrPause and continuePlay to a fresh prepare, 4 to a plain start, and 3 gates the seek bar
   * updates and resumePlayerState.
   */
  private int mPlayerState;
  private View mViewVideo;
  private Group mGroupOn4G;
  private TextView mTv4GMessage;
  private TextView mTvNoPlay;
  private TextView mTvContinuePlay;
  /**
   * Read from the arguments with a default of 0 and exposed through getVideoId.
   */
  private int mVideoId;
  /**
   * True while the user drags the seek bar; it keeps position reports from moving the thumb and
   * makes hideControlPanel retry instead of hiding.
   */
  private boolean isSeekbarTouching;
  /**
   * Set on completion and cleared whenever playback is prepared again; while it is set,
   * hideControlPanel leaves the panel alone.
   */
  private boolean isCompleted;
  private View mContentView;
  private CaptureImageView mIvPic;
  /**
   * Empty until setVideoUrl receives a source; its emptiness decides whether a play tap fetches
   * the source or reuses the loaded one.
   */
  private String mVideoUrl;
  private ImageView mTvPlay;
  private View mViewImage;
  /**
   * Set by showErrorPage, which reuses the mobile-data panel as an error panel; reset4GButton
   * clears it and restores the panel texts.
   */
  private boolean isPlayError;
  private View mNonetBg;
  private HiNetWatchdog mNetWatchdog;
  /**
   * Set when the user chooses to continue on the panel and cleared by the no-play button; while
   * set, a Wi-Fi to mobile switch does not pause playback.
   */
  private boolean isAllowPlayOn4G;
  /**
   * Must equal the value in the AfterPermissionGranted annotation on downloadAndSave, so that
   * EasyPermissions reruns that method once both permissions are granted.
   */
  private final int PERMISSION_STORAGE_CODE = 0x0c;
  private UploadDialog mDownloadDialog;
  private DownloadRequest mDownloadRequest;
  /**
   * Written under the fragment's lock by the cancel listener and checked under the same lock just
   * before the request is submitted, so a cancel that comes first stops the submission.
   */
  private boolean mDownloadCancelled;
  private boolean visibleFlag = true;
  private GoodsDetailActivity mActivity;
  /**
   * Becomes true only at the end of initVideoView; until then the player and all video views are
   * null.
   */
  private boolean isInflated = false;
  /**
   * False while the video fills the screen, whether by rotation or by the in-place mode for
   * landscape videos; it decides whether the back button shows and how completion and the
   * fullscreen button act.
   */
  private boolean portrait = true;
  private IVideoPlayerPresenter playerPresenter;
  /**
   * Orientation of the video itself, from the arguments. Landscape videos go fullscreen by
   * enlarging the surface in place; any other value makes the activity request landscape.
   */
  private int mVideoOrientation = Configuration.ORIENTATION_PORTRAIT;


  /**
   * Packs every value into the arguments so they survive the fragment being recreated; initView
   * reads them back. When imgUrl is non-empty, imageArr must be non-null because its length is
   * read then.
   */
  public static BannerVideoFragment newInstance(String imgUrl, int videoId, int orientation, String[] imageArr, int imagePos) {
    Bundle args = new Bundle();
    args.putString(ARG_IMAGE_URL, imgUrl);
    args.putInt(ARG_VIDEO_ID, videoId);
    args.putInt(ARG_ORIENTATION, orientation);
    args.putStringArray(ARG_IMAGE_ARR, imageArr);
    args.putInt(ARG_IMAGE_POS, imagePos);
    BannerVideoFragment fragment = new BannerVideoFragment();
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Casts the host to GoodsDetailActivity, so attaching to any other activity throws
    // ClassCastException; many later methods call back into it for the indicator, dialogs and
    // orientation.
    mActivity = (GoodsDetailActivity) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view tree is built once and kept in mContentView; later calls return that same tree, so
    // the player and its state are kept.
    if (mContentView == null) {
      // Inflated with a null root, so layout params from the layout's root element are not applied
      // here.
      View view = inflater.inflate(R.layout.item_banner_style_video, null);
      mContentView = view;
      initView(view);
    }
    // A view that still has a parent cannot be added to a new one, so it is detached first.
    ViewGroup parent = (ViewGroup) mContentView.getParent();
    if (parent != null) {
      parent.removeView(mContentView);
    }
    return mContentView;
  }

  /**
   * Binds the cover page, starts the network watchdog, loads the cover and binds tracking; the
   * video views stay inside their ViewStub until the play button is tapped.
   */
  public void initView(View view) {
    playerPresenter = new VideoPlayerPresenter();
    playerPresenter.setView(this);
    mStubVideo = view.findViewById(R.id.item_banner_video);
    mViewImage = view.findViewById(R.id.item_banner_image);
    mIvPic = view.findViewById(R.id.iv_item_banner_img);
    mTvPlay = view.findViewById(R.id.tv_item_banner_play);
    mTvPlay.setOnClickListener(this);
    // The watchdog keeps watching until onVideoPause or onDestroy stops it, and its callbacks can
    // arrive before the video is inflated, hence the isInflated check below.
    mNetWatchdog = new HiNetWatchdog(getActivity());
    mNetWatchdog.startWatch();
    mNetWatchdog.setNetChangeListener(new HiNetWatchdog.NetChangeListener() {
      @Override
      public void onWifiTo4G() {
        if (!isInflated) {
          return;
        }
        if (isAllowPlayOn4G) {
          return;
        }
        // Unless the user already allowed mobile data, playback pauses and the warning panel
        // replaces the controls.
        if (mAliyunVodPlayer.isPlaying()) {
          mAliyunVodPlayer.pause();
        }
        changeControllerPanelVisible(false);
        mGroupOn4G.setVisibility(View.VISIBLE);
      }

      @Override
      public void on4GToWifi() {

      }

      @Override
      public void onNetDisconnected() {
        ToastUtils.showShortToast("网络已断开");
      }
    });
    // Missing arguments fall back to id 0 and portrait.
    mVideoId = getArguments().getInt(ARG_VIDEO_ID, 0);
    String imgUrl = getArguments().getString(ARG_IMAGE_URL, null);
    mVideoOrientation = getArguments().getInt(ARG_ORIENTATION, Configuration.ORIENTATION_PORTRAIT);
    if (!TextUtils.isEmpty(imgUrl)) {
      // The cover URL gets a scheme filled in and goes through convertWebp before loading; the
      // same final URL is stored on the view.
      imgUrl = UrlUtil.fillScheme(imgUrl);
      imgUrl = MakeImageUtil.convertWebp(imgUrl, "");
      mIvPic.setImageUrl(imgUrl);
      ImageLoader.load(mIvPic, imgUrl);

      String[] imageArr = getArguments().getStringArray(ARG_IMAGE_ARR);
      int imagePos = getArguments().getInt(ARG_IMAGE_POS, 0);
      // Exposure event for the cover, carrying the total image count and this page's position.
      RedPill redPill = RedPillExtensionsKt.newClickRedPill("6.4.3.3.32", "顶部banner图片曝光",
          Utils.getExtendFields(mActivity).add("item_picture_num", imageArr.length).add("position", imagePos).toJson());
      redPill.setAreaExpose(true);
      RedPillExtensionsKt.bind(redPill, mIvPic);
    }
    // The play button gets its click tracker whether or not a cover URL exists.
    RedPill redPill = RedPillExtensionsKt.newClickRedPill(主图播放按钮, "主图播放按钮", getRedpilParams());
    RedPillExtensionsKt.bind(redPill, mTvPlay);
  }

  /**
   * Guarded by isInflated because ViewStub.inflate works only once; the stub leaves the hierarchy
   * after the first call.
   */
  private void initVideoView() {
    if (isInflated) {
      return;
    }
    View view = mStubVideo.inflate();
    mClVideoContainer = (ConstraintLayout) view;
    mSurfaceView = view.findViewById(R.id.surfaceview_productdetail);
    mTvback = view.findViewById(R.id.tv_video_back);
    mTvMute = view.findViewById(R.id.tv_video_mute);
    mTvPlayOrPause = view.findViewById(R.id.tv_video_play);
    mTvCurrentTime = view.findViewById(R.id.tv_video_currenttime);
    mSeekBar = view.findViewById(R.id.seekbar_video);
    mTvTotalTime = view.findViewById(R.id.tv_video_totaltime);
    mTvFullScreen = view.findViewById(R.id.tv_video_fullscreen);
    mTvDownload = view.findViewById(R.id.tv_video_download);
    mProgressbar = view.findViewById(R.id.progressbar_video_loading);
    mGroupVideo = view.findViewById(R.id.group_button);
    mNonetBg = view.findViewById(R.id.view_video_nonetwork);
    mTvNoPlay = view.findViewById(R.id.tv_video_nonetwork_noplay);
    mTvContinuePlay = view.findViewById(R.id.tv_video_nonetwork_continueplay);
    mGroupOn4G = view.findViewById(R.id.group_nonetwork_button);
    mTv4GMessage = view.findViewById(R.id.tv_video_nonetwork);
    // Looked up in the whole content view, not in the inflated container.
    mViewVideo = mContentView.findViewById(R.id.cl_banner_video);

    RedPill no4GNoPlay = RedPillExtensionsKt.newClickRedPill(暂不播放, "暂不播放", getRedpilParams());
    RedPillExtensionsKt.bind(no4GNoPlay, mTvNoPlay);

    RedPill no4GContinuePlay = RedPillExtensionsKt.newClickRedPill(继续播放, "继续播放", getRedpilParams());
    RedPillExtensionsKt.bind(no4GContinuePlay, mTvContinuePlay);

    mTvMute.setOnClickListener(this);
    mTvContinuePlay.setOnClickListener(this);
    mTvFullScreen.setOnClickListener(this);
    mTvNoPlay.setOnClickListener(this);
    mTvContinuePlay.setOnClickListener(this);
    mTvPlayOrPause.setOnClickListener(this);
    mNonetBg.setOnClickListener(null);
    mTvback.setOnClickListener(this);
    mTvDownload.setOnClickListener(this);
    // Registers this fragment with the activity only after the video views exist.
    mActivity.setVideoControlLister(this);

    // Seeking waits for the drag to end: during the drag only the flag is set, and on release the
    // bar's progress, in the same units as the duration set as its max in onPrepared, goes to
    // seekTo.
    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        isSeekbarTouching = true;
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        isSeekbarTouching = false;
        if (mAliyunVodPlayer != null) {
          mSurfaceView.seekTo(seekBar.getProgress());
        }
      }
    });
    mSurfaceView.setVideoListener(this);
    // Tapping the video toggles the controls; showing them also schedules hideControlPanel after
    // 5000 ms, and any pending hide is removed first so only one is queued.
    mSurfaceView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        handler.removeCallbacks(hideControlPanel);
        if (mGroupVideo.getVisibility() == View.VISIBLE) {
          changeControllerPanelVisible(false);
        } else {
          handler.postDelayed(hideControlPanel, 5000);
          changeControllerPanelVisible(true);
        }
      }
    });
    // initVodPlayer only takes the player from the surface view; isInflated is set last, after
    // every field is ready.
    initVodPlayer();
    isInflated = true;
  }


  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (TextUtils.isEmpty(mVideoUrl) || !isInflated) {
      return;
    }
    if (isVisibleToUser) {
      // fragment显示
      resumePlayerState();
    } else {
      // fragment隐藏
      savePlayerState();
    }
  }

  /**
   * Shows the controls; state 3 restarts playback, state 4 is paused again, and other states are
   * left untouched.
   */
  public void resumePlayerState() {
    visibleFlag = true;
    changeControllerPanelVisible(true);
    if (mPlayerState == 4) {
      mAliyunVodPlayer.pause();
    } else if (mPlayerState == 3) {
      hidePlayLoading();
      mAliyunVodPlayer.start();
      mTvPlayOrPause.setImageResource(R.drawable.common_icon_pause);
    }
  }

  private void initVodPlayer() {
    mAliyunVodPlayer = mSurfaceView.getPlayer();
  }

  /**
   * 视频播放完毕
   */
  @Override
  public void onCompletion() {
    // Returns to the cover: play button, indicator and image come back and the video view is
    // hidden. If it was fullscreen, a landscape video shrinks in place and any other requests
    // portrait again.
    isCompleted = true;
    mTvPlayOrPause.setImageResource(R.drawable.common_icon_play);
    mTvPlay.setVisibility(View.VISIBLE);
    mActivity.setIndicatorVisible(View.VISIBLE);
    mViewVideo.setVisibility(View.INVISIBLE);
    mViewImage.setVisibility(View.VISIBLE);
    if (!portrait) {
      if (mVideoOrientation == Configuration.ORIENTATION_LANDSCAPE) {
        onFull2Nomal();
      } else {
        setOrientation();
      }
    }
  }

  @Override
  public void onInfo(InfoBean infoBean) {
    // Buffered and current positions feed the secondary and main progress of the seek bar; the
    // main progress and time label move only when not dragging and in state 3, so the thumb does
    // not jump under the user's finger.
    InfoCode code = infoBean.getCode();
    if (code == InfoCode.AutoPlayStart) {
      // 自动播放开始事件
      mTvPlayOrPause.setImageResource(R.drawable.common_icon_pause);
    } else if (code == InfoCode.BufferedPosition) {
      // 缓冲位置
      long bufferPosition = infoBean.getExtraValue();
      // Cast to int for the SeekBar API, in the same units as the max set in onPrepared.
      mSeekBar.setSecondaryProgress((int) bufferPosition);
    } else if (code == InfoCode.CurrentPosition) {
      // 当前位置
      long currentPosition = infoBean.getExtraValue();
      if (!isSeekbarTouching) {
        if (mPlayerState == 3) {
          mSeekBar.setProgress((int) currentPosition);
          mTvCurrentTime.setText(Formatter.formatTime((int) currentPosition));
        }
      }
    }
  }

  @Override
  public void onLoadingBegin() {
    mProgressbar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onLoadingProgress(int percent, float kbps) {

  }

  @Override
  public void onLoadingEnd() {
    mProgressbar.setVisibility(View.GONE);
  }

  /**
   * 播放状态切换
   *
   * @param newState 新的播放状态
   */
  @Override
  public void onStateChanged(int newState) {
    // Every report is stored so playOrPause, continuePlay and resumePlayerState see the latest
    // state; only state 3 changes the icon here.
    mPlayerState = newState;
    if (mPlayerState == 3) {
      mTvPlayOrPause.setImageResource(R.drawable.common_icon_pause);
    }
  }

  @Override
  public void onSeekComplete() {
    if (mAliyunVodPlayer != null) {
      mAliyunVodPlayer.start();
    }
    hidePlayLoading();
  }

  // 准备播放
  private void prepareAsync() {
    // Stops when the fragment is detached, since reset4GButton calls getString, which needs an
    // attached context.
    if (!this.isAdded()) {
      return;
    }
    if (isPlayError) {
      reset4GButton();
    }
    isCompleted = false;
    mSurfaceView.setVideoUrl(mVideoUrl);
  }

  /**
   * Undoes showErrorPage: clears the error flag, hides the panel and puts the mobile-data texts
   * back.
   */
  private void reset4GButton() {
    isPlayError = false;
    mGroupOn4G.setVisibility(View.GONE);
    // 恢复按钮文案
    mTvContinuePlay.setText(getString(R.string.detail_nowifi_continue));
    mTv4GMessage.setText(getString(R.string.detail_nowifi_tips));
  }

  /**
   * Keeps the activity's indicator opposite to the controls. Showing hides the indicator only when
   * the video view is visible; hiding shows it again except for a landscape video in fullscreen.
   */
  private void changeControllerPanelVisible(boolean show) {
    if (show) {
      if (!portrait) {
        mTvback.setVisibility(View.VISIBLE);
      }
      if (mActivity != null && mViewVideo.getVisibility() == View.VISIBLE) {
        mActivity.setIndicatorVisible(View.GONE);
      }
      mGroupVideo.setVisibility(View.VISIBLE);
    } else {
      mGroupVideo.setVisibility(View.GONE);
      mTvback.setVisibility(View.GONE);
      if (mActivity != null) {
        if (mVideoOrientation == Configuration.ORIENTATION_LANDSCAPE) {
          if (portrait) {
            mActivity.setIndicatorVisible(View.VISIBLE);
          }
        } else {
          mActivity.setIndicatorVisible(View.VISIBLE);
        }
      }
    }
  }

  // 错误处理
  @Override
  public void onError(ErrorInfo errorInfo) {
    // Stops the player and shows the error panel; a retry then goes through the continue button.
    if (mAliyunVodPlayer != null) {
      mAliyunVodPlayer.stop();
    }
    showErrorPage();
  }

  @Override
  public void onPrepared() {
    int duration = (int) (mAliyunVodPlayer.getDuration());
    mSeekBar.setMax(duration);
    mTvTotalTime.setText(Formatter.formatTime(duration));
    hidePlayLoading();
    mAliyunVodPlayer.start();
    handler.postDelayed(hideControlPanel, 3000);
    mTvPlayOrPause.setImageResource(R.drawable.common_icon_pause);
  }

  /**
   * Re-arms the hide timer: the pending hide is removed before a new one is posted 3000 ms later.
   */
  public void hidePlayLoading() {
    handler.removeCallbacks(hideControlPanel);
    handler.postDelayed(hideControlPanel, 3000);
    mProgressbar.setVisibility(View.GONE);
  }

  @Override
  public void setVideoUrl(String videoUrl) {
    if (TextUtils.isEmpty(videoUrl)) {
      Toast.makeText(mActivity, "获取视频源失败", Toast.LENGTH_SHORT).show();
      return;
    }
    mVideoUrl = videoUrl;
    prepareAsync();
  }

  @Override
  public int getVideoId() {
    return mVideoId;
  }

  @Override
  public void setErrorMsg(String message) {
    showErrorPage();
    hidePlayLoading();
  }

  @Override
  public void showLoading() {
    handler.removeCallbacks(hideControlPanel);
    mSeekBar.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(mVideoUrl)) {
      changeControllerPanelVisible(true);
    }
  }

  @Override
  public void hideLoading() {
    // Delegates to the activity's own loading state.
    if (mActivity != null) {
      mActivity.hideLoading();
    }
  }


  /**
   * Pauses only when playing, so a paused or stopped video is left as it is and resumePlayerState
   * can decide from mPlayerState.
   */
  public void savePlayerState() {
    if (visibleFlag) {
      visibleFlag = false;
    }
    if (mAliyunVodPlayer.isPlaying()) {
      mAliyunVodPlayer.pause();
      mTvPlayOrPause.setImageResource(R.drawable.common_icon_play);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_video_back) {
      setFromFullScreenToOrigin();
    } else if (v.getId() == R.id.tv_video_mute) {
      // Toggles mute and switches the icon-font text to match.
      if (mAliyunVodPlayer.isMute()) {
        if (mAliyunVodPlayer != null) mAliyunVodPlayer.setMute(false);
        mTvMute.setText(R.string.video_icon_font_voice_open);
      } else {
        if (mAliyunVodPlayer != null) mAliyunVodPlayer.setMute(true);
        mTvMute.setText(R.string.video_icon_font_voice_mute);
      }
    } else if (v.getId() == R.id.tv_video_play) {
      // Without a URL, the tap fetches the source first instead of playing.
      if (!TextUtils.isEmpty(mVideoUrl)) {
        playOrPause();
      } else {
        getVideoInfo();
      }
    } else if (v.getId() == R.id.tv_video_fullscreen) {
      // The tracking event differs by direction. On entering, a landscape video is stretched to
      // the real screen size inside the current activity, which is told through
      // setVideoPortraitFullScreen; other videos only request landscape orientation.
      if (portrait) {
        TraceService.onEvent(DataPairs.getInstance()
            .eventId("6.4.3.3.25")
            .eventName("主图视频全屏-放大按钮")
            .eventType("1")
            .extendFields(getRedpilParams()));

        // 全屏
        if (mVideoOrientation == Configuration.ORIENTATION_LANDSCAPE) {
          mTvback.setVisibility(View.VISIBLE);
          portrait = false;
          ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
          // getRealHeight and getRealWidth measure the whole display, so the surface covers the
          // full screen.
          layoutParams.height = getRealHeight();
          layoutParams.width = getRealWidth();
          mSurfaceView.setSystemUiVisibility(0x1402);
          mTvFullScreen.setText(R.string.video_icon_font_close_full_screen);
          mActivity.setVideoPortraitFullScreen(true);
        } else {
          mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
      } else {
        TraceService.onEvent(DataPairs.getInstance()
            .eventId("6.4.3.3.26")
            .eventName("主图视频全屏-缩小按钮")
            .eventType("1")
            .extendFields(getRedpilParams()));
        setFromFullScreenToOrigin();
      }
    } else if (v.getId() == R.id.tv_video_nonetwork_noplay) {
      // 暂不播放
      mTvPlay.setVisibility(View.VISIBLE);
      // When the panel is showing an error, the page returns to the cover and the texts are
      // restored; otherwise mobile playback is withdrawn and only the panel hides, leaving the
      // video view in place.
      if (isPlayError) {
        mViewImage.setVisibility(View.VISIBLE);
        mViewVideo.setVisibility(View.GONE);
        reset4GButton();
      } else {
        isAllowPlayOn4G = false;
        mTvPlayOrPause.setImageResource(R.drawable.common_icon_play);
        mGroupOn4G.setVisibility(View.GONE);
      }
      StatisticsLogger.saveStatisticsPoint("暂不播放", "1", "6.0.0.0.0", 暂不播放, getRedpilParams());
    } else if (v.getId() == R.id.tv_video_nonetwork_continueplay) {
      // 继续播放
      mGroupOn4G.setVisibility(View.GONE);
      mViewImage.setVisibility(View.GONE);
      mViewVideo.setVisibility(View.VISIBLE);
      mSurfaceView.setVisibility(View.VISIBLE);
      isAllowPlayOn4G = true;
      if (TextUtils.isEmpty(mVideoUrl)) {
        getVideoInfo();
      } else {
        mSurfaceView.setVisibility(View.VISIBLE);
        continuePlay();
      }
      StatisticsLogger.saveStatisticsPoint("继续播放", "1", "6.0.0.0.0", 继续播放, getRedpilParams());
    } else if (v.getId() == R.id.tv_item_banner_play) {
      // Inflates the video on the first tap; with no network at all the error panel shows instead
      // of the mobile-data one.
      if (!isInflated) {
        initVideoView();
      }
      if (!NetworkUtil.isNetworkConnected(getActivity())) {
        showErrorPage();
        return;
      }
      LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action.stop.live.service.pause"));
      StatisticsLogger.saveStatisticsPoint("主图播放按钮", "1", "6.0.0.0.0", 主图播放按钮, getRedpilParams());
      // On Wi-Fi playback starts at once; on any other connection the warning panel asks first.
      // With a known URL it calls prepare on the player directly rather than going through
      // prepareAsync.
      if (NetworkUtil.isWifiConnected(getActivity())) {
        mSurfaceView.setVisibility(View.VISIBLE);
        mViewImage.setVisibility(View.GONE);
        mViewVideo.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mVideoUrl)) {
          getVideoInfo();
        } else {
          mTvPlayOrPause.setImageResource(R.drawable.common_icon_pause);
          changeControllerPanelVisible(true);
          mAliyunVodPlayer.prepare();
          isCompleted = false;
          handler.postDelayed(hideControlPanel, 3000);
        }
      } else {
        showGroupon4G();
      }

    } else if (v.getId() == R.id.tv_video_download) {
      // Needs a URL; confirming in the dialog logs an event and then goes through the permission
      // check.
      if (TextUtils.isEmpty(mVideoUrl)) {
        ToastUtils.showShortToast("下载异常，url为空");
        return;
      }
      DownloadDialog dialog = new DownloadDialog(mActivity, R.style.YTCommonDialogStyle);
      dialog.setOnItemClickListener(new DownloadDialog.OnItemClickListener() {
        @Override
        public void onPositiveClick() {
          TraceService.onEvent(DataPairs.getInstance()
              .eventId("6.4.3.3.27")
              .eventName("主图视频-下载确认按钮")
              .eventType("1")
              .extendFields(getRedpilParams()));
          downloadAndSave();
        }

        @Override
        public void onNegativeClick() {

        }
      });
      dialog.show();
    }
  }

  /**
   * Mirror of entering fullscreen: landscape videos shrink in place, others request portrait
   * again.
   */
  private void setFromFullScreenToOrigin() {
    // 全屏模式退出全屏
    if (mVideoOrientation == Configuration.ORIENTATION_LANDSCAPE) {
      onFull2Nomal();
    } else {
      mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  /**
   * Shows the video area but hides the surface, loading bar and controls behind the panel;
   * INVISIBLE keeps the surface's layout space.
   */
  private void showGroupon4G() {
    mViewVideo.setVisibility(View.VISIBLE);
    mTvPlay.setVisibility(View.GONE);
    mSurfaceView.setVisibility(View.INVISIBLE);
    mProgressbar.setVisibility(View.GONE);
    mGroupOn4G.setVisibility(View.VISIBLE);
    mGroupVideo.setVisibility(View.GONE);
  }

  /**
   * Shows loading and hides the controls, then asks the presenter for the video source.
   */
  private void getVideoInfo() {
    mProgressbar.setVisibility(View.VISIBLE);
    changeControllerPanelVisible(false);
    playerPresenter.prepareVideoSource();
  }

  /**
   * Reuses the mobile-data panel with retry texts and sets isPlayError so the panel buttons and
   * prepareAsync know to undo it.
   */
  private void showErrorPage() {
    changeControllerPanelVisible(false);
    isPlayError = true;
    showGroupon4G();
    mTvContinuePlay.setText("重试");
    mTv4GMessage.setText("播放发生错误，请重试");
  }

  /**
   * States 0, 5 and 6 need a new prepare, with the seek bar position passed to seekTo first; state
   * 4 just starts; any other state seeks to the bar position and starts.
   */
  private void continuePlay() {
    mGroupOn4G.setVisibility(View.GONE);
    if (mPlayerState == 0
        || mPlayerState == 6
        || mPlayerState == 5) {
      mSurfaceView.seekTo(mSeekBar.getProgress());
      prepareAsync();
    } else if (mPlayerState == 4) {
      mTvPlayOrPause.setImageResource(R.drawable.common_icon_pause);
      mAliyunVodPlayer.start();
    } else {
      mSurfaceView.seekTo(mSeekBar.getProgress());
      mAliyunVodPlayer.start();
    }
  }

  /**
   * Same state groups as continuePlay; in the remaining states it toggles on isPlaying, and
   * pausing also removes the pending hide so the controls stay on screen.
   */
  private void playOrPause() {
    if (mPlayerState == 0
        || mPlayerState == 6
        || mPlayerState == 5) {
      mSurfaceView.seekTo(mSeekBar.getProgress());
      mTvPlayOrPause.setImageResource(R.drawable.common_icon_pause);
      prepareAsync();
    } else if (mPlayerState == 4) {
      mAliyunVodPlayer.start();
      mTvPlayOrPause.setImageResource(R.drawable.common_icon_pause);
      handler.postDelayed(hideControlPanel, 3000);
    } else {
      if (mAliyunVodPlayer.isPlaying()) {
        mAliyunVodPlayer.pause();
        mTvPlayOrPause.setImageResource(R.drawable.common_icon_play);
        handler.removeCallbacks(hideControlPanel);
      } else {
        mSurfaceView.seekTo(mSeekBar.getProgress());
        mAliyunVodPlayer.start();
        mTvPlayOrPause.setImageResource(R.drawable.common_icon_pause);
      }

    }
  }


  @Override
  public void onPortrait2Landscape() {
    mTvback.setVisibility(View.VISIBLE);
    portrait = false;
    ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
    layoutParams.height = getRealHeight();
    layoutParams.width = getRealWidth();
    mSurfaceView.setSystemUiVisibility(0x1706);
    mTvFullScreen.setText(R.string.video_icon_font_close_full_screen);
  }

  @Override
  public void onVideoPause() {
    savePlayerState();
    mNetWatchdog.stopWatch();
    handler.removeCallbacks(hideControlPanel);
  }

  @Override
  public void onVideoResume() {
    if (getUserVisibleHint()) {
      resumePlayerState();
      mNetWatchdog.startWatch();
    }
  }

  /**
   * Looks up the system dimen by name; if it is missing, the id is 0 and getDimensionPixelSize
   * throws Resources.NotFoundException.
   */
  public int getNavigationBarHeight(Activity activity) {
    Resources res = activity.getResources();
    int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
    return res.getDimensionPixelSize(resourceId);
  }

  @Override
  public void onLandscape2Portrait() {
    mTvback.setVisibility(View.GONE);
    onChangeControlIndicator();
    portrait = true;
    mSurfaceView.setSystemUiVisibility(0);
    mTvFullScreen.setText(R.string.video_icon_font_full_screen);
    ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = getRealWidth();
  }

  @Override
  public void setOrientation() {
    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  @Override
  public void onFull2Nomal() {
    portrait = true;
    mTvback.setVisibility(View.GONE);
    mSurfaceView.setSystemUiVisibility(0);
    mTvFullScreen.setText(R.string.video_icon_font_full_screen);
    ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
    layoutParams.width = getRealWidth();
    layoutParams.height = getRealWidth();
    onChangeControlIndicator();
    mActivity.setVideoPortraitFullScreen(false);
  }

  /**
   * The indicator shows exactly when the controls are hidden.
   */
  private void onChangeControlIndicator() {
    if (mGroupVideo.getVisibility() == View.VISIBLE) {
      mActivity.setIndicatorVisible(View.GONE);
    } else {
      mActivity.setIndicatorVisible(View.VISIBLE);
    }
  }

  /**
   * A no-argument Handler is bound to the looper of the thread that creates the fragment; every
   * hide is posted through it.
   */
  Handler handler = new Handler();

  /**
   * Delayed hide of the controls. While the seek bar is dragged it reposts itself every 3000 ms
   * instead; after completion it does nothing, leaving the cover set by onCompletion.
   */
  Runnable hideControlPanel = new Runnable() {
    @Override
    public void run() {
      if (isSeekbarTouching) {
        handler.postDelayed(this, 3000);
        return;
      }
      if (!isCompleted) {
        changeControllerPanelVisible(false);
      }
    }
  };

  @Override
  public void onDestroy() {
    // The player exists only after inflation, so it is stopped and released only then.
    if (isInflated) {
      mAliyunVodPlayer.stop();
      mAliyunVodPlayer.release();
    }
    if (mNetWatchdog != null) {
      mNetWatchdog.stopWatch();
    }
    super.onDestroy();
  }

  @AfterPermissionGranted(0x0c)
  private void downloadAndSave() {
    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    if (EasyPermissions.hasPermissions(mActivity, perms)) {
      downloadVideo();
    } else {
      EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission),
          PERMISSION_STORAGE_CODE, perms);
    }
  }

  /**
   * Shows the progress dialog, wires its cancel action, then builds and submits the request on a
   * background thread tagged THREAD_ID.
   */
  private void downloadVideo() {
    // 下载逻辑
    if (TextUtils.isEmpty(mVideoUrl)) {
      ToastUtils.showShortToast("数据异常，请稍后再试");
      return;
    }
    mDownloadCancelled = false;
    mDownloadDialog = UploadDialog.getInstance();
    mActivity.showDialogFragment(mDownloadDialog);
    mDownloadDialog.setCancelListener(new UploadDialog.CancelListener() {
      @Override
      public void dismissDialog() {
        // 取消下载逻辑
        mDownloadDialog.resetProgress();
        mActivity.hideDialogFragment(mDownloadDialog);
        BackgroundExecutor.cancelAll(THREAD_ID, true);
        synchronized (BannerVideoFragment.this) {
          mDownloadCancelled = true;
          if (mDownloadRequest != null) {
            CommonDownloader.getInsatnce().cancelDownloadRequest(mDownloadRequest);
          }
        }
      }
    });
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // The file goes into a "zalrerio" folder next to the public Pictures directory. If Pictures
        // is /storage/emulated/0/Pictures, the file lands at
        // /storage/emulated/0/zalrerio/zalrerio_material_<millis>.mp4.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File parent = file.getParentFile();
        File newFile = new File(parent, "zalrerio");
        if (!newFile.exists()) {
          newFile.mkdirs();
        }
        // The current time in milliseconds in the name gives each download its own file.
        File saveFile = new File(newFile, "zalrerio_material_" + System.currentTimeMillis() + ".mp4");
        final DownloadRequest request = new DownloadRequest();
        request.url = mVideoUrl;
        request.savePath = saveFile.getPath();
        request.requestComplete = new IDownloadRequestComplete() {
          @Override
          public void onRequestComplete(DownloadResult downloadResult) {
            // On success the saved file is announced to the media scanner, then the dialog is
            // closed on the UI thread.
            if (downloadResult.downloadComplete) {
              Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
              File imgFile = new File(downloadResult.savePath);
              Uri contentUri = Uri.fromFile(imgFile);
              mediaScanIntent.setData(contentUri);
              mActivity.sendBroadcast(mediaScanIntent);
              mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  mActivity.hideDialogFragment(mDownloadDialog);
                  if (mDownloadDialog != null) {
                    mDownloadDialog.resetProgress();
                  }
                }
              });

            } else {
              mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // A failure caused by the user's own cancel shows no toast, since the dialog is
                  // already closed.
                  if (mDownloadCancelled) {
                    return;
                  }
                  mActivity.hideDialogFragment(mDownloadDialog);
                  if (mDownloadDialog != null) {
                    mDownloadDialog.resetProgress();
                  }
                  ToastUtils.showShortToast("下载失败，请稍后再试");
                }
              });
            }
          }
        };
        request.progressListener = new ProgressResponseListener() {
          @Override
          public void onResponseProgress(final long bytesRead, final long contentLength, boolean done) {
            mActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (mDownloadDialog == null) {
                  return;
                }
                // A zero length would divide by zero, so such updates are skipped.
                if (contentLength == 0) {
                  return;
                }
                // Computed in long before the cast, so large sizes do not overflow; 2500000 of
                // 10000000 bytes gives 25.
                int progress = (int) (bytesRead * 100 / contentLength);
                mDownloadDialog.setProgress(progress);
                mDownloadDialog.setProgressPercent(FileUtils.formatByteSizeAsString(bytesRead, 3),
                    FileUtils.formatByteSizeAsString(contentLength, 3));
              }
            });
          }
        };
        // Checked and assigned under the lock shared with the cancel listener: a cancel before
        // this point stops the submission, one after it finds mDownloadRequest set and cancels it.
        synchronized (BannerVideoFragment.this) {
          if (mDownloadCancelled) {
            return;
          }
          mDownloadRequest = request;
          CommonDownloader.getInsatnce().setDownloadRequest(mDownloadRequest);
        }
      }
    }, THREAD_ID, "");
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    // Opens the app settings dialog only when a permission is permanently denied; other denials do
    // nothing.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      new AppSettingsDialog.Builder(this).build().show();
    }
  }


  private int getRealHeight() {
    // getRealMetrics measures the whole display including system decorations, unlike getMetrics.
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getRealMetrics(dm);
    return dm.heightPixels;
  }

  private int getRealWidth() {
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getRealMetrics(dm);
    return dm.widthPixels;
  }

  /**
   * Returns an empty string before the activity is attached, so tracking calls still get a value.
   */
  private String getRedpilParams() {
    if (mActivity == null) {
      return "";
    }
    return mActivity.getRedpilParams();
  }
}
