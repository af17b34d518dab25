// Stand-in for the chat kit's ChatMessageBuilder: makes a custom message through the IM SDK
// stand-in, wrapped in a message bean. Written from this app's callers.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.DefaultMessageBean;

public class ChatMessageBuilder {

    /** data (the JSON payload) is the custom elem's data; description and extension go with it. */
    public static TUIMessageBean buildCustomMessage(String data, String description, byte[] extension) {
        return DefaultMessageBean.of(V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(), description, extension));
    }
}
