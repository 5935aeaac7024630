/*
 * Wraps a page's content in a FrameLayout that lays loading, empty and error screens over it and
 * switches between them through changeState. In the default type, one inflated status view holds a
 * Lottie logo, a message, a reload button and a progress bar. A state change reorders that view
 * against the content child, which is tagged "oldContent", and toggles those widgets. In the
 * custom type, layouts supplied by the caller are inflated on first use and then added over the
 * content or removed again. The Activity constructor, and changeAnchor afterwards, cut the anchor
 * out of its parent, put it inside this layout and insert this layout in its place.
 */
package com.yt.custom.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.zalrerio.ui.R;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrerio.codeless.agent.PluginAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description: 页面状态控制
 */
public class StatusLayout extends FrameLayout {
    /**
     * Page states accepted by changeState; STATE_INIT shows the content with no overlay and is the
     * starting state.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;
    /**
     * 默认错误占位图
     */
    public static final int ERROR_LOGO_DEFAULT = 1;
    /**
     * 网络错误占位图
     */
    public static final int ERROR_LOGO_NETWORK = 2;
    /**
     * TYPE_DEFAULT reuses the built-in status view; any other value, such as TYPE_CUSTOM, takes
     * the add-and-remove path in changeState.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CUSTOM = 1;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_INIT, STATE_EMPTY, STATE_LOADING, STATE_ERROR})
    public @interface state {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ERROR_LOGO_DEFAULT, ERROR_LOGO_NETWORK})
    public @interface ErrorLogoType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_DEFAULT, TYPE_CUSTOM})
    public @interface type {
    }


    private int type = TYPE_DEFAULT;
    /**
     * Stored even when no view changed, so a repeated call with the same state does nothing.
     */
    private int currentState = STATE_INIT;
    /**
     * Custom-type overlays are inflated lazily from the layout IDs below and then cached, so a
     * layout ID set after the first inflation is ignored.
     */
    private View mEmptyView, mLoadingView, mErrorView;
    /**
     * Zero or negative means no layout; with no cached view either, that state adds nothing and
     * changeState returns false.
     */
    private int emptyLayoutID, loadingLayoutID, errorLayoutId;
    private ErrorListener mErrorListener;
    private LayoutInflater inflater;
    private Activity mActivity;
    /**
     * The anchor is given as an Activity, Fragment or View; ifUpdateLayoutParams rejects any other
     * type.
     */
    private Object contentView;
    /**
     * Set by the XML constructors so that onFinishInflate tags the content child declared in XML.
     */
    private boolean fromXmlInit = false;

    private View defaultView;
    private FrameLayout stateContainer;
    private LottieAnimationView ivLogo;
    private TextView tvContent;
    private TextView btnReload;
    private ProgressBar progressBar;
    /**
     * Zero means use the built-in Lottie animation, or keep the progress bar's current drawable.
     */
    private int loadingLogoRes, emptyLogoRes, errorLogoRes;
    /**
     * Any value other than ERROR_LOGO_DEFAULT picks the network animation.
     */
    private int errorLogoType = ERROR_LOGO_NETWORK;
    private int btnRes;
    /**
     * errorContent is cleared after each default-type error display.
     */
    private String emptyContent, errorContent;

    /**
     * Only this constructor records an Activity, so only layouts built this way wrap their anchor
     * at construction and on changeAnchor; init runs first via this(activity), which makes the
     * status view child 0 before the anchor is added.
     */
    public StatusLayout(@NonNull Activity activity, @NonNull Object anchorView, @type int type) {
        this(activity);
        this.mActivity = activity;
        this.contentView = anchorView;
        this.type = type;
        ifUpdateLayoutParams();
    }

    public StatusLayout(@NonNull Context context) {
        super(context);
        fromXmlInit = false;
        init();
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fromXmlInit = true;
        init();
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fromXmlInit = true;
        init();
    }

    /**
     * 初始化--默认布局
     */
    private void init() {
        // Inflating with attachToRoot true adds the default status view as this layout's first
        // child and returns this layout, so the lookups below search the whole layout.
        inflater = LayoutInflater.from(getContext());
        defaultView = inflater.inflate(R.layout.default_status_view, this, true);
        stateContainer = defaultView.findViewById(R.id.status_fl_container);
        ivLogo = defaultView.findViewById(R.id.iv_logo);
        tvContent = defaultView.findViewById(R.id.tv_content);
        btnReload = defaultView.findViewById(R.id.tv_reload);
        progressBar = defaultView.findViewById(R.id.progress);
        // Switching to loading before calling onRetry lets the listener move straight on to
        // another state; in the reverse order, a state the listener set synchronously would be
        // overwritten by loading.
        btnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                changeState(STATE_LOADING);
                if (mErrorListener != null) {
                    mErrorListener.onRetry();
                }
            }
        });
        // A clickable container consumes touches, so taps on the status view don't reach the
        // content beneath it.
        stateContainer.setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // XML children are added after init(), behind the status view at index 0.
        if (fromXmlInit && getChildCount() > 1) {
            // Only the first child declared in XML is tagged as content; any further XML children
            // stay untagged.
            getChildAt(1).setTag("oldContent");
        }
    }

    /**
     * Returns true only in custom mode, when a view for the new state was added or, for
     * STATE_INIT, the overlays were removed; the default path always returns false. Example: in
     * custom mode with no loading layout set, changeState(STATE_LOADING) adds nothing and returns
     * false, yet still records loading as the current state.
     */
    public boolean changeState(@state int state) {
        boolean isLayoutChange = false;
        int oldState = currentState;
        if (oldState != state) {
            if (type != TYPE_DEFAULT) {
                // The new state's view is added before the old one is removed; the states differ
                // here, so these are different views.
                isLayoutChange = addNewState(state);
                removeState(oldState);
            } else {
                stateChanged(state);
            }
        }
        currentState = state;
        return isLayoutChange;
    }

    /**
     * Each overlay is detached from any earlier parent before being added, since a view can have
     * only one parent; MATCH_PARENT and bringToFront make it cover the content, and being
     * clickable keeps touches from passing through to it.
     */
    private boolean addNewState(@state int state) {
        switch (state) {
            case STATE_INIT:
                removeView(mEmptyView);
                removeView(mErrorView);
                removeView(mLoadingView);
                return true;
            case STATE_LOADING:
                // Nothing is configured for loading, so no view is added and the caller sees
                // false.
                if (loadingLayoutID <= 0 && null == mLoadingView) return false;
                if (mLoadingView == null) {
                    mLoadingView = inflater.inflate(loadingLayoutID, this, false);
                }
                if (mLoadingView != null) {
                    try {
                        if (mLoadingView.getParent() != null) {
                            ViewGroup parentView = (ViewGroup) mLoadingView.getParent();
                            parentView.removeView(mLoadingView);
                        }
                    } catch (Exception e) {
                    }
                    // 会把现有View全盖起来
                    addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    mLoadingView.setClickable(true);
                    mLoadingView.bringToFront();
                }
                return true;
            case STATE_ERROR:
                if (errorLayoutId <= 0 && null == mErrorView) return false;
                if (mErrorView == null) {
                    mErrorView = inflater.inflate(errorLayoutId, this, false);
                }
                if (mErrorView != null) {
                    try {
                        if (mErrorView.getParent() != null) {
                            ViewGroup parentView = (ViewGroup) mErrorView.getParent();
                            parentView.removeView(mErrorView);
                        }
                    } catch (Exception e) {
                    }
                    // 会把现有View全盖起来
                    addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    mErrorView.setClickable(true);
                    mErrorView.bringToFront();
                    // The retry handler is attached again each time the error view is shown, and
                    // it does the same as the default reload button.
                    TextView textView = mErrorView.findViewById(R.id.tv_reload);
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PluginAgent.onClick(v);
                            changeState(STATE_LOADING);
                            if (mErrorListener != null) {
                                mErrorListener.onRetry();
                            }
                        }
                    });
                    bindErrorView(mErrorView);
                }
                return true;
            case STATE_EMPTY:
                if (emptyLayoutID <= 0 && null == mEmptyView) return false;
                if (mEmptyView == null) {
                    mEmptyView = inflater.inflate(emptyLayoutID, this, false);
                }
                if (mEmptyView != null) {
                    try {
                        if (mEmptyView.getParent() != null) {
                            ViewGroup parentView = (ViewGroup) mEmptyView.getParent();
                            parentView.removeView(mEmptyView);
                        }
                    } catch (Exception e) {
                        Log.e("StatusView", e.toString());
                    }
                    // 会把现有View全盖起来
                    addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    mEmptyView.setClickable(true);
                    bindEmptyView(mEmptyView);
                    mEmptyView.bringToFront();
                }
                return true;
        }
        return false;
    }

    /**
     * Removes the overlay of the state being left; STATE_INIT has no overlay, so nothing is
     * removed.
     */
    private boolean removeState(@state int state) {
        switch (state) {
            case STATE_INIT:
                return true;
            case STATE_LOADING:
                if (loadingLayoutID <= 0 && null == mLoadingView) return false;
                removeView(mLoadingView);
                return true;
            case STATE_ERROR:
                if (errorLayoutId <= 0 && null == mErrorView) return false;
                removeView(mErrorView);
                return true;
            case STATE_EMPTY:
                if (emptyLayoutID <= 0 && null == mEmptyView) return false;
                removeView(mEmptyView);
                return true;
        }
        return false;
    }

    /**
     * Fills tv_content in the custom empty layout with emptyContent; a null or empty value, or a
     * layout without that id, leaves the layout's own text in place.
     */
    private void bindEmptyView(View view) {
        TextView textView = view.findViewById(R.id.tv_content);
        if (null != textView && !TextUtils.isEmpty(this.emptyContent)) {
            textView.setText(this.emptyContent);
        }
    }

    /**
     * Unlike the default path, this leaves errorContent set, so the same custom text appears on
     * each custom error display.
     */
    private void bindErrorView(View view) {
        TextView textView = view.findViewById(R.id.tv_content);
        if (null != textView && !TextUtils.isEmpty(this.errorContent)) {
            textView.setText(this.errorContent);
        }
    }


    /**
     * 设置空状态页
     */
    private void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
    }

    /**
     * 设置加载状态页
     */
    private void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }

    /**
     * 设置异常状态页
     */
    private void setErrorView(View errorView) {
        this.mErrorView = errorView;
    }

    /**
     * 设置错误监听者
     */
    public void setErrorListener(ErrorListener errorListener) {
        this.mErrorListener = errorListener;
    }

    /**
     * 错误监听者
     */
    public interface ErrorListener {
        /**
         * 点击错误布局的重新加载调用
         */
        void onRetry();
    }


    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Returns -1 when the platform dimension isn't found; it reads through mActivity, so it
        // needs a layout built with the Activity constructor.
        int statusBarHeight = -1;
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * An Activity anchor wraps the first child of its content frame, a Fragment the first child of
     * its view's parent (the fragment view must already exist), and a View itself at its current
     * index. Returns with no change when no Activity was given.
     */
    private void ifUpdateLayoutParams() {
        if (null == mActivity) return;
        ViewGroup contentParentView = null;
        if (contentView instanceof Activity) {
            contentParentView = ((Activity) contentView).findViewById(android.R.id.content);
        } else if (contentView instanceof Fragment) {
            contentParentView = (ViewGroup) ((Fragment) contentView).getView().getParent();
        } else if ((contentView instanceof View)) {
            contentParentView = (ViewGroup) ((View) contentView).getParent();
        } else {
            throw new IllegalArgumentException("the argument's type must be one of View, Fragment ,Activity");
        }
        int indexIntoParentView = 0;
        View contentView;
        if (this.contentView instanceof View) {
            contentView = (View) this.contentView;
            indexIntoParentView = contentParentView.indexOfChild(contentView);
        } else {
            contentView = contentParentView.getChildAt(indexIntoParentView);
        }
        // The anchor's own layout params are kept so that this layout takes its place in the
        // parent with the same size rules.
        contentParentView.removeView(contentView);
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        // More than one child means a previous anchor is already wrapped. It is found by its tag
        // at index 0, or else taken from index 1, because stateChanged reorders the children. It
        // is then put back at this layout's position in its parent, with this layout's params,
        // before the new anchor is taken.
        if (getChildCount() > 1) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            View oldContentView = getChildAt(0);
            if ("oldContent".equals(oldContentView.getTag())) {
                removeView(oldContentView);
            } else {
                oldContentView = getChildAt(1);
                removeView(oldContentView);
            }
            if (getParent() != null) {
                ViewGroup parentView = (ViewGroup) getParent();
                int index = parentView.indexOfChild(this);
                parentView.removeView(this);
                parentView.addView(oldContentView, index, layoutParams);
            }
        }
        // The tag marks the content child so that stateChanged and later anchor changes can tell
        // it apart from the status view.
        contentView.setTag("oldContent");
        this.addView(contentView);
        // Example: an anchor View at index 2 of a LinearLayout is removed and added inside this
        // layout, and this layout is inserted at index 2 with the anchor's params.
        contentParentView.addView(this, indexIntoParentView, contentParams);
    }

    /**
     * changeAnchor
     * 改变view的布局锚
     * 更换contentView之后需要调用此方法以更新view的父布局
     */
    public void changeAnchor(Object contentView) {
        // Compared by reference, so the current anchor is ignored; with no Activity set, only the
        // field changes.
        if (this.contentView != contentView) {
            this.contentView = contentView;
            ifUpdateLayoutParams();
        }
    }

    /**
     * Child 0 is either the status view or the content, and bringToFront moves it to the end so it
     * draws on top. The container is made visible first, and only STATE_INIT hides it again.
     */
    private boolean stateChanged(@state int state) {
        View oldContentView = getChildAt(0);
        stateContainer.setVisibility(VISIBLE);
        switch (state) {
            case STATE_INIT:
                // When child 0 is the status view, the content is already on top and the container
                // stays visible behind it.
                if ("oldContent".equals(oldContentView.getTag())) {
                    stateContainer.setVisibility(GONE);
                    oldContentView.bringToFront();
                }
                return true;
            case STATE_EMPTY:
                // A child 0 without the tag is the status view, so raising it puts the status view
                // over the content; if child 0 is the content, the status view is already on top.
                if (!"oldContent".equals(oldContentView.getTag())) {
                    oldContentView.bringToFront();
                }
                // A set image resource replaces the logo; otherwise the bundled empty-page Lottie
                // animation is loaded and started.
                if (emptyLogoRes != 0) {
                    ivLogo.setImageResource(emptyLogoRes);
                } else {
                    if (ivLogo.isAnimating()) {
                        ivLogo.pauseAnimation();
                    }
                    ivLogo.setImageAssetsFolder("currency_page_empty");
                    ivLogo.setAnimation("currency_page_empty/data.json");
                    ivLogo.playAnimation();
                }
                ivLogo.setVisibility(VISIBLE);
                tvContent.setText(emptyContent);
                tvContent.setVisibility(VISIBLE);
                btnReload.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                // Unlike the other states, this breaks out to the final return false; changeState
                // ignores the result either way.
                break;
            case STATE_LOADING:
                if (!"oldContent".equals(oldContentView.getTag())) {
                    oldContentView.bringToFront();
                }
                if (loadingLogoRes != 0) {
                    // loadingLogoRes becomes the progress bar's progress drawable; zero keeps the
                    // current one.
                    progressBar.setProgressDrawable(getContext().getResources().getDrawable(loadingLogoRes));
                }
                ivLogo.setVisibility(GONE);
                tvContent.setVisibility(GONE);
                btnReload.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                return true;
            case STATE_ERROR:
                if (!"oldContent".equals(oldContentView.getTag())) {
                    oldContentView.bringToFront();
                }
                if (errorLogoRes != 0) {
                    ivLogo.setImageResource(errorLogoRes);
                } else {
                    if (ivLogo.isAnimating()) {
                        ivLogo.pauseAnimation();
                    }
                    // Only ERROR_LOGO_DEFAULT uses the empty-page animation; the default network
                    // type and any other value use the network animation.
                    if (errorLogoType == ERROR_LOGO_DEFAULT) {
                        ivLogo.setImageAssetsFolder("currency_page_empty");
                        ivLogo.setAnimation("currency_page_empty/data.json");
                    } else {
                        ivLogo.setImageAssetsFolder("network_page_empty");
                        ivLogo.setAnimation("network_page_empty/data.json");
                    }
                    ivLogo.playAnimation();
                }
                // A null or empty errorContent falls back to a built-in message.
                if (TextUtils.isEmpty(errorContent)) {
                    tvContent.setText("网络开小差了～");
                } else {
                    tvContent.setText(errorContent);
                }
                // Clearing it means a custom message is shown once; the next error shows the
                // fallback unless setErrorContent is called again.
                errorContent = null;
                tvContent.setVisibility(VISIBLE);
                ivLogo.setVisibility(VISIBLE);
                if (btnRes != 0) {
                    btnReload.setBackgroundResource(btnRes);
                }
                btnReload.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                return true;
        }
        return false;
    }

    /**
     * Used only in custom mode, and only until the empty view is first inflated.
     */
    public void setEmptyLayoutID(int emptyLayoutID) {
        this.emptyLayoutID = emptyLayoutID;
    }

    public void setEmptyLogoRes(int emptyLogoRes) {
        this.emptyLogoRes = emptyLogoRes;
    }


    /**
     * Read on the next empty display; in custom mode, a null or empty value keeps the layout's own
     * text.
     */
    public void setEmptyContent(String emptyContent) {
        this.emptyContent = emptyContent;
    }

    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }

    public void setErrorLogoRes(int errorLogoRes) {
        this.errorLogoRes = errorLogoRes;
    }

    /**
     * Consulted only when no error logo resource is set.
     */
    public void setErrorLogoType(int errorLogoType) {
        this.errorLogoType = errorLogoType;
    }

    public void setLoadingRes(int loadingLogoRes) {
        this.loadingLogoRes = loadingLogoRes;
    }

    /**
     * Applied as the button background in default mode at the next error display; zero leaves the
     * background unchanged.
     */
    public void setReloadBtnRes(int btnRes) {
        this.btnRes = btnRes;
    }

    /**
     * Takes effect at once on the default status view, but the next default-mode error display
     * shows the button again.
     */
    public void setBtnReloadVisibility(boolean showReloadBtn) {
        this.btnReload.setVisibility(showReloadBtn ? VISIBLE : GONE);
    }


}
