/*
 * Request body for GankDataService.friendSettingSave, which posts it to yx/friend/setting/save.
 * All seven fields are Strings with setters only, so switch and permission values must be passed
 * as text, and any field left unset stays null.
 */
package com.tencent.qcloud.tuikit.timcommon.network.requestbody;

public class FriendSettingParams
{

    private String circleViewSwitch;
    private String friendPermission;
    private String phone;
    private String circleBeviewSwitch;
    /**
     * GankDataService.getFriendSetting uses the same name as its query key when it reads the
     * settings back.
     */
    private String friendUserId;
    private String friendSource;
    private String remark;

    public void setCircleBeviewSwitch(String circleBeviewSwitch)
    {
        this.circleBeviewSwitch = circleBeviewSwitch;
    }

    public void setCircleViewSwitch(String circleViewSwitch)
    {
        this.circleViewSwitch = circleViewSwitch;
    }

    public void setFriendPermission(String friendPermission)
    {
        this.friendPermission = friendPermission;
    }

    public void setFriendSource(String friendSource)
    {
        this.friendSource = friendSource;
    }

    public void setFriendUserId(String friendUserId)
    {
        this.friendUserId = friendUserId;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }
}
