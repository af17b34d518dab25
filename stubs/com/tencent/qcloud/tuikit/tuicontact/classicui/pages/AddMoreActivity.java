// Stand-in for the chat kit's AddMoreActivity, plain: finds a user (by phone number, account no. or
// id), or else a group by id, and opens it in FriendProfileActivity. Written from this app's callers.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuicontact.presenter.AddMorePresenter;

import java.io.Serializable;

public class AddMoreActivity extends BaseLightActivity {
    private final AddMorePresenter presenter = new AddMorePresenter();
    private View notFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_add_activity);
        EditText input = findViewById(R.id.add_more_input);
        notFound = findViewById(R.id.add_more_not_found);
        findViewById(R.id.add_more_search).setOnClickListener(v -> search(input.getText().toString().trim()));
    }

    private void search(String key) {
        notFound.setVisibility(View.GONE);
        if (key.isEmpty()) {
            return;
        }
        presenter.getUserIdByPhoneOrYxno(key, new IUIKitCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                searchId(userId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                searchId(key);
            }
        });
    }

    private void searchId(String id) {
        presenter.getUserInfo(id, new IUIKitCallback<ContactItemBean>() {
            @Override
            public void onSuccess(ContactItemBean data) {
                open(data, "serach_contact");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                presenter.getGroupInfo(id, new IUIKitCallback<GroupInfo>() {
                    @Override
                    public void onSuccess(GroupInfo data) {
                        open(data, "add_group");
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        notFound.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    private void open(Serializable content, String from) {
        startActivity(new Intent(this, FriendProfileActivity.class).putExtra("content", content).putExtra("from", from));
    }
}
