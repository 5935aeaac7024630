/*
 * Generic base for detail templates whose bound data is a DetailModule wrapping a payload of type
 * T. isNullableData is true when either the module or its payload is null.
 */
package cn.zalrerio.detail.template;

import android.view.View;

import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.model.detail.modules.DetailModule;

abstract class DetailHolder<T> extends BaseViewHolder<DetailModule<T>> {

    boolean isNullableData() {
        if (getData() == null) {
            return true;
        } else {
            return getData().getData() == null;
        }
    }

    public DetailHolder(View itemView) {
        super(itemView);
    }
}
