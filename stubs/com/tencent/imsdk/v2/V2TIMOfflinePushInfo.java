// Stand-in for the Tencent IM SDK's V2TIMOfflinePushInfo (sendMessage takes it; nothing is pushed
// in-process); written from this app's callers.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
