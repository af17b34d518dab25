/*
 * Abstract callback with an empty default for reporting a message's changed extension list.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.callback;

import com.tencent.imsdk.v2.V2TIMMessageExtension;

import java.util.List;

public abstract class PollExtensionAdapter {
    public void onExtensionsChanged(String messageID, List<V2TIMMessageExtension> extensionList) {}
}
