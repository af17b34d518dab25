/*
 * Request body with a state's id and name; an id never set stays null and is omitted from the
 * JSON.
 */
package com.tencent.qcloud.tuikit.timcommon.network.requestbody;

public class AddOrEditStateParams {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
