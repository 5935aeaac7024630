/*
 * Process-wide entry point for storing and clearing hop events. It drops null or empty input and
 * hands the rest to a single HopDataManager.
 */
package com.zalrerio.codeless.hop;

import com.zalrerio.codeless.config.StrategyConfig;
import com.zalrerio.codeless.core.TraceService;

import java.util.List;

public class HopTraceService {
    private HopDataManager manager;

    private HopTraceService() {
        // Falls back to 30 when TraceService has no base config.
        int capacity = 30;
        StrategyConfig strategyConfig = TraceService.instance().baseConfig;
        if (strategyConfig != null)
            capacity = strategyConfig.getCapacity();
        manager = new HopDataManager(capacity);
    }

    /**
     * The instance is built on the first instance() call, and class initialization makes that
     * creation happen once, even across threads.
     */
    private static class Holder {
        public static HopTraceService mInstance = new HopTraceService();
    }

    public static HopTraceService instance() {
        return Holder.mInstance;
    }

    /**
     * 保存事件数据
     */
    public void saveData(HopTraceEvent info) {
        if (info == null) return;
        manager.writeEvent(info);
    }

    /**
     * 保存事件数据
     */
    public void saveDatas(List<HopTraceEvent> info) {
        if (info == null || info.size() <= 0) return;
        manager.writeEvents(info);
    }

    public void clearSentEvents(List<HopTraceEvent> infos) {
        if (infos == null || infos.size() <= 0) return;
        manager.clearSentEvents(infos);
    }

    public HopDataManager getManager() {
        synchronized (TraceService.class) {
            if (manager == null) {
                // A manager created here uses the default capacity of 30, not the configured one.
                manager = new HopDataManager();
            }
        }
        return manager;
    }
}
