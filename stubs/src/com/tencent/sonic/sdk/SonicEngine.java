// Stand-in for Tencent VasSonic (not served by Maven Central): creates sessions; keeps no page cache and preloads nothing.
package com.tencent.sonic.sdk;

public class SonicEngine {
    private static SonicEngine instance;
    private final SonicRuntime runtime;

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) instance = new SonicEngine(runtime);
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        return instance;
    }

    public SonicSession createSession(String url, SonicSessionConfig config) {
        return runtime.isSonicUrl(url) ? new SonicSession(url) : null;
    }

    /**
     * Always false: unlike VasSonic, this stub never preloads a session.
     */
    public boolean preCreateSession(String url, SonicSessionConfig config) {
        return false;
    }

    /**
     * Returns true without deleting anything; VasSonic clears its page cache here.
     */
    public boolean cleanCache() {
        return true;
    }
}
