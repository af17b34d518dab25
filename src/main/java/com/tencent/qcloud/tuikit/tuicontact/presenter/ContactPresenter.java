/*
 * Loads lists for the contact pages and label data, using IM SDK calls for groups and members and
 * app-server calls for due payments and labels. List results go to the IContactListView set by
 * setContactListView, and label results go to the IManageSignLayout set by setSignManageAdapter,
 * so those setters must run before the matching loads. Member paging keeps its own state across
 * calls. The count methods answer through the callback's onSuccess2 and onSuccess3 instead of a
 * view, and most failures end in an error toast.
 */
package com.tencent.qcloud.tuikit.tuicontact.presenter;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LabelParams;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.interfaces.IContactListView;
import com.tencent.qcloud.tuikit.tuicontact.interfaces.IManageSignLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Contact lists: join applications of the user's groups, the owned groups whose paid service is due
 * (the server's delay list), group members; and the user's labels.
 */
public class ContactPresenter {
    private static final String TAG = ContactPresenter.class.getSimpleName();

    private IContactListView contactListView;
    private IManageSignLayout signManageLayout;
    /**
     * Grows with every page loaded and is never cleared in this class, so the members of one group
     * need their own presenter.
     */
    private final List<ContactItemBean> members = new ArrayList<>();
    /**
     * The sequence to ask for next: 0 asks for the first page, and each answer replaces it with
     * the SDK's value.
     */
    private long nextSeq = 0;

    /** The lists here are loaded again whenever their page resumes, so no IM listener is needed. */
    public void setFriendListListener() {
    }

    public void setContactListView(IContactListView contactListView) {
        this.contactListView = contactListView;
    }

    public void setSignManageAdapter(IManageSignLayout signManageLayout) {
        this.signManageLayout = signManageLayout;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    /** Adds the next page of the group's members to the list. */
    public void loadGroupMemberList(String groupId) {
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, nextSeq,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        // Each member becomes a bean keyed by user id, carrying the friend remark
                        // the SDK gives for that member.
                        for (V2TIMGroupMemberFullInfo info : result.getMemberInfoList()) {
                            ContactItemBean bean = new ContactItemBean(info.getUserID());
                            bean.setNickName(info.getNickName());
                            bean.setRemark(info.getFriendRemark());
                            bean.setAvatarUrl(info.getFaceUrl());
                            members.add(bean);
                        }
                        nextSeq = result.getNextSeq();
                        // A copy goes to the view, so later pages appended to members do not
                        // change a list the view already holds.
                        contactListView.onDataSourceChanged(new ArrayList<>(members));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // A failure only shows a toast; nextSeq stays the same, so the next call
                        // asks for the same page again.
                        Toasty.showError(desc);
                    }
                });
    }

    /** 0: the unhandled join applications of the groups the user owns, a row (the group) each. */
    public void loadDataSource(int dataSourceType) {
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult result) {
                List<String> groupIds = new ArrayList<>();
                for (V2TIMGroupApplication application : result.getGroupApplicationList()) {
                    // Handled applications are dropped, so only groups still waiting for a
                    // decision are shown.
                    if (application.getHandleStatus() == V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
                        groupIds.add(application.getGroupID());
                    }
                }
                showGroups(groupIds);
            }

            @Override
            public void onError(int code, String desc) {
                Toasty.showError(desc);
            }
        });
    }

    /** 6: the groups among groupIds whose paid service is due. */
    public void loadDataSource(int dataSourceType, List<String> groupIds) {
        // The group ids are sent as one comma-joined string, e.g. [g1, g2] becomes g1,g2.
        FriendProfilePresenter.request(AllRepository.getDelayGroupList(TextUtils.join(",", groupIds)), bean -> {
            if (bean.getCode() == 200) {
                showGroups(delayedIds(bean.getData()));
            } else {
                Toasty.showError(bean.getMsg());
            }
        });
    }

    /**
     * Reads data as a list of maps and takes each groupId, e.g. [{groupId: g1}, {groupId: g2}]
     * gives [g1, g2]. Anything that is not a list gives an empty list, and an entry without the
     * key becomes the string null.
     */
    private static List<String> delayedIds(Object data) {
        List<String> ids = new ArrayList<>();
        if (data instanceof List) {
            for (Object group : (List<?>) data) {
                ids.add(String.valueOf(((Map<?, ?>) group).get("groupId")));
            }
        }
        return ids;
    }

    private void showGroups(List<String> groupIds) {
        // With no ids the view is emptied at once, without an SDK call, so rows from an earlier
        // load disappear.
        if (groupIds.isEmpty()) {
            contactListView.onDataSourceChanged(new ArrayList<>());
            return;
        }
        V2TIMManager.getGroupManager().getGroupsInfo(groupIds, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                List<ContactItemBean> list = new ArrayList<>();
                for (V2TIMGroupInfoResult result : results) {
                    V2TIMGroupInfo info = result.getGroupInfo();
                    // Results without group info are left out, so the list can be shorter than
                    // groupIds.
                    if (info != null) {
                        ContactItemBean bean = new ContactItemBean(info.getGroupID());
                        bean.setNickName(info.getGroupName());
                        bean.setGroupType(info.getGroupType());
                        bean.setAvatarUrl(info.getFaceUrl());
                        bean.setMemberCount(info.getMemberCount());
                        list.add(bean);
                    }
                }
                contactListView.onDataSourceChanged(list);
            }

            @Override
            public void onError(int code, String desc) {
                Toasty.showError(desc);
            }
        });
    }

    /** onSuccess2: the number of unhandled join applications of the groups the user owns. */
    public void loadApplyListLength(IUIKitCallback<List<ContactItemBean>> callback) {
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult result) {
                // Takes the SDK's unread count instead of counting unhandled entries the way
                // loadDataSource does.
                callback.onSuccess2(result.getUnreadCount());
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(TAG, code, desc);
            }
        });
    }

    /** onSuccess3: the ids of the groups the user owns. */
    public void loadGroupIdByOwner(IUIKitCallback<List<ContactItemBean>> callback) {
        // Read once before the call; each joined group whose owner equals this id is kept.
        String me = V2TIMManager.getInstance().getLoginUser();
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                List<String> ids = new ArrayList<>();
                for (V2TIMGroupInfo group : groups) {
                    if (group.getOwner().equals(me)) {
                        ids.add(group.getGroupID());
                    }
                }
                callback.onSuccess3(ids);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc, null);
            }
        });
    }

    /** onSuccess2: how many of groupIds have their paid service due. */
    public void loadGroupPayLength(IUIKitCallback<List<ContactItemBean>> callback, List<String> groupIds) {
        FriendProfilePresenter.request(AllRepository.getDelayGroupList(TextUtils.join(",", groupIds)), bean -> {
            if (bean.getCode() == 200) {
                // Same server call as loadDataSource(int, List), but it reports only how many ids
                // delayedIds extracts.
                callback.onSuccess2(delayedIds(bean.getData()).size());
            } else {
                callback.onError(bean.getCode(), bean.getMsg(), null);
            }
        });
    }

    /** Fills the label view with the user's labels. */
    public void getSignManageList() {
        FriendProfilePresenter.request(AllRepository.getLabelList(), bean -> {
            if (bean.getCode() == 200) {
                // The server's list is handed on as it is, so signManageLayout must be set first.
                signManageLayout.onDataSourceChanged(bean.getData());
            } else {
                Toasty.showError(bean.getMsg());
            }
        });
    }

    public void delLabel(String id) {
        FriendProfilePresenter.request(AllRepository.delLabel(id), bean -> {
            if (bean.getCode() == 200) {
                // Success reloads the whole label list so the view shows the change.
                getSignManageList();
            } else {
                Toasty.showError(bean.getMessage());
            }
        });
    }

    /** Adds a label named name (type: 1, a friend label, the only kind the server keeps). */
    public void labelAdd(String name, int type) {
        LabelParams params = new LabelParams();
        params.setLabel(name);
        FriendProfilePresenter.request(AllRepository.labelAdd(params), bean -> {
            if (bean.getCode() == 200) {
                // As in delLabel, the list is reloaded from the server and not patched locally.
                getSignManageList();
            } else {
                Toasty.showError(bean.getMessage());
            }
        });
    }
}
