/*
 * Drives the mall home page: it fetches the floor layout, then loads module data for those floors
 * in batches and hands each batch to the view. fetchLayoutInfo resets the batch window and starts
 * getNextFloorData, which builds request params and calls getModuleData; on success getModuleData
 * advances the window. Side requests (search hint and popups, unread count, cart count, brand
 * bubble, ad banner, service info) each report straight to the view or to shared preferences.
 * getOtherData and ifShowRedRain share one main-thread handler whose pending countdown is
 * cancelled before each refetch and in destroy.
 */
package com.yt.mall.home

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateUtils

import androidx.core.app.NotificationManagerCompat

import cn.zalrerio.biz.resources.data.AdData
import cn.zalrerio.biz.resources.service.IResourcesService
import cn.zalrerio.biz.upgrade.util.UGReq
import cn.zalrerio.biz.upgrade.util.VersionCheckHelper
import cn.zalrerio.biz.upgradeui.mall.MallUpgradeActivity
import cn.zalrerio.bugly.support.HiCrashReport

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.nav.Nav
import com.zalrerio.redrain.RedImgDownloadUtil
import com.zalrerio.trace.apm.ApmEvent
import com.yt.env.EnvHelper
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.mall.base.model.CustomServiceInfo
import com.yt.mall.base.model.Layer
import com.yt.mall.base.model.RedRain
import com.yt.mall.base.model.SearchHint
import com.yt.mall.events.ShopCartEvents
import com.yt.mall.home.model.FloorInfo
import com.yt.mall.home.model.FloorInfoComponents
import com.yt.mall.home.model.VerifiedBubbleInfo
import com.yt.mall.util.IconDownloadUtil
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.Logs
import com.yt.util.UserDefault
import com.yt.utils.JsonUtil
import com.yt.utils.SPUtil
import com.yt.utils.Utils

import java.util.Calendar

import kotlin.math.min

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class HomePresenter(internal var view: HomeContract.View) : HomeContract.Presenter {
    /**
     * Floor list from the last layout response; it is nulled when a new layout fetch starts and is
     * read by the batch loader and module callbacks.
     */
    @Volatile
    private var floorInfos: List<FloorInfo>? = null
    @Volatile
    private var currentParams: JsonObject? = null
    /**
     * Inclusive index window of the batch being loaded. startFloor moves to endFloor + 1 only
     * after module data for that window arrives.
     */
    @Volatile
    private var startFloor: Int = 0
    @Volatile
    private var endFloor: Int = 0
    /**
     * Number of floors requested per batch: half the floors when there are at least 10, otherwise
     * all of them; for example, 25 floors give 12 and 8 floors give 8.
     */
    private var stepSize: Int = 0
    private var sessionId: String? = null
    /**
     * Time of the last successful layout load; autoRefresh compares it with the current day.
     */
    private var lastLoadFloorsTimeStamp: Long? = null
    /**
     * Keeps the notification-status APM event to a single send per presenter.
     */
    private var versionCheckCount = 0
    /**
     * Pending red-rain countdown; it is removed before being replaced, before each getOtherData
     * request and in destroy, so at most one is queued.
     */
    private var redRainCountdownRunable: Runnable? = null
    private val redHandler = Handler(Looper.getMainLooper())

    companion object {
        private const val KEY_ACTIVITY_TIP = "activity_tip"
        // Preference key holding the activity layer as JSON, or "{}" or "" when there is none.
        private const val KEY_LAYER = "layer_info"
        // Preference key holding the time the home page last ran showWindowTip, used to detect the
        // first open of a day.
        private const val DAY_FIRST_TIME_OPEN = "day_first_time_open"
    }

    /**
     * Guards against overlapping module-data requests; getNextFloorData does nothing while this is
     * true.
     */
    private var isPageLoading: Boolean? = false

    /**
     * Endpoint paths; fetchLayoutInfoPre replaces both with preview endpoints for the rest of this
     * presenter's life.
     */
    private var apiLayoutInfo = "1.0.2/zalrerio.mall.module.layout"

    private var apiModuleData = "1.0.6/zalrerio.mall.module.moduleData"

    /**
     * Preview parameters; they are sent only after fetchLayoutInfoPre has set them.
     */
    private var previewTime: String? = null

    private var previewFloorId: String? = null

    init {
        this.view.setPresenter(this)
    }

    /**
     * Timing hooks only run when the view is a HomeActivity; with any other view type this is a
     * no-op. Begin and end calls pair by event name.
     */
    private fun recordEvent(isBegin: Boolean, eventName: String, remark: String = "") {
        (view as? HomeActivity)?.run {
            if (isBegin) {
                this@run.beginRecordEvent(eventName)
            } else {
                this@run.endRecordEvent(eventName, remark)
            }
        }
    }

    private fun monitorInfoString(info: BaseResponse.MonitorInfo?): String {
        return "_ppTraceId:${info?.ppTraceId}_processTime:${info?.processTime}"
    }

    override fun fetchLayoutInfo(appType: Int, page: String?, isAutoRefresh: Boolean) {
        recordEvent(true, "fetchLayoutInfo")

        // Clears the old floors so a failed or empty response leaves no stale layout for
        // getNextFloorData to page through.
        floorInfos = null
        ZalrerioRequestHelper.createHopRequest()
            .api(apiLayoutInfo)
            .onMainThread()
            .addNonNullableData("appType", appType)
            .addNonNullableData("page", page)
            .addNonNullableData("previewTime", previewTime)
            .addNonNullableData("previewFloorId", previewFloorId)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<FloorInfoComponents>>() {
                override fun onSuccess(jsonObjectBaseResponse: BaseResponse<FloorInfoComponents>?, b: Boolean) {
                    // A response that arrives after the view is no longer valid is dropped without
                    // touching presenter state.
                    if (jsonObjectBaseResponse?.data != null && view.isValid) {
                        floorInfos = jsonObjectBaseResponse.data.floors
                        sessionId = jsonObjectBaseResponse.data.sessionId
                        // A new layout restarts paging from floor 0 and discards any pending batch
                        // params, so the next getNextFloorData builds a fresh first batch.
                        startFloor = 0
                        val size = floorInfos?.size ?: 0
                        stepSize = if (size >= 10) size / 2 else size
                        currentParams = null
                        recordEvent(false, "fetchLayoutInfo", "获取楼层${monitorInfoString(jsonObjectBaseResponse.monitorInfo)}")
                        if (floorInfos == null || floorInfos!!.isEmpty()) {
                            view.showEmpty()
                        } else {
                            // The timestamp is set only for non-empty layouts, so autoRefresh
                            // stays inactive until a real layout has loaded.
                            getNextFloorData()
                            lastLoadFloorsTimeStamp = System.currentTimeMillis()
                            if (isAutoRefresh) {
                                view.resetUi()
                            }
                        }
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    view.showEmpty()
                }
            })
    }

    /**
     * Switches to the preview endpoints and then loads the main index page with the preview time
     * and floor id attached.
     */
    override fun fetchLayoutInfoPre(previewTime: String?, previewFloorId: String?) {
        this.previewTime = previewTime
        this.previewFloorId = previewFloorId
        apiLayoutInfo = "1.0.0/zalrerio.mall.module.layoutPreview"
        apiModuleData = "1.0.0/zalrerio.mall.module.moduleDataPreview"
        fetchLayoutInfo(10, "IndexMain", false)
    }

    /**
     * Shows cached layout and module data before the network responds. Both cached strings must be
     * present; any parse or display error clears the cache and reports the exception.
     */
    override fun preloadData() {
        recordEvent(true, "preloadData")
        try {
            val tempFloorInfos = HomeMockData.getLayoutInfoSp()
            val tempDataObject = HomeMockData.getDataInfoSp()

            if (TextUtils.isEmpty(tempFloorInfos) || TextUtils.isEmpty(tempDataObject)) {
                return
            }
            val type = object : TypeToken<ArrayList<FloorInfo>>() {}.type
            val floorInfos: List<FloorInfo> =
                JsonUtil.jsonToBean<Any>(tempFloorInfos, type) as List<FloorInfo>
            val dataObject = JsonUtil.jsonToBean(tempDataObject, JsonObject::class.java)

            // Chooses how many cached floors to render at first. For 10 floors or fewer all of
            // them show (last index size - 1); for 20 floors 20 / 3.5 = 5.71 truncates to 5, so
            // floors 0 to 5 show.
            val currentFloor = if (floorInfos.size <= 10) {
                floorInfos.size - 1
            } else {
                var tempCurrent = (floorInfos.size / 3.5f).toInt()
                tempCurrent = min(tempCurrent, floorInfos.size - 1)
                tempCurrent
            }
            view.showFloorData(floorInfos, 0, currentFloor, dataObject, true)
        } catch (e: Exception) {
            HomeMockData.reset()
            HiCrashReport.postCatchedException(Throwable("HomeActivityMockData: $e"))
        }
        recordEvent(false, "preloadData", "首屏缓存数据")
    }

    override fun getNextFloorData() {
        // With no layout yet, this starts a layout fetch instead, and that fetch calls back here
        // once floors arrive.
        if (floorInfos == null || floorInfos!!.isEmpty()) {
            fetchLayoutInfo(10, "IndexMain", false)
            return
        }
        if (isPageLoading == true) {
            return
        }
        // Params left over from a failed batch are resent as they are, so a failure retries the
        // same floor window rather than skipping it.
        if (currentParams != null) {
            getModuleData(currentParams)
        } else {
            // End index is clamped to the list size. With 25 floors and step 12 the batches are
            // 0..11, 12..23 and 24..24; after that startFloor is 25 and endFloor 24, so this
            // returns without a request.
            endFloor = min(startFloor + stepSize, floorInfos?.size ?: 0) - 1
            if (startFloor > endFloor) {
                Timber.e("getNextFloorData startFloor > endFloor")
                return
            }
            val array = JsonArray()
            for (i in startFloor..endFloor) {
                val info = floorInfos?.get(i)
                // Separator floors get no module data, so their ids are left out of the request,
                // though they stay inside the window passed to showFloorData.
                if (info?.tmpId != "Seperator") {
                    array.add(info?.floorId)
                }
            }
            currentParams = JsonObject()
            currentParams?.add("floorIds", array)
            currentParams?.addProperty("sessionId", sessionId)
            currentParams?.addProperty("pageSize", 10)
            currentParams?.addProperty("pageNo", 1)
            currentParams?.addProperty("showItems", false)
            if (!TextUtils.isEmpty(previewTime)) {
                currentParams?.addProperty("previewTime", previewTime)
            }
            getModuleData(currentParams)
        }
    }

    /**
     * Sends one module-data request for the given params. The window stored in startFloor and
     * endFloor when the response lands is what gets displayed.
     */
    override fun getModuleData(jsonObject: JsonObject?) {
        isPageLoading = true
        // The same params object is hashed at begin and end, so the two timing calls share an
        // event name.
        recordEvent(true, "getModuleData-${jsonObject.hashCode()}")
        ZalrerioRequestHelper.createHopRequest()
            .api(apiModuleData)
            .data(jsonObject)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
                override fun onSuccess(objectBaseResponse: BaseResponse<JsonObject>?, b: Boolean) {
                    isPageLoading = false
                    objectBaseResponse?.data?.let {
                        // Only a response with data consumes the params and advances the window; a
                        // null data payload leaves currentParams set, so the next call resends it.
                        currentParams = null
                        floorInfos?.let { floors ->
                            view.showFloorData(floors, startFloor, endFloor, it, false)
                            startFloor = endFloor + 1
                        }
                    }
                    recordEvent(false, "getModuleData-${jsonObject.hashCode()}", "首屏楼层数据${monitorInfoString(objectBaseResponse?.monitorInfo)}")
                }

                // Failure keeps currentParams, so the next getNextFloorData retries this batch.
                override fun onFailure(throwable: Throwable) {
                    isPageLoading = false
                    view.showEmpty()
                }
            })
    }

    /**
     * Loads search hint, bottom-menu icons, message count, layers, marquee, audit state and
     * red-rain info. It also runs again when a red-rain countdown ends.
     */
    override fun getOtherData(activityId: String?) {
        // Cancels any queued countdown so a manual call and a scheduled one do not both refetch.
        if (redRainCountdownRunable != null) {
            redHandler.removeCallbacks(redRainCountdownRunable!!)
        }
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.4/mall.home.otherData")
            .addNonNullableData("scenes", 2)
            .addNullableData("activiteId", activityId)
            .setRefPage("HomePage")
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<SearchHint>>() {
                override fun onSuccess(objectBaseResponse: BaseResponse<SearchHint>?, b: Boolean) {
                    objectBaseResponse?.data?.let { data ->
                        IconDownloadUtil.downloadNavIcons(
                            AppCoreRuntime.context,
                            data.appBottomMenu
                        )
                        // This request does not ask for main-thread delivery, so view and
                        // preference updates are posted to the main looper here.
                        Handler(Looper.getMainLooper()).post(object : Runnable {
                            override fun run() {
                                if (view.isValid) {
                                    val hint = data.defaultkw
                                    // An empty keyword is stored as a fixed default, while the
                                    // view still receives the raw value.
                                    SPUtil.setSearchHint(if (TextUtils.isEmpty(hint)) "奶粉" else hint)
                                    UserDefault.getInstance().putBooleanToSp("waiterShop", data.isWaiterShop)
                                    view.showScanIcon(data.isWaiterShop)
                                    view.setDefaultSearchKw(hint)
                                    view.showUnReadMessageCount(data.unreadMsgCount)
                                    // The layer is always written, as JSON or "{}", before
                                    // showWindowTip reads it back under KEY_LAYER.
                                    data.layers?.let {
                                        UserDefault.getInstance().putStringToSp(KEY_LAYER, JsonUtil.objectToJson(data.layers))
                                    } ?: run {
                                        UserDefault.getInstance().putStringToSp(KEY_LAYER, "{}")
                                    }
                                    showWindowTip(data)
                                    view.showMarqueeNotice(data.trumpet)
                                    data.auditResult?.let { view.showQualificationInspectingLayer(it) }
                                }
                            }
                        })
                    }
                }

                override fun onFailure(throwable: Throwable) {}
            })
    }

    /**
     * Decides which popup, if any, to show after the upgrade check: the upgrade dialog first, then
     * the notification prompt, red rain or the activity layer, with at most one of the prompt and
     * layer per call.
     */
    private fun showWindowTip(data: SearchHint?) {
        val todayStart = Calendar.getInstance()
        todayStart[Calendar.HOUR_OF_DAY] = 0
        todayStart[Calendar.MINUTE] = 0
        todayStart[Calendar.SECOND] = 0
        todayStart[Calendar.MILLISECOND] = 0

        val firstLaunchTime = SPUtil.getLongFromSp(DAY_FIRST_TIME_OPEN, 0)
        // A stored time at or before today's midnight means the last open was on an earlier day,
        // so the daily tip flags and the stored layer are reset. A zero value, meaning never
        // opened, skips the reset.
        if (firstLaunchTime != 0L && firstLaunchTime <= todayStart.timeInMillis) {
            SPUtil.putBoolenToKey("notify_switch_tip", false)
            UserDefault.getInstance().putBooleanToSp(KEY_ACTIVITY_TIP, false)
            UserDefault.getInstance().putStringToSp(KEY_LAYER, data?.layers?.let { JsonUtil.objectToJson(it) } ?: "")
        }
        // Overwritten on every call, so only the first call of each day passes the check above.
        SPUtil.putLongToSp(DAY_FIRST_TIME_OPEN, System.currentTimeMillis())

        VersionCheckHelper.checkOnlyOnce(AppCoreRuntime.context,
            UGReq.Builder().mallReq(EnvHelper.getInstance().envUtil.grayPublishUrl, MallUpgradeActivity::class.java),
            object : VersionCheckHelper.ShowUpdateWCallback {
                override fun showUpdateW(isShowUpdate: Boolean, isVersionChecked: Boolean) {
                    // Popups are considered only when no upgrade dialog is being shown.
                    if (!isShowUpdate) {
                        val hasOpenFeature = Utils.isManager()

                        val isNotifyTip = SPUtil.getBoolenFromKey("notify_switch_tip", false)

                        val isActivityTip = UserDefault.getInstance().getBooleanFromSp(KEY_ACTIVITY_TIP, false)

                        if (!isNotifyTip && !Utils.isApplyUser()) {
                            val counter = NotificationManagerCompat.from(AppCoreRuntime.context)
                            var interval = 0.0
                            val dontAlertTimeLast = SPUtil.getLongFromSp("notificationTime", 0)
                            if (dontAlertTimeLast != 0L) {
                                // Days since the prompt time was saved. A time 3 days old gives
                                // 3.0, which blocks the prompt; 7 or more, or no saved time,
                                // allows it.
                                interval = (System.currentTimeMillis() - dontAlertTimeLast).toDouble() / (3600 * 24 * 1000)
                            }
                            if (!counter.areNotificationsEnabled() && (interval == 0.0 || interval >= 7)) {
                                view.showNotifyTipLayer()
                                // The prompt time is reset to zero after showing, and the early
                                // return skips the red-rain and layer checks for this call.
                                SPUtil.putLongToSp("notificationTime", 0)
                                return
                            }
                        }
                        // ifShowRedRain may schedule a refetch or start the rain; when it returns
                        // true the activity layer is not shown.
                        val ifShowRedRain = data?.redBagRain?.let { ifShowRedRain(it) } ?: false
                        if (!isActivityTip && hasOpenFeature && !ifShowRedRain) {
                            val layerStr = UserDefault.getInstance().getStringFromSp(KEY_LAYER, "")
                            if (!TextUtils.isEmpty(layerStr)) {
                                val layer = JsonUtil.jsonToBean(layerStr, Layer::class.java)
                                // A layer needs an image URL and a non-zero isShow flag to be
                                // displayed.
                                if (layer != null && !TextUtils.isEmpty(layer.imgUrl) && layer.isShow != 0) {
                                    view.showActivityLayer(layer)
                                }
                            }
                        }
                    }
                    // Reports notification permission status once, on the first callback that has
                    // a finished version check.
                    if (isVersionChecked && versionCheckCount == 0) {
                        val counter: NotificationManagerCompat = NotificationManagerCompat.from(AppCoreRuntime.context)
                        val clickTime = System.currentTimeMillis().toString()
                        val data = JsonObject()
                        data.addProperty("tag", "notifications")
                        data.addProperty("status", if (counter.areNotificationsEnabled()) 1 else 0)
                        TraceService.apmEvent(ApmEvent("1007", clickTime, data))
                        versionCheckCount++
                    }
                }
            })
    }

    override fun getUnReadMessageCount() {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/mall.userMessage.countAllTypeUnreadMsg")
            .onMainThread()
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<String>>() {
                // The count comes back as a string; empty, non-numeric, zero or negative values
                // leave the badge as it is.
                override fun onSuccess(stringBaseResponse: BaseResponse<String>?, b: Boolean) {
                    if (stringBaseResponse?.data != null && view.isValid) {
                        val str = stringBaseResponse.data
                        try {
                            if (!TextUtils.isEmpty(str)) {
                                val count = str.toInt()
                                if (count > 0) {
                                    view.showUnReadMessageCount(count)
                                }
                            }
                        } catch (e: NumberFormatException) {
                        }
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    Logs.d("XXX", throwable.message)
                }
            })
    }

    override fun destroy() {
        redRainCountdownRunable?.let { redHandler.removeCallbacks(it) }
    }

    override fun start() {
        getQiyuInfo()
        fetchLayoutInfo(10, "IndexMain", false)
    }

    override fun autoRefresh() {
        // Reloads the layout only when the last load happened on an earlier calendar day, and asks
        // the view to reset its UI after the reload.
        if (lastLoadFloorsTimeStamp != null && !DateUtils.isToday(lastLoadFloorsTimeStamp!!)) {
            fetchLayoutInfo(10, "IndexMain", true)
        }
    }

    override fun getQiyuInfo() {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/mall.shop.getQiyuInfo")
            .onMainThread()
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<CustomServiceInfo>>() {
                override fun onSuccess(qiYuInfoBaseResponse: BaseResponse<CustomServiceInfo>?, b: Boolean) {
                    if (qiYuInfoBaseResponse?.data != null && view.isValid) {
                        val qiYuInfo = qiYuInfoBaseResponse.data
                        // Stores the whole response as JSON in preferences for later readers;
                        // nothing is shown here.
                        UserDefault.getInstance().setQiyuInfo(Gson().toJson(qiYuInfo))
                    }
                }

                override fun onFailure(throwable: Throwable) {}
            })
    }

    override fun getShopCartCount() {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/buy.cart.getCartCount.app")
            .onMainThread()
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<Int>>() {
                override fun onSuccess(response: BaseResponse<Int>?, b: Boolean) {
                    if (response?.data != null && view.isValid) {
                        val count = response.data
                        // The count is published on the default EventBus as an update event rather
                        // than sent to this view.
                        val event = object : ShopCartEvents.IUpdateShopCartReadyPayCount {
                            override fun getReadyPayCount(): Int {
                                return count
                            }
                        }
                        EventBus.getDefault().post(event)
                    }
                }

                override fun onFailure(throwable: Throwable) {}
            })
    }

    /**
     * 是否展示红包雨：活动进行中且倒计时为0时下载红包雨图片并返回true；倒计时未结束时到点重新拉取数据，返回false
     */
    private fun ifShowRedRain(data: RedRain?): Boolean {
        if (data == null || !data.hasAct) {
            return false
        }
        // A positive remaining time, in seconds, schedules a refetch at the deadline: 30 gives a
        // delay of 30000 ms, and the method then returns false. A negative value neither schedules
        // nor shows.
        if (data.remainingTime > 0) {
            if (redRainCountdownRunable != null) {
                redHandler.removeCallbacks(redRainCountdownRunable!!)
            }
            redRainCountdownRunable = Runnable {
                getOtherData(data.actId) // 倒计时结束后重新拉取红包雨数据
            }
            redHandler.postDelayed(redRainCountdownRunable!!, (data.remainingTime * 1000).toLong())
        }
        if (data.remainingTime == 0) {
            // Rain is shown only after its images finish downloading; true is returned at once so
            // the caller skips other popups.
            RedImgDownloadUtil.downloadRedImgs(data) {
                view.showRedRain(data)
            }
            return true
        }
        return false
    }

    override fun existAuditPassBrand() {
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.mall.brandJoin.existAuditPassBrand")
            .onMainThread()
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<VerifiedBubbleInfo>>() {
                override fun onSuccess(response: BaseResponse<VerifiedBubbleInfo>?, b: Boolean) {
                    if (!view.isValid) {
                        return
                    }
                    // A null payload is passed on so the view can hide the bubble.
                    if (response?.data != null) {
                        view.showBrandVerifiedBubble(response.data)
                    } else {
                        view.showBrandVerifiedBubble(null)
                    }
                }

                override fun onFailure(throwable: Throwable) {}
            })
    }

    override fun queryAdBanner(advType: Int) {
        // The resource service may be unavailable, in which case no request is made; failed
        // requests leave the current banner untouched.
        val resourceService = Nav.getService(IResourcesService::class.java)
        resourceService?.run {
            getResources(advType, "appIndex", object : ReqCallback<AdData>() {
                override fun onSuccess(httpRes: HttpRes<AdData>) {
                    view.setAdBanner(httpRes.data)
                }

                override fun onFailed(code: Int, msg: String) {
                }
            })
        }
    }
}
