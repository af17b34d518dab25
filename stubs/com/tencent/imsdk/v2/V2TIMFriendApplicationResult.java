// Stand-in for the Tencent IM SDK's V2TIMFriendApplicationResult; written from this app's callers.
package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Has no getUnreadCount, unlike the SDK's result.
 */
public class V2TIMFriendApplicationResult {
    private final List<V2TIMFriendApplication> friendApplicationList;

    V2TIMFriendApplicationResult(List<V2TIMFriendApplication> friendApplicationList) {
        this.friendApplicationList = friendApplicationList;
    }

    public List<V2TIMFriendApplication> getFriendApplicationList() {
        return friendApplicationList;
    }
}
