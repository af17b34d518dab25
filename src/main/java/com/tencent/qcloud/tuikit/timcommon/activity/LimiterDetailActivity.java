/*
 * Shows the details of one or two restriction records passed in the launching intent, and can open
 * UpdateLimiterRemovalActivity for the shown record. The "type" extra picks the layout: 1 shows a
 * personal record under the current user's profile, 2 a group record under the group name and
 * avatar from extras, and 3 both records. Text fields are filled synchronously by initTsData. For
 * types 1 and 3, the title, nickname and avatar arrive later from the IM SDK through getData and
 * initData.
 */
package com.tencent.qcloud.tuikit.timcommon.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.entities.GroupStateBean;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import java.util.ArrayList;
import java.util.List;

public class LimiterDetailActivity extends BaseLightActivity implements View.OnClickListener{
    private static final String TAG = LimiterDetailActivity.class.getSimpleName();
    private TitleBarLayout titleBarLayout;
    /**
     * Defaults to 1 when the intent has no "type" extra. It decides which beans are read, which
     * sections show, and which bean the removal button uses.
     */
    private int type = 1;
    /**
     * dataBean comes from the "detail" extra for types 1 and 3. groupDataBean comes from "detail"
     * for type 2 and from "detail2" for type 3.
     */
    private GroupStateBean.DataBean.TsBean dataBean = null;
    private GroupStateBean.DataBean.TsBean groupDataBean = null;
    private TextView mLimiterRemoval, mNameTv, mLimiterType, mLimiterReason, mLimiterReason2, mLimiterTime;
    private ShadeImageView shadeIcon;
    private LinearLayout mC2cLayout, mGroupLayout;
    private String groupName = "", url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar is set to white to match the light screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 1);
            if (type == 1) {
                dataBean = (GroupStateBean.DataBean.TsBean) getIntent().getSerializableExtra("detail");
            } else if (type == 2) {
                groupDataBean = (GroupStateBean.DataBean.TsBean) getIntent().getSerializableExtra("detail");
                groupName = getIntent().getStringExtra("group_name");
                url = getIntent().getStringExtra("url");
            } else if (type == 3) {
                dataBean = (GroupStateBean.DataBean.TsBean) getIntent().getSerializableExtra("detail");
                groupDataBean = (GroupStateBean.DataBean.TsBean) getIntent().getSerializableExtra("detail2");
            }
        }

        setContentView(com.tencent.qcloud.tuikit.timcommon.R.layout.activity_limiter_detail);

        titleBarLayout = findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.limiter_title_bar);
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        mLimiterRemoval = findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.limiter_removal);
        mNameTv = findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.name);
        shadeIcon = findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.shade_icon);
        mLimiterType = findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.limiter_type);
        mLimiterReason = findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.limiter_reason);
        mLimiterReason2 = findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.limiter_reason2);
        mLimiterTime = findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.limiter_time);
        mC2cLayout = findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.c2c_layout);
        mGroupLayout = findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.group_layout);

        mLimiterRemoval.setOnClickListener(this);
        titleBarLayout.getLeftIcon().setOnClickListener(this);
        // Type 2 takes the header directly from the group_name and url extras. Types 1 and 3 leave
        // it for getData's asynchronous result.
        if (type == 2) {
            mC2cLayout.setVisibility(View.GONE);
            mGroupLayout.setVisibility(View.VISIBLE);
            mNameTv.setText(groupName);
            GlideEngine.loadImage(shadeIcon, url);
        } else if (type == 3) {
            mC2cLayout.setVisibility(View.VISIBLE);
            mGroupLayout.setVisibility(View.VISIBLE);
            getData();
        } else if (type == 1) {
            mC2cLayout.setVisibility(View.VISIBLE);
            mGroupLayout.setVisibility(View.GONE);
            getData();
        }
        // Runs before getData's callback returns, so the record text shows first and the header
        // fills in afterwards.
        initTsData();
    }

    /**
     * Fills the header from the first profile returned by getData and also sets the title.
     */
    private void initData(V2TIMUserFullInfo fullInfo){
        titleBarLayout.setTitle("详情", ITitleBarLayout.Position.MIDDLE);
        mNameTv.setText(fullInfo.getNickName());
        GlideEngine.loadImage(shadeIcon, fullInfo.getFaceUrl());
    }

    /**
     * Fills the record text for the current type. forbidType "1" picks the wider restriction
     * label, any other non-empty value picks the narrower one, and an empty value leaves the label
     * as inflated. A status of "2" relabels the removal button.
     */
    private void initTsData(){
        if (type == 1) {
            if (StringUtils.isNotEmpty(dataBean.getForbidType())) {
                if (dataBean.getForbidType().equals("1")) {
                    mLimiterType.setText("群聊、私聊功能");
                } else {
                    mLimiterType.setText("群聊功能");
                }
            }
            mLimiterReason.setText("限制原因：" + dataBean.getReason());
            mLimiterTime.setText("当前状态：" + dataBean.getExpireTime() + "后可解除限制");
            if (StringUtils.isNotEmpty(dataBean.getStatus()) && dataBean.getStatus().equals("2")) {
                mLimiterRemoval.setText("申诉中");
            }
        } else if (type == 2) {
            mLimiterReason2.setText("限制原因：" + groupDataBean.getReason());
            mLimiterTime.setText("当前状态：" + groupDataBean.getExpireTime() + "后可解除限制");
        } else if (type == 3) {
            if (StringUtils.isNotEmpty(dataBean.getForbidType())) {
                if (dataBean.getForbidType().equals("1")) {
                    mLimiterType.setText("群聊、私聊功能");
                } else {
                    mLimiterType.setText("群聊功能");
                }
            }
            if (StringUtils.isNotEmpty(dataBean.getStatus()) && dataBean.getStatus().equals("2")) {
                mLimiterRemoval.setText("申诉中");
            }
            mLimiterReason.setText("限制原因：" + dataBean.getReason());
            mLimiterReason2.setText("限制原因：" + groupDataBean.getReason());
            mLimiterTime.setText("当前状态：" + groupDataBean.getExpireTime() + "后可解除限制");
        }
    }

    /**
     * Asks the IM SDK for the profile of the user id stored in SPUtils only. On failure the SDK's
     * description is shown as an error toast.
     */
    private void getData(){
        List<String> userIds = new ArrayList<>();
        userIds.add(SPUtils.getInstance().getUSERID());
        V2TIMManager.getInstance().getUsersInfo(userIds, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                initData(v2TIMUserFullInfos.get(0));
            }

            @Override
            public void onError(int code, String desc) {
                Toasty.showError(desc);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mLimiterRemoval) {
            // the restriction this screen shows: a group's alone for type 2
            GroupStateBean.DataBean.TsBean shown = type == 2 ? groupDataBean : dataBean;
            // A record with status "2" is already marked in initTsData, so the tap does nothing.
            // Otherwise the record's id is passed on as "complainId".
            if (!shown.getStatus().equals("2")) {
                Intent intent = new Intent(this, UpdateLimiterRemovalActivity.class);
                intent.putExtra("complainId", shown.getId());
                startActivity(intent);
            }
        } else if (v == titleBarLayout.getLeftIcon()) {
            // The title bar's left icon simply closes the screen.
            finish();
        }
    }
}
