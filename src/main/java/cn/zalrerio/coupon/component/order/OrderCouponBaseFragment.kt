/*
 * One tab of an order's coupon picker, which a constructor flag makes either a selectable list or
 * a read-only unusable list. The host fills it through refreshPage, which stores a total and
 * replaces the adapter data. Tab titles, counts and button checks then read that state. While its
 * view exists, it listens on the default EventBus and forwards newly chosen coupons to the adapter
 * on selectable tabs only.
 */
package cn.zalrerio.coupon.component.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.coupon.R
import cn.zalrerio.coupon.component.adapter.OrderCouponListAdapter
import cn.zalrerio.coupon.event.SelectCouponEvent

import com.zalrerio.model.coupon.component.data.CouponInfoVO

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 可选优惠券、不可选优惠券、其他优惠券Fragment
 */
class OrderCouponBaseFragment(tabName: String = "", unusableCouponListPage: Boolean = false) : Fragment() {

    /**
     * This is the total passed in by the caller, not the adapter's item count. It stays 0 until
     * refreshPage runs.
     */
    private var totalCount = 0

    private val unusableCouponList: Boolean = unusableCouponListPage

    private val selfTabName: String = tabName

    /**
     * The adapter is a property built once, so it outlives onDestroyView and is reattached when
     * the view is recreated.
     */
    private val couponListAdapter: OrderCouponListAdapter by lazy {
        OrderCouponListAdapter(unusableCouponList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.zalrerio_coupon_fragment_basic_coupon_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view, savedInstanceState)
        // 有回调需求
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard prevents a second registration of the same subscriber, which EventBus
            // rejects.
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering together with the view stops events from reaching a fragment whose
            // list no longer exists.
            EventBus.getDefault().unregister(this)
        }
    }

    fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recycler_coupon_list)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = couponListAdapter
        }
    }

    /**
     * 塞入数据并附带状态
     */
    fun refreshPage(data: List<CouponInfoVO>?, count: Int) {
        totalCount = count
        couponListAdapter.setData(data)
        couponListAdapter.notifyDataSetChanged()
    }

    /**
     * 优惠券选中事件发生改变
     */
    @Subscribe
    fun onCouponSelectEvent(event: SelectCouponEvent) {
        // 如果当前tab不可选中优惠券，直接忽略即可
        if (unusableCouponList) {
            return
        }
        val coupon = event.coupon
        // 回调的优惠券已处于选中状态，不必修改，直接返回
        if (coupon.selected) {
            return
        }
        couponListAdapter.couponSelectChanged(coupon)
        couponListAdapter.notifyDataSetChanged()
    }

    fun getTabName(): String {
        if (totalCount > 0) {
            // For example, a tab name "可用" with totalCount 3 gives "可用(3)". With a count of 0 or
            // less, the bare name is used.
            return "$selfTabName($totalCount)"
        }
        return selfTabName
    }

    fun selectableCouponTab(): Boolean {
        return !unusableCouponList
    }

    fun showCommitButton(): Boolean {
        // This requires a selectable tab with at least one loaded row, so an unusable tab never
        // shows the button.
        return selectableCouponTab() && couponListAdapter.itemCount > 0
    }

    fun emptyList(): Boolean {
        return couponListAdapter.itemCount == 0
    }

    /**
     * @return 获取已选中的优惠券
     */
    fun getSelectCoupon(): CouponInfoVO? {
        return couponListAdapter.getSelectedCoupon()
    }

    /**
     * @return 可用优惠券的数量
     */
    fun getUsableCouponCount(): Int {
        // An unusable tab reports 0 even when its totalCount is positive.
        if (unusableCouponList) {
            return 0
        }
        return totalCount
    }

    /**
     * @return 是否为不可用的优惠券列表
     */
    fun isUnUsableCouponList(): Boolean {
        return unusableCouponList
    }

}
