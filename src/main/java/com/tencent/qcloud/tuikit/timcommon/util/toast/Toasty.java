/*
 * Static helpers that show a short Android toast. Error, info and success toasts look the same,
 * and the variants without a context use TUILogin's application context.
 */
package com.tencent.qcloud.tuikit.timcommon.util.toast;

import android.content.Context;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUILogin;

/** Short toasts for errors, hints and successes; the overloads without a Context use the app's. */
public class Toasty {

    public static void showError(String message) {
        showError(TUILogin.getAppContext(), message);
    }

    public static void showError(Context context, String message) {
        info(context, message).show();
    }

    public static void showInfo(String message) {
        showInfo(TUILogin.getAppContext(), message);
    }

    public static void showInfo(Context context, String message) {
        info(context, message).show();
    }

    public static void showSuccess(String message) {
        showSuccess(TUILogin.getAppContext(), message);
    }

    public static void showSuccess(Context context, String message) {
        info(context, message).show();
    }

    /**
     * Returns the toast unshown, so a caller can adjust it before showing it; the show helpers
     * call show right away.
     */
    public static Toast info(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
