/*
 * Process-wide singleton whose pre-login and push hooks only write log lines through DemoLog. The
 * hooks keep no state, so they can be called in any order or more than once.
 */
package com.pelrerix.app;

import com.pelrerix.app.config.AppConfig;
import com.pelrerix.app.utils.DemoLog;

public class TIMAppService {
    private static final String TAG = TIMAppService.class.getSimpleName();
    private static final TIMAppService instance = new TIMAppService();

    public static TIMAppService getInstance() {
        return instance;
    }

    // 0 means the app's own id. The IM stand-in needs nothing else before TUILogin.login.
    public void initBeforeLogin(int imsdkAppId) {
        // A zero id is logged as AppConfig.DEMO_SDK_APPID: 0 logs 20000001, while 1400 logs 1400.
        DemoLog.i(TAG, "initBeforeLogin sdkAppId = " + (imsdkAppId == 0 ? AppConfig.DEMO_SDK_APPID : imsdkAppId));
    }

    // No push service exists in this build.
    public void registerPushManually() {
        DemoLog.i(TAG, "registerPushManually: no push service");
    }
}
