/*
 * Callback base with empty onSuccess and onError bodies, so subclasses override only the outcome
 * they need. The static helpers forward a result or an error and do nothing when the callback is
 * null.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.interfaces;

import androidx.annotation.Nullable;

public abstract class SignManageCallback<T> {
    public void onSuccess(T data) {}

    public void onError(int errCode, String errMsg) {}

    public static <O> void callbackOnSuccess(@Nullable SignManageCallback<O> callback, O data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static <O> void callbackOnError(@Nullable SignManageCallback<O> callback, int errCode, String errMsg) {
        if (callback != null) {
            callback.onError(errCode, errMsg);
        }
    }
}
