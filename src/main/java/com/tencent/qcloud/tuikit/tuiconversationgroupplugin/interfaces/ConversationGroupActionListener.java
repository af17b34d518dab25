/*
 * Reports groups added, removed or renamed, by name; a rename passes the old name first.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.interfaces;

public interface ConversationGroupActionListener {
    void onGroupAdded(String groupName);

    void onGroupRemoved(String groupName);

    void onGroupRenamed(String oldName, String newName);
}
