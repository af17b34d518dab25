/*
 * Shows the settings page for one friend and routes each row either to a presenter call or to
 * another screen. The contact and an optional remark come from intent extras; the remark row
 * prefers the extra remark over the contact's stored one. The blacklist switch starts from the
 * contact's flag, and each later toggle immediately adds or removes the friend through the
 * presenter. Deleting the friend finishes the page and posts CloseActivityEvent; clearing history
 * asks for confirmation first.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.activity.ReportListActivity;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView3;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.event.CloseActivityEvent;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.CommonBottomPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.presenter.FriendProfilePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings page for an existing friend: remark, permissions, blacklist, clearing the chat history,
 * reporting and deletion.
 * The contact arrives as the "contactInfo" extra.
 */
public class FriendProfileActivity2 extends BaseLightActivity implements View.OnClickListener {


    /**
     * Row showing the remark; tapping it or its text opens RemarkOrSignActivity.
     */
    private LineControllerView3 remarkOrSign;
    private LineControllerView3 permissionSet;
    private LineControllerView3 recommandFriend;

    /**
     * Switch whose initial state mirrors the contact's blacklist flag; toggles go straight to the
     * presenter.
     */
    private LineControllerView            mAddBlackView;
    private Button deleteFriendBtn;
    private TextView mReportUser;


    private Button clearMessageBtn;

    private LineControllerView       mChatBackground;

    /**
     * Null when the "contactInfo" extra is missing; the permission, delete, clear and blacklist
     * paths check for this.
     */
    private ContactItemBean mContactInfo = null;

    /**
     * Remark passed by the caller; when non-empty it wins over the contact's own remark.
     */
    private String remark=null;


    private FriendProfilePresenter presenter;

    private ImageView mTopBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        setContentView(com.tencent.qcloud.tuikit.tuicontact.R.layout.contact_friend_profile_activity2);

        if (getIntent() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContactInfo = getIntent().getSerializableExtra("contactInfo", ContactItemBean.class);
            } else {
                mContactInfo = (ContactItemBean)  getIntent().getSerializableExtra("contactInfo");
            }
            remark = getIntent().getStringExtra("remark");
        }
        init();
    }

    private void init() {

        presenter = new FriendProfilePresenter();

        mTopBack = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.page_title_left_icon);

        remarkOrSign = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.remarkOrSign);
        permissionSet = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.permissionSet);
        recommandFriend = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.recommand_friend);

        mAddBlackView = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.blackList);
        deleteFriendBtn = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.btn_delete);
        mReportUser=  findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.report_user);

        clearMessageBtn = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.btn_clear_chat_history);
        mChatBackground = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.chat_background);

        remarkOrSign.setOnClickListener(this);
        // The row and its content text are both registered; onClick treats a tap on either as the
        // same action.
        remarkOrSign.getContentText().setOnClickListener(this);
        permissionSet.setOnClickListener(this);
        recommandFriend.setOnClickListener(this);
        deleteFriendBtn.setOnClickListener(this);
        mReportUser.setOnClickListener(this);
        clearMessageBtn.setOnClickListener(this);
        mChatBackground.setOnClickListener(this);

        mTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (mContactInfo != null) {
            boolean isLocalBlackListed = mContactInfo.isBlackList();
            // Set before initEvent attaches the listener, so showing the current state does not
            // trigger addBlack or deleteBlack.
            mAddBlackView.setChecked(isLocalBlackListed);

            // Extra remark first, then the stored remark; for extra "" and stored "Tom" the row
            // shows "Tom", and if both are empty the row keeps its layout default.
            if(StringUtils.isNotEmpty(remark)){
                remarkOrSign.setContent(remark);
            } else if(StringUtils.isNotEmpty(mContactInfo.getRemark())){
                remarkOrSign.setContent(mContactInfo.getRemark());
            }
        }
        initEvent();
    }

    private void initEvent() {
        // Every change of the switch calls the presenter at once, with no confirmation and no
        // rollback shown on failure.
        mAddBlackView.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    addBlack();
                } else{
                    deleteBlack();
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == remarkOrSign || v == remarkOrSign.getContentText()) {
            Intent intent=new Intent(FriendProfileActivity2.this, RemarkOrSignActivity.class);
            // Copies the extra remark into the contact so the next screen receives the same remark
            // this page displayed.
            if(StringUtils.isNotEmpty(remark)) {
                mContactInfo.setRemark(remark);
            }
            intent.putExtra("contactInfo",mContactInfo);
            startActivity(intent);
            // This page finishes once the remark screen is opened, so it is not on the back stack.
            finish();
        } else if (v == permissionSet) {
            if (mContactInfo != null) {
                Intent intent = new Intent(FriendProfileActivity2.this, ContactFriendPermissionSetActivity.class);
                // Only the friend's id is passed; the permission screen works from that.
                intent.putExtra("friendUserId",mContactInfo.getId());
                startActivity(intent);
            }
        } else if(v == recommandFriend){
            // no action for recommending a friend
        } else if (v == deleteFriendBtn) {
            if (mContactInfo != null) {
                // delete finishes the page only on success; a failure shows a toast and keeps the
                // page open.
                delete(mContactInfo.getId());
            }
        } else if (v == clearMessageBtn && mContactInfo != null) {
            // Asks first; the history is cleared for this user only.
            new XPopup.Builder(this).asCustom(new CommonBottomPopup(this, "确定清空聊天记录？", "清空", "取消", new OnCommonListener() {
                @Override
                public void onCommonListener() {
                    // Runs only after the user confirms in the bottom popup.
                    presenter.clearHistoryMessage(mContactInfo.getId(), new IUIKitCallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            Toasty.showSuccess("聊天记录已清空");
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            // The toast shows the raw error code and description.
                            Toasty.showError("clearHistoryMessage Error code = " + errCode + ", desc = " + errMsg);
                        }
                    });
                }
            })).show();
        } else if (v == mReportUser) {
            Intent intent = new Intent(this, ReportListActivity.class);
            intent.putExtra("from", 1);
            // The friend's id goes in as userOrGroupId for the report screen.
            intent.putExtra("userOrGroupId", mContactInfo.getId());
            startActivity(intent);
        }
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }


    private void addBlack() {
        if (mContactInfo != null) {
            // The presenter takes a list, so the single id is wrapped.
            presenter.addToBlackList(Arrays.asList(mContactInfo.getId()));
        }
    }


    private void deleteBlack() {
        if (mContactInfo != null) {
            presenter.deleteFromBlackList(Arrays.asList(mContactInfo.getId()));
        }
    }


    private void delete(String friendUserId) {
        List<String> deleteList = new ArrayList<>();
        // The presenter takes a list, so the one id is wrapped in a new list.
        deleteList.add(friendUserId);
        presenter.deleteFriend(deleteList, new IUIKitCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The page finishes, then CloseActivityEvent lets any subscribed screens react to
                // the deletion.
                finish();
                EventBus.getDefault().post(new CloseActivityEvent());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Toasty.showError("deleteFriend Error code = " + errCode + ", desc = " + errMsg);
            }
        });
    }
}
