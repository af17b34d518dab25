// Stand-in for the chat kit's FriendProfileActivity, plain: the user ("chatId", or "content" as a
// ContactItemBean) with "add friend" for a non-friend and "send message"/"more" for a friend, or the
// group ("content" as a GroupInfo, from "add_group") with a join request. It reloads on
// RefreshFriendEvent and closes on CloseActivityEvent. Written from this app's callers.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.event.CloseActivityEvent;
import com.tencent.qcloud.tuikit.timcommon.event.RefreshFriendEvent;
import com.tencent.qcloud.tuikit.timcommon.util.TUIUtil;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils;
import com.tencent.qcloud.tuikit.tuicontact.presenter.AddMorePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

public class FriendProfileActivity extends BaseLightActivity {
    private String userId;
    private ContactItemBean contact;
    private GroupInfo group;
    private ImageView avatar;
    private TextView name;
    private View addButton;
    private View chatButton;
    private View moreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_friend_profile_activity);
        avatar = findViewById(R.id.friend_profile_avatar);
        name = findViewById(R.id.friend_profile_name);
        addButton = findViewById(R.id.friend_profile_add);
        chatButton = findViewById(R.id.friend_profile_chat);
        moreButton = findViewById(R.id.friend_profile_more);
        Object content = getIntent().getSerializableExtra("content");
        if (content instanceof GroupInfo) {
            group = (GroupInfo) content;
            showGroup();
            return;
        }
        userId = content instanceof ContactItemBean ? ((ContactItemBean) content).getId() : getIntent().getStringExtra("chatId");
        ((TextView) findViewById(R.id.friend_profile_id)).setText("ID：" + userId);
        addButton.setOnClickListener(v -> start("FriendAddApplyActivity"));
        chatButton.setOnClickListener(v -> ContactStartChatUtils.startChatActivity(userId, V2TIMConversation.V2TIM_C2C, contact.getDisplayName(), null));
        moreButton.setOnClickListener(v -> start("FriendProfileActivity2"));
        EventBus.getDefault().register(this);
        loadUser();
    }

    private void start(String activityName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("contactInfo", contact);
        TUICore.startActivity(this, activityName, bundle);
    }

    private void loadUser() {
        new AddMorePresenter().getUserInfo(userId, new IUIKitCallback<ContactItemBean>() {
            @Override
            public void onSuccess(ContactItemBean data) {
                contact = data;
                name.setText(data.getDisplayName());
                GlideEngine.loadUserIcon(avatar, data.getAvatarUrl(), 0, 8);
                addButton.setVisibility(data.isFriend() ? View.GONE : View.VISIBLE);
                chatButton.setVisibility(data.isFriend() ? View.VISIBLE : View.GONE);
                moreButton.setVisibility(data.isFriend() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Toasty.showError(errMsg);
            }
        });
    }

    private void showGroup() {
        name.setText(group.getGroupName());
        ((TextView) findViewById(R.id.friend_profile_id)).setText("群ID：" + group.getId() + "（" + group.getMemberCount() + "人）");
        GlideEngine.loadUserIcon(avatar, group.getFaceUrl(), TUIUtil.getDefaultGroupIconResIDByGroupType(this, group.getGroupType()), 8);
        View join = findViewById(R.id.friend_profile_join);
        join.setVisibility(View.VISIBLE);
        join.setOnClickListener(v -> V2TIMManager.getInstance().joinGroup(group.getId(), "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                openChatIfMember();
            }

            @Override
            public void onError(int code, String desc) {
                Toasty.showError(desc);
            }
        }));
    }

    /** A group anyone may join takes the user in at once: its chat opens; otherwise the owner decides. */
    private void openChatIfMember() {
        String me = V2TIMManager.getInstance().getLoginUser();
        V2TIMManager.getGroupManager().getGroupMembersInfo(group.getId(), Collections.singletonList(me), new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> members) {
                if (members.isEmpty()) {
                    Toasty.showSuccess("入群申请已发送，等待群主审核");
                } else {
                    ContactStartChatUtils.startChatActivity(group.getId(), V2TIMConversation.V2TIM_GROUP, group.getChatName(), group.getGroupType());
                    finish();
                }
            }

            @Override
            public void onError(int code, String desc) {
                Toasty.showError(desc);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFriendEvent event) {
        loadUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseActivityEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
