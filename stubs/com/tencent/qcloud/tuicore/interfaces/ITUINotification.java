// Stand-in for TUICore's ITUINotification: receives the events registered with TUICore.registerEvent;
// written from this app's callers.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public interface ITUINotification {
    void onNotifyEvent(String key, String subKey, Map<String, Object> param);
}
