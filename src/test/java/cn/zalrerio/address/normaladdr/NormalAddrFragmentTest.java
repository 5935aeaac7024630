/*
 * Drives the domestic address list and the address edit form against the local BackendServer.
 * Before each test, the address module's cached area instance is cleared and the seeded owner
 * signs in. Screens open through Nav from a plain host activity, or directly with an
 * AddressEditActivity intent. Helpers find list cards, tap the nearest clickable ancestor, pick
 * the topmost showing dialog, and find a dialog's ListView. These helpers let a test step through
 * the four-level region picker. Results are checked both on screen and in the server's store.
 */
package cn.zalrerio.address.normaladdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;
import cn.zalrerio.address.AddressEditActivity;
import cn.zalrerio.address.R;

/** The domestic address list (default, delete) and the add form with its region picker and checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class NormalAddrFragmentTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        // the region picker caches area lists for the process: start from the stand-in's areas
        org.robolectric.util.ReflectionHelpers.setStaticField(com.zalrerio.address.AddressConstant.class, "mInstance", null);
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    /** The address card that shows this text. */
    static View card(Activity a, String text) {
        // The card is the ancestor whose parent is the RecyclerView; its defaultRb, deleteLl,
        // defaultLl and editLl children are what the tests touch.
        View v = ShopSession.text(a.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Climbs from the text view to the first clickable ancestor, so a label inside a button still
     * triggers the button.
     */
    static void click(View root, String text) {
        View v = ShopSession.text(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Uses a throwaway host activity only as the Nav origin, then builds the screen from the
     * intent Nav started.
     */
    static Activity open(String route) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to(route);
        return ShopSession.next(host);
    }

    @Test
    public void setsADefaultAndDeletesTheFormerOne() {
        Activity list = open("/activity/normalAddrManage");
        ShopSession.waitFor("the addresses", () -> ShopSession.shows(list, "王小明"));
        // The seeded default address shows its radio checked, and its delete control is hidden.
        assertTrue(((RadioButton) card(list, "林达").findViewById(R.id.defaultRb)).isChecked());
        assertEquals(View.GONE, card(list, "林达").findViewById(R.id.deleteLl).getVisibility());
        // The list shows the notice asking the user to re-pick an adjusted region for one of the
        // seeded addresses.
        assertTrue(ShopSession.shows(list, "所在地区已调整，请重新选择所在地区"));

        card(list, "王小明").findViewById(R.id.defaultLl).performClick();
        // The radio changes only after the server round trip, so this waits instead of asserting
        // right after the tap.
        ShopSession.waitFor("the new default", () -> ((RadioButton) card(list, "王小明").findViewById(R.id.defaultRb)).isChecked());
        assertFalse(((RadioButton) card(list, "林达").findViewById(R.id.defaultRb)).isChecked());

        card(list, "林达").findViewById(R.id.deleteLl).performClick();
        // Deleting asks for confirmation in a dialog, so screen() is used to search the dialog
        // rather than the activity.
        ShopSession.waitFor("the confirmation", () -> ShopSession.text(screen(list), "您确认要删除该收货地址吗？") != null);
        click(screen(list), "确定");
        ShopSession.waitFor("the address deleted", () -> !ShopSession.shows(list, "林达"));
        // Checking the store proves the delete reached the server, not only that the card left the
        // list.
        assertEquals(null, session.server.store.find("addresses", "id", "9001"));
    }

    @Test
    public void addsAnAddressPickedWithTheRegionPickerAfterAFormCheck() {
        Activity list = open("/activity/normalAddrManage");
        ShopSession.waitFor("the addresses", () -> ShopSession.shows(list, "王小明"));
        list.findViewById(R.id.bottomTv).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The edit screen is built straight from the started intent, since its class is known.
        Activity edit = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();

        ((EditText) edit.findViewById(R.id.address_edit_et_name)).setText("赵六");
        ((EditText) edit.findViewById(R.id.address_edit_et_phone)).setText("1351111222");
        ((EditText) edit.findViewById(R.id.address_edit_et_address)).setText("文三路200号");
        edit.findViewById(R.id.address_edit_save).performClick();
        // A ten-digit phone is rejected with a toast before the region is checked, so the form is
        // not saved.
        assertEquals("收货手机应为11位数字", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.address_edit_et_phone)).setText("13511112222");
        edit.findViewById(R.id.address_edit_ll_area).performClick();
        // Each tap in the region picker loads and shows the next level; the wait makes sure the
        // option is listed before the list is searched.
        for (String level : new String[]{"浙江省", "杭州市", "西湖区", "文新街道"}) {
            ShopSession.waitFor(level, () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && ShopSession.text(d.getWindow().getDecorView(), level) != null;
            });
            ListView options = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            for (int i = 0; i < options.getCount(); i++) {
                if (level.equals(String.valueOf(options.getItemAtPosition(i)))) {
                    // Position i is also passed as the row id, and the child at index i is used as
                    // the clicked view.
                    options.performItemClick(options.getChildAt(i), i, i);
                    break;
                }
            }
        }
        ShopSession.waitFor("the region", () -> ShopSession.shows(edit, "浙江省 杭州市 西湖区 文新街道"));
        edit.findViewById(R.id.address_edit_save).performClick();
        ShopSession.waitFor(edit, "the save", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject saved = session.server.store.find("addresses", "consigneeName", "赵六");
        // The region field joins the levels with spaces, but the saved address joins the levels
        // and the detail with none.
        assertEquals("浙江省杭州市西湖区文新街道文三路200号", saved.get("consigneeAddress").getAsString());
    }

    @Test
    public void anAddressWithoutAStreetOpensWithItsRegion() {
        // The store is changed under its lock before the list loads, so the server returns this
        // address without a street.
        synchronized (session.server.store) {
            session.server.store.find("addresses", "id", "9002").remove("streetName");
        }
        Activity list = open("/activity/normalAddrManage");
        ShopSession.waitFor("the addresses", () -> ShopSession.shows(list, "王小明"));
        card(list, "王小明").findViewById(R.id.editLl).performClick();
        Activity edit = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Without a street, the edit form shows only province, city and district.
        assertEquals("浙江省 宁波市 海曙区", ((TextView) edit.findViewById(R.id.address_edit_et_area)).getText().toString().trim());
    }

    /** The latest dialog shown over the activity, else the activity's window. */
    static View screen(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed is skipped, so the activity is searched again once a dialog
        // closes.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
    }

    /**
     * Searches depth first and returns the first ListView found, or null when there is none.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void anAddressWithoutItsDistrictIsSavedOnlyOnceOneIsPicked() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddressEditActivity.class);
        intent.putExtra("phone", "13900000002");
        intent.putExtra("name", "王小明");
        // The frame has no district or street name, and its district code is left out of the
        // names, so the form starts without a district.
        intent.putExtra("addressFrameInfo", new cn.zalrerio.address.model.AddressFrameInfo("浙江省", "杭州市", null, null,
                "330000", "330100", "330105", null, "平海路5号", "9002"));
        intent.putExtra("isEdit", true);
        intent.putExtra("type", 0);
        Activity edit = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
        edit.findViewById(R.id.address_edit_save).performClick();
        // Saving first fails with a toast asking for the region to be completed.
        assertEquals("请完善区域控件", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.address_edit_ll_area).performClick();
        for (String level : new String[]{"浙江省", "杭州市", "上城区", "湖滨街道"}) {
            ShopSession.waitFor(level, () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && ShopSession.text(d.getWindow().getDecorView(), level) != null;
            });
            ListView options = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            for (int i = 0; i < options.getCount(); i++) {
                // Options are matched by prefix, so an option whose text goes on past the level
                // name is still found.
                if (String.valueOf(options.getItemAtPosition(i)).startsWith(level)) {
                    options.performItemClick(options.getChildAt(i), i, i);
                    break;
                }
            }
        }
        ShopSession.waitFor("the region", () -> ShopSession.shows(edit, "浙江省 杭州市 上城区 湖滨街道"));
        // Picking a region fills the form but must not save by itself.
        assertFalse("saved without a district", edit.isFinishing());
        edit.findViewById(R.id.address_edit_save).performClick();
        ShopSession.waitFor(edit, "the save", edit::isFinishing);
        assertEquals("上城区", session.server.store.find("addresses", "id", "9002").get("districtName").getAsString());
    }

    @Test
    public void aStreetOfAnotherDistrictIsOfferedAndTaken() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddressEditActivity.class);
        intent.putExtra("phone", "13900000002");
        intent.putExtra("name", "王小明");
        // The detail address begins with a street that belongs to a different district from the
        // chosen one.
        intent.putExtra("addressFrameInfo", new cn.zalrerio.address.model.AddressFrameInfo("浙江省", "杭州市", "西湖区", "北山街道",
                "330000", "330100", "330106", "330106002", "湖滨街道平海路5号", "9002"));
        intent.putExtra("isEdit", true);
        intent.putExtra("type", 0);
        Activity edit = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
        edit.findViewById(R.id.address_edit_save).performClick();
        // On save, a hint dialog offers the district and street that match the detail address.
        ShopSession.waitFor("the region hint", () -> ShopSession.text(screen(edit), "温馨提示") != null);
        assertNotNull(ShopSession.text(screen(edit), "上城区-湖滨街道"));
        // Accepting the offer saves the address with the offered district, and the screen then
        // finishes.
        click(screen(edit), "修改");
        ShopSession.waitFor(edit, "the save", edit::isFinishing);
        assertEquals("上城区", session.server.store.find("addresses", "id", "9002").get("districtName").getAsString());
    }
}
