/*
 * Shows two entry rows, one opening the group application list and one opening the group service
 * list, each with a badge giving the number of pending items. The badges refresh on every resume.
 * A new ContactPresenter is created and the application count is requested at once. The service
 * count is requested only after the ids of the groups the current user owns have come back. Each
 * count arrives in an onSuccess2 callback, which shows its badge with the number when it is above
 * zero and hides it otherwise; errors only reach the base callback.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.TUIContactService;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

import java.util.List;

public class GroupNotifyActivity extends BaseLightActivity {


    private TitleBarLayout mTitleBar;
    private RelativeLayout applyLayout;
    private RelativeLayout serviceLayout;
    /**
     * Badge under the application row, filled by getApplyLength.
     */
    private TextView admire;
    /**
     * Badge under the service row, filled by the nested count request in getAllGroupIdByOwer.
     */
    private TextView admire2;
    private ContactPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_notify_activity);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh presenter on each resume means both counts are requested again whenever the user
        // returns, for example after handling items in the screens opened below.
        presenter = new ContactPresenter();
        getApplyLength();
        getAllGroupIdByOwer();
    }

    private void init() {
        mTitleBar = findViewById(R.id.group_notity_titlebar);
        mTitleBar.setTitle("群聊通知", ITitleBarLayout.Position.MIDDLE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupNotifyActivity.this.finish();
            }
        });
        mTitleBar.getRightGroup().setVisibility(View.GONE);
        applyLayout = findViewById(R.id.apply_layout);
        serviceLayout = findViewById(R.id.service_layout);
        admire = findViewById(R.id.admire);
        admire2 = findViewById(R.id.admire2);
        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is started from the application context rather than this activity,
                // and Android requires FLAG_ACTIVITY_NEW_TASK when a non-activity context launches
                // an activity.
                Intent intent = new Intent(TUIContactService.getAppContext(), GroupApplyNotifyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TUIContactService.getAppContext().startActivity(intent);
            }
        });
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TUIContactService.getAppContext(), GroupServiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TUIContactService.getAppContext().startActivity(intent);
            }
        });
    }

    private void getApplyLength() {
        presenter.loadApplyListLength(new IUIKitCallback<List<ContactItemBean>>() {
            @Override
            public void onSuccess2(int count) {
                super.onSuccess2(count);
                // Example: a count of 3 shows the badge as 3 followed by the fixed suffix; a count
                // of 0 hides it.
                if (count > 0) {
                    admire.setVisibility(View.VISIBLE);
                    admire.setText(count + "个群聊申请待处理");
                } else {
                    admire.setVisibility(View.GONE);
                }
            }

            // On failure only the base handler runs, so the badge keeps its previous text and
            // visibility.
            @Override
            public void onError(String module, int errCode, String errMsg) {
                super.onError(module, errCode, errMsg);
            }
        });
    }


    private void getAllGroupIdByOwer() {
        presenter.loadGroupIdByOwner(new IUIKitCallback<List<ContactItemBean>>() {
            @Override
            public void onSuccess3(List<String> dataSource) {
                super.onSuccess3(dataSource);
                // With a null or empty id list no count request is made, and admire2 is hidden.
                if(dataSource != null && dataSource.size() > 0) {
                    // The owned group ids go to loadGroupPayLength as its last argument, so the
                    // service count is requested only after the id list has arrived.
                    presenter.loadGroupPayLength(new IUIKitCallback<List<ContactItemBean>>() {
                        @Override
                        public void onSuccess2(int count) {
                            super.onSuccess2(count);
                            // Same rule as the application badge: shown with the number when above
                            // zero, hidden otherwise.
                            if(count > 0) {
                                admire2.setVisibility(View.VISIBLE);
                                admire2.setText(count + "个群聊服务待处理");
                            } else {
                                admire2.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(int code, String desc, List<ContactItemBean> Data) {
                            super.onError(code, desc, Data);
                        }
                    },dataSource);
                } else {
                    admire2.setVisibility(View.GONE);
                }
            }

            // If the id request fails, no count request follows and admire2 is left unchanged.
            @Override
            public void onError(int code, String desc, List<ContactItemBean> Data) {
                super.onError(code, desc, Data);
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
    }

}
