package cn.zalrerio.vm.model.redpill

import android.view.View

import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier

/**
 * The point as the tracing SDK's event fields; null for no point.
 */
fun RedPill?.toPairs(): DataPairs? = this?.let {
    DataPairs.getInstance()
        .eventId(it.utrp)
        .eventName(it.uttl)
        .eventType(it.utp)
        .extendFields(it.extendFields)
        .needAreaExpose(it.areaExpose)
}

/**
 * Attaches the point to the view, so the tracing SDK reports the view's clicks and exposure with it. No point, or no
 * view, attaches nothing.
 */
fun RedPill?.bind(view: View?) {
    val pairs = toPairs() ?: return
    view ?: return
    TraceCarrier.bindDataPairs(view, pairs)
}

/**
 * Reports the point now, e.g. a click that leaves the page. No point reports nothing.
 */
fun RedPill?.collect() {
    toPairs()?.let { TraceService.onEvent(it) }
}

/**
 * A click point built on the device.
 */
fun newClickRedPill(utrp: String?, uttl: String?, extendFields: String? = null): RedPill =
    RedPill(utrp, uttl, "1", extendFields)

/**
 * Reports the point now; the call form of [RedPill.collect].
 */
@JvmName("collectPoint")
fun collect(redPill: RedPill?) = redPill.collect()
