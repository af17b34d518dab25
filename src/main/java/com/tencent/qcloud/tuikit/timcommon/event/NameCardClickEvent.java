/*
 * Holds a user id, given at construction, in a public, mutable field.
 */
package com.tencent.qcloud.tuikit.timcommon.event;

public class NameCardClickEvent {

    public NameCardClickEvent(String userId) {
        this.userId = userId;
    }
    public String userId;

}
