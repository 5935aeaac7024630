/*
 * Checks MakeImageUtil.convertWebp, which appends "@<width>w.webp" to aliyuncs.com image addresses
 * and leaves other cases alone.
 */
package com.yt.utils;

import static org.junit.Assert.assertEquals;

import com.yt.utils.image.MakeImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MakeImageUtilTest {

    @Test
    public void imageServerUrlsBecomeWebp() {
        String oss = "https://bucket.oss-cn-hangzhou.aliyuncs.com/a/b.jpg";
        // An empty width still appends the suffix, giving "@.webp".
        assertEquals(oss + "@.webp", MakeImageUtil.convertWebp(oss, ""));
        assertEquals(oss + "@300w.webp", MakeImageUtil.convertWebp(oss, "300"));
        // An address that is already .webp gets only the width part, "@750w".
        assertEquals("https://x.aliyuncs.com/a.webp@750w", MakeImageUtil.convertWebp("https://x.aliyuncs.com/a.webp", "750"));
        // A GIF, upper-case here, is left unchanged, and so is the non-aliyuncs address on the
        // next line.
        assertEquals("https://x.aliyuncs.com/a.GIF", MakeImageUtil.convertWebp("https://x.aliyuncs.com/a.GIF", "300"));
        assertEquals("http://127.0.0.1:8080/a.jpg", MakeImageUtil.convertWebp("http://127.0.0.1:8080/a.jpg", "300"));
    }
}
