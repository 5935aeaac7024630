/*
 * LiveData of MallData wrappers; both helpers wrap a value or an error and send it through
 * postValue.
 */
package com.yt.mall.lived;

import androidx.lifecycle.MutableLiveData;

public class MallLiveData<T> extends MutableLiveData<MallData<T>> {

    public void postThrowable(Throwable t) {
        super.postValue(new MallData<T>(t));
    }

    public void postData(T data) {
        super.postValue(new MallData<T>(data));
    }
}
