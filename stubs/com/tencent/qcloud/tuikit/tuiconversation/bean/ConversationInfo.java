// Stand-in for the chat kit's ConversationInfo: a conversation's title and icon, as the
// conversation-group adapters show it (no caller sets an icon path, so it stays null and the
// default icon shows); written from this app's callers.
package com.tencent.qcloud.tuikit.tuiconversation.bean;

public class ConversationInfo {
    private String title;
    private String iconPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconPath() {
        return iconPath;
    }
}
