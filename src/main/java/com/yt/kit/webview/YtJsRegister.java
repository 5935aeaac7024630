/*
 * Builds the registry that maps JS function names to the names of the classes implementing them.
 * init scans the base APK and any split APKs for classes in this package whose names end in
 * $$YtJsMethodRegister. It creates each one and lets it add entries to the shared static map,
 * which YtJavaScriptFactory later reads through getFuncHandler. Until init has run, every lookup
 * returns null and each call is reported as unregistered.
 */
package com.yt.kit.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.ArrayMap;
import android.util.Log;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Description: JS方法注册类
 */
public class YtJsRegister {

    /**
     * 包名
     */
    private static final String PACKAGE_NAME = "com.yt.kit.webview";
    /**
     * JS注册Map
     */
    private static final Map<String, String> HANDLER_REGISTER_MAP = new ArrayMap<>();

    /**
     * 拿到handler的 {@link #HANDLER_REGISTER_MAP}
     */
    public static Map<String, String> getHandlerRegisterMap() {
        // Returns the live map itself, so callers can add or remove entries directly.
        return HANDLER_REGISTER_MAP;
    }

    /**
     * 拿到所有的js方法名
     */
    public static Set<String> getJsMethods() {
        // A view backed by the map, not a copy.
        return HANDLER_REGISTER_MAP.keySet();
    }


    /**
     * 根据名字匹配handler
     */
    public static String getFuncHandler(String methodName) {
        // Null when no registrar added that name.
        return HANDLER_REGISTER_MAP.get(methodName);
    }

    /**
     * 内部注册方法
     */
    public static void register(String className) {
        try {
            // The class needs an accessible no-argument constructor; classes that are not
            // YtJsMethodRegister are created and then ignored.
            Class<?> clazz = Class.forName(className);
            Object obj = clazz.newInstance();
            if (obj instanceof YtJsMethodRegister) {
                ((YtJsMethodRegister) obj).register(HANDLER_REGISTER_MAP);
            }
        } catch (Exception e) {
            // A class that fails to load or construct is skipped; the rest still register.
            e.printStackTrace();
        }
    }

    /**
     * 初始化注入类，同时获得本包名下面的所有类
     */
    public static void init(Context context) {
        Log.d("YtJsRegister", "YtJsRegister.init()");
        try {
            //利用反射解析本模块所有的类
            Set<String> fileNameByPackageName = getFileNameByPackageName(context);
            // Registration runs one class at a time on the calling thread after all scanning is
            // done, so the unsynchronized ArrayMap is written from this thread only.
            for (String className : fileNameByPackageName) {
                register(className);
                Log.d("YtJsRegister", "YtJsRegister.init()" + className);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 解析包名
     */
    private static Set<String> getFileNameByPackageName(Context context) {
        // Shared by every scan task, hence the synchronized add below.
        final Set<String> classNames = new HashSet<>();
        List<String> paths = getSourcePath(context);
        try {
            // One count per source path; each task counts down in finally, so await returns even
            // when a file cannot be opened.
            final CountDownLatch countDownLatch = new CountDownLatch(paths.size());
            ThreadPoolExecutor poolExecutor = DefaultPoolExecutor.newDefaultPoolExecutor(paths.size());
            for (final String path : paths) {
                poolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DexFile dexFile = null;
                        try {
                            dexFile = new DexFile(path);
                            Enumeration<String> dexEntries = dexFile.entries();
                            while (dexEntries.hasMoreElements()) {
                                String className = dexEntries.nextElement();
                                // Matches generated names such as
                                // com.yt.kit.webview.Foo$$YtJsMethodRegister; names in subpackages
                                // also pass the prefix test.
                                if (className.startsWith(PACKAGE_NAME)
                                        && className.endsWith("$$YtJsMethodRegister")) {
                                    Log.d("className", "getFileNameByPackageName---" + className);
                                    synchronized (classNames) {
                                        classNames.add(className);
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (null != dexFile) {
                                    dexFile.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            countDownLatch.countDown();
                        }

                    }
                });
            }
            // Blocks the caller until every path is scanned; an interrupt lands in the catch and
            // returns whatever was collected so far.
            countDownLatch.await();
        } catch (Exception e) {
            // ignore
        }
        return classNames;
    }

    /**
     * 从上下文中拿到源路径
     */
    private static List<String> getSourcePath(Context context) {
        // Base APK first, then splits; if the package lookup fails the list stays empty and no
        // class is found.
        List<String> sourcePath = new ArrayList<>();

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
            sourcePath.add(applicationInfo.sourceDir);

            // splitSourceDirs is read only from API 21 and is null when there are no splits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // class-path related from base apk splits.
                if (applicationInfo.splitSourceDirs != null) {
                    sourcePath.addAll(Arrays.asList(applicationInfo.splitSourceDirs));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return sourcePath;
    }

}
