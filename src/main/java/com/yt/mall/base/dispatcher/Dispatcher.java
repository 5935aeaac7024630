/*
 * Starts activities from a Context by class, by class name, by view URI, or by a fragment class
 * hosted in CommonFragmentActivity, all through one shared instance. Each method returns silently
 * when its context is null. Each method that builds an Intent from a Context parameter adds
 * FLAG_ACTIVITY_NEW_TASK when that context is not an Activity, since a start from a non-activity
 * context needs a new task. Scheme URIs given without a Bundle or flags go to SchemeUrlHandler or
 * SchemeHandler rather than a plain ACTION_VIEW intent. dispatchMainPage picks a start URI from
 * the current user's role.
 */
package com.yt.mall.base.dispatcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yt.mall.base.webview.SchemeUrlHandler;
import com.yt.mall.common.CommonFragmentActivity;
import com.yt.mall.scheme.SchemeHandler;
import com.yt.utils.Utils;

import java.util.HashMap;

@Deprecated
public class Dispatcher
{
    /**
     * Shared instance. The private constructor keeps it the only one.
     */
    public static final Dispatcher instance = new Dispatcher();

    private Dispatcher() {};

    public void dispatch(Context ctx, Class<?> ActivityClass)
    {
        if (null == ctx)
        {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(ctx, ActivityClass);

        if (!(ctx instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ctx.startActivity(intent);
    }

    public void dispatch(Context context, Class<?> ActivityClass, Integer flag) {
        if (null == context)
            return;
        Intent intent = new Intent();
        intent.setClass(context, ActivityClass);
        if (flag != null)
            intent.addFlags(flag);

        // NEW_TASK is added unless the caller's flag is exactly NEW_TASK, which was already added
        // above. Example: for NEW_TASK combined with CLEAR_TOP the test passes and the OR sets a
        // bit that is already present, with no further effect.
        if (!(context instanceof Activity) && (flag == null || flag != Intent.FLAG_ACTIVITY_NEW_TASK)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public void dispatch(Context ctx, Class<?> ActivityClass, Bundle ex)
    {
        if (null == ctx)
        {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(ctx, ActivityClass);
        intent.putExtras(ex);

        if (!(ctx instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ctx.startActivity(intent);
    }

    /**
     * Takes an Activity, so no NEW_TASK is added and the intent carries only the caller's flags.
     */
    public void dispatch(Activity ctx, Class<?> ActivityClass, Bundle ex, Integer flag)
    {
        if (null == ctx)
        {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(ctx, ActivityClass);
        intent.putExtras(ex);
        if (flag != null)
            intent.addFlags(flag);

        ctx.startActivity(intent);
    }

    public void dispatch(Context context, String className)
    {
        if (null == context)
            return;

        Intent intent = new Intent();
        intent.setClassName(context, className);

        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public void dispatch(Context context, String className, Bundle ex)
    {
        if (null == context)
        {
            return;
        }

        Intent intent = new Intent();
        intent.setClassName(context, className);

        intent.putExtras(ex);

        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * A null extras bundle and null flags are both skipped, so this form treats either as absent.
     */
    public void dispatch(Context context, String className, Bundle ex, Integer flags)
    {
        if (null == context)
        {
            return;
        }

        Intent intent = new Intent();
        intent.setClassName(context, className);

        if (ex != null) {
            intent.putExtras(ex);
        }
        if (flags != null) {
            intent.addFlags(flags);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the URI form that takes an extras map, with a null map.
     */
    public void dispatch(Context ctx, Uri uri)
    {
       dispatch(ctx, uri, null);
    }

    @Deprecated
    public void dispatch(Context context, Uri schemeUri, HashMap<String, Object> extras) {
        if(context == null) {
            return;
        }
        // The scheme handler singleton receives the context, URI and extras map unchanged.
        SchemeUrlHandler.getInstance().dispatch(context, schemeUri, extras);
    }

  /**
   * Static, unlike the other methods. It hands the URI to SchemeHandler and returns on a null
   * activity.
   */
  public static void directDispatch(Activity activity, Uri schemeUri) {
        if (activity == null) {
            return;
        }
        SchemeHandler.dispatchUri(activity,schemeUri);

    }

    public void dispatch(Context context, Uri schemeUri, Bundle ex, Integer flags)
    {
        if (null == context)
        {
            return;
        }

        // No target class is set, so the system resolves the receiving activity from the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, schemeUri);

        if (ex != null)
        {
            intent.putExtras(ex);
        }

        if (flags != null)
        {
            intent.addFlags(flags);
        }

        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Takes the framework android.app.Fragment type, not the androidx one. Only the class name is
     * passed on, so the instance and any state it holds are not used.
     */
    public void dispatch(Context context, Fragment fragment)
    {
        if (null == context)
        {
            return;
        }

        CommonFragmentActivity.startFragment(context, fragment.getClass().getName());
    }

    public void dispatch(Context context, Fragment fragment, Bundle bundle)
    {
        if (null == context)
        {
            return;
        }

        CommonFragmentActivity.startFragment(context, fragment.getClass().getName(), bundle);
    }

    public void dispatchMainPage(Context fromContext) {
        dispatchMainPage(fromContext, false);
    }

    /**
     * Roles are checked in order: manager, clerk, then applicant user. A user matching several
     * roles gets the first match, and one matching none goes to login. Example: a manager with
     * fromAdPage true gets the IndexMain URI, and with false gets home.
     */
    public void dispatchMainPage(Context fromContext, boolean fromAdPage) {
        if (null == fromContext) {
            return;
        }
        boolean mIsManager = Utils.isManager();
        boolean mIsUser = Utils.isApplyUser();
        boolean isClerk = Utils.isShopClerk();
        String s;
        if (mIsManager) {
            s = fromAdPage ? "hipacapp://mall/IndexMain" : "hipacapp://mall/home";
            Uri uri = Uri.parse(s);
            dispatch(fromContext, uri);
        } else if (isClerk) {
            s = "hipacapp://mall/Shop";
            Uri uri = Uri.parse(s);
            dispatch(fromContext, uri);
        } else if (mIsUser) {
            s = "hipacapp://mall/qualificationUpload?isFromH5=false";
            Uri uri = Uri.parse(s);
            dispatch(fromContext, uri);
        } else {
            s = "hipacapp://mall/login";
            Uri uri = Uri.parse(s);
            dispatch(fromContext, uri);
        }
    }

}
