/*
 * Request body with a username and a type string, both written under their own field names.
 */
package com.tencent.qcloud.tuikit.timcommon.network.requestbody;

public class CodeParams {

    private String username;
    private String type;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setType(String type) {
        this.type = type;
    }
}
