// Stand-in for TUICore's ITUIExtension: answers TUICore.getExtensionList for the ids it is
// registered under; written from this app's callers.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.List;
import java.util.Map;

public interface ITUIExtension {
    List<TUIExtensionInfo> onGetExtension(String extensionID, Map<String, Object> param);
}
