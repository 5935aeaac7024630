/*
 * Shows the detail card for a single content item as a RecyclerView list of at most one row.
 * bindDetail stores the detail, and onBindViewHolder passes it to the ViewHolder. bindData shows
 * or hides the author row, image header, title, topics and related-shop block, chosen by
 * contentType, and fills them in. User actions such as the author tap, follow tap, related tap,
 * image page change and double tap are forwarded to a ContentsDetailListener that the host sets.
 * The listener should be set before the first holder is created, because the holder reads its
 * trace data only once, at construction.
 */
package cn.zalrerio.contents.detail

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.zalrerio.contents.R
import cn.zalrerio.contents.model.ContentMaterialDetailVO
import cn.zalrerio.ui.widget.roundwidget.YTRoundLinearLayout
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.ui.widget.tag.TagLayout

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.utils.DisplayUtil
import com.yt.utils.RecyclerViews
import com.yt.widgets.CircleImageView

class ContentsDetailAdapter : RecyclerView.Adapter<ContentsDetailAdapter.ViewHolder>() {

    /**
     * Every call goes through ?., so while this is null all user actions are ignored.
     */
    private var mListener: ContentsDetailListener? = null

    /**
     * The only data shown; while it is null getItemCount returns 0 and nothing is drawn.
     */
    private var mDetail: ContentMaterialDetailVO? = null

    private var mImageClickTime: Long = 0

    /**
     * Calls notifyDataSetChanged rather than an item-level notify, because the count can switch
     * between 0 and 1 and the single row must be rebound with the new detail.
     */
    fun bindDetail(detail: ContentMaterialDetailVO?) {
        mDetail = detail
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.contents_detail_item_content, parent, false))
    }

    override fun getItemCount(): Int {
        return if (mDetail == null) 0 else 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is ignored, since there is never more than one row.
        holder.bindData(mDetail)
    }

    /**
     * activity相关的交互接口
     */
    interface ContentsDetailListener {

        /**
         * 图文卡片的内容id
         */
        fun getContentId(): Long?

        /**
         * 图文卡片的埋点数据
         */
        fun getRedPillAvatar(): DataPairs?

        /**
         * 跳转作者详情页
         */
        fun goToAuthorPage()

        /**
         * 点击关注
         */
        fun clickBtnAttention(view: TextView)

        /**
         * 刷新关注按钮的样式
         */
        fun refreshAuthorFollow(view: TextView)

        /**
         * 点击关联的店铺
         */
        fun clickRelation()

        /**
         * 双击事件
         */
        fun doubleClickPraise()

        /**
         * 图文卡片的图片切换
         */
        fun picPageSelected(position: Int)
    }

    /**
     * 手动设置交互监听
     */
    fun setContentsDetailListener(listener: ContentsDetailListener?) {
        // The click lambdas read mListener when a click happens, so a later call still reaches
        // them. The author trace data in ViewHolder init is taken only when a holder is built.
        mListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The holder's own copy of the detail; it shadows the adapter's mDetail inside this class.
         */
        private var mDetail: ContentMaterialDetailVO? = null

        /**
         * Built on first access, which happens in init when it is attached to the topic TagLayout.
         */
        private val mTopicAdapter: TopicAdapter by lazy {
            TopicAdapter()
        }

        init {
            RecyclerViews.setFullSpan(itemView)
            // getRedPillAvatar is called here, once per holder; if no listener is set yet, null
            // data pairs are bound to the author row.
            TraceCarrier.bindDataPairs(itemView.findViewById<RelativeLayout>(R.id.vAuthor), mListener?.getRedPillAvatar())
            itemView.findViewById<TagLayout>(R.id.vLayoutTopic).adapter = mTopicAdapter
            itemView.findViewById<RelativeLayout>(R.id.vAuthor).setOnClickListener {
                PluginAgent.onClick(it)
                mListener?.goToAuthorPage()
            }
            itemView.findViewById<YTRoundTextView>(R.id.vRtvAttention).setOnClickListener {
                PluginAgent.onClick(it)
                mListener?.clickBtnAttention(it as TextView)
            }
            itemView.findViewById<YTRoundLinearLayout>(R.id.vLayoutRelation).setOnClickListener {
                PluginAgent.onClick(it)
                mListener?.clickRelation()
            }
            itemView.findViewById<ContentDetailImageHead>(R.id.headImage).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    mListener?.picPageSelected(position)
                }
            })
            itemView.findViewById<ContentDetailImageHead>(R.id.headImage).setDoubleClickListener(object : ContentDetailImageHead.ImageFragment.DoubleClickListener {
                override fun doubleClick() {
                    mListener?.doubleClickPraise()
                }
            })
            itemView.findViewById<TextView>(R.id.vTvDesc).setOnClickListener {
                PluginAgent.onClick(it)
                val doubleClickedTime = System.currentTimeMillis()
                // two taps within 400 ms count as a double click
                if (doubleClickedTime - firstClickTime < 400) {
                    mListener?.doubleClickPraise()
                }
                // Every tap overwrites the time, so taps at 1000, 1300 and 1600 ms trigger praise
                // on the second and third taps. The first tap never triggers, because
                // firstClickTime starts at 0.
                firstClickTime = doubleClickedTime
            }
        }

        /**
         * Declared after init, but the init lambda reads it only on a click, by which time this
         * initializer has run.
         */
        var firstClickTime: Long = 0

        /**
         * contentType 1 is picture mode: the author row is hidden and the image header and picture
         * date are shown. Any other type shows the author row and date, and type 3 also hides the
         * title. A null detail leaves every view as it was.
         */
        fun bindData(detail: ContentMaterialDetailVO?) {
            mDetail = detail
            detail?.run {
                if (this.contentType == 1) {
                    itemView.findViewById<LinearLayout>(R.id.vLayoutAuthor).visibility = View.GONE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.vLayoutAuthor).visibility = View.VISIBLE
                    ImageLoader.load(itemView.findViewById<CircleImageView>(R.id.vIvAvatar),
                            this.materialAuthorVO?.icon)
                    itemView.findViewById<TextView>(R.id.vTvNickName).text = this.materialAuthorVO?.nickName

                    ImageLoader.load(itemView.findViewById<ImageView>(R.id.vLogoVip), this.materialAuthorVO?.vipIcon)
                    // The VIP logo is hidden when the icon is null or empty, so no blank image
                    // slot is left.
                    itemView.findViewById<ImageView>(R.id.vLogoVip).visibility = if (this.materialAuthorVO?.vipIcon.isNullOrEmpty()) View.GONE else View.VISIBLE

                    // The follow button's text and style come from the listener, not from the
                    // detail.
                    mListener?.refreshAuthorFollow(itemView.findViewById<YTRoundTextView>(R.id.vRtvAttention))
                    itemView.findViewById<TextView>(R.id.vTvDate).text = this.publishTime
                }

                itemView.findViewById<ContentDetailImageHead>(R.id.headImage).visibility = if (this.contentType == 1) View.VISIBLE else View.GONE
                // The pictures are handed to the header even when it is hidden, for non-picture
                // types.
                itemView.findViewById<ContentDetailImageHead>(R.id.headImage).show(this.pictures)
                itemView.findViewById<TextView>(R.id.vTvTitle).visibility = if (this.contentType != 3) View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.vTvTitle).text = this.title
                itemView.findViewById<TextView>(R.id.vTvDesc).text = this.dscr
                mTopicAdapter.bindData(this.topicMarks)
                // Hidden first, so a rebind without materialRelationVO does not leave the block
                // from an earlier detail visible.
                itemView.findViewById<YTRoundLinearLayout>(R.id.vLayoutRelation).visibility = View.GONE
                this.materialRelationVO?.let {
                    // All three icons are reset before use. With 2 pictures, count is 2, so Pic1
                    // and Pic2 are shown and Pic3 stays hidden.
                    val count = it.picture?.size ?: 0
                    itemView.findViewById<CircleImageView>(R.id.vIvPic1).visibility = View.GONE
                    itemView.findViewById<CircleImageView>(R.id.vIvPic2).visibility = View.GONE
                    itemView.findViewById<CircleImageView>(R.id.vIvPic3).visibility = View.GONE
                    if (count > 0) {
                        itemView.findViewById<CircleImageView>(R.id.vIvPic1).visibility = View.VISIBLE
                        ImageLoader.load(
                            itemView.findViewById<CircleImageView>(R.id.vIvPic1), it.picture?.get(
                                0
                            )
                        )

                        // isFirst is true only here, so the first icon keeps its start margin and
                        // later icons can overlap it.
                        setContentsShopIconStyle(itemView.findViewById(R.id.vIvPic1), this.materialRelationVO?.linkType, true)

                        if (count > 1) {
                            itemView.findViewById<CircleImageView>(R.id.vIvPic2).visibility = View.VISIBLE
                            ImageLoader.load(
                                itemView.findViewById<CircleImageView>(R.id.vIvPic2), it.picture?.get(
                                    1
                                )
                            )

                            setContentsShopIconStyle(itemView.findViewById(R.id.vIvPic2), this.materialRelationVO?.linkType)

                            if (count > 2) {
                                itemView.findViewById<CircleImageView>(R.id.vIvPic3).visibility = View.VISIBLE
                                ImageLoader.load(
                                    itemView.findViewById<CircleImageView>(R.id.vIvPic3), it.picture?.get(
                                        2
                                    )
                                )

                                setContentsShopIconStyle(itemView.findViewById(R.id.vIvPic3), this.materialRelationVO?.linkType)
                            }
                        }
                    }
                    itemView.findViewById<TextView>(R.id.vTvRelationName).text = it.relationName

                    itemView.findViewById<YTRoundLinearLayout>(R.id.vLayoutRelation).visibility = View.VISIBLE
                    // Trace data for the related block is built from its own redPill fields, not
                    // from the listener.
                    TraceCarrier.bindDataPairs(itemView.findViewById<YTRoundLinearLayout>(R.id.vLayoutRelation), DataPairs.getInstance().eventType(it.redPill?.utp).eventId(it.redPill?.utrp).eventName(it.redPill?.uttl).extendFields(it.redPill?.extendFields))
                }
                itemView.findViewById<TextView>(R.id.vTvPicDate).visibility = if (this.contentType == 1) View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.vTvPicDate).text = this.publishTime
            }
        }
    }

    /**
     * 图文内容卡片内关联图标的样式设置
     */
    private fun setContentsShopIconStyle(itemView: CircleImageView?, linkType: Int?, isFirst: Boolean = false) {
        // A null view is skipped rather than styled.
        if (itemView == null) {
            return
        }
        // One dp converted to pixels and used as the unit below. At a density of 2 it is 2, so 24
        // units give 48 px.
        val lineWidth = DisplayUtil.dip2px(1f)
        // For linkType 4 the icon is resized to 24dp square, but only when its parent uses
        // LinearLayout params.
        if (linkType == 4) {
            itemView.run {
                layoutParams?.let {
                    if (it is LinearLayout.LayoutParams) {
                        it.height = lineWidth * 24
                        it.width = lineWidth * 24
                        setLayoutParams(it)
                    }
                }
            }
        } else if (linkType == 7) {
            itemView.run {
                setConerRadius(lineWidth * 19)
                setBorderColor(Color.parseColor("#f8f8f8"))
                setBorderWidth(lineWidth)

                if (!isFirst) {
                    layoutParams?.let {
                        if (it is LinearLayout.LayoutParams) {
                            it.setMarginStart(-16 * lineWidth)
                            setLayoutParams(it)
                        }
                    }
                }
            }
        }
    }
}
