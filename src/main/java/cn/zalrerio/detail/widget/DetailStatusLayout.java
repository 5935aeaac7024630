/*
 * A rounded frame that keeps one view per State and makes only the view registered for the
 * requested state visible. Callers register views with addView(State, View) or build the empty
 * view via showEmpty, then switch with show. Each show also refills any registered EmptyView with
 * the given EmptyData. The empty view's retry button calls whichever OnRetryListener is set at
 * click time, and its back button finishes the hosting activity.
 */
package cn.zalrerio.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.ui.widget.roundwidget.YTRoundFrameLayout;

import com.zalrerio.codeless.agent.PluginAgent;

import java.util.HashMap;
import java.util.Map;

public class DetailStatusLayout extends YTRoundFrameLayout {
    /**
     * One view per State, so with two states the map holds at most two entries.
     */
    private final Map<State, View> viewMap = new HashMap<>(2);
    private OnRetryListener onRetryListener;

    public DetailStatusLayout(Context context) {
        this(context, null);
    }

    public DetailStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailStatusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void show(State state) {
        // Uses default EmptyData, so showing any state this way resets the empty view's message
        // and back button to their defaults.
        show(state, EmptyData.newInstance());
    }

    public View getView(State state) {
        return viewMap.get(state);
    }

    public void show(State state, EmptyData data) {
        // Every registered view is visited: the matching one is shown and the rest hidden. The
        // empty view is refilled even when another state is being shown.
        for (Map.Entry<State, View> entry : viewMap.entrySet()) {
            View view = entry.getValue();
            ViewUtils.setVisibility(view, state == entry.getKey());
            if (view instanceof EmptyView) {
                ((EmptyView) view).fillData(data);
            }
        }
    }

    public void addView(State state, View view) {
        if (view == null) {
            return;
        }

        // Registering a state again first takes the old view out of the layout, so only the newest
        // view for that state stays attached.
        if (viewMap.containsKey(state)) {
            removeView(state);
        }

        viewMap.put(state, view);
        super.addView(view);
    }

    /**
     * Builds a fresh EmptyView on each call and registers it as EMPTY, replacing an earlier one;
     * switching visibility is left to show.
     */
    public void showEmpty(EmptyData data) {
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.fillData(data);
        addView(State.EMPTY, emptyView);
    }

    public void removeView(State state) {
        for (Map.Entry<State, View> entry : viewMap.entrySet()) {
            if (state == entry.getKey()) {
                super.removeView(entry.getValue());
            }
        }
    }

    public OnRetryListener getOnRetryListener() {
        return onRetryListener;
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * Chainable settings for the empty view. The image is fixed, the message defaults to a
     * load-failure text and the back button shows unless it is turned off.
     */
    public static class EmptyData {

        private final int imageRes = R.mipmap.icon_empty;
        private String errorMsg = "加载失败";
        private boolean showBack = true;

        public static EmptyData newInstance() {
            return new EmptyData();
        }

        public EmptyData errorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public EmptyData showBack(boolean showBack) {
            this.showBack = showBack;
            return this;
        }
    }


    public enum State {
        EMPTY, CONTENT
    }

    /**
     * An inner class rather than a static one, so the retry handler can read the outer layout's
     * onRetryListener.
     */
    class EmptyView extends RelativeLayout {
        private final ImageView image;
        private final TextView errMsg;
        private final View back;

        public EmptyView(Context context) {
            this(context, null);
        }

        public EmptyView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public EmptyView(final Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            LayoutInflater.from(context).inflate(R.layout.layout_empty, this);
            image = findViewById(R.id.error_image);
            errMsg = findViewById(R.id.error_message);
            back = findViewById(R.id.back);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PluginAgent.onClick(view);
                    // Only an Activity context can be finished; with any other context the tap is
                    // only tracked.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
            View errorBtn = findViewById(R.id.error_button);
            errorBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PluginAgent.onClick(view);
                    // Looked up at click time, so a listener set after the view is built still
                    // receives retries.
                    if (onRetryListener != null) {
                        onRetryListener.onRetry();
                    }
                }
            });
        }

        private void fillData(EmptyData emptyData) {
            image.setImageResource(emptyData.imageRes);
            errMsg.setText(emptyData.errorMsg);
            // A null or empty message hides the text view rather than showing a blank line.
            ViewUtils.setVisibility(errMsg, !TextUtils.isEmpty(emptyData.errorMsg));
            ViewUtils.setVisibility(back, emptyData.showBack);
        }
    }
}
