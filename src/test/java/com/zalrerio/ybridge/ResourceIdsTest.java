/*
 * Resolves ids from the source R classes of two packages against the test application's resources,
 * and inflates a layout by one of them.
 */
package com.zalrerio.ybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The R classes that ship as sources keep their numeric ids: aapt's resource table must agree with them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void sourceRIdsNameTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        // An id that disagreed with the resource table would give another entry name here, or a
        // Resources.NotFoundException if it named no entry.
        assertEquals("layout_toast_withicon", context.getResources().getResourceEntryName(R.layout.layout_toast_withicon));
        assertEquals("app_name", context.getResources().getResourceEntryName(com.zalrerio.queue.R.string.app_name));
        // Inflating the layout and finding its two view ids checks id fields as well as layout
        // ids.
        View toast = LayoutInflater.from(context).inflate(R.layout.layout_toast_withicon, null);
        assertNotNull(toast.findViewById(R.id.tv_toast_message));
        assertNotNull(toast.findViewById(R.id.ll_toast_container));
    }
}
