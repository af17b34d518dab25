// Stand-in for the Tencent IM SDK's V2TIMGroupInfo; written from this app's callers.
package com.tencent.imsdk.v2;

import java.io.Serializable;

/**
 * This stub has no public constructor and no setters, unlike the SDK's V2TIMGroupInfo, which
 * callers can build and fill in, for example to create a group; copy exists only in this stub.
 */
public class V2TIMGroupInfo implements Serializable {
    /** groupAddOpt: nobody may join / joining needs the owner's approval / anyone may join. */
    public static final int V2TIM_GROUP_ADD_FORBID = 0;
    public static final int V2TIM_GROUP_ADD_AUTH = 1;
    public static final int V2TIM_GROUP_ADD_ANY = 2;

    private final String groupID;
    private final String groupType;
    private final String groupName;
    private final String owner;
    String faceUrl = "";
    int groupAddOpt;
    int memberCount;

    V2TIMGroupInfo(String groupID, String groupType, String groupName, String owner) {
        this.groupID = groupID;
        this.groupType = groupType;
        this.groupName = groupName;
        this.owner = owner;
    }

    V2TIMGroupInfo copy(int memberCount) {
        V2TIMGroupInfo info = new V2TIMGroupInfo(groupID, groupType, groupName, owner);
        info.faceUrl = faceUrl;
        info.groupAddOpt = groupAddOpt;
        info.memberCount = memberCount;
        return info;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getGroupAddOpt() {
        return groupAddOpt;
    }
}
