// Stand-in for the Tencent IM SDK's V2TIMGroupApplication: a request to join a group;
// written from this app's callers.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMGroupApplication implements Serializable {
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED = 0;
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_STATUS_HANDLED_BY_OTHER = 1;
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_STATUS_HANDLED_BY_SELF = 2;

    private final String groupID;
    private final String fromUser;
    String requestMsg;
    int handleStatus = V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED;

    V2TIMGroupApplication(String groupID, String fromUser, String requestMsg) {
        this.groupID = groupID;
        this.fromUser = fromUser;
        this.requestMsg = requestMsg;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getFromUserNickName() {
        V2TIMUserFullInfo profile = IMWorld.profiles.get(fromUser);
        return profile == null ? "" : profile.getNickName();
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    public int getHandleStatus() {
        return handleStatus;
    }
}
