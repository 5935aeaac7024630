/*
 * Builds a custom toolbar around a page's content and keeps it in step with the subclass's
 * configuration. internalInit asks the subclass for a CustomUiConfig and inflates one of two
 * layouts. It then looks up the bar's views, wires their listeners, applies the config through
 * performCustomUiConfig and installs the bar as the activity's support action bar. Later, update
 * applies a list of typed change items, and onClick routes taps on the five areas to the
 * IToolbarController callbacks. An inline search field opens and closes through showSearchFrame
 * and hideSearchFrame, which share the isOpen flag, and search events go to an
 * OnSearchClickListener and to the abstract search method.
 */
package com.yt.mall.base.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalrerio.basectx.R;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.view.titleBar.ZalrerioActionBar;
import com.yt.custom.view.IconTextView;
import com.yt.mall.AnimUtils;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.util.DensityUtil;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.ClearEditText;

import java.util.List;

/**
 * Subclasses provide the IToolbarController callbacks and search. internalInit must run before any
 * other method, since every view field stays null until it does.
 */
public abstract class ActionBarController implements IToolbarController, View.OnClickListener {
    private View mBaseView;
    private ZalrerioActionBar mToolbar;
    private FrameLayout mLayoutContent;
    private IconTextView mLeftIcon1;
    private IconTextView mLeftIcon2;
    private FrameLayout mTitleContainer;
    private TextView mTitle;
    private TextView mSubTitle;
    private IconTextView mRightIcon1;
    private IconTextView mRightIcon2;
    private ImageView mImageTitle;
    private View mBottomLine;
    /**
     * Decides what a tap on right icon 2 does: when true it opens the search frame instead of
     * calling onRightIcon2Press. It is set from the config and replaced by each Title update item.
     */
    private boolean isNeedSearch;
    private ClearEditText etSearch;
    private LinearLayout llEditFrame;


    /**
     * Text color shared by all six text views. It is set to black for the default background and
     * white for any other background, then reapplied by setTextViewDefaultColor.
     */
    public int defaultTextColor = ResourceUtil.getColor(R.color.pure_black);

    /**
     * Kept for the keyboard service in showSearchFrame and for the activity cast in update.
     */
    Context context;

    /**
     * Must be called once with the hosting context. setActionBar installs the bar only when that
     * context is an AppCompatActivity, while update casts it to one unconditionally.
     */
    public void internalInit(final Context context) {
        this.context = context;
        CustomUiConfig uiConfig = initCustomUiConfig();

        // A null config aborts setup, so getBaseView and getLayoutContent then return null.
        if (uiConfig == null) {
            return;
        }
        this.isNeedSearch = uiConfig.isNeedSearch;
        int coverStyle = uiConfig.mTopbarCoverStyle;

        // Only cover styles 1 and 3 inflate a layout, and all the lookups below read from
        // mBaseView, so the config must use one of these two values.
        if (coverStyle == 1) {
            mBaseView = LayoutInflater.from(context).inflate(R.layout.act_base_custom_actionbar, null);
        } else if (coverStyle == 3) {
            mBaseView = LayoutInflater.from(context).inflate(R.layout.act_base_custom_drawer, null);
        }


        mToolbar = mBaseView.findViewById(R.id.widget_toolbar);
        mLayoutContent = mBaseView.findViewById(R.id.layout_custom_content);

        mLeftIcon1 = mToolbar.findViewById(R.id.icon_bar_left1);
        mLeftIcon2 = mToolbar.findViewById(R.id.icon_bar_left2);

        mTitleContainer = mToolbar.findViewById(R.id.fl_bar_title_container);
        mTitle = mToolbar.findViewById(R.id.tv_actionbar_title);
        mSubTitle = mToolbar.findViewById(R.id.tv_sub_title);
        mImageTitle = mToolbar.findViewById(R.id.iv_actionbar_title);
        mRightIcon1 = mToolbar.findViewById(R.id.icon_bar_right1);
        mRightIcon2 = mToolbar.findViewById(R.id.icon_bar_right2);
        mBottomLine = mToolbar.findViewById(R.id.bar_bottom_line);
        llEditFrame = mToolbar.findViewById(R.id.ll_bar_edit_frame);

        etSearch = mToolbar.findViewById(R.id.et_bar_search);
        // The keyboard's search action first reports the search complete and then passes the
        // field's text to search, which receives null when the field is empty. Returning true
        // consumes the action; other actions fall through to default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchClickListener.completeSearch();
                    search(getSearchWord());
                    return true;
                }
                return false;
            }
        });
        // Reads onSearchClickListener without a null check, so setOnSearchClickListener must be
        // called before the user can reach the field. showSearchFrame2 replaces this listener with
        // its own.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                onSearchClickListener.prepareSearch();
            }
        });
        // When the keyboard is dismissed, any typed text is cleared and the search is reported
        // complete.
        etSearch.setOnKeyBoardHideListener(new ClearEditText.OnKeyBoardHideListener() {
            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                if (!TextUtils.isEmpty(etSearch.getText())) {
                    etSearch.setText("");
                }
                onSearchClickListener.completeSearch();

            }
        });


        // Hidden until performCustomUiConfig decides from mDisMissTopbarBottomLine.
        mBottomLine.setVisibility(View.GONE);

        mLeftIcon1.setOnClickListener(this);
        mLeftIcon2.setOnClickListener(this);
        mTitleContainer.setOnClickListener(this);
        mRightIcon1.setOnClickListener(this);
        mRightIcon2.setOnClickListener(this);

        // Runs after the lookups and listeners because it writes to those views. It calls
        // initCustomUiConfig again rather than reusing the config read above.
        performCustomUiConfig();
        setActionBar(context, uiConfig.fullScreen, mToolbar);
    }

    /**
     * Acts only on an AppCompatActivity. In full-screen mode on API 21 and above, it makes the
     * status bar transparent and lets the layout extend under it. It also pads the bar's top by
     * 21dp and sets its height to 56dp plus that padding, 77dp in all, so the bar's content sits
     * below the status bar.
     */
    protected void setActionBar(Context context, boolean fullScreen, Toolbar toolbar) {
        if (context instanceof AppCompatActivity) {
            AppCompatActivity mActivity = (AppCompatActivity) context;
            mActivity.setSupportActionBar(toolbar);
            // The built-in title is hidden because the bar shows its own title views.
            mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                int statusBarHeight = DensityUtil.dp2px(context, 21);
                toolbar.setPadding(toolbar.getPaddingLeft(), statusBarHeight, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
                int barHeight = DensityUtil.dp2px(context, 56);
                barHeight = barHeight + statusBarHeight;
                toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
            }
        }
    }


    /**
     * Resets every text view to defaultTextColor, overwriting any per-icon colors set earlier.
     */
    private void setTextViewDefaultColor() {
        this.mLeftIcon1.setTextColor(defaultTextColor);
        this.mLeftIcon2.setTextColor(defaultTextColor);
        this.mTitle.setTextColor(defaultTextColor);
        this.mSubTitle.setTextColor(defaultTextColor);
        this.mRightIcon1.setTextColor(defaultTextColor);
        this.mRightIcon2.setTextColor(defaultTextColor);
    }

    /**
     * Each icon's text size follows a two-step rule: style 0 gives 22dp and style 1 gives 14dp,
     * then a nonzero explicit size overrides both. For example, style 1 with a size of 18 ends at
     * 18dp; any other style value keeps the layout's size.
     */
    private void performCustomUiConfig() {
        CustomUiConfig uiConfig = initCustomUiConfig();
        if (uiConfig != null) {
            // Both branches set the same resource, so the condition only chooses the text color:
            // black for 0 or action_bar_bg, white for any other background. A resource id of 0
            // removes the background.
            if (uiConfig.mTopbarBgResId == 0 || uiConfig.mTopbarBgResId == R.color.action_bar_bg) {
                mToolbar.setBackgroundResource(uiConfig.mTopbarBgResId);
                defaultTextColor = ResourceUtil.getColor(R.color.pure_black);
            } else {
                mToolbar.setBackgroundResource(uiConfig.mTopbarBgResId);
                defaultTextColor = ResourceUtil.getColor(R.color.pure_white);
            }

            // Must follow the color choice above and come before the right-icon color below, which
            // overrides it.
            setTextViewDefaultColor();

            if (uiConfig.mLeftStyle == 0) {
                mLeftIcon1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            }

            if (uiConfig.mLeftStyle == 1) {
                mLeftIcon1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            if (uiConfig.leftIcon1Size != 0) {
                mLeftIcon1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.leftIcon1Size);
            }

            if (uiConfig.mLeftIcon2Style == 0) {
                mLeftIcon2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            }
            if (uiConfig.mLeftIcon2Style == 1) {
                mLeftIcon2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            if (uiConfig.leftIcon2Size != 0) {
                mLeftIcon2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.leftIcon2Size);
            }

            if (uiConfig.mRightStyle == 0) {
                mRightIcon1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            } else if (uiConfig.mRightStyle == 1) {
                mRightIcon1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            if (uiConfig.rightIcon1Size != 0) {
                mRightIcon1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.rightIcon1Size);
            }

            if (uiConfig.mRightIcon2Style == 0) {
                mRightIcon2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            } else if (uiConfig.mRightIcon2Style == 1) {
                mRightIcon2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            if (uiConfig.rightIcon2Size != 0) {
                mRightIcon2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.rightIcon2Size);
            }

            // Empty names hide their views with GONE, so those views take no space.
            if (!TextUtils.isEmpty(uiConfig.mTopbarMiddleAreaName)) {
                mTitle.setText(uiConfig.mTopbarMiddleAreaName);
                mTitle.setVisibility(View.VISIBLE);
            } else {
                mTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(uiConfig.mTopbarSubMiddleAreaName)) {
                mSubTitle.setText(uiConfig.mTopbarSubMiddleAreaName);
                mSubTitle.setVisibility(View.VISIBLE);
            } else {
                mSubTitle.setVisibility(View.GONE);
            }

            if (uiConfig.mImageTitle == 0) {
                mImageTitle.setVisibility(View.GONE);
            } else {
                mImageTitle.setVisibility(View.VISIBLE);
                mImageTitle.setImageResource(uiConfig.mImageTitle);
            }

            if (!TextUtils.isEmpty(uiConfig.mLeftIcon2Name)) {
                mLeftIcon2.setText(uiConfig.mLeftIcon2Name);
                mLeftIcon2.setVisibility(View.VISIBLE);
            } else {
                mLeftIcon2.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(uiConfig.mTopbarRightAreaName)) {
                mRightIcon1.setText(uiConfig.mTopbarRightAreaName);
                mRightIcon1.setVisibility(View.VISIBLE);
            } else {
                mRightIcon1.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(uiConfig.mRightIcon2Name)) {
                mRightIcon2.setText(uiConfig.mRightIcon2Name);
                mRightIcon2.setVisibility(View.VISIBLE);
            } else {
                mRightIcon2.setVisibility(View.GONE);
            }
            // Left icon 1 uses INVISIBLE rather than GONE, so it keeps its space. Its text is
            // replaced only when a name is given; otherwise the layout's text stays.
            mLeftIcon1.setVisibility(uiConfig.showLeftBtn ? View.VISIBLE : View.INVISIBLE);
            if (uiConfig.showLeftBtn) {
                if (!TextUtils.isEmpty(uiConfig.mTopbarLeftAreaName)) {
                    mLeftIcon1.setText(uiConfig.mTopbarLeftAreaName);
                }
            }

            // Applied after setTextViewDefaultColor, so this color wins over the default for right
            // icon 1.
            if (uiConfig.mTopbarRightColor != 0) {
                mRightIcon1.setTextColor(uiConfig.mTopbarRightColor);
            }

            if (!uiConfig.mDisMissTopbarBottomLine) {
                mBottomLine.setVisibility(View.VISIBLE);
            } else {
                mBottomLine.setVisibility(View.GONE);
            }
        }

    }


    public View getBaseView() {
        return mBaseView;
    }

    protected abstract void search(String str);

    public FrameLayout getLayoutContent() {
        return mLayoutContent;
    }

    @Override
    public void update(CustomUiUpdateParam param) {
        // Items are applied in list order, so a later item for the same view overwrites an earlier
        // one. Colors are reset to the default before the list is read, so a color from a previous
        // update call is lost unless it is sent again, even when the list is null.
        if (param != null) {
            List<CustomUiUpdateParam.IUpdateParam> updateParamList = param.getUpdateParamList();
            setTextViewDefaultColor();
            if (updateParamList != null) {
                for (CustomUiUpdateParam.IUpdateParam updateParamItem : updateParamList) {

                    if (updateParamItem instanceof CustomUiUpdateParam.ToolbarBgRes) {
                        CustomUiUpdateParam.ToolbarBgRes toolbarBgRes = (CustomUiUpdateParam.ToolbarBgRes) updateParamItem;
                        // Unlike performCustomUiConfig, this treats colorRes as a color resource
                        // and sets a solid color. A value of 0 or action_bar_bg gives a white bar
                        // with black text; any other value gives that color with white text.
                        if (toolbarBgRes.colorRes == 0 || toolbarBgRes.colorRes == R.color.action_bar_bg) {
                            mToolbar.setBackgroundColor(Color.WHITE);
                            defaultTextColor = ResourceUtil.getColor(R.color.pure_black);
                        } else {
                            mToolbar.setBackgroundColor(ResourceUtil.getColor(toolbarBgRes.colorRes));
                            defaultTextColor = ResourceUtil.getColor(R.color.pure_white);
                        }
                        setTextViewDefaultColor();
                        // For pages that are not full screen, the status bar gets a fixed color on
                        // API 21 and above. The context is cast to AppCompatActivity here whatever
                        // the SDK level.
                        if (!toolbarBgRes.isFullScreen) {
                            AppCompatActivity mActivity = (AppCompatActivity) context;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mActivity.getWindow().setStatusBarColor(Color.parseColor("#9b9b9b"));
                            }
                        }
                    }
                    // A non-empty title hides the image title, and a nonzero image below hides the
                    // text title, so whichever comes later in the list is the one shown.
                    if (updateParamItem instanceof CustomUiUpdateParam.Title) {
                        CustomUiUpdateParam.Title title = (CustomUiUpdateParam.Title) updateParamItem;
                        String text = title.name;
                        this.isNeedSearch = title.needSearch;
                        if (TextUtils.isEmpty(text)) {
                            mTitle.setVisibility(View.GONE);
                        } else {
                            mTitle.setText(text);
                            mTitle.setVisibility(View.VISIBLE);
                            mImageTitle.setVisibility(View.GONE);
                        }
                    }
                    if (updateParamItem instanceof CustomUiUpdateParam.SubTitle) {
                        String text = ((CustomUiUpdateParam.SubTitle) updateParamItem).name;
                        if (TextUtils.isEmpty(text)) {
                            mSubTitle.setText("");
                            mSubTitle.setVisibility(View.GONE);
                        } else {
                            mSubTitle.setText(text);
                            mSubTitle.setVisibility(View.VISIBLE);
                        }
                    }
                    // From here the checks form one else-if chain. Each item has a single type, so
                    // at most one branch of the chain runs for it.
                    if (updateParamItem instanceof CustomUiUpdateParam.ImgTitle) {
                        int resId = ((CustomUiUpdateParam.ImgTitle) updateParamItem).resId;
                        if (resId == 0) {
                            mImageTitle.setVisibility(View.GONE);
                        } else {
                            mImageTitle.setImageResource(resId);
                            mImageTitle.setVisibility(View.VISIBLE);
                            mTitle.setVisibility(View.GONE);
                        }
                    } else if (updateParamItem instanceof CustomUiUpdateParam.LeftArea) {
                        //只更新左1
                        CustomUiUpdateParam.LeftArea leftArea = (CustomUiUpdateParam.LeftArea) updateParamItem;
                        String text = leftArea.name;
                        // Unlike the other areas, an empty name clears left icon 1's text but
                        // leaves its visibility unchanged.
                        if (TextUtils.isEmpty(text)) {
                            mLeftIcon1.setText("");
                        } else {
                            mLeftIcon1.setText(text);
                            mLeftIcon1.setVisibility(View.VISIBLE);
                        }
                        String color = leftArea.color;
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, which stops the loop before the remaining items.
                        if (!TextUtils.isEmpty(color)) {
                            mLeftIcon1.setTextColor(Color.parseColor(color));
                        }
                        // A positive size wins and is read in dp. Otherwise style 0 or 1 gives 22
                        // or 14 in sp, which, unlike the dp used at setup, follows the user's font
                        // scale; any other style leaves the size as is. The same rule repeats for
                        // the three areas below.
                        if (Float.compare(leftArea.size, 0) > 0) {
                            mLeftIcon1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, leftArea.size);
                        } else {
                            if (leftArea.style == 0) {
                                mLeftIcon1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                            } else if (leftArea.style == 1) {
                                mLeftIcon1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            }
                        }
                    } else if (updateParamItem instanceof CustomUiUpdateParam.LeftArea2) {
                        CustomUiUpdateParam.LeftArea2 leftArea2 = (CustomUiUpdateParam.LeftArea2) updateParamItem;
                        String text = leftArea2.name;
                        if (TextUtils.isEmpty(text)) {
                            mLeftIcon2.setText("");
                            mLeftIcon2.setVisibility(View.GONE);
                        } else {
                            mLeftIcon2.setText(text);
                            mLeftIcon2.setVisibility(View.VISIBLE);
                        }
                        String color = leftArea2.color;
                        if (!TextUtils.isEmpty(color)) {
                            mLeftIcon2.setTextColor(Color.parseColor(color));
                        }
                        if (Float.compare(leftArea2.size, 0) > 0) {
                            mLeftIcon2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, leftArea2.size);
                        } else {
                            if (leftArea2.style == 0) {
                                mLeftIcon2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                            } else if (leftArea2.style == 1) {
                                mLeftIcon2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            }
                        }
                    } else if (updateParamItem instanceof CustomUiUpdateParam.RightArea) {
                        CustomUiUpdateParam.RightArea leftArea2 = (CustomUiUpdateParam.RightArea) updateParamItem;
                        String text = leftArea2.name;
                        if (TextUtils.isEmpty(text)) {
                            mRightIcon1.setText("");
                            mRightIcon1.setVisibility(View.GONE);
                        } else {
                            mRightIcon1.setVisibility(View.VISIBLE);
                            mRightIcon1.setText(text);
                        }
                        String color = leftArea2.color;
                        if (!TextUtils.isEmpty(color)) {
                            mRightIcon1.setTextColor(Color.parseColor(color));
                        }
                        if (Float.compare(leftArea2.size, 0) > 0) {
                            mRightIcon1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, leftArea2.size);
                        } else {
                            if (leftArea2.style == 0) {
                                mRightIcon1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                            } else if (leftArea2.style == 1) {
                                mRightIcon1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            }
                        }
                    } else if (updateParamItem instanceof CustomUiUpdateParam.RightArea2) {
                        CustomUiUpdateParam.RightArea2 leftArea2 = (CustomUiUpdateParam.RightArea2) updateParamItem;
                        String text = leftArea2.name;
                        if (TextUtils.isEmpty(text)) {
                            mRightIcon2.setVisibility(View.GONE);
                            mRightIcon2.setText("");
                        } else {
                            mRightIcon2.setVisibility(View.VISIBLE);
                            mRightIcon2.setText(text);
                        }
                        String color = leftArea2.color;
                        if (!TextUtils.isEmpty(color)) {
                            mRightIcon2.setTextColor(Color.parseColor(color));
                        }
                        if (Float.compare(leftArea2.size, 0) > 0) {
                            mRightIcon2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, leftArea2.size);
                        } else {
                            if (leftArea2.style == 0) {
                                mRightIcon2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                            } else if (leftArea2.style == 1) {
                                mRightIcon2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            }
                        }
                    } else if (updateParamItem instanceof CustomUiUpdateParam.BackgroundDrawable) {
                        CustomUiUpdateParam.BackgroundDrawable backgroundDrawable = (CustomUiUpdateParam.BackgroundDrawable) updateParamItem;
                        // Only positive drawable ids are applied; zero or a negative id leaves the
                        // current background.
                        if (backgroundDrawable.drawableId > 0) {
                            mToolbar.setBackgroundResource(backgroundDrawable.drawableId);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        if (v.getId() == R.id.icon_bar_left1) {
            onLeftIcon1Press();
        } else if (v.getId() == R.id.icon_bar_left2) {
            onLeftIcon2Press(mLeftIcon2);
        } else if (v.getId() == R.id.fl_bar_title_container) {
            onMiddlePress();
        } else if (v.getId() == R.id.icon_bar_right1) {

            if (isNeedSearch) {
                onRightIcon1Press(mRightIcon1);
            } else {
                onRightIcon1Press(mRightIcon1);
            }
        } else if (v.getId() == R.id.icon_bar_right2) {
            if (isNeedSearch) {
                showSearchFrame();
                // searchButtonClick is sent only when a listener has been set.
                if(onSearchClickListener != null) {
                    onSearchClickListener.searchButtonClick();
                }
            } else {
                onRightIcon2Press(mRightIcon2);
            }
        }
    }

    public IconTextView getRightIcon() {
        return mToolbar.getRightBtn();
    }

    public ZalrerioActionBar getActionBar() {
        return mToolbar;
    }

    public View getTopLeftArea() {
        return mLeftIcon1;
    }

    /**
     * Tracks whether the search frame is open. showSearchFrame and hideSearchFrame both flip it on
     * every call, even when they change nothing, so the two must be called alternately to keep it
     * matching what is on screen.
     */
    public boolean isOpen = false;

    //打开搜索
    public void showSearchFrame() {
        // Opens only when closed: it slides in the edit frame, hides right icon 2 and the image
        // title, and restyles right icon 1 into a 55 by 30 dp button 2dp from the right edge.
        // Called while open, it changes no views and only flips isOpen back to false.
        if (!isOpen) {
            // Focus and the soft keyboard are requested only when the field is not already
            // focused, and only then is prepareSearch sent, which needs onSearchClickListener to
            // be set.
            if (!etSearch.hasFocus()) {
                etSearch.requestFocus();
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(etSearch, 0);
                onSearchClickListener.prepareSearch();
            }
            AnimUtils.openAnim(llEditFrame, false);
            mRightIcon2.setVisibility(View.GONE);
            mImageTitle.setVisibility(View.GONE);
            mRightIcon1.setText("搜索");

            mRightIcon1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mRightIcon1.setBackgroundResource(R.drawable.shape_search_white_radius_34);
            mRightIcon1.setPadding(0,0, 0, 0);
            mRightIcon1.setGravity(Gravity.CENTER);
            // New RelativeLayout params replace the icon's existing ones, aligned to the right and
            // centered vertically.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(55f), DisplayUtil.dip2px(30f));
            layoutParams.rightMargin = DisplayUtil.dip2px(2f);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mRightIcon1.setLayoutParams(layoutParams);
            etSearch.requestFocus();
        }
        isOpen = !isOpen;
    }

    /**
     * Shows the search field as a non-editable entry point: focus and cursor are turned off, the
     * optional default key is shown as text, and taps go to the caller's listener. That listener
     * replaces the one set in internalInit, so prepareSearch is no longer sent on tap. Both right
     * icons and the image title are hidden, and isOpen is left untouched.
     */
    public void showSearchFrame2(View.OnClickListener onClickListener, String defaultSearchKey) {
        llEditFrame.setVisibility(View.VISIBLE);
        etSearch.setCursorVisible(false);
        etSearch.setFocusable(false);
        if (!TextUtils.isEmpty(defaultSearchKey)) {
            etSearch.setText(defaultSearchKey);
        }

        etSearch.setFocusableInTouchMode(false);
        etSearch.setOnClickListener(onClickListener);
        mRightIcon2.setVisibility(View.GONE);
        mRightIcon1.setVisibility(View.GONE);
        mImageTitle.setVisibility(View.GONE);
    }


    //关闭搜索
    public void hideSearchFrame() {
        // Restores right icon 1 to the icon_help string at 22dp with 5dp padding and wrap-content
        // size, then closes the edit frame. Right icon 2 and the image title are made visible
        // whatever their visibility was before opening.
        if (isOpen) {
            mRightIcon1.setBackground(null);
            mRightIcon1.setPadding(DisplayUtil.dip2px(5f), DisplayUtil.dip2px(5f), DisplayUtil.dip2px(5f), DisplayUtil.dip2px(5f));
            mRightIcon1.setText(ResourceUtil.getString(R.string.icon_help));
            mRightIcon1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            mRightIcon1.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mRightIcon1.setLayoutParams(params);
            AnimUtils.closeAnimate(llEditFrame, false);
            mImageTitle.setVisibility(View.VISIBLE);
            mRightIcon2.setVisibility(View.VISIBLE);
        }
        isOpen = !isOpen;
    }

    /**
     * Returns null rather than an empty string when the field has no text, so search must accept
     * null.
     */
    private String getSearchWord() {
        if (TextUtils.isEmpty(etSearch.getText())) {
            return null;
        } else {
            return etSearch.getText().toString();
        }
    }

    /**
     * Receives search events: searchButtonClick when right icon 2 opens search, prepareSearch when
     * the field is tapped or first focused, and completeSearch on the keyboard search action or
     * when the keyboard hides. Most call sites use it without a null check, so it should be set
     * right after internalInit.
     */
    protected OnSearchClickListener onSearchClickListener;

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public interface OnSearchClickListener {
        public void searchButtonClick();

        public void prepareSearch();

        public void back2Default();

        public void completeSearch();
    }

    public View getTopTitleArea() {
        return mTitle;
    }
}
