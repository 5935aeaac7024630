/*
 * Prepares H5 pages ahead of time by preparing their API calls and warming the page itself before
 * it opens. initPreH5Version reads per-app project versions from an asset, stores a version string
 * per project and checks or downloads each project's preload JSON, which initPreloadData turns
 * into page-to-API maps. A second, persisted list of page request records is kept in recently-used
 * order and restored by initPreLoadYtms. preAjax picks one of the two sources by URL, builds form
 * requests from the stored descriptions, registers each with PreAjaxRespData and then sends it.
 * Lookups find nothing until the matching init methods have filled the shared maps and list.
 */
package cn.zalrerio.vm.webview.pre

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import cn.zalrerio.vm.webview.HvmWebViewUtil
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.sonic.sdk.SonicEngine
import com.tencent.sonic.sdk.SonicSessionConfig
import com.yt.env.EnvHelper
import com.yt.http.ApiRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.http.IHttpCodeHandler
import com.yt.mall.AppCoreRuntime
import com.yt.transit.CommonDownloader
import com.yt.transit.DownloadRequest
import com.yt.util.Logs
import com.yt.utils.HopRtHeaders
import com.yt.utils.JsonUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.nio.charset.Charset

object PreUtil {

  /**
   * Keyed by project name and filled by initPreloadData. When a project has no key here,
   * getPageApi falls back to the entry stored under "default".
   */
  private val preloadDataMap: MutableMap<String, PreloadDataModule?> = LinkedHashMap() // 前置加载内容
  /**
   * Least recently used first: a hit or an update moves the record to the end, and inserting a new
   * page beyond 50 entries drops index 0.
   */
  private val ytmsPreloadPageModules: MutableList<YtmsPreloadPageModule> =
    ArrayList() // 前置加载内容
  /**
   * Values can be null when the environment is neither pre nor online.
   */
  private val preloadVersionMap: MutableMap<String?, String?> =
    LinkedHashMap() // 前置版本号标记 key:项目名 value:版本号
  /**
   * The same object whose entries initPreH5Version walks, including the added "default" entry,
   * kept so the beta listener can recompute versions later.
   */
  var versionJson: JsonObject? = null

  /**
   * 根据项目名获取当前前置版本号
   *
   * @param projectName 项目名
   * @return 版本号，项目无记录时返回默认版本号
   */
  fun getPreloadVersion(projectName: String?): String {
    var version = preloadVersionMap[projectName]
    // An empty string counts as missing too. Unknown projects fall back to the "default" entry
    // that initPreH5Version adds; with no version at all the result is "", which callers drop.
    if (TextUtils.isEmpty(version)) {
      version = preloadVersionMap["default"]
    }
    return version ?: ""
  }

  /**
   * 记录项目的前置版本号
   *
   * @param projectName 项目名
   * @param version     版本号
   */
  private fun putPreloadVersion(projectName: String?, version: String?) {
    preloadVersionMap[projectName] = version
  }


  /**
   * Restores the list written by saveYtmsData from the same file name, which includes the env mode
   * and ENV_VERSION, so each environment keeps its own list. Entries are appended to whatever the
   * list already holds. A missing file is skipped, and a read or parse failure is only logged.
   */
  fun initPreLoadYtms(context: Context) {
    val filesDir = context.filesDir

    val file =
      File(
        filesDir,
        "ytms_preload" + EnvHelper.getInstance().envUtil.mode + EnvHelper.ENV_VERSION + ".json"
      )
    var fileReader: FileReader? = null
    if (file.exists()) {
      try {
        // A TypeToken is needed because the generic List element type is erased at runtime.
        val type: Type = object : TypeToken<List<YtmsPreloadPageModule>?>() {}.type
        fileReader = FileReader(file)
        val ytmsPreloadPageModules: List<YtmsPreloadPageModule>?
        ytmsPreloadPageModules = JsonUtil.getGson()
          .fromJson<List<YtmsPreloadPageModule>?>(fileReader, type)
        if (!ytmsPreloadPageModules.isNullOrEmpty()) {
          this.ytmsPreloadPageModules.addAll(ytmsPreloadPageModules)
        }
      } catch (e: Exception) {
        Logs.e("WebView initPreLoadYtms", e.toString())
      } finally {
        try {
          fileReader?.close()
        } catch (e: IOException) {
          Logs.e("hvm-webview:Preutil.initPreLoadYtms()", "error", e)
        }
      }
    }
  }

  /**
   * Derives each project's version string from its asset value. For "2.3.1" this is "pre2.3.1" in
   * pre, "beta2.3.1" online with H5 beta on, "2.3.1" online otherwise, and null in any other
   * environment. A missing value becomes "1.0.0". Each project's preload file is then either
   * checked or downloaded. Only IOException is caught, for example when the asset is missing.
   */
  fun initPreH5Version(context: Context) {
    try {
      val isr = InputStreamReader(context.assets.open("h5_project_version.json"))
      val version = JsonUtil.getGson().fromJson(isr, JsonObject::class.java)
      Logs.d("h5_project_version:$version")

      // 获取以app为单位区分的版本信息
      val projectVersions = version[HvmWebViewUtil.mAppName]?.asJsonObject ?: JsonObject()
      versionJson = projectVersions

      // This also adds "default" to versionJson, since both name the same object.
      projectVersions.addProperty("default", "1.0.0");
      // 解析版本信息，key为项目名，value为项目版本号
      var projectVersion: String?
      for ((projectName: String, versionName: JsonElement?) in projectVersions.entrySet()) {
        projectVersion = if (EnvHelper.getInstance().isPre) {
          "pre" + (versionName?.asString ?: "1.0.0")
        } else if (EnvHelper.getInstance().isOnline) {
          val ver = versionName?.asString ?: "1.0.0"
          if (HopRtHeaders.isH5Beta()) {
            "beta$ver"
          } else {
            ver
          }
        } else {
          null
        }
        putPreloadVersion(projectName, projectVersion)
        val jsonFile = File(
          context.filesDir,
          "$projectName/preload.json"
        )
        // Only an online build with a file already on disk does the HEAD check. Every other case
        // deletes the file and downloads it again.
        if (jsonFile.exists() && EnvHelper.getInstance().isOnline) { //线上检查新版
          checkJsonFile(jsonFile, projectName, projectVersion)
        } else { //去下载json文件
          downloadJsonFile(jsonFile, projectName, projectVersion)
        }
      }

      //监听beta变化，更新各项目版本号
      HopRtHeaders.getInstance().addKeyChangeListener("beta", object : HopRtHeaders.OnKeyChangeListener {
        override fun onChange(value: String?) {
          if (versionJson != null) {
            // 解析版本信息，key为项目名，value为项目版本号
            var projectVersion: String?
            for ((projectName: String, versionName: JsonElement?) in versionJson!!.entrySet()) {
              projectVersion = if (EnvHelper.getInstance().isPre) {
                "pre" + (versionName?.asString ?: "1.0.0")
              } else if (EnvHelper.getInstance().isOnline) {
                val ver = versionName?.asString ?: "1.0.0"
                if (HopRtHeaders.isH5Beta()) {
                  "beta$ver"
                } else {
                  ver
                }
              } else {
                null
              }
              putPreloadVersion(projectName, projectVersion)

            }
          }
        }

      })
      isr.close()
    } catch (e: IOException) {
      e.printStackTrace()
    }
  }

  /**
   * Sends a HEAD request for the project's preloadAjax.json. A 404 is handed to JsonFile404Handler
   * with the local file, and other results go to CheckJsonCallback. The URL is h5Url +
   * projectName, then "/<version>" when a version is set, then "/preloadAjax.json"; for example,
   * project "shop" with version "2.0.0" gives "<h5Url>shop/2.0.0/preloadAjax.json".
   */
  private fun checkJsonFile(jsonFile: File, projectName: String, projectVersion: String?) {
    val url = EnvHelper.getInstance().envUtil.h5Url + projectName
    val urlAjax =
      if (!TextUtils.isEmpty(projectVersion)) "$url/$projectVersion/preloadAjax.json" else "$url/preloadAjax.json"

    val jsonFile404Handler: IHttpCodeHandler = JsonFile404Handler(jsonFile)
    ZalrerioRequestHelper.createRestfulRequestBuilder()
      .setUrl(urlAjax)
      .setHttpMethod("HEAD")
      .addLocalHttpCodeHandler(404, jsonFile404Handler)
      .setCallback(CheckJsonCallback(jsonFile, projectName, projectVersion))
      .build()
      .propose()
  }

  /**
   * 下载JSON配置文件
   *
   * @param projectName 项目
   * @param version     版本号
   */
  internal fun downloadJsonFile(jsonFile: File, projectName: String, version: String?) {
    // Removing the old file first means jsonFile.exists() stays false until the download writes it
    // again, so initPreloadData skips the project in the meantime.
    jsonFile.delete()
    val url = EnvHelper.getInstance().envUtil.h5Url + projectName
    val urlAjax =
      if (!TextUtils.isEmpty(version)) "$url/$version/preloadAjax.json" else "$url/preloadAjax.json"
    Logs.e("preloadAjax", urlAjax)
    //下载文件
    val downloadConfig = DownloadRequest()
    downloadConfig.savePath = jsonFile.path
    downloadConfig.url = urlAjax
    // The file and project are handed to DownloadJsonCallback, which runs when the download
    // finishes.
    downloadConfig.requestComplete = DownloadJsonCallback(jsonFile, projectName)
    CommonDownloader.getInsatnce().setDownloadRequest(downloadConfig)
  }

  /**
   * 初始化缓存数据
   */
  internal fun initPreloadData(jsonFile: File, projectName: String) {
    if (jsonFile.exists()) {
      var read: BufferedReader? = null
      try {
        read = BufferedReader(FileReader(jsonFile))
        val origin = JsonUtil.getGson()
          .fromJson(read, PreloadOriginDataModule::class.java) as PreloadOriginDataModule
        val preloadDataModule = PreloadDataModule()
        preloadDataModule.version = origin.version
        preloadDataModule.datas = LinkedHashMap()
        origin.datas?.forEach {
          preloadDataModule.datas?.put(it.pagePath, it.datas)
        }
        preloadDataMap[projectName] = preloadDataModule
      } finally {
        try {
          read?.close()
        } catch (e: IOException) {
          Logs.e("NetwokBuilder", "error", e)
        }
      }
    }
  }

  private fun getPageApi(
    projectName: String,
    path: String
  ): List<PreloadDataModule.PreloadApiDataModule>? {
    // The "default" fallback applies only when the key is absent. A key stored with a null value
    // returns null directly.
    val dataModule =
      if (preloadDataMap.keys.contains(projectName)) {
        preloadDataMap[projectName]
      } else {
        preloadDataMap["default"]
      }

    return dataModule?.let { m ->
      if (m.datas?.isNotEmpty() == true)
        m.datas?.get(path)
      else
        null
    }
  }

  /**
   * Matches the page path exactly. A hit is moved to the end of the list and saved, and the method
   * returns at once, so the loop never continues over the changed list.
   */
  @Synchronized
  private fun getYtmsApiMoudles(page: String?): List<YtmsPreloadPageModule.YtmsPreloadApiModule>? {
    for ((index, m: YtmsPreloadPageModule) in ytmsPreloadPageModules.withIndex()) {
      if (page == m.page) {
        ytmsPreloadPageModules.removeAt(index)
        ytmsPreloadPageModules.add(m)
        saveYtmsData()
        return m.requests
      }
    }
    return null
  }


  /**
   * 前置加载
   *
   * @param url
   */
  fun preloadSonic(url: String?) {
    if (url != null) {
      if (!url.startsWith(
          EnvHelper.getInstance().envUtil.h5Url
        )
      ) { //只预加载H5域名下的页面
        return
      }
      if (SonicEngine.isGetInstanceAllowed()) {
        val sessionConfigBuilder = SonicSessionConfig.Builder()
          .setIsAccountRelated(false)
          // 设置预加载session的过期时间
          .setPreloadSessionExpiredTimeMillis(15000)
        val headersMap = HvmWebViewUtil.getWebViewRequestHeaders(url)
        if (headersMap != null) {
          sessionConfigBuilder.setCustomRequestHeaders(headersMap)
        }
        SonicEngine.getInstance()
          .preCreateSession(HvmWebViewUtil.appendRandValue(url), sessionConfigBuilder.build())
      }
    }
  }

  /**
   * URLs whose host contains "market.shop.example", or that contain "ytms/page", take the
   * stored-record path. All others take the project-preload path. Both paths later also require a
   * host containing "shop.example".
   */
  fun preAjax(url: String?) {
    if (url == null || url.isEmpty()) return
    val uri = Uri.parse(url)!!
    val host = uri.host
    if ((host != null && host.contains("market.shop.example")) || url.contains("ytms/page")) {
      preAjaxYtms(url)
    } else preAjaxWeb(url)
  }

  private fun preAjaxWeb(url: String) {
    val uri = Uri.parse(url)!!
    val host = uri.host
    // Also returns early while no project preload data has been loaded yet.
    if ((host == null || !host.contains("shop.example")) || preloadDataMap.isEmpty()) {
      return
    }
    val apiModules = getApiModules(uri) ?: return
    if (apiModules.isNotEmpty()) {
      for (m in apiModules) {
        val api = m.api
        val builder = ZalrerioRequestHelper.createRestfulRequestBuilder()
        builder.setUrl(EnvHelper.getInstance().envUtil.baseUrl + api)
          .setMediaType("application/x-www-form-urlencoded; charset=utf-8")
          .setHttpMethod(m.type)
        val request = ApiRequest.create()
        request.api(api)

        // If any parameter rule fails, only this API is skipped, through the continue below. The
        // other APIs of the page are still sent.
        var verify = true
        m.parameters?.forEach {
          // Only the "const", "mapping" and "mappingArray" types are handled. Parameters of any
          // other type add nothing.
          when (it.type) {
            "const" -> {
              request.addNotNullValue(it.key, it.value)
            }
            "mapping" -> {
              val se = uri.getQueryParameter(it.value)
              // With optional empty, a missing query value skips the API. With optional empty or
              // "true", the value is passed through. For any other optional value, for example
              // "false", the value is added when present and the API is skipped when it is
              // missing.
              if (it.optional.isNullOrEmpty() && se.isNullOrEmpty()) {
                verify = false
              } else if (it.optional.isNullOrEmpty() || it.optional == "true") {
                request.addNotNullValue(it.key, se)
              } else if (!se.isNullOrEmpty()) {
                request.addNotNullValue(it.key, se)
              } else {
                verify = false
                // This only ends the lambda for the current parameter. The loop goes on to the
                // next one, and verify stays false.
                return@forEach
              }
            }
            "mappingArray" -> {
              val se = uri.getQueryParameter(it.value)
              if (se.isNullOrEmpty() && it.optional != "true") {
                verify = false
                return@forEach
              } else {
                se?.let { query ->
                  val split = query.split(",")
                  val jsonArray = JsonArray()
                  for (s in split) {
                    jsonArray.add(s)
                  }
                  request.addNotNullValue(it.key, jsonArray)
                }
              }
            }
          }
        }
        if (!verify) continue
        request.addNotNullValue("isFromH5", true);
        // After make, every non-null value in the request is sent as a form field in its toString
        // form.
        request.make()
        for (key in request.keySet()) {
          if (request[key] != null) {
            builder.addFormData(key, request[key].toString())
          }
        }

        val preAjaxRequest = PreAjaxRequest()
        preAjaxRequest.setApi(api)
        preAjaxRequest.setMethod(m.type)
        preAjaxRequest.setStatus(PreAjaxRequest.Status.PROGRESS)
        // The request is registered in PreAjaxRespData with status PROGRESS before the network
        // call is proposed. Its key is built from request.data after make.
        PreAjaxRespData.preRequest(createPreSortKey(api, m.type, request.data), preAjaxRequest)

        builder.setCallback(
          PreAjaxWebCallback(
            preAjaxRequest,
            url,
            api
          )
        ).build()
          .propose()
      }
    }
  }

  private fun preAjaxYtms(url: String) {
    val uri = Uri.parse(url)!!
    val host = uri.host
    if ((host == null || !host.contains("shop.example")) || ytmsPreloadPageModules.size <= 0) {
      return
    }
    // The URI path is the page key matched against the stored records.
    val apiModules = getYtmsApiMoudles(uri.path) ?: return
    if (apiModules.isNotEmpty()) {
      for (m in apiModules) {
        val api = m.api
        val builder = ZalrerioRequestHelper.createRestfulRequestBuilder()
        builder.setUrl(EnvHelper.getInstance().envUtil.baseUrl + api)
          .setMediaType("application/x-www-form-urlencoded; charset=utf-8")
          .setHttpMethod(m.type)
        val request = ApiRequest.create()
        request.api(api)

        val parameters = m.parameters
        // Parameter values are copied by JSON kind: objects, arrays and string, number or boolean
        // primitives. JSON null values match no branch and are left out.
        parameters?.entrySet()?.forEach {
          it.key?.let { key ->
            if (it.value.isJsonObject) {
              request.addNotNullValue(key, it.value.asJsonObject)
            } else if (it.value.isJsonPrimitive) {
              val p = it.value?.asJsonPrimitive
              if (p!!.isString) {
                request.addNotNullValue(key, p.asString)
              } else if (p.isNumber) {
                request.addNotNullValue(key, p.asNumber)
              } else if (p.isBoolean) {
                request.addNotNullValue(key, p.asBoolean)
              }
            } else if (it.value.isJsonArray) {
              request.addNotNullValue(key, it.value.asJsonArray)
            }
          }
        }
        request.addNotNullValue("isFromH5", true)
        request.make()
        for (key in request.keySet()) {
          if (request[key] != null) {
            builder.addFormData(key, request[key].toString())
          }
        }

        val preAjaxRequest = PreAjaxRequest()
        preAjaxRequest.setApi(api)
        preAjaxRequest.setMethod(m.type)
        preAjaxRequest.setStatus(PreAjaxRequest.Status.PROGRESS)
        // Unlike the web path, this key is built from the stored m.parameters rather than from the
        // request data after make.
        PreAjaxRespData.preRequest(
          createPreSortKey(
            api,
            m.type,
            m.parameters
          ), preAjaxRequest
        )

        builder.setCallback(PreAjaxYtmsCallback(preAjaxRequest))
          .build()
          .propose()
      }
    }
  }

  /**
   * Strips the H5 base path, takes the first segment as the project, skips the version segments
   * and joins the rest as the page path. For example, base path "/h5/" and page path
   * "/h5/shop/2.0.0/goods/detail" online give project "shop" and page "goods/detail". Any parse
   * failure, such as too few segments, returns null.
   */
  private fun getApiModules(uri: Uri): List<PreloadDataModule.PreloadApiDataModule>? {
    val h5HostUri = Uri.parse(EnvHelper.getInstance().envUtil.h5Url)

    val hh = h5HostUri.path
    val hp = uri.path
    // Only lengths are compared. The page path is not checked to start with the base path.
    if (hh == null || hp == null || hh.length >= hp.length) return null
    try {
      val substring = hp.substring(hh.length)
      val list = substring.split("/".toRegex()).dropLastWhile { it.isEmpty() }
      val projectName = list[0]
      var index = 1
      // Pre and online URLs carry a version segment, so the page starts at index 2. In other
      // environments it starts at index 1.
      if (EnvHelper.getInstance().isPre) {
        index = 2
      } else if (EnvHelper.getInstance().isOnline) {
        index = 2
      }
      // Paths under melriZaStatic carry one more segment before the page, so one more is
      // skipped.
      if ("melriZaStatic" == list[0]) {
        index++
      }

      var path = ""
      for (i in index until list.size) {
        if (!TextUtils.isEmpty(list[i])) {
          path += "/" + list[i]
        }
      }
      // The leading slash added by the loop is removed, so the key is compared in the form
      // "goods/detail".
      val apiMoudles = getPageApi(projectName, path.replaceFirst(
          "/".toRegex(),
          ""
        ))
      return apiMoudles
    } catch (e: Exception) {
      // 路径无法解析时不做预加载
    }
    return null
  }

  /**
   * With isCache true, the API is added to the page's record, which is moved to the end, or a new
   * record is created and the oldest is dropped past 50 entries. With isCache false, the API is
   * removed and the record is dropped once it has no requests. An unknown page with isCache false
   * changes nothing. Every change is saved at once.
   */
  @Synchronized
  fun updateYtmsPagePreload(
    isCache: Boolean,
    page: String?,
    api: String?,
    originMaps: JsonObject?,
    method: String?
  ) {
    for ((index, m: YtmsPreloadPageModule) in ytmsPreloadPageModules.withIndex()) {
      if (isCache) {
        if (m.page == page) {
          ytmsPreloadPageModules.removeAt(index)
          m.addApi(api, originMaps, method)
          ytmsPreloadPageModules.add(m)
          saveYtmsData()
          return
        }
      } else {
        if (m.page == page) {
          m.removeApi(api, originMaps, method)
          if (!m.hasRequest()) {
            ytmsPreloadPageModules.removeAt(index)
          }
          saveYtmsData()
          return
        }
      }
    }
    if (isCache) {
      val m = YtmsPreloadPageModule()
      m.page = page
      m.addApi(api, originMaps, method)
      ytmsPreloadPageModules.add(m)
      if (ytmsPreloadPageModules.size > 50) {
        ytmsPreloadPageModules.removeAt(0)
      }
      saveYtmsData()
    }
  }

  /**
   * Serializes the whole list to JSON and overwrites the private file that initPreLoadYtms reads.
   * Write failures are only printed.
   */
  @Synchronized
  private fun saveYtmsData() {
    val result = JsonUtil.objectToJson(ytmsPreloadPageModules)
    try {
      val context = AppCoreRuntime.context
      val out = context.openFileOutput(
        "ytms_preload" + EnvHelper.getInstance().envUtil.mode + EnvHelper.ENV_VERSION + ".json",
        Context.MODE_PRIVATE
      )
      out.use { it.write(result.toByteArray(Charset.forName("utf-8"))) }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Also writes the empty list, so the next initPreLoadYtms restores nothing.
   */
  fun clearYtmsPre() {
    ytmsPreloadPageModules.clear()
    saveYtmsData()
  }

  /**
   * Keys are sorted, so the order of parameters in the JSON does not change the key. Values use
   * JsonElement.toString, which keeps quotes on strings. For example, api "a.b", method "POST" and
   * {"y":2,"x":"s"} give a.b/POST/x/"s"/y/2. A null api or method adds an empty part.
   */
  fun createPreSortKey(api: String?, method: String?, parameters: JsonObject?): String {
    val keyStr = StringBuffer()
    keyStr.append(api ?: "").append("/").append(method ?: "")
    if (parameters != null && parameters.size() > 0) {
      val set = parameters.keySet()
      val keys: MutableList<String> = ArrayList()
      for (key in set) {
        keys.add(key)
      }
      keys.sort()
      try {
        for (key in keys) {
          var value = parameters[key]?.toString()
          if (value == null) {
            value = " "
          }
          keyStr.append("/").append(key).append("/").append(value)
        }
      } catch (e: Exception) {
      }
    }
    return keyStr.toString()
  }

  @Suppress("unused")
  fun linkTail2linkSuffix(encodeUrl: String?): String {
    if (!encodeUrl.isNullOrEmpty()) {
      // "application/x/y" becomes "yt-mall-mobile/<version>/x/y". "proj/page" becomes
      // "melriZaStatic/<version>/view/proj/page". Empty segments are dropped, and a null version
      // adds no segment.
      val split = encodeUrl.replaceFirst("^/+".toRegex(), "").split("/").toMutableList()
      if ("application" == split[0]) {
        split[0] = "yt-mall-mobile"
      } else {
        split.add(0, "melriZaStatic")
        split.add(1, "view")
      }
      // getPreloadVersion never returns null, so a segment is always inserted. An empty version
      // string is dropped by the join loop below.
      var projectVersion: String? = getPreloadVersion(split[0])
      if (projectVersion != null) {
        split.add(1, projectVersion)
      }
      var url = ""
      for (i in split.indices) {
        if (!TextUtils.isEmpty(split[i])) {
          url += "/" + split[i]
        }
      }
      // Removes the leading slash that the join loop adds before the first segment.
      return url.replaceFirst("/".toRegex(), "")
    }
    return ""
  }

}
