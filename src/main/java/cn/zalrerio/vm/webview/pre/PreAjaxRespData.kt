package cn.zalrerio.vm.webview.pre

import java.util.concurrent.ConcurrentHashMap

/** Preloaded API calls by PreUtil.createPreSortKey(api, method, parameters). */
object PreAjaxRespData {

    private val requests = ConcurrentHashMap<String, PreAjaxRequest>()

    fun preRequest(key: String, request: PreAjaxRequest) {
        requests[key] = request
    }

    /** The preloaded call for the key, removed so that it answers one page call only. */
    fun take(key: String?): PreAjaxRequest? = key?.let { requests.remove(it) }

    fun clear() {
        requests.clear()
    }
}
