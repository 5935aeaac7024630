/*
 * An abstract FrameLayout that overlays a full-size state view on its content. changeState moves
 * between INIT, Empty, Loading and NoNetwork by inflating the target layout on first use, adding
 * it at MATCH_PARENT and bringing it to the front, then removing the previous state's view. Layout
 * IDs and empty title and content strings come from styled attributes, with default layouts as
 * fallback. A click on the no-network view switches to Loading and calls the subclass's retry(),
 * and a listener can make the layout intercept all touches before its children see them.
 */
package com.yt.custom.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zalrerio.ui.R;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.util.NetworkUtil;

public abstract class StateLayout extends FrameLayout {
    /**
     * -1 means no layout; each state branch checks for an ID above 0 or an already inflated view
     * before using it.
     */
    private int emptyLayoutID = -1;
    private int noNetworkLayoutID = -1;
    private int loadingLayoutID = -1;
    /**
     * Starts at INIT, the state with no overlay view.
     */
    private State state = State.INIT;
    private boolean isShowAction = true;
    private View emptyLayout;
    private View noNetworkLayout;
    private View loadingLayout;
    private LayoutInflater inflater;
    private String emptyTitle;
    private String errorTitle;
    private String emptyContent;
    private Action action;
    private int emptyActionRes, emptyLogoRes;

    private ObjectAnimator loadingAnimator;
    private OnClickStateLayoutListener mOnClickStateLayoutListener;
    private InterceptTouchEventListener mInterceptTouchEventListener;

    public interface Action {
        void performEmptyAction();
    }

    public interface OnClickStateLayoutListener {
        void onClick(State state);
    }

    public interface InterceptTouchEventListener {
        boolean isInterceptTouchEvent();
    }

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.StateLayoutStyle);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Values come from XML first, then the style named by the theme's StateLayoutStyle
        // attribute, falling back to StateLayout_Default when the theme does not set it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StateLayout, defStyle, R.style.StateLayout_Default);
        emptyLayoutID = ta.getResourceId(R.styleable.StateLayout_empty_layout, R.layout.default_empty_layout);

        loadingLayoutID = ta.getResourceId(R.styleable.StateLayout_loading_layout, R.layout.default_loading_layout);
        noNetworkLayoutID = ta.getResourceId(R.styleable.StateLayout_no_network_layout, R.layout.default_no_network_layout);

        // getResourceId returns the -1 default when the attribute is missing, so the > 0 check
        // leaves emptyTitle null.
        int titleRes = ta.getResourceId(R.styleable.StateLayout_empty_title, -1);
        if (titleRes > 0) {
            emptyTitle = getResources().getString(titleRes);
        }

        int contentRes = ta.getResourceId(R.styleable.StateLayout_empty_content_text, -1);
        if (contentRes > 0) {
            emptyContent = getResources().getString(contentRes);
        }

        emptyActionRes = ta.getResourceId(R.styleable.StateLayout_empty_action_text, -1);
        emptyLogoRes = ta.getResourceId(R.styleable.StateLayout_empty_logo, -1);
        ta.recycle();
        inflater = LayoutInflater.from(getContext());
    }

    public void setEmptyLayoutID(int emptyLayoutID) {
        // Only used while emptyLayout has not been inflated; after that the cached view is reused
        // and a new ID has no effect.
        this.emptyLayoutID = emptyLayoutID;
    }

    public void setEmptyLogoRes(int logo) {
        emptyLogoRes = logo;
    }

    public void setEmptyContentRes(int resId) {
        emptyContent = getResources().getString(resId);
    }

    public void setEmptyContent(String content) {
        emptyContent = content;
    }

    public void setEmptyTitle(String emptyTip) {
        emptyTitle = emptyTip;
    }

    public void setEmptyTitleRes(int emptyRes) {
        emptyTitle = getResources().getString(emptyRes);
    }

    public String getEmptyTitle() {
        return emptyTitle;
    }

    public String getEmptyContent() {
        return emptyContent;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTip) {
        // Shown in the no-network view only when NetworkUtil reports a connection.
        errorTitle = errorTip;
    }

    public void showAction() {
        isShowAction = true;
    }

    public void hideAction() {
        isShowAction = false;
    }

    public View getEmptyLayout() {
        return emptyLayout;
    }

    public View getNoNetworkLayout() {
        return noNetworkLayout;
    }

    /**
     * Returns whether the new state's view was handled; asking for the current state does nothing
     * and returns false. The new view is added before the old one is removed, and both the removal
     * and the state update happen even when addNewState returns false, e.g. Empty with no positive
     * ID and no cached view.
     */
    public boolean changeState(State newState) {
        boolean result = false;
        if (state != newState) {
            result = addNewState(newState);
            removeState(state);
        }

        state = newState;
        return result;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A view can have only one parent, so a child already attached elsewhere is detached first
        // rather than letting super.addView throw.
        if (child.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) child.getParent();
            viewGroup.removeView(child);
        }
        super.addView(child, index, params);
    }

    private void bindEmptyView(View layout) {

        TextView emptyTip = layout.findViewById(R.id.tv_title);
        if (emptyTip != null) {
            emptyTip.setText(emptyTitle);
        }
    }

    private boolean addNewState(State newState) {
        switch (newState) {

            case INIT:
                // INIT drops all three overlays, leaving only the content children.
                removeView(emptyLayout);
                removeView(noNetworkLayout);
                removeView(loadingLayout);
                return true;

            case Empty:
                // Runs when an ID is set or a view is cached; otherwise it breaks out and the
                // method returns false.
                if ((emptyLayoutID > 0) || (emptyLayout != null)) {
                    // Each layout is inflated once with attachToRoot false, then added with
                    // MATCH_PARENT in both dimensions.
                    if (emptyLayout == null) {
                        emptyLayout = inflater.inflate(emptyLayoutID, this, false);
                    }
                    if (emptyLayout != null) {
                        try {
                            if (emptyLayout.getParent() != null) {
                                ViewGroup viewGroup = (ViewGroup) emptyLayout.getParent();
                                viewGroup.removeView(emptyLayout);
                            }
                        } catch (Exception ignored) {
                        }
                        addView(emptyLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        emptyLayout.setClickable(true);
                        // The title is rebound on every show, so a setEmptyTitle call applies the
                        // next time Empty is shown.
                        bindEmptyView(emptyLayout);
                        emptyLayout.bringToFront();
                    }
                    return true;
                }
                break;

            case Loading:
                if ((loadingLayoutID > 0) || (loadingLayout != null)) {
                    if (loadingLayout == null) {
                        loadingLayout = inflater.inflate(loadingLayoutID, this, false);
                    }
                    if (loadingLayout != null) {
                        try {
                            if (loadingLayout.getParent() != null) {
                                ViewGroup viewGroup = (ViewGroup) loadingLayout.getParent();
                                viewGroup.removeView(loadingLayout);
                            }
                        } catch (Exception ignored) {
                        }
                        addView(loadingLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        loadingLayout.setClickable(true);
                        loadingLayout.bringToFront();
                    }
                    return true;
                }
                break;

            case NoNetwork:
                if ((noNetworkLayoutID > 0) || (noNetworkLayout != null)) {
                    if (noNetworkLayout == null) {
                        noNetworkLayout = inflater.inflate(noNetworkLayoutID, this, false);
                    }
                    if (noNetworkLayout != null) {
                        try {
                            if (noNetworkLayout.getParent() != null) {
                                ViewGroup viewGroup = (ViewGroup) noNetworkLayout.getParent();
                                viewGroup.removeView(noNetworkLayout);
                            }
                        } catch (Exception ignored) {
                        }
                        addView(noNetworkLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        noNetworkLayout.setClickable(true);
                        noNetworkLayout.bringToFront();
                        // The message is chosen from the connectivity at the moment the view is
                        // shown.
                        bindNetworkView(noNetworkLayout);
                        TextView reload = noNetworkLayout.findViewById(R.id.reload_button);
                        // A click anywhere on the no-network view triggers the reload:
                        // changeState(Loading) swaps in the loading view, then the subclass's
                        // retry() runs, and the listener is told the click came from NoNetwork.
                        noNetworkLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PluginAgent.onClick(v);
                                changeState(State.Loading);
                                retry();
                                if (mOnClickStateLayoutListener != null) {
                                    mOnClickStateLayoutListener.onClick(State.NoNetwork);
                                }
                            }
                        });
                    }
                    return true;
                }
                break;
            default:
                return false;
        }
        return false;
    }

    private void bindNetworkView(View layout) {
        TextView noNetworkTip = layout.findViewById(R.id.no_network_text);
        if (noNetworkTip != null) {
            // When connected, errorTitle is shown, which is null unless setErrorTitle was called;
            // when disconnected, a fixed message is shown.
            if (NetworkUtil.isNetworkConnected(getContext())) {
                noNetworkTip.setText(errorTitle);
            } else {
                noNetworkTip.setText("网络开小差了～");
            }
        }
    }

    public void setOnClickStateLayoutListener(OnClickStateLayoutListener mOnClickStateLayoutListener) {
        this.mOnClickStateLayoutListener = mOnClickStateLayoutListener;
    }

    public abstract void retry();

    /**
     * Uses the same checks as addNewState and returns false for a state with neither an ID nor a
     * view; INIT has nothing to remove.
     */
    private boolean removeState(State state) {
        switch (state) {
            case INIT:
                return true;

            case Empty:
                if ((emptyLayoutID > 0) || (emptyLayout != null)) {
                    removeView(emptyLayout);
                    return true;
                }
                break;

            case Loading:
                if ((loadingLayoutID > 0) || (loadingLayout != null)) {
                    removeView(loadingLayout);
                    return true;
                }
                break;

            case NoNetwork:
                if ((noNetworkLayoutID > 0) || (noNetworkLayout != null)) {
                    removeView(noNetworkLayout);
                    return true;
                }
                break;
        }
        return false;
    }

    public void setInterceptTouchEventListener(InterceptTouchEventListener mInterceptTouchEventListener) {
        this.mInterceptTouchEventListener = mInterceptTouchEventListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the listener returns true, this layout takes every touch stream and its children,
        // including the overlay views, stop receiving it.
        if (mInterceptTouchEventListener != null && mInterceptTouchEventListener.isInterceptTouchEvent()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public enum State {
        Empty,
        Loading,
        NoNetwork,
        INIT
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels and drops the animator when the view leaves the window, so it does not keep
        // running while detached.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
    }
}
