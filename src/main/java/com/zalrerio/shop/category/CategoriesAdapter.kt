/*
 * Shows a store's categories as rows, each with a name and a two-column grid of its subcategories.
 * setItems replaces the whole list and redraws it. Each holder builds its nested grid once in
 * init, and render copies supplierId and shopId onto every subcategory before passing them to that
 * holder's own OneAdapter. Tapping a row opens the subcategory page for the category bound most
 * recently.
 */
package com.zalrerio.shop.category

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.holder.OneAdapter
import com.zalrerio.ktx.setVisible
import com.zalrerio.nav.Nav
import com.zalrerio.shop.R
import com.zalrerio.shop.model.category.StoreCategory
import com.zalrerio.shop.template.SubCategoryT
import com.yt.mall.home.template.GridDividerItemDecoration
import com.yt.util.DensityUtil
import com.zalrerio.codeless.agent.PluginAgent

class CategoriesAdapter(context: Context?, val supplierId: String, val shopId: String)
    : RecyclerView.Adapter<CategoriesAdapter.CategoriesViewHolder>() {

    private var mItems: List<StoreCategory>? = null

    /**
     * Divider sizes are converted from dp to pixels on first use, which happens when the first
     * holder is built, because they need the constructor's context.
     */
    private val horizonDividerSize: Int by lazy { DensityUtil.dp2px(context, 5f) }
    private val verticalDividerSize: Int by lazy { DensityUtil.dp2px(context, 7f) }

    fun setItems(items: List<StoreCategory>) {
        this.mItems = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_main, parent, false)
        return CategoriesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mItems?.size ?: 0
    }

    override fun onBindViewHolder(holder: CategoriesViewHolder, position: Int) {
        // mItems stays null until setItems is called, so an empty adapter reports zero rows and
        // skips binding.
        if (position < (mItems?.size ?: 0)) {
            holder.render(supplierId, shopId, mItems?.get(position))
        }
    }

    inner class CategoriesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var nameView: TextView? = null;

        private var subRecyclerView: RecyclerView? = null

        /**
         * Each holder gets its own inner adapter, which maps StoreCategory entries to the
         * SubCategoryT template.
         */
        private val adapter by lazy {
            OneAdapter<Any>().apply {
                register(StoreCategory::class.java, SubCategoryT::class.java, R.layout.item_category_sub)
            }
        }

        /**
         * Stored so the click handler acts on the item from the latest render, not the item the
         * holder was first created with.
         */
        private var item: StoreCategory? = null

        init {
            initViews()
        }

        private fun initViews() {
            nameView = itemView.findViewById(R.id.categoryName)
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                goGoodsCategory()
            }
            subRecyclerView = itemView.findViewById(R.id.subCategoryRecyclerView)
            // Two columns, filled row by row from top to bottom.
            subRecyclerView?.layoutManager = GridLayoutManager(itemView.context, 2).apply {
                orientation = GridLayoutManager.VERTICAL
            }
            subRecyclerView?.addItemDecoration(GridDividerItemDecoration(itemView.context, 0,
                    verticalDividerSize, horizonDividerSize))
            subRecyclerView?.adapter = adapter
        }

        internal fun goGoodsCategory() {
            // Borrows nameView's context to start navigation; if nameView is null, the tap does
            // nothing.
            nameView?.context?.run {
                // supplierId and shopId here come from the adapter's constructor, not from
                // render's parameters. categoryName is URL-encoded so spaces and symbols don't
                // break the query.
                Nav.from(this).to("hipacapp://mall/SupplierShopCategorySub?supplierId=${supplierId}&storeId=${shopId}&categoryId=${item?.categoryId}&categoryName=${Uri.encode(item?.categoryName)}")
            }
        }

        fun render(supplierId: String?, shopId: String, item: StoreCategory?) {
            this.item = item
            // Subcategory objects are changed in place so their grid cells can read the supplier
            // and shop IDs.
            item?.subCategory?.forEach {
                it.supplierId = supplierId
                it.shopId = shopId
            }
            adapter.notifyDataSetChanged(item?.subCategory)
            // Hides the grid when the subcategory list is null or empty.
            subRecyclerView?.setVisible(!item?.subCategory.isNullOrEmpty())
            nameView?.text = item?.categoryName
        }

    }

}
