/*
 * Login request body with username, password and code; a field never set stays null, and default
 * Gson omits it from the JSON.
 */
package com.tencent.qcloud.tuikit.timcommon.network.requestbody;

public class LoginParams {

    private String username;
    private String password;
    private String code;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
