/*
 * First ability check when creating a poll: holds the presenter and the caller's callback for
 * CreateCheckCallback, and ends creation with error -2 when the ability is unsupported.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.presenter;

import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuipollplugin.parser.CallbackUtils;

public class ExtensionCheckCallback extends IUIKitCallback<Boolean> {
    public final PollPresenter      presenter;
    public final IUIKitCallback callback;

    public ExtensionCheckCallback(PollPresenter presenter, IUIKitCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Boolean isSupportExtension) {
        // 拓展功能支持s
        if (isSupportExtension) {
            // Passing this lets CreateCheckCallback reach presenter and callback through its outer
            // field.
            CallbackUtils.checkAbility(34359738368L, new CreateCheckCallback(this));
        } else {
            CallbackUtils.callbackError(callback, -2, "");
        }
    }

    @Override
    public void onError(String module, int errCode, String errMsg) {
    }
}
