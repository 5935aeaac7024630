/*
 * Turns listener and lifecycle hooks into trace events. The interaction hooks funnel into
 * traceView, which skips ignored pages and builds one JSON record of page, view path, id name,
 * text and extras. It sends a redpil click when the view's tag holds an event id, then stores the
 * record through DataCore. Activity and fragment hooks share the weak set startedPages, so a page
 * gets a stop only after a traced start and only once. Fragments that sit directly under a
 * ViewPager are left to the pager tracing.
 */
package com.zalrerio.codeless.agent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.yt.statistics.InnerProxy;
import com.yt.statistics.RedpilStatisticsHandler;
import com.yt.statistics.viewpager.MultiTabPager;
import com.zalrerio.codeless.R;
import com.zalrerio.codeless.core.DataCore;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.update.TraceEvent;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.codeless.util.TraceHolder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Hooks the app calls from its listeners and page lifecycles. A click (or check, item, seek or tab
 * selection) becomes a codeless event naming the page and the view path, and, when the view
 * carries trace data (TraceCarrier), a redpil click event. Page lifecycles drive the page events,
 * exposure and heat map through InnerProxy.
 */
public class PluginAgent {
    /**
     * The event type of every record made here, both the codeless TraceEvent and the redpil event.
     */
    private static final String CLICK = "1";
    /** Pages whose start was traced, so that only they report a stop. */
    private static final Set<Object> startedPages = Collections.newSetFromMap(new WeakHashMap<>());

    //----------------------------------- clicks -----------------------------------

    public static void onClick(View view) {
        traceView(view, null);
    }

    /**
     * Dialog buttons carry no view, so the path is the dialog class plus the button index; for
     * example, which -1 gives "#button-1". No redpil event and no ignored-page check apply here.
     */
    public static void onClick(Object listener, DialogInterface dialog, int which) {
        if (dialog == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", listener == null ? "" : pageName(listener));
        data.addProperty("viewPath", dialog.getClass().getName() + "#button" + which);
        record(data);
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
        JsonObject extra = new JsonObject();
        extra.addProperty("checked", isChecked);
        traceView(button, extra);
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
        // Traces the newly checked child. When it is not found, as with checkedId -1 after a
        // clear, the group itself is traced.
        View checked = group == null ? null : group.findViewById(checkedId);
        traceView(checked != null ? checked : group, null);
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
        JsonObject extra = new JsonObject();
        extra.addProperty("position", position);
        traceView(view != null ? view : parent, extra);
    }

    public static void onStopTrackingTouch(Object listener, SeekBar seekBar) {
        JsonObject extra = new JsonObject();
        // Progress is read when the touch is released, so only the final value is recorded. A null
        // bar yields no event, since traceView returns on null.
        extra.addProperty("progress", seekBar == null ? 0 : seekBar.getProgress());
        traceView(seekBar, extra);
    }

    public static void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            JsonObject extra = new JsonObject();
            extra.addProperty("position", tab.getPosition());
            traceView(tab.view, extra);
        }
    }

    private static void traceView(View view, JsonObject extra) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag(R.id.zalrerio_trace_view_tag);
        // The tag is read before the ignored-page check. On an ignored page, though, neither the
        // redpil event nor the codeless event is sent.
        DataPairs pairs = tagToPairs(tag);
        Activity activity = findActivity(view.getContext());
        if (activity != null && TraceService.instance().isIgnoredPage(activity)) {
            return;
        }
        // The extras object is reused as the record, so the keys below are added into it.
        JsonObject data = extra != null ? extra : new JsonObject();
        // When no Activity is found in the context chain, the page falls back to the context's
        // class name.
        data.addProperty("page", activity != null ? activity.getClass().getName() : pageName(view.getContext()));
        data.addProperty("viewPath", viewPath(view));
        data.addProperty("viewId", idName(view));
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            data.addProperty("text", ((TextView) view).getText().toString());
        }
        if (activity != null) {
            String pageFields = TraceHolder.getPageExtendFields(activity.getClass());
            if (!TextUtils.isEmpty(pageFields)) {
                data.addProperty("pageExtendFields", pageFields);
            }
        }
        if (pairs != null) {
            // utrp, uttl and extendFields tie the codeless record to the redpil event sent just
            // after it.
            data.addProperty("utrp", pairs.getEventId());
            data.addProperty("uttl", pairs.getEventName());
            data.addProperty("extendFields", pairs.getExtendFields());
            pairs.eventType(CLICK);
            TraceService.onEvent(pairs);
        }
        record(data);
    }

    /**
     * A copy of the view's trace data, or null when it has no event id.
     */
    @SuppressWarnings("unchecked")
    private static DataPairs tagToPairs(Object tag) {
        DataPairs pairs = null;
        if (tag instanceof DataPairs) {
            pairs = DataPairs.copyData((DataPairs) tag);
        } else if (tag instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) tag;
            pairs = DataPairs.getInstance();
            pairs.eventId(asString(map.get(TraceCarrier.KEY_REDPIL_ID)))
                    .eventName(asString(map.get(TraceCarrier.KEY_REDPIL_EVENT_NAME)))
                    .extendFields(asString(map.get(TraceCarrier.KEY_EXTENDFIELDS)));
        }
        // A map tag without an id turns into "" through asString, so it is dropped here just like
        // a tag without pairs.
        return pairs == null || TextUtils.isEmpty(pairs.getEventId()) ? null : pairs;
    }

    private static String asString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static void record(JsonObject data) {
        DataCore core = DataCore.instance();
        // nextRequestTime returns strictly rising millisecond strings, so records never share a
        // key. For example, two calls in millisecond 1000 give "1000" and "1001".
        core.addEvent(new TraceEvent(core.nextRequestTime(), CLICK, data));
    }

    private static String pageName(Object page) {
        return page == null ? "" : page.getClass().getName();
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity shows up. An application context, or a
        // Context that is not a wrapper, ends with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            // Ids the resources cannot name are written in hex; for example, id 255 gives "ff".
            return Integer.toHexString(view.getId());
        }
    }

    /**
     * Class and index of each view from the page content down to this one, e.g.
     * "LinearLayout[0]/TextView[2]".
     */
    private static String viewPath(View view) {
        StringBuilder path = new StringBuilder();
        View current = view;
        // Climbs until it reaches the content frame, which is left out of the path. A view outside
        // the content frame climbs to the root, whose non-ViewGroup parent counts as index 0.
        while (current != null && current.getId() != android.R.id.content) {
            ViewParent parent = current.getParent();
            int index = parent instanceof ViewGroup ? ((ViewGroup) parent).indexOfChild(current) : 0;
            path.insert(0, "/" + current.getClass().getSimpleName() + "[" + index + "]");
            current = parent instanceof View ? (View) parent : null;
        }
        return path.length() > 0 ? path.substring(1) : "";
    }

    //----------------------------------- activities -----------------------------------

    public static void onActivityCreate(Activity activity) {
        if (activity == null || TraceService.instance().isIgnoredPage(activity)) {
            return;
        }
        RedpilStatisticsHandler.getInstance().interceptWebPage(activity);
        InnerProxy.handleOnCreate(activity);
        RedpilStatisticsHandler.getInstance().parseFeatureTracePageEvent(activity);
    }

    public static void onActivityNewIntent(Activity activity) {
        if (activity != null && !TraceService.instance().isIgnoredPage(activity)) {
            RedpilStatisticsHandler.getInstance().interceptWebPage(activity);
        }
    }

    public static void onActivityStart(Activity activity) {
        if (activity == null || TraceService.instance().isIgnoredPage(activity)) {
            return;
        }
        RedpilStatisticsHandler.getInstance().recordPageStart(activity);
        // Recorded so that onActivityStop reports a stop only for this traced start.
        startedPages.add(activity);
        InnerProxy.handleOnStart(activity);
    }

    public static void onActivityResume(Activity activity) {
        if (activity == null) {
            return;
        }
        // The page events of a return from the background are done once the page is resumed.
        RedpilStatisticsHandler.getInstance().appForeAndBackgroundSwitch(false, activity.getClass().getName());
        // The switch above runs for ignored pages too. Only the InnerProxy resume is skipped for
        // them.
        if (!TraceService.instance().isIgnoredPage(activity)) {
            InnerProxy.handleOnResume(activity);
        }
    }

    public static void onActivityPause(Activity activity) {
        if (activity != null && !TraceService.instance().isIgnoredPage(activity)) {
            InnerProxy.handleOnPause(activity);
        }
    }

    /**
     * Called by TraceService for every stopped activity; only traced starts get a stop.
     */
    public static void onActivityStop(Activity activity) {
        if (activity != null && startedPages.remove(activity)) {
            InnerProxy.handleOnStop(activity);
        }
    }

    public static void onActivityDestroy(Activity activity) {
        if (activity == null) {
            return;
        }
        // Destroy reaches InnerProxy even for ignored pages. The page record is released unless
        // the activity is a MultiTabPager whose releasePageRecord returns false.
        InnerProxy.handleOnDestroy(activity);
        if (!(activity instanceof MultiTabPager) || ((MultiTabPager) activity).releasePageRecord()) {
            RedpilStatisticsHandler.getInstance().releasePageRecord(activity);
        }
    }

    //----------------------------------- fragments -----------------------------------

    public static void onFragmentActivityCreated(Object fragment) {
        if (fragment instanceof Fragment) {
            InnerProxy.handleOnCreate(fragment);
        }
    }

    /**
     * A fragment is traced as a page while it is shown; fragments of a pager are traced by
     * TraceService.injectViewPagerWrapper instead.
     */
    public static void onFragmentStart(Object fragment) {
        // add returns false for a fragment that is already started, so a start followed by a
        // resume reports one start.
        if (fragment instanceof Fragment && isShown((Fragment) fragment) && startedPages.add(fragment)) {
            InnerProxy.handleOnStart(fragment);
        }
    }

    public static void onFragmentResume(Object fragment) {
        if (fragment instanceof Fragment) {
            // Resume retries the start, so a fragment that became shown after onStart still gets
            // its start before the resume.
            onFragmentStart(fragment);
            InnerProxy.handleOnResume(fragment);
        }
    }

    public static void onFragmentPause(Object fragment) {
        // Pause counts as a stop. The later onFragmentStop finds the fragment gone from the set
        // and reports nothing.
        onFragmentStop(fragment);
    }

    public static void onFragmentStop(Object fragment) {
        if (fragment instanceof Fragment && startedPages.remove(fragment)) {
            InnerProxy.handleOnStop(fragment);
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean isShown(Fragment fragment) {
        return !fragment.isHidden() && fragment.getUserVisibleHint()
                && !(fragment.getView() != null && fragment.getView().getParent() instanceof androidx.viewpager.widget.ViewPager);
    }

    /**
     * The fragment a pager shows now: the one its adapter marked as primary.
     */
    @SuppressWarnings("deprecation")
    public static Fragment primaryFragment(androidx.viewpager.widget.ViewPager pager) {
        Context context = pager.getContext();
        Activity activity = findActivity(context);
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        return findPrimary(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), pager);
    }

    @SuppressWarnings("deprecation")
    private static Fragment findPrimary(java.util.List<Fragment> fragments, View pager) {
        // Searches depth first: each fragment is checked before its children, and the first match
        // wins. Fragments that are not added are not searched into.
        for (Fragment fragment : fragments) {
            View view = fragment.getView();
            // The pager's page must sit directly under the pager and have both menu visibility and
            // the user visible hint set.
            if (view != null && view.getParent() == pager && fragment.isMenuVisible() && fragment.getUserVisibleHint()) {
                return fragment;
            }
            Fragment child = fragment.isAdded() ? findPrimary(fragment.getChildFragmentManager().getFragments(), pager) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
