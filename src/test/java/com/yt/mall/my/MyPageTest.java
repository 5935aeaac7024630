/*
 * Opens the profile screen through the /Profile route from a bare activity. It waits for the shop
 * header text and then the shop picture, and checks two labels. It measures where the message
 * badge ends, then taps the "more" link and checks which activity starts. The qualifiers fix the
 * screen at 360 by 720 dp at mdpi, so one dp is one pixel in the badge measurement.
 */
package com.yt.mall.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yt.mall.my.tools.CommonToolsActivity;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** The profile tab shows the shop header with the shop's picture, the order shortcuts and a menu card whose "more" opens the tools. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class MyPageTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void headerOrdersAndTheToolsCard() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/Profile");
        Activity my = ShopSession.next(from);
        assertEquals(MyActivity.class, my.getClass());
        ShopSession.waitFor(my, "the shop header", () -> ShopSession.shows(my, "Linda Baby Store"));
        ImageView picture = my.findViewById(R.id.my_shop_gravantar);
        // Waits until the ImageView holds a BitmapDrawable.
        ShopSession.waitFor(my, "the shop's picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        assertTrue(ShopSession.shows(my, "待发货"));
        assertTrue(ShopSession.shows(my, "常用工具"));
        // the 消息 badge's frame ends where the word ends, not at the screen's edge
        TextView msg = my.findViewById(R.id.my_msg_center);
        // The badge is the second child of the message text's parent.
        View badge = ((ViewGroup) msg.getParent()).getChildAt(1);
        // The expected right edge is the left padding plus the measured width of the word plus the
        // right padding, within 2 px; with 8 px paddings and a word 28 px wide, the badge ends at
        // 44.
        assertEquals(msg.getPaddingLeft() + msg.getPaint().measureText(msg.getText().toString()) + msg.getPaddingRight(), badge.getRight(), 2);

        ShopSession.tap(my, "全部 ›");
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it with getNextStartedActivity.
        ShopSession.waitFor(my, "the tools page", () -> shadowOf(my).peekNextStartedActivity() != null);
        assertEquals(CommonToolsActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }
}
