/*
 * Turns named click events in a SKU selector into click-tracking records (RedPill) and submits
 * them. The constructor fills a key-to-factory map with one of two tables, chosen by where the
 * selector was opened: the detail page, or a list or free-shipping origin. collect then looks up
 * the key and builds the record from the current SkuRespData. It attaches item, store and
 * current-page fields and calls collect on the record. An unknown key does nothing, and so does
 * any key when the origin matched neither table.
 */
package cn.zalrerio.sku

import android.content.Context

import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.newClickRedPill

import com.zalrerio.ktx.box
import com.zalrerio.model.detail.sku.Sku
import com.zalrerio.model.detail.sku.SkuRespData
import com.yt.framework.md.ExtendFieldProvider
import com.yt.mall.statistics.RedpilParams

class SkuPoints {

    private val context: Context
    /**
     * Each factory gets the SKU data at click time, so LOWEST_PRICE, ADD_CART and ORDER can pick
     * their event code from the action or item fields. Both tables fill the same set of keys.
     */
    private val map = HashMap<String, (SkuRespData?) -> RedPill>()

    /**
     * The two checks cannot both match, so at most one table is loaded. A null or any other From
     * leaves the map empty.
     */
    constructor(context: Context, from: Sku.From?) {
        this.context = context
        if (from == Sku.From.DETAIL) initDetail()
        if (from == Sku.From.LIST || from == Sku.From.FREE_SHIPPING) initList()
    }

    /**
     * If the key has no factory, the safe calls end the chain and no record is built or sent. A
     * null sku still yields a record: the factories see a null action, and item_id and store_id
     * are passed to add as null.
     */
    fun collect(key: String, sku: SkuRespData?) {
        map[key]?.invoke(sku) ?.also {
            // This replaces whatever extendFields the factory left on the record. Context is used
            // only here, to find the current page.
            it.extendFields = RedpilParams.newParams()
                .add("item_id", sku?.baseInfo?.itemId)
                .add("store_id", sku?.store?.storeId)
                .add("cur_page", ExtendFieldProvider.findCurrentPage(context))
                .toJson()
        } ?.collect()
    }

    private fun initDetail() {
        map[CHANGE_PRICE] = { newClickRedPill("6.4.3.2.7", "BUTTON")           }
        map[ACT_TAB_NORMAL] = { newClickRedPill("6.4.3.2.5", "BUTTON")           }
        map[ACT_TAB_ACTIVE] = { newClickRedPill("6.4.3.2.6", "BUTTON")           }
        map[SKU_BOND_AREA] = { newClickRedPill("6.4.3.1.12", "BUTTON")           }
        map[BETTER_GOON] = { newClickRedPill("6.4.3.1.12", "BUTTON")             }
        map[BETTER_CHANGE] = { newClickRedPill("6.4.3.1.13", "BUTTON")           }
        map[CLOSE] = { newClickRedPill("6.4.3.2.2", "BUTTON")                    }
        map[LOWEST_PRICE] = {
            when {
                // Branch order matters, because BUY_FEATURE wins before itemType is read. After
                // that, any itemType other than 2, including null when sku or baseInfo is null,
                // takes the second code. Only itemType exactly 2 reaches else.
                it?.action == Sku.Action.BUY_FEATURE -> newClickRedPill("6.4.3.2.9", "BUTTON")
                it?.baseInfo?.itemType != 2 -> newClickRedPill("6.4.3.1.4", "BUTTON")
                else                               -> newClickRedPill("6.4.3.1.3", "BUTTON")
            }
        }
        map[ADD_CART] = {
            when (it?.action) {
                Sku.Action.BUY_FEATURE -> newClickRedPill("6.4.3.2.10", "BUTTON")
                else                   -> newClickRedPill("6.4.3.3.5", "BUTTON")
            }
        }
        map[ORDER] = {
            when {
                it?.action == Sku.Action.BUY_FEATURE -> newClickRedPill("6.4.3.2.11", "BUTTON")
                // Reached only when action is not BUY_FEATURE. box() turns the nullable isNy into
                // the Boolean the branch condition needs.
                it?.baseInfo?.isNy.box()          -> newClickRedPill("6.4.3.1.25", "BUTTON")
                else                              -> newClickRedPill("6.4.3.3.1", "BUTTON")
            }
        }
    }

    private fun initList() {
        // Mirrors initDetail key for key with its own codes and labels. A new key must be added to
        // both tables to be tracked from every origin.
        map[CHANGE_PRICE] = { newClickRedPill("6.4.65.1.7", "分享商品设置入口")                                                       }
        map[ACT_TAB_NORMAL] = { newClickRedPill("6.4.65.1.5", "常规价tab切换按钮")                                                           }
        map[ACT_TAB_ACTIVE] = { newClickRedPill("6.4.65.1.4", "促销价tab切换按钮")                                                           }
        map[SKU_BOND_AREA] = { newClickRedPill("6.4.65.1.13", "保税区切换")                                                               }
        map[BETTER_GOON] = { newClickRedPill("6.4.65.1.13", "更好价日期-不切换")                                                              }
        map[BETTER_CHANGE] = { newClickRedPill("6.4.65.1.12", "更好价日期-切换")                                                              }
        map[CLOSE] = { newClickRedPill("6.4.65.1.6", "关闭")                                                                            }
        map[LOWEST_PRICE] = {
            when {
                it?.action == Sku.Action.BUY_FEATURE -> newClickRedPill("6.4.65.1.3", "选择展开一件最低价按钮")
                it?.baseInfo?.itemType != 2 -> newClickRedPill("6.4.65.1.2", "一键最低价(跨境)")
                else                               -> newClickRedPill("6.4.65.1.1", "一键最低价(大贸)")
            }
        }
        map[ADD_CART] = {
            when (it?.action) {
                Sku.Action.BUY_FEATURE -> newClickRedPill("6.4.65.1.9", "选择展开-加入购物车")
                else                   -> newClickRedPill("6.4.65.1.11", "购物车确认按钮")
            }
        }
        map[ORDER] = {
            when {
                it?.action == Sku.Action.BUY_FEATURE -> newClickRedPill("6.4.65.1.8", "选择展开-立即抢购/立即代购")
                it?.baseInfo?.isNy.box()          -> newClickRedPill("6.4.65.1.14", "拿样下单")
                else                              -> newClickRedPill("6.4.65.1.10", "立即抢购 确定按钮")
            }
        }
    }

    /**
     * These are the keys callers pass to collect. Any other string is ignored.
     */
    companion object {
        const val CHANGE_PRICE = "CHANGE_PRICE"
        const val ACT_TAB_NORMAL = "ACT_TAB_NORMAL"
        const val ACT_TAB_ACTIVE = "ACT_TAB_ACTIVE"
        const val SKU_BOND_AREA = "SKU_BOND_AREA"
        const val BETTER_GOON = "BETTER_GOON"
        const val BETTER_CHANGE = "BETTER_CHANGE"
        const val CLOSE = "CLOSE"
        const val LOWEST_PRICE = "LOWEST_PRICE"
        const val ADD_CART = "ADD_CART"
        const val ORDER = "ORDER"
    }
}
