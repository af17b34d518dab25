/*
 * Single shared, mutable holder of the session's user fields, filled through setters and reset by
 * cleanUserInfo. Only the user id can be read back through this class.
 */
package com.pelrerix.app.bean;

/**
 * The signed-in user as the login leaves it: IM user id, its UserSig, name and avatar.
 */
public class UserInfo {
    /**
     * Created eagerly, so getInstance never returns null and every caller shares one object.
     */
    private static final UserInfo instance = new UserInfo();

    private String userId;
    private String userSig;
    private String name;
    private String avatar;
    private boolean autoLogin;
    private boolean debugLogin;

    public static UserInfo getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setDebugLogin(boolean debugLogin) {
        this.debugLogin = debugLogin;
    }

    /**
     * Resets every field to its default (null or false) instead of replacing the instance, so
     * references other code already holds see the cleared values.
     */
    public void cleanUserInfo() {
        userId = null;
        userSig = null;
        name = null;
        avatar = null;
        autoLogin = false;
        debugLogin = false;
    }
}
