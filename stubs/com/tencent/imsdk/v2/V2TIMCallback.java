// Stand-in for the Tencent IM SDK's V2TIMCallback; written from this app's callers.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
