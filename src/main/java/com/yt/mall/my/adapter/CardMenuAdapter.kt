/*
 * Shows one row of profile menu items in a RecyclerView, where the row's last cell can become a
 * resource banner instead of a normal menu cell. The layout resource ids double as view types:
 * getItemViewType chooses one per position, and onCreateViewHolder inflates that id and picks the
 * holder class to match. When attached to a grid, a span lookup widens the banner cell to the full
 * row width. The badge count map passed in is handed to every menu item holder.
 */
package com.yt.mall.my.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yt.mall.my.R
import com.yt.mall.my.response.MyProfileViewData
import com.yt.utils.isNotUseless

class CardMenuAdapter(
    private val context: Context,
    private val datas: List<MyProfileViewData.MyProfileViewItem>?,
    private val isArtifactRow: Boolean,
    private var badgeViewNumber: HashMap<String, Int>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each layout id is also a view type value, which is why onCreateViewHolder can inflate
     * viewType directly.
     */
    private val typeSourceBanner = R.layout.view_item_resource
    private val menuItem = R.layout.profile_activity_card_menu_item

    private fun showSourceBanner(): Boolean {
        // 仅当该行的最后一项带有模板名时显示资源位
        if (isArtifactRow) {
            val templateName = datas?.lastOrNull()?.templateName
            return templateName.isNotUseless()
        }
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contentView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == typeSourceBanner) {
            SourceBannerViewHolder(contentView)
        } else {
            // The same badge map instance goes to every menu item holder, so holders read whatever
            // the map holds at that time.
            ProfileMenuItemViewHolder(contentView, this.badgeViewNumber)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Bound check on the position; a null or empty list binds nothing.
        if (position > -1 && position < (datas?.size ?: 0)) {
            val data = datas!![position]
            when (holder) {
                is ProfileMenuItemViewHolder -> {
                    holder.bindData(data)
                }
                is SourceBannerViewHolder -> {
                    holder.bindData(data)
                }
            }
        }
    }

    private fun setGridHeaderFooter(layoutManager: RecyclerView.LayoutManager?) {
        if (layoutManager is GridLayoutManager) {
            layoutManager?.apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // This rule has to match getItemViewType, so that the banner cell is the
                        // cell that gets the whole row width.
                        return if (position == (this@CardMenuAdapter.itemCount - 1) && showSourceBanner()) {
                            spanCount ?: 5
                        } else {
                            1
                        }
                    }
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The span lookup is set only here, and only when the layout manager is already a
        // GridLayoutManager at attach time.
        setGridHeaderFooter(recyclerView.layoutManager)
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0;
    }

    override fun getItemViewType(position: Int): Int {
        // For example, take five items in an artifact row whose last item has a template name:
        // positions 0 to 3 get the menu layout and position 4 gets the banner layout.
        return if (position == (itemCount - 1) && showSourceBanner()) {
            typeSourceBanner
        } else {
            menuItem
        }
    }
}
