/*
 * Shows a list screen titled for group join requests, backed by ContactListView and a
 * ContactPresenter. Each resume rebuilds the data: loadDataSource makes a fresh presenter, links
 * it with the view in both directions and calls loadDataSource(0). Tapping an entry opens a group
 * conversation named by remark, else nickname, else id.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactListView;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

public class GroupApplyNotifyActivity extends BaseLightActivity {
    private static final String             TAG = GroupApplyNotifyActivity.class.getSimpleName();
    private              ContactListView    mListView;
    private              ContactPresenter   presenter;
    private              TitleBarLayout mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_apply_notify_activity);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDataSource();
    }

    private void init() {
        mTitleBar = findViewById(R.id.group_list_apply_titlebar);
        mTitleBar.setTitle("群聊申请通知", ITitleBarLayout.Position.MIDDLE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.getRightGroup().setVisibility(View.GONE);

        mListView = findViewById(R.id.group_list);
        mListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // Display name falls back in order; remark "" with nickname "Team" gives "Team",
                // and both empty gives the id.
                String chatName = contact.getId();
                if (!TextUtils.isEmpty(contact.getRemark())) {
                    chatName = contact.getRemark();
                } else if (!TextUtils.isEmpty(contact.getNickName())) {
                    chatName = contact.getNickName();
                }
                // Opened as a group conversation, passing the entry's group type along.
                ContactStartChatUtils.startChatActivity(contact.getId(), V2TIMConversation.V2TIM_GROUP,chatName, contact.getGroupType());
            }
        });

    }


    public void loadDataSource() {
        // A new presenter is built on every resume, replacing the one from the previous visit.
        presenter = new ContactPresenter();
        presenter.setFriendListListener();
        mListView.setIsGroupList(false);
        mListView.setPresenter(presenter);
        // Text shown when the load returns no entries.
        mListView.setNotFoundTip("暂无群聊申请通知");
        // The presenter and view are linked both ways before loading, so results can reach the
        // list.
        presenter.setContactListView(mListView);
        mListView.loadDataSource(0);
    }



    @Override
    public void finish() {
        super.finish();
    }
}
