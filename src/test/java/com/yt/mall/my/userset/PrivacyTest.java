/*
 * Walks the privacy page to its system-permission list and then to one permission's detail page.
 * Only the camera is granted beforehand, so the list must show an allowed state and a settings
 * entry. Clicking the microphone item must open a page with a go-to-settings button and text
 * naming the microphone.
 */
package com.yt.mall.my.userset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.yt.mall.my.R;
import com.zalrerio.nav.Nav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import backend.ShopSession;

/** Privacy entries, each permission group's state, and a group's explanation page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class PrivacyTest {

    @Test
    public void permissionGroupsShowTheirStateAndExplain() {
        // Granting the camera before any page opens gives the list at least one group in the
        // allowed state that is asserted below.
        Shadows.shadowOf((Application) org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/activity/Privacy");
        Activity privacy = ShopSession.next(from);
        assertTrue(ShopSession.shows(privacy, "网络检测"));
        ShopSession.tap(privacy, "系统权限");
        Activity groups = ShopSession.next(privacy);
        assertEquals(SystemPermissionActivity.class, groups.getClass());
        assertTrue(ShopSession.shows(groups, "已允许"));
        assertTrue(ShopSession.shows(groups, "权限设置"));

        groups.findViewById(R.id.itemMicrophone).performClick();
        Activity detail = ShopSession.next(groups);
        assertTrue(ShopSession.shows(detail, "去设置"));
        // Matches with contains over every text under the decor view, so the group name may sit
        // inside a longer sentence.
        assertTrue(ShopSession.texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("麦克风")));
    }
}
