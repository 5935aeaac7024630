/*
 * Tests the bottom-sheet address picker that Nav returns for IAddressSelectService. The host
 * AppCompatActivity gets an AppCompat theme before it is created. The service is given a listener,
 * and setAddressList is called, which makes it load addresses from the local BackendServer. The
 * test waits for the rows and taps one. It then checks that the listener got exactly that address
 * and that the sheet closed.
 */
package cn.zalrerio.address.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.yt.mall.service.IAddressSelectService;
import com.zalrerio.model.address.AddressBaseVo;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.ShopSession;

/** The bottom-sheet address picker the cart and SKU panel use loads the valid addresses and returns the tapped one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class AddressSelectDialogTest {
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
    public void loadsTheValidAddressesAndReturnsTheTappedOne() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup runs onCreate, because AppCompatActivity requires a
        // Theme.AppCompat descendant.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity page = c.setup().get();
        IAddressSelectService service = Nav.getService(IAddressSelectService.class, "", page);
        List<AddressBaseVo> picked = new ArrayList<>();
        service.setOnAddressSelectListener(a -> {
            picked.add(a);
            return null;
        });
        service.setAddressList(null, 0, null);
        // The service object is the dialog itself, so its window can be searched for rows.
        AddressSelectDialog dialog = (AddressSelectDialog) service;
        ShopSession.waitFor("the addresses", () -> ShopSession.text(dialog.getWindow().getDecorView(), "中山西路8号") != null);
        // The default address is shown with a bracketed marker before its full region and detail.
        assertNotNull(ShopSession.text(dialog.getWindow().getDecorView(), "[默认]浙江省杭州市西湖区西溪街道文三路100号"));
        // the invalid address is not offered
        assertEquals(null, ShopSession.text(dialog.getWindow().getDecorView(), "人民路1号"));

        View row = ShopSession.text(dialog.getWindow().getDecorView(), "中山西路8号");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        assertEquals(1, picked.size());
        // The tapped row maps back to the seeded address with id 9002, which is passed to the
        // listener once.
        assertEquals(9002, picked.get(0).getId());
        assertFalse(dialog.isShowing());
    }
}
