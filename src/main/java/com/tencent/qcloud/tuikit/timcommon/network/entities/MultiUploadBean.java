/*
 * Reply of an upload with only a code and untyped data; it has no msg field.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

public class MultiUploadBean {

    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
