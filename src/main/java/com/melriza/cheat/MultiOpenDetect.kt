/*
 * Runs a fixed series of VirtualApkCheckUtil checks once and, if one of them hits, sends an APM
 * event tagged "cheat" through TraceService; start turns the number from doCheck into that event.
 */
package com.melriza.cheat

import android.content.Context
import com.google.gson.JsonObject
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.trace.apm.ApmEvent
import com.lahm.library.VirtualApkCheckUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

class MultiOpenDetect {
    fun start(context: Context): Disposable {
        // doCheck runs here, on the calling thread, while the Flowable is being built and before
        // anything subscribes; no scheduler is applied, so map also runs synchronously inside
        // subscribe.
        return Flowable.just(doCheck(context))
                .map {
                    // For example, a result of 3 reports type "multi3", while -1 reports nothing.
                    if (it > 0) {
                        val data = JsonObject()
                        data.addProperty("tag", "cheat")
                        data.addProperty("type", "multi$it")
                        TraceService.apmEvent(ApmEvent("1004",
                                System.currentTimeMillis().toString(), data))
                    }
                }
                .subscribe({
                }
                        , {
                    it.printStackTrace()
                })
    }

    /**
     * 返回检测到的多开类型，未检测到返回 -1
     */
    private fun doCheck(context: Context): Int {
        // The first check that returns true decides the result (1 to 5); a throw from any check is
        // only printed and yields -1.
        try {
            if (VirtualApkCheckUtil.getSingleInstance().checkByPrivateFilePath(context, null)) {
                return 1
            }
            if (VirtualApkCheckUtil.getSingleInstance().checkByOriginApkPackageName(context, null)) {
                return 2
            }
            if (VirtualApkCheckUtil.getSingleInstance().checkByHasSameUid(null)) {
                return 3
            }
            if (VirtualApkCheckUtil.getSingleInstance().checkByMultiApkPackageName(null)) {
                return 4
            }
            if (VirtualApkCheckUtil.getSingleInstance().checkByCreateLocalServerSocket("lss", null)) {
                return 5
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return -1
    }
}
