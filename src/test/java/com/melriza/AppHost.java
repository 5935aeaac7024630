package com.melriza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zalrerio.nav.Nav;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

/**
 * The host side of the start command: plays the part of the Android system around the app under
 * Robolectric. It starts the backend stand-in and points the app at it, launches the manifest's
 * launcher activity, keeps the activity stack (starts, finishes, results, SINGLE_TOP and
 * CLEAR_TOP), lets time pass on the main looper while network answers come in, answers the
 * system permission dialog by granting, and runs the steps: open, click, type, back, dump, shot.
 * Everything on screen is the app's own code.
 */
public final class AppHost {
    /** A phone screen; mdpi keeps screenshots small. */
    public static final String QUALIFIERS = "w360dp-h720dp-mdpi";
    /**
     * A package no class is in: naming it in {@code @Config(instrumentedPackages)} gives the booted app a Robolectric
     * sandbox (class loader, statics) of its own, so what its start sets up does not carry into other tests.
     */
    public static final String OWN_SANDBOX = "com.melriza.booted";

    /** A display frame (ShadowChoreographer's frame delay). */
    private static final long FRAME = 15;
    private static BackendServer backend;
    private static ProxySelector systemProxies;
    /** Where the host reports what happens; a test may silence it. */
    public static PrintStream out = System.out;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();
    private int toastsSeen;
    private final List<String> toasts = new ArrayList<>();
    private long clock = System.currentTimeMillis();
    private long lastChange;
    private Bitmap frame;
    /** The picker or camera intent the system shows, waiting for the user's pick, and the activity that asked. */
    private Intent picker;
    private Activity pickerAsker;
    /** The SurfaceViews whose surface the display has created. */
    private final Set<View> surfaces = new HashSet<>();
    /** The sync barrier that holds the main thread's messages while an activity launches, until its first frame; -1 if none. */
    private int launching = -1;
    public final List<Throwable> errors = new ArrayList<>();

    private static final class Entry {
        final ActivityController<? extends Activity> ctl;
        final Intent intent;
        final Activity parent;
        boolean resumed;
        boolean stopped;

        Entry(ActivityController<? extends Activity> ctl, Intent intent, Activity parent) {
            this.ctl = ctl;
            this.intent = intent;
            this.parent = parent;
        }

        Activity act() {
            return ctl.get();
        }
    }

    /** Starts the backend on a free loopback port, sets the app's origin and keeps other hosts unreachable. */
    public static BackendServer startBackend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("yt.env.origin", "http://127.0.0.1:" + backend.port());
            systemProxies = ProxySelector.getDefault();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    String host = uri.getHost();
                    if ("127.0.0.1".equals(host) || "localhost".equals(host)) {
                        return Collections.singletonList(Proxy.NO_PROXY);
                    }
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                }
            });
        }
        return backend;
    }

    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
            System.clearProperty("yt.env.origin");
            ProxySelector.setDefault(systemProxies);
        }
    }

    public static BackendServer backend() {
        return backend;
    }

    /**
     * The app swaps the system's Instrumentation for its own wrapper at start
     * (ZalrerioInstrumentation, which keeps the original as "base"); Robolectric's teardown needs the
     * original back.
     */
    public static void restoreInstrumentation() {
        Object thread = RuntimeEnvironment.getActivityThread();
        Object current = ReflectionHelpers.getField(thread, "mInstrumentation");
        for (Class<?> c = current.getClass(); c != null && c != Instrumentation.class; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field base = c.getDeclaredField("base");
                base.setAccessible(true);
                ReflectionHelpers.setField(thread, "mInstrumentation", base.get(current));
                return;
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
                // not the wrapper
            }
        }
    }

    /** AppCoreRuntime keeps the first Application it is given; a test that boots the app forgets it before and after. */
    public static void forgetApplication() {
        com.yt.mall.AppCoreRuntime.context = null;
        com.yt.mall.AppCoreRuntime.application = null;
    }

    /** Launches the manifest's launcher activity and lets the app settle. */
    public static AppHost boot() {
        AppHost host = new AppHost();
        out.println("[app] " + host.app.getClass().getName() + " against " + System.getProperty("yt.env.origin"));
        if (host.launcher() == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        host.keepManifestReceivers();
        // the display's vsync comes when a frame's time has passed, not at once (a frame chain would hold time still)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // as on a device, the public folders (Pictures, ...) lie in the external storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        host.guard(() -> host.launch(host.launcher()));
        host.settle();
        return host;
    }

    /** The steps from -Dsteps (separated by ';' or new lines) or the file -Dsteps.file. */
    public static List<String> readSteps() throws IOException {
        String text = System.getProperty("steps", "");
        String file = System.getProperty("steps.file", "");
        if (!file.isEmpty()) {
            text = text + "\n" + new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        }
        List<String> steps = new ArrayList<>();
        for (String line : text.split("\n")) {
            for (String s : line.trim().startsWith("#") ? new String[0] : line.split(";")) {
                s = s.trim();
                if (!s.isEmpty() && !s.startsWith("#")) {
                    steps.add(s);
                }
            }
        }
        return steps;
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).act();
    }

    /** Runs one step and waits until the app is quiet again. */
    public void step(String step) {
        out.println("> " + step);
        String[] parts = step.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1].trim() : "";
        switch (parts[0]) {
            case "open":
                guard(() -> Nav.from(top()).to(arg));
                break;
            case "click":
                guard(() -> click(arg));
                break;
            case "type": {
                String[] a = arg.split("\\s+", 2);
                guard(() -> type(a[0], a.length > 1 ? a[1] : ""));
                break;
            }
            case "enter":
                guard(() -> enter(arg));
                break;
            case "longpress":
                guard(() -> longPress(arg));
                break;
            case "taps": {
                // quick taps, 100 ms apart
                String[] a = arg.split("\\s+", 2);
                for (int i = 0; i < Integer.parseInt(a[0]); i++) {
                    guard(() -> click(a[1]));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                break;
            }
            case "pull":
                guard(() -> pull(arg));
                break;
            case "background":
                out.println("[system] home key: the app goes to the background; picked again in recents, it comes back");
                guard(this::background);
                break;
            case "restart":
                guard(this::restart);
                break;
            case "back":
                guard(this::back);
                break;
            case "push":
            case "notification":
                guard(() -> push(parts[0], arg));
                break;
            case "page":
                guard(() -> WebPages.page(windows(), top(), arg));
                break;
            case "pick":
                guard(() -> pick(arg));
                break;
            case "wait":
                settle((long) (Double.parseDouble(arg) * 1000));
                return;
            case "dump":
                dump();
                return;
            case "shot":
                guard(() -> shot(arg));
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + step
                        + " (open, click, taps, longpress, pull, type, enter, back, background, restart, push, notification, page, pick, wait, dump, shot)");
        }
        settle();
    }

    // ---- the system's part: activity stack, time, permissions ----

    private void guard(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException | Error e) {
            errors.add(e);
            out.println("[app error] " + e);
            e.printStackTrace(out);
        }
    }

    /** Lets time pass until nothing has changed for a while (network answers included). */
    public void settle() {
        settle(0);
    }

    /** Lets at least that much time pass (the user waits), then settles. */
    private void settle(long wait) {
        long start = System.currentTimeMillis();
        lastChange = start;
        while (true) {
            guard(this::pump);
            long now = System.currentTimeMillis();
            if (now - start >= wait && now - lastChange > 1500 && shadowOf(Looper.getMainLooper()).isIdle() || now - start > 20000 + wait) {
                break;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        Activity top = top();
        out.println("[screen] " + (top == null ? "none" : top.getClass().getName()));
        reportToasts();
    }

    private void pump() {
        boolean changed;
        do {
            changed = false;
            long now = System.currentTimeMillis();
            // a frame at a time (setPaused in boot): a screen that animates forever can't hold one idleFor
            for (long t = Math.max(0, Math.min(1000, now - clock)); t >= 0; t -= FRAME) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME, t)));
            }
            clock = now;
            watchToasts();
            // getNextStartedActivity gives the newest first: the screens started since the last look go, oldest first,
            // after those still waiting, so they launch in the order the app started them
            List<Intent> started = new ArrayList<>();
            while (true) {
                Intent next;
                for (int at = started.size(); (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    started.add(at, next);
                }
                if (started.isEmpty()) break;
                changed |= launch(started.remove(0));
            }
            changed |= reap(true);
            changed |= resumeTop();
            changed |= answerPermissions();
            frame();
            Activity top = top();
            View decor = top == null ? null : top.getWindow().getDecorView();
            if (launching >= 0 && (decor == null || top.isFinishing() || decor.isLaidOut() || decor.getParent() == null)) {
                Looper.getMainLooper().getQueue().removeSyncBarrier(launching);
                launching = -1;
                changed = true;
            }
            if (changed) {
                lastChange = System.currentTimeMillis();
            }
        } while (changed);
    }

    /** The display: draws the windows each pass, which runs their scrolls and animations as a frame does. */
    private void frame() {
        for (View root : windows()) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                // a frame's drawing time, as ViewRootImpl sets it before it draws (no surface here, so it never does):
                // else a view animation (View.setAnimation) stays at its first frame
                Object attach = ReflectionHelpers.getField(root, "mAttachInfo");
                if (attach != null) ReflectionHelpers.setField(attach, "mDrawingTime", android.os.SystemClock.uptimeMillis());
                root.draw(new Canvas(frame));
            }
        }
    }

    private boolean launch(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            cn = ri == null ? null : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return false; // the permission dialog, answered by answerPermissions
        }
        if ((cn == null || !app.getPackageName().equals(cn.getPackageName())) && pickerRequest(intent) != null) {
            picker = intent;
            pickerAsker = top();
            out.println("[system] " + pickerRequest(intent).getAction() + " shows, waiting for `pick`: " + intent);
            return false;
        }
        if (android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
            out.println("[system] overlay permission screen for " + intent.getData() + ": the user allows, then goes back");
            org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
            background();
            return true;
        }
        if (cn == null || !app.getPackageName().equals(cn.getPackageName())) {
            out.println("[system] not in this app: " + intent);
            return false;
        }
        Class<? extends Activity> cls;
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            cls = Class.forName(cn.getClassName(), true, app.getClassLoader()).asSubclass(Activity.class);
            launchMode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (ClassNotFoundException e) {
            out.println("[system] activity class absent: " + cn.getClassName());
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            out.println("[system] activity not in the manifest: " + cn.getClassName());
            return false;
        }
        int flags = intent.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK;
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry e : stack) {
                e.act().finish();
            }
        } else if (clearTop) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.act().getClass() == cls && !e.act().isFinishing()) {
                    for (int j = i + 1; j < stack.size(); j++) {
                        stack.get(j).act().finish();
                    }
                    if (singleTop || launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK) {
                        reap(false);
                        e.ctl.newIntent(intent);
                        out.println("[new intent] " + cls.getName());
                        return true;
                    }
                    e.act().finish();
                    break;
                }
            }
            reap(false);
        }
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (singleTop && top != null && top.act().getClass() == cls && !top.act().isFinishing()) {
            top.ctl.newIntent(intent);
            out.println("[new intent] " + cls.getName());
            return true;
        }
        if (top != null && top.resumed) {
            top.ctl.pause();
            top.resumed = false;
        }
        if (launching < 0) {
            // what the main thread is handed from now on (a network answer) waits for the launch's first frame, as a
            // device's network is slower than a launch; the frame's own messages are asynchronous and pass
            launching = Looper.getMainLooper().getQueue().postSyncBarrier();
        }
        Entry e = new Entry(Robolectric.buildActivity(cls, intent), intent, top == null ? null : top.act());
        stack.add(e);
        out.println("[start] " + cls.getName());
        topTask(cn);
        e.ctl.create();
        if (!e.act().isFinishing()) {
            e.ctl.start().postCreate(null).resume().visible();
            e.resumed = true;
        }
        if (top != null && !top.stopped && !translucent(e.act())) {
            top.ctl.stop();
            top.stopped = true;
        }
        return true;
    }

    /**
     * Destroys finished activities and hands their results to the activity that started them; with comeBack the screen
     * below resumes before a finished one stops, as on a device (the app does not leave the foreground in between).
     */
    private boolean reap(boolean comeBack) {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.act();
            if (!a.isFinishing() && !a.isDestroyed()) {
                continue;
            }
            stack.remove(i);
            changed = true;
            out.println("[finish] " + a.getClass().getName());
            if (!a.isDestroyed() && e.resumed) {
                e.ctl.pause();
            }
            if (e.parent != null && !e.parent.isDestroyed()) {
                ShadowActivity child = shadowOf(a);
                try {
                    shadowOf(e.parent).receiveResult(e.intent, child.getResultCode(), child.getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code: no result to hand back
                }
            }
            if (!a.isDestroyed()) {
                if (comeBack) {
                    resumeTop();
                }
                if (!e.stopped) {
                    e.ctl.stop();
                }
                e.ctl.destroy();
            }
        }
        return changed;
    }

    private boolean resumeTop() {
        if (stack.isEmpty()) {
            return false;
        }
        Entry top = stack.get(stack.size() - 1);
        if (top.resumed || top.act().isFinishing()) {
            return false;
        }
        topTask(top.act().getComponentName());
        if (top.stopped) {
            top.ctl.restart();
            top.stopped = false;
        }
        top.ctl.resume().topActivityResumed(true);
        top.resumed = true;
        out.println("[resume] " + top.act().getClass().getName());
        return true;
    }

    /** The system's task list (ActivityManager.getRunningTasks): the app's task with that activity on top. */
    private void topTask(ComponentName top) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The app's shown screens stop (another app's screen covers them); the top one comes back at the next pass (resumeTop). */
    private void background() {
        List<Entry> shown = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.resumed) {
                e.ctl.pause();
                e.resumed = false;
            }
            if (!e.stopped) {
                e.ctl.stop();
                e.stopped = true;
                shown.add(e);
            }
        }
        for (int i = shown.size() - 1; i > 0; i--) {
            shown.get(i).ctl.restart();
            shown.get(i).stopped = false;
        }
    }

    /** The user ends the app (its screens close) and starts it again from its launcher; what it stored stays. */
    private void restart() {
        for (Entry e : stack) {
            e.act().finish();
        }
        reap(false);
        picker = null;
        out.println("[system] app ended; its launcher starts it again");
        launch(launcher());
    }

    /** The system permission dialog: the user allows what the app asks for. */
    private boolean answerPermissions() {
        Activity top = top();
        if (top == null) {
            return false;
        }
        ShadowActivity.PermissionsRequest req = shadowOf(top).getLastRequestedPermission();
        if (req == null || !answered.add(req)) {
            return false;
        }
        out.println("[system] permission dialog: allow " + Arrays.toString(req.requestedPermissions));
        shadowOf(app).grantPermissions(req.requestedPermissions);
        int[] granted = new int[req.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        top.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
        return true;
    }

    /** The gallery, document picker or camera request an intent makes (inside a chooser too), else null. */
    private static Intent pickerRequest(Intent intent) {
        Intent req = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        return req != null && Arrays.asList(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT,
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE).contains(req.getAction()) ? req : null;
    }

    /**
     * The user's pick in the system gallery / document picker, or the photo the system camera takes: "pick FILE" (or
     * "pick qr:TEXT", a QR code picture of the text) answers the waiting request with that image: a file Uri from a
     * picker; from the camera the file written to its EXTRA_OUTPUT, else the photo's bitmap as "data". The result goes
     * to the activity that asked.
     */
    private void pick(String arg) {
        if (picker == null && arg.startsWith("qr:")) {
            scan(arg.substring(3));
            return;
        }
        if (picker == null) {
            throw new IllegalStateException("no picker or camera is waiting");
        }
        try {
            File file = new File(arg).getAbsoluteFile();
            if (arg.startsWith("qr:")) {
                com.google.zxing.common.BitMatrix m = qrCode(arg.substring(3), 400);
                Bitmap qr = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
                for (int i = 0; i < 400 * 400; i++) {
                    qr.setPixel(i % 400, i / 400, m.get(i % 400, i / 400) ? Color.BLACK : Color.WHITE);
                }
                file = File.createTempFile("pick-qr", ".png");
                try (FileOutputStream os = new FileOutputStream(file)) {
                    qr.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
            }
            Intent req = pickerRequest(picker), data = new Intent();
            android.net.Uri output = req.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            if (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(req.getAction())) {
                if (file.getName().endsWith(".mp4")) video(file);
                data.setData(android.net.Uri.fromFile(file));
            } else if (output == null) {
                data.putExtra("data", android.graphics.BitmapFactory.decodeFile(file.getPath()));
            } else {
                try (java.io.OutputStream os = app.getContentResolver().openOutputStream(output)) {
                    Files.copy(file.toPath(), os);
                }
            }
            out.println("[system] " + req.getAction() + " answers " + file);
            Intent asked = picker;
            picker = null;
            shadowOf(pickerAsker).receiveResult(asked, Activity.RESULT_OK, data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The system's media framework reads a picked MP4 video: MediaPlayer and MediaMetadataRetriever know its length
     * (its movie header's duration) and a first frame (a plain grey picture; there is no decoder).
     */
    private static void video(File file) throws IOException {
        byte[] b = Files.readAllBytes(file.toPath());
        int t = new String(b, StandardCharsets.ISO_8859_1).indexOf("mvhd");
        if (t < 0) throw new IllegalStateException("not an MP4 video (no movie header): " + file);
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b);
        boolean v1 = b[t + 4] == 1;
        long scale = h.getInt(t + (v1 ? 24 : 16)) & 0xffffffffL, length = v1 ? h.getLong(t + 28) : h.getInt(t + 20) & 0xffffffffL;
        int ms = (int) (length * 1000 / scale);
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(file.getPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(ms, 0));
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, frame);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    }

    /**
     * The phone held up to a QR code of the text while a screen previews the camera (no picker waiting): the screen's
     * SurfaceView gets its surface, and the open camera's preview callback gets one NV21 frame showing the code.
     */
    private void scan(String text) {
        for (View root : windows()) {
            first(root, v -> {
                if (v instanceof android.view.SurfaceView && surfaces.add(v)) {
                    org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder();
                    for (android.view.SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) {
                        cb.surfaceCreated(h);
                        cb.surfaceChanged(h, android.graphics.PixelFormat.OPAQUE, v.getWidth(), v.getHeight());
                    }
                }
                return false;
            });
        }
        Camera cam = Lens.opened;
        if (cam == null || shadowOf(cam).isReleased() || !shadowOf(cam).isPreviewing()) {
            throw new IllegalStateException("no picker, camera or camera preview is waiting");
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height), left = (size.width - side) / 2, top = (size.height - side) / 2;
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128); // grey chroma; the luminance below is white paper with the black code
        com.google.zxing.common.BitMatrix m = qrCode(text, side);
        for (int i = 0; i < size.width * size.height; i++) {
            int x = i % size.width - left, y = i / size.width - top;
            nv21[i] = x >= 0 && y >= 0 && x < side && y < side && m.get(x, y) ? 0 : (byte) 255;
        }
        out.println("[system] camera frame " + size.width + "x" + size.height + " shows a QR code");
        shadowOf(cam).invokePreviewCallback(nv21);
    }

    /** A QR code of the text (UTF-8), side x side modules of the picture. */
    private static com.google.zxing.common.BitMatrix qrCode(String text, int side) {
        try {
            return new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE,
                    side, side, Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device clock: a thread other than the main one sleeps as on a device, instead of moving the clock on at once. */
    @org.robolectric.annotation.Implements(android.os.SystemClock.class)
    public static class Clock extends org.robolectric.shadows.ShadowPausedSystemClock {
        @org.robolectric.annotation.Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                org.robolectric.shadows.ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The system camera: remembers the camera the app opened last, so the host can show it a picture. */
    @org.robolectric.annotation.Implements(Camera.class)
    public static class Lens extends org.robolectric.shadows.ShadowCamera {
        static Camera opened;

        @org.robolectric.annotation.Implementation
        protected static Camera open() {
            return open(0);
        }

        @org.robolectric.annotation.Implementation
        protected static Camera open(int id) {
            return opened = org.robolectric.shadows.ShadowCamera.open(id);
        }
    }

    private static boolean translucent(Activity a) {
        TypedArray t = a.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        try {
            return t.getBoolean(0, false);
        } finally {
            t.recycle();
        }
    }

    // ---- what the user sees and does ----

    /** The windows on screen, bottom first: the top activity (and those under a translucent one), then dialogs. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            roots.add(0, stack.get(i).act().getWindow().getDecorView());
            if (!translucent(stack.get(i).act())) {
                break;
            }
        }
        Activity top = top();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && (top == null || owner(d) == null || owner(d) == top)) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            android.content.Context c = popup.getContentView().getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (c == top) {
                roots.add(popup.getContentView().getRootView());
            }
        }
        for (View v : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (overlay(v) && v.isShown()) {
                roots.add(v);
            }
        }
        return roots;
    }

    /** A window the app added over every app (the overlay permission's TYPE_APPLICATION_OVERLAY). */
    private static boolean overlay(View root) {
        return root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    /** The activity a dialog belongs to, or null. */
    private static Activity owner(Dialog d) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private static boolean visible(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && ((TextView) v).getTransformationMethod() instanceof PasswordTransformationMethod) {
                t = t.toString().replaceAll(".", "•");
            }
            if ((t == null || t.length() == 0) && v instanceof EditText) {
                t = ((EditText) v).getHint();
                return t == null ? "" : "(hint) " + t;
            }
            return t == null ? "" : t.toString();
        }
        CharSequence cd = v.getContentDescription();
        return cd == null ? "" : cd.toString();
    }

    /** Visible views into all; those laid out below the fold of a scrolling parent into below. */
    private void collect(View v, List<View> all, List<View> below) {
        if (visible(v)) {
            all.add(v);
        } else if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && scroller(v) != null) {
            below.add(v);
        } else {
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), all, below);
            }
        }
    }

    private static final java.util.regex.Pattern NTH = java.util.regex.Pattern.compile("(.+)#(\\d+)");

    /**
     * Views matching an id name, else a text (exact, then contained), else a class name: the visible ones, the top window first,
     * then those below the fold of a scrolling parent, which is scrolled to show it, else a row a list has not laid out
     * yet, which the list is swiped on to. "key#N" takes the N-th.
     */
    private View find(String key) {
        return find(key, 0);
    }

    private View find(String key, int swipes) {
        java.util.regex.Matcher nth = NTH.matcher(key);
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        String k = nth.matches() ? nth.group(1) : key;
        List<View> all = new ArrayList<>();
        List<View> below = new ArrayList<>();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), all, below);
        }
        all.addAll(below);
        for (int pass = 0; pass < 4; pass++) {
            List<View> hits = new ArrayList<>();
            for (View v : all) {
                String t = text(v);
                if (pass == 0 ? k.equals(idName(v)) : pass == 1 ? k.equals(t.trim()) : pass == 2 ? !t.isEmpty() && t.contains(k)
                        : k.equals(v.getClass().getSimpleName())) {
                    hits.add(v);
                }
            }
            if (hits.size() >= n && n > 0) {
                return reveal(hits.get(n - 1));
            } else if (!hits.isEmpty()) {
                throw new IllegalArgumentException(hits.size() + " views match \"" + k + "\", not " + n);
            }
        }
        // rows a list has not laid out yet: the user swipes the list on, half a screen at a time; past its end the drag
        // goes on to the layout it lies in (a CoordinatorLayout's behaviour), as long as that moves the list
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) all.stream()
                .filter(v -> v instanceof androidx.recyclerview.widget.RecyclerView && v.canScrollVertically(1)).findFirst()
                .orElse(all.stream().filter(v -> v instanceof androidx.recyclerview.widget.RecyclerView
                        && v.getParent() instanceof androidx.coordinatorlayout.widget.CoordinatorLayout).findFirst().orElse(null));
        if (list != null && swipes < 40 && swipe(list, list.getHeight() / 2)) {
            return find(key, swipes + 1);
        }
        throw new IllegalArgumentException("nothing on screen matches \"" + key + "\"");
    }

    /** The user's drag of a list by dy (and on to the layout it lies in); whether the list's rows moved on screen. */
    private boolean swipe(androidx.recyclerview.widget.RecyclerView list, int dy) {
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        int before = at[1] - list.computeVerticalScrollOffset();
        out.println("[swipe] " + describe(list) + (dy > 0 ? " on" : " back"));
        list.nestedScrollBy(0, dy);
        shadowOf(Looper.getMainLooper()).idle();
        list.getLocationOnScreen(at);
        return before != at[1] - list.computeVerticalScrollOffset();
    }

    /** The scrolling parent a view lies in (scroll views, lists), or null. */
    private static View scroller(View v) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof android.widget.ScrollView || p instanceof android.widget.HorizontalScrollView || p instanceof android.widget.AbsListView
                    || p instanceof androidx.core.widget.NestedScrollView || p instanceof androidx.recyclerview.widget.RecyclerView) {
                return (View) p;
            }
        }
        return null;
    }

    /**
     * A view not wholly on screen: its scrolling parents scroll it into view, as the user scrolls to it; where a list
     * counts it shown but a layout around the list cuts it off (a CoordinatorLayout that moves the list), the user swipes
     * the list until what every parent lets show of it is all of it.
     */
    private View reveal(View v) {
        if (!shown(v) && scroller(v) != null) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            out.println("[scroll] " + describe(scroller(v)) + " to " + describe(v));
        }
        View list = scroller(v);
        while (list != null && !(list instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) list).getLayoutManager().canScrollVertically())) {
            list = scroller(list);
        }
        Rect seen = new Rect();
        int[] at = new int[2];
        for (int i = 0; i < 20 && list != null && !shown(v) && list.getGlobalVisibleRect(seen) && v.getHeight() <= seen.height(); i++) {
            v.getLocationInWindow(at);
            int dy = Math.max(0, at[1] + v.getHeight() - seen.bottom) + Math.min(0, at[1] - seen.top);
            if (dy == 0 || !swipe((androidx.recyclerview.widget.RecyclerView) list, dy)) {
                break;
            }
        }
        return v;
    }

    /** Wholly on screen: what every parent lets show of the view (each cuts it to its bounds) is all of it. */
    private static boolean shown(View v) {
        Rect r = new Rect();
        return visible(v) && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
    }

    private void click(String key) {
        View v;
        try {
            v = find(key);
        } catch (IllegalArgumentException e) {
            if (WebPages.click(windows(), top(), key)) {
                return;
            }
            throw e;
        }
        if (top() != null) {
            // Robolectric's Activity.getCurrentFocus answers only what its shadow was told: the window's focus
            shadowOf(top()).setCurrentFocus(top().getWindow().getDecorView().findFocus());
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            if (row(target) != null) {
                itemClick(target);
                return;
            }
            target = (View) target.getParent();
        }
        if (!target.isClickable()) {
            // nothing takes clicks here: a finger's tap at its centre, through the window
            long t = android.os.SystemClock.uptimeMillis();
            out.println("[tap] " + describe(v));
            touch(v, android.view.MotionEvent.ACTION_DOWN, t, t);
            touch(v, android.view.MotionEvent.ACTION_UP, t, t + 50);
            return;
        }
        if (!target.isEnabled()) {
            out.println("[click] " + describe(target) + " is disabled");
            return;
        }
        out.println("[click] " + describe(target) + (target == v ? "" : " (" + describe(v) + ")"));
        target.performClick();
    }

    private static final java.util.regex.Pattern SMS = java.util.regex.Pattern.compile("\\{sms:(\\d+)}");

    /** {sms:PHONE} stands for the code the stand-in last sent to that phone (what the user reads on it). */
    private void type(String key, String text) {
        java.util.regex.Matcher m = SMS.matcher(text);
        if (m.find()) {
            String code = backend == null ? null : backend.smsCode(m.group(1));
            text = m.replaceAll(code == null ? "" : code);
        }
        if (text.contains("{captcha}")) {
            // the picture code on screen: one the app draws itself, else the one the stand-in drew
            View drawn = null;
            for (View root : windows()) {
                drawn = drawn != null ? drawn : first(root, v -> v instanceof com.yt.widgets.VerifyCode && visible(v));
            }
            String code = drawn != null ? ((com.yt.widgets.VerifyCode) drawn).getCurrentCode() : backend == null ? null : backend.captchaCode();
            text = text.replace("{captcha}", code == null ? "" : code);
        }
        View v = find(key);
        EditText field = v instanceof EditText ? (EditText) v : firstEditText(v);
        View editor = field == null ? editor(v) : null;
        if (editor != null) {
            keys(editor, text);
            return;
        }
        if (field == null) {
            throw new IllegalArgumentException(key + " is not a text field");
        }
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.getText().length());
        out.println("[type] " + describe(field));
    }

    /** A row of a list or grid (an AdapterView that is not a spinner): its AdapterView, else null. */
    private static android.widget.AdapterView<?> row(View v) {
        return v.getParent() instanceof android.widget.AdapterView && !(v.getParent() instanceof android.widget.AbsSpinner)
                ? (android.widget.AdapterView<?>) v.getParent() : null;
    }

    /** A row is tapped as a row: the list's item click. */
    private void itemClick(View row) {
        android.widget.AdapterView<?> list = row(row);
        int pos = list.getPositionForView(row);
        out.println("[item click] " + describe(list) + " row " + pos + " (" + describe(row) + ")");
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /** A long press: the view or its long-clickable parent (a list row: the list's item long click), else a held touch. */
    private void longPress(String key) {
        View v = find(key);
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            android.widget.AdapterView<?> list = row(t);
            if (t.isLongClickable() || list != null && list.getOnItemLongClickListener() != null) {
                out.println("[long press] " + describe(t) + (t == v ? "" : " (" + describe(v) + ")"));
                if (t.isLongClickable()) {
                    t.performLongClick();
                } else {
                    int pos = list.getPositionForView(t);
                    list.getOnItemLongClickListener().onItemLongClick(list, t, pos, list.getItemIdAtPosition(pos));
                }
                return;
            }
        }
        long t = android.os.SystemClock.uptimeMillis();
        out.println("[hold] " + describe(v));
        touch(v, android.view.MotionEvent.ACTION_DOWN, t, t);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
        touch(v, android.view.MotionEvent.ACTION_UP, t, android.os.SystemClock.uptimeMillis());
    }

    /**
     * The user pulls a list down to refresh it: a finger drags from near the view's top a third of the screen down, a
     * frame at a time, holds still (no fling) and lets go, through its window, where its refresh layout takes the drag.
     */
    private void pull(String key) {
        View v = find(key);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + Math.min(v.getHeight() / 4f, 40), to = y + root.getHeight() / 3f;
        long down = android.os.SystemClock.uptimeMillis();
        out.println("[pull] " + describe(v));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 20, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, to, 0));
    }

    /** A finger's touch event at the view's centre, sent through its window: pressed down at downTime, this one at eventTime. */
    private static void touch(View v, int action, long downTime, long eventTime) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(downTime, eventTime, action,
                at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
    }

    /** The text editor at or inside a view: an EditText or the app's own input view (onCheckIsTextEditor). */
    private static View editor(View v) {
        return first(v, View::onCheckIsTextEditor);
    }

    /** The keyboard on the app's own input view: it connects to the focused view and sends a key press per character. */
    private void keys(View view, String text) {
        view.requestFocus();
        android.view.inputmethod.InputConnection ic = view.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        if (ic == null) {
            throw new IllegalArgumentException(describe(view) + " takes no keyboard");
        }
        android.view.KeyCharacterMap keys = android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (char c : text.toCharArray()) {
            android.view.KeyEvent[] events = keys.getEvents(new char[]{c});
            if (events == null) {
                ic.commitText(String.valueOf(c), 1);
            } else {
                for (android.view.KeyEvent e : events) {
                    ic.sendKeyEvent(e);
                }
            }
        }
        out.println("[type] " + describe(view) + " (keys)");
    }

    /**
     * The keyboard's action key on a field: the editor action its imeOptions name (search, send, done, next), as the
     * soft keyboard runs it; a field with no action (multi-line, IME_FLAG_NO_ENTER_ACTION) gets the enter key.
     */
    private void enter(String key) {
        View v = find(key);
        View field = editor(v);
        if (field == null) {
            throw new IllegalArgumentException(key + " is not a text field");
        }
        field.requestFocus();
        android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
        android.view.inputmethod.InputConnection ic = field.onCreateInputConnection(info);
        if (ic == null) {
            throw new IllegalArgumentException(describe(field) + " takes no keyboard");
        }
        int action = info.actionLabel != null ? info.actionId : info.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        boolean noAction = (info.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0
                || action == android.view.inputmethod.EditorInfo.IME_ACTION_NONE || action == android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED;
        out.println("[enter] " + describe(field) + (noAction ? " enter key" : " action " + action));
        if (noAction) {
            ic.sendKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
            ic.sendKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        } else {
            ic.performEditorAction(action);
        }
    }

    private static EditText firstEditText(View v) {
        return (EditText) first(v, EditText.class::isInstance);
    }

    /** The view itself, else the first view inside it (depth first) that the test takes, or null. */
    private static View first(View v, java.util.function.Predicate<View> test) {
        if (test.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View e = first(g.getChildAt(i), test);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    private void back() {
        if (picker != null) {
            out.println("[system] picker closed: cancelled");
            shadowOf(pickerAsker).receiveResult(picker, Activity.RESULT_CANCELED, null);
            picker = null;
            return;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && (owner(d) == null || owner(d) == top())) {
                backKey(d.getWindow().getDecorView());
                return;
            }
        }
        Activity top = top();
        if (top != null) {
            backKey(top.getWindow().getDecorView());
        }
    }

    /** The back key pressed and let go on a window, as the device's input sends it: the app's onKeyDown may keep it. */
    private static void backKey(View window) {
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new android.view.KeyEvent(t, t + 50, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
    }

    private String describe(View v) {
        String id = idName(v);
        String t = text(v);
        return v.getClass().getSimpleName() + (id == null ? "" : " #" + id) + (t.isEmpty() ? "" : " \"" + t.replace("\n", "\\n") + "\"");
    }

    /** Prints each visible view (class, id name, text), indented by depth, the top window last. */
    public void dump() {
        Activity top = top();
        out.println("[dump] " + (top == null ? "no activity" : top.getClass().getName()));
        for (View root : windows()) {
            dump(root, 1);
        }
        for (StatusBarNotification n : notifications().getActiveNotifications()) {
            out.println("[notification] " + n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        reportToasts();
    }

    /**
     * The manifest's receivers stay registered as on a device: Robolectric registered them with the Instrumentation
     * that the app's start has since wrapped (ZalrerioInstrumentation), where broadcasts no longer look for them.
     */
    private void keepManifestReceivers() {
        Object thread = RuntimeEnvironment.getActivityThread();
        Object wrapper = ReflectionHelpers.getField(thread, "mInstrumentation");
        restoreInstrumentation();
        List<ShadowApplication.Wrapper> manifest = new ArrayList<>(shadowOf(app).getRegisteredReceivers());
        if (ReflectionHelpers.getField(thread, "mInstrumentation") != wrapper) {
            ReflectionHelpers.setField(thread, "mInstrumentation", wrapper);
            for (ShadowApplication.Wrapper w : manifest) {
                app.registerReceiver(w.getBroadcastReceiver(), w.getIntentFilter(), Context.RECEIVER_EXPORTED);
            }
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The push service and the status bar: "push title | description [| actionUrl]" hands the app's push receiver a
     * notification message, as the push service does; "notification text" taps the notification showing that title or
     * text (an auto-cancel one goes away).
     */
    private void push(String verb, String arg) {
        if (verb.equals("push")) {
            String[] f = arg.split("\\s*\\|\\s*", 3);
            MiPushMessage m = new MiPushMessage();
            m.setTitle(f[0]);
            m.setDescription(f.length > 1 ? f[1] : "");
            if (f.length > 2) {
                m.getExtra().put("actionUrl", f[2]);
            }
            app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                    .putExtra(PushMessageReceiver.KEY_MESSAGE, m));
            return;
        }
        for (StatusBarNotification n : notifications().getActiveNotifications()) {
            Notification shown = n.getNotification();
            if (arg.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || arg.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                out.println("[tap notification] " + arg);
                try {
                    shown.contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                if ((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notifications().cancel(n.getTag(), n.getId());
                }
                return;
            }
        }
        throw new IllegalArgumentException("no notification shows " + arg);
    }

    private void dump(View v, int depth) {
        if (!visible(v)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        out.println(sb + describe(v));
        WebPages.dump(v, sb.toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }

    /** Notes the text of each toast shown since the last look. */
    private void watchToasts() {
        int count = ShadowToast.shownToastCount();
        if (count > toastsSeen) {
            toastsSeen = count;
            String text = ShadowToast.getTextOfLatestToast();
            View view = ShadowToast.getLatestToast().getView();
            toasts.add(text == null && view != null ? textsOf(view).trim() : text);
        }
    }

    /** The texts of a toast's own view (a toast built from a layout has no plain text). */
    private static String textsOf(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(textsOf(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    private void reportToasts() {
        for (String t : toasts) {
            out.println("[toast] " + t);
        }
        toasts.clear();
    }

    /** Draws the windows on screen into a PNG (Robolectric's native graphics). */
    public void shot(String file) {
        List<View> roots = windows();
        if (roots.isEmpty()) {
            throw new IllegalStateException("nothing on screen");
        }
        View base = roots.get(0);
        int w = base.getWidth(), h = base.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            canvas.save();
            android.view.WindowManager.LayoutParams lp = root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? (android.view.WindowManager.LayoutParams) root.getLayoutParams() : null;
            if (root != base && lp != null && (lp.gravity != 0 || root.getClass().getSimpleName().equals("PopupDecorView") || overlay(root))) {
                // a popup, an overlay or a window placed by its gravity stands where its gravity and offsets put it
                // (within the screen), dimming what is behind only when it asks to
                if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(0x99000000);
                }
                Rect at = new Rect();
                android.view.Gravity.apply(android.view.Gravity.getAbsoluteGravity(lp.gravity, root.getLayoutDirection()),
                        root.getWidth(), root.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, at);
                canvas.translate(Math.max(0, Math.min(at.left, w - root.getWidth())), Math.max(0, Math.min(at.top, h - root.getHeight())));
            } else if (root != base && (root.getWidth() < w || root.getHeight() < h)) {
                canvas.drawColor(0x99000000);
                canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restore();
        }
        File f = new File(file);
        if (f.getAbsoluteFile().getParentFile() != null) {
            f.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        out.println("[shot] " + f.getAbsolutePath() + " " + w + "x" + h);
    }
}
