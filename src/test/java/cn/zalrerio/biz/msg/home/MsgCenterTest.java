/*
 * Opens the message centre, a single notice and the trade list under Robolectric for a signed-in
 * ShopSession, and checks both screen text and the server store's message rows. Every test
 * reroutes disk-IO tasks from the architecture components to the main thread, and tearDown
 * restores the default executor. The failure case stops the server before its screen starts, so
 * the screen's first request fails.
 */
package cn.zalrerio.biz.msg.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ShopSession;
import cn.zalrerio.biz.message.MessageDetailActivity;
import cn.zalrerio.biz.message.R;
import cn.zalrerio.biz.msg.business.BusinessLogisticsActivity;
import cn.zalrerio.biz.msg.msglist.system.SystemNotificationActivity;

/** The message centre's categories with unread counts, mark all read, a category's list and a notice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MsgCenterTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
        // the paged lists start their requests on the main thread, where the request ties itself to the screen's lifecycle
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                postToMainThread(runnable);
            }
        });
    }

    @After
    public void tearDown() {
        // Passing null to setDelegate restores the default executor, so the override does not leak
        // into later tests.
        ArchTaskExecutor.getInstance().setDelegate(null);
        session.stop();
    }

    @Test
    public void categoriesOpenTheirListsAndMarkAllReadClearsTheCounts() {
        Activity center = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        ShopSession.waitFor(center, "the categories", () -> ShopSession.shows(center, "系统通知"));
        assertTrue(ShopSession.shows(center, "交易物流"));
        assertTrue(ShopSession.shows(center, "Holiday shipping"));

        // Read state is checked in the store: every message must have read set to true, not just
        // the counts cleared on screen.
        ShopSession.tap(center, "标记已读");
        ShopSession.waitFor("all messages read", () -> {
            for (JsonElement m : session.server.store.list("messages"))
                if (!m.getAsJsonObject().get("read").getAsBoolean()) return false;
            return true;
        });

        ShopSession.tap(center, "系统通知");
        Activity list = ShopSession.next(center);
        assertEquals(SystemNotificationActivity.class, list.getClass());
        ShopSession.waitFor(list, "the notices", () -> ShopSession.shows(list, "Warehouses pause shipping on 1 Oct."));
        // This message must not appear among the system notices.
        assertFalse(ShopSession.shows(list, "Shop check passed"));
    }

    @Test
    public void aNoticeOpensWithItsBody() {
        // The notice is chosen by the noticeId extra 7001, and its body text then has to load from
        // the store.
        Intent intent = new Intent().putExtra("noticeId", "7001").putExtra("title", "Notice");
        Activity notice = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        ShopSession.waitFor(notice, "the notice", () -> ShopSession.shows(notice, "Warehouses pause shipping on 1 Oct and resume on 8 Oct."));
        assertTrue(ShopSession.shows(notice, "Holiday shipping"));
    }

    @Test
    public void aTradePageThatFailsShowsItsErrorRowInTheList() {
        // With the server stopped, the trade list's first page request fails, which must show as
        // the footer row with the weak-signal text.
        session.server.stop();
        Activity trade = Robolectric.buildActivity(BusinessLogisticsActivity.class).setup().get();
        ShopSession.waitFor(trade, "the list's error row", () -> {
            View row = trade.findViewById(R.id.paging_footer_tv);
            return row != null && row.isShown() && ShopSession.shows(trade, "网络信号较弱");
        });
    }
}
