/*
 * Checks the two base screen types under Robolectric. start() points AppCoreRuntime at the test
 * application, gives the activity an AppCompat theme and sets it up; the tests then read the
 * toolbar views and the order in which its hooks ran. The fragment test opens a PlainFragment
 * inside the activity's content container and drains the main looper before checking it. It then
 * removes the fragment and checks it again. Each test subclass only appends the name of each
 * overridden hook to its steps list, so the list records the order in which the base class calls
 * them.
 */
package com.yt.mall.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yt.custom.view.StateLayout;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.base.fragment.BaseFragment;
import com.zalrerio.basectx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A BaseToolBarActivity starts with the app's toolbar around its layout and runs its work flow
 * in order; a BaseFragment shown in it wraps its layout in a StateLayout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseScreenTest {

    /**
     * Its layout is the platform's single-TextView layout with id text1, which the first test
     * expects to find as the first child of the content container.
     */
    public static class TitledActivity extends BaseToolBarActivity {
        /**
         * Filled while setup() runs, so it is already complete when start() returns.
         */
        final List<String> steps = new ArrayList<>();

        @Override
        public int setLayoutResId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public CustomUiConfig initCustomConfig() {
            CustomUiConfig config = new CustomUiConfig();
            // The first test reads this value back from tv_actionbar_title and expects it to be
            // visible.
            config.mTopbarMiddleAreaName = "订单";
            return config;
        }

        @Override
        public void initView() {
            steps.add("initView");
        }

        @Override
        public void initListener() {
            steps.add("initListener");
        }

        @Override
        public void initData() {
            steps.add("initData");
        }
    }

    /**
     * Overrides only the layout and two hooks, so the expected list is exactly initView followed
     * by initData, with no other entries.
     */
    public static class PlainFragment extends BaseFragment {
        final List<String> steps = new ArrayList<>();

        @Override
        public int setLayoutResId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView(View view, Bundle savedInstanceState) {
            steps.add("initView");
        }

        @Override
        public void initData() {
            steps.add("initData");
        }
    }

    /**
     * The order of steps matters: AppCoreRuntime is filled before setup() builds the toolbar, and
     * the theme is set before setup() runs onCreate.
     */
    private TitledActivity start() {
        // set by the app's Application at start; the toolbar reads its colours through it
        AppCoreRuntime.context = RuntimeEnvironment.getApplication();
        AppCoreRuntime.application = RuntimeEnvironment.getApplication();
        ActivityController<TitledActivity> controller = Robolectric.buildActivity(TitledActivity.class);
        // Set on the not-yet-created activity from get(), so the views inflated during setup() use
        // this theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    @Test
    public void toolbarActivityShowsTitleAroundItsLayout() {
        TitledActivity activity = start();

        // setup() runs create, start and resume, and by then each of the three hooks has been
        // called exactly once, in this order.
        assertEquals(Arrays.asList("initView", "initListener", "initData"), activity.steps);
        TextView title = activity.findViewById(R.id.tv_actionbar_title);
        assertEquals("订单", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        ViewGroup content = activity.findViewById(R.id.layout_custom_content);
        // The activity's own layout sits inside layout_custom_content, so that container's first
        // child is the text1 view of simple_list_item_1.
        assertEquals(android.R.id.text1, content.getChildAt(0).getId());
        assertTrue(activity.isValid());

        // A click on the left toolbar icon finishes the activity, and isFinishing reports this
        // straight away.
        activity.findViewById(R.id.icon_bar_left1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragmentWrapsItsLayoutInAStateLayout() {
        TitledActivity activity = start();
        PlainFragment fragment = new PlainFragment();

        activity.openFragment(fragment, R.id.layout_custom_content, "plain");
        // The main looper is idled so that any queued fragment transaction has run before the
        // fragment's view is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("initView", "initData"), fragment.steps);
        assertTrue(fragment.getView() instanceof StateLayout);
        // getView() is the StateLayout itself, and the fragment's own inflated layout sits inside
        // it, as the text1 lookup on the next line shows.
        assertSame(fragment.getStateLayout(), fragment.getView());
        assertNotNull(fragment.getView().findViewById(android.R.id.text1));
        assertSame(activity, fragment.mActivity);
        assertTrue(fragment.isValid());

        // commitNow removes the fragment synchronously, so isValid can be checked on the very next
        // line; after removal it reports false.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(fragment.isValid());
    }
}
