/*
 * Renders a JSON layout description into an AcView through DynamicLayoutInflater. lastData caches
 * the JSON inflated last, so rebinding with an equal object skips re-inflation. Empty data clears
 * both the view and the cache, so the next non-null data always inflates.
 */
package cn.zalrerio.detail.template;

import android.view.View;

import androidx.annotation.NonNull;

import cn.zalrerio.detail.R;
import cn.zalrerio.dynamiclayout.DynamicLayoutInflater;
import cn.zalrerio.dynamiclayout.lable.AcView;

import com.google.gson.JsonObject;
import com.zalrerio.model.detail.modules.DetailModule;

public class DynamicT extends DetailHolder<JsonObject> {
    private AcView acView;
    private JsonObject lastData;

    public DynamicT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        acView = itemView.findViewById(R.id.ac_view);
    }

    @Override
    protected void onBindData(@NonNull DetailModule<JsonObject> data) {
        if (isNullableData()) {
            acView.removeAllViews();
            lastData = null;
            return;
        }
        JsonObject jsonObject = getData().getData();
        boolean needRefresh = needRefresh(jsonObject, lastData);
        if (!needRefresh) {
            return;
        }
        DynamicLayoutInflater.Companion.inflate(getContext(), acView, jsonObject);
        lastData = jsonObject;
    }

    /**
     * Both null means nothing changed, and exactly one null means a change. When called from
     * onBindData, newData is never null, since isNullableData has returned false.
     */
    private boolean needRefresh(JsonObject newData, JsonObject oldData) {
        if (newData == null && oldData == null) {
            return false;
        } else if (newData == null || oldData == null) {
            return true;
        } else {
            // 两个数据都存在，则比较一下新旧数据是否相同
            return !newData.equals(oldData);
        }
    }
}
