/*
 * Builds a vertical stack of ad floors from an AdData list. setData clears all children, then
 * setBanner walks the items in order and picks a builder by each item's sitType: a floor view, an
 * image banner, a horizontal RecyclerView strip or a four-goods row, skipping any other type. Each
 * builder resolves a width from the caller's container width, this view's width or the screen
 * width. It sets a top margin of marginBetweenFloor dp for items after firstFloorTypeIndex and
 * appends the child. Banner clicks navigate through Nav, and strip clicks go to
 * scrollBannerClickListener.
 */
package cn.zalrerio.biz.resources.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.biz.resources.R
import cn.zalrerio.biz.resources.adapter.ScrollBannerAdapter
import cn.zalrerio.biz.resources.data.AdData
import cn.zalrerio.biz.resources.data.AdDataItem
import cn.zalrerio.biz.resources.data.firstFloorTypeIndex
import cn.zalrerio.ui.widget.banner.YTBanner
import cn.zalrerio.ui.widget.banner.custom.FrameData
import cn.zalrerio.ui.widget.banner.custom.FullWidthImageAdapter
import cn.zalrerio.ui.widget.banner.listener.OnBannerListener
import cn.zalrerio.ui.widget.banner.loader.BannerLoader
import cn.zalrerio.ui.widget.util.DensityUtil
import cn.zalrerio.ui.widget.util.DeviceUtils
import cn.zalrerio.vm.model.redpill.bind
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.common.image.imageloader.GlideApp
import com.zalrerio.nav.Nav
import com.yt.utils.DisplayUtil
import java.util.Locale

class ADListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Width-to-height ratio used when the first content of an item's first line gives no
         * ratio; 3.5 / 2.0 is 1.75.
         */
        const val DEFAULT_HORIZONTAL_RATIO = 3.5 / 2.0
        /**
         * Width in dp from which the strip's height is derived, by dividing it by the ratio.
         */
        const val DEFAULT_HORIZONTAL_PIC_WIDTH = 140F
    }

    /**
     * Gap in dp between floors, converted to pixels by each builder; it is read only while
     * children are built, so change it before setData.
     */
    var marginBetweenFloor = 8F

    /**
     * Handed to each ScrollBannerAdapter when a strip is built, so it must be set before setData
     * to reach those strips.
     */
    var scrollBannerClickListener: ScrollBannerAdapter.TagClickListener? = null

    init {
        orientation = LinearLayout.VERTICAL
        setVisibility(View.VISIBLE)
    }

    /**
     * Children are always removed first, so each call rebuilds the whole list rather than
     * appending to it.
     */
    fun setData(data: AdData?, containerWidth: Int?) {
        removeAllViews()
        setBanner(data, containerWidth)
    }

    private fun setBanner(data: AdData?, containerWidth: Int?) {
        // A null or empty list hides the view with GONE instead of leaving an empty container.
        if (data == null || data.isEmpty()) {
            setVisibility(View.GONE)
            return
        }
        setVisibility(View.VISIBLE)
        // Items whose index is above this one get a top margin: with index 1, items 0 and 1 sit
        // flush and item 2 onward are spaced. A null index becomes -1, so every item, item 0
        // included, gets the margin.
        val index = data.firstFloorTypeIndex ?: -1
        data?.forEachIndexed { idx, item ->
            val addTopMargin = idx > index
            // Only these four types produce a view; any other sitType is skipped without a
            // placeholder.
            when (item.sitType) {
                5 -> {
                    adFloorView(item, addTopMargin, containerWidth)
                }
                4 -> {
                    addViewPager(item, addTopMargin, containerWidth)
                }
                6 -> {
                    addHorizontalScrollView(item, addTopMargin, scrollBannerClickListener)
                }
                9 -> {
                    addOneImgThreeGoodsRow(item, addTopMargin, containerWidth)
                }
            }
        }
    }

    private fun addOneImgThreeGoodsRow(
        adDataItem: AdDataItem?,
        needTopMargin: Boolean,
        containerWidth: Int?
    ) {
        val oneImgThreeGoodsRow = FourGoodsRowView(context)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.topMargin = if (needTopMargin) DisplayUtil.dip2px(marginBetweenFloor) else 0
        oneImgThreeGoodsRow.layoutParams = params

        // Width falls back from a positive containerWidth to this view's laid-out width, which is
        // 0 before layout, and a width of 0 then falls back to the screen width.
        val width = if (containerWidth != null && containerWidth > 0) containerWidth else getWidth()
        val replaceWidth = if (width == 0) DeviceUtils.getScreenWidth(oneImgThreeGoodsRow.context) else width

        // Only the componentData of the first content of the first line is passed; without it the
        // row is still added but gets no data.
        adDataItem?.resourceSitLineTOList?.firstOrNull()?.resourceContentTOList?.firstOrNull()?.apply {

            oneImgThreeGoodsRow.setData(replaceWidth, componentData,0F)
        }
        addView(oneImgThreeGoodsRow)
    }


    private fun addViewPager(item: AdDataItem?, needTopMargin: Boolean, containerWidth: Int?) {
        val viewPage = LayoutInflater.from(context).inflate(R.layout.item_viewpager, this, false)
        var ratio = DEFAULT_HORIZONTAL_RATIO
        item?.resourceSitLineTOList?.firstOrNull()?.resourceContentTOList?.firstOrNull()?.apply {
            ratio = this.ratio ?: DEFAULT_HORIZONTAL_RATIO
        }
        // 取得banner的实际宽度
        val width =
            if (containerWidth != null && containerWidth > 0) containerWidth else getWidth()
        val replaceWidth = if (width == 0) DeviceUtils.getScreenWidth(viewPage.context) else width
        // Height keeps the ratio against the resolved width; e.g. a 1080 px width with the default
        // 1.75 gives 617 px.
        val bannerHeight = (replaceWidth / ratio).toInt()
        val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannerHeight)
        params.topMargin = if (needTopMargin) DisplayUtil.dip2px(marginBetweenFloor) else 0
        viewPage.layoutParams = params

        val bannerContainer: YTBanner<Any?, FullWidthImageAdapter>? =
            viewPage.findViewById(R.id.view_pager)
        initViewPager(item, bannerContainer)
        addView(viewPage)

    }

    private fun addHorizontalScrollView(
        item: AdDataItem?,
        needTopMargin: Boolean,
        listener: ScrollBannerAdapter.TagClickListener?
    ) {
        val horizontalScrollView = LayoutInflater.from(context).inflate(
            R.layout.material_item_recycler, this, false
        )
        var ratio = DEFAULT_HORIZONTAL_RATIO
        item?.resourceSitLineTOList?.firstOrNull()?.resourceContentTOList?.firstOrNull()?.apply {
            ratio = this.ratio ?: DEFAULT_HORIZONTAL_RATIO
        }
        // Height depends on the fixed dp width, not on the container: if 140 dp converts to 420
        // px, 420 / 1.75 gives 240 px.
        var recycler_height = (DensityUtil.dp2px(DEFAULT_HORIZONTAL_PIC_WIDTH) / ratio).toInt()

        val params = LayoutParams(LayoutParams.MATCH_PARENT, recycler_height)
        params.topMargin = if (needTopMargin) DisplayUtil.dip2px(marginBetweenFloor) else 0
        horizontalScrollView.layoutParams = params

        val recyclerView: RecyclerView = horizontalScrollView.findViewById(R.id.rv_material_item)
        recyclerView.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        val adapter = ScrollBannerAdapter()
        // The adapter receives every line of the item, not only the first one that supplied the
        // ratio.
        adapter.setData(item?.resourceSitLineTOList)
        recyclerView.adapter = adapter
        adapter.setTagClickListener(listener)
        addView(horizontalScrollView)

    }

    private fun adFloorView(item: AdDataItem?, needTopMargin: Boolean, containerWidth: Int?) {
        val adFloorView = ADFloorView(context)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.topMargin = if (needTopMargin) DisplayUtil.dip2px(marginBetweenFloor) else 0
        adFloorView.layoutParams = params

        val width = if (containerWidth != null && containerWidth > 0) containerWidth else getWidth()
        // Same width fallback as the other builders, so ADFloorView gets a positive width even
        // before this view is laid out.
        val replaceWidth = if (width == 0) DeviceUtils.getScreenWidth(adFloorView.context) else width

        adFloorView.setData(replaceWidth, item)
        addView(adFloorView)

    }

    private fun initViewPager(
        item: AdDataItem?,
        banner: YTBanner<Any?, FullWidthImageAdapter>?
    ) {
        val list = item?.resourceSitLineTOList
        // Each line becomes one banner page built from its first content's link and picture; a
        // line without content yields a FrameData of two nulls.
        val listFrameDate = list?.map {
            val linkUrl = it.resourceContentTOList?.firstOrNull()?.linkUrl
            val picture = it.resourceContentTOList?.firstOrNull()?.picture
            FrameData(linkUrl, picture)
        }

        banner?.apply {
            val loader: BannerLoader = object : BannerLoader {
                override fun displayImage(
                    context: Context?,
                    path: String?,
                    imageView: ImageView,
                    position: Int
                ) {
                    // context不是Activity时不加载图片
                    if (list != null && list.size > position) {
                        // The page's redPill is bound even when no image will be loaded; the size
                        // check keeps the position inside the list.
                        list[position].resourceContentTOList?.firstOrNull()?.redPill.bind(imageView)
                    }
                    if (context is Activity) {
                        // Loading stops for an Activity that is finishing or destroyed, since
                        // Glide rejects requests for a destroyed Activity.
                        if (context.isFinishing || context.isDestroyed) return
                        // A path ending in gif, in any letter case, loads as an animated GIF; any
                        // other path loads as a static image with a placeholder on error and high
                        // priority.
                        if (path?.toLowerCase(Locale.getDefault())?.endsWith("gif") == true) {
                            GlideApp.with(context).asGif().load(path)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView)
                        } else {
                            GlideApp.with(context).load(path).dontAnimate()
                                .error(R.drawable.default_logo_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(
                                    false
                                )
                                .priority(Priority.HIGH)
                                .into(imageView)
                        }
                    }
                }

                override fun displayActivityImage(
                    context: Context,
                    path: String,
                    imageView: ImageView
                ) {
                }
            }

            // The loader, the frames and the click handler all index the same list, so page
            // positions line up with the item's lines.
            this.setAdapter(FullWidthImageAdapter(this@ADListView.context, loader, listFrameDate))
            setIndicator(null)
            setOnBannerListener(object : OnBannerListener<Any?> {
                override fun OnBannerClick(data: Any?, position: Int) {
                    // The size check guards against positions beyond the lines; the link is taken
                    // from the FrameData that the page was built from.
                    if (list != null && list.size > position) {
                        Nav.from(this@ADListView.context).to(
                            listFrameDate?.get(position)?.linkUrl
                        )
                    }
                }

                override fun onBannerChanged(position: Int) {

                }

            })
            // Called after the adapter, indicator and listener are set, so the banner starts with
            // its pages and click handling in place.
            start()
        }
    }
}
