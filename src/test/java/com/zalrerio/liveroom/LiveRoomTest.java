/*
 * Drives the user-side live room through Nav routes under Robolectric, with a ShopSession signed
 * in before every test and stopped after it. Each test routes from a blank host activity, takes
 * the intent the host started, builds LiveRoomUserSideActivity from that intent, and polls the
 * page with waitFor until the expected texts appear. The chat test also reads the chat room's
 * local state in two ways: a reflective look at the nick a room was entered with, and a history
 * pull for the newest text message.
 */
package com.zalrerio.liveroom;

import static backend.ShopSession.shows;
import static backend.ShopSession.tap;
import static backend.ShopSession.text;
import static backend.ShopSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.LocalChatRoom;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.ShopSession;

/** A viewer enters a live room from its route, sees the room, chats, and opens its goods list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp-mdpi")
public class LiveRoomTest {
    /**
     * Signed in before each test and stopped in tearDown; the reservation test reads its server
     * store to see what the page wrote.
     */
    private ShopSession session;
    private Activity host;
    /**
     * Stays null until a test builds the room, so tearDown only winds down a room that exists.
     */
    private ActivityController<LiveRoomUserSideActivity> room;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // A plain activity that only serves as Nav's starting point; the intents it starts are
        // read back through shadowOf.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The room is paused, stopped and destroyed before the session is stopped.
        if (room != null) room.pause().stop().destroy();
        session.stop();
    }

    @Test
    public void viewerSeesRoomChatsAndGoods() {
        Nav.from(host).to("/Live?liveId=7001");
        // Nav does not build the room itself; it leaves a started intent on the host, which is
        // checked and then fed to buildActivity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveRoomUserSideActivity.class.getName(), intent.getComponent().getClassName());
        room = Robolectric.buildActivity(LiveRoomUserSideActivity.class, intent).setup();
        Activity page = room.get();
        // All three texts must show at the same time: the title, the host's shop name, and the
        // text that is tapped later to open the goods sheet.
        waitFor(page, "the room", () -> shows(page, "Harbour 母婴好物直播") && shows(page, "Harbour Mini Mart") && shows(page, "商品 3"));
        // the app enters the chat room once the room's address arrives; a line sent before it is not delivered
        waitFor(page, "the chat room entered", () -> "Linda Baby Store".equals(enteredAs("cr7001")));

        tap(page, "说点什么...");
        Dialog input = ShadowDialog.getLatestDialog();
        EditText field = input.findViewById(R.id.et_comment_input);
        field.setText("这款奶粉还有货吗");
        // Sending goes through the editor action with IME_ACTION_SEND, as the keyboard's send key
        // would, rather than through a button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(page, "the sent message", () -> shows(page, "这款奶粉还有货吗"));
        // the header shows the host's shop, the viewer's own line the viewer's shop and picture
        assertEquals("Harbour Mini Mart", ((TextView) page.findViewById(R.id.live_tv_shop_name)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.live_item_iv_chatlist_myname)).getText().toString().startsWith("Linda Baby Store  "));
        List<ChatRoomMessage> sent = new ArrayList<>();
        // Pulls one text message in cr7001, going older from Long.MAX_VALUE, which gives the
        // newest one. The next line reads sent with no wait, so the callback must already have run
        // by then.
        LocalChatRoom.INSTANCE.pullMessageHistoryExType("cr7001", Long.MAX_VALUE, 1, QueryDirectionEnum.QUERY_OLD,
                new MsgTypeEnum[]{MsgTypeEnum.text}).setCallback(new RequestCallback<List<ChatRoomMessage>>() {
            @Override public void onSuccess(List<ChatRoomMessage> result) { sent.addAll(result); }
            @Override public void onFailed(int code) { }
            @Override public void onException(Throwable exception) { }
        });
        // Checks that the sender avatar stored on the message ends with the shop picture path.
        assertTrue(sent.get(0).getChatRoomMessageExtension().getSenderAvatar().endsWith("/img/shop/2001.png"));

        tap(page, "商品 3");
        // The latest dialog must not be the comment input dialog, or an input box that is still
        // open would pass for the sheet. Both goods texts are then searched in the new dialog's
        // decor view.
        waitFor("the goods sheet", () -> ShadowDialog.getLatestDialog() != input
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sunny Gold Infant Formula 800g") != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "热度：98") != null);
    }

    /**
     * Reads LocalChatRoom's private entered map by reflection and returns the nick stored for
     * roomId, or null while the room has no entry. A missing field becomes an AssertionError, so
     * the caller's waitFor fails rather than throwing a reflection error.
     */
    @SuppressWarnings("unchecked")
    private static String enteredAs(String roomId) {
        try {
            Field entered = LocalChatRoom.class.getDeclaredField("entered");
            entered.setAccessible(true);
            EnterChatRoomData data = ((Map<String, EnterChatRoomData>) entered.get(LocalChatRoom.INSTANCE)).get(roomId);
            return data == null ? null : data.getNick();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void roomNotStartedTakesAReservation() {
        Nav.from(host).to("/Live?liveId=7002");
        room = Robolectric.buildActivity(LiveRoomUserSideActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Activity page = room.get();
        // For room 7002 the page must show the title, the countdown text and the reservation
        // button together.
        waitFor(page, "the countdown", () -> shows(page, "Linda 新品首发") && shows(page, "距开播") && shows(page, "预约"));
        tap(page, "预约");
        // Besides the label changing, exactly one liveReservations row for liveId 7002 must reach
        // the session's store.
        waitFor(page, "the reservation", () -> shows(page, "已预约")
                && session.server.store.where("liveReservations", "liveId", "7002").size() == 1);
    }

    @Test
    public void unknownRoomShowsRetry() {
        Nav.from(host).to("/Live?liveId=7999");
        room = Robolectric.buildActivity(LiveRoomUserSideActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Activity page = room.get();
        // For id 7999 the page must end on the error text together with the retry option.
        waitFor(page, "the error", () -> shows(page, "直播间加载失败") && shows(page, "重试"));
    }
}
