/*
 * Puts a stepper view into a bare activity and checks that, after reset, a tap on its minus
 * control leaves the count at the minimum.
 */
package com.zalrerio.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zalrerio.ui.R;

/** The stepper keeps its count within [min, max]. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountViewTest {

    @Test
    public void resetCountCannotBeStepBelowTheMinimum() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountView view = new CountView(activity);
        activity.setContentView(view);
        view.setMin(2);
        view.setCount(3);
        view.reset();
        // With min 2 and count 3, whatever reset leaves, one tap on the minus control must end at
        // 2 and not go below it.
        view.findViewById(R.id.count_view_sub).performClick();
        assertEquals(2, view.getCount());
    }
}
