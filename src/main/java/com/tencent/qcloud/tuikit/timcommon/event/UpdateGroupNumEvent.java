/*
 * Holds one int count, given at construction, in a public, mutable field.
 */
package com.tencent.qcloud.tuikit.timcommon.event;

public class UpdateGroupNumEvent {

    public int num;

    public UpdateGroupNumEvent(int num) {
        this.num = num;
    }

}
