/*
 * Binds one followed author row: avatar, optional VIP badge, nickname, signature and a subscribe
 * button. Views and click handlers are set up once in init. onBind then records the current
 * position and item, which both click handlers read later. A click on the row opens the item's url
 * through Nav. A click on the button goes to the adapter's listener. Rebinding with a different
 * item changes what the next click acts on.
 */
package cn.zalrerio.contents.followsandlikes.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.zalrerio.contents.R
import cn.zalrerio.contents.model.ContentUserVO
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.vm.model.redpill.toPairs

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.Nullable
import com.zalrerio.ktx.click
import com.zalrerio.nav.Nav
import com.zalrerio.paging.adapter.BasePagingViewHolder
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.yt.widgets.CircleImageView

class FollowsViewHolder(itemView: View, listener: BasePagingRecyclerListener?)
    : BasePagingViewHolder<ContentUserVO, BasePagingRecyclerListener>(itemView, listener) {

    private lateinit var avatarImg: ImageView
    private lateinit var vipIconImg: ImageView
    private lateinit var nameTv: TextView
    private lateinit var bioTv: TextView
    private lateinit var subButtonTv: YTRoundTextView
    /**
     * Stays -1 until the first onBind, so a click before binding reports position -1 with a null
     * item.
     */
    private var mPosition: Int = -1
    private var itemData: ContentUserVO? = null

    init {
        initViews()
    }

    private fun initViews() {
        avatarImg = itemView.findViewById<CircleImageView>(R.id.followsAvatar)
        vipIconImg = itemView.findViewById(R.id.followsVipIcon)
        nameTv = itemView.findViewById(R.id.followsAuthorName)
        bioTv = itemView.findViewById(R.id.followsAuthorBio)
        subButtonTv = itemView.findViewById(R.id.followsSubscribe)

        // Reads itemData at click time, so the row navigates to the url of the most recently bound
        // item, or to null if none is bound.
        itemView.click {
            Nav.from(it.context).to(itemData?.url)
        }
        // Only listeners that are OnPagingItemClickListener receive the click, along with the
        // position, the item and the button's view id. Nothing here changes the button's look;
        // that waits for the next onBind.
        subButtonTv.click {
            (listener as? OnPagingItemClickListener<ContentUserVO?>)?.onItemClicked(mPosition, itemData, it.id)

        }
    }

    override fun onBind(item: ContentUserVO?, position: Int) {
        mPosition = position
        itemData = item
        item?.let {
            itemView.visibility = View.VISIBLE
            ImageLoader.load(avatarImg, it.icon)
            // The badge is shown only for a non-null, non-empty vipIcon. Otherwise it becomes
            // INVISIBLE, so it still takes up space and the name stays in the same place.
            vipIconImg.let { iv ->
                it.vipIcon?.takeIf { icon -> icon.isNotEmpty() }?.let { _ ->
                    iv.visibility = View.VISIBLE
                    ImageLoader.load(vipIconImg, it.vipIcon)
                }?:let {
                    iv.visibility = View.INVISIBLE
                }
            }
            nameTv.text = it.nickName
            bioTv.text = it.signature
            updateSubscribeButton(it.isFollowed)
            TraceCarrier.bindDataPairs(itemView, it.redPill?.toPairs())
        }
        // A null item skips the block above, so the hidden row keeps whatever views it showed
        // before.
        if (Nullable(item).data == null) {
            itemView.visibility = View.INVISIBLE
        }
    }

    /**
     * Followed users get grey text and a 1-wide grey border on a clear background. Others get
     * white text on a red fill with no border.
     */
    private fun updateSubscribeButton(isSelected: Boolean) {
        val text: String
        if (isSelected) {
            val color = Color.parseColor("#999999")
            text = "已关注"
            subButtonTv.setTextColor(color)
            subButtonTv.setYtBorderWidthColor(1, color)
            subButtonTv.setYtBackgroundColor(Color.TRANSPARENT)
        } else {
            val color = Color.parseColor("#FA3246")
            text = "关注"
            subButtonTv.setTextColor(Color.WHITE)
            subButtonTv.setYtBorderWidthColor(0, Color.TRANSPARENT)
            subButtonTv.setYtBackgroundColor(color)
        }
        subButtonTv.text = text
    }




}
