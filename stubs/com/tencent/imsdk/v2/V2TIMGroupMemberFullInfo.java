// Stand-in for the Tencent IM SDK's V2TIMGroupMemberFullInfo: a group member seen by the user
// logged in now (friendRemark is that user's remark for the member); written from this app's callers.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMGroupMemberFullInfo implements Serializable {
    public static final int V2TIM_GROUP_MEMBER_ROLE_MEMBER = 200;
    public static final int V2TIM_GROUP_MEMBER_ROLE_ADMIN = 300;
    public static final int V2TIM_GROUP_MEMBER_ROLE_OWNER = 400;

    /** filter of getGroupMemberList */
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0;
    public static final int V2TIM_GROUP_MEMBER_FILTER_OWNER = 1;
    public static final int V2TIM_GROUP_MEMBER_FILTER_ADMIN = 2;
    public static final int V2TIM_GROUP_MEMBER_FILTER_COMMON = 4;

    private final String userID;
    private final String nickName;
    private final String faceUrl;
    private final String nameCard;
    private final String friendRemark;

    V2TIMGroupMemberFullInfo(String userID, String nickName, String faceUrl, String nameCard, String friendRemark) {
        this.userID = userID;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.nameCard = nameCard;
        this.friendRemark = friendRemark;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getFriendRemark() {
        return friendRemark;
    }
}
