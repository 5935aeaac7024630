/*
 * This is a Runnable that hands its captured event list to DataCore's data manager for writing
 * when run, and it does nothing for a null or empty list.
 */
package com.zalrerio.codeless.worker;

import com.zalrerio.codeless.core.DataCore;

import java.util.List;

/**
 * 将运行中产生的事件交给DataManager写入
 *
 */
public class WriterTask<T> implements Runnable {
    private List<T> mDatas;

    public WriterTask(List<T> datas){
        mDatas = datas;
    }

    @Override
    public void run() {
        if(mDatas != null && mDatas.size() > 0) {
            DataCore.instance().getDataManager().writeEvents(mDatas);
        }
    }
}
