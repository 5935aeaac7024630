/*
 * Builds the profile screen list: position 0 is an account header, and each later position maps to
 * mMenusData[position - 1]. Menu entries come from the profile's componentMenus, minus the
 * base-info entry (which feeds the header) and the ad entry. The ad entry is held aside until
 * updateResourcesListData gives it data and puts it back at its position. Update methods change
 * the shared state (header data, badge map, menu list) and then refresh either single rows, using
 * positions recorded during binding, or the whole list.
 */
package com.yt.mall.my.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.biz.resources.data.AdData
import com.yt.mall.my.R
import com.yt.mall.my.response.MyProfileHeaderData
import com.yt.mall.my.response.MyProfileViewData
import com.yt.mall.my.response.UserProfileShopById

class MyProfileAdapter(
    private val context: Context,
    shopProfile: UserProfileShopById?,
    private val profitCount: Int?,
    private val listener: ProfileHeaderViewHolder.OnProfitViewClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val accountInfoHeader = R.layout.profile_activity_account_header_item
    private val menuCard = R.layout.profile_activity_card_menu
    private val adItem = R.layout.profile_activity_ad_item

    private var profileData: UserProfileShopById? = null
    private var mMenusData: MutableList<MyProfileViewData>? = null
    private var mHeaderData: MyProfileHeaderData? = null
    /**
     * Index of the first ad entry in the full componentMenus list: -1 when there is none, null
     * when there is no profile.
     */
    private var mResourcesSitListIndex: Int? = null
    private var mResourcesSitListData: MyProfileViewData? = null

    /**
     * These view positions are recorded in onBindViewHolder so that later badge and profit updates
     * refresh only those rows.
     */
    private var orderMenuViewHolderPosition: Int? = null
    private var headerViewHolderPosition: Int? = null
    private var recyclerViewWidth: Int? = null
    /**
     * One map instance shared with every holder; updateBadgeViewNumber changes it in place instead
     * of replacing it.
     */
    private var badgeViewNumber= HashMap<String, Int>()

    init {
        this.profileData = shopProfile
        mHeaderData = MyProfileHeaderData().apply {
            mShopInfoData = this@MyProfileAdapter.profileData?.shopInfo
            mProfitCount = this@MyProfileAdapter.profitCount
            mShopHeaderMenuData = this@MyProfileAdapter.profileData?.componentMenus?.firstOrNull { it.isBaseInfo }
        }

        initMenuDataAndResources()

        headerViewHolderPosition = 0
        recyclerViewWidth = 0
    }

    fun updateProfileData(newProfileData: UserProfileShopById?) {
        this.profileData = newProfileData
        mHeaderData = MyProfileHeaderData().apply {
            mShopInfoData = this@MyProfileAdapter.profileData?.shopInfo
            // A profit count set earlier through updateProfitCount survives a profile reload; the
            // constructor value is used only if none was set.
            mProfitCount = this@MyProfileAdapter.mHeaderData?.mProfitCount ?: this@MyProfileAdapter.profitCount
            mShopHeaderMenuData = this@MyProfileAdapter.profileData?.componentMenus?.firstOrNull { it.isBaseInfo }
        }

        initMenuDataAndResources()
        // The whole list is refreshed because the menu list is rebuilt, and the ad entry stays out
        // of it until updateResourcesListData runs again.
        notifyDataSetChanged()
    }

    fun updateResourcesListData(newResourcesListData: AdData?) {
        try {
            if (mResourcesSitListIndex != null && mResourcesSitListIndex!! > -1) {
                //检测到mine的ResourcesData个性化广告数据模块配置数据
                mResourcesSitListData?.apply {
                    resourceSitList = newResourcesListData
                }
                //将mResourcesSitListData插入到mMenusData正确的位置
                mResourcesSitListData?.let { mResourcesSitListData ->
                    mMenusData?.let { mResourcesMenusData ->
                        if (mResourcesMenusData.none { it === mResourcesSitListData }) {
                            // Take componentMenus [baseInfo, A, ad, B]: mMenusData is [A, B] and
                            // the index is 2, so the ad goes in at 1, giving [A, ad, B] at view
                            // positions 1 to 3 after the header.
                            mResourcesMenusData.add(mResourcesSitListIndex!! - 1, mResourcesSitListData)
                        }
                    }
                    notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            // Any exception, such as an insert index past the list end, is printed and dropped,
            // and the list stays as it was.
            e.printStackTrace()
        }
    }

    fun updateProfitCount(mCount: Int?) {
        mHeaderData?.mProfitCount = mCount
        headerViewHolderPosition?.apply {
            notifyItemChanged(this)
        }
    }

    fun updateBadgeViewNumber(numbers: Map<String, Int>) {
        // Holders hold this same map, so rebinding the header and order rows is enough for them to
        // show the new counts.
        badgeViewNumber.putAll(numbers)
        headerViewHolderPosition?.apply {
            notifyItemChanged(this)
        }
        orderMenuViewHolderPosition?.apply {
            notifyItemChanged(this)
        }
    }

    /**
     * Keeps the most recently created header holder, which is the one that
     * refreshUnReadMessageCount reaches.
     */
    private var headerItemViewHolder: ProfileHeaderViewHolder? = null
    fun refreshUnReadMessageCount() {
        headerItemViewHolder?.updateUnReadMessageCount()
    }

    private fun initMenuDataAndResources() {
        mMenusData = profileData?.componentMenus?.filter { !it.isBaseInfo && !it.isAd }?.toMutableList()
        // The index is taken from the unfiltered list, which updateResourcesListData relies on to
        // find the insert position.
        mResourcesSitListIndex = profileData?.componentMenus?.indexOfFirst { it.isAd }
        if (mResourcesSitListIndex != null && mResourcesSitListIndex!! > -1) {
            try {
                mResourcesSitListData = profileData?.componentMenus?.get(mResourcesSitListIndex!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contentView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            accountInfoHeader -> {
                headerItemViewHolder = ProfileHeaderViewHolder(contentView, listener, badgeViewNumber)
                headerItemViewHolder!!
            }
            adItem -> {
                ProfileBannerViewHolder(contentView)
            }
            else -> {
                ProfileMenuViewHolder(contentView,badgeViewNumber)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProfileHeaderViewHolder -> {
                headerViewHolderPosition = position
                holder.bindData(mHeaderData)
            }
            is ProfileMenuViewHolder -> {
                val data = getItemInMenuDataByViewPosition(position)
                if (data != null && data.isOrderInfo) {
                    orderMenuViewHolderPosition = position
                }
                holder.bindData(data)
                // The margin is hidden only on the last row, since the last view position equals
                // the menu count.
                holder.updateMargin(hideMargin = position == (mMenusData?.size ?: 0))
            }
            is ProfileBannerViewHolder -> {
                val data = getItemInMenuDataByViewPosition(position)
                holder.bindData(data?.toAdBannerData())
            }
        }
    }

    private fun getItemInMenuDataByViewPosition(position: Int): MyProfileViewData? {
        // Shifts by one for the header; returns null for position 0 or out of range.
        return if ((position - 1) > -1 && (position - 1) < (mMenusData?.size ?: 0)) mMenusData?.get(position - 1) else null
    }

    override fun getItemCount(): Int {
        // The extra item is the header at position 0.
        return (mMenusData?.size ?: 0) + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            accountInfoHeader
        } else {
            val data = getItemInMenuDataByViewPosition(position)
            // Only the ad entry, once inserted, gets the banner layout; every other entry uses the
            // menu card layout.
            if (data?.isAd == true) adItem else menuCard
        }
    }
}
