/*
 * Looks up a group or a user through the IM SDK and turns the answer into the contact module's
 * beans. It also resolves a search key to a user id with the app server. Each method reports once
 * through its callback. getUserInfo makes a second SDK call for the blacklist before it answers,
 * and the id lookup tries the phone endpoint before the account-number one.
 */
package com.tencent.qcloud.tuikit.tuicontact.presenter;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberSearchParam;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.bean.GroupInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Finds a user or a group by id in the IM SDK, for the add-contact pages and the profile page, and
 * a user's id by phone number or account no. on the server.
 */
public class AddMorePresenter {
    private static final String TAG = AddMorePresenter.class.getSimpleName();

    public void getGroupInfo(String groupId, IUIKitCallback<GroupInfo> callback) {
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                // Only one id was asked for, so the one result is at index 0; a nonzero code there
                // means that group failed even though the call itself succeeded.
                V2TIMGroupInfoResult result = results.get(0);
                if (result.getResultCode() != 0) {
                    callback.onError(TAG, result.getResultCode(), result.getResultMessage());
                    return;
                }
                V2TIMGroupInfo info = result.getGroupInfo();
                callback.onSuccess(new GroupInfo(info.getGroupID(), info.getGroupName(), info.getGroupType(),
                        info.getFaceUrl(), info.getMemberCount()));
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(TAG, code, desc);
            }
        });
    }

    /**
     * The user's profile, whether the logged-in user has them as a friend (with the remark given
     * them) and whether they are on the logged-in user's blacklist.
     */
    public void getUserInfo(String userId, IUIKitCallback<ContactItemBean> callback) {
        V2TIMManager.getFriendshipManager().getFriendsInfo(Collections.singletonList(userId), new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> results) {
                V2TIMFriendInfoResult result = results.get(0);
                if (result.getResultCode() != 0) {
                    callback.onError(TAG, result.getResultCode(), result.getResultInfo());
                    return;
                }
                // The bean keeps the id that was asked for, not one read back from the result.
                ContactItemBean bean = new ContactItemBean(userId);
                V2TIMFriendInfo info = result.getFriendInfo();
                bean.setNickName(info.getUserProfile().getNickName());
                bean.setAvatarUrl(info.getUserProfile().getFaceUrl());
                // Tests the in-my-list bit, so a two-way friendship counts as a friend, while a
                // user who only lists the logged-in user does not.
                bean.setFriend((result.getRelation() & V2TIMFriendInfoResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST) != 0);
                if (bean.isFriend()) {
                    bean.setRemark(info.getFriendRemark());
                }
                // The callback is answered only here, after the blacklist arrives, so a blacklist
                // failure turns the whole lookup into an error even though the profile was found.
                V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendInfo> blackList) {
                        for (V2TIMFriendInfo black : blackList) {
                            if (black.getUserID().equals(userId)) {
                                bean.setBlackList(true);
                            }
                        }
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(TAG, code, desc);
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(TAG, code, desc);
            }
        });
    }

    /** The user id of the account with this phone number, or else with this account no. (云信号). */
    public void getUserIdByPhoneOrYxno(String key, IUIKitCallback<String> callback) {
        FriendProfilePresenter.request(AllRepository.getUserIdByPhone(key), byPhone -> {
            // Any non-200 answer, not just a not-found, falls through to the account-number
            // lookup, and only that second error reaches the callback. A failed network call shows
            // request's toast instead of calling back.
            if (byPhone.getCode() == 200) {
                callback.onSuccess(String.valueOf(byPhone.getData()));
                return;
            }
            FriendProfilePresenter.request(AllRepository.getUserIdByYxno(key), byYxno -> {
                if (byYxno.getCode() == 200) {
                    callback.onSuccess(String.valueOf(byYxno.getData()));
                } else {
                    callback.onError(TAG, byYxno.getCode(), byYxno.getMessage());
                }
            });
        });
    }

    public void searchGroupMembers(V2TIMGroupMemberSearchParam param, V2TIMValueCallback<HashMap<String, List<V2TIMGroupMemberFullInfo>>> callback) {
        // Passes straight through to the SDK, and the callback gets the SDK's map as it is.
        V2TIMManager.getGroupManager().searchGroupMembers(param, callback);
    }
}
