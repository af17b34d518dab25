/*
 * Keeps the running Application in a static field and on creation sets up SPUtils and then
 * TUICore's service initializers, in that order.
 */
package com.pelrerix.app;

import android.app.Application;

import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;

public class DemoApplication extends Application {
    private static DemoApplication instance;

    public static DemoApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any initializer runs, so instance() is already non-null for code those
        // initializers call.
        instance = this;
        SPUtils.init(this);
        ServiceInitializer.init(this);
    }
}
