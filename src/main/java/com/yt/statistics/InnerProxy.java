/*
 * Routes Activity and Fragment lifecycle callbacks, passed in as a plain Object, into heat-map
 * management and page statistics. Each public handler checks the runtime type with instanceof and
 * forwards to an Activity- or Fragment-specific path; a target of any other type does nothing.
 * Start, stop and ViewPager slide events take optional extras from targets that implement
 * ExtrasDataProvider and pass them, possibly null, to the RedpilStatisticsHandler singleton. The
 * heat map is installed when an Activity resumes and uninstalled when it pauses. On destroy, the
 * touch widget cached under the target's toString() is removed, then the page's trace data is
 * cleared even if that removal fails.
 */
package com.yt.statistics;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.util.MsgLogger;
import com.zalrerio.heatmap.AbstractHeatMapManager;
import com.zalrerio.heatmap.HeatMapCache;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.statistics.config.ExtrasDataProvider;
import com.yt.statistics.config.IExposeInterceptor;
import com.yt.statistics.config.IExposeParser;
import com.yt.statistics.storage.RpPageExtra;

/**
 * Every member is static, so callers use these hooks without an instance.
 */
public final class InnerProxy {

    /*******Method In Lifecycle**********/

    /**
     * Initializes the heat map for an Activity or Fragment when it should be installed.
     */
    public static void handleOnCreate(Object target) {
        // Both branches install the heat map only when shouldInstallHeatMap agrees, so a page can
        // opt out at creation.
        if (target instanceof Activity) {
            if (AbstractHeatMapManager.shouldInstallHeatMap(target)) {
                AbstractHeatMapManager.initialize((Activity) target);
            }
        } else if (target instanceof Fragment) {
            if (AbstractHeatMapManager.shouldInstallHeatMap(target)) {
                AbstractHeatMapManager.initialize((Fragment) target);
            }
        }
    }

    /**
     * Feeds the page-start statistics; handleOnStop mirrors it with the same lookup of extras, so
     * start and stop events are paired.
     */
    public static void handleOnStart(Object target) {
        if (target instanceof Activity) {
            handleActivityStart((Activity) target);
        } else if (target instanceof Fragment) {
            handleFragmentStart((Fragment) target);
        }
    }

    public static void handleOnStop(Object target) {
        if (target instanceof Activity) {
            handleActivityStop((Activity) target);
        } else if (target instanceof Fragment) {
            handleFragmentStop((Fragment) target);
        }
    }

    /**
     * Installs the heat map when an Activity resumes.
     */
    public static void handleOnResume(Object target) {
        if (target instanceof Activity) {
            handleActivityOnResume((Activity) target);
        } else if (target instanceof Fragment) {
            handleFragmentOnResume((Fragment) target);
        }
    }

    /**
     * Only Activities uninstall here, matching handleOnResume, where only the Activity path
     * installs a heat map.
     */
    public static void handleOnPause(Object target) {
        if (target instanceof Activity) {
            AbstractHeatMapManager.unInstallHeatMap((Activity) target);
        }
    }

    /**
     * Lifecycle method processing
     */
    private static void handleActivityStart(Activity activity) {
        // pageExtra stays null when the Activity does not implement ExtrasDataProvider, so the
        // handler must accept null extras.
        RpPageExtra pageExtra = null;
        if (activity instanceof ExtrasDataProvider) {
            pageExtra = ((ExtrasDataProvider) activity).provideStatisticExtras();
        }
        RedpilStatisticsHandler.getInstance().onPageStartEvent(activity, pageExtra);
    }

    /**
     * Extras are queried again at stop, so the stop event carries the provider's state at that
     * moment rather than its state at start.
     */
    private static void handleActivityStop(Activity activity) {
        RpPageExtra pageExtra = null;
        if (activity instanceof ExtrasDataProvider) {
            pageExtra = ((ExtrasDataProvider) activity).provideStatisticExtras();
        }
        RedpilStatisticsHandler.getInstance().onPageStopEvent(activity, pageExtra);
    }

    /**
     * Same extras rule as for Activities, with the Fragment itself passed as the page.
     */
    private static void handleFragmentStart(Fragment fragment) {
        RpPageExtra pageExtra = null;
        if (fragment instanceof ExtrasDataProvider) {
            pageExtra = ((ExtrasDataProvider) fragment).provideStatisticExtras();
        }
        RedpilStatisticsHandler.getInstance().onPageStartEvent(fragment, pageExtra);
    }

    private static void handleFragmentStop(Fragment fragment) {
        RpPageExtra pageExtra = null;
        if (fragment instanceof ExtrasDataProvider) {
            pageExtra = ((ExtrasDataProvider) fragment).provideStatisticExtras();
        }
        RedpilStatisticsHandler.getInstance().onPageStopEvent(fragment, pageExtra);
    }

    private static void handleFragmentOnResume(Fragment mFragment) {
    }

    private static void handleActivityOnResume(Activity mActivity) {
        // Null is already excluded on the handleOnResume path, because instanceof is false for
        // null.
        if (mActivity == null) {
            return;
        }
        AbstractHeatMapManager.installHeatMap(mActivity);
    }

    /**
     * Destroy page data cache
     *
     * @param target
     */
    public static void handleOnDestroy(Object target) {
        // Only Activities have heat-map widgets and trace data torn down here; any other target,
        // including null, returns early.
        if (!(target instanceof Activity)) {
            return;
        }
        try {
            // The cached widget is looked up by target.toString(), the key used for this page in
            // HeatMapCache; any failure is logged, not rethrown.
            AbstractHeatMapManager.removeTouchWidget((Activity) target, HeatMapCache.getInstance().getTouchWidget(target.toString()));
        } catch (Exception e) {
            MsgLogger.e("InnerProxy handleOnDestroy() error=" + e);
        } finally {
            // Runs in finally, so the page's trace data is cleared even when the widget lookup or
            // removal throws.
            AbstractHeatMapManager.clearTracePageData((Activity) target);
        }
    }

    /**
     * Solve the related statistics of native VewPager page
     *
     * @param fragment The incoming Fragment object
     */
    public static void handleViewPagerSlideIn(Fragment fragment) {
        // Treats a Fragment sliding into view in a ViewPager like a page start, with the same
        // optional extras.
        RpPageExtra pageExtra = null;
        if (fragment instanceof ExtrasDataProvider) {
            pageExtra = ((ExtrasDataProvider) fragment).provideStatisticExtras();
        }
        RedpilStatisticsHandler.getInstance().onViewPagerSlideIn(fragment, pageExtra);
    }

    /**
     * Counterpart of slide-in, reported as the Fragment leaving view.
     */
    public static void handleViewPagerSlideOut(Fragment fragment) {
        RpPageExtra pageExtra = null;
        if (fragment instanceof ExtrasDataProvider) {
            pageExtra = ((ExtrasDataProvider) fragment).provideStatisticExtras();
        }
        RedpilStatisticsHandler.getInstance().onViewPagerSlideOut(fragment, pageExtra);
    }

    public static String parseSource(Object object) {
        // The parser is optional; the result stays "" for a null object, a missing parser, or a
        // type other than Activity or Fragment.
        IExposeParser parser = TraceService.getExposeParser();
        String exposeSource = "";
        if (object != null && parser != null) {
            if (object instanceof Activity) {
                // An Activity's source is parsed from its launching Intent, while a Fragment is
                // handed to the parser whole.
                exposeSource = parser.parseActivitySource(((Activity) object).getIntent());
            } else if (object instanceof Fragment) {
                exposeSource = parser.parseFragmentSource((Fragment) object);
            }
        }
        return exposeSource;
    }

    /**
     * Obtain the expose source of the web page hosted by the given Activity or Fragment
     */
    public static String parseSourceWithInterceptor(Object object) {
        // An interceptor can stop the lookup and return "" before any Activity is resolved.
        if (object instanceof IExposeInterceptor) {
            IExposeInterceptor interceptor = (IExposeInterceptor) object;
            if (interceptor.skipParseExposeSource()) {  // Interrupt processing
                return "";
            }
        }
        // This stays null for other types and for a Fragment whose getActivity() returns null, and
        // the handler then receives null.
        Activity mActivity = null;
        if (object instanceof Activity) {
            mActivity = (Activity) object;
        } else if (object instanceof Fragment) {
            Fragment mFragment = (Fragment) object;
            mActivity = mFragment.getActivity();
        }
        return RedpilStatisticsHandler.getInstance().parseWebPageExposeSource(mActivity);
    }

    public static boolean shouldAreaExpose(Object object) {
        if (object != null) {
            // Reads AutoTracePage from the runtime class; with no annotation or a null object the
            // answer is false, while a class annotated with areaExpose = true gives true.
            AutoTracePage sdkPage = object.getClass().getAnnotation(AutoTracePage.class);
            if (sdkPage != null) {
                return sdkPage.areaExpose();
            }
        }
        return false;
    }
}
