/*
 * Renders each chat room message as one styled line in the landscape chat list: a coloured sender
 * nickname followed by the message text, with a host tag image in front when the sender is marked
 * as host. Sender data comes from the message's chat room extension, falling back to its local
 * extension map. A long press on the line passes the message content to the listener set on the
 * base adapter.
 */
package com.zalrerio.liveroom.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.liveroom.R
import com.zalrerio.liveroom.widget.CenterImageSpan
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.yt.util.Logs

class ChatRoomMsgLandspaceAdapter : BaseChatAdapter<ChatRoomMessage, ChatRoomMsgLandspaceAdapter.ChatViewHolder> (){

    private val sBlankSpace = "  "

    /**
     * Non-host nicknames cycle through these colours by list position.
     */
    private val colorList = intArrayOf(
        R.color.name_yellow,
        R.color.name_blue,
        R.color.name_green,
        R.color.name_purple
    )

    override fun getLayoutResId(): Int {
        return R.layout.live_item_chat_list_land
    }

    override fun convert(holder: ChatViewHolder, model: ChatRoomMessage, position: Int) {
        try {
            synchronized(this) {
                //读取发送者信息
                val extension = model.chatRoomMessageExtension
                val senderExtension = extension?.senderExtension ?: model.localExtension
                val senderNick = extension?.senderNick ?: senderExtension?.get("nickname") as? String

                // Anything other than a Boolean true, including a missing key, takes the plain
                // non-host path.
                val senderIsHost = senderExtension?.get("isHost") as? Boolean
                val builder : Spannable
                if (senderIsHost == true) {
                     // Index 0 holds a placeholder character that the image span covers, and
                     // indexes 1 and 2 are the two spaces, so the nickname starts at 3; for the
                     // nickname Ann the red span runs from 3 to 6.
                     builder = SpannableStringBuilder("占$sBlankSpace$senderNick ${model.content}")

                    val drawable1 = ContextCompat.getDrawable(mContext!!, R.drawable.live_icon_hosttag_land)
                    // Drawables carry empty bounds until set, so the tag is sized to its minimum
                    // width and height here.
                    drawable1?.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)

                    builder.setSpan(CenterImageSpan(drawable1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext!!, R.color.red_fd5162)),
                        3,
                        3 + (senderNick?.length?:0),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                } else {
                    builder = SpannableStringBuilder("$senderNick ${model.content}")
                    // Position 5 gives 5 % 4 = 1, the blue entry, so neighbouring rows get
                    // different nickname colours.
                    builder.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, colorList[position % colorList.size])),
                        0,
                        (senderNick?.length?:0),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                holder.tvContent.apply {
                    text = builder

                    //用户长按消息
                    setOnLongClickListener { view ->
                        if (mLongClickListener != null) {
                            mLongClickListener!!.onLongClick(view, model.content)
                        }
                        // Returning false leaves the long press unconsumed after the listener has
                        // been told.
                        false
                    }
                }

            }
        } catch (ex: Exception) {
            Logs.e(ex.message)
        }
    }

    class ChatViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        internal var tvContent: TextView =
            itemView.findViewById(R.id.live_tv_chatlist_item_nickname_andcontent)
    }

    override fun createViewHolder(view: View) : ChatViewHolder {
       return ChatViewHolder(view)
    }

}
