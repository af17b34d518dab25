// Stand-in for TUICore's TUILogin: logs in to the IM SDK stand-in, keeps the UserSig and tells TUICore's event
// listeners ("eventLoginStateChanged" / "eventSubKeyUserLoginSuccess"). Written from this app's callers.
package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

public class TUILogin {
    private static String userSig;

    /**
     * This stub ignores sdkAppId and config, unlike TUICore's TUILogin, which initializes the IM
     * SDK with sdkAppId before logging in.
     */
    public static void login(Context context, int sdkAppId, String userId, String userSig, TUILoginConfig config,
                             final TUICallback callback) {
        ServiceInitializer.setAppContext(context);
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TUILogin.userSig = userSig;
                TUICore.notifyEvent("eventLoginStateChanged", "eventSubKeyUserLoginSuccess", null);
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /**
     * This stub sends no TUICore event on logout and keeps the stored UserSig, while TUICore's
     * TUILogin notifies its listeners of the logout.
     */
    public static void logout(final TUICallback callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    public static String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    public static String getUserSig() {
        return userSig;
    }

    public static String getUserId() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    public static Context getAppContext() {
        return ServiceInitializer.getAppContext();
    }
}
