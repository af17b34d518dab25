/*
 * Runs the screen for sending a friend request to the contact passed in the "contactInfo" extra,
 * with an optional remark extra filled into the remark field. On creation it registers with the
 * event bus and fills the greeting field from the signed-in user's nickname. Each resume reloads
 * the friend's saved labels and sets friendUserId, which the send and label-saving calls use.
 * Tapping the label row fetches the label list and opens a SignPopup; a chosen set is saved and
 * then reloaded. The send button stores the remark first and only then submits the request.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.bean.SignBean;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.event.RefreshFriendEvent;
import com.tencent.qcloud.tuikit.timcommon.event.SignManageClickEvent;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.FriendSettingBean;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.FriendSettingParams;
import com.tencent.qcloud.tuikit.timcommon.util.EventBusUtils;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.SignPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnChoosedListener;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnManageListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.interfaces.SignManageCallback;
import com.tencent.qcloud.tuikit.tuicontact.presenter.FriendProfilePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加好友页面（申请）
 */
public class FriendAddApplyActivity extends BaseLightActivity implements View.OnClickListener {
    private TitleBarLayout mTitleBarLayout;
    private EditText        mRemarkEdit;//备注名称

    private ImageView mRemarkClose;
    private TextView mSendBtn;//发送申请
    private EditText mPhoneEidt;//手机号

    private EditText mValidateEdit;
    private TextView mValidateNum;
    /**
     * Stays null when the intent has no "contactInfo" extra; onResume then loads no labels and
     * friendUserId stays empty.
     */
    private ContactItemBean mContactInfo = null;

    private FriendProfilePresenter presenter;

    /**
     * Overwritten in onCreate by the "remark" extra, which is null when absent, and copied into
     * the remark field by setupView.
     */
    private String remark = "";


    private LinearLayout mSignLl;
    private TextView mSignEdit;
    /**
     * Last label data returned by getFriendSetting; kept only to decide what the label row shows.
     */
    private FriendSettingBean.DataBean settingBean=null;

    /**
     * Replaced by a new popup on each tap of the label row, so onEvent always feeds the most
     * recently built popup.
     */
    private SignPopup pop=null;

    /**
     * Ids of the labels attached to this friend, passed to SignPopup as the preselection; each
     * successful getFriendSetting replaces the whole list.
     */
    private List<String> choosedLabelIds = new ArrayList<>();


    /**
     * Empty until onResume runs with a contact; save, addFriend and the label save all send this
     * id.
     */
    private String  friendUserId="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }
        setContentView(com.tencent.qcloud.tuikit.tuicontact.R.layout.contact_friend_add_apply);
        // Extras are read before init because setupView copies remark into the field.
        if (getIntent() != null) {
            remark = getIntent().getStringExtra("remark");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContactInfo = getIntent().getSerializableExtra("contactInfo", ContactItemBean.class);
            } else {
                mContactInfo = (ContactItemBean) getIntent().getSerializableExtra("contactInfo");
            }
        }
        // Paired with the unregister in onDestroy; needed so SignManageClickEvent reaches onEvent
        // while this page is alive.
        EventBusUtils.register(this);
        init();
    }

    private void init() {
        presenter = new FriendProfilePresenter();
        mTitleBarLayout = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.friend_add_titlebar);
        mSignLl = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.sign_ll);
        mValidateEdit = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.validate_edit);
        mRemarkEdit = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.remark_edit);
        mSignEdit = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.sign_edit);
        mPhoneEidt = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.phone_edit);
        mValidateNum = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.validate_num);
        mRemarkClose = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.remark_close);
        mSendBtn = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.send_btn);
        // Only the back arrow is used; the right group is hidden and the arrow just closes the
        // page.
        mTitleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        mTitleBarLayout.setTitle("申请添加好友", ITitleBarLayout.Position.MIDDLE);
        mTitleBarLayout.getRightGroup().setVisibility(View.GONE);
        mTitleBarLayout.getLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSignLl.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        // setupView installs the length watcher, so when getMemberInfo's callback later fills the
        // greeting the counter updates with it.
        setupView();
        getMemberInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume means labels edited in SignManageActivity show up when the
        // user comes back.
        if(mContactInfo!=null) {
            getFriendSetting(mContactInfo.getId());
            friendUserId = mContactInfo.getId();
        }
    }

    /**
     * Two steps in order. The remark is stored through friendSetting first. Only that call's
     * onSuccess sends the friend request, so the request is sent only after the remark is stored;
     * friend lists refresh once the request succeeds.
     */
    private void save(){
        String ramark = mRemarkEdit.getText().toString().trim();
        FriendSettingParams friendSettingParams = new FriendSettingParams();
        friendSettingParams.setFriendUserId(friendUserId);
        friendSettingParams.setRemark(ramark);

        presenter.friendSetting(friendSettingParams, new IUIKitCallback<CommonBean2>() {
            @Override
            public void onSuccess(CommonBean2 data) {
                super.onSuccess(data);
                 addFriend();
            }
        });

    }



    //增加好友
    private void addFriend(){
        // Both fields are read again at send time, so edits made while the remark call was in
        // flight are still sent.
        String validate = mValidateEdit.getText().toString().trim();
        String ramark = mRemarkEdit.getText().toString().trim();
        presenter.addFriend(friendUserId,validate,"",ramark,new IUIKitCallback<Pair<Integer, String>>() {
            @Override
            public void onSuccess(Pair<Integer, String> data) {
                // The success toast shows the message string carried in the pair's second element.
                Toasty.showSuccess(data.second);
                //通知列表刷新数据
                EventBus.getDefault().post(new RefreshFriendEvent());
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Errors show one fixed message; the module, code and text from the callback are
                // not shown.
                Toasty.showError(getString(com.tencent.qcloud.tuikit.tuicontact.R.string.contact_add_failed));
            }
        });
    }


    private void getFriendSetting(String userId){
        // presenter is created in init, which onCreate runs before any resume.
        if(presenter!=null){
            presenter.getFriendSetting(userId, new IUIKitCallback<FriendSettingBean>() {
                @Override
                public void onSuccess(FriendSettingBean data) {
                    super.onSuccess(data);
                    settingBean=data.getData();
                    // A response without data leaves the row text and choosedLabelIds as they
                    // were.
                    if(settingBean!=null){
                        if(settingBean.getLabels()!=null && settingBean.getLabels().size()>0){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Names are joined with single spaces and ids collected in the
                                // same order; labels "A" and "B" show as "A B" with ids [idA,
                                // idB].
                                String labelNames = settingBean.getLabels().stream().map(FriendSettingBean.DataBean.LabelsBean::getName).collect(Collectors.joining(" "));
                                mSignEdit.setText(""+labelNames);
                                choosedLabelIds = settingBean.getLabels().stream().map(FriendSettingBean.DataBean.LabelsBean::getId).collect(Collectors.toList());
                            }
                        } else{
                            mSignEdit.setText("添加标签");
                            choosedLabelIds = new ArrayList<>();
                        }
                    }
                }
            });
        }
    }

    private void setupView() {
        mRemarkEdit.setText(remark);

        mValidateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The counter shows the raw length against 50, for example "hello" gives "5 / 50"
                // and empty text gives "0/50"; no length limit is enforced here.
                if(StringUtils.isNotEmpty(charSequence.toString())) {
                    if (charSequence.length() > 0) {
                        mValidateNum.setText(charSequence.length() + " / 50");
                    } else {
                        mValidateNum.setText("0/50");
                    }
                } else {
                    mValidateNum.setText("0/50");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Delivered on the main thread; hands the event's label list to the popup built by the last
     * tap on the label row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignManageClickEvent signManageClickEvent) {
        pop.signDate(signManageClickEvent.signList);
    }


    @Override
    public void onClick(View v) {
        if(v==mSignLl){
            if(presenter!=null){
                // The label list is fetched afresh on every tap, and the popup opens only after it
                // arrives.
                presenter.getSignManageList(new SignManageCallback<List<SignBean.DataBean>> (){
                    @Override
                    public void onSuccess(List<SignBean.DataBean> data) {
                        super.onSuccess(data);
                        pop = new SignPopup(FriendAddApplyActivity.this,data, choosedLabelIds, new OnChoosedListener() {
                            @Override
                            public void onChoosed(String labels) {
                                // The chosen labels are saved for friendUserId, then
                                // getFriendSetting reloads the row text and choosedLabelIds from
                                // the server.
                                presenter.friendLabelsSave(friendUserId, labels, new IUIKitCallback<CommonBean2>() {
                                    @Override
                                    public void onSuccess(CommonBean2 data) {
                                        super.onSuccess(data);
                                        getFriendSetting(friendUserId);
                                    }
                                });
                            }
                        }, new OnManageListener() {
                            @Override
                            public void OnManageClick() {
                                // Label management happens in SignManageActivity; changes come
                                // back through SignManageClickEvent and the reload in onResume.
                                Intent intent = new Intent(FriendAddApplyActivity.this,SignManageActivity.class);
                                startActivity(intent);
                            }
                        });
                        new XPopup.Builder(FriendAddApplyActivity.this).asCustom(pop)
                                .show();
                    }
                });
            }

        } else if(v==mSendBtn){
            save();
        }
    }


    private void getMemberInfo() {
        // Looks up the signed-in user's own profile by the id stored in SPUtils, a one-element
        // list.
        V2TIMManager.getInstance().getUsersInfo(Arrays.asList(SPUtils.getInstance().getUSERID()), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Only the first result is used, since exactly one id was requested.
                V2TIMUserFullInfo info = v2TIMUserFullInfos.get(0);
                if (info != null) {
                    // Prefills the greeting with "我是" plus the nickname; the text watcher updates
                    // the counter to match.
                    mValidateEdit.setText("我是" + info.getNickName());
                }
            }

            @Override
            public void onError(int code, String desc) {
                // IM error codes are turned into readable text before the toast.
                Toasty.showError(ErrorMessageConverter.convertIMError(code, desc));
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no further events reach this finished page.
        EventBusUtils.unRegister(this);
    }
}
