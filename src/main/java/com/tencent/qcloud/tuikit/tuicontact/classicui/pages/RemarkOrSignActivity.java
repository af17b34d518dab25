/*
 * Edits a friend's remark, phone number and labels. The friend comes from the "contactInfo"
 * serializable extra. Its id drives a settings request that fills the phone field and the label
 * text and records the chosen label ids, while the remark field is seeded from the contact itself.
 * Saving checks any non-empty phone, sends the remark and phone as friend settings, and on success
 * also updates the remark through modifyRemark, posts a RefreshFriendEvent and closes. Tapping the
 * label row loads all labels into a SignPopup; a choice saves the labels and reloads the settings,
 * and SignManageClickEvent posts update the popup's data.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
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
import com.tencent.qcloud.tuikit.timcommon.util.RegexUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.SignPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnChoosedListener;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnManageListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.interfaces.SignManageCallback;
import com.tencent.qcloud.tuikit.tuicontact.presenter.FriendProfilePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemarkOrSignActivity extends BaseLightActivity implements View.OnClickListener {
    private TitleBarLayout mTitleBarLayout;
    private LinearLayout mSignLl;
    private EditText mRemarkEdit;
    private TextView mSignEdit;
    private EditText mPhoneEidt;
    private ImageView mRemarkClose;
    private ImageView mPhoneClose;
    private RelativeLayout mPhoneRlAdd;
    private RelativeLayout mPhoneRlEdit;
    private FriendProfilePresenter presenter;
    /**
     * Stays null when the intent has no such extra; then no settings are fetched and friendUserId
     * stays empty.
     */
    private ContactItemBean mContactInfo = null;
    /**
     * Last settings payload from getFriendSetting; null until the first reply arrives.
     */
    private FriendSettingBean.DataBean settingBean = null;
    /**
     * Ids of the labels currently on this friend, given to SignPopup as its preselection and
     * rebuilt from each settings reply.
     */
    private List<String> choosedLabelIds = new ArrayList<>();
    /**
     * Created in onClick when the label list has loaded; onEvent passes new label data to it.
     */
    private SignPopup pop = null;
    /**
     * Empty until init reads the contact id; used as the target id by save, modifyRemark and label
     * saving.
     */
    private String friendUserId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the status bar colour through the window needs API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(RemarkOrSignActivity.this, R.color.status_bar_color));
        }
        setContentView(com.tencent.qcloud.tuikit.tuicontact.R.layout.contact_friend_remark_sign);
        if (getIntent() != null) {
            // The typed getSerializableExtra overload exists only from API 33; older versions use
            // the untyped call with a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContactInfo = getIntent().getSerializableExtra("contactInfo", ContactItemBean.class);
            } else {
                mContactInfo = (ContactItemBean) getIntent().getSerializableExtra("contactInfo");
            }
        }
        // Registration lets onEvent receive SignManageClickEvent posts; onDestroy undoes it.
        EventBusUtils.register(this);
        init();
        initEvent();
    }

    private void init() {
        presenter = new FriendProfilePresenter();
        mTitleBarLayout = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.remark_sign_titlebar);
        mSignLl = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.sign_ll);
        mRemarkEdit = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.remark_edit);
        mSignEdit = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.sign_edit);
        mPhoneEidt = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.phone_edit);
        mRemarkClose = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.remark_close);
        mPhoneClose = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.phone_close);
        mPhoneRlAdd = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.phone_rl);
        mPhoneRlEdit = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.phone_eidt_rl);
        mTitleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        mTitleBarLayout.setTitle("备注和标签", ITitleBarLayout.Position.MIDDLE);
        // The right side shows a text-only save action: its icon is hidden and the right title
        // text is set instead.
        mTitleBarLayout.getRightGroup().setVisibility(View.VISIBLE);
        mTitleBarLayout.getRightIcon().setVisibility(View.GONE);
        mTitleBarLayout.setTitle("保存", ITitleBarLayout.Position.RIGHT);
        mTitleBarLayout.getLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemarkOrSignActivity.this.finish();
            }
        });
        mTitleBarLayout.getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The activity itself handles this click in its onClick method.
        mSignLl.setOnClickListener(this);
        if (mContactInfo != null) {
            // The id is passed as an argument, so the request does not depend on friendUserId
            // being set first.
            getFriendSetting(mContactInfo.getId());
            friendUserId = mContactInfo.getId();
        }
        setupView();
    }

    private void initEvent() {

        mPhoneRlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the add row reveals the phone editor; a later settings reply without a
                // phone hides it again.
                mPhoneRlEdit.setVisibility(View.VISIBLE);
            }
        });

        mRemarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible exactly while the field has text; deleting the last
                // character hides it.
                if (StringUtils.isNotEmpty(s.toString())) {
                    mRemarkClose.setVisibility(View.VISIBLE);
                } else {
                    mRemarkClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRemarkClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which then hides this button.
                mRemarkEdit.setText("");
            }
        });

        mPhoneEidt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isNotEmpty(s.toString())) {
                    mPhoneClose.setVisibility(View.VISIBLE);
                } else {
                    mPhoneClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPhoneClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the remark, clearing the text makes the phone watcher hide this button.
                mPhoneEidt.setText("");
            }
        });

    }


    private void save() {
        // Both fields are trimmed, so a remark of only spaces is sent as an empty string.
        String remark = mRemarkEdit.getText().toString().trim();
        String phone = mPhoneEidt.getText().toString().trim();
        FriendSettingParams params = new FriendSettingParams();
        params.setFriendUserId(friendUserId);
        params.setRemark(remark);
        // A non-empty phone must pass RegexUtils.isMobileSimple, or the save stops with an error
        // toast and nothing is sent. An empty phone is sent as the empty string.
        if (StringUtils.isNotEmpty(phone)) {
            if (!RegexUtils.isMobileSimple(phone)) {
                Toasty.showError("请输入正确的手机号");
                return;
            }
            params.setPhone(phone);
        } else {
            params.setPhone(phone);
        }
        // Only onSuccess is overridden; on failure the screen stays open and modifyRemark is not
        // called.
        presenter.friendSetting(params, new IUIKitCallback<CommonBean2>() {
            @Override
            public void onSuccess(CommonBean2 dataSource) {
                super.onSuccess(dataSource);
                // modifyRemark runs on its own and is not awaited: the refresh event is posted and
                // the screen finishes right away.
                modifyRemark(remark);
                EventBus.getDefault().post(new RefreshFriendEvent());
                finish();
            }
        });
    }

    /**
     * Called from init and again after labels are saved, so the phone field, label text and
     * preselection follow the stored settings.
     */
    private void getFriendSetting(String friendUserId) {
        if (presenter != null) {
            presenter.getFriendSetting(friendUserId, new IUIKitCallback<FriendSettingBean>() {
                @Override
                public void onSuccess(FriendSettingBean dataSource) {
                    super.onSuccess(dataSource);
                    settingBean = dataSource.getData();
                    // A reply without a data part only hides the phone editor and leaves the
                    // labels as they were.
                    if (settingBean != null) {
                        if (StringUtils.isNotEmpty(settingBean.getPhone())) {
                            mPhoneEidt.setText(settingBean.getPhone());
                            mPhoneRlEdit.setVisibility(View.VISIBLE);
                        } else {
                            mPhoneRlEdit.setVisibility(View.GONE);
                        }
                        if (settingBean.getLabels() != null && settingBean.getLabels().size() > 0 ) {
                            // Labels are joined only on API 24 and later, where streams exist; on
                            // older versions a non-empty label list leaves the label text and
                            // choosedLabelIds unchanged.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Example: labels named A and B give the text "A B", and their two
                                // ids become the popup preselection.
                                String labelNames = settingBean.getLabels().stream().map(FriendSettingBean.DataBean.LabelsBean::getName)
                                        .collect(Collectors.joining(" "));
                                mSignEdit.setText("" + labelNames);
                                choosedLabelIds = settingBean.getLabels().stream().map(FriendSettingBean.DataBean.LabelsBean::getId)
                                        .collect(Collectors.toList());
                            }
                        } else {
                            // With no labels the preselection is cleared and the row shows the
                            // placeholder text.
                            choosedLabelIds = new ArrayList<>();
                            mSignEdit.setText("选择标签");
                        }
                    } else {
                        mPhoneRlEdit.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread and hands the label list carried by the event to the popup built in
     * onClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignManageClickEvent msg) {
        pop.signDate(msg.signList);
    }

    /**
     * 更新好友备注
     */
    private void modifyRemark(String remarkName) {
        // Errors are logged and shown as a toast through ErrorMessageConverter; save does not wait
        // for this result.
        presenter.modifyRemark(friendUserId, remarkName, new IUIKitCallback<String>() {
            @Override
            public void onSuccess(String dataSource) {
                Log.e("Fly", dataSource);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e("Fly", errMsg);
                Toasty.showError(ErrorMessageConverter.convertIMError(errCode, errMsg));
            }
        });
    }

    private void setupView() {
        if (mContactInfo != null) {
            // setupView runs inside init, before initEvent adds the text watcher, so the clear
            // button has to be shown here by hand when a remark exists.
            if (StringUtils.isNotEmpty(mContactInfo.getRemark())) {
                mRemarkClose.setVisibility(View.VISIBLE);
            }
            mRemarkEdit.setText(mContactInfo.getRemark());
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap fetches the full label list again and builds a new popup around it,
        // preselecting choosedLabelIds.
        if (v == mSignLl) {
            if (presenter != null) {
                presenter.getSignManageList(new SignManageCallback<List<SignBean.DataBean>>() {
                    @Override
                    public void onSuccess(List<SignBean.DataBean> dataSource) {
                        super.onSuccess(dataSource);
                        pop = new SignPopup(RemarkOrSignActivity.this, dataSource, choosedLabelIds, new OnChoosedListener() {
                            @Override
                            public void onChoosed(String labelIds) {
                                // The chosen ids arrive as one string and go unchanged to
                                // friendLabelsSave; on success the settings are reloaded, so the
                                // label text and preselection match what was saved.
                                presenter.friendLabelsSave(friendUserId, labelIds, new IUIKitCallback<CommonBean2>() {
                                    @Override
                                    public void onSuccess(CommonBean2 dataSource) {
                                        super.onSuccess(dataSource);
                                        getFriendSetting(friendUserId);
                                    }
                                });
                            }
                        }, new OnManageListener() {
                            @Override
                            public void OnManageClick() {
                                // Label management opens as its own screen above this one; this
                                // activity stays registered for its events meanwhile.
                                Intent intent = new Intent(RemarkOrSignActivity.this, SignManageActivity.class);
                                startActivity(intent);
                            }
                        });
                        new XPopup.Builder(RemarkOrSignActivity.this).asCustom(pop).show();
                    }
                });
            }
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so no events reach a
        // destroyed activity.
        EventBusUtils.unRegister(this);
    }

}
