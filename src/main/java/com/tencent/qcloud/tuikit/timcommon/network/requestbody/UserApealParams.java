/*
 * Two plain strings written under their field names; an unset field stays null and default Gson
 * leaves it out of the JSON.
 */
package com.tencent.qcloud.tuikit.timcommon.network.requestbody;

/**
 * Body of userAppealSave: an appeal against the restriction of complaint complainId.
 */
public class UserApealParams {

    private String complainId;
    private String content;

    public void setComplainId(String complainId) {
        this.complainId = complainId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
