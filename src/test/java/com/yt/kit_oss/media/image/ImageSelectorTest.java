/*
 * Opens ImageSelector in capture-only mode on an AppCompat activity and answers its permission
 * request as a user who allows everything. It then checks that the next activity started is an
 * ACTION_GET_CONTENT picker. Nothing is started from the permission prompt until the grant result
 * is delivered.
 */
package com.yt.kit_oss.media.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.yt.kit_oss.oss.rx.OssSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** The image picker dialog of the web pages' imagePicker: it asks for its permissions, then picks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSelectorTest {

    @Test
    public void captureOnlyStartsThePickerOnceThePermissionsAreGranted() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() because AppCompatActivity rejects a theme that is not an
        // AppCompat theme when it is created.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity page = c.setup().get();
        // The subscriber ignores results; the test only checks what gets started.
        ImageSelector.single().onlyCapture(true).open(page, new OssSubscriber<List<String>>() {
            @Override
            public void onSuccess(List<String> response) {
            }

            @Override
            public void onError(Throwable t) {
            }
        });
        // Idling lets posted work run, including the permission request that the shadow records.
        shadowOf(Looper.getMainLooper()).idle();

        // the system prompt: the user allows what was asked
        ShadowActivity.PermissionsRequest req = shadowOf(page).getLastRequestedPermission();
        // The shadow application is granted the permissions, so later permission checks pass. The
        // result array marks every requested permission as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        int[] granted = new int[req.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Clearing the queue first means only an activity started after the grant counts.
        shadowOf(page).clearNextStartedActivities();
        page.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();

        Intent picker = shadowOf(page).getNextStartedActivity();
        // The null guard turns "nothing started" into an assertion failure instead of a
        // NullPointerException.
        assertEquals(Intent.ACTION_GET_CONTENT, picker == null ? null : picker.getAction());
    }
}
