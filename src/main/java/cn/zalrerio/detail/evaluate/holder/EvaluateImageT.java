/*
 * Shows one review photo as a square image and opens a full-screen preview when tapped. The bound
 * EvaluateImageVO supplies the URL to load and, on click, the whole photo list and the review
 * text.
 */
package cn.zalrerio.detail.evaluate.holder;

import android.view.View;

import cn.zalrerio.detail.evaluate.ImagePreViewActivity;
import cn.zalrerio.detail.widget.SquareCircleImageView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.holder.BaseViewHolder;

import java.util.List;

public class EvaluateImageT extends BaseViewHolder<EvaluateImageVO> {

    private SquareCircleImageView imageView;

    public EvaluateImageT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        imageView = (SquareCircleImageView) itemView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                EvaluateImageVO data = getData();
                if (data == null) {
                    return;
                }
                List<String> list = data.getList();
                // The layout position is used as the starting index into the photo list. This
                // works because EvaluateT builds one item per photo, in list order, inside this
                // grid.
                ImagePreViewActivity.start(getContext(), list.toArray(new String[0]), getLayoutPosition(), data.getContent());
            }
        });
    }

    @Override
    protected void onBindData(EvaluateImageVO data) {
        ImageLoader.load(imageView, data.getUrl());
    }
}
