package cn.zalrerio.vm.webview.pre

import com.google.gson.JsonObject

/** A project's preloadAjax.json as downloaded: the APIs each page path calls on open. */
class PreloadOriginDataModule {
    var version: String? = null
    var datas: List<PageData>? = null

    class PageData {
        var pagePath: String? = null
        var datas: List<PreloadDataModule.PreloadApiDataModule>? = null
    }
}

/** A project's preload APIs keyed by page path. */
class PreloadDataModule {
    var version: String? = null
    var datas: MutableMap<String?, List<PreloadApiDataModule>?>? = null

    class PreloadApiDataModule {
        var api: String? = null
        var type: String? = null
        var parameters: List<Parameter>? = null
    }

    /**
     * type "const" sends value as is; "mapping" sends the page query parameter named by value;
     * "mappingArray" sends that parameter split on commas. optional "true" lets it be absent.
     */
    class Parameter {
        var type: String? = null
        var key: String? = null
        var value: String? = null
        var optional: String? = null
    }
}

/** APIs an operations (ytms) page asked to have preloaded the next time it opens. */
class YtmsPreloadPageModule {
    var page: String? = null
    var requests: MutableList<YtmsPreloadApiModule>? = null

    class YtmsPreloadApiModule {
        var api: String? = null
        var type: String? = null
        var parameters: JsonObject? = null
    }

    /** Adds the call, replacing an earlier one to the same API and method. */
    fun addApi(api: String?, parameters: JsonObject?, method: String?) {
        removeApi(api, parameters, method)
        val list = requests ?: ArrayList<YtmsPreloadApiModule>().also { requests = it }
        list.add(YtmsPreloadApiModule().apply {
            this.api = api
            this.type = method
            this.parameters = parameters
        })
    }

    fun removeApi(api: String?, parameters: JsonObject?, method: String?) {
        requests?.removeAll { it.api == api && it.type == method }
    }

    fun hasRequest(): Boolean = !requests.isNullOrEmpty()
}
