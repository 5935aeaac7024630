/*
 * Wraps the NIM chat room SDK as a process-wide singleton for one live room at a time. getInstance
 * initializes the SDK on its first call. setChatRoomListener must come before
 * initChatMessageObserver or enterChatRoom, because both the incoming-message observer and the
 * history callback call mListener without a null check. enterChatRoom logs in using the given link
 * addresses and immediately pulls recent history. sendMessage sends a text message that carries
 * sender details only in its local extension. Registered observers are kept in a list so
 * unRegisterMessageObserver can remove them and a later initChatMessageObserver can register
 * again.
 */
package com.zalrerio.liveroom.manager;

import com.zalrerio.liveroom.model.AudienceLiveRoomInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomIndependentCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.yt.util.Logs;
import com.yt.util.UserDefault;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YunxinIMManager {
    /**
     * The flag is volatile so a set on one thread is seen by others; the first getInstance call is
     * the one that runs initSDK.
     */
    private static volatile boolean nimClientIsInit = false;
    private LinkedList<Observer<List<ChatRoomMessage>>> mObserverLists = new LinkedList<>();
    private ChatRoomListener mListener;

    /**
     * The holder class is initialized on first access, and JVM class initialization creates the
     * instance exactly once.
     */
    private static class SingletonHelper {
        private static final YunxinIMManager instance = new YunxinIMManager();
    }

    private YunxinIMManager() {
    }

    public static YunxinIMManager getInstance() {
        if (!nimClientIsInit) {
            NIMClient.initSDK();
            nimClientIsInit = true;
        }
        return SingletonHelper.instance;
    }

    public void setChatRoomListener(ChatRoomListener listener) {
        mListener = listener;
    }

    /**
     * At most one observer is registered; further calls do nothing until unRegisterMessageObserver
     * empties the list. Each batch of messages is passed straight to mListener.
     */
    public void initChatMessageObserver() {
        if (mObserverLists.size() == 0) {
            Observer<List<ChatRoomMessage>> listObserver = new Observer<List<ChatRoomMessage>>() {
                @Override
                public void onEvent(List<ChatRoomMessage> messages) {
                    mListener.onMessageIncome(messages);
                }
            };
            mObserverLists.add(listObserver);
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(listObserver, true);
        }
    }

    /**
     * Every tracked observer is unregistered with false, and the list is then cleared so
     * initChatMessageObserver can register again.
     */
    public void unRegisterMessageObserver() {
        for (int i = 0; i < mObserverLists.size(); i++) {
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(mObserverLists.get(i), false);
        }
        mObserverLists.clear();
    }


    /**
     * 登陆聊天室
     *
     * @param roomInfo
     */
    public void enterChatRoom(AudienceLiveRoomInfo roomInfo, final List<String> listaddress) {
        // The room's shop name and front photo serve as both the entry nick and avatar and the
        // extension's nickname and avatar fields.
        EnterChatRoomData data = new EnterChatRoomData(roomInfo.getRoomId());
        data.setNick(roomInfo.getShopName());
        data.setAvatar(roomInfo.getShopPhotoFront());

        Map<String, Object> extension = new HashMap<>();
        String uid = UserDefault.getInstance().uid;
        String liveHostUid = roomInfo.getHostUserId();
        extension.put("uid", uid);  //用户id
        // isHost is true only when the stored uid equals the room's host user id. The stored uid
        // must be non-null for equals to be called.
        extension.put("isHost", uid.equals(liveHostUid)); //判断是否是主播登录 ！！！
        extension.put("avatar", roomInfo.getShopPhotoFront());  //用户头像
        extension.put("nickname", roomInfo.getShopName());  //用户昵称
        data.setExtension(extension);

        // In independent mode the SDK asks this callback for link addresses, and it always returns
        // the list the caller passed in. accid and token are the login credentials.
        data.setIndependentMode(new ChatRoomIndependentCallback() {
            @Override
            public List<String> getChatRoomLinkAddresses(String s, String s1) {
                return listaddress;
            }
        }, roomInfo.getAccid(), roomInfo.getToken());
        // The enter result is only logged; nothing else depends on it.
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                Logs.d("登陆聊天室成功");
            }

            @Override
            public void onFailed(int i) {
                Logs.e("登陆聊天室失败，错误码：" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                Logs.e("登陆聊天室异常，" + throwable.getMessage());
            }
        });
        // History is requested right after the enter request, without waiting for its callback.
        getHistroyMessage(roomInfo.getRoomId());
    }

    /**
     * 退出聊天室
     *
     * @param chatroomId
     */
    public void exitChatRoom(String chatroomId) {
        // 退出某个聊天室
        NIMClient.getService(ChatRoomService.class).exitChatRoom(chatroomId);
    }


    /**
     * 获取聊天历史消息
     *
     * @param roomid
     */
    public void getHistroyMessage(String roomid) {
        // 从远程拉，只拉文本消息
        MsgTypeEnum[] msgTypes = new MsgTypeEnum[]{MsgTypeEnum.text};
        // Requests up to 20 text messages older than the current time. The result is filtered to
        // text, and its order is reversed before it goes to the listener.
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(roomid, System.currentTimeMillis(), 20, QueryDirectionEnum.QUERY_OLD, msgTypes)
                .setCallback(new RequestCallback<List<ChatRoomMessage>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMessage> chatRoomMessageList) {
                        List<ChatRoomMessage> list = filterTextMsg(chatRoomMessageList);
                        Collections.reverse(list);
                        mListener.pullHistoryMessageSuccess(list);
                    }

                    @Override
                    public void onFailed(int i) {
                        Logs.e("获取聊天历史消息失败，错误码：" + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Logs.e("获取聊天历史消息失败:" + throwable.getMessage());
                    }
                });
    }

    /**
     * 发送消息
     *
     * @param roomInfo
     * @param msg
     */
    public ChatRoomMessage sendMessage(AudienceLiveRoomInfo roomInfo, String msg) {
        // The local extension lives only on this message object. That lets the caller render the
        // returned message with sender details immediately, before the send callback arrives.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomInfo.getRoomId(), msg);
        //设置本地扩展字段，发送成功后从本地拿取显示用
        HashMap<String, Object> mapLocal = new HashMap<String, Object>();
        String uid = UserDefault.getInstance().uid;
        String liveHostUid = roomInfo.getHostUserId();

        //设置本地扩展字段
        mapLocal.put("uid", uid);  //用户id
        mapLocal.put("isHost", uid.equals(liveHostUid)); //判断是否是主播登录 ！！！
        mapLocal.put("avatar", roomInfo.getShopPhotoFront());  //用户头像
        mapLocal.put("nickname", roomInfo.getShopName());  //用户昵称
        message.setLocalExtension(mapLocal);

        //发送文本消息
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logs.d("send success");
            }

            @Override
            public void onFailed(int i) {
                Logs.e("send failed,code:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                Logs.e("send failed,exception:" + throwable.getMessage());
            }
        });
        return message;
    }


    public interface ChatRoomListener {
        void onMessageIncome(List<ChatRoomMessage> messages);

        void pullHistoryMessageSuccess(List<ChatRoomMessage> messages);
    }


    /**
     * 过滤出文本消息
     *
     * @param lists
     */
    public List<ChatRoomMessage> filterTextMsg(List<ChatRoomMessage> lists) {
        LinkedList<ChatRoomMessage> filterlist = new LinkedList<>();
        Flowable.fromIterable(lists)
                .onBackpressureDrop()   //下游无法处理上游事件时，丢弃上游的事件
                .filter(new Predicate<ChatRoomMessage>() {
                    @Override
                    public boolean test(ChatRoomMessage message) throws Exception {
                        return message.getMsgType() == MsgTypeEnum.text;
                    }
                })
                .subscribe(new Consumer<ChatRoomMessage>() {
                    @Override
                    public void accept(ChatRoomMessage message) throws Exception {
                        filterlist.add(message);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logs.e("" + throwable.getMessage());
                    }
                });
        return filterlist;
    }
}
