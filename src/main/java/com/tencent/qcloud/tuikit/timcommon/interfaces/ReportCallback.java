/*
 * Abstract callback whose methods default to no-ops, so subclasses override only the outcome they
 * need; the static helpers do nothing when the callback is null.
 */
package com.tencent.qcloud.tuikit.timcommon.interfaces;

public abstract class ReportCallback<T> {
    public static <O> void callbackOnSuccess(ReportCallback<O> callback, O data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static <O> void callbackOnError(ReportCallback<O> callback, int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }

    public void onSuccess(T data) {}
    public void onError(int errorCode, String errorMsg) {}
}
