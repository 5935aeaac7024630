/*
 * Caches the corporate and personal bank lists in process memory, keyed by the two type constants
 * of the bank list screen, and answers lookups and name searches from that cache. save must run
 * before isAvailable, get or filterBank return any data; until then, and for any other type value,
 * they report false or null.
 */
package cn.zalrerio.ytwallet.bind

import cn.zalrerio.ytwallet.bind.bank.YTWalletBankListActivity
import cn.zalrerio.ytwallet.model.BankInfo
import com.yt.utils.CollectionUtil

object BankHelper {

    private var mPublicBankList: List<BankInfo>? = null // 对公
    private var mPersonalBankList: List<BankInfo>? = null // 对私

    /**
     * True only when the list stored for this type holds at least one bank.
     */
    fun isAvailable(type: Int): Boolean {
        return when (type) {
            YTWalletBankListActivity.TYPE_PUBLIC -> !mPublicBankList.isNullOrEmpty()
            YTWalletBankListActivity.TYPE_PERSONAL -> !mPersonalBankList.isNullOrEmpty()
            else -> false
        }
    }

    /**
     * An unknown type is ignored, and passing null clears the stored list for that type.
     */
    fun save(type: Int, banks: List<BankInfo>?) {
        when (type) {
            YTWalletBankListActivity.TYPE_PUBLIC -> mPublicBankList = banks
            YTWalletBankListActivity.TYPE_PERSONAL -> mPersonalBankList = banks
        }
    }

    fun get(type: Int): List<BankInfo>? {
        return when (type) {
            YTWalletBankListActivity.TYPE_PUBLIC -> mPublicBankList
            YTWalletBankListActivity.TYPE_PERSONAL -> mPersonalBankList
            else -> null
        }
    }

    fun filterBank(type: Int, key: String?): List<BankInfo>? {
        // A null or empty key returns the whole cached list, so filterBank(TYPE_PUBLIC, "") gives
        // the same result as get(TYPE_PUBLIC).
        if (key.isNullOrEmpty()) return get(type)
        return when (type) {
            // Matching is a case-sensitive substring test on bankName; null entries and null names
            // never match.
            YTWalletBankListActivity.TYPE_PUBLIC -> CollectionUtil.filter(mPublicBankList,
                CollectionUtil.Filter<BankInfo> { it?.bankName?.contains(key!!) ?: false }) as List<BankInfo>?
            YTWalletBankListActivity.TYPE_PERSONAL -> CollectionUtil.filter(mPersonalBankList,
                CollectionUtil.Filter<BankInfo> { it?.bankName?.contains(key!!) ?: false }) as List<BankInfo>?
            else -> null
        }
    }
}
