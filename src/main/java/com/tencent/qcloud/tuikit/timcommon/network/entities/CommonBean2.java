package com.tencent.qcloud.tuikit.timcommon.network.entities;

/**
 * Reply envelope like CommonBean that also keeps data untyped; Gson turns a JSON object there into
 * a map and an array into a list.
 */
public class CommonBean2 {

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
