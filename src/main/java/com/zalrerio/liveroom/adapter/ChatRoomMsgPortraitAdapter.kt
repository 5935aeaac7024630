/*
 * Binds chat room messages into a portrait list row that holds two mirrored layouts, a right one
 * for the current user's messages and a left one for everyone else's. For each message it reads
 * the sender's nickname, avatar, host flag and uid from the chat room extension, falling back to
 * the local extension map. It then colours the text and toggles the host tags in both layouts
 * before showing only the layout that matches the sender. Long presses on either message text
 * report that text to the listener held by the base adapter.
 */
package com.zalrerio.liveroom.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.common.image.imageloader.ImageLoader
import com.zalrerio.liveroom.R
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.yt.util.Logs
import com.yt.util.TimeUtils
import com.yt.util.UserDefault
import com.yt.utils.image.MakeImageUtil

class ChatRoomMsgPortraitAdapter :
    BaseChatAdapter<ChatRoomMessage, ChatRoomMsgPortraitAdapter.ChatListViewHolder>() {


    override fun getLayoutResId(): Int {
        return R.layout.live_item_chat_list
    }

    override fun createViewHolder(view: View): ChatListViewHolder {
        return ChatListViewHolder(view)
    }

    override fun convert(holder: ChatListViewHolder, model: ChatRoomMessage, position: Int) {
        try {
            synchronized(this) {

                // The current user's uid decides the side of the row and also stands in when the
                // sender uid is missing.
                val uid = UserDefault.getInstance().uid

                //读取发送者信息
                val extension = model.chatRoomMessageExtension
                val senderExtension = extension?.senderExtension ?: model.localExtension
                val senderNick = extension?.senderNick ?: senderExtension?.get("nickname") as? String
                val avatar = extension?.senderAvatar ?: senderExtension?.get("avatar") as? String

                val senderIsHost = senderExtension?.get("isHost") as? Boolean ?: false
                // With no uid key, or a value that is not a String, the sender is taken to be the
                // current user and the message goes on the right.
                val senderUid = senderExtension?.get("uid") as? String ?: uid

                // Both layouts are styled whatever the side, because holders are reused and a row
                // last bound to a host message would otherwise keep red text and a visible tag.
                if (senderIsHost) {

                    holder.mTvMyContent.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.red_fd5162
                        )
                    )
                    holder.mTvOtherContent.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.red_fd5162
                        )
                    )
                    holder.mIvMyHostTag.visibility = View.VISIBLE
                    holder.mIvHostTagOther.visibility = View.VISIBLE

                } else {
                    holder.mTvMyContent.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.gray_666666
                        )
                    )
                    holder.mTvOtherContent.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.gray_666666
                        )
                    )
                    holder.mIvMyHostTag.visibility = View.GONE
                    holder.mIvHostTagOther.visibility = View.GONE
                }

                // For example, a message whose extension uid matches the stored uid shows the
                // right layout and hides the left; any other uid does the reverse.
                if (senderUid == uid) {
                    holder.apply {
                        mLayoutRight.visibility = View.VISIBLE
                        mLayoutLeft.visibility = View.GONE

                        val imgUrl = MakeImageUtil.convertWebp(avatar,"")
                        ImageLoader.loadStringRes(mIvMyAvator, imgUrl)


                        // The name line is the nickname, two spaces, then the send time passed
                        // through TimeUtils.hh_mm_Format.
                        mTvMyName.text =
                            senderNick + "  " + TimeUtils.hh_mm_Format(model.time, null)


                        mTvMyContent.text = model.content
                    }
                } else {
                    holder.apply {
                        mLayoutRight.visibility = View.GONE
                        mLayoutLeft.visibility = View.VISIBLE

                        val imgUrl = MakeImageUtil.convertWebp(avatar,"")
                        ImageLoader.loadStringRes(mIvOtherAvator, imgUrl)


                        mTvOtherName.text =
                            senderNick + "  " + TimeUtils.hh_mm_Format(model.time, null)


                        mTvOtherContent.text = model.content
                    }
                }


            }

            // The text is read once here, after binding, so the listener reports what this binding
            // set; the hidden layout's view still gets a listener carrying whatever text it last
            // held.
            val myTxt = holder.mTvMyContent.text.toString()
            holder.mTvMyContent.apply{
                //用户长按消息
                setOnLongClickListener { view ->
                    if (mLongClickListener != null) {
                        mLongClickListener!!.onLongClick(view, myTxt)
                    }
                    false
                }
            }

            val otherTxt = holder.mTvOtherContent.text.toString()
            holder.mTvOtherContent.apply{
                //用户长按消息
                setOnLongClickListener { view ->
                    if (mLongClickListener != null) {
                        mLongClickListener!!.onLongClick(view, otherTxt)
                    }
                    false
                }
            }



        } catch (ex: Exception) {
            // Any exception while binding is logged at debug level, and the remaining steps for
            // this row are skipped.
            Logs.d(ex.message)
        }

    }

    /**
     * Looks up every view of both layouts once per inflated row, so binding only sets properties.
     */
    class ChatListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var mIvOtherAvator: ImageView =
            itemView.findViewById(R.id.live_item_iv_chatlist_avator)
        internal var mTvOtherName: TextView = itemView.findViewById(R.id.live_item_iv_chatlist_username)
        internal var mTvOtherContent: TextView =
            itemView.findViewById(R.id.live_item_iv_chatlist_message)
        internal var mIvHostTagOther: ImageView = itemView.findViewById(R.id.live_item_iv_chatlist_hosttag)
        internal var mLayoutLeft: ConstraintLayout = itemView.findViewById(R.id.live_chat_layout_left)

        internal var mIvMyAvator: ImageView = itemView.findViewById(R.id.live_item_iv_chatlist_my_avator)
        internal var mTvMyName: TextView = itemView.findViewById(R.id.live_item_iv_chatlist_myname)
        internal var mTvMyContent:TextView = itemView.findViewById(R.id.live_item_iv_chatlist_my_message)
        internal var mIvMyHostTag: ImageView = itemView.findViewById(R.id.live_item_iv_chatlist_myhosttag)
        internal var mLayoutRight: ConstraintLayout =
            itemView.findViewById(R.id.live_chat_layout_right)
    }



}
