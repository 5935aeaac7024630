/*
 * Checks ImageLoader under Robolectric in two cases. In the first, a PNG written into the
 * activity's cache directory ends up decoded in an ImageView. In the second, an empty string
 * leaves a ColorDrawable placeholder in the view. The file case polls the main looper until a
 * bitmap appears, while the empty case checks at once.
 */
package com.common.image.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A picture file on the device is decoded by Glide and shown in the ImageView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    @Test
    public void loadsALocalImageFileIntoTheView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "red.png");
        // A 40x20 picture filled with one colour, so any pixel shows whether the right image
        // arrived; PNG is lossless, so the red stays exactly Color.RED.
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView imageView = new ImageView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(imageView, new FrameLayout.LayoutParams(40, 20));
        activity.setContentView(root);

        ImageLoader.loadFile(imageView, file);

        Drawable shown = waitForBitmap(imageView);
        assertTrue("expected the decoded picture, got " + shown, shown instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // The centre is computed from the shown bitmap's own size, so the check holds even if the
        // decoded bitmap is not 40x20.
        assertEquals(Color.RED, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void anEmptyUrlShowsThePlaceholder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        // No looper idling here: the placeholder must already be set when the call returns.
        ImageLoader.loadStringRes(imageView, "");
        assertNotNull(imageView.getDrawable());
        assertTrue(imageView.getDrawable() instanceof ColorDrawable);
    }

    /**
     * Each round runs the pending main-thread work, then sleeps 20 ms, for up to 10 s, stopping at
     * the first BitmapDrawable; it returns whatever drawable is there at the end, so a timeout
     * fails in the caller's assertion with that drawable in the message.
     */
    private static Drawable waitForBitmap(ImageView view) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() instanceof BitmapDrawable) {
                break;
            }
            Thread.sleep(20);
        }
        return view.getDrawable();
    }
}
