/*
 * Declares the callbacks for a change to conversations as a whole, and for conversations added to
 * or removed from one group named by its name.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.interfaces;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.List;

public interface ConversationContentListener {
    void onConversationChanged(List<ConversationInfo> conversationInfoList);

    void onGroupConversationsAdded(String groupName, List<ConversationInfo> conversationInfoList);

    void onGroupConversationsRemoved(String groupName, List<ConversationInfo> conversationInfoList);
}
