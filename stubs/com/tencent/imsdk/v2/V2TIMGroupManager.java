// Stand-in for the Tencent IM SDK's V2TIMGroupManager: groups, members and join applications of the
// shared in-memory world (IMWorld). Written from this app's callers.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    V2TIMGroupManager() {
    }

    private static V2TIMGroupMemberFullInfo member(String userID) {
        V2TIMUserFullInfo profile = IMWorld.profiles.get(userID);
        String remark = IMWorld.loginUser == null ? null : IMWorld.friendsOf(IMWorld.loginUser).get(userID);
        // The name card is always the empty string here, whatever the member may have set; the SDK
        // gives the member's own card for that group.
        return new V2TIMGroupMemberFullInfo(userID, profile.getNickName(), profile.getFaceUrl(), "",
                remark == null ? "" : remark);
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        List<V2TIMGroupInfo> result = new ArrayList<>();
        for (IMWorld.Group group : IMWorld.groups.values()) {
            if (group.members.containsKey(IMWorld.loginUser)) {
                result.add(group.info.copy(group.members.size()));
            }
        }
        callback.onSuccess(result);
    }

    /** One result per id: resultCode 0 with the info, or 10010 for an unknown group. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        List<V2TIMGroupInfoResult> result = new ArrayList<>();
        for (String groupID : groupIDList) {
            IMWorld.Group group = IMWorld.groups.get(groupID);
            if (group == null) {
                result.add(new V2TIMGroupInfoResult(IMWorld.ERR_GROUP_NOT_FOUND, "group not found", null));
            } else {
                result.add(new V2TIMGroupInfoResult(0, "", group.info.copy(group.members.size())));
            }
        }
        callback.onSuccess(result);
    }

    /** Every member the filter selects, in one page (nextSeq 0). */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        // The nextSeq argument is ignored and every match comes back at once with nextSeq 0; the
        // SDK pages the list and gives a nonzero nextSeq while members remain.
        IMWorld.Group group = IMWorld.groups.get(groupID);
        if (group == null) {
            callback.onError(IMWorld.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        List<V2TIMGroupMemberFullInfo> result = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : group.members.entrySet()) {
            int role = entry.getValue();
            if (filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL
                    || filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER && role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER
                    || filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN && role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
                    || filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON && role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER) {
                result.add(member(entry.getKey()));
            }
        }
        callback.onSuccess(new V2TIMGroupMemberInfoResult(0, result));
    }

    /** The members among userIDList. */
    public void getGroupMembersInfo(String groupID, List<String> userIDList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        IMWorld.Group group = IMWorld.groups.get(groupID);
        if (group == null) {
            callback.onError(IMWorld.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        List<V2TIMGroupMemberFullInfo> result = new ArrayList<>();
        for (String userID : userIDList) {
            if (group.members.containsKey(userID)) {
                result.add(member(userID));
            }
        }
        callback.onSuccess(result);
    }

    /**
     * Searches the members of the listed groups the user is in (all of them when the list is null)
     * for a keyword contained in a field the param selects; answers groupID -> matching members,
     * with only the groups that have a match.
     */
    public void searchGroupMembers(V2TIMGroupMemberSearchParam param, V2TIMValueCallback<HashMap<String, List<V2TIMGroupMemberFullInfo>>> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        HashMap<String, List<V2TIMGroupMemberFullInfo>> result = new HashMap<>();
        for (IMWorld.Group group : IMWorld.groups.values()) {
            String groupID = group.info.getGroupID();
            if (!group.members.containsKey(IMWorld.loginUser)
                    || param.groupIDList != null && !param.groupIDList.contains(groupID)) {
                continue;
            }
            List<V2TIMGroupMemberFullInfo> found = new ArrayList<>();
            for (String userID : group.members.keySet()) {
                V2TIMGroupMemberFullInfo info = member(userID);
                for (String keyword : param.keywordList) {
                    if (param.searchMemberUserID && info.getUserID().contains(keyword)
                            || param.searchMemberNickName && info.getNickName().contains(keyword)
                            || param.searchMemberNameCard && info.getNameCard().contains(keyword)
                            || param.searchMemberRemark && info.getFriendRemark().contains(keyword)) {
                        found.add(info);
                        break;
                    }
                }
            }
            if (!found.isEmpty()) {
                result.put(groupID, found);
            }
        }
        callback.onSuccess(result);
    }

    /** Join applications of the groups the user owns. */
    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        if (IMWorld.notLoggedIn(callback)) {
            return;
        }
        List<V2TIMGroupApplication> list = new ArrayList<>();
        int unhandled = 0;
        for (IMWorld.Group group : IMWorld.groups.values()) {
            // Only the owner sees applications here; in the SDK, group admins also receive join
            // requests.
            if (IMWorld.loginUser.equals(group.info.getOwner())) {
                for (V2TIMGroupApplication application : group.applications) {
                    list.add(application);
                    if (application.handleStatus == V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
                        unhandled++;
                    }
                }
            }
        }
        callback.onSuccess(new V2TIMGroupApplicationResult(unhandled, list));
    }
}
