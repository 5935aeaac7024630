/*
 * Shows a searchable list of banks for either corporate or personal accounts and returns the
 * chosen bank to the caller. The type comes from the launching intent, and the presenter loads the
 * list. Once the presenter calls updateBankList, the screen reads the cached list from BankHelper,
 * and search filters that same cache locally without new requests. Tapping a bank finishes the
 * screen with RESULT_OK and the bank serialized as JSON under the "data" extra.
 */
package cn.zalrerio.ytwallet.bind.bank

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.YTSearchView
import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.bind.BankHelper
import cn.zalrerio.ytwallet.model.BankInfo
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.utils.JsonUtil
import kotlinx.android.synthetic.main.ytwallet_act_bank_list.*

/**
 * 银行列表页
 */
class YTWalletBankListActivity : BaseToolBarActivity(), YTWalletBankListContract.View  {

    companion object {
        /**
         * With a request code the caller gets the picked bank in onActivityResult; without one no
         * result is delivered. A null type leaves getIntExtra to fall back to TYPE_PERSONAL.
         */
        fun startActivity(activity: Activity, requestCode: Int? = null, type: Int? = null) {
            val intent = Intent(activity, YTWalletBankListActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }

        const val TYPE_PUBLIC = 0 // 对公
        const val TYPE_PERSONAL = 1 // 对私
        const val EXTRA_TYPE = "type"
    }

    override fun setLayoutResId(): Int = R.layout.ytwallet_act_bank_list

    // Created on first use, this wraps the recycler view so it can switch between content, empty
    // and error states.
    private val vStatusLayout by lazy { StatusLayout(this, vRecyclerView, StatusLayout.TYPE_DEFAULT) }

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "选择银行"
        return config
    }

    // Holds personal banks until processBeforeSetContent reads the type from the intent extra.
    private var mType = TYPE_PERSONAL

    private val mPresenter by lazy { YTWalletBankListPresenter(this) }

    private val mAdapter by lazy { YTWalletBankListAdapter() }

    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        mType = intent.getIntExtra(EXTRA_TYPE, TYPE_PERSONAL)
    }

    override fun initView() {
        super.initView()
        mAdapter.setOnItemClickListener(object : YTWalletBankListAdapter.OnItemClickListener {
            override fun onClick(item: BankInfo?) {
                val intent = Intent()
                intent.putExtra("data", JsonUtil.objectToJson(item))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        vRecyclerView.addItemDecoration(BaseItemDecoration(DividerItemDecoration.VERTICAL, Color.parseColor("#E8E8E8")))
        vRecyclerView.layoutManager = LinearLayoutManager(this)
        vRecyclerView.adapter = mAdapter
        // Retry reloads the list for the same type.
        vStatusLayout.setErrorListener(object: StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.getBankList(mType)
            }
        })

        vSearchView.mOnYTQueryChangeListener = object: YTSearchView.OnYTQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Each change to the query resets the status layout and scrolls to the top before
                // the cached list is filtered; an empty query shows the full list again.
                vStatusLayout.changeState(StatusLayout.STATE_INIT)
                (vRecyclerView.layoutManager as LinearLayoutManager).scrollToPosition(0)
                val bankList = BankHelper.filterBank(mType, newText)
                // When nothing matches, the empty state says the bank is not supported, and the
                // adapter keeps its previous items underneath.
                if (bankList.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    mAdapter.setItems(bankList)
                }
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }
        }
    }

    // Loading starts once during setup; any later reload comes from the retry in the error layout.
    override fun initData() {
        super.initData()
        mPresenter.getBankList(mType)
    }

    // Left empty because the presenter is created directly by the lazy mPresenter.
    override fun setPresenter(presenter: YTWalletBankListContract.Presenter) {
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showEmpty() {
        hideLoading()
        vStatusLayout.setEmptyContent("抱歉，暂不支持该银行绑定，请更换其他卡片再试~")
        vStatusLayout.changeState(StatusLayout.STATE_EMPTY)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "获取数据错误，请重试～" else message!!)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    // An empty or missing cache is treated as an error, so showError("") falls back to the default
    // retry message.
    override fun updateBankList() {
        hideLoading()
        if (BankHelper.isAvailable(mType)) {
            vSearchView.visibility = View.VISIBLE
            vRecyclerView.visibility = View.VISIBLE
            mAdapter.setItems(BankHelper.get(mType))
            vStatusLayout.changeState(StatusLayout.STATE_INIT)
        } else {
            showError("")
        }
    }

}
