/*
 * Scrolling notice banner. getView inflates the layout once and wires a close button that detaches
 * the banner and saves the notice id. bindData shows HTML content and sends clicks to the notice's
 * link, detaching when there is no content. getParams builds layout params for the current
 * container's type and caches them until attach clears them.
 */
package com.yt.widgets.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalrerio.basectx.R;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.statistics.StatisticsLogger;
import com.yt.utils.DisplayUtil;
import com.yt.utils.JsonUtil;
import com.yt.utils.SPUtil;
import com.yt.widgets.window.model.MarqueeNoticeData;

import java.util.LinkedHashSet;

/**
 * 跑马灯公告
 */
class MarqueeNotice extends AbsFloatView<MarqueeNoticeData> {

    MarqueeNotice(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (view == null) {
            // Inflated with the weakly held context, so this must run while that context is alive.
            view = View.inflate(weakContext.get(), R.layout.layout_marquee_notice, null);
            TextView tvClose = view.findViewById(R.id.close);
            tvClose.setOnClickListener((v)->{
                PluginAgent.onClick(v);
                // Closing detaches the banner, saves the notice id, and logs a statistics event.
                nowDie();
                StatisticsLogger.saveStatisticsPoint("小喇叭播报取消","1","6.0.0.0.0","6.8.5.1.1","");
            });
        }
        return view;
    }

    private void nowDie() {
        detach();

        // The seen ids are stored as a JSON set under the MARQUEE_NOTICE key. For example, a
        // stored [3,5] with id 7 becomes [3,5,7], while adding 5 again leaves it unchanged.
        // LinkedHashSet keeps insertion order.
        LinkedHashSet<Long> records = JsonUtil.jsonToBean(
                SPUtil.getStringByKey(MARQUEE_NOTICE, ""),
                new TypeToken<LinkedHashSet<Long>>(){}.getType()
        );
        // An empty or unparsed value that yields null starts a new set.
        if (records == null) records = new LinkedHashSet<>();
        // detach does not clear data, so the id is still readable after the call above.
        if (data != null) records.add(data.getId());
        SPUtil.putStringWithKey(MARQUEE_NOTICE, JsonUtil.objectToJson(records));
    }

    @Override
    protected void bindData(final MarqueeNoticeData data) {
        // Null data is ignored. view must already exist, which holds because AbsFloatView binds
        // only after getView has run.
        if (data == null) return;
        TextView notice = view.findViewById(R.id.notice);

        notice.setOnClickListener(v->{
            PluginAgent.onClick(v);
            // The link is read on each click; an empty link or a collected context makes the click
            // do nothing.
            String linkUrl = data.getLinkUrl();
            if (TextUtils.isEmpty(linkUrl)) return;
            Context context = weakContext.get();
            if (context == null) return;
            Dispatcher.instance.dispatch(context, Uri.parse(linkUrl));
        });;
        String content = data.getContent();
        if (TextUtils.isEmpty(content)) {
            // Empty content detaches the banner instead of showing an empty strip.
            detach();
            return;
        }
        notice.setText(Html.fromHtml(content));
        // Selection is what lets a TextView with marquee ellipsizing scroll.
        notice.setSelected(true);
    }

    @Override
    public FloatContainer.LayoutParams getParams() {
        // Built once per attach and returned from the cache after that. It reads container, so it
        // must not run before attach assigns one.
        if (params == null) {
            params = new FloatContainer.LayoutParams();
        } else {
            return params;
        }
        String containerType = container.getType();

        if (TextUtils.equals(FloatContainer.TYPE_WINDOW, containerType)) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.START | Gravity.TOP;
            // Width is the display width minus 24dp, and x is 12dp, leaving a 12dp gap on each
            // side; the banner is 32dp tall and sits 60dp from the top.
            params.width = DisplayUtil.getDisplayWidth() - DisplayUtil.dip2px(24);
            params.height = DisplayUtil.dip2px(32);
            params.x = DisplayUtil.dip2px(12);
            params.y = DisplayUtil.dip2px(60);
            // Not focusable and not touch-modal: key input stays with the window below, and
            // touches outside the banner pass through.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.TRANSLUCENT;
            // The overlay window type depends on the API level: application overlay from O, phone
            // from M, toast below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            this.params.params = params;
        }

        if (TextUtils.equals(FloatContainer.TYPE_VIEW_GROUP, containerType)) {
            // Inside a plain ViewGroup the banner spans the full width at its own height, with no
            // offsets.
            this.params.params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        if (TextUtils.equals(FloatContainer.TYPE_ACTIVITY, containerType)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            // The top margin adds the status bar height to 60dp, so the banner starts 60dp below
            // the status bar inside the content frame.
            params.topMargin = DisplayUtil.dip2px(60) + DisplayUtil.getStatusBarHeight();
            params.leftMargin = params.rightMargin = DisplayUtil.dip2px(12);
            this.params.params = params;
        }

        // For any other container type the inner params stays null.
        return params;
    }
}
