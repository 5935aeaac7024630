/*
 * Starts the splash ad page with a SplashAd extra and checks that it stays open with its skip
 * button counting from three.
 */
package com.yt.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.melriza.platform.R;
import com.yt.ad.modle.SplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** Launch routing: a splash ad stored at an earlier start shows with its skip countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class AdPageTest {

    @Test
    public void storedAdShowsWithItsCountdown() throws Exception {
        SplashAd ad = new SplashAd();
        // savedPath must name an existing file, so an empty temp png is created for it.
        ad.savedPath = File.createTempFile("splash", ".png").getPath();
        ad.linkUrl = "hipacapp://mall/Detail?goodsId=50001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdPageActivity.class).putExtra("ad", ad);
        AdPageActivity page = Robolectric.buildActivity(AdPageActivity.class, intent).setup().get();
        // The page must not finish itself for a stored ad, and right after setup the skip label
        // reads 跳过 with a count of 3.
        assertFalse(page.isFinishing());
        assertEquals("跳过 3", ((TextView) page.findViewById(R.id.skipBtn)).getText().toString());
    }
}
