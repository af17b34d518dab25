package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings (signed-in user id, access token) kept in SharedPreferences. The app's
 * start calls init(Context) before anything reads them.
 */
public class SPUtils {

    private static SPUtils instance;

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences("yx_settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SPUtils(context.getApplicationContext());
    }

    public static SPUtils getInstance() {
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public String getUSERID() {
        return sp.getString("CurrentUserId", "");
    }

    public String getTOKEN() {
        return sp.getString("AccessToken", "");
    }
}
