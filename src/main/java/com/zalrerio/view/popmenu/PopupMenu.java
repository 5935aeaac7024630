/*
 * Drop-down menu shown in a full-width PopupWindow, built by one of two factories. One takes a
 * PopupMenuItem list and gets the built-in PopupMenuAdapter and click handling; the other takes
 * any adapter from the caller. internalInit inflates the layout, makes taps on the shaded root
 * call hide, and creates the window; everything that touches the window or views needs it to have
 * run. The callback hears item clicks, keeps the menu open by returning true, and is told of
 * opening by show and of closing by the window's dismiss listener.
 */
package com.zalrerio.view.popmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.util.DeviceUtils;

import com.zalrerio.codeless.agent.PluginAgent;

import java.util.List;

public class PopupMenu {
    /**
     * May be null, and each use checks for that.
     */
    private PopupMenuCallback mPopupMenuCallback;
    private PopupMenuAdapter mPopupMenuItemAdapter;
    private ViewGroup mPopupMenuRootView;
    /**
     * The caller's own list, held by reference, whose last item's divider flag is changed in
     * place.
     */
    private List<PopupMenuItem> mPopupMenuItemList;
    private RecyclerView mPopupMenuListView;
    private ViewGroup mRootView;
    private PopupWindow mPopupWindow;
    private Activity mContext;
    private RelativeLayout mListContentView;

    /**
     * Returns null when the activity is null or the list is null or empty, so callers must check
     * the result.
     */
    public static PopupMenu getInstance(Activity context, List<PopupMenuItem> popupMenuItemList, PopupMenuCallback popupMenuCallback) {
        if (context != null && popupMenuItemList != null && popupMenuItemList.size() > 0) {
            // 最后一个item不需要分割线
            int size = popupMenuItemList.size();
            if (size > 0) {
                PopupMenuItem item = popupMenuItemList.get(size - 1);
                if (item != null) {
                    item.setNeedBottomLine(false);
                }
            }
            PopupMenu popupMenu = new PopupMenu(context);
            popupMenu.setPopupMenuItemList(popupMenuItemList);
            popupMenu.setPopupMenuCallback(popupMenuCallback);
            // The list must be set before internalInit, which builds the built-in adapter only for
            // a non-null list.
            popupMenu.internalInit();
            return popupMenu;
        }
        return null;
    }

    /**
     * There are no null checks here. The list stays null, so no built-in adapter or item click
     * handling is set up. The callback still receives open and close changes.
     */
    public static PopupMenu getInstance(Activity context, RecyclerView.Adapter adapter, PopupMenuCallback popupMenuCallback) {
        PopupMenu popupMenu = new PopupMenu(context);
        popupMenu.internalInit();
        popupMenu.changeAdapter(adapter);
        popupMenu.setPopupMenuCallback(popupMenuCallback);
        return popupMenu;
    }


    private void setPopupMenuItemList(List<PopupMenuItem> popupMenuItemList) {
        mPopupMenuItemList = popupMenuItemList;
    }

    private void setPopupMenuCallback(PopupMenuCallback popupMenuCallback) {
        mPopupMenuCallback = popupMenuCallback;
    }

    public void setChoiceMode(int choiceMode) {

    }

    private PopupMenu(Activity context) {
        mContext = context;
    }

    /**
     * Replaces the pop_animation style set in internalInit. It takes effect on the next showing.
     */
    public void setAniStyle(int type) {
        mPopupWindow.setAnimationStyle(type);
    }

    private void internalInit() {
        // Inflated with no parent, and the window later sizes the root to MATCH_PARENT.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.popup_menu_layout, null, false);
        mRootView = rootView;
        mPopupMenuRootView = rootView.findViewById(R.id.popup_menu_root);
        mPopupMenuListView = rootView.findViewById(R.id.popup_menu_list);
        mListContentView = rootView.findViewById(R.id.list_ly);
        // 设置点击阴影区域隐藏自己
        mPopupMenuRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                hide();
            }
        });
        if (mPopupMenuItemList != null) {
            mPopupMenuItemAdapter = new PopupMenuAdapter();
            mPopupMenuItemAdapter.setData(mPopupMenuItemList);
            mPopupMenuListView.setLayoutManager(new LinearLayoutManager(mContext));
            mPopupMenuListView.setAdapter(mPopupMenuItemAdapter);
            mPopupMenuItemAdapter.setItemClickListener(new PopupMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // If the callback returns true, the menu stays open. A null callback or a
                    // false return closes it. The position indexes the same list the adapter
                    // shows.
                    boolean notDismiss = mPopupMenuCallback != null && mPopupMenuCallback.onPopupMenuItemClick(position, mPopupMenuItemList.get(position));
                    if (!notDismiss) {
                        hide();
                    }
                }
            });
        }
        // The cast relies on the list sitting in a RelativeLayout. The list is forced to full
        // width and content height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPopupMenuListView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mPopupMenuListView.setLayoutParams(layoutParams);
        mPopupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Being focusable, outside-touchable and given a background lets outside taps and the back
        // key dismiss the window.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.pop_animation);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The single place that reports closing. It covers hide(), taps on the shade and dismissal
        // by the system.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopupMenuCallback != null) {
                    mPopupMenuCallback.onPopupMenuStateChanged(false);
                }
            }
        });
    }

    /**
     * Swaps the list's adapter. Item clicks then come only from whatever the new adapter handles
     * itself.
     */
    public void changeAdapter(RecyclerView.Adapter adapter) {
        mPopupMenuListView.setAdapter(adapter);
    }

    public void show(View anchorView) {
        if (anchorView == null) return;
        // From API 24, the window height is cut to the space below the anchor, ending at the
        // bottom of the content area. For example, an anchor whose bottom is at y=300, over a
        // content frame with top 80 and height 2000, gives 2080 - 300 = 1780px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int y = location[1] + anchorView.getHeight();
            int h;
            Context context = anchorView.getContext();
            if (context instanceof Activity) {
                Rect frame = new Rect();
                ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content).getGlobalVisibleRect(frame);
                h = frame.height() + frame.top;
            } else {
                // When the context is not an Activity, the full screen height is used as the
                // bottom edge.
                h = DeviceUtils.getScreenHeight(context);
            }
            mPopupWindow.setHeight(h - y);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Redraws the built-in list so changes made to items since the last showing appear.
        if (mPopupMenuItemAdapter != null) {
            mPopupMenuItemAdapter.notifyDataSetChanged();
        }
        // Zero offsets and zero gravity place the window directly under the anchor.
        PopupWindowCompat.showAsDropDown(mPopupWindow, anchorView, 0, 0, 0);
        if (mPopupMenuCallback != null) {
            mPopupMenuCallback.onPopupMenuStateChanged(true);
        }
    }

    public void setBackgroundRes(int res) {
        mPopupWindow.setBackgroundDrawable(mPopupMenuListView.getResources().getDrawable(res));
    }

    /**
     * Sets only the bottom margin of the list container and keeps the other three.
     */
    public void addMarginBottom(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListContentView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, margin);
        mListContentView.setLayoutParams(layoutParams);
    }

    /**
     * Places the window by gravity and offsets within the parent's window instead of below an
     * anchor. The size stays as internalInit or an earlier anchored show left it.
     */
    public void show(View parent, int gravity, int x, int y) {
        if (parent == null) return;
        mPopupWindow.showAtLocation(parent,gravity,x,y);
        if (mPopupMenuCallback != null) {
            mPopupMenuCallback.onPopupMenuStateChanged(true);
        }
    }

    /**
     * Sets a fixed pixel height, not a maximum.
     */
    public void setListContentLayoutHeight(int maxHeight) {
        ViewGroup.LayoutParams layoutParams = mListContentView.getLayoutParams();
        layoutParams.height = maxHeight;
        mListContentView.setLayoutParams(layoutParams);
    }

    /**
     * Removes both alignment rules by changing the params in place, without a call to
     * setLayoutParams.
     */
    public void clearOriginVer() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListContentView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
    }

    /**
     * Adds a rule that takes no anchor, such as a parent alignment, to the list container's params
     * in place.
     */
    public void addVerb(int verb) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListContentView.getLayoutParams();
        layoutParams.addRule(verb);
    }

    private int getDisplayHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Returns -1 when the platform dimension is not found.
     */
    private int getStatusBarHeight() {
        int result = -1;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Dismissing runs the dismiss listener, which reports the closed state.
     */
    public void hide() {
        mPopupWindow.dismiss();
    }


    /**
     * onPopupMenuItemClick returns true to keep the menu open. onPopupMenuStateChanged gets true
     * after each show and false on each dismissal.
     */
    public interface PopupMenuCallback {
        boolean onPopupMenuItemClick(int position, PopupMenuItem popupMenuItem);

        void onPopupMenuStateChanged(boolean isOpen);
    }
}
