/*
 * Opens the picture viewer through the pictureView link, which carries comma-separated lists of
 * big and small picture URLs, and checks the pager position, the indicator and the thumbnail
 * strip. setUp assigns the app core context and then builds the host. open builds the viewer from
 * the intent that the link started. The tests cover a start index, an index past the end, and a
 * link with only big pictures.
 */
package com.yt.mall.scheme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yt.mall.PicViewActivity;
import com.zalrerio.nav.Nav;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** /pictureView opens the big pictures at the given one, with a strip of the small ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureViewerTest {

    private Activity host;

    @Before
    public void setUp() {
        com.yt.mall.AppCoreRuntime.context = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PicViewActivity open(String curIndex) {
        // sizes and flattens hold one entry per picture, matching the three URLs.
        Nav.from(host).to("hipacapp://mall/pictureView?bigUrls=http://h/q1.png,http://h/q2.png,http://h/q3.png"
                + "&smallUrls=http://h/q1s.png,http://h/q2s.png,http://h/q3s.png&sizes=1,1,1&flattens=0,0,0&curIndex=" + curIndex);
        // Robolectric only records the started intent, so the viewer is built from it here.
        return Robolectric.buildActivity(PicViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void opensAtTheGivenPictureAndTheStripPicksAnother() {
        PicViewActivity viewer = open("1");
        ViewPager pager = viewer.findViewById(com.zalrerio.basectx.R.id.pic_view_pager);
        TextView indicator = viewer.findViewById(com.zalrerio.basectx.R.id.pic_view_indicator);
        LinearLayout thumbs = viewer.findViewById(com.zalrerio.basectx.R.id.pic_view_thumbs);
        // curIndex is zero-based and the indicator is one-based over the count, so index 1 of 3
        // shows 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());
        assertEquals(3, thumbs.getChildCount());
        // The selected thumbnail is at full alpha; tapping another one moves both the pager and
        // the highlight.
        assertEquals(1f, thumbs.getChildAt(1).getAlpha(), 0f);
        thumbs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/3", indicator.getText().toString());
        assertEquals(1f, thumbs.getChildAt(0).getAlpha(), 0f);
        // An unselected thumbnail drops to 0.4 alpha.
        assertEquals(0.4f, thumbs.getChildAt(1).getAlpha(), 0f);
    }

    @Test
    public void indexPastTheEndShowsTheLastPicture() {
        // Index 7 with 3 pictures ends on the last index, 2, shown as 3/3.
        PicViewActivity viewer = open("7");
        assertEquals(2, ((ViewPager) viewer.findViewById(com.zalrerio.basectx.R.id.pic_view_pager)).getCurrentItem());
        assertEquals("3/3", ((TextView) viewer.findViewById(com.zalrerio.basectx.R.id.pic_view_indicator)).getText().toString());
    }

    @Test
    public void opensWithTheBigPicturesAlone() {
        // Without smallUrls, the strip still gets one thumbnail per big picture.
        Nav.from(host).to("hipacapp://mall/pictureView?bigUrls=http://h/q1.png,http://h/q2.png");
        PicViewActivity viewer = Robolectric.buildActivity(PicViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("1/2", ((TextView) viewer.findViewById(com.zalrerio.basectx.R.id.pic_view_indicator)).getText().toString());
        assertEquals(2, ((LinearLayout) viewer.findViewById(com.zalrerio.basectx.R.id.pic_view_thumbs)).getChildCount());
    }
}
