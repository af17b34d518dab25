/*
 * Bare reply envelope with only the numeric code and the msg text, which getMessage returns.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

public class CommonBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }
}
