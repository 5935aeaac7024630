/*
 * Generic host activity that shows one fragment chosen at runtime. startFragment puts the fragment
 * class name under CONTENT and starts this activity. onCreate then hands the intent to
 * performInputIntent, which instantiates that class with the intent extras as its arguments and
 * places it in the content area. Back presses call SchemeUtil.backToIndex before the default
 * handling.
 */
package com.yt.mall.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(undeclaredCode = true)
public class CommonFragmentActivity extends BaseActivity {

    public static final String CONTENT = "zalrerio.fragment.content";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        performInputIntent(getIntent());
    }

    public void performInputIntent(Intent paramIntent) {
        // With no extras, no CONTENT key or a null name, no fragment is shown. Otherwise the whole
        // extras bundle, CONTENT included, becomes the fragment's arguments.
        if (paramIntent != null && paramIntent.getExtras() != null && paramIntent.getExtras().containsKey(CONTENT)) {
            String className = paramIntent.getExtras().getString(CONTENT);
            if (className != null) {
                // Fragment.instantiate throws if the name is not a loadable Fragment class.
                Fragment localFragment = Fragment.instantiate(this, className, paramIntent.getExtras());
                FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
                localFragmentTransaction.replace(android.R.id.content, localFragment);
                localFragmentTransaction.commit();
            }
        }
    }

    public static void startFragment(Context context, String fragmentName) {
        startFragment(context, fragmentName, null);
    }

    public static void startFragment(Context context, String fragmentName, Bundle arguments) {
        Intent localIntent = new Intent();
        localIntent.setClass(context, CommonFragmentActivity.class);
        localIntent.putExtra(CONTENT, fragmentName);

        // Arguments are added after CONTENT, so a CONTENT key inside them replaces fragmentName.
        if (arguments != null) {
            localIntent.putExtras(arguments);
        }
        context.startActivity(localIntent);
    }

    /**
     * 带开启activity Flag
     *
     * @param context
     * @param fragmentName
     * @param arguments
     * @param flag
     */
    public static void startFragment(Context context, String fragmentName, Bundle arguments, Integer flag) {
        Intent localIntent = new Intent();
        localIntent.setClass(context, CommonFragmentActivity.class);
        localIntent.putExtra(CONTENT, fragmentName);

        if (arguments != null) {
            localIntent.putExtras(arguments);
        }
        // A null flag adds nothing; otherwise the flags are combined with any the intent already
        // has.
        if (flag != null) {
            localIntent.addFlags(flag);
        }
        context.startActivity(localIntent);
    }

    @Override
    public void onBackPressed() {
        SchemeUtil.backToIndex(this);
        super.onBackPressed();
    }
}
