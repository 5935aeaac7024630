/*
 * onCreate reads the live id, builds the views, hooks up the chat manager and starts loadRoom,
 * which asks the presenter for the room info, goods and flash deals all at once. The presenter
 * answers through the ILiveRoomUserContract.View callbacks. getLiveRoomInfoSuccess stores
 * mRoomInfo, which most later actions require. It then starts playback according to status, asks
 * for chat room addresses (whose answer enters the chat room) and starts a one-minute poll of the
 * goods count. mDisposables holds the poll and popup timers, and mHandler runs the viewer ticker.
 * onDestroy releases both, leaves the chat room and detaches the shared player view.
 */
package com.zalrerio.liveroom;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.image.imageloader.ImageLoader;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.model.JuProductListResp;
import com.yt.mall.scheme.SchemeHandler;
import com.yt.util.ToastUtils;
import com.yt.utils.SPUtil;
import com.yt.videoplayer.view.HiVPlayerView;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.liveroom.adapter.BaseChatAdapter;
import com.zalrerio.liveroom.adapter.ChatRoomMsgPortraitAdapter;
import com.zalrerio.liveroom.api.ILiveRoomUserContract;
import com.zalrerio.liveroom.api.LiveRoomUserPresenter;
import com.zalrerio.liveroom.dialog.CopyDialog;
import com.zalrerio.liveroom.dialog.InputDialog;
import com.zalrerio.liveroom.dialog.LiveRelationGoodsFragment;
import com.zalrerio.liveroom.manager.CalendarManager;
import com.zalrerio.liveroom.manager.YunxinIMManager;
import com.zalrerio.liveroom.model.AudienceLiveRoomInfo;
import com.zalrerio.liveroom.model.RedPill;
import com.zalrerio.liveroom.model.RelationGoods;
import com.zalrerio.liveroom.widget.GoodsPopWindow;
import com.zalrerio.liveroom.widget.LiveErrorView;
import com.zalrerio.liveroom.widget.LivePengdingView;
import com.zalrerio.liveroom.widget.LivePlayControlView;
import com.zalrerio.liveroom.widget.VideoViewFactory;
import com.zalrerio.liveroom.widget.autoscrollrv.ScrollAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cn.zalrerio.ui.widget.dialog.YTBottomSheet;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The viewer's live room (route "/Live?liveId="): the stream or its replay, the chat room, the goods
 * and flash-deal lists with a popup for new goods, reservation, share code, report and, when the
 * viewer leaves for a goods page, floating-window playback.
 */
public class LiveRoomUserSideActivity extends BaseActivity implements ILiveRoomUserContract.View,
        YunxinIMManager.ChatRoomListener, LivePlayControlView.OnControlClickListener {
    /**
     * Room status codes as compared below: 1 plays the pull stream, and 3 is a finished live that
     * may have a replay. A literal 0 elsewhere shows the reservation button.
     */
    private static final int STATUS_LIVE = 1;
    private static final int STATUS_END = 3;
    /**
     * Request code of the calendar permission request that reserve makes.
     */
    private static final int REQUEST_CALENDAR = 11;

    private LiveRoomUserPresenter mPresenter;
    private long mLiveId;
    private AudienceLiveRoomInfo mRoomInfo;
    /**
     * Replaced wholesale by setGoodsList. Its size is what updateItemCount compares against.
     */
    private List<RelationGoods> mGoodsList = new ArrayList<>();
    private List<JuProductListResp.ActivityItem> mJuList = new ArrayList<>();
    private ChatRoomMsgPortraitAdapter mChatAdapter;
    /**
     * Backing list of the ticker adapter. addViewers rebuilds it in place so the adapter keeps the
     * same list object.
     */
    private final List<String> mViewers = new ArrayList<>();
    private ScrollAdapter mScrollAdapter;
    /**
     * Bound to the main looper, because the activity is constructed on the main thread; it runs
     * the ticker.
     */
    private final Handler mHandler = new Handler();
    private ScrollRunnable mScrollRunnable;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private RecyclerView mRvChat;
    private LivePengdingView mPendingView;
    private LivePlayControlView mControlView;
    private LiveErrorView mErrorView;
    private HiVPlayerView mPlayerView;
    private TextView mTvGoods, mTvReserve;
    private LiveRelationGoodsFragment mGoodsFragment;
    private GoodsPopWindow mPopWindow;
    /** Set when the viewer leaves for a page opened from the room: the stream then goes on in a floating window. */
    private boolean mShowWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_liveroom_user);
        try {
            // The id may arrive as a string extra from a route or as a long extra. A missing
            // string becomes "null", fails to parse, and the long extra (default 0) is used
            // instead.
            mLiveId = Long.parseLong(String.valueOf(getIntent().getStringExtra("liveId")));
        } catch (NumberFormatException e) {
            mLiveId = getIntent().getLongExtra("liveId", 0);
        }
        mPresenter = new LiveRoomUserPresenter(this);
        initView();
        // This activity becomes the manager's chat-room listener, receiving onMessageIncome and
        // pullHistoryMessageSuccess.
        YunxinIMManager.getInstance().setChatRoomListener(this);
        YunxinIMManager.getInstance().initChatMessageObserver();
        // Must run after initView, because loadRoom touches mErrorView.
        loadRoom();
    }

    private void initView() {
        mRvChat = findViewById(R.id.live_rv_chat);
        mRvChat.setLayoutManager(new LinearLayoutManager(this));
        mChatAdapter = new ChatRoomMsgPortraitAdapter();
        mChatAdapter.setLongClickListener(new BaseChatAdapter.ItemLongClickListener() {
            @Override
            public void onLongClick(@NonNull View view, @NonNull String message) {
                new CopyDialog(LiveRoomUserSideActivity.this, message).show();
            }
        });
        mRvChat.setAdapter(mChatAdapter);
        RecyclerView ticker = findViewById(R.id.mLiveRvTxtMessage);
        ticker.setLayoutManager(new LinearLayoutManager(this));
        mScrollAdapter = new ScrollAdapter(mViewers);
        ticker.setAdapter(mScrollAdapter);
        // ScrollRunnable advances the ticker one step per run; tick repeats it every two seconds.
        mScrollRunnable = new ScrollRunnable(mScrollAdapter, this);

        mPendingView = findViewById(R.id.live_pending_view);
        mPendingView.setOnPendingListener(mPendingListener);
        ViewGroup video = findViewById(R.id.live_fl_video);
        mPlayerView = VideoViewFactory.getInstance().getVideoPlayerView(this);
        // The player view comes from a shared factory and may still be attached to another layout.
        // A view can have only one parent, so it is detached first.
        if (mPlayerView.getParent() != null) ((ViewGroup) mPlayerView.getParent()).removeView(mPlayerView);
        // Index 0 puts the player underneath the control view added next.
        video.addView(mPlayerView, 0);
        mControlView = new LivePlayControlView(this, this);
        mControlView.setOnControlClickListener(this);
        video.addView(mControlView);
        video.setOnClickListener(v -> {
            PluginAgent.onClick(v);
            // Tapping the video of a finished live toggles the replay play button.
            if (mRoomInfo != null && mRoomInfo.getStatus() == STATUS_END) mPendingView.showorHidePlayButton();
        });
        mErrorView = findViewById(R.id.live_error_view);
        // Retry repeats all three requests, hiding the error view first.
        mErrorView.setOnRetryListener(() -> loadRoom());

        mTvGoods = findViewById(R.id.live_tv_goods);
        mTvReserve = findViewById(R.id.live_tv_reserve);
        // Shows 0 until the room info or the count poll supplies the real number.
        showItemCount(0);
        mTvGoods.setOnClickListener(v -> { PluginAgent.onClick(v); showGoodsList(); });
        findViewById(R.id.live_tv_talk).setOnClickListener(v -> { PluginAgent.onClick(v); showMessageInput(); });
        findViewById(R.id.live_tv_like).setOnClickListener(v -> { PluginAgent.onClick(v); doLike(); });
        // The presenter answers with showPaiSecret.
        findViewById(R.id.live_tv_share).setOnClickListener(v -> { PluginAgent.onClick(v); mPresenter.getPaiSecretKey(mLiveId); });
        findViewById(R.id.live_tv_report).setOnClickListener(v -> { PluginAgent.onClick(v); showReport(); });
        findViewById(R.id.live_tv_close).setOnClickListener(v -> { PluginAgent.onClick(v); finish(); });
        mTvReserve.setOnClickListener(v -> { PluginAgent.onClick(v); reserve(); });
    }

    private void loadRoom() {
        mErrorView.setVisibility(View.GONE);
        showLoading(true);
        // These are three independent requests whose answers may arrive in any order. Both list
        // requests pass showPop false, so the first load shows no popup.
        mPresenter.getLiveById(mLiveId);
        mPresenter.getLiveGoodsList(mLiveId, false);
        mPresenter.getFlashBuy(mLiveId, false);
    }

    @Override
    public void getLiveRoomInfoSuccess(AudienceLiveRoomInfo info) {
        // A null answer counts as a missing room. showError shows the error view only while no
        // room has ever loaded.
        if (info == null) {
            showError("直播间不存在");
            return;
        }
        mRoomInfo = info;
        ((TextView) findViewById(R.id.live_tv_shop_name)).setText(info.getHostShopName());
        ((TextView) findViewById(R.id.live_tv_online)).setText(info.getOnlineCount() == null ? "" : info.getOnlineCount() + "人观看");
        ((TextView) findViewById(R.id.live_tv_title)).setText(info.getTitle());
        ImageLoader.loadStringRes((ImageView) findViewById(R.id.live_iv_shop_avatar), info.getHostShopPhotoFront());
        // Binds the reservation trace point to the reserve button when the room has one.
        setPairsData(info.getRedPill() == null ? null : info.getRedPill().getReserveReminder(), mTvReserve);
        mControlView.setRoomdata(info);
        mControlView.updateLikeCount(info.getLikeCount() == null ? "0" : info.getLikeCount());
        showItemCount(info.getItemCount());
        mPendingView.updateData(info);
        // The reserve button shows only for status 0, and its label follows the server's reserved
        // flag.
        mTvReserve.setVisibility(info.getStatus() == 0 ? View.VISIBLE : View.GONE);
        mTvReserve.setText(info.isReserved() ? "已预约" : "预约");
        // A live room plays the pull URL at once. An ended room with recorded videos only shows a
        // play button, and its replay source is fetched when the viewer taps play (startPlay).
        if (info.getStatus() == STATUS_LIVE) {
            mPendingView.showBackgroudImage(false);
            mPendingView.autoPlayStatus();
            mPlayerView.setVideoUrl(info.getPullUrl());
        } else if (info.getStatus() == STATUS_END && info.getVideoList() != null && !info.getVideoList().isEmpty()) {
            mPendingView.showPlayButton(true);
        }
        // Entering the chat room waits for these addresses; setRoomAddress does the entering.
        mPresenter.getRoomAddress(info.getRoomId());
        initPopTimer();
    }

    /** Every minute the goods count is asked again; a grown count loads the list with a popup of the newest goods. */
    private void initPopTimer() {
        // clear disposes everything in the set, including any pending popup timer, so each reload
        // leaves exactly one poll.
        mDisposables.clear();
        // interval(60, 60) waits 60 s before the first tick. Errors go to a shared consumer
        // instead of reaching the subscriber unhandled.
        mDisposables.add(Flowable.interval(60, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> mPresenter.getItemCount(mLiveId), InitPopTimerErrorConsumer.INSTANCE));
    }

    @Override
    public void setRoomAddress(List<String> pushUrlList) {
        // mRoomInfo is set by this point, because the address request is made only from
        // getLiveRoomInfoSuccess.
        YunxinIMManager.getInstance().enterChatRoom(mRoomInfo, pushUrlList);
    }

    @Override
    public void showPaiSecret(String pasteText) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label, and the text replaces whatever the clipboard held.
        cm.setPrimaryClip(ClipData.newPlainText(null, pasteText));
        ToastUtils.showInCenter("口令已复制，快去分享给好友吧");
    }

    @Override
    public void setJuList(List<JuProductListResp.ActivityItem> datalist, boolean showPop) {
        mJuList = datalist;
        // The flash-deal list is also saved as JSON under "julist" in shared preferences,
        // overwriting the value stored for any earlier room.
        SPUtil.putStringWithKey("julist", new Gson().toJson(datalist));
        // A popup needs a first activity with at least one flash item. datalist and that inner
        // list are dereferenced here, so they must be non-null.
        if (showPop && !datalist.isEmpty() && !datalist.get(0).flashBuyActivityItemVOList.isEmpty()) {
            GoodsPopWindow pop = newPopWindow(true);
            pop.setFlashbuyData(datalist.get(0));
        }
        updateGoodsFragment(showPop);
    }

    @Override
    public void setGoodsList(List<RelationGoods> data, boolean showPop) {
        mGoodsList = data;
        if (showPop && !data.isEmpty()) {
            // The last entry is shown as the newest: if the count grew from 4 to 5, the popup
            // shows data.get(4).
            newPopWindow(true).setData(data.get(data.size() - 1));
        }
        updateGoodsFragment(showPop);
    }

    private void updateGoodsFragment(boolean changed) {
        // While the goods sheet is open, a poll-driven change (showPop true) only shows its update
        // button, and the sheet reloads through updateListAdapter. An ordinary load refreshes the
        // sheet's lists with copies.
        if (mGoodsFragment != null && mGoodsFragment.isAdded()) {
            if (changed) mGoodsFragment.showUpdateButton();
            else mGoodsFragment.updateData(new ArrayList<>(mGoodsList), new ArrayList<>(mJuList));
        }
    }

    /** The popup shows above the goods button for five seconds. */
    private GoodsPopWindow newPopWindow(boolean isPush) {
        // Only one popup at a time: any previous one is dismissed before the new one shows.
        if (mPopWindow != null) mPopWindow.dismiss();
        mPopWindow = new GoodsPopWindow(this, isPush);
        // A y offset of minus four times the button height lifts the popup above the button; for a
        // 40px button that is -160. Before layout the height is 0 and the offset is 0.
        mPopWindow.showAsDropDown(mTvGoods, 0, -mTvGoods.getHeight() * 4);
        // Each popup gets its own timer holding that popup, so a late timer dismisses only its own
        // popup, even after it has been replaced.
        mDisposables.add(Flowable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DismissPopConsumer(mPopWindow), DismissPopErrorConsumer.INSTANCE));
        return mPopWindow;
    }

    @Override
    public void setVideoSource(@Nullable String mVid, @Nullable String mAccessKeyId, @Nullable String mAccessKeySecret, @Nullable String mSecurityToken) {
        // No video id means there is no replay, so the pending view shows the ended state instead.
        if (TextUtils.isEmpty(mVid)) {
            mPendingView.onLiveFinish();
            return;
        }
        mPendingView.showBackgroudImage(false);
        // STS credentials from getAlivcAccessKey, which startPlay requests on the first replay
        // play.
        mPlayerView.setVidStsSource(mVid, mAccessKeyId, mAccessKeySecret, mSecurityToken);
    }

    /** The minute poll's count: more goods than listed loads the list again with a popup of the newest. */
    @Override
    public void updateItemCount(int data) {
        // Only growth triggers a reload with a popup: 5 listed and 6 reported reloads with showPop
        // true, while a smaller count just updates the label.
        if (data > mGoodsList.size()) {
            mPresenter.getLiveGoodsList(mLiveId, true);
        }
        showItemCount(data);
    }

    private void showItemCount(int data) {
        mTvGoods.setText("商品 " + data);
        // The same count is shown in the landscape controls.
        mControlView.updateGoodsCount(String.valueOf(data));
    }

    @Override
    public void onMessageIncome(List<ChatRoomMessage> messages) {
        addViewers(messages);
        mChatAdapter.updateChatList(messages);
        mControlView.updateChatList(messages);
        // Keeps the newest message in view.
        mRvChat.scrollToPosition(mChatAdapter.getItemCount() - 1);
    }

    @Override
    public void pullHistoryMessageSuccess(List<ChatRoomMessage> messages) {
        addViewers(messages);
        mChatAdapter.updateChatList(messages);
        mControlView.getHistroyMsgAndUpdate(messages);
        mRvChat.scrollToPosition(mChatAdapter.getItemCount() - 1);
    }

    /** The ticker line names those who spoke in the room, scrolling every two seconds. */
    private void addViewers(List<ChatRoomMessage> messages) {
        // Starting from the current names in a LinkedHashSet drops repeats and keeps first-seen
        // order: A, B followed by B, C gives A, B, C.
        Set<String> names = new LinkedHashSet<>(mViewers);
        for (ChatRoomMessage m : messages) {
            // The server extension's sender nickname is preferred. A local message falls back to
            // the "nickname" key of its local extension, and a message with neither is skipped.
            Object nick = m.getChatRoomMessageExtension() != null ? m.getChatRoomMessageExtension().getSenderNick()
                    : m.getLocalExtension() == null ? null : m.getLocalExtension().get("nickname");
            if (nick != null) names.add(nick + " 正在观看");
        }
        mViewers.clear();
        mViewers.addAll(names);
        mScrollAdapter.notifyDataSetChanged();
        // Removing before posting keeps a single tick chain however many batches arrive. The first
        // scroll comes two seconds after the latest batch.
        mHandler.removeCallbacks(tick);
        mHandler.postDelayed(tick, 2000);
    }

    /**
     * Reposts itself, so the ticker keeps scrolling until onDestroy removes all callbacks.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            mScrollRunnable.run();
            mHandler.postDelayed(this, 2000);
        }
    };

    @Override
    public void showGoodsList() {
        Bundle args = new Bundle();
        // Copies are passed, so the sheet does not hold the lists that are later replaced here.
        args.putSerializable("list", new ArrayList<>(mGoodsList));
        args.putSerializable("julist", new ArrayList<>(mJuList));
        if (mRoomInfo != null) {
            args.putString("liveurl", mRoomInfo.getPullUrl());
            args.putInt("liveStatus", mRoomInfo.getStatus());
        }
        // A new sheet is built each time, and mGoodsFragment then refers to the latest one for
        // updateGoodsFragment.
        mGoodsFragment = new LiveRelationGoodsFragment();
        mGoodsFragment.setArguments(args);
        mGoodsFragment.show(getSupportFragmentManager(), "liveGoods");
    }

    @Override
    public void showMessageInput() {
        // Sending needs the room info, which identifies the chat room.
        if (mRoomInfo == null) return;
        // Landscape uses its own input type; otherwise type 1 is passed.
        InputDialog dialog = new InputDialog(this, isLandscape() ? InputDialog.TYPE_LANDSPACE : 1);
        dialog.setmOnTextSendListener(msg -> {
            ChatRoomMessage message = YunxinIMManager.getInstance().sendMessage(mRoomInfo, msg);
            // The sent message is shown at once in both chat views.
            mChatAdapter.addLocolMessage(message);
            mControlView.addLocolMessage(message);
            mRvChat.scrollToPosition(mChatAdapter.getItemCount() - 1);
        });
        dialog.show();
    }

    @Override
    public void doLike() {
        mControlView.addLikeCount();
    }

    @Override
    public void setFullScreen() {
        // Only requests landscape; onConfigurationChanged adapts the layout when the change is
        // delivered there.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean land = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        View video = findViewById(R.id.live_fl_video);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) video.getLayoutParams();
        // Landscape fills the screen with the video and hides the top bar; portrait restores the
        // fixed video height.
        lp.height = land ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDimensionPixelSize(R.dimen.live_video_height);
        video.setLayoutParams(lp);
        findViewById(R.id.live_ll_top).setVisibility(land ? View.GONE : View.VISIBLE);
        if (land) mControlView.portrait2Landspace();
        else mControlView.landspace2Portrait();
    }

    @Override
    public void onBackPressed() {
        // Back in landscape returns to portrait instead of leaving the room.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    private void reserve() {
        // Ignored until the room is known and once it is reserved, so repeated taps save nothing
        // more.
        if (mRoomInfo == null || mRoomInfo.isReserved()) return;
        mPresenter.saveReservation(mLiveId);
        // Marked reserved locally at once, without waiting for the save to answer.
        mRoomInfo.setReserved(true);
        mTvReserve.setText("已预约");
        // A calendar reminder is added right away only with write access; otherwise both read and
        // write are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            addReminder();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, REQUEST_CALENDAR);
        }
    }

    /** The calendar account lookup lets provider errors through: the reservation stands without a reminder then. */
    private void addReminder() {
        boolean added;
        try {
            // The event is built from the room title, the reserve words and the start and end
            // timestamps. The toast wording then depends on whether it was added.
            added = CalendarManager.insertCalendarEvent(this, mRoomInfo.getTitle(), mRoomInfo.getReserveWords(),
                    mRoomInfo.getStartTimestamp(), mRoomInfo.getEndTimestamp());
        } catch (RuntimeException e) {
            added = false;
        }
        ToastUtils.showInCenter(added ? "预约成功，开播前5分钟提醒您" : "预约成功");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALENDAR) {
            // Only the last result, WRITE_CALENDAR (requested second), decides. A denial still
            // reports the reservation as made.
            if (grantResults.length > 0 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) addReminder();
            else ToastUtils.showInCenter("预约成功");
        }
    }

    private void showReport() {
        YTBottomSheet sheet = new YTBottomSheet(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // White rows with dark grey text; the padding is in raw pixels, not dp.
        content.setBackgroundColor(0xFFFFFFFF);
        for (String reason : new String[]{"内容违规", "虚假宣传", "其他"}) {
            TextView item = new TextView(this);
            item.setText(reason);
            item.setTextColor(0xFF333333);
            item.setPadding(40, 36, 40, 36);
            // Each row gets its own listener holding the sheet.
            item.setOnClickListener(new ReportClickListener(sheet));
            content.addView(item);
        }
        sheet.setContentView(content);
        sheet.show();
    }

    /** Binds a room's trace point to a view; a missing point binds nothing. */
    public void setPairsData(@Nullable RedPill pill, View view) {
        if (pill == null || view == null) return;
        // The event id, name, type and extra fields are all taken from the pill.
        TraceCarrier.bindDataPairs(view, DataPairs.getInstance().eventId(pill.getUtrp()).eventName(pill.getUttl())
                .eventType(pill.getUtp()).extendFields(pill.getExtendFields()));
    }

    /** The viewer is going to a page opened from the room: playback moves to a floating window when this screen stops. */
    public void setShowWindowStatus() {
        mShowWindow = true;
    }

    /** Reloads the goods and flash-deal lists (the goods sheet's refresh prompt). */
    public void updateListAdapter() {
        mPresenter.getLiveGoodsList(mLiveId, false);
        mPresenter.getFlashBuy(mLiveId, false);
    }

    /** A chat popup (copy) closed: the room is full screen again. */
    public void onInputDialogDismiss() {
        // Layout-stable fullscreen flags let the content draw under the status bar again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from that page: the flag is cleared so this runs once, a local broadcast
        // stops the floating-window service, and a live stream resumes here.
        if (mShowWindow) {
            mShowWindow = false;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.stop.live.service"));
            if (mRoomInfo != null && mRoomInfo.getStatus() == STATUS_LIVE) mPlayerView.getPlayer().start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a live stream moves to the floating window. The in-room player is paused so that
        // only one plays.
        if (mShowWindow && mRoomInfo != null && mRoomInfo.getStatus() == STATUS_LIVE) {
            mPlayerView.getPlayer().pause();
            // The pull URL is handed on to play in the floating window.
            FloatPermissionCheckActivity.Companion.launchActivity(this, mRoomInfo.getPullUrl());
        }
    }

    private final LivePengdingView.OnPendingListener mPendingListener = new LivePengdingView.OnPendingListener() {
        @Override
        public void onLookBackClick() {
            // The replay link opens through the scheme dispatcher.
            if (mRoomInfo != null && !TextUtils.isEmpty(mRoomInfo.getPastLiveLink())) {
                SchemeHandler.dispatchUri(LiveRoomUserSideActivity.this, Uri.parse(mRoomInfo.getPastLiveLink()));
            }
        }

        @Override
        public void onCountDownFinish() {
            // The end of the countdown reloads the room, so a change of status is picked up.
            loadRoom();
        }

        @Override
        public void onPause() {
            mPlayerView.getPlayer().pause();
        }

        @Override
        public void startPlay(boolean isFirst) {
            // The first replay play fetches the source of the first video, answered in
            // setVideoSource. Later taps just resume the player.
            if (isFirst && mRoomInfo != null && mRoomInfo.getVideoList() != null && !mRoomInfo.getVideoList().isEmpty()) {
                mPresenter.getAlivcAccessKey(mRoomInfo.getVideoList().get(0));
            } else {
                mPlayerView.getPlayer().start();
            }
        }
    };

    @Override
    public void showError(String msg) {
        // The error view appears only before any room has loaded; later errors only toast, and an
        // empty message shows no toast.
        if (mRoomInfo == null) mErrorView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) ToastUtils.showInCenter(msg);
    }

    @Override
    public void showNoNetwork() {
        showError("当前无网络连接");
    }

    @Override
    public void showEmpty() {
    }

    /**
     * Ignored, because onCreate builds mPresenter itself.
     */
    @Override
    public void setPresenter(ILiveRoomUserContract.Presenter presenter) {
    }

    @Override
    protected void onDestroy() {
        // The ticker and the timers stop before teardown, so none of their callbacks touch views
        // after this point.
        mHandler.removeCallbacksAndMessages(null);
        mDisposables.dispose();
        if (mPopWindow != null) mPopWindow.dismiss();
        YunxinIMManager.getInstance().unRegisterMessageObserver();
        // The chat room is left only when room info was loaded, as it supplies the room id.
        if (mRoomInfo != null) {
            YunxinIMManager.getInstance().exitChatRoom(mRoomInfo.getRoomId());
            mPresenter.exitChatRoom(mRoomInfo.getRoomId());
        }
        // The shared player is stopped and detached from this layout before the factory clears its
        // surface.
        mPlayerView.getPlayer().stop();
        ((ViewGroup) mPlayerView.getParent()).removeView(mPlayerView);
        VideoViewFactory.getInstance().clearSurfaceView();
        super.onDestroy();
    }
}
