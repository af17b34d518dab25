// Stand-in for TUICore's ErrorMessageConverter: the stand-in IM SDK's messages are already
// readable, so an error's own message is the text shown. Written from this app's callers.
package com.tencent.qcloud.tuicore.util;

public class ErrorMessageConverter {
    /**
     * This stub ignores code, unlike TUICore, which turns known IM error codes into localized text
     * and falls back to msg for the rest.
     */
    public static String convertIMError(int code, String msg) {
        return msg;
    }
}
