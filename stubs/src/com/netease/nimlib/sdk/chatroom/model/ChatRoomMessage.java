// Stand-in for NetEase NIM (not served by Maven Central): a chat room message.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomMessage implements Serializable {
    private final String sessionId;
    private final MsgTypeEnum msgType;
    private final String content;
    /**
     * Stamped by the local clock when this stub object is built, whereas a NIM message carries the
     * time it was sent.
     */
    private final long time = System.currentTimeMillis();
    private Map<String, Object> localExtension;
    private ChatRoomMessageExtension extension;

    public ChatRoomMessage(String sessionId, MsgTypeEnum msgType, String content) {
        this.sessionId = sessionId;
        this.msgType = msgType;
        this.content = content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }

    public void setSender(String nick, String avatar, Map<String, Object> senderExtension) {
        extension = new ChatRoomMessageExtension(nick, avatar, senderExtension);
    }
}
