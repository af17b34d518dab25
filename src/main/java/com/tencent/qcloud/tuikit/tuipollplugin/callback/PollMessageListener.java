/*
 * Callback for a sent poll message's outcome: success or failure, each with the message.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.callback;

import com.tencent.imsdk.v2.V2TIMMessage;

public interface PollMessageListener {
    void onSendSucceeded(V2TIMMessage v2TIMMessage);

    void onSendFailed(V2TIMMessage v2TIMMessage);
}
