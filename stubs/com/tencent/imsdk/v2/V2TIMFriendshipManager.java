// Stand-in for the Tencent IM SDK's V2TIMFriendshipManager: friends with remarks, friend requests
// and black lists of the shared in-memory world (IMWorld). Written from this app's callers.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every method here calls its callback before it returns, on the caller's thread, while the SDK
 * answers later, once the server has replied.
 */
public class V2TIMFriendshipManager {
    V2TIMFriendshipManager() {
    }

    private static V2TIMFriendInfo friendInfo(String owner, String userID) {
        V2TIMUserFullInfo profile = IMWorld.profiles.get(userID);
        return new V2TIMFriendInfo(userID, IMWorld.friendsOf(owner).get(userID),
                profile == null ? new V2TIMUserFullInfo(userID) : profile.copy());
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        List<V2TIMFriendInfo> result = new ArrayList<>();
        for (String userID : IMWorld.friendsOf(IMWorld.loginUser).keySet()) {
            result.add(friendInfo(IMWorld.loginUser, userID));
        }
        callback.onSuccess(result);
    }

    /**
     * One result per user: the relation (V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST when the user is
     * my friend, plus 2 when I am the user's) and the friend info.
     */
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        String me = IMWorld.loginUser;
        List<V2TIMFriendInfoResult> result = new ArrayList<>();
        for (String userID : userIDList) {
            if (!IMWorld.profiles.containsKey(userID)) {
                result.add(new V2TIMFriendInfoResult(IMWorld.ERR_INVALID_PARAMETERS, "user not found",
                        V2TIMFriendInfoResult.V2TIM_FRIEND_RELATION_TYPE_NONE, null));
                continue;
            }
            int relation = (IMWorld.friendsOf(me).containsKey(userID) ? V2TIMFriendInfoResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST : 0)
                    | (IMWorld.friendsOf(userID).containsKey(me) ? 2 : 0);
            result.add(new V2TIMFriendInfoResult(0, "", relation, friendInfo(me, userID)));
        }
        callback.onSuccess(result);
    }

    /**
     * By the target's allowType: ANY makes both users friends at once (one way unless addType is BOTH),
     * NEED_CONFIRM stores a request the target sees in getFriendApplicationList (RESULT_PENDING),
     * DENY_ANY refuses (RESULT_DENIED).
     */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        String me = IMWorld.loginUser;
        String target = application.getUserID();
        V2TIMUserFullInfo profile = IMWorld.profiles.get(target);
        if (profile == null) {
            callback.onError(IMWorld.ERR_INVALID_PARAMETERS, "user not found");
            return;
        }
        if (profile.getAllowType() == V2TIMUserFullInfo.V2TIM_FRIEND_DENY_ANY) {
            callback.onSuccess(new V2TIMFriendOperationResult(V2TIMFriendOperationResult.RESULT_DENIED,
                    "the user accepts no friend requests"));
        } else if (profile.getAllowType() == V2TIMUserFullInfo.V2TIM_FRIEND_NEED_CONFIRM
                && !IMWorld.friendsOf(me).containsKey(target)) {
            IMWorld.FriendRequest request = null;
            for (IMWorld.FriendRequest r : IMWorld.friendRequests) {
                if (r.from.equals(me) && r.to.equals(target)) {
                    request = r;
                }
            }
            if (request == null) {
                request = new IMWorld.FriendRequest();
                IMWorld.friendRequests.add(request);
            }
            request.from = me;
            request.to = target;
            request.wording = application.getAddWording();
            callback.onSuccess(new V2TIMFriendOperationResult(V2TIMFriendOperationResult.RESULT_PENDING,
                    "waiting for the user's confirmation"));
        } else {
            String remark = application.getFriendRemark();
            IMWorld.friendsOf(me).put(target, remark == null ? "" : remark);
            if (application.getAddType() == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH
                    && !IMWorld.friendsOf(target).containsKey(me)) {
                IMWorld.friendsOf(target).put(me, "");
            }
            callback.onSuccess(new V2TIMFriendOperationResult(0, ""));
        }
    }

    /** deleteType BOTH takes the users off each other's lists, any other off my list only. */
    public void deleteFromFriendList(List<String> userIDList, int deleteType,
                                     V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        List<V2TIMFriendOperationResult> result = new ArrayList<>();
        for (String userID : userIDList) {
            IMWorld.friendsOf(IMWorld.loginUser).remove(userID);
            if (deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH) {
                IMWorld.friendsOf(userID).remove(IMWorld.loginUser);
            }
            result.add(new V2TIMFriendOperationResult(0, ""));
        }
        callback.onSuccess(result);
    }

    /** Sets the remark of a friend. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        Map<String, String> friends = IMWorld.friendsOf(IMWorld.loginUser);
        if (!friends.containsKey(info.getUserID())) {
            callback.onError(IMWorld.ERR_INVALID_PARAMETERS, "not a friend");
            return;
        }
        friends.put(info.getUserID(), info.getFriendRemark() == null ? "" : info.getFriendRemark());
        callback.onSuccess();
    }

    /** Requests that came in and those the user sent; userID is the other user. */
    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        String me = IMWorld.loginUser;
        List<V2TIMFriendApplication> list = new ArrayList<>();
        for (IMWorld.FriendRequest r : IMWorld.friendRequests) {
            if (r.to.equals(me) || r.from.equals(me)) {
                list.add(new V2TIMFriendApplication(r.to.equals(me) ? r.from : r.to, r.wording));
            }
        }
        callback.onSuccess(new V2TIMFriendApplicationResult(list));
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        List<V2TIMFriendOperationResult> result = new ArrayList<>();
        for (String userID : userIDList) {
            IMWorld.blackListOf(IMWorld.loginUser).add(userID);
            result.add(new V2TIMFriendOperationResult(0, ""));
        }
        callback.onSuccess(result);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        List<V2TIMFriendOperationResult> result = new ArrayList<>();
        for (String userID : userIDList) {
            IMWorld.blackListOf(IMWorld.loginUser).remove(userID);
            result.add(new V2TIMFriendOperationResult(0, ""));
        }
        callback.onSuccess(result);
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        List<V2TIMFriendInfo> result = new ArrayList<>();
        for (String userID : IMWorld.blackListOf(IMWorld.loginUser)) {
            result.add(friendInfo(IMWorld.loginUser, userID));
        }
        callback.onSuccess(result);
    }
}
