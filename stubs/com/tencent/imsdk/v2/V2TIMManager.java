// Stand-in for the Tencent IM SDK's V2TIMManager: in-process, in-memory (see IMWorld); callbacks run
// at once on the calling thread. Written from this app's callers.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {
    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    /** Any user id with a non-empty UserSig; the first login creates the user's profile. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        // Only emptiness is checked here; the SDK has the server verify the UserSig and fails the
        // login when it does not match the user.
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            callback.onError(IMWorld.ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        if (!IMWorld.profiles.containsKey(userID)) {
            IMWorld.profiles.put(userID, new V2TIMUserFullInfo(userID));
        }
        IMWorld.loginUser = userID;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        IMWorld.loginUser = null;
        callback.onSuccess();
    }

    public String getLoginUser() {
        return IMWorld.loginUser;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !IMWorld.sdkListeners.contains(listener)) {
            IMWorld.sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        IMWorld.sdkListeners.remove(listener);
    }

    /** Profiles of the known users among userIDList; an error when none is known. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String userID : userIDList) {
            V2TIMUserFullInfo profile = IMWorld.profiles.get(userID);
            if (profile != null) {
                result.add(profile.copy());
            }
        }
        if (result.isEmpty()) {
            callback.onError(IMWorld.ERR_INVALID_PARAMETERS, "user not found");
            return;
        }
        callback.onSuccess(result);
    }

    /** Writes the fields whose setters were called on info, then tells every IMSDK listener. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        V2TIMUserFullInfo profile = IMWorld.profiles.get(IMWorld.loginUser);
        profile.merge(info, info.modified);
        callback.onSuccess();
        for (V2TIMSDKListener listener : new ArrayList<>(IMWorld.sdkListeners)) {
            listener.onSelfInfoUpdated(profile.copy());
        }
    }

    /** The creator becomes owner and member. An empty groupID gets a new one. */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        if (TextUtils.isEmpty(groupID)) {
            groupID = IMWorld.newId("group");
        } else if (IMWorld.groups.containsKey(groupID)) {
            callback.onError(IMWorld.ERR_GROUP_ID_IN_USE, "group id in use");
            return;
        }
        IMWorld.Group group = new IMWorld.Group();
        group.info = new V2TIMGroupInfo(groupID, TextUtils.isEmpty(groupType) ? GROUP_TYPE_WORK : groupType,
                groupName == null ? "" : groupName, IMWorld.loginUser);
        // A Work group here lets anyone join at once; in the SDK, a Work group takes no join
        // requests and members can only be invited.
        group.info.groupAddOpt = GROUP_TYPE_PUBLIC.equals(group.info.getGroupType())
                ? V2TIMGroupInfo.V2TIM_GROUP_ADD_AUTH : V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY;
        group.members.put(IMWorld.loginUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
        IMWorld.groups.put(groupID, group);
        callback.onSuccess(groupID);
    }

    /**
     * By the group's add option: ANY adds the user at once, AUTH stores a join application for the
     * owner (onSuccess: the application is sent; message is not kept, nothing reads it), FORBID
     * fails. Joining a group twice succeeds.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        IMWorld.Group group = IMWorld.groups.get(groupID);
        if (group == null) {
            callback.onError(IMWorld.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        String user = IMWorld.loginUser;
        // A user already in the group gets success here; the SDK answers with an error saying the
        // user is already a member.
        if (group.members.containsKey(user)) {
            callback.onSuccess();
            return;
        }
        int addOpt = group.info.getGroupAddOpt();
        if (addOpt == V2TIMGroupInfo.V2TIM_GROUP_ADD_FORBID) {
            callback.onError(IMWorld.ERR_NOT_PERMITTED, "group forbids joining");
            return;
        }
        if (addOpt == V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY) {
            group.members.put(user, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            callback.onSuccess();
            return;
        }
        for (V2TIMGroupApplication application : group.applications) {
            if (application.getFromUser().equals(user)
                    && application.getHandleStatus() == V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
                callback.onSuccess();
                return;
            }
        }
        group.applications.add(new V2TIMGroupApplication(groupID, user));
        callback.onSuccess();
    }

    /**
     * param is the JSON text the callers build. getMessageExtensionsBySequence and
     * setMessageExtensionsBySequence find a group message by {groupID, messageSequence};
     * reportTUIComponentUsage records nothing; isCommercialAbilityEnabled is the licence server
     * and answers Boolean.FALSE, always.
     */
    public void callExperimentalAPI(String api, Object param, V2TIMValueCallback<Object> callback) {
        if ("isCommercialAbilityEnabled".equals(api)) {
            callback.onSuccess(Boolean.FALSE);
        } else if ("reportTUIComponentUsage".equals(api)) {
            callback.onSuccess(null);
        } else if ("getMessageExtensionsBySequence".equals(api) || "setMessageExtensionsBySequence".equals(api)) {
            try {
                JSONObject json = new JSONObject(String.valueOf(param));
                V2TIMMessage message = null;
                List<V2TIMMessage> list = IMWorld.conversations.get(IMWorld.groupKey(json.optString("groupID")));
                long seq = json.optLong("messageSequence");
                for (int i = 0; list != null && i < list.size(); i++) {
                    if (list.get(i).seq == seq) {
                        message = list.get(i);
                    }
                }
                if (message == null) {
                    callback.onError(IMWorld.ERR_INVALID_PARAMETERS, "message not found");
                } else if (api.startsWith("get")) {
                    MESSAGE_MANAGER.getMessageExtensions(message, (V2TIMValueCallback) callback);
                } else {
                    List<V2TIMMessageExtension> extensions = new ArrayList<>();
                    JSONArray array = json.getJSONArray("messageExtensionList");
                    for (int i = 0; i < array.length(); i++) {
                        extensions.add(V2TIMMessageManager.extension(array.getJSONObject(i).getString("extensionKey"),
                                array.getJSONObject(i).optString("extensionValue")));
                    }
                    MESSAGE_MANAGER.setMessageExtensions(message, extensions, (V2TIMValueCallback) callback);
                }
            } catch (JSONException e) {
                callback.onError(IMWorld.ERR_INVALID_PARAMETERS, e.getMessage());
            }
        } else {
            callback.onError(IMWorld.ERR_INVALID_PARAMETERS, "unsupported api: " + api);
        }
    }
}
