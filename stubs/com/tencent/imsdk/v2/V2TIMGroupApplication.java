// Stand-in for the Tencent IM SDK's V2TIMGroupApplication: a request to join a group;
// written from this app's callers.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMGroupApplication implements Serializable {
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED = 0;

    private final String groupID;
    private final String fromUser;
    int handleStatus = V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED;

    V2TIMGroupApplication(String groupID, String fromUser) {
        this.groupID = groupID;
        this.fromUser = fromUser;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getFromUser() {
        return fromUser;
    }

    public int getHandleStatus() {
        return handleStatus;
    }
}
