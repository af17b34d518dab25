package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

/**
 * Both onCall forms ignore every argument and return null.
 */
public final class ITUIService$_CC {
    public static Object $default$onCall(ITUIService service, String method, Map map) {
        return null;
    }

    /**
     * The callback is never invoked.
     */
    public static Object $default$onCall(ITUIService service, String method, Map map, TUIServiceCallback callback) {
        return null;
    }
}
