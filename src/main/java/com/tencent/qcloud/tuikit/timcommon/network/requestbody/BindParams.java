/*
 * Request body pairing a mobile number with a code, each written under its field name.
 */
package com.tencent.qcloud.tuikit.timcommon.network.requestbody;

public class BindParams {

    private String mobile;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
