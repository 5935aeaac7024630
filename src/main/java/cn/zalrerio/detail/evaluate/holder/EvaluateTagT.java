/*
 * Renders the review filter tags in a flow layout and reports the user's choice. onBindData builds
 * a TagAdapter over the bound EvaluateTagVO's tags, preselecting those marked as selected. The
 * select listener from initView reads the same bound data to map a tapped position back to its
 * tag, broadcasts it on the default EventBus and, if the tag carries a RedPill, logs a trace
 * event.
 */
package cn.zalrerio.detail.evaluate.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.evaluate.EvaluateContract;
import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.model.detail.EvaluateTag;
import com.yt.util.ArrayUtils;
import com.yt.widgets.flowlayout.FlowLayout;
import com.yt.widgets.flowlayout.TagAdapter;
import com.yt.widgets.flowlayout.TagFlowLayout;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class EvaluateTagT extends BaseViewHolder<EvaluateTagVO> {

    private TagFlowLayout tagFlowLayout;

    public EvaluateTagT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        tagFlowLayout = itemView.findViewById(R.id.tag_flow_layout);
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet, TagFlowLayout parent) {
                // Only the first element of a non-empty selection set is used; an empty set posts
                // nothing.
                if (ArrayUtils.isEmpty(selectPosSet)) {
                    return;
                }
                EvaluateTagVO data = getData();
                if (data == null || ArrayUtils.isEmpty(data.getTagList())) {
                    return;
                }
                Integer position = selectPosSet.iterator().next();
                // The position indexes the same tag list the adapter was built from, so both must
                // come from the same bound data.
                EvaluateTag tag = data.getTagList().get(position);
                if (tag == null) {
                    return;
                }
                EventBus.getDefault().post(new EvaluateContract.SelectTagEvent(tag));
                RedPill redPill = tag.getRedPill();
                if (redPill == null) {
                    return;
                }

                // The trace event uses the pill's utrp as its id, a fixed prefix plus the tag's
                // display name as its name, and type "1".
                TraceService.onEvent(DataPairs.getInstance()
                        .eventId(redPill.getUtrp())
                        .eventName("评价列表筛选-" + tag.getDisplayName())
                        .eventType("1")
                );
            }
        });
    }

    @Override
    protected void onBindData(EvaluateTagVO data) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        tagFlowLayout.setAdapter(new TagAdapter<EvaluateTag>(data.getTagList()) {
            @Override
            public View getView(FlowLayout parent, int position, EvaluateTag tag) {
                // Each tag gets a newly inflated TextView. Passing the flow layout as parent with
                // attach set to false gives it layout params without adding it.
                TextView textView = (TextView) inflater.inflate(R.layout.item_evaluate_tag, tagFlowLayout, false);
                textView.setText(tag.getDisplayName());
                return textView;
            }

            @Override
            public boolean setSelected(int position, EvaluateTag tag) {
                return tag.isSelected();
            }
        });
    }
}
