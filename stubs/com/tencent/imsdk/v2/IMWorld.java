// Part of the Tencent IM SDK stand-in: the in-process, in-memory state that every user of the
// process shares (one static world), and the error codes the stand-in answers with.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class IMWorld {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_PERMITTED = 10007;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_GROUP_ID_IN_USE = 10025;

    static String loginUser;
    static final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    /** user -> (friend -> remark) */
    static final Map<String, Map<String, String>> friends = new HashMap<>();
    static final Map<String, Set<String>> blackLists = new HashMap<>();
    static final List<FriendRequest> friendRequests = new ArrayList<>();
    static final Map<String, Group> groups = new LinkedHashMap<>();
    /** conversation key ("c2c_a|b" with a < b, or "group_<id>") -> messages, oldest first */
    static final Map<String, List<V2TIMMessage>> conversations = new LinkedHashMap<>();
    /** user + "@" + conversation key -> the last seq that user cleared from their history */
    static final Map<String, Long> cleared = new HashMap<>();
    /** msgID -> extension key -> value */
    static final Map<String, Map<String, String>> extensions = new HashMap<>();
    static final Map<String, V2TIMReceiveMessageOptInfo> receiveOpts = new HashMap<>();
    static final List<V2TIMSDKListener> sdkListeners = new ArrayList<>();
    static final List<V2TIMAdvancedMsgListener> msgListeners = new ArrayList<>();
    private static long lastId;

    static final class FriendRequest {
        String from;
        String to;
        String wording;
    }

    static final class Group {
        V2TIMGroupInfo info;
        /** userID -> role */
        final Map<String, Integer> members = new LinkedHashMap<>();
        final List<V2TIMGroupApplication> applications = new ArrayList<>();
    }

    private IMWorld() {
    }

    static String newId(String prefix) {
        return prefix + tick();
    }

    /** Increases with every call: orders what happens in the world. */
    static long tick() {
        return ++lastId;
    }

    static Map<String, String> friendsOf(String userID) {
        Map<String, String> map = friends.get(userID);
        if (map == null) {
            map = new LinkedHashMap<>();
            friends.put(userID, map);
        }
        return map;
    }

    static Set<String> blackListOf(String userID) {
        Set<String> set = blackLists.get(userID);
        if (set == null) {
            set = new LinkedHashSet<>();
            blackLists.put(userID, set);
        }
        return set;
    }

    static String c2cKey(String a, String b) {
        return a.compareTo(b) < 0 ? "c2c_" + a + "|" + b : "c2c_" + b + "|" + a;
    }

    static String groupKey(String groupID) {
        return "group_" + groupID;
    }

    static List<V2TIMMessage> messagesOf(String key) {
        List<V2TIMMessage> list = conversations.get(key);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(key, list);
        }
        return list;
    }

    static V2TIMMessage findMessage(String msgID) {
        for (List<V2TIMMessage> list : conversations.values()) {
            for (V2TIMMessage message : list) {
                if (message.msgID.equals(msgID)) {
                    return message;
                }
            }
        }
        return null;
    }

    static boolean notLoggedIn(V2TIMCallback callback) {
        if (loginUser != null) {
            return false;
        }
        callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
        return true;
    }

    static boolean notLoggedIn(V2TIMValueCallback<?> callback) {
        if (loginUser != null) {
            return false;
        }
        callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
        return true;
    }
}
