package com.zalrerio.debugsetting;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zalrerio.codeless.config.StrategyConfig;

/**
 * Every entry point here is a no-op; initFloatView always returns null, so callers must accept
 * null.
 */
public class DebugEnter {

    public static void initEnter(View view) {
    }

    public static View initFloatView(Context cxt) {
    	return null;
    }

    public static void initMockConfig(Activity activity) {
    }

    public static void buidTraceViewer(StrategyConfig strategyConfig) { }

    public static void removeFloatView(View floatView) {
    }

}
