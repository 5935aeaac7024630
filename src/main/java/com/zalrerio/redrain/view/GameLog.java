/*
 * Collects diagnostics for one rain run, filled in by the rain thread and its layout. report()
 * posts them, serialized to JSON, as a caught exception when there were no falls, an error was
 * recorded, an invalid fall was drawn or timeDownButRenRainStop is set.
 */
package com.zalrerio.redrain.view;

import cn.zalrerio.bugly.support.HiCrashReport;

import com.yt.mall.base.model.RedRainActivity;
import com.yt.util.Logs;
import com.yt.utils.JsonUtil;

public class GameLog {
    public boolean currentIsRunning = false;//红包雨是否运行中
    int fallCount = 0;//红包雨总共落入数量
    int currentFallCount = 0;//当前正在掉落的数量
    boolean hasInvaideFall = false;//当有不在[minX,mixY]里面的时置为true
    boolean stopOnDetachedFromWindow = false;//当View从界面移除时置为true
    public boolean timeDownButRenRainStop = false;
    RedRainActivity redRainActivity;
    String throwableMsg;//异常信息

    public void report() {
        if (fallCount == 0 || timeDownButRenRainStop || throwableMsg != null || hasInvaideFall) {
            try {
                // Any failure while serializing or posting is swallowed, so report() never throws
                // to its caller.
                HiCrashReport.postCatchedException(new Throwable("红包雨异常：" + JsonUtil.objectToJson(this)));
                Logs.d("红包雨异常");
            } catch (Throwable exception) {
            }
        }
    }
}
