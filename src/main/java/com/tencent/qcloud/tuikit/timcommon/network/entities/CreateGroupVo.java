/*
 * Three setter-only fields; default Gson writes each one under its own name and leaves any field
 * that is still null out of the JSON.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

/**
 * Body of addGroup: registers an IM group with the server (no caller in the app yet).
 */
public class CreateGroupVo {

    private String groupId;
    private String groupName;
    private String groupType;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
