// Stand-in for the chat kit's IUIKitCallback with this app's onSuccess2/onSuccess3 additions: an abstract class whose
// callbacks do nothing unless overridden; written from this app's callers.
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

import java.util.List;

public abstract class IUIKitCallback<T> {

    public void onSuccess(T data) {}

    public void onSuccess2(int data) {}

    public void onSuccess3(List<String> data) {}

    public void onError(String module, int errCode, String errMsg) {}

    public void onError(int errCode, String errMsg, T data) {}
}
