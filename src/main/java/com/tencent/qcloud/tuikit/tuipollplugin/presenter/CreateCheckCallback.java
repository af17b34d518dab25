/*
 * Second ability check when creating a poll: the message is sent through the outer presenter if
 * the ability is supported or, without support, while the locally stored creation count is still
 * below 1; otherwise the outer callback gets error -2.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.presenter;

import com.tencent.qcloud.tuicore.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuipollplugin.parser.CallbackUtils;

public class CreateCheckCallback extends IUIKitCallback<Boolean> {
    public final ExtensionCheckCallback outer;

    public CreateCheckCallback(ExtensionCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Boolean isSupportPlugin) {
        int createCount = 0;
        if (!isSupportPlugin) {
            createCount = SPUtils.getInstance("plugin_sp").getInt("group_poll_create_count", 0);
        }

        // 插件功能支持& create count < 1
        if (isSupportPlugin || createCount < 1) {
            PollPresenter.createPollMessage(outer.presenter, outer.callback, isSupportPlugin);
        } else {
            CallbackUtils.callbackError(outer.callback, -2, "");
        }

        // A usage report is made on every supported check, whatever the outcome of the send.
        if (isSupportPlugin) {
            PollPresenter.triggerUsageReport(outer.presenter);
        }
    }

    @Override
    public void onError(String module, int errCode, String errMsg) {
    }
}
