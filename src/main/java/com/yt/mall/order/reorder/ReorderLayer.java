/*
 * Shows a reorder's sold-out and permit goods lists as two titled sections of a three-column grid,
 * in a window sized to a share of the display. The ReorderInfo comes from the "info" intent extra;
 * renderList fills the adapter, long sections collapse to a "more" cell that expands on tap, and
 * the right button hands the ReorderInfo to ReorderPresenter. showAddCartResult then either posts
 * a ReorderResultEvent or opens the shopping cart, and closes the screen in both cases.
 */
package com.yt.mall.order.reorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.common.recyadapter.RecyAdapter;
import com.yt.mall.common.recyadapter.RecyGridItem;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.lived.MallData;
import com.yt.mall.order.R;
import com.yt.util.ToastUtils;
import com.yt.utils.DisplayUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReorderLayer extends BaseActivity implements View.OnClickListener, ReorderContract.View {

    RecyclerView mRv;
    List<RecyGridItem> mDatas;

    ReorderInfo mReorderInfo;

    SimpleGridAdapter mAdapter;
    /**
     * Per-section expanded flags; once true they stay true, so each section expands at most once
     * and never collapses again.
     */
    boolean expandSoldOut = false;
    boolean expandPermit = false;

    private ReorderContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_reorder_layer);
        // The window's height and width are fixed fractions of the display size, applied before
        // any views are looked up.
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.height=(int) (DisplayUtil.getDisplayHeight()*0.7796);
        lp.width=(int) (DisplayUtil.getDisplayWidth()*0.8053);
        getWindow().setAttributes(lp);
        // Read once here; every render and the cart request use this object, so the extra must be
        // present.
        mReorderInfo = (ReorderInfo) getIntent().getSerializableExtra("info");

        // The constructor already calls setPresenter with itself, so mPresenter ends up holding
        // the same object either way.
        mPresenter = new ReorderPresenter(this);

        TextView tipTV = findViewById(R.id.zalrerio_pay_reorder_tip);
        tipTV.setText(toSbc(tipTV.getText().toString()));
        ((View) findViewById(R.id.zalrerio_pay_reorder_left_btn)).setOnClickListener(this);
        ((View) findViewById(R.id.zalrerio_pay_reorder_right_btn)).setOnClickListener(this);

        mRv = findViewById(R.id.zalrerio_pay_reorder_rv);
        // Three columns: title cells span all 3, goods and more cells take 1 each.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Falls back to span 1 when mDatas is not set yet or the index is outside it.
                if (mDatas != null && i >= 0 && i < mDatas.size()) {
                    return mDatas.get(i).getSpanSize();
                }
                return 1;
            }
        });

        mRv.setLayoutManager(layoutManager);
        // Each itemlayout is bound by its from/to pair: the named ReorderGoods field fills the
        // given view, so title, picture and more layouts each show one field.
        mAdapter = new RecyAdapter.Builder(this)
                .itemlayout(R.layout.order_reorder_recy_list_title)
                .from("title")
                .to(R.id.zalrerio_pay_reorder_list_title)

                .itemlayout(R.layout.order_reorder_recy_list_item)
                .from("itemPic")
                .to(R.id.zalrerio_pay_reorder_list_img)

                .itemlayout(R.layout.order_reorder_recy_list_item_more)
                .from("moreCount")
                .to(R.id.zalrerio_pay_reorder_list_more)

                .itemOnClickListener((adapter, position, view) -> {

                    ReorderGoods goods = (ReorderGoods) adapter.getItem(position);
                    SimpleGridAdapter.DataBuilder builder = mAdapter.dataBuilder();
                    // Title and picture cells leave type at its default 0, so tapping any of them
                    // also takes this branch while the sold-out section is collapsed.
                    if (goods.type == 0 && !expandSoldOut) {
                        // Both sections are rebuilt from scratch so the sold-out section keeps its
                        // place before the permit section.
                        builder.clear();
                        expandSoldOut = true;
                        renderList(builder, mReorderInfo.getSoldOutList(), "以下商品卖光了", expandSoldOut);
                        renderList(builder, mReorderInfo.getPermitList(), "以下商品控店", expandPermit);
                        mAdapter.notifyDataSetChanged();
                    } else if (goods.type == 1 && !expandPermit) {
                        expandPermit = true;
                        builder.clear();
                        renderList(builder, mReorderInfo.getSoldOutList(), "以下商品卖光了", expandSoldOut);
                        renderList(builder, mReorderInfo.getPermitList(), "以下商品控店", expandPermit);
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .buildGrid();

        DividerItemDecoration tDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        DividerItemDecoration hDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        tDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.order_shape_reorder_list_divider));
        hDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.order_shape_reorder_list_divider));
        mRv.addItemDecoration(tDividerItemDecoration);
        mRv.addItemDecoration(hDividerItemDecoration);

        initData();
    }

    /**
     * Maps ASCII to full-width forms: a space (32) becomes the ideographic space 12288 and every
     * other char below 127 is shifted by 65248, so 'A' (65) becomes 65313, the full-width A; chars
     * at 127 and above pass unchanged.
     */
    public String toSbc(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    public void initData() {

        // Fills the adapter once at creation; build commits the rows, and mDatas keeps the list
        // the span lookup reads.
        SimpleGridAdapter.DataBuilder builder = mAdapter.dataBuilder();


        renderList(builder, mReorderInfo.getSoldOutList(), "以下商品卖光了", expandSoldOut);
        renderList(builder, mReorderInfo.getPermitList(), "以下商品控店", expandPermit);


        builder.build();
        mDatas = mAdapter.getDatas();
        mRv.setAdapter(mAdapter);


    }

    /**
     * Adds nothing for a null or empty list; otherwise a full-width title row, then goods cells. A
     * collapsed list of 7 or more shows its first 5 goods plus a more cell, filling exactly two
     * rows of 3, while a list of 6 or fewer, or an expanded one, shows every item.
     */
    private void renderList(SimpleGridAdapter.DataBuilder builder, List<ReorderInfo.GoodsItem> list, String title, boolean expand) {
        if (list != null && list.size() > 0) {

            ReorderGoods title1 = new ReorderGoods();
            title1.title = title;
            builder.addRecyItem(R.layout.order_reorder_recy_list_title, title1, 3);

            if (!expand && list.size() >= 7) {
                for (int i = 0; i < 5; i++) {
                    ReorderGoods goods = new ReorderGoods();
                    goods.itemPic = list.get(i).getItemPic();
                    builder.addRecyItem(R.layout.order_reorder_recy_list_item, goods);
                }
                ReorderGoods more = new ReorderGoods();
                // For a list of 9 goods the cell text becomes ...共9件.
                more.moreCount = "..." + "共" + list.size() + "件";
                // The more cell's type picks the section to expand on tap: 1 when the title is
                // exactly the permit title string, 0 otherwise.
                more.type = "以下商品控店".equals(title) ? 1 : 0;
                builder.addRecyItem(R.layout.order_reorder_recy_list_item_more, more);
            } else {
                for (ReorderInfo.GoodsItem item : list) {
                    ReorderGoods goods = new ReorderGoods();
                    goods.itemPic = item.getItemPic();
                    builder.addRecyItem(R.layout.order_reorder_recy_list_item, goods);
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        // The left button only closes; the right button shows loading, which showAddCartResult
        // later hides.
        if (v.getId() == R.id.zalrerio_pay_reorder_left_btn) {
            finish();
        } else if (v.getId() == R.id.zalrerio_pay_reorder_right_btn) {
            showLoading(true);
            mPresenter.addCartItemLists(mReorderInfo);
        }
    }

    @Override
    public void setPresenter(ReorderContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void showAddCartResult(MallData<ReorderInfo> data) {
        hideLoading();
        // An error only shows a toast; the screen still closes below.
        if (data.throwable != null) {
            ToastUtils.showShortToast(data.throwable.getMessage());
        } else {
            ReorderInfo reorderInfo = data.data;
            if (reorderInfo != null) {
                // A non-empty cartFullDesc is sent out as a ReorderResultEvent with the item type,
                // and the cart screen is not opened.
                if (!TextUtils.isEmpty(reorderInfo.getCartFullDesc())) {
                    EventBus.getDefault().post(new ReorderResultEvent(reorderInfo.getCartFullDesc(), reorderInfo.getItemType()));
                    finish();
                    return;
                }

                // Cart ids travel as a JSON array in the query string, such as [12,34]; a null id
                // list becomes [].
                JsonArray cartIds = new JsonArray();
                if (reorderInfo.getCartIds() != null) {
                    for (Long cartId : reorderInfo.getCartIds()) {
                        cartIds.add(cartId);
                    }
                }

                // Opens the shopping cart screen with the item type and the new cart ids.
                Nav.from(this).to("hipacapp://mall/ShopCart?sourceFrom=web" + "&cartType=" + reorderInfo.getItemType() + "&cartIds=" + cartIds.toString());
            }
        }
        // Every path that reaches here closes the layer, including when data.data is null.
        finish();
    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String errMsg) {

    }

}
