// Stand-in for the Tencent IM SDK's V2TIMFriendOperationResult. resultCode: 0 done; 30539 friend
// request sent, waiting for the user's confirmation; 30516 the user accepts no friend requests;
// 6017 no such user or application. Written from this app's callers.
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
    public static final int RESULT_PENDING = 30539;
    public static final int RESULT_DENIED = 30516;

    private final String userID;
    private final int resultCode;
    private final String resultInfo;

    V2TIMFriendOperationResult(String userID, int resultCode, String resultInfo) {
        this.userID = userID;
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
    }

    public String getUserID() {
        return userID;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
