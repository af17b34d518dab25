// Stand-in for TUICore's TUIInitializer: found through java.util.ServiceLoader by ServiceInitializer;
// written from this app's callers.
package com.tencent.qcloud.tuicore.interfaces;

import android.content.Context;

public interface TUIInitializer {
    void init(Context context);
}
