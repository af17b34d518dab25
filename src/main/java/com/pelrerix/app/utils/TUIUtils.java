/*
 * Static helpers: a login config with TUILoginConfig's defaults and a pass-through to
 * TUICore.startActivity.
 */
package com.pelrerix.app.utils;

import android.os.Bundle;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILoginConfig;

public class TUIUtils {

    /**
     * Returns a new default config on every call; nothing is customised here.
     */
    public static TUILoginConfig getLoginConfig() {
        return new TUILoginConfig();
    }

    // Starts an activity by its simple class name, as declared in the manifest.
    public static void startActivity(String activityName, Bundle param) {
        TUICore.startActivity(activityName, param);
    }
}
