/*
 * Password change request body: the new and old passwords plus a type string, each written under
 * its field name.
 */
package com.tencent.qcloud.tuikit.timcommon.network.requestbody;

public class PassParams {

    private String newPwd;
    private String oldPwd;
    private String type;

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setType(String type) {
        this.type = type;
    }
}
