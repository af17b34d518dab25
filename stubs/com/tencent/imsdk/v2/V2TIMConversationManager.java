// Stand-in for the Tencent IM SDK's V2TIMConversationManager: conversations are derived from the
// shared in-memory world (IMWorld). Written from this app's callers.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    /**
     * The logged-in user's one-to-one conversations that hold messages and the conversations of
     * every group the user is in, latest message first; nextSeq is the index to start from.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        String me = IMWorld.loginUser;
        List<V2TIMConversation> all = new ArrayList<>();
        for (Map.Entry<String, List<V2TIMMessage>> entry : IMWorld.conversations.entrySet()) {
            List<V2TIMMessage> messages = entry.getValue();
            if (!entry.getKey().startsWith("c2c_") || messages.isEmpty()) {
                continue;
            }
            String[] pair = entry.getKey().substring(4).split("\\|");
            if (!pair[0].equals(me) && !pair[1].equals(me)) {
                continue;
            }
            String peer = pair[0].equals(me) ? pair[1] : pair[0];
            V2TIMUserFullInfo profile = IMWorld.profiles.get(peer);
            String name = IMWorld.friendsOf(me).get(peer);
            if (TextUtils.isEmpty(name)) {
                name = TextUtils.isEmpty(profile.getNickName()) ? peer : profile.getNickName();
            }
            all.add(new V2TIMConversation(V2TIMConversation.V2TIM_C2C, peer, null, name, messages.get(messages.size() - 1)));
        }
        for (IMWorld.Group group : IMWorld.groups.values()) {
            if (!group.members.containsKey(me)) {
                continue;
            }
            V2TIMGroupInfo info = group.info;
            List<V2TIMMessage> messages = IMWorld.messagesOf(IMWorld.groupKey(info.getGroupID()));
            all.add(new V2TIMConversation(V2TIMConversation.V2TIM_GROUP, null, info.getGroupID(),
                    TextUtils.isEmpty(info.getGroupName()) ? info.getGroupID() : info.getGroupName(),
                    messages.isEmpty() ? null : messages.get(messages.size() - 1)));
        }
        Collections.sort(all, new Comparator<V2TIMConversation>() {
            @Override
            public int compare(V2TIMConversation a, V2TIMConversation b) {
                return Long.compare(time(b), time(a));
            }
        });
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        // The callback runs before this method returns, on the caller's thread, while the SDK
        // answers later, once the server has replied.
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, to))));
    }

    private static long time(V2TIMConversation conversation) {
        return conversation.getLastMessage() == null ? 0 : conversation.getLastMessage().sendOrder;
    }
}
