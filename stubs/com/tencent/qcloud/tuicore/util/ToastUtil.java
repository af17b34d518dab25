// Stand-in for TUICore's ToastUtil: toasts with the app context; written from this app's callers.
package com.tencent.qcloud.tuicore.util;

import android.widget.Toast;

import com.tencent.qcloud.tuicore.ServiceInitializer;

public class ToastUtil {
    public static void toastLongMessage(String message) {
        Toast.makeText(ServiceInitializer.getAppContext(), message, Toast.LENGTH_LONG).show();
    }
}
