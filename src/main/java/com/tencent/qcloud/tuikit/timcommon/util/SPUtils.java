/*
 * Process-wide holder of one SharedPreferences file. init stores an instance built from the
 * application context, and every getter and setter then works on that file. The user id and token
 * are only read here; they are written through the generic put and remove. The notification
 * switches have their own typed pairs. Writes use apply, so they return at once and reach disk in
 * the background.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings (signed-in user id, access token) kept in SharedPreferences. The app's
 * start calls init(Context) before anything reads them.
 */
public class SPUtils {

    /**
     * This is null until init runs; getInstance does no check, so a call made before init returns
     * null and the next method call on it fails.
     */
    private static SPUtils instance;

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences("yx_settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field never
        // holds an Activity; calling init again replaces the instance but opens the same file.
        instance = new SPUtils(context.getApplicationContext());
    }

    public static SPUtils getInstance() {
        return instance;
    }

    public void put(String key, String value) {
        // To set what getUSERID and getTOKEN read, use "CurrentUserId" or "AccessToken" as the
        // key.
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public String getUSERID() {
        // Returns an empty string, never null, when nothing was stored.
        return sp.getString("CurrentUserId", "");
    }

    public String getTOKEN() {
        return sp.getString("AccessToken", "");
    }

    // Notification switches (NotifyActivity); each is on until turned off.

    public boolean getSystemMessage() {
        // Each switch key must only be written as a boolean; a String stored under it through put
        // would make getBoolean throw ClassCastException.
        return sp.getBoolean("SystemMessage", true);
    }

    public void setSystemMessage(boolean on) {
        sp.edit().putBoolean("SystemMessage", on).apply();
    }

    public boolean getShowDetailMessage() {
        return sp.getBoolean("ShowDetailMessage", true);
    }

    public void setShowDetailMessage(boolean on) {
        sp.edit().putBoolean("ShowDetailMessage", on).apply();
    }

    public boolean getAudioAndVideoMessage() {
        return sp.getBoolean("AudioAndVideoMessage", true);
    }

    public void setAudioAndVideoMessage(boolean on) {
        sp.edit().putBoolean("AudioAndVideoMessage", on).apply();
    }

    public boolean getBannerMessage() {
        return sp.getBoolean("BannerMessage", true);
    }

    public void setBannerMessage(boolean on) {
        sp.edit().putBoolean("BannerMessage", on).apply();
    }

    public boolean getVoiceAdmireMessage() {
        return sp.getBoolean("VoiceAdmireMessage", true);
    }

    public void setVoiceAdmireMessage(boolean on) {
        sp.edit().putBoolean("VoiceAdmireMessage", on).apply();
    }

    public boolean getPhoneVoicMessage() {
        return sp.getBoolean("PhoneVoicMessage", true);
    }

    public void setPhoneVoicMessage(boolean on) {
        sp.edit().putBoolean("PhoneVoicMessage", on).apply();
    }

    public boolean getWaveMessage() {
        return sp.getBoolean("WaveMessage", true);
    }

    public void setWaveMessage(boolean on) {
        sp.edit().putBoolean("WaveMessage", on).apply();
    }
}
