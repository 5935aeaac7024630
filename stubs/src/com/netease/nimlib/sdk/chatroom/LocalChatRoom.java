// Stand-in for NetEase NIM (not served by Maven Central): rooms kept in memory; a sent message joins its room's history, entering needs no server.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalChatRoom implements ChatRoomService, ChatRoomServiceObserver {
    public static final LocalChatRoom INSTANCE = new LocalChatRoom();
    /** NIM's code for "not in this chat room". */
    private static final int NOT_IN_ROOM = 13003;

    private final Map<String, EnterChatRoomData> entered = new HashMap<>();
    private final Map<String, List<ChatRoomMessage>> history = new HashMap<>();
    private final List<Observer<List<ChatRoomMessage>>> observers = new CopyOnWriteArrayList<>();

    private LocalChatRoom() {
    }

    /**
     * retryCount is ignored, and entering succeeds at once, unlike NIM, which retries entering up
     * to that many times.
     */
    @Override
    public synchronized InvocationFuture<Void> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        entered.put(data.getRoomId(), data);
        return InvocationFuture.success(null);
    }

    @Override
    public synchronized void exitChatRoom(String roomId) {
        entered.remove(roomId);
    }

    @Override
    public synchronized InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime,
            int limit, QueryDirectionEnum direction, MsgTypeEnum[] msgTypes) {
        List<ChatRoomMessage> result = new ArrayList<>();
        List<ChatRoomMessage> all = history.get(roomId);
        if (all != null) {
            for (int i = all.size() - 1; i >= 0 && result.size() < limit; i--) {
                ChatRoomMessage m = all.get(i);
                if (m.getTime() <= startTime && Arrays.asList(msgTypes).contains(m.getMsgType())) result.add(m);
            }
        }
        return InvocationFuture.success(result);
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        EnterChatRoomData room = entered.get(message.getSessionId());
        if (room == null) return InvocationFuture.failed(NOT_IN_ROOM);
        message.setSender(room.getNick(), room.getAvatar(), room.getExtension());
        List<ChatRoomMessage> list = history.get(message.getSessionId());
        if (list == null) history.put(message.getSessionId(), list = new ArrayList<>());
        list.add(message);
        return InvocationFuture.success(null);
    }

    /**
     * Registered observers are kept but never called, because no other member's message arrives
     * here, while NIM calls them for each batch of incoming messages.
     */
    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        if (register) observers.add(observer);
        else observers.remove(observer);
    }
}
