/*
 * Drives a search entry screen where the user types a keyword and picks either the goods tab or
 * the second tab. The search then opens a configured link, or it opens a result page and the
 * screen closes. Extras fill the source fields. initView wires the header, input, tabs and lists.
 * initData sets the hint, preselects a tab and asks SearchPresenter for suggestions, hot keywords
 * and link rules, which come back through the render methods. Recent keywords are kept in a
 * preferences file as a JSON list, newest first, and at most 20 are saved; store mode uses a
 * separate key per store. fromType and the selected tab decide hints, tracking, visibility and
 * where a search leads.
 */
package com.zalrerio.search

import android.app.Activity
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.newClickRedPill
import cn.zalrerio.vm.model.search.FilterOptionVO
import cn.zalrerio.vm.search.SearchManager

import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.holder.OneAdapter
import com.zalrerio.ktx.InCase
import com.zalrerio.ktx.SimpleTextWatcher
import com.zalrerio.ktx.click
import com.zalrerio.ktx.hideSoft
import com.zalrerio.ktx.showSoft
import com.zalrerio.ktx.sp
import com.zalrerio.ktx.toDp
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.nav.Nav
import com.zalrerio.nav.nav
import com.zalrerio.search.action.CloseSearchAction
import com.zalrerio.search.adapter.HotListHolder
import com.zalrerio.search.adapter.SearchHotKeyHolder
import com.zalrerio.search.adapter.SearchLenovoHolder
import com.zalrerio.search.goodsList.contract.SearchContract
import com.zalrerio.search.goodsList.model.HotKey
import com.zalrerio.search.goodsList.model.HotList
import com.zalrerio.search.goodsList.model.SearchLenovoData
import com.zalrerio.search.goodsList.model.SearchWordConfig
import com.zalrerio.search.goodsList.presenter.SearchPresenter
import com.zalrerio.search.widget.ClearEditText2
import com.yt.custom.view.IconTextView
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.service.IPaiSecretService
import com.yt.mall.statistics.RedpilParams
import com.yt.utils.JsonUtil
import com.yt.utils.SPUtil
import com.yt.utils.abnormal.AbnormalDetector
import com.yt.widgets.dialog.choicedialog.ChoiceDialog

import kotlinx.android.synthetic.main.activity_search_2.*

import java.util.LinkedList

/**
 * Acts as the presenter's view. setPresenter and the empty, network and error callbacks do
 * nothing, so those events leave the screen unchanged.
 */
class SearchActivity2 : BaseToolBarActivity(),
   SearchContract.View2, TabLayout.OnTabSelectedListener {

   companion object {
      /**
       * Base preference key for history; store mode appends an underscore and the storeId, see
       * historyKey.
       */
      private const val SP_LAST_SEARCH_KEY_2 = "sp_last_search_key_2"
      /**
       * Values of fromType matched by fromKongQu, fromStore and fromNormal; the field defaults to
       * the normal value.
       */
      private const val FROM_TYPE_KONG_QU = "2"
      private const val FROM_TYPE_STORE = "3"
      private const val FROM_TYPE_NORMAL = "1"
      /**
       * Preferences file name passed to sp for the history list.
       */
      private const val FILENAME = "current_search_cache_1"
   }

   @JvmField
   var couponOwnerId: String? = null

   /**
    * Looks up the SearchManager instance that receives CloseSearchAction at the end of search;
    * null becomes an empty string there.
    */
   @JvmField
   var searchFromToken: String? = null

   /**
    * Sets the entry mode. initView switches it to store mode whenever storeId is non-empty. If it
    * is null, none of the from helpers match.
    */
   @JvmField
   var fromType: String? = FROM_TYPE_NORMAL

   @JvmField
   var storeId: String? = null

   @JvmField
   var couponId: String? = null

   @JvmField
   var bringKeyword: String? = null

   /**
    * Used as the keyword source for store-mode searches of a typed keyword, replacing the source
    * passed to search.
    */
   @JvmField
   var bringKeywordSource: KeywordSource? = null

   /**
    * Decides the tab preselected in initData and the initial hint: true selects tab 0, the goods
    * tab.
    */
   @JvmField
   var isTabGoods = true

   /**
    * Inner EditText of the header's ClearEditText2, resolved lazily, so searchHead must already be
    * inflated on first use.
    */
   private val searchInput: EditText by lazy { searchHead.findViewById<ClearEditText2>(R.id.cet_input).input }

   val presenter: SearchPresenter by lazy { SearchPresenter(this) }

   /**
    * History and hot keywords share a holder and layout but use separate adapters, so each list
    * keeps its own data.
    */
   private val historyAdapter: OneAdapter<HotKey> by lazy {
      OneAdapter<HotKey>().apply {
         register(HotKey::class.java, SearchHotKeyHolder::class.java, R.layout.item_search_tag)
      }
   }

   private val hotKeysAdapter: OneAdapter<HotKey> by lazy {
      OneAdapter<HotKey>().apply {
         register(HotKey::class.java, SearchHotKeyHolder::class.java, R.layout.item_search_tag)
      }
   }

   private val hotListAdapter: OneAdapter<HotList> by lazy {
      OneAdapter<HotList>().apply {
         register(HotList::class.java, HotListHolder::class.java, R.layout.item_recycler_hot_list)
      }
   }

   private val lenovoAdapter: OneAdapter<SearchLenovoData.SearchLenovoItem> by lazy {
      OneAdapter<SearchLenovoData.SearchLenovoItem>().apply {
         register(SearchLenovoData.SearchLenovoItem::class.java, SearchLenovoHolder::class.java,
            R.layout.item_search_lenovo)
      }
   }

   /**
    * Maps an exact search word to a link and is filled by renderSearchKeyConfig. A match in search
    * opens that link instead of a result page.
    */
   private val clickInterceptor = HashMap<String, String>()

   override fun setLayoutResId(): Int {
      return R.layout.activity_search_2
   }

   override fun setPresenter(presenter: SearchContract.Presenter?) {

   }

   override fun showEmpty() {

   }

   override fun showNoNetwork() {

   }

   override fun showError(message: String?) {

   }

   override fun initView() {
      Nav.inject(this)

      // A non-empty storeId overrides any fromType extra and puts the screen in store mode.
      if (storeId.isNullOrEmpty().not()) {
         fromType = FROM_TYPE_STORE
      }

      //初始化顶部搜索菜单
      searchTypeTabLayout.visibility = if (fromStore().not()) View.VISIBLE else View.GONE

      //初始化入口数据bar
      val leftIcon = searchHead.findViewById<IconTextView>(R.id.title_bar_left_btn)
      leftIcon.click {
         collect(newClickRedPill("6.4.32.1.3", "搜索时取消按钮"))
         finish()
      }

      val rightIcon = searchHead.findViewById<IconTextView>(R.id.title_bar_right_icon)
      rightIcon.text = "搜索"
      rightIcon.textSize = 14f
      rightIcon.setTextColor(ContextCompat.getColor(this, R.color.red_fa3246))
      rightIcon.setBackgroundResource(R.drawable.shape_search_fa3246_radius_34)
      rightIcon.setPadding(0, 0, 0, 0)
      rightIcon.gravity = Gravity.CENTER

      val lp = LinearLayout.LayoutParams(55.toDp().toInt(), 30.toDp().toInt())

      lp.rightMargin = 10.toDp().toInt()

      rightIcon.layoutParams = lp
      // Returning false leaves the touch unconsumed, so the click listener below still runs.
      rightIcon.setOnTouchListener { v, event ->
         AbnormalDetector.onViewTouch(v, event)
         return@setOnTouchListener false
      }

      // Searches with the raw text. search itself falls back to the saved hint when the text is
      // empty on the goods tab.
      rightIcon.click {
         search(keyword, KeywordSource.input())
         AbnormalDetector.onViewClick(it, keyword)
      }

      searchInput.apply {
         isFocusable = true
         addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
               // Uses the trimmed text. Non-empty text fetches suggestions on either tab, but the
               // list is shown only on the goods tab. Clearing the input hides the list without a
               // request.
               val key = if (s.isNullOrEmpty()) "" else s.toString().trim()
               recyclerLenovo.visibility = if (isSearchGoods() && key.isNotEmpty()) View.VISIBLE else View.GONE
               if (key.isNotEmpty()) {
                  presenter.getSearchLenovoKeyword(key)
               }
            }
         })
         // Handles only the keyboard search action and returns true to consume it; other actions
         // fall through to default handling. Goods searches in store mode add store_id to the
         // tracked parameters.
         setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
               search(keyword, KeywordSource.input())
               val rp: RedPill = if (isSearchGoods()) {
                  val param = RedpilParams.newParams().add("search_text", keyword)
                  if (fromStore()) {
                     param.add("store_id", this@SearchActivity2.storeId)
                  }
                  val spm = if (fromStore()) "6.12.8.2.1" else "6.4.32.1.4"
                  newClickRedPill(spm, "键盘上搜索按钮-搜商品", param.toJson())
               } else {
                  newClickRedPill("6.4.32.1.5", "键盘上搜索按钮-搜巨划算")
               }

               collect(rp)
               return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
         }
      }

      iconDelHistory.click {
         val choiceDialog = ChoiceDialog.getInstance()
         choiceDialog.apply {
            setDialogTitle(this@SearchActivity2.getString(R.string.warm_prompt))
            setDialogTitleDividerVisibility(false)
            setDialogMessage(this@SearchActivity2.getString(R.string.confirm_delete_history))
            setDialogMessageVisibility(true)
            setDialogMessageDividerVisibility(true)
            setDialogCoupleStyleSetting(this@SearchActivity2.getString(R.string.operation_confirm),
               this@SearchActivity2.getString(R.string.operation_cancel),
               object : ChoiceDialog.DialogStyleCoupleCallback {
                  // Writes an empty list, then reloads it from preferences, so the history title,
                  // delete icon and list all hide.
                  override fun onPositiveButtonClick(): Boolean {
                     saveHistory(null)
                     renderSearchHistory(getNewHistory())
                     return false
                  }

                  override fun onNegativeButtonClick(): Boolean {
                     return false
                  }
               })
         }
         this@SearchActivity2.showDialogFragment(choiceDialog)
      }

      // Attached here so that tab changes redo the hint, suggestion visibility and hot-list
      // visibility.
      searchTypeTabLayout.addOnTabSelectedListener(this)

      recyclerSearchHistory.setAdapter(historyAdapter)

      recyclerLenovo.setAdapter(lenovoAdapter)

      recyclerHotKeys.setAdapter(hotKeysAdapter)

      recyclerHotList.setAdapter(hotListAdapter)

      //不存在焦点时弹起键盘
      val inCase = InCase(this@SearchActivity2, !searchInput.hasFocus())
      if (inCase.established) {
         inCase.data?.searchInput?.showSoft()
      }
   }

   /**
    * Returns the untrimmed input text, or an empty string when the text is null.
    */
   override fun getKeyword(): String {
         return searchInput.text?.let { it.toString() } ?: ""
      }

   /**
    * Null or empty hides the title, delete icon and list together. Each item is flagged as history
    * and given its index, so the holder sees positions 0, 1, 2 in order.
    */
   override fun renderSearchHistory(list: LinkedList<HotKey>?) {
      val empty = list.isNullOrEmpty()

      tvSearchHistory.visibility = if (empty) View.GONE else View.VISIBLE
      iconDelHistory.visibility = if (empty) View.GONE else View.VISIBLE
      recyclerSearchHistory.visibility = if (empty) View.GONE else View.VISIBLE

      list?.forEachIndexed { index, hotKey ->
         hotKey?.apply {
            isHistory = true
            position = index
         }
      }

      historyAdapter.notifyDataSetChanged(list)
   }

   override fun initData() {
      // Here the hint follows isTabGoods, while onTabSelected uses the selected tab.
      searchInput.hint = if (isTabGoods) defaultKeyword else "请输入要搜索的店铺巨划算"
      if (!TextUtils.isEmpty(bringKeyword)) {
         searchInput.setText(bringKeyword)
         // Puts the cursor at the end of the brought keyword; a four-character keyword leaves it
         // after the fourth character.
         searchInput.setSelection(bringKeyword?.length ?: 0)
      }

      // Index 0 is goods and 1 the other tab. Selecting a tab other than the current one runs
      // onTabSelected once the listener is attached.
      searchTypeTabLayout.getTabAt(if (isTabGoods) 0 else 1)?.select()

      // Only the normal entry requests link rules and hot keywords; store and kongQu entries
      // request neither.
      if (fromNormal()) {
         presenter.getSearchKeySchemeConfig() //跳转链接
         presenter.getHotSearchKeyword() //推荐搜索词
      }

      renderSearchHistory(getNewHistory())

      Nav.getService(IPaiSecretService::class.java)?.checkPaiSecret(this)

   }

   /**
    * An empty keyword does nothing on the second tab. On the goods tab it becomes the saved hint
    * with a recommend source, or an empty word in store mode. Otherwise the source is kongQu for
    * that entry, bringKeywordSource in store mode, or the given source. For example, typing shoes
    * in store mode uses bringKeywordSource rather than input().
    */
   override fun search(keyword: String?, source: KeywordSource?) {
      if (keyword.isNullOrEmpty() && isSearchGoods().not()) return
      val (word, oldKeywordSource) = if (keyword.isNullOrEmpty()) Pair(
         if (fromStore()) "" else SPUtil.getSearchHint(),
         KeywordSource.recommend()
      ) else Pair(
         keyword,
         if (fromKongQu()) KeywordSource.kongQu() else if (fromStore()) bringKeywordSource else source
      )

      // History is recorded before the interceptor check, so intercepted words also appear in
      // recent searches.
      addHistory(word)

      searchInput.hideSoft()

      // An intercepted word opens its link and leaves this screen open, with no result set and no
      // finish.
      if (clickInterceptor.containsKey(word)) {
         nav(clickInterceptor[word])
      } else {
         if (isSearchGoods()) {
            nav("/SearchResult") {
               it.withString("keyword", word)
               it.withString("couponId", couponId)
               it.withString("couponOwnerId", couponOwnerId)
               it.withString("storeId", storeId)
               it.withObject("keywordSource", oldKeywordSource)
               if (fromKongQu()) {
                  // KongQu searches open results with the base_permit_area filter preset to 1.
                  it.withObject("optionList", arrayListOf(FilterOptionVO("base_permit_area", "1")))
               }
            }
         } else {
            // The word is URL-encoded so that spaces or ampersands stay inside the itemKeyWord
            // parameter.
            nav("hipacapp://mall/FlashBuyList?itemKeyWord=${Uri.encode(word)}")
         }
         setResult(Activity.RESULT_OK)
         finish()
         // After finishing, a close action is added to the manager for this token, which is empty
         // when no token came in.
         SearchManager.getInstance(searchFromToken ?: "")?.addAction(CloseSearchAction())
      }
   }

   private fun addHistory(keyword: String?) {
      // The != false check returns for a null word as well as a blank one.
      if (keyword?.trim()?.isEmpty() != false) return

      // Works on a copy of the shown list. Duplicates are removed by exact, case-sensitive name,
      // then the word goes first: [a, b, c] searching b gives [b, a, c].
      val list = LinkedList(historyAdapter.dataList)

      val iterator = list.iterator()
      while (iterator.hasNext()) {
         if (TextUtils.equals(iterator.next().name, keyword)) iterator.remove()
      }

      list.addFirst(newHistory(keyword))

      // The full list is shown, while saveHistory stores at most 20 entries of it.
      renderSearchHistory(list)

      saveHistory(list)
   }

   private fun newHistory(keyword: String?): HotKey {
      val key = HotKey()
      key.name = keyword
      // Each history entry carries its own click tracking, with the keyword as history_kw.
      key.redPill = newClickRedPill("6.4.32.2.2", "最近搜索词", RedpilParams.newParams().add("history_kw", keyword)
         .toJson())
      return key
   }

   fun getNewHistory(): LinkedList<HotKey>? {
      // A missing key reads as an empty JSON array. A parse result that is not a LinkedList gives
      // null, which renderSearchHistory treats as empty.
      return this.sp(FILENAME).getString(historyKey, "[]")?.let {
         JsonUtil.jsonToBean<LinkedList<HotKey>>(it, object : TypeToken<LinkedList<HotKey>>() {}.type) as? LinkedList<HotKey>
      }
   }

   /**
    * Null or empty writes "[]". A longer list keeps only the first 20 entries, the newest: 25
    * entries save indexes 0 to 19. apply writes asynchronously.
    */
   fun saveHistory(list: LinkedList<HotKey>?) {
      with(this.sp(FILENAME).edit()) {
         putString(historyKey, when {
            list.isNullOrEmpty() -> "[]"
            list.size > 20 -> JsonUtil.objectToJson(list.subList(0, 20)) //只保存20条记录
            else -> JsonUtil.objectToJson(list)
         })
         apply()
      }
   }

   override fun renderSearchLenovo(data: SearchLenovoData?) {
      // Null data clears the suggestion list.
      lenovoAdapter.notifyDataSetChanged(data?.keyWordList ?: emptyList())
   }

   override fun renderSearchHotKeys(dataList: List<HotKey?>?) {
      // Visibility is judged on the list before null entries are filtered out.
      tvHotSearch.visibility = if (dataList.isNullOrEmpty()) View.GONE else View.VISIBLE
      recyclerHotKeys.visibility = if (dataList.isNullOrEmpty()) View.GONE else View.VISIBLE
      hotKeysAdapter.notifyDataSetChanged(dataList?.filterNotNull())
   }

   override fun renderSearchHotList(hotList: List<HotList?>?) {
      // The hot list shows only on the goods tab, so onTabSelected re-renders it to apply this
      // rule after a switch.
      tvHotList.visibility = if (!hotList.isNullOrEmpty() && isSearchGoods()) View.VISIBLE else View.GONE
      recyclerHotList.visibility = if (hotList.isNullOrEmpty() || isSearchGoods().not()) View.GONE else View.VISIBLE
      hotListAdapter.notifyDataSetChanged(hotList?.filterNotNull())
   }

   override fun renderSearchKeyConfig(data: List<SearchWordConfig?>?) {
      // Entries accumulate across calls. A later config with the same searchKey replaces the
      // earlier link, and null entries are skipped.
      data?.forEach { config ->
         config?.also { clickInterceptor[config.searchKey] = it.linkUrl }
      }
   }

   /**
    * Tab 0 is the goods tab; hints, suggestions, the hot list and the search target all depend on
    * this check.
    */
   fun isSearchGoods(): Boolean {
      return searchTypeTabLayout.selectedTabPosition == 0
   }

   override fun onTabSelected(tab: TabLayout.Tab?) {
      PluginAgent.onTabSelected(tab)
      // The hint changes only while the input is empty.
      if (TextUtils.isEmpty(keyword)) {
         searchInput.hint =
            if (isSearchGoods()) defaultKeyword else "请输入要搜索的店铺巨划算"
      }
      recyclerLenovo.visibility =
         if (isSearchGoods() && TextUtils.isEmpty(keyword.trim()).not()) View.VISIBLE else View.GONE

      collect(if (isSearchGoods()) newClickRedPill("6.4.32.1.1", "搜索时商品tab") else {
         newClickRedPill("6.4.32.1.2", "搜索时巨划算tab")
      })
      // Re-rendering the current adapter data re-applies the tab-dependent visibility without a
      // new request.
      renderSearchHotKeys(hotKeysAdapter.dataList)
      renderSearchHotList(hotListAdapter.dataList)
   }

   private val defaultKeyword: String?
      get() {
         // Store mode uses a fixed in-store hint; other modes use the hint saved through SPUtil.
         return if (fromStore()) "店铺内搜索商品" else SPUtil.getSearchHint()
      }

   override fun onTabUnselected(tab: TabLayout.Tab?) {

   }

   override fun onTabReselected(tab: TabLayout.Tab?) {

   }

   /**
    * TextUtils.equals handles a null fromType, which matches none of the three helpers.
    */
   private fun fromNormal(): Boolean {
      return TextUtils.equals(fromType, FROM_TYPE_NORMAL)
   }

   private fun fromKongQu(): Boolean {
      return TextUtils.equals(fromType, FROM_TYPE_KONG_QU)
   }

   private fun fromStore(): Boolean {
      return TextUtils.equals(fromType, FROM_TYPE_STORE)
   }

   private val historyKey: String
      get() {
         // For example, store 42 reads and writes sp_last_search_key_2_42, keeping each store's
         // history apart from the general one.
         return if (fromStore()) "${SP_LAST_SEARCH_KEY_2}_${storeId}" else SP_LAST_SEARCH_KEY_2
      }
}
