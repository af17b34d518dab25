/*
 * Holds the name that the plugin's code uses for the fixed group of all conversations.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin;

public class ConversationGroupConstants {
    /**
     * The group that holds every conversation: the list's first row, never edited, moved or hidden
     * (ConversationGroupAdapter draws a row of this name disabled).
     */
    public static final String ALL_CONVERSATIONS_GROUP = "全部";
}
