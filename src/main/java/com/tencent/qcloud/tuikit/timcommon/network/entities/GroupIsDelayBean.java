package com.tencent.qcloud.tuikit.timcommon.network.entities;

public class GroupIsDelayBean {

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
