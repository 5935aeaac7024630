/*
 * Keeps one lazily created ShareUtil whose IWXAPI is set by initShare. shareText, shareLinkUrl,
 * shareNetImage, shareLocalImage and shareWXMiniProgram first pass ready, then build a
 * WXMediaMessage and end in send. send reports failure through fail and success through the entry
 * listener's onComplete. Link thumbs, network pictures and mini program thumbs load on a
 * background thread through loadThen, and the message is sent from the main thread afterwards, so
 * those methods return before anything is sent. shareBitmap and launchWXMiniProgram skip ready,
 * return sendReq's result and never call the listener.
 */
package com.yt.mall.share.utils;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.share.ShareEntry;
import com.yt.mall.third.ShareActionListener;
import com.yt.util.ToastUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's WeChat channel, registered under the app id from the manifest's WX_APP_ID: links, text,
 * pictures (from the network or the device) and mini program cards go to a chat (platform 0) or to
 * Moments (1); the "System" forms hand a picture to WeChat's share screens or the system chooser.
 * Without WeChat (or before initShare) the entry's listener hears onError, else a toast says so.
 */
public class ShareUtil {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ShareUtil instance;
    public static final String WX_NOT_INSTALLED = "当前微信版本过低或未安装，请先升级或安装微信后再分享";
    private IWXAPI wxApi;
    private Context appContext;
    /**
     * Bound to the main looper, so loadThen's callbacks, and any messages they send, run on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ShareUtil getInstance() {
        if (instance == null) {
            synchronized (ShareUtil.class) {
                if (instance == null) {
                    instance = new ShareUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any entry-based share; until then wxApi is null, and ready reports
     * WX_NOT_INSTALLED even when WeChat is present.
     */
    public void initShare(Context context, String wxAppId) {
        appContext = context.getApplicationContext();
        wxApi = WXAPIFactory.createWXAPI(appContext, wxAppId, true);
        wxApi.registerApp(wxAppId);
    }

    /** Opens the mini program in WeChat; false when WeChat is not set up or not installed. */
    public boolean launchWXMiniProgram(ShareEntry entry) {
        // Any of these cases returns false with no toast and no listener call: not initialised,
        // null entry, empty mini program id, or WeChat missing.
        if (wxApi == null || entry == null || TextUtils.isEmpty(entry.miniProgramUserName)
                || !wxApi.isWXAppInstalled()) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = entry.miniProgramUserName;
        req.path = entry.miniProgramPath;
        req.miniprogramType = entry.miniProgramType;
        return wxApi.sendReq(req);
    }

    public boolean isWxAppInstalled(Context context) {
        // Before initShare, a temporary API made with a null app id is used only for the install
        // check.
        IWXAPI api = wxApi != null ? wxApi : WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        return api.isWXAppInstalled();
    }

    /** Sends the picture to a WeChat chat (scene 0) or to Moments (scene 1). */
    public boolean shareBitmap(Bitmap bitmap, int scene) {
        // Needs initShare; a null bitmap or no API returns false with no message.
        if (wxApi == null || bitmap == null) {
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumb is 150 pixels wide with its height scaled to the picture, e.g. 600x900 gives
        // 150*900/600 = 225, the same sizing as thumb(bitmap, 150).
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150,
                Math.max(1, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        // Any scene other than 1 goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

    /** Shares the entry by what it carries: a link, a device picture, a network picture, else its text. */
    public void shareThirdPlatform(ShareEntry entry) {
        // Only one form is sent, chosen by the first non-empty field: an entry with both shareUrl
        // and imageUrl becomes a link card, with imageUrl used only as its thumb.
        if (!TextUtils.isEmpty(entry.shareUrl)) {
            shareLinkUrl(entry);
        } else if (!TextUtils.isEmpty(entry.imagePath)) {
            shareLocalImage(entry);
        } else if (!TextUtils.isEmpty(entry.imageUrl)) {
            shareNetImage(entry);
        } else {
            shareText(entry);
        }
    }

    /** A web page card: title, description and the picture at imageUrl as its thumb. */
    public void shareLinkUrl(final ShareEntry entry) {
        if (!ready(entry)) {
            return;
        }
        // The thumb is loaded first; when imageUrl is empty or fails to load, the card is still
        // sent, just without a thumb.
        loadThen(entry.imageUrl, bitmap -> {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = entry.shareUrl;
            WXMediaMessage message = new WXMediaMessage(page);
            message.title = entry.title;
            message.description = entry.description;
            if (bitmap != null) {
                message.setThumbImage(thumb(bitmap, 150));
            }
            send(message, "webpage", entry.platform, entry);
        });
    }

    public void shareText(ShareEntry entry) {
        if (!ready(entry)) {
            return;
        }
        // Empty text is reported through fail instead of sending an empty message.
        if (TextUtils.isEmpty(entry.text)) {
            fail(entry, "分享内容不能为空");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(entry.text));
        message.description = entry.text;
        send(message, "text", entry.platform, entry);
    }

    /** The picture at imageUrl, fetched first. */
    public void shareNetImage(final ShareEntry entry) {
        if (!ready(entry)) {
            return;
        }
        // Checked here as well because this method may be called directly, not only through
        // shareThirdPlatform.
        if (TextUtils.isEmpty(entry.imageUrl)) {
            fail(entry, "图片链接不能为空，请稍后再试");
            return;
        }
        loadThen(entry.imageUrl, bitmap -> {
            // Unlike the link card, a picture share cannot go without its picture, so a failed
            // load is reported through fail.
            if (bitmap == null) {
                fail(entry, "图片加载失败，请稍后重试");
            } else {
                sendBitmap(bitmap, entry.platform, entry);
            }
        });
    }

    /** The picture file at imagePath. */
    public void shareLocalImage(ShareEntry entry) {
        if (!ready(entry)) {
            return;
        }
        // decodeFile returns null for a missing or unreadable file, which lands in the same error
        // as an empty path.
        Bitmap bitmap = TextUtils.isEmpty(entry.imagePath) ? null : BitmapFactory.decodeFile(entry.imagePath);
        if (bitmap == null) {
            fail(entry, "图片不存在，请稍后重试");
            return;
        }
        sendBitmap(bitmap, entry.platform, entry);
    }

    /** A mini program card (always to a chat), with miniProgramThumbImage as its picture. */
    public void shareWXMiniProgram(final ShareEntry entry) {
        if (!ready(entry)) {
            return;
        }
        // Both the mini program id and its page are needed; the webpage fallback and the thumb may
        // be empty.
        if (TextUtils.isEmpty(entry.miniProgramUserName) || TextUtils.isEmpty(entry.miniProgramPath)) {
            fail(entry, "参数异常，请稍后重试");
            return;
        }
        loadThen(entry.miniProgramThumbImage, bitmap -> {
            WXMiniProgramObject program = new WXMiniProgramObject();
            program.webpageUrl = entry.miniProgramWebpageUrl;
            program.userName = entry.miniProgramUserName;
            program.path = entry.miniProgramPath;
            program.miniprogramType = entry.miniProgramType;
            WXMediaMessage message = new WXMediaMessage(program);
            message.title = entry.title;
            message.description = entry.description;
            if (bitmap != null) {
                // Mini program thumbs are 300 wide, e.g. a 600x480 picture gives 300x240.
                message.setThumbImage(thumb(bitmap, 300));
            }
            // The scene is fixed at 0, so entry.platform is ignored and the card always goes to a
            // chat.
            send(message, "miniProgram", 0, entry);
        });
    }

    /** Puts the picture into the album and hands it on as {@link #shareLocalImageSystem} does. */
    public void shareBitmapSystem(Bitmap bitmap, int scene) {
        // Needs no initShare, since the album write and the intents below go through the system.
        Context context = context();
        Uri uri = null;
        if (bitmap != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // A null uri from the insert, a null stream, a failed compress or any exception all
            // end with uri set to null and the error toast.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null resource is allowed in try-with-resources and is just not closed, so the null
            // uri case reaches the check below.
            try (OutputStream out = uri == null ? null : context.getContentResolver().openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    uri = null;
                }
            } catch (Exception e) {
                uri = null;
            }
        }
        if (uri == null) {
            ToastUtils.showShortToast("图片保存失败，请重试");
            return;
        }
        shareLocalImageSystem(uri, scene);
    }

    /** Sends the picture to WeChat's chat (0) or Moments (1) share screen, or to the system chooser (-1). */
    public void shareLocalImageSystem(Uri uri, int scene) {
        if (uri == null) {
            ToastUtils.showShortToast("分享失败，请稍后重试");
            return;
        }
        Context context = context();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Scenes 0 and 1 aim the intent at WeChat's own share screens; any other value, such as
        // -1, opens the system chooser instead.
        if (scene == 0 || scene == 1) {
            if (!isWxAppInstalled(context)) {
                ToastUtils.showShortToast(WX_NOT_INSTALLED);
                return;
            }
            // The target activity is set explicitly, so only the check above guards against WeChat
            // being absent.
            intent.setComponent(new ComponentName("com.tencent.mm",
                    scene == 0 ? "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        } else {
            // The chooser wraps the send intent, which keeps the stream extra and the read grant
            // on the inner intent.
            intent = Intent.createChooser(intent, "分享到");
        }
        // Added because the context may be the application context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Context context() {
        // Falls back to AppCoreRuntime.context when initShare has not been called.
        return appContext != null ? appContext : AppCoreRuntime.context;
    }

    /**
     * Treats "not initialised" the same as "WeChat not installed", both reported with
     * WX_NOT_INSTALLED.
     */
    private boolean ready(ShareEntry entry) {
        if (wxApi == null || !wxApi.isWXAppInstalled()) {
            fail(entry, WX_NOT_INSTALLED);
            return false;
        }
        return true;
    }

    /**
     * A listener on the entry replaces the toast, so callers that set one must show the message
     * themselves.
     */
    private void fail(ShareEntry entry, String msg) {
        ShareActionListener listener = entry.getShareActionListener();
        if (listener != null) {
            listener.onError(msg);
        } else {
            ToastUtils.showShortToast(msg);
        }
    }

    private void sendBitmap(Bitmap bitmap, int scene, ShareEntry entry) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.setThumbImage(thumb(bitmap, 150));
        send(message, "img", scene, entry);
    }

    private void send(WXMediaMessage message, String type, int scene, ShareEntry entry) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type prefix plus the current time, e.g. "img" followed by the
        // milliseconds, which separates requests made at different moments.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // As in shareBitmap, only scene 1 means Moments.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // onComplete is called only when sendReq returns true, right after the request is handed
        // to WeChat.
        if (!wxApi.sendReq(req)) {
            fail(entry, "分享失败，请稍后重试");
        } else if (entry.getShareActionListener() != null) {
            entry.getShareActionListener().onComplete();
        }
    }

    /**
     * The height keeps the aspect ratio with integer division, e.g. width 150 on a 1080x1920
     * picture gives 150*1920/1080 = 266. Both max(1, ...) calls stop a zero-width picture from
     * dividing by zero or giving a zero height.
     */
    private static Bitmap thumb(Bitmap bitmap, int width) {
        return Bitmap.createScaledBitmap(bitmap, width,
                Math.max(1, width * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
    }

    /**
     * The callback loadThen runs with the loaded picture, or null when there is none.
     */
    private interface BitmapAction {
        void run(Bitmap bitmap);
    }

    /** Fetches the picture off the main thread (null when absent or unreadable), then acts on the main thread. */
    private void loadThen(final String url, final BitmapAction action) {
        // An empty url runs the action at once, on the calling thread, with null.
        if (TextUtils.isEmpty(url)) {
            action.run(null);
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                // Any url starting with "http", https included, is fetched over the network;
                // anything else is read as a file path on the device.
                if (url.startsWith("http")) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Each of connecting and reading gives up after 10 seconds, and the failure
                    // becomes a null picture.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(url);
                }
            } catch (Exception ignored) {
            }
            // Any exception, like an undecodable stream, leaves bitmap null, and the action still
            // runs with it.
            final Bitmap loaded = bitmap;
            // Posting to the main handler makes the action, and the send inside it, run on the UI
            // thread.
            mainHandler.post(() -> action.run(loaded));
        }, "share-image").start();
    }
}
