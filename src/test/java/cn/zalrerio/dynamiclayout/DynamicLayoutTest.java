/*
 * Checks the server-described layout engine. DynamicLayoutInflater turns a JSON layout plus a data
 * object into views, filling ${...} placeholders, including nested paths. It takes visibility from
 * data and takes size, orientation and colours from attributes. A tap on a node with an "action"
 * goes through the DefaultMethodChannel singleton to registered IMethodHandle objects, here a
 * recording Screen. Because the channel is shared, each test that registers a handler removes it
 * in finally. DynamicAdapter turns templates keyed by id into list cells with span sizes, and a
 * DynamicProgressView is drawn into a bitmap to check its fill after a late progress change.
 */
package cn.zalrerio.dynamiclayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.dynamiclayout.lable.AcView;
import cn.zalrerio.dynamiclayout.method.DefaultMethodChannel;
import cn.zalrerio.dynamiclayout.method.IMethodHandle;
import cn.zalrerio.dynamiclayout.util.AdapterHelper;
import cn.zalrerio.dynamiclayout.widget.DynamicProgressView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Server-described layouts: views built from the tree with the data filled in, taps sent to the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicLayoutTest {

    /**
     * A vertical card with four texts in this order: the title, a price read from the nested path
     * price.now, a sold-out label visible only when soldOut is true, and a tap target whose jump
     * link takes the item id.
     */
    private static final String CARD = "{\"type\":\"linear\",\"orientation\":\"vertical\",\"width\":\"match\",\"padding\":8,\"background\":\"#FFF5F5\","
            + "\"children\":[{\"type\":\"text\",\"text\":\"${title}\",\"textSize\":16,\"bold\":true},"
            + "{\"type\":\"text\",\"text\":\"¥${price.now}\",\"textColor\":\"FA3246\"},"
            + "{\"type\":\"text\",\"text\":\"已售罄\",\"visible\":\"${soldOut}\"},"
            + "{\"type\":\"text\",\"text\":\"去看看\",\"action\":{\"fun\":\"jump\",\"params\":{\"linkUrl\":\"hipacapp://mall/Detail?goodsId=${id}\"}}}]}";

    /** A screen taking the jumps of its dynamic views. */
    static class Screen implements IMethodHandle {
        /**
         * Every call appends, including ones that return false, so the size counts deliveries to
         * this screen.
         */
        final List<JsonObject> actions = new ArrayList<>();

        @Override
        public boolean handle(View view, JsonObject jsonObject) {
            actions.add(jsonObject);
            return "jump".equals(jsonObject.get("fun").getAsString());
        }
    }

    /**
     * Collects the text of visible TextViews in tree order. The early return skips a view that is
     * not VISIBLE together with its whole subtree, so both GONE and INVISIBLE content is left out.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void treeIsBuiltWithItsDataAndTapsReachTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AcView host = new AcView(activity);
        JsonObject json = JsonParser.parseString("{\"layout\":" + CARD + ",\"data\":{\"id\":50001,\"title\":\"Sunny Gold\","
                + "\"price\":{\"now\":\"198.00\"},\"soldOut\":false}}").getAsJsonObject();
        DynamicLayoutInflater.Companion.inflate(activity, host, json);
        // soldOut is false, so the sold-out label is hidden and the list holds three texts instead
        // of four.
        assertEquals("[Sunny Gold, ¥198.00, 去看看]", texts(host, new ArrayList<>()).toString());
        LinearLayout card = (LinearLayout) host.getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, card.getOrientation());
        // The layout value "match" must come out as MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, card.getLayoutParams().width);

        Screen screen = new Screen();
        DefaultMethodChannel.Companion.getInstance().registerHandle(screen);
        try {
            // Child 3 is the fourth card child, the "去看看" text that carries the jump action.
            card.getChildAt(3).performClick();
            assertEquals(1, screen.actions.size());
            assertEquals("hipacapp://mall/Detail?goodsId=50001",
                    screen.actions.get(0).getAsJsonObject("params").get("linkUrl").getAsString());
        } finally {
            DefaultMethodChannel.Companion.getInstance().unRegisterHandle(screen);
        }
        // After unregistering, a tap no longer reaches the screen, so the count stays at 1.
        card.getChildAt(3).performClick();
        assertEquals(1, screen.actions.size());
    }

    @Test
    public void aTapSendsADataFieldHoldingQuotesAsItIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AcView host = new AcView(activity);
        // The title holds escaped double quotes. The test checks that putting it into the action
        // params keeps those quotes as they are, without breaking the params JSON.
        JsonObject json = JsonParser.parseString("{\"layout\":{\"type\":\"text\",\"text\":\"${title}\",\"action\":{\"fun\":\"jump\","
                + "\"params\":{\"name\":\"${title}\"}}},\"data\":{\"title\":\"Sunny \\\"Gold\\\" 800g\"}}").getAsJsonObject();
        DynamicLayoutInflater.Companion.inflate(activity, host, json);
        Screen screen = new Screen();
        DefaultMethodChannel.Companion.getInstance().registerHandle(screen);
        try {
            host.getChildAt(0).performClick();
            assertEquals("Sunny \"Gold\" 800g", screen.actions.get(0).getAsJsonObject("params").get("name").getAsString());
        } finally {
            DefaultMethodChannel.Companion.getInstance().unRegisterHandle(screen);
        }
    }

    @Test
    public void listMakesACellPerItemAtItsTemplatesSpan() {
        // Two templates: "banner" spans 2 columns and "goods" spans 1; both data keys in setData
        // below match these ids.
        String layout = "[{\"id\":\"banner\",\"spanSize\":2,\"layout\":{\"type\":\"text\",\"text\":\"${title}\"}},"
                + "{\"id\":\"goods\",\"spanSize\":1,\"layout\":" + CARD + "}]";
        // The widest spanSize, 2, is returned for valid JSON, and input that is not JSON falls
        // back to 1.
        assertEquals(2, AdapterHelper.getMaxSpanCount(layout));
        assertEquals(1, AdapterHelper.getMaxSpanCount("not json"));
        DynamicAdapter adapter = new DynamicAdapter(layout, 2);
        // Three cells result, one banner and two goods. The banner comes first with span 2 even
        // though it is listed last in the data, so cell order follows the template array, not the
        // data object.
        adapter.setData("{\"goods\":[{\"id\":1,\"title\":\"A\"},{\"id\":2,\"title\":\"B\"}],\"banner\":[{\"title\":\"邀请有礼\"}]}");
        assertEquals(3, adapter.getItemCount());
        assertEquals(2, adapter.getDataList().get(0).getSpanSize());
        assertEquals(1, adapter.getDataList().get(2).getSpanSize());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Position 0 is the banner, so the bound cell shows only the invitation title.
        DynamicAdapter.Holder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("[邀请有礼]", texts(holder.itemView, new ArrayList<>()).toString());
        // Replacing the templates with goods alone at span 1 leaves 2 cells: the banner data no
        // longer has a template. The first cell now holds goods data that still has its title.
        adapter.update("[{\"id\":\"goods\",\"spanSize\":1,\"layout\":" + CARD + "}]", 1);
        assertEquals(2, adapter.getItemCount());
        assertFalse(adapter.getDataList().isEmpty());
        assertTrue(adapter.getDataList().get(0).getData().has("title"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aProgressBarSetAfterItShowsDrawsTheNewProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AcView host = new AcView(activity);
        activity.setContentView(host);
        // A 300x20 bar at 30 percent, with a blue track and red progress.
        DynamicLayoutInflater.Companion.inflate(activity, host, JsonParser.parseString("{\"type\":\"progress\",\"width\":300,\"height\":20,"
                + "\"progress\":30,\"barColor\":\"#0000FF\",\"progressColor\":\"#FF0000\"}").getAsJsonObject());
        // Idling lets layout and the first draw happen, so the change to 80 below comes after the
        // bar is already shown.
        ShadowLooper.idleMainLooper();
        DynamicProgressView bar = (DynamicProgressView) host.getChildAt(0);
        bar.setProgress(80);
        ShadowLooper.idleMainLooper();
        Bitmap shown = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shown));
        // The centre x is 150, past 30 percent of 300 (90) but within 80 percent (240). For a fill
        // growing from one end, a red centre means the new progress was drawn, not the first
        // value.
        assertEquals(Color.RED, shown.getPixel(bar.getWidth() / 2, bar.getHeight() / 2));
    }
}
