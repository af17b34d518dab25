/*
 * Wraps IUIKitCallback so that callers may pass null, and tags every error with the module name.
 * It also turns the IM SDK's experimental ability query into a Boolean callback. checkAbility is
 * asynchronous: its answer arrives later through the SDK's value callback and is then forwarded to
 * the caller's callback.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.parser;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;

/**
 * Null-safe callback helpers, and the plugin's ability query to the IM SDK.
 */
public class CallbackUtils {
    /**
     * Passed as the module argument of every onError call made here.
     */
    private static final String MODULE = "TUIPoll";

    public static <T> void callbackSuccess(IUIKitCallback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void callbackError(IUIKitCallback<?> callback, int errCode, String errMsg) {
        if (callback != null) {
            callback.onError(MODULE, errCode, errMsg);
        }
    }

    /**
     * onSuccess and onError are plain aliases that delegate to callbackSuccess and callbackError
     * unchanged.
     */
    public static <T> void onSuccess(IUIKitCallback<T> callback, T data) {
        callbackSuccess(callback, data);
    }

    public static void onError(IUIKitCallback<?> callback, int errCode, String errMsg) {
        callbackError(callback, errCode, errMsg);
    }

    // Asks the IM SDK whether the app's licence enables the given commercial abilities.
    public static void checkAbility(long abilityBits, IUIKitCallback<Boolean> callback) {
        V2TIMManager.getInstance().callExperimentalAPI("isCommercialAbilityEnabled", abilityBits, new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Any result other than Boolean.TRUE, including null or a non-Boolean object, is
                // reported as false rather than as an error.
                callbackSuccess(callback, Boolean.TRUE.equals(result));
            }

            @Override
            public void onError(int code, String desc) {
                callbackError(callback, code, desc);
            }
        });
    }
}
