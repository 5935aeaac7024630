/*
 * Lazily created singleton that forwards events to a RedpilDataManager, dropping null or empty
 * input before it reaches the database. The holder class builds the instance on the first
 * instance() call.
 */
package com.zalrerio.codeless.redpil;

import com.zalrerio.codeless.config.StrategyConfig;
import com.zalrerio.codeless.core.TraceService;

import java.util.List;

/**
 * 常规操作,数据管理
 */
public class RedpilTraceService {
    private RedpilDataManager manager;
    private RedpilTraceService() {
        // Config is read once at construction: its capacity is used when present, otherwise 10,
        // and later config changes don't affect it.
        StrategyConfig config = TraceService.instance().baseConfig;
        int capacity = 10;
        if(config != null){
            capacity = config.getCapacity();
        }

        manager = new RedpilDataManager(capacity);
    }

    public static RedpilTraceService instance() {
        return Holder.mInstance;
    }

    private static class Holder {
        /**
         * The JVM initialises Holder on first access, so the constructor runs exactly once, even
         * with concurrent callers.
         */
        public static RedpilTraceService mInstance = new RedpilTraceService();
    }

    public void saveData(RedpilEvent event) {
        if (event == null) {
            return;
        }
        manager.writeEvent(event);
    }

    public void saveDatas(List<RedpilEvent> event) {
        if (event != null && event.size() > 0) {
            manager.writeEvents(event);
        }
    }

    /**
     * 清除数据
     *
     * @param logs 多个事件
     */
    public void clearSentEvents(List<RedpilEvent> logs) {
        if (logs != null && logs.size() > 0) {
            manager.clearSentEvents(logs);
        }
    }

    public RedpilDataManager getManager() {
        synchronized (TraceService.class) {
            if (manager == null) {
                manager = new RedpilDataManager();
            }
        }
        return manager;
    }
}
