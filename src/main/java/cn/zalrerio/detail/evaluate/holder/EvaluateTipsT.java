/*
 * Binds an EvaluateTipsVO to a row whose root view is itself the TextView.
 */
package cn.zalrerio.detail.evaluate.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zalrerio.detail.util.ViewUtils;

import com.zalrerio.holder.BaseViewHolder;

public class EvaluateTipsT extends BaseViewHolder<EvaluateTipsVO> {

    private TextView tips;

    public EvaluateTipsT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        tips = (TextView) itemView;
    }

    @Override
    protected void onBindData(EvaluateTipsVO data) {
        String str = data.getTips();
        // Empty or null tips hide the row. The text is still set, so a reused view never keeps an
        // old message.
        ViewUtils.setVisibility(tips, !TextUtils.isEmpty(str));
        tips.setText(str);
    }
}
