/*
 * Lists the complaint categories for one user or group and passes the chosen category on to
 * ReportUpActivity. The intent's from value picks the category set that
 * CommonPresenter.getReportList loads, and when it is 2 a group name is also carried forward. On
 * each resume a new presenter is bound to the adapter and reloads the list. A row click reads that
 * row's entry from the presenter's list, adds the target id, opens the upload screen and closes
 * this one.
 */
package com.tencent.qcloud.tuikit.timcommon.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.adapter.ReportAdapter;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.network.entities.ComplainTypeBean;
import com.tencent.qcloud.tuikit.timcommon.presenter.CommonPresenter;

import java.util.List;

public class ReportListActivity extends BaseLightActivity {
    /**
     * from 为 2 时为群组投诉。
     */
    private int from = 1;
    private RecyclerView mListView;
    private ReportAdapter mAdapter;
    private LinearLayout mTitleBar;
    private CommonPresenter presenter;
    //普通用户id或群组id
    private String userOrGroupId = "";
    private String groupName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this,  R.color.status_bar_color));
        }
        if(getIntent()  != null){
            from = getIntent().getIntExtra("from",0);
            userOrGroupId = getIntent().getStringExtra("userOrGroupId");
            if(from == 2){
                // The group name is read only for group complaints, so for user complaints
                // groupName stays null and is never forwarded.
                groupName = getIntent().getStringExtra("groupName");
            }
        }
        setContentView(R.layout.contact_reportlist_activity);
        init();

    }

    private void init(){
        mTitleBar = findViewById(R.id.closeLayout);
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListView = findViewById(R.id.report_list);
        mAdapter = new ReportAdapter(this);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ReportAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                //选择投诉类型
                List<ComplainTypeBean.DataBean> reportList = presenter.getmReportList();
                if(null != reportList && reportList.size() >= 1){
                    Intent intent = new Intent(ReportListActivity.this, ReportUpActivity.class);
                    intent.putExtra("name",reportList.get(position).getName());
                    intent.putExtra("id",reportList.get(position).getId());
                    intent.putExtra("type",reportList.get(position).getType());
                    intent.putExtra("userOrGroupId",userOrGroupId);

                    if(from == 2){
                        //群
                        intent.putExtra("groupName",groupName);
                    }

                    startActivity(intent);
                    // Finishing after the start takes the category list off the back stack, so
                    // going back from the upload screen skips it.
                    finish();

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDataSource();
    }

    public void loadDataSource() {
        // A new presenter is made on every resume, so the categories are fetched again whenever
        // the screen comes back to the front.
        presenter = new CommonPresenter();
        presenter.setReportAdapter(mAdapter);
        presenter.getReportList(from);
    }


    @Override
    public void finish()
    {
        super.finish();
    }
}
