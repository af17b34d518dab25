/*
 * Combines group-level events, named by group, with the list-adapter hooks the plugin uses to
 * refresh rows by position and to read a row's conversation back. Group events pass names and
 * conversation lists, while adapter hooks pass positions in the adapter's list.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.interfaces;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.List;

/** Group and conversation changes, and the list-view callbacks, an adapter of the plugin receives. */
public interface ConversationGroupListener {
    void onGroupRenamed(String oldName, String newName);

    void onGroupRemoved(String groupName);

    void onGroupUpdated(String groupName, List<ConversationInfo> conversationInfoList);

    void onConversationChanged(List<ConversationInfo> conversationInfoList);

    void onGroupConversationsAdded(String groupName, List<ConversationInfo> conversationInfoList);

    void onGroupConversationsRemoved(String groupName, List<ConversationInfo> conversationInfoList);

    void onViewNeedRefresh();

    void onDataSourceChanged(List<ConversationInfo> dataSource);

    void onItemChanged(int position);

    void onItemRangeChanged(int positionStart, int itemCount);

    void onItemInserted(int position);

    void onItemRemoved(int position);

    void onLoadingStateChanged(boolean isLoading);

    /**
     * Returns the conversation at an adapter position, so that callers can map positions back to
     * data.
     */
    ConversationInfo getItem(int position);
}
