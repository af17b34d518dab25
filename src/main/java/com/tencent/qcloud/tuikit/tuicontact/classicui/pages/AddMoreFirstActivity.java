/*
 * Screen that offers ways to add a contact: a search row that opens the page registered as
 * "AddMoreActivity" in TUICore, a row that shows the user's own code in a popup, and a row that
 * scans a code with the camera. A scanned text of the form "id,type" is resolved through
 * AddMorePresenter. A group code fetches the group and then searches its members for the current
 * user: a member is taken straight into the group chat, and anyone else gets FriendProfileActivity
 * with the group to join. Any other type fetches the user and opens FriendProfileActivity for
 * them. The presenter is created in getGroupInfo, the only caller path into searchIsMember, so it
 * exists before the member search runs.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.lxj.xpopup.XPopup;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberSearchParam;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.util.CheckPermissionUtils;
import com.tencent.qcloud.tuikit.timcommon.util.RegexUtils;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.CodePopup;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.TUIContactService;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils;
import com.tencent.qcloud.tuikit.tuicontact.interfaces.IAddMoreActivity;
import com.tencent.qcloud.tuikit.tuicontact.presenter.AddMorePresenter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AddMoreFirstActivity extends BaseLightActivity implements IAddMoreActivity, View.OnClickListener {
    private static final String TAG = AddMoreFirstActivity.class.getSimpleName();

    private TitleBarLayout mTitleBar;
    private LinearLayout mSearchLayout;
    private LinearLayout mMyCodeLayout;
    private RelativeLayout mSysLayout;
    private RelativeLayout mPhoneLayout;
    private AddMorePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 5.0以上修改状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.contact_add_first_activity);

        mTitleBar = findViewById(R.id.add_friend_first_titlebar);
        mTitleBar.setTitle(getResources().getString(R.string.add_friend), ITitleBarLayout.Position.MIDDLE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMoreFirstActivity.this.finish();
            }
        });
        mTitleBar.getRightGroup().setVisibility(View.GONE);

        mSearchLayout = findViewById(R.id.search_layout);
        mMyCodeLayout = findViewById(R.id.my_code_layout);
        mSysLayout = findViewById(R.id.sys_layout);
        mPhoneLayout = findViewById(R.id.phone_layout);

        // All rows share this activity as listener; onClick tells them apart by comparing view
        // identity.
        mSearchLayout.setOnClickListener(this);
        mMyCodeLayout.setOnClickListener(this);
        mSysLayout.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mSearchLayout) {
            Bundle bundle = new Bundle();
            // The search page is opened with isGroup set to false.
            bundle.putBoolean("isGroup", false);
            TUICore.startActivity("AddMoreActivity", bundle);
        } else if (v == mMyCodeLayout) {
            // Shows the code popup, which closes on a tap outside it.
            new XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .asCustom(new CodePopup(this, this))
                .show();
        } else if (v == mSysLayout) {
            CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(this);
            // The scanner starts only when checkCameraPermission returns true; otherwise this
            // click starts nothing here.
            if (checkPermissionUtils.checkCameraPermission()) {
                Intent intent = new Intent(this, CaptureActivity.class);
                // Uses IntentIntegrator's request code so parseActivityResult recognises the
                // scanner's reply in onActivityResult.
                startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for request codes other than the scanner's, and those
        // results go to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // An empty content, as when the scan is cancelled, shows an info toast instead of a
            // lookup.
            if (StringUtils.isEmpty(result.getContents())) {
                Toasty.showInfo("取消扫描");
            } else if (!RegexUtils.isZh(result.getContents()) && result.getContents().split(",").length == 2) {
                String[] idAndType = result.getContents().split(",");
                getGroupInfo(idAndType[0], idAndType[1]);
            } else {
                Toasty.showError("不支持该格式的二维码");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void searchIsMember(GroupInfo groupInfo) {
        V2TIMGroupMemberSearchParam param = new V2TIMGroupMemberSearchParam();
        // Searches the group's member ids for the current user's id; a hit counts as membership.
        // Names, cards and remarks are not searched, as another member's may hold the id.
        param.setGroupIDList(Arrays.asList(groupInfo.getId()));          // 群ID列表
        param.setKeywordList(Arrays.asList(SPUtils.getInstance().getUSERID()));           // 搜索关键字列表
        param.setSearchMemberUserID(true);          // 是否搜索群成员 userID
        param.setSearchMemberNickName(false);        // 是否搜索群成员昵称
        param.setSearchMemberNameCard(false);        // 是否搜索群成员名片
        param.setSearchMemberRemark(false);         // 是否搜索群成员好友备注
        // The search runs on the presenter created by getGroupInfo.
        presenter.searchGroupMembers(param, new V2TIMValueCallback<HashMap<String, List<V2TIMGroupMemberFullInfo>>>() {
            @Override
            public void onSuccess(HashMap<String, List<V2TIMGroupMemberFullInfo>> v2TIMGroupMemberFullInfos) {
                Log.e("Fly", v2TIMGroupMemberFullInfos.toString());
                // Any non-empty result map counts as membership and opens the chat; an empty map
                // sends the user to the join profile.
                if (v2TIMGroupMemberFullInfos != null && v2TIMGroupMemberFullInfos.size() > 0) {
                    // Chat title falls back in order: group name, then chat name, then group id,
                    // so a group with neither name shows its id.
                    String chatName = groupInfo.getId();
                    if (!TextUtils.isEmpty(groupInfo.getGroupName())) {
                        chatName = groupInfo.getGroupName();
                    } else if (!TextUtils.isEmpty(groupInfo.getChatName())) {
                        chatName = groupInfo.getChatName();
                    }
                    ContactStartChatUtils.startChatActivity(groupInfo.getId(), V2TIMConversation.V2TIM_GROUP, chatName, groupInfo.getGroupType());
                } else {
                    // Started from the application context rather than this activity, which is why
                    // FLAG_ACTIVITY_NEW_TASK is added.
                    Intent newIntent = new Intent(TUIContactService.getAppContext(), FriendProfileActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The profile page gets the group info under "content" and "add_group" under
                    // "from".
                    newIntent.putExtra("content", groupInfo);
                    newIntent.putExtra("from", "add_group");
                    TUIContactService.getAppContext().startActivity(newIntent);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("Fly", desc);
                // The SDK's error text is shown to the user as is.
                Toasty.showError(desc);
            }
        });
    }

    private void getGroupInfo(String chatID, String type) {
        // A new presenter is made on each scan and stored in the field that searchIsMember later
        // uses.
        presenter = new AddMorePresenter();
        // Only the exact text "group" takes the group path; any other type, including a different
        // case, is looked up as a user.
        if (type.equals("group")) {
            presenter.getGroupInfo(chatID, new IUIKitCallback<GroupInfo>() {
                @Override
                public void onSuccess(GroupInfo data) {
                    searchIsMember(data);
                }
                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Toasty.showError(errMsg);
                }
            });
        } else {
            presenter.getUserInfo(chatID, new IUIKitCallback<ContactItemBean>() {
                @Override
                public void onSuccess(ContactItemBean data) {
                    Intent intent = new Intent(TUIContactService.getAppContext(), FriendProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The user path passes the contact under "content", with "serach_contact"
                    // under "from" and "sys" under "source".
                    intent.putExtra("content", data);
                    intent.putExtra("from", "serach_contact");
                    intent.putExtra("source", "sys");
                    TUIContactService.getAppContext().startActivity(intent);
                }
                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Toasty.showError(errMsg);
                }
            });
        }
    }
}
