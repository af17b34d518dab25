// Stand-in for the chat kit's contact-side GroupInfo: a group found by id (scan or search); written
// from this app's callers.
package com.tencent.qcloud.tuikit.tuicontact.bean;

import java.io.Serializable;

public class GroupInfo implements Serializable {
    private final String id;
    private final String groupName;
    private final String groupType;
    private final String faceUrl;
    private final int memberCount;

    public GroupInfo(String id, String groupName, String groupType, String faceUrl, int memberCount) {
        this.id = id;
        this.groupName = groupName;
        this.groupType = groupType;
        this.faceUrl = faceUrl;
        this.memberCount = memberCount;
    }

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The name a chat with the group shows: the group's name. */
    public String getChatName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
