// Stand-in for NetEase NIM (not served by Maven Central): an in-process chat room service with no server behind it.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.LocalChatRoom;

public class NIMClient {
    public static void config(Context context, Object loginInfo, Object options) {
    }

    public static void initSDK() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == ChatRoomService.class || service == ChatRoomServiceObserver.class) {
            return (T) LocalChatRoom.INSTANCE;
        }
        throw new IllegalArgumentException("no stand-in for " + service.getName());
    }
}
