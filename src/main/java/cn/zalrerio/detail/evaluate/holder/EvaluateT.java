/*
 * Binds one product review card: shop avatar and name, time, review text, a joined spec line, a
 * star rating and a grid of photos. initView looks up the views once and wires a nested OneAdapter
 * that renders each photo with EvaluateImageT, so onBindData only feeds new data. Each bind resets
 * the grid's span count before refreshing the photos, and the spacing decoration reads that span
 * at layout time.
 */
package cn.zalrerio.detail.evaluate.holder;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ViewUtils;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.holder.OneAdapter;
import com.zalrerio.ktx.DisplayKt;
import com.zalrerio.model.detail.EvaluateVO;
import com.yt.util.ArrayUtils;
import com.yt.utils.DisplayUtil;
import com.yt.widgets.CircleImageView;
import com.yt.widgets.rating.RatingView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateT extends BaseViewHolder<EvaluateVO> {

    private CircleImageView shopHeadPic;
    private TextView evaluateShopName;
    private TextView evaluateTime;
    private TextView evaluateSku;
    private TextView evaluateContent;
    private RecyclerView evaluateImg;
    private RatingView ratingView;
    private OneAdapter<EvaluateImageVO> adapter;
    private GridLayoutManager manager;

    public EvaluateT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        shopHeadPic = itemView.findViewById(R.id.shop_head_pic);
        evaluateShopName = itemView.findViewById(R.id.evaluate_shop_name);
        evaluateTime = itemView.findViewById(R.id.evaluate_time);
        evaluateSku = itemView.findViewById(R.id.evaluate_sku);
        evaluateContent = itemView.findViewById(R.id.evaluate_content);
        evaluateImg = itemView.findViewById(R.id.evaluate_img);
        ratingView = itemView.findViewById(R.id.evaluate_star);
        // The cast requires the layout file to give the photo grid a GridLayoutManager. The
        // decoration and onBindData both reuse this reference.
        manager = (GridLayoutManager) evaluateImg.getLayoutManager();
        adapter = new OneAdapter<>();
        adapter.register(EvaluateImageVO.class, EvaluateImageT.class, R.layout.item_evaluate_image);
        evaluateImg.swapAdapter(adapter, false);
        int dp_3 = DisplayUtil.dip2px(3);
        evaluateImg.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Cells get 3dp of spacing only between them: the first column has no left gap and
                // the first row no top gap. With span 3, position 4 sits at column 4 % 3 = 1 and
                // row 4 / 3 = 1, so it gets both gaps; position 0 gets neither.
                int spanCount = manager.getSpanCount();
                if(spanCount < 1) {
                    return;
                }
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int viewLayoutPosition = params.getViewLayoutPosition();
                outRect.left = viewLayoutPosition % spanCount == 0 ? 0 : dp_3;
                outRect.top = viewLayoutPosition / spanCount == 0 ? 0 : dp_3;
            }
        });
    }

    @Override
    protected void onBindData(EvaluateVO data) {
        // A null review clears the fields and hides the photo grid, so a recycled view shows no
        // stale content.
        if (data == null) {
            shopHeadPic.setImageBitmap(null);
            evaluateShopName.setText("");
            evaluateTime.setText("");
            evaluateSku.setText("");
            evaluateContent.setText("");
            evaluateImg.setVisibility(View.GONE);
            ratingView.removeAllViews();
            return;
        }
        ImageLoader.load(shopHeadPic, data.getShopHeadPic());
        evaluateShopName.setText(data.getShopName());
        evaluateTime.setText(data.getEvaluateTime());
        evaluateContent.setText(data.getEvaluateText());
        List<String> itemSpecInfo = data.getItemSpecInfo();
        boolean itemSpec = !ArrayUtils.isEmpty(itemSpecInfo);
        ViewUtils.setVisibility(evaluateSku, itemSpec);
        if (itemSpec) {
            // Spec values are joined with single spaces, e.g. ["Red", "XL"] becomes "Red XL".
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < itemSpecInfo.size(); i++) {
                if (i > 0) {
                    buffer.append(" ");
                }
                buffer.append(itemSpecInfo.get(i));
            }
            evaluateSku.setText(buffer.toString());
        }
        List<String> evaluatePics = data.getEvaluatePics();
        boolean empty = ArrayUtils.isEmpty(evaluatePics);
        ViewUtils.setVisibility(evaluateImg, !empty);
        // A single photo gets a two-column grid, so it fills half the width instead of a third;
        // two or more photos use three columns.
        int span = empty || evaluatePics.size() == 1 ? 2 : 3;
        manager.setSpanCount(span);
        if (!empty) {
            List<EvaluateImageVO> list = new ArrayList<>();
            for (String pic : evaluatePics) {
                // Each item carries the full photo list and the review text, which EvaluateImageT
                // passes on to the preview screen.
                list.add(new EvaluateImageVO(evaluatePics, pic, data.getEvaluateText()));
            }
            adapter.notifyDataSetChanged(list);
        }
        String evaluateScore = data.getEvaluateScore();
        // A missing or non-numeric score falls back to 0, which then takes the gray color below.
        int score = 0;
        try {
            score = Integer.parseInt(evaluateScore);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int starColor;
        // Scores above 3 are red, below 3 gray, and exactly 3 a fixed ARGB color. The chosen color
        // is passed twice to the rating view.
        if (score > 3) {
            starColor = ContextCompat.getColor(getContext(), R.color.red_fa3246);
        } else if (score < 3) {
            starColor = ContextCompat.getColor(getContext(), R.color.gray_a8a8a8);
        } else {
            starColor = Color.parseColor("#FFFFBB00");
        }
        ratingView.initialize(score, DisplayKt.toDp(15), com.zalrerio.basectx.R.drawable.ic_star_png, starColor, starColor, DisplayKt.toDp(2));
    }
}
