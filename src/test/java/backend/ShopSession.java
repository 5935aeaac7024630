package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yt.http.HopParams;
import com.yt.kit_rxhttp.http.Http;
import com.yt.mall.AppCoreRuntime;
import com.yt.util.UserDefault;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test side of a signed-in shop owner for screens started on their own: the stand-in on a free port (the app pointed
 * at it), a session held the way the app's login keeps it, screens started from the intents the app's Nav made, and
 * the main looper run with time passing until the network answers are shown.
 */
public final class ShopSession {
    public final BackendServer server;

    private ShopSession(BackendServer server) {
        this.server = server;
    }

    /** Starts the stand-in and signs the seeded account with this phone in. */
    public static ShopSession signIn(String phone) throws Exception {
        AppCoreRuntime.context = RuntimeEnvironment.getApplication();
        AppCoreRuntime.application = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(0);
        System.setProperty("yt.env.origin", "http://127.0.0.1:" + server.port());
        JsonObject account = server.store.find("accounts", "phone", phone);
        Store.Session s = server.store.login(account, "robolectric");
        UserDefault user = UserDefault.getInstance();
        user.uid = account.get("userId").getAsString();
        user.sid = s.sid;
        user.shopId = account.get("shopId").getAsString();
        user.LOGIN_ROLE = account.get("role").getAsString();
        Http.setSid(s.sid);
        Http.setToken(s.token);
        HopParams.setSid(s.sid);
        HopParams.setToken(s.token);
        return new ShopSession(server);
    }

    public void stop() {
        server.stop();
        System.clearProperty("yt.env.origin");
    }

    /** Starts (create, start, resume, visible) the screen of the next intent the activity sent. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen was started from " + from);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** As {@link #waitFor(String, BooleanSupplier)}; a timeout names what the screen showed. */
    public static void waitFor(Activity screen, String what, BooleanSupplier done) {
        try {
            // a frame is drawn on each check, so what moves on draw (drawers, scrollers) moves on
            android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(360, 1400, android.graphics.Bitmap.Config.ARGB_8888);
            waitFor(what, () -> {
                screen.getWindow().getDecorView().draw(new android.graphics.Canvas(frame));
                return done.getAsBoolean();
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the screen showed " + texts(screen.getWindow().getDecorView())
                    + (org.robolectric.shadows.ShadowToast.getLatestToast() == null ? "" : " and the toast "
                    + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Runs the main looper, with time passing, until the condition holds (or fails after 15 s). */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The shown view whose text is (or, failing that, contains) this text, or null. */
    public static TextView text(View root, String text) {
        TextView exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    private static TextView find(View v, String text, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText());
            if (exact ? t.equals(text) : t.contains(text)) return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), text, exact);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** After a tap that opens the photo sheet: chooses "拍照" and answers the camera with this photo. */
    public static void takePhoto(Activity page, Bitmap photo) {
        waitFor(page, "the photo sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        waitFor(page, "the camera", () -> shadowOf(page).peekNextStartedActivityForResult() != null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** Taps the view showing this text, or the nearest parent of it that takes taps (a list row). */
    public static void tap(Activity screen, String text) {
        View v = text(screen.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows " + text + "; the screen showed " + texts(screen.getWindow().getDecorView()));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The texts of the shown text views, in drawing order. */
    public static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(root, out);
        return out;
    }

    /** All texts under the view, shown or not. */
    public static java.util.List<String> textsAll(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(root, out, false);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        collect(v, out, true);
    }

    private static void collect(View v, java.util.List<String> out, boolean shownOnly) {
        if (shownOnly && v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, shownOnly);
        }
    }

    /** Whether the screen shows this text. */
    public static boolean shows(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text) != null;
    }
}
