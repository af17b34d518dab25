package com.tencent.qcloud.tuikit.tuiconversationgroupplugin;

public class ConversationGroupConstants {
    /**
     * The group that holds every conversation: the list's first row, never edited, moved or hidden
     * (ConversationGroupAdapter draws a row of this name disabled).
     */
    public static final String EDIT_MODE_NULL = "全部";
}
