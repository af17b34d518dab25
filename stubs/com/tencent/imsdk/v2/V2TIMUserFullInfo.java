// Stand-in for the Tencent IM SDK's V2TIMUserFullInfo: a user's profile; a setter marks its field
// for setSelfInfo, which writes only the marked fields. Written from this app's callers.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMUserFullInfo implements Serializable {
    /**
     * The SDK also names the value 0 for gender (unknown) and for allowType (anyone may add); this
     * stub leaves 0 unnamed, though it is still the default of both fields.
     */
    public static final int V2TIM_GENDER_MALE = 1;
    public static final int V2TIM_GENDER_FEMALE = 2;

    public static final int V2TIM_FRIEND_NEED_CONFIRM = 1;
    public static final int V2TIM_FRIEND_DENY_ANY = 2;

    static final int NICK = 1, FACE = 2, SIGNATURE = 4, GENDER = 8, BIRTHDAY = 16, ALLOW = 32;

    String userID = "";
    private String nickName = "";
    private String faceUrl = "";
    private String selfSignature = "";
    private int gender;
    private long birthday;
    private int allowType;
    int modified;

    public V2TIMUserFullInfo() {
    }

    V2TIMUserFullInfo(String userID) {
        this.userID = userID;
    }

    V2TIMUserFullInfo copy() {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo(userID);
        info.merge(this, -1);
        info.modified = 0;
        return info;
    }

    /** Takes over the fields of {@code from} that {@code mask} selects. */
    void merge(V2TIMUserFullInfo from, int mask) {
        if ((mask & NICK) != 0) nickName = from.nickName;
        if ((mask & FACE) != 0) faceUrl = from.faceUrl;
        if ((mask & SIGNATURE) != 0) selfSignature = from.selfSignature;
        if ((mask & GENDER) != 0) gender = from.gender;
        if ((mask & BIRTHDAY) != 0) birthday = from.birthday;
        if ((mask & ALLOW) != 0) allowType = from.allowType;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
        modified |= NICK;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
        modified |= FACE;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
        modified |= SIGNATURE;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
        modified |= GENDER;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
        modified |= BIRTHDAY;
    }

    public int getAllowType() {
        return allowType;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
        modified |= ALLOW;
    }
}
