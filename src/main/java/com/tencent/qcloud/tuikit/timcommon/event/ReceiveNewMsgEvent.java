/*
 * Holds a conversation id, given at construction, in a public, mutable field.
 */
package com.tencent.qcloud.tuikit.timcommon.event;

public class ReceiveNewMsgEvent {

    public ReceiveNewMsgEvent(String conversationId) {
        this.conversationId = conversationId;
    }
    public String conversationId;

}
