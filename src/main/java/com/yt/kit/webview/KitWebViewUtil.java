/*
 * Static helpers around the X5 web SDK (QbSdk): starting the kernel with logging listeners,
 * switching to the system WebView, clearing caches and reading crash details. It also has general
 * utilities: an external files directory, matching a server certificate's signature, hex encoding
 * and stack-trace text. The only state is the debugEnable flag, which YtJavaScriptFactory reads to
 * decide whether bridge errors also show as toasts.
 */
package com.yt.kit.webview;

import android.content.Context;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class KitWebViewUtil {
    public static boolean debugEnable = false;

    public static void X5Init(Context context) {
        //设置x5环境初始化下载是否不需要wifi，默认是需要wifi, true不要wifi
        QbSdk.setDownloadWithoutWifi(true);

        // needDownload is only logged; its result does not change what follows.
        Log.d("KitWebViewUtil", "X5 WebView init needDownload:" + TbsDownloader.needDownload(context, TbsDownloader.DOWNLOAD_OVERSEA_TBS));
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("KitWebViewUtil", "X5 WebView init " + arg0);
            }
        };

        // The listener and the download setting are applied before initX5Environment so the whole
        // kernel download and install is covered.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                //下载完成监听
                Log.d("KitWebViewUtil", "X5 WebView init onDownloadFinish:" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                //安装完成监听
                Log.d("KitWebViewUtil", "X5 WebView init onInstallFinish:" + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                //下载进度监听
                Log.d("KitWebViewUtil", "X5 WebView init onDownloadProgress:" + i);
            }
        });

        //x5内核初始化接口
        QbSdk.initX5Environment(context, cb);
    }

    public static String getCrashExtraMessage(Context context) {
        return WebView.getCrashExtraMessage(context);
    }

    public static void forceSysWebView() {
        QbSdk.forceSysWebView();
    }

    public static File getExternalFilesDir(Context mContext, String folderName) {
        // must be a single directory name
        if (folderName != null) {
            File result = mContext.getExternalFilesDir(folderName);
            if (result != null) {
                return result;
            }
        }

        // Fallback when folderName is null or the system gives no directory: the path is built by
        // hand as <external storage root>/Android/data/<package>/files, ignoring folderName, and
        // the File is not created here.
        final String path = "/Android/data/" + mContext.getPackageName() + "/files";
        File result = Environment.getExternalStorageDirectory();
        return new File(result.getPath() + path);
    }

    public static boolean checkMySslCnCert(String cnCertString, SslCertificate sc) {
        // The platform certificate is saved into a Bundle and its encoded bytes read back from the
        // x509-certificate key, then parsed as X.509.
        Bundle bundle = SslCertificate.saveState(sc);
        byte[] bytes = bundle.getByteArray("x509-certificate");
        if (bytes == null) {
            return false;
        } else {

            try {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                X509Certificate cert;
                cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(bytes));

                // Only the signature bytes are compared: cnCertString must be upper-case hex as
                // byte2hex makes it, with no separators, or it never matches.
                String sigHex = byte2hex(cert.getSignature());
                if (cnCertString.equals(sigHex)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Any parsing failure counts as no match.
                return false;
            }

        }
    }

    public static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp = "";
        // A null array gives an empty string.
        for (int n = 0; b != null && n < b.length; n++) {
            // 整数转成十六进制表示
            tmp = Integer.toHexString(b[n] & 0XFF);
            if (tmp.length() == 1) {
                sb.append('0');
            }
            sb.append(tmp);
        }
        return sb.toString().toUpperCase();
    }

    public static String exceptionToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter, true);
        // The PrintWriter writes straight into the StringWriter, so the returned text is the full
        // trace, causes included.
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        stringWriter.flush();
        return stringWriter.toString();
    }

    static String getFileProviderAuthorities(Context context) {
        // For package a.b this gives a.b.KitWebView.fileProvider, which a FileProvider lookup must
        // match against the declared provider authority.
        return context.getApplicationInfo().packageName + ".KitWebView.fileProvider";
    }

    public static void clearCache(Context context){
        // Defaults includeDiskFiles to false.
        clearCache(context,false);
    }
    public static void clearCache(Context context,boolean includeDiskFiles){
        QbSdk.clearAllWebViewCache(context,includeDiskFiles);
    }
}
