// Stand-in for the Tencent IM SDK's V2TIMSDKListener; written from this app's callers.
package com.tencent.imsdk.v2;

/**
 * Only onSelfInfoUpdated exists in this stub, while the IM SDK's listener also has connection,
 * kicked-offline and UserSig-expiry callbacks.
 */
public abstract class V2TIMSDKListener {
    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
    }
}
