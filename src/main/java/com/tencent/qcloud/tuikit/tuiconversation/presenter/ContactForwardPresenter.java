/*
 * Fetches the groups the user has joined from the IM SDK, turns each into a ContactItemForwardBean
 * marked as a group, and hands the whole list to the forward list view in one call.
 * setContactListView must be called before a load returns, because the success callback uses the
 * view directly. A failure shows the SDK's error text as a toast and leaves the list as it was.
 */
package com.tencent.qcloud.tuikit.tuiconversation.presenter;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ContactItemForwardBean;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ContactForwardListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads forward targets from the IM SDK into a ContactForwardListView.
 */
public class ContactForwardPresenter {
    private ContactForwardListView contactListView;

    public void setContactListView(ContactForwardListView contactListView) {
        this.contactListView = contactListView;
    }

    /** The groups the user is in; a group without a name shows its id. */
    public void loadGroupListData() {
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                List<ContactItemForwardBean> list = new ArrayList<>();
                for (V2TIMGroupInfo group : groups) {
                    // For example, a group with ID "g1" and no name is listed as "g1", while a
                    // named group is listed under its name.
                    String name = TextUtils.isEmpty(group.getGroupName()) ? group.getGroupID() : group.getGroupName();
                    list.add(new ContactItemForwardBean(group.getGroupID(), true, name));
                }
                // The list is handed over whole, even when empty, so the view can show its
                // not-found tip.
                contactListView.onDataSourceChanged(list);
            }

            @Override
            public void onError(int code, String desc) {
                Toasty.showError(desc);
            }
        });
    }
}
