/*
 * Static, mutable settings: which IM application id to use and which main screen to open after
 * login.
 */
package com.pelrerix.app.config;

public class AppConfig {
    // IM application id the login hands to TUILogin.
    public static int DEMO_SDK_APPID = 20000001;
    // 0: classic main screen (MainActivity); any other value: MainMinimalistActivity.
    public static int DEMO_UI_STYLE = 0;
}
