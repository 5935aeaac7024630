/*
 * Overlays the live player with controls: a goods-count button, a chat input button, a like button
 * with a count and zoom animation, a full-screen button, and a chat list fed by a landscape
 * adapter. setFullScreen swaps between the landscape bar with its chat list and the lone
 * full-screen button. portrait2Landspace also widens margins on full-screen displays. Button
 * clicks go to the tracing agent and then to an OnControlClickListener, which must be set before
 * any click. Chat updates keep the list pinned to the newest message only when the user was
 * already at the bottom.
 */
package com.zalrerio.liveroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.image.imagepacker.utils.ScreenUtils;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.liveroom.LiveRoomUserSideActivity;
import com.zalrerio.liveroom.R;
import com.zalrerio.liveroom.adapter.BaseChatAdapter;
import com.zalrerio.liveroom.adapter.ChatRoomMsgLandspaceAdapter;
import com.zalrerio.liveroom.dialog.CopyDialog;
import com.zalrerio.liveroom.model.AudienceLiveRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.yt.custom.view.IconTextView;
import com.yt.statistics.StatisticsLogger;
import com.yt.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePlayControlView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mRlBottomControlLandspace;
    private TextView mTvGoodsNumbers;
    private TextView mTvStartTalk;
    private IconTextView mTvLike;
    private IconTextView mTvFullScreen;
    private RecyclerView mRvComment;
    private RelativeLayout mLikeParent;
    private ChatRoomMsgLandspaceAdapter mChatRoomMsgLandspaceAdapter;
    /**
     * Goods count as last passed to updateGoodsCount; the goods list only opens while this is not
     * the string "0".
     */
    private String mItemCount = "0";
    private OnControlClickListener onControlClickListener;
    private Animation mScaleAnimation;
    private TextView mTvLikeNum;
    private boolean isFullScreen;
    private ProgressBar mProgressBar;
    /**
     * Set only by the constructor that takes the activity; the copy dialog, setRoomdata and
     * portrait2Landspace all use it.
     */
    private LiveRoomUserSideActivity mActivity;
    /**
     * Read once at init and added as extra margin in landscape.
     */
    private int mStatausBarHeight;

    public LivePlayControlView(Context context, LiveRoomUserSideActivity activity) {
        super(context);
        initView();
        this.mActivity = activity;
    }

    public LivePlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public LivePlayControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Loaded once and replayed on the like container for every like click.
        mScaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_zoom);
        mStatausBarHeight = ScreenUtils.getStatusHeight(getContext());
        View inflate = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.live_layout_liveroom_play_control, this, true);
        mRlBottomControlLandspace = inflate.findViewById(R.id.live_rl_liveroom_landspace);
        mTvGoodsNumbers = inflate.findViewById(R.id.live_tv_liveroom_goodsnum);
        mTvStartTalk = inflate.findViewById(R.id.live_tv_liveroom_starttalk);
        mTvLike = inflate.findViewById(R.id.live_tv_liveroom_like);
        mTvLikeNum = inflate.findViewById(R.id.live_tv_liveroom_likenum);
        mTvFullScreen = inflate.findViewById(R.id.live_tv_liveroom_fullscreen);
        mRvComment = inflate.findViewById(R.id.live_rv_liveroom_landcommitlist);
        mLikeParent = inflate.findViewById(R.id.live_rl_liveroom_like);
        mProgressBar = inflate.findViewById(R.id.live_progress);
        mTvGoodsNumbers.setOnClickListener(this);
        mTvStartTalk.setOnClickListener(this);
        mTvLike.setOnClickListener(this);
        mTvFullScreen.setOnClickListener(this);

        mChatRoomMsgLandspaceAdapter = new ChatRoomMsgLandspaceAdapter();
        mRvComment.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvComment.setAdapter(mChatRoomMsgLandspaceAdapter);
        // A long press on a chat line opens a copy dialog with that message's text.
        mChatRoomMsgLandspaceAdapter.setLongClickListener(new BaseChatAdapter.ItemLongClickListener() {
            @Override
            public void onLongClick(View view, String message) {
                new CopyDialog(mActivity, message).show();
            }
        });
        prepareTracer();

    }

    public void visiableFullScrenn(boolean visiable) {
        if (visiable)
            mTvFullScreen.setVisibility(VISIBLE);
        else mTvFullScreen.setVisibility(GONE);
    }

    /**
     * Only when red-pill data is present, its like and shopping-bag entries go to the activity
     * together with the views they belong to.
     */
    public void setRoomdata(AudienceLiveRoomInfo roomdata) {
        if (roomdata != null && roomdata.getRedPill() != null) {
            mActivity.setPairsData(roomdata.getRedPill().getLike(), mTvLike);
            mActivity.setPairsData(roomdata.getRedPill().getShoppingBag(), mTvGoodsNumbers);
        }
    }

    /**
     * Attaches a trace id and event name to the full-screen button for the tracing layer.
     */
    private void prepareTracer() {
        Map<String, String> traceMap = new HashMap<>();
        traceMap.put("redpilId", "6.4.39.1.6");
        traceMap.put("redpilEventName", "全屏按钮");
        TraceCarrier.setTraceParams(mTvFullScreen, traceMap);
    }


    /**
     * Reads the scroll position before the adapter changes, so the list follows new messages only
     * if the last one was fully visible; otherwise the user's scroll position is kept.
     */
    public void updateChatList(List<ChatRoomMessage> list) {
        boolean lastMessageVisible = isLastMessageVisible();
        mChatRoomMsgLandspaceAdapter.updateChatList(list);
        if (lastMessageVisible) {
            scroll2Bottom();
        }
    }

    private void scroll2Bottom() {
        mRvComment.scrollToPosition(mChatRoomMsgLandspaceAdapter.getItemCount() - 1);
    }


    /**
     * Locally sent messages always scroll to the bottom, whatever the current position.
     */
    public void addLocolMessage(ChatRoomMessage message) {
        mChatRoomMsgLandspaceAdapter.addLocolMessage(message);
        scroll2Bottom();
    }

    /**
     * History goes through the same adapter update, but always jumps to the end.
     */
    public void getHistroyMsgAndUpdate(List<ChatRoomMessage> msg) {
        mChatRoomMsgLandspaceAdapter.updateChatList(msg);
        scroll2Bottom();
    }

    public void showProgressbar(boolean show) {
        if (show)
            mProgressBar.setVisibility(VISIBLE);
        else mProgressBar.setVisibility(GONE);
    }

    /**
     * With 10 items, a last fully visible position of 9 returns true and 7 returns false. With no
     * items RecyclerView reports -1 and the target is also -1, so an empty list counts as at the
     * bottom.
     */
    private boolean isLastMessageVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvComment.getLayoutManager();
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        return lastPosition >= mChatRoomMsgLandspaceAdapter.getItemCount() - 1;
    }

    public void updateLikeCount(String count) {
        mTvLikeNum.setText(count);
    }

    public String getLikeCount() {
        return mTvLikeNum.getText().toString();
    }

    /**
     * Parses the shown count and adds one, so "41" becomes "42"; empty text is left unchanged.
     */
    public void addLikeCount() {
        String count = mTvLikeNum.getText().toString();
        if (!TextUtils.isEmpty(count)) {
            int result = Integer.valueOf(count).intValue() + 1;
            mTvLikeNum.setText(String.valueOf(result));
        }
    }

    public void updateGoodsCount(String count) {
        this.mItemCount = count;
        mTvGoodsNumbers.setText(count);
    }

    public void landspace2Portrait() {
        setFullScreen(false);
    }


    /**
     * On displays where isAllScreen holds, the status bar height is added to the goods button's
     * left margin (plus 25 dp), the chat list's left margin and the like container's right margin
     * (plus 16 dp).
     */
    public void portrait2Landspace() {

        setFullScreen(true);
        if (com.zalrerio.liveroom.beauty.utils.ScreenUtils.isAllScreen(true, mActivity)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvGoodsNumbers.getLayoutParams();
            layoutParams.leftMargin = mStatausBarHeight + DensityUtil.dp2px(getContext(), 25);
            LinearLayout.LayoutParams commentLayoutParams = (LinearLayout.LayoutParams) mRvComment.getLayoutParams();
            commentLayoutParams.leftMargin = mStatausBarHeight;
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mLikeParent.getLayoutParams();
            imgParams.rightMargin = mStatausBarHeight + DensityUtil.dp2px(getContext(), 16);
        }
    }

    /**
     * Returns the goods-count button, not this layout.
     */
    public View getView() {
        return mTvGoodsNumbers;
    }


    /**
     * True shows the landscape bar and chat list and hides the full-screen button; false does the
     * reverse.
     */
    private void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            mRlBottomControlLandspace.setVisibility(VISIBLE);
            mTvFullScreen.setVisibility(GONE);
            mRvComment.setVisibility(View.VISIBLE);
        } else {
            mRlBottomControlLandspace.setVisibility(GONE);
            mTvFullScreen.setVisibility(VISIBLE);
            mRvComment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.live_tv_liveroom_goodsnum) {
            if (!mItemCount.equals("0")) {
                onControlClickListener.showGoodsList();
            }

        } else if (id == R.id.live_tv_liveroom_starttalk) {
            onControlClickListener.showMessageInput();

        } else if (id == R.id.live_tv_liveroom_like) {
            mLikeParent.startAnimation(mScaleAnimation);
            onControlClickListener.doLike();
        } else if (id == R.id.live_tv_liveroom_fullscreen) {
            // After notifying the listener, logs a statistics point with fixed event ids for the
            // full-screen click.
            onControlClickListener.setFullScreen();
            StatisticsLogger.saveStatisticsPoint("全屏", "1", "6.0.0.0.0", "6.4.39.1.6", "");
        }
    }

    public void setOnControlClickListener(OnControlClickListener listener) {
        this.onControlClickListener = listener;
    }

    /**
     * Actions the host handles for the goods, chat input, like and full-screen buttons.
     */
    public interface OnControlClickListener {
        void showGoodsList();

        void showMessageInput();

        void doLike();

        void setFullScreen();

    }
}
