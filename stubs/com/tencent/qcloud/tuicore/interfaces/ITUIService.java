// Stand-in for TUICore's ITUIService: a service TUICore.callService reaches by name. The default
// body is ITUIService$_CC's. Written from this app's callers.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public interface ITUIService {
    default Object onCall(String method, Map<String, Object> param) {
        return ITUIService$_CC.$default$onCall(this, method, param);
    }
}
