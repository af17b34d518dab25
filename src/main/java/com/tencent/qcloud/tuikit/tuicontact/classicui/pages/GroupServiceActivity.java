/*
 * Lists group service notifications for the groups the current user owns. Each resume rebuilds the
 * presenter and links it to the ContactListView2 in both directions, list to presenter and
 * presenter to list. It then asks for the owned group ids. When they arrive, the list is loaded
 * with type code 6 and those ids, or with an empty list when none come back. A failed id request
 * only reaches the base callback, so the list is not reloaded.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.os.Bundle;
import android.view.View;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactListView2;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

import java.util.ArrayList;
import java.util.List;

public class GroupServiceActivity extends BaseLightActivity {

    private static final String TAG = GroupServiceActivity.class.getSimpleName();

    private TitleBarLayout mTitleBar;
    private ContactListView2 mListView;
    private ContactPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_service_activity);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDataSource();
    }

    private void init() {
        mTitleBar = findViewById(R.id.service_titlebar);
        mTitleBar.setTitle("群聊服务通知", ITitleBarLayout.Position.MIDDLE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupServiceActivity.this.finish();
            }
        });
        mTitleBar.getRightGroup().setVisibility(View.GONE);
        mListView = findViewById(R.id.service_list);
    }

    public void loadDataSource() {
        // The list gets its presenter before the owned groups load, since their answer may come at once.
        presenter = new ContactPresenter();
        presenter.setFriendListListener();
        mListView.setIsGroupList(false);
        mListView.setPresenter(presenter);
        // Tip text the list view is given for when nothing is found.
        mListView.setNotFoundTip("暂无群聊服务通知");
        presenter.setContactListView(mListView);
        getAllGroupIdByOwer();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void getAllGroupIdByOwer() {
        presenter.loadGroupIdByOwner(new IUIKitCallback<List<ContactItemBean>>() {
            @Override
            public void onSuccess3(List<String> dataSource) {
                super.onSuccess3(dataSource);
                if(dataSource != null && dataSource.size() > 0) {
                    // Type code 6 is passed in both branches, so every successful id reply leads
                    // to exactly one list load.
                    mListView.loadDataSource(6, dataSource);
                } else {
                    // An empty list is passed instead of null, so the list view still gets a load
                    // call when the user owns no groups.
                    mListView.loadDataSource(6, new ArrayList<>());
                }
            }

            // On failure the list is not reloaded and keeps whatever it showed before.
            @Override
            public void onError(int code, String desc, List<ContactItemBean> Data) {
                super.onError(code, desc, Data);
            }
        });
    }
}
