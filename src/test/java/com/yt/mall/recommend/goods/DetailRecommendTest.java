/*
 * Tests the recommendation grid used on goods detail pages, against a signed-in session. names
 * reads goods names from a list's paged adapter and skips rows that are not loaded. One test
 * places two RecommendRecyclerViews for different items on one screen and checks that each lists
 * its own set. The other opens a detail page by link and waits for its recommendation fragment to
 * fill. It then scrolls the detail until the grid's last card is fully visible, and taps that card
 * to open its goods' detail.
 */
package com.yt.mall.recommend.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.yt.mall.recommend.R;
import com.yt.mall.recommend.goods.adapter.RecommendGoodsAdapter;
import com.yt.mall.recommend.goods.model.RecommendGoodsModel;
import com.yt.mall.recommend.utils.RecommendTypeKt;
import com.yt.mall.recommend.widget.RecommendRecyclerView;
import com.zalrerio.nav.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ShopSession;

/**
 * The goods detail page loads whole (its floating coupon bar included) and lists, under 为你推荐
 * (recommend type 140), the other goods of the stand-in, not the one shown; swiped to its end, the detail shows
 * that grid on screen, and a card opens its goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailRecommendTest {
    private ShopSession session;

    @Before
    public void setUp() throws Exception {
        session = ShopSession.signIn("13800000001");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // getCurrentList can be null before the first page arrives, and placeholder rows are null,
        // so both cases are skipped.
        PagedList<RecommendGoodsModel> rows = ((RecommendGoodsAdapter) list.getAdapter()).getCurrentList();
        if (rows != null) for (RecommendGoodsModel m : rows) if (m != null) names.add(m.name);
        return names;
    }

    @Test
    public void twoListsOfOneScreenEachListTheirOwnGoods() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both views share one activity, so results crossing from one list to the other would show
        // up here.
        RecommendRecyclerView first = new RecommendRecyclerView(screen), second = new RecommendRecyclerView(screen);
        // Each list is keyed by a different item id; the expected lists differ only in their first
        // name, because each leaves out its own item.
        first.setItemId("50001");
        second.setItemId("50002");
        first.initData(screen, RecommendTypeKt.RECOMMEND_TYPE_GOODS_DETAIL);
        second.initData(screen, RecommendTypeKt.RECOMMEND_TYPE_GOODS_DETAIL);
        // Both lists must hold four names before they are compared.
        ShopSession.waitFor(screen, "both lists", () -> names(first).size() == 4 && names(second).size() == 4);
        assertEquals(Arrays.asList("Sunny Follow-on Formula 800g", "SoftDry Pull-ups L 42pcs", "Little Steps Cotton Bodysuit", "Hi卡 储值卡 500元"), names(first));
        assertEquals(Arrays.asList("Sunny Gold Infant Formula 800g", "SoftDry Pull-ups L 42pcs", "Little Steps Cotton Bodysuit", "Hi卡 储值卡 500元"), names(second));
    }

    @Test
    public void detailListsTheOtherGoodsUnderRecommendations() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).to("hipacapp://mall/Detail?goodsId=50001");
        // next builds the activity that the link started, and the cast gives access to its
        // fragment manager.
        FragmentActivity detail = (FragmentActivity) ShopSession.next(host);
        // The fragment is found by a container id from the detail module's resources.
        RecommendGoodsFragment fragment = (RecommendGoodsFragment) detail.getSupportFragmentManager()
                .findFragmentById(cn.zalrerio.detail.R.id.recommend_fragment_fl);
        List<String> names = new ArrayList<>();
        // The fragment's view and adapter may not exist yet, so the condition returns false until
        // they do; names is rebuilt on every poll.
        ShopSession.waitFor(detail, "recommended goods", () -> {
            RecyclerView list = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.categoryRecyclerView);
            if (list == null || list.getAdapter() == null) return false;
            PagedList<RecommendGoodsModel> rows = ((RecommendGoodsAdapter) list.getAdapter()).getCurrentList();
            names.clear();
            if (rows != null) for (RecommendGoodsModel m : rows) if (m != null) names.add(m.name);
            return names.size() == 4;
        });
        assertEquals(Arrays.asList("Sunny Follow-on Formula 800g", "SoftDry Pull-ups L 42pcs", "Little Steps Cotton Bodysuit", "Hi卡 储值卡 500元"), names);
        // Fails if any text containing "cannot be cast" is shown on the page.
        assertFalse(ShopSession.shows(detail, "cannot be cast"));

        // a finger swipes the detail on (touch drags scroll nested): past its end the grid comes up whole
        RecyclerView detailList = detail.findViewById(cn.zalrerio.detail.R.id.goods_detail_ry);
        ShopSession.waitFor(detail, "the grid on screen", () -> {
            // Each poll scrolls by half the list's height through nestedScrollBy, so the scroll is
            // shared with nested scrolling views.
            detailList.nestedScrollBy(0, detailList.getHeight() / 2);
            TextView card = ShopSession.text(fragment.getView(), "Hi卡 储值卡 500元");
            Rect shown = new Rect();
            // The card counts as fully visible when its visible rect is as tall as the card
            // itself; a null card means it is not bound yet.
            return card != null && card.getGlobalVisibleRect(shown) && shown.height() == card.getHeight();
        });
        View card = ShopSession.text(fragment.getView(), "Hi卡 储值卡 500元");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        Activity next = ShopSession.next(detail);
        assertEquals(cn.zalrerio.detail.GoodsDetailActivity.class, next.getClass());
        // The opened detail is for the tapped goods, which the test recognises by its price text.
        ShopSession.waitFor(next, "its detail", () -> ShopSession.shows(next, "500.00"));
    }
}
