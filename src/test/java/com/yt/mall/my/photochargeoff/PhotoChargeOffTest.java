package com.yt.mall.my.photochargeoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopSession;

/** Photo charge-off tasks: the shop's tasks, a task's detail with its review log, and the photo rule on submit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-mdpi")
public class PhotoChargeOffTest {
    private ShopSession session;

    @Before
    public void signIn() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void tasksListAndASubmitWithoutPhotosIsRefused() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to("/PhotosVerifyList");
        Activity list = ShopSession.next(from);
        ShopSession.waitFor(list, "the tasks", () -> ShopSession.shows(list, "Little Steps 堆头核销"));
        assertTrue(ShopSession.shows(list, "已通过"));
        assertTrue(ShopSession.shows(list, "核销奖励：50元优惠券"));

        ShopSession.tap(list, "Sunny 陈列核销");
        ShopSession.waitFor(list, "the task detail", () -> ShopSession.shows(list, "拍摄货架陈列和门头照片"));
        assertTrue(ShopSession.shows(list, "1、货架陈列"));
        ShopSession.tap(list, "提交");
        assertEquals("请上传货架陈列的照片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, session.server.store.find("brandTasks", "id", "7001").get("shopTaskStatus").getAsInt());
    }

    @Test
    public void anApprovedTaskShowsItsReviewLog() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).withLong("brandTaskShopId", 7002L).to("/PhotoVerifyDetail");
        Activity detail = ShopSession.next(from);
        ShopSession.waitFor(detail, "the review log", () -> ShopSession.shows(detail, "审核通过"));
        assertTrue(ShopSession.shows(detail, "审核说明: 照片清晰"));
        assertTrue(ShopSession.shows(detail, "十月陈列"));
    }
}
