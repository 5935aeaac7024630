/*
 * Exercises the device-management screens for manager 10002, with a fresh session per test. The
 * main test opens the list and then a device's detail. It renames the device through the input
 * page, hands the input page's result back to the detail by hand, cycles the list through pause
 * and resume, and unbinds the first row. It ends by checking that the store holds one device
 * carrying the new name. The second test strips the account's devices from the store before
 * opening the list and checks that the empty-state text sits in the topmost child of the status
 * layout.
 */
package com.yt.mall.my.userset.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.widget.YTEditText;

import com.yt.mall.my.R;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** The authorised devices of a shop manager, opened, renamed (an empty name refused) and unbound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class DeviceManageTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000002");
    }

    @After
    public void stop() {
        session.stop();
    }

    /** Clicks the view or, as a finger would, its nearest clickable parent. */
    static void click(android.view.View v) {
        while (!v.isClickable() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        v.performClick();
    }

    @Test
    public void listsDevicesRenamesOneAndUnbindsAnother() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/activity/deviceManage");
        // Consumes the intent the router produced and builds the activity under its own
        // controller, so the test can later pause and resume it.
        Intent toManage = shadowOf(host).getNextStartedActivity();
        ActivityController<DeviceManageActivity> manageCtl = Robolectric.buildActivity(DeviceManageActivity.class, toManage).setup();
        Activity manage = manageCtl.get();
        ShopSession.waitFor(manage, "the device list", () -> ShopSession.shows(manage, "Office tablet") && ShopSession.shows(manage, "Counter phone"));

        click(ShopSession.text(manage.getWindow().getDecorView(), "Counter phone"));
        Activity detail = ShopSession.next(manage);
        assertEquals("Xiaomi Redmi Note 12", ((android.widget.TextView) detail.findViewById(R.id.deviceTypeTv)).getText().toString());

        detail.findViewById(R.id.deviceNameLl).performClick();
        // The request intent is kept so receiveResult can pair the result with it; peek leaves it
        // queued for ShopSession.next.
        Intent toInput = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Activity input = ShopSession.next(detail);
        EditText name = ((YTEditText) input.findViewById(R.id.deviceNameEt)).getEditText();
        assertEquals("Counter phone", name.getText().toString());

        // The test expects a name of only two spaces to be refused like an empty one.
        name.setText("  ");
        ((DeviceNameInputActivity) input).onToolbarRightPress(name);
        ShopSession.waitFor(input, "the empty name refused", () -> "设备名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(input.isFinishing());

        name.setText(" Till phone ");
        ((DeviceNameInputActivity) input).onToolbarRightPress(name);
        ShopSession.waitFor(input, "the rename", input::isFinishing);
        // Robolectric does not pass results between activities by itself, so the input's result
        // code and intent are delivered to the detail explicitly.
        shadowOf(detail).receiveResult(toInput, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        // The shown name must be " Till phone " with its surrounding spaces removed.
        assertEquals("Till phone", ((android.widget.TextView) detail.findViewById(R.id.deviceNameTv)).getText().toString());

        // Cycles the list through pause and resume; the wait after it expects the new name to
        // appear.
        manageCtl.pause().resume();
        ShopSession.waitFor(manage, "the renamed device", () -> ShopSession.shows(manage, "Till phone"));
        RecyclerView list = manage.findViewById(R.id.manageRecyclerView);
        // Unbinds the row at adapter position 0; the wait below expects that row to be the one
        // named "Office tablet".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delDeviceRightBtn).performClick();
        ShopSession.waitFor(manage, "the unbound device gone", () -> !ShopSession.shows(manage, "Office tablet"));
        // After the unbind, the store must hold exactly one device of user 10002, the renamed one.
        assertEquals(1, session.server.store.where("userDevices", "userId", "10002").size());
        assertEquals("Till phone", session.server.store.where("userDevices", "userId", "10002").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** With no authorised device, the empty state lies over the (empty) list of the layout's own XML. */
    @Test
    public void noDeviceShowsTheEmptyStateOverTheList() {
        com.google.gson.JsonArray devices = session.server.store.list("userDevices");
        // Walks backwards so that removing index i does not shift entries still to be checked;
        // with matches at 1 and 2, removing 2 first leaves 1 in place.
        for (int i = devices.size() - 1; i >= 0; i--) {
            if ("10002".equals(devices.get(i).getAsJsonObject().get("userId").getAsString())) devices.remove(i);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("/activity/deviceManage");
        Activity manage = Robolectric.buildActivity(DeviceManageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShopSession.waitFor(manage, "the empty state", () -> ShopSession.shows(manage, "暂无已授权设备"));
        android.view.ViewGroup status = manage.findViewById(R.id.statusLayout);
        // The last child of a layout is drawn on top, so finding the text there shows the empty
        // state covers the list.
        android.view.View top = status.getChildAt(status.getChildCount() - 1);
        assertNotNull("the empty state lies under the list", ShopSession.text(top, "暂无已授权设备"));
    }
}
