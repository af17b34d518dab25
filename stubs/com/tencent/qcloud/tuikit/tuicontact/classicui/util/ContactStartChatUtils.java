// Stand-in for the chat kit's ContactStartChatUtils: opens the chat screen (TUICore "ChatActivity")
// with a user (chatType 1) or a group (chatType 2). Written from this app's callers.
package com.tencent.qcloud.tuikit.tuicontact.classicui.util;

import android.os.Bundle;

import com.tencent.qcloud.tuicore.TUICore;

public class ContactStartChatUtils {
    public static void startChatActivity(String chatId, int chatType, String chatName, String groupType) {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", chatId);
        bundle.putInt("chatType", chatType);
        bundle.putString("chatName", chatName);
        bundle.putString("groupType", groupType);
        TUICore.startActivity("ChatActivity", bundle);
    }
}
