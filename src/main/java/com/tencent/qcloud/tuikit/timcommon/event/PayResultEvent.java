/*
 * Holds a result string, given at construction, in a public, mutable field.
 */
package com.tencent.qcloud.tuikit.timcommon.event;

public class PayResultEvent {

    public PayResultEvent(String result) {
        this.result = result;
    }
    public String result;

}
