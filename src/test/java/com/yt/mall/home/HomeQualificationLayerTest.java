/*
 * Signs in with a different account from the other home tests and starts HomeActivity. It waits
 * until a fragment tagged "layer" has been added. It then searches that dialog's window for the
 * rejection prefix followed by the audit's description.
 */
package com.yt.mall.home;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** A shop whose qualification was not approved sees the qualification layer over home, with the audit's description. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeQualificationLayerTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000002");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void rejectedQualificationShowsTheLayerWithItsDescription() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShopSession.waitFor("the qualification layer", () -> home.getSupportFragmentManager().findFragmentByTag("layer") != null);
        DialogFragment layer = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("layer");
        // A dialog has its own window apart from the activity's, so the search starts from the
        // dialog's decor view; the text must match in full, prefix, full-width colon and
        // description.
        assertNotNull(ShopSession.text(layer.getDialog().getWindow().getDecorView(), "门店资质审核未通过：Business licence photo is blurred"));
    }
}
