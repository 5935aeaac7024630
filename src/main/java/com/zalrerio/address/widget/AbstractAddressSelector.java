package com.zalrerio.address.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrerio.address.AddressConstant;
import com.zalrerio.address.bean.AreaBean;

import java.util.List;

/**
 * Where the region picker gets its lists: the app fetches the areas under a parent in
 * {@link #getHttpAddressList} and answers with {@link #setDataList}. Answers are cached by parent
 * id for the rest of the process.
 */
public abstract class AbstractAddressSelector {

    interface DataListener {
        void onDataList(String parentId, List<AreaBean> list, int level);
    }

    protected final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataListener dataListener;

    public AbstractAddressSelector(Context context) {
        this.context = context;
    }

    /** Fetches the areas whose parent is parentId; level 0 is provinces. */
    public abstract void getHttpAddressList(String parentId, int level);

    /** The answer to getHttpAddressList; a null list means the fetch failed. */
    public void setDataList(String parentId, List<AreaBean> list, int level) {
        if (list != null) {
            AddressConstant.getInstance().setAreaList(parentId, list);
        }
        mainHandler.post(() -> {
            if (dataListener != null) {
                dataListener.onDataList(parentId, list, level);
            }
        });
    }

    void request(String parentId, int level, DataListener listener) {
        dataListener = listener;
        List<AreaBean> cached = AddressConstant.getInstance().getAreaList(parentId);
        if (cached != null && !cached.isEmpty()) {
            listener.onDataList(parentId, cached, level);
        } else {
            getHttpAddressList(parentId, level);
        }
    }
}
