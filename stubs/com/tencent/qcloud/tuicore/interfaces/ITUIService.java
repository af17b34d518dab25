// Stand-in for TUICore's ITUIService: a service TUICore.callService reaches by name. Written from
// this app's callers.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

/**
 * Unless a service overrides them, both onCall forms ignore every argument and return null.
 */
public interface ITUIService {
    default Object onCall(String method, Map<String, Object> param) {
        return null;
    }

    /**
     * The callback is never invoked.
     */
    default Object onCall(String method, Map<String, Object> param, TUIServiceCallback callback) {
        return null;
    }
}
