// Stand-in for the Tencent IM SDK's V2TIMFriendApplication: a friend request seen by the user
// logged in now (userID is the other user); written from this app's callers.
package com.tencent.imsdk.v2;

import java.io.Serializable;

/**
 * Has no getType, unlike the SDK, so requests that came in and requests the user sent look the
 * same.
 */
public class V2TIMFriendApplication implements Serializable {
    private final String userID;
    private final String addWording;

    V2TIMFriendApplication(String userID, String addWording) {
        this.userID = userID;
        this.addWording = addWording;
    }

    public String getUserID() {
        return userID;
    }

    public String getAddWording() {
        return addWording;
    }
}
