// Stand-in for the Tencent IM SDK's V2TIMMessageManager: messages, extensions and the receive option
// kept in the shared in-memory world (IMWorld). Written from this app's callers.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(IMWorld.newId("msg"), new V2TIMTextElem(text), null);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return createCustomMessage(data, null, null);
    }

    /** extension is not kept: no caller reads it back. */
    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return new V2TIMMessage(IMWorld.newId("msg"), null, new V2TIMCustomElem(data, description));
    }

    /** A voice message: the sound file at soundPath, duration seconds long. */
    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage message = new V2TIMMessage(IMWorld.newId("msg"), null, null);
        message.soundElem = new V2TIMSoundElem(soundPath, duration);
        return message;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !IMWorld.msgListeners.contains(listener)) {
            IMWorld.msgListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        IMWorld.msgListeners.remove(listener);
    }

    /**
     * Stores msg in the one-to-one conversation with receiver, or in group groupID (the sender must
     * be a member), then hands it to every advanced message listener's onRecvNewMessage.
     */
    public String sendMessage(V2TIMMessage msg, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // The priority, onlineUserOnly and offlinePushInfo arguments are ignored; the message is
        // stored and reported as sent at once.
        if (IMWorld.notLoggedIn(callback)) {
            return msg.msgID;
        }
        String key;
        if (!TextUtils.isEmpty(groupID)) {
            IMWorld.Group group = IMWorld.groups.get(groupID);
            if (group == null) {
                callback.onError(IMWorld.ERR_GROUP_NOT_FOUND, "group not found");
                return msg.msgID;
            }
            if (!group.members.containsKey(IMWorld.loginUser)) {
                callback.onError(IMWorld.ERR_NOT_PERMITTED, "not a group member");
                return msg.msgID;
            }
            key = IMWorld.groupKey(groupID);
            msg.groupID = groupID;
        } else if (!TextUtils.isEmpty(receiver) && IMWorld.profiles.containsKey(receiver)) {
            key = IMWorld.c2cKey(IMWorld.loginUser, receiver);
            msg.receiver = receiver;
        } else {
            callback.onError(IMWorld.ERR_INVALID_PARAMETERS, "unknown receiver");
            return msg.msgID;
        }
        List<V2TIMMessage> list = IMWorld.messagesOf(key);
        msg.sender = IMWorld.loginUser;
        msg.seq = list.size() + 1;
        msg.sendOrder = IMWorld.tick();
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        list.add(msg);
        callback.onSuccess(msg);
        // The sender's own listeners also get the message here, since one listener list serves
        // every user of the process; the SDK does not report a message back to the login that sent
        // it.
        for (V2TIMAdvancedMsgListener listener : new ArrayList<>(IMWorld.msgListeners)) {
            listener.onRecvNewMessage(msg);
        }
        return msg.msgID;
    }

    /** Up to count messages older than lastMsg (all when null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        callback.onSuccess(history(IMWorld.c2cKey(IMWorld.loginUser, userID), count, lastMsg));
    }

    /** Clears the one-to-one history with userID for the logged-in user; the other side keeps it. */
    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        String key = IMWorld.c2cKey(IMWorld.loginUser, userID);
        IMWorld.cleared.put(IMWorld.loginUser + "@" + key, (long) IMWorld.messagesOf(key).size());
        callback.onSuccess();
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        IMWorld.Group group = IMWorld.groups.get(groupID);
        if (group == null) {
            callback.onError(IMWorld.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        if (!group.members.containsKey(IMWorld.loginUser)) {
            callback.onError(IMWorld.ERR_NOT_PERMITTED, "not a group member");
            return;
        }
        callback.onSuccess(history(IMWorld.groupKey(groupID), count, lastMsg));
    }

    private List<V2TIMMessage> history(String key, int count, V2TIMMessage lastMsg) {
        List<V2TIMMessage> result = new ArrayList<>();
        List<V2TIMMessage> list = IMWorld.messagesOf(key);
        long cleared = IMWorld.cleared.getOrDefault(IMWorld.loginUser + "@" + key, 0L);
        for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
            if ((lastMsg == null || list.get(i).seq < lastMsg.seq) && list.get(i).seq > cleared) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    /** The stored messages among msgIDList, in the list's order. */
    public void findMessages(List<String> msgIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> result = new ArrayList<>();
        for (String msgID : msgIDList) {
            V2TIMMessage message = IMWorld.findMessage(msgID);
            if (message != null) {
                result.add(message);
            }
        }
        callback.onSuccess(result);
    }

    public void getMessageExtensions(V2TIMMessage msg, V2TIMValueCallback<List<V2TIMMessageExtension>> callback) {
        List<V2TIMMessageExtension> result = new ArrayList<>();
        Map<String, String> stored = IMWorld.extensions.get(msg.msgID);
        if (stored != null) {
            for (Map.Entry<String, String> entry : stored.entrySet()) {
                result.add(extension(entry.getKey(), entry.getValue()));
            }
        }
        callback.onSuccess(result);
    }

    /**
     * Stores each key/value on a sent message, then hands the changed extensions to every advanced
     * message listener's onRecvMessageExtensionsChanged.
     */
    public void setMessageExtensions(V2TIMMessage msg, List<V2TIMMessageExtension> extensions,
                                     V2TIMValueCallback<List<V2TIMMessageExtensionResult>> callback) {
        // Only the send status is checked here; the SDK also refuses messages that were not marked
        // to support extensions.
        if (msg.status != V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            callback.onError(IMWorld.ERR_INVALID_PARAMETERS, "message not sent");
            return;
        }
        Map<String, String> stored = IMWorld.extensions.get(msg.msgID);
        if (stored == null) {
            stored = new LinkedHashMap<>();
            IMWorld.extensions.put(msg.msgID, stored);
        }
        List<V2TIMMessageExtensionResult> results = new ArrayList<>();
        List<V2TIMMessageExtension> changed = new ArrayList<>();
        for (V2TIMMessageExtension extension : extensions) {
            stored.put(extension.getExtensionKey(), extension.getExtensionValue());
            V2TIMMessageExtension copy = extension(extension.getExtensionKey(), extension.getExtensionValue());
            // Every result here has code 0, since every key is always stored.
            results.add(new V2TIMMessageExtensionResult(0, copy));
            changed.add(copy);
        }
        callback.onSuccess(results);
        for (V2TIMAdvancedMsgListener listener : new ArrayList<>(IMWorld.msgListeners)) {
            listener.onRecvMessageExtensionsChanged(msg.msgID, new ArrayList<>(changed));
        }
    }

    static V2TIMMessageExtension extension(String key, String value) {
        V2TIMMessageExtension extension = new V2TIMMessageExtension();
        extension.setExtensionKey(key);
        extension.setExtensionValue(value);
        return extension;
    }

    public void getAllReceiveMessageOpt(V2TIMValueCallback<V2TIMReceiveMessageOptInfo> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        V2TIMReceiveMessageOptInfo stored = IMWorld.receiveOpts.get(IMWorld.loginUser);
        callback.onSuccess(stored != null ? stored : new V2TIMReceiveMessageOptInfo());
    }

    public void setAllReceiveMessageOpt(int opt, int startHour, int startMinute, int startSecond, long duration, V2TIMCallback callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        V2TIMReceiveMessageOptInfo info = new V2TIMReceiveMessageOptInfo();
        info.allReceiveMessageOpt = opt;
        info.startHour = startHour;
        info.startMinute = startMinute;
        info.startSecond = startSecond;
        info.duration = duration;
        IMWorld.receiveOpts.put(IMWorld.loginUser, info);
        callback.onSuccess();
    }
}
