// Stand-in for the Tencent IM SDK's V2TIMFriendOperationResult. resultCode: 0 done; 30539 friend
// request sent, waiting for the user's confirmation; 30516 the user accepts no friend requests.
// Written from this app's callers.
package com.tencent.imsdk.v2;

/**
 * Has no getUserID, unlike the SDK's result, so results in a list match the user IDs passed in
 * only by their order.
 */
public class V2TIMFriendOperationResult {
    public static final int RESULT_PENDING = 30539;
    public static final int RESULT_DENIED = 30516;

    private final int resultCode;
    private final String resultInfo;

    V2TIMFriendOperationResult(int resultCode, String resultInfo) {
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
