// Stand-in for the Tencent IM SDK's V2TIMMessage: made by the message manager's create* calls, filled
// in by sendMessage. Peer, isSelf and the sender's name are read for the user logged in now, since
// every user of the process shares one message store. Written from this app's callers.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMMessage implements Serializable {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;

    final String msgID;
    long seq;
    String sender;
    String receiver;
    String groupID;
    int status = V2TIM_MSG_STATUS_SENDING;
    long sendOrder;
    private final V2TIMTextElem textElem;
    private final V2TIMCustomElem customElem;
    V2TIMSoundElem soundElem;
    /** Data the sender attaches for its own kit (the chat keeps the message a reply quotes here). */
    private String cloudCustomData;

    V2TIMMessage(String msgID, V2TIMTextElem textElem, V2TIMCustomElem customElem) {
        this.msgID = msgID;
        this.textElem = textElem;
        this.customElem = customElem;
    }

    public String getMsgID() {
        return msgID;
    }

    public long getSeq() {
        return seq;
    }

    public String getSender() {
        return sender;
    }

    /** The other user of a one-to-one message, seen from the user logged in now; null in a group. */
    public String getUserID() {
        if (groupID != null || sender == null) {
            return null;
        }
        return isSelf() ? receiver : sender;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelf() {
        return sender == null || sender.equals(IMWorld.loginUser);
    }

    public String getNickName() {
        V2TIMUserFullInfo profile = IMWorld.profiles.get(sender);
        return profile == null ? "" : profile.getNickName();
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String cloudCustomData) {
        this.cloudCustomData = cloudCustomData;
    }
}
