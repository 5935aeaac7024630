/*
 * Renders a list of name-value pairs as rows inflated into a LinearLayout, under a title that is
 * hidden when empty.
 */
package cn.zalrerio.detail.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ViewUtils;

import com.zalrerio.model.detail.model.NameValue;
import com.zalrerio.model.detail.modules.DetailModule;
import com.yt.util.ArrayUtils;

import java.util.List;

public class SpecificationT extends DetailHolder<List<NameValue>> {

    private LinearLayout container;
    private TextView title;

    public SpecificationT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        container = itemView.findViewById(R.id.specification_container);
        title = itemView.findViewById(R.id.title);
    }

    @Override
    protected void onBindData(DetailModule<List<NameValue>> data) {
        String title = data.getTitle();
        this.title.setText(title);
        ViewUtils.setVisibility(this.title, !TextUtils.isEmpty(title));

        // Rows are removed before any early return, so null or empty data leaves an empty
        // container instead of stale rows from a previous bind.
        container.removeAllViews();
        if (isNullableData()) return;
        List<NameValue> nameValues = data.getData();
        if (ArrayUtils.isEmpty(nameValues)) return;

        Context context = getContext();
        for (NameValue nameValue : nameValues) {
            // Inflating with the container as parent but without attaching gives the row the
            // container's layout params. addView then attaches one row per pair, in list order.
            View view = LayoutInflater.from(context).inflate(R.layout.item_specification, container, false);
            ((TextView) view.findViewById(R.id.specification_name)).setText(nameValue.getName());
            ((TextView) view.findViewById(R.id.specification_value)).setText(nameValue.getValue());
            container.addView(view);
        }
    }
}
