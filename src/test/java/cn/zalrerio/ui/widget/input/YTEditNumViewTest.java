/*
 * Exercises YTEditNumView inside a plain activity. setUp tags the view "sku-1" and records every
 * listener callback as a string in events, so each test can check both the count and the order of
 * callbacks. Taps go through performClick on the view's plus, minus and number children.
 */
package cn.zalrerio.ui.widget.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.zalrerio.ui.R;

/** The counter steps by its step length within [min, max] and reports each change with the view's tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YTEditNumViewTest {
    /**
     * Built fresh for each test and set as the activity's content, so findViewById reaches its
     * inner buttons.
     */
    private YTEditNumView view;
    /**
     * Callbacks in order of arrival: "tag:count:plus", "edit" or "status" followed by the status
     * number.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new YTEditNumView(activity);
        activity.setContentView(view);
        view.setTag("sku-1");
        view.setStatusChangedListener(new YTEditNumView.StatusChangedListener() {
            @Override
            public void onCountChanged(Object tagObj, int count, boolean plus) {
                events.add(tagObj + ":" + count + ":" + plus);
            }

            @Override
            public void onEditNumberClick() {
                events.add("edit");
            }

            @Override
            public void onStatusChanged(int status) {
                events.add("status" + status);
            }
        });
    }

    private void tap(int id) {
        view.findViewById(id).performClick();
    }

    @Test
    public void stepsAreClampedToTheBounds() {
        view.setMin(0);
        view.setMax(10);
        view.setStepLength(4);
        // With bounds 0 to 10 and a step of 4, plus taps go 1 → 5 → 9 → 10, the last clamped to
        // the maximum, which disables plus. Minus taps then go 10 → 6 → 2 → 0, clamped to the
        // minimum, which disables minus and re-enables plus.
        view.setCount(1);

        tap(R.id.count_view_plus);
        tap(R.id.count_view_plus);
        assertEquals(9, view.getCount());
        tap(R.id.count_view_plus);
        assertEquals(10, view.getCount());
        assertFalse(view.findViewById(R.id.count_view_plus).isEnabled());

        tap(R.id.count_view_sub);
        tap(R.id.count_view_sub);
        tap(R.id.count_view_sub);
        assertEquals(0, view.getCount());
        assertFalse(view.findViewById(R.id.count_view_sub).isEnabled());
        assertTrue(view.findViewById(R.id.count_view_plus).isEnabled());

        // The first change reports count 5 with plus true followed by status 2; reaching the
        // minimum reports count 0 with plus false followed by status 1.
        assertEquals("sku-1:5:true", events.get(0));
        assertEquals("status2", events.get(1));
        assertEquals("sku-1:0:false", events.get(events.size() - 2));
        assertEquals("status1", events.get(events.size() - 1));
    }

    @Test
    public void countsOutsideTheBoundsAreBroughtIn() {
        view.setMax(5);
        // setCount clamps rather than rejects: 8 above the maximum of 5 becomes 5, and later -1
        // below the minimum of 2 becomes 2. The shown number follows the clamped value.
        view.setCount(8);
        assertEquals(5, view.getCount());
        view.setMin(2);
        view.setCount(-1);
        assertEquals(2, view.getCount());
        assertEquals("2", ((android.widget.TextView) view.findViewById(R.id.count_view_num)).getText().toString());
    }

    @Test
    public void theNumberOpensTypedInputOnlyWhenEditable() {
        // The number is not editable by default, so tapping it sends no callback.
        tap(R.id.count_view_num);
        assertTrue(events.isEmpty());
        view.setEditable(true);
        tap(R.id.count_view_num);
        // Once editable, a tap reports "edit" and then status 3.
        assertEquals("edit", events.get(0));
        assertEquals("status3", events.get(1));
    }

    @Test
    public void aDisabledCounterIgnoresTaps() {
        view.setCount(3);
        view.disableCount();
        // Re-enabling the plus button directly still leaves the count at 3 and sends no callback,
        // so disableCount is held by the view itself and not only by the button's enabled flag.
        view.findViewById(R.id.count_view_plus).setEnabled(true);
        tap(R.id.count_view_plus);
        assertEquals(3, view.getCount());
        assertTrue(events.isEmpty());
    }
}
