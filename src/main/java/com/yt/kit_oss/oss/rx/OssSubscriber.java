/*
 * Splits each ProgressOrResult item from an upload stream into onProgress calls for progress items
 * and an onSuccess call for the result item. onComplete and onProgress do nothing unless
 * overridden, and subclasses still implement onError.
 */
package com.yt.kit_oss.oss.rx;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class OssSubscriber<T> extends DisposableSubscriber<ProgressOrResult<T>> {
    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(ProgressOrResult<T> progress) {

        if (progress.isProgress()) {
            onProgress(progress.progress, progress.progressStr);
        } else {
            onSuccess(progress.result);
        }
    }

    public void onProgress(int progress, String progressStr) {

    }

    public abstract void onSuccess(T response);
}
