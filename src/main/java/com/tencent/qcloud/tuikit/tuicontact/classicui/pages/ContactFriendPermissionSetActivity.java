/*
 * Screen for the settings of one friend, whose id comes from the intent extra "friendUserId". On
 * start it loads the saved settings through FriendProfilePresenter and shows them: a two-way
 * permission choice drawn as two icons and held as "0" or "1", plus two switches held the same
 * way. Each user change, whether a row tap or a switch toggle, sends all three current values in
 * one update, and a successful update posts RefreshFriendEvent on EventBus. The needRefresh flags
 * stop the switch changes made while loading from sending updates.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.event.RefreshFriendEvent;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.FriendSettingBean;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.FriendSettingParams;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.tuicontact.presenter.FriendProfilePresenter;

import org.greenrobot.eventbus.EventBus;

public class ContactFriendPermissionSetActivity extends BaseLightActivity implements View.OnClickListener {

    private TitleBarLayout titleBarLayout;
    private RelativeLayout mFriendPermissionLayout;
    private RelativeLayout mFriendPermissionLayout2;
    private ImageView mFriendIcon1;
    private ImageView mFriendIcon2;
    private Switch btnSwitch1;
    private Switch btnSwitch2;
    /**
     * These three strings hold "0" or "1" and are sent together in every update, whichever one
     * changed.
     */
    private String friendPerimission = "0";
    private String circleBeviewSwitch = "0";
    private String circleViewSwitch = "0";
    private FriendProfilePresenter presenter;
    private String friendUserId = "";
    private FriendSettingBean.DataBean settingBean = null;
    /**
     * While a flag is down, a change of its switch sends no update: initData lowers it for the
     * change that loading the saved state makes, and the callback raises it again.
     */
    private boolean needRefresh = true;
    private boolean needRefresh2 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 5.0以上修改状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        presenter = new FriendProfilePresenter();
        if(getIntent() != null){
            // getStringExtra returns null when the extra is missing, which replaces the ""
            // default.
            friendUserId = getIntent().getStringExtra("friendUserId");
        }
        setContentView(com.tencent.qcloud.tuikit.tuicontact.R.layout.contact_friend_permission_set_activity);
        titleBarLayout = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.permission_set_title_bar);
        titleBarLayout.setTitle("权限设置", ITitleBarLayout.Position.MIDDLE);
        // The left icon is handled in onClick, which finishes the screen.
        titleBarLayout.getLeftIcon().setOnClickListener(this);

        mFriendPermissionLayout = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.friend_permission_layout);
        mFriendPermissionLayout2 = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.friend_permission_layout2);
        mFriendIcon1 = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.friend_icon1);
        mFriendIcon2 = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.friend_icon2);

        btnSwitch1 = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.btnSwitch1);
        btnSwitch2 = findViewById(com.tencent.qcloud.tuikit.tuicontact.R.id.btnSwitch2);

        mFriendPermissionLayout.setOnClickListener(this);
        mFriendPermissionLayout2.setOnClickListener(this);

        btnSwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The field is set before the flag check, so a change made while loading still
                // records the new value.
                if (isChecked) {
                    // 开关已打开
                    circleBeviewSwitch = "1";
                } else {
                    // 开关已关闭
                    circleBeviewSwitch = "0";
                }

                // A callback from loading the saved state only raises the flag again.
                if(needRefresh) {
                    updateFriendState();
                }
                needRefresh = true;
            }
        });

        btnSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 开关已打开
                    circleViewSwitch = "1";
                } else {
                    // 开关已关闭
                    circleViewSwitch = "0";
                }
                // Same rule as the first switch, using needRefresh2.
                if(needRefresh2) {
                    updateFriendState();
                }
                needRefresh2 = true;
            }
        });

        getFriendSetting(friendUserId);
    }

    private void initPermission(String permission) {
        // Any non-empty value other than "0" counts as "1": "2" shows the second icon and stores
        // "1", while null or "" show the first icon and store "0".
        if(!StringUtils.isEmpty(permission) && !permission.equals("0")) {
            mFriendIcon1.setVisibility(View.GONE);
            mFriendIcon2.setVisibility(View.VISIBLE);
            friendPerimission = "1";
        } else {
            mFriendIcon1.setVisibility(View.VISIBLE);
            mFriendIcon2.setVisibility(View.GONE);
            friendPerimission = "0";
        }
    }

    private void initData(FriendSettingBean.DataBean settingBean) {
        // Showing the loaded permission only redraws the icons; it sends nothing, unlike a row
        // tap.
        initPermission(settingBean.getFriendPermission());

        if(!StringUtils.isEmpty(settingBean.getCircleBeviewSwitch()) && !settingBean.getCircleBeviewSwitch().equals("0")) {
            // setChecked fires the callback only on a change; only then is the flag lowered for it.
            needRefresh = btnSwitch1.isChecked();
            btnSwitch1.setChecked(true);
            circleBeviewSwitch = "1";
        } else {
            // Case by case: a checked switch will fire on unchecking, so the flag goes down; an
            // unchecked one fires nothing, so the flag stays up.
            needRefresh = !btnSwitch1.isChecked();
            btnSwitch1.setChecked(false);
            circleBeviewSwitch = "0";
            // setChecked runs the listener synchronously, so any callback has already raised the
            // flag by this point.
            needRefresh = true;
        }

        // Same handling as the first switch, with needRefresh2 and the second switch.
        if(!StringUtils.isEmpty(settingBean.getCircleViewSwitch()) && !settingBean.getCircleViewSwitch().equals("0")) {
            needRefresh2 = btnSwitch2.isChecked();
            btnSwitch2.setChecked(true);
            circleViewSwitch = "1";
        } else {
            needRefresh2 = !btnSwitch2.isChecked();
            btnSwitch2.setChecked(false);
            needRefresh2 = true;
            circleViewSwitch = "0";
        }
    }

    private void getFriendSetting(String friendUserId) {
        if (presenter != null) {
            presenter.getFriendSetting(friendUserId, new IUIKitCallback<FriendSettingBean>() {
                @Override
                public void onSuccess(FriendSettingBean data) {
                    super.onSuccess(data);
                    settingBean = data.getData();
                    // Without data the defaults of "0" stay.
                    if(settingBean != null) {
                        initData(settingBean);
                    }
                }
            });
        }
    }


    /**
     * Builds the request from the current field values; an empty permission is sent as "0".
     */
    private void updateFriendState(){
        FriendSettingParams params = new FriendSettingParams();
        params.setFriendUserId(friendUserId);
        params.setFriendPermission(StringUtils.isEmpty(friendPerimission) ? "0" : friendPerimission);
        params.setCircleBeviewSwitch(circleBeviewSwitch);
        params.setCircleViewSwitch(circleViewSwitch);
        presenter.friendSetting(params, new IUIKitCallback<CommonBean2>() {
            @Override
            public void onSuccess(CommonBean2 data) {
                super.onSuccess(data);
                // The refresh event is posted only after a successful update.
                EventBus.getDefault().post(new RefreshFriendEvent());
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // The first row always selects "0" and the second "1", and each tap sends an update even
        // when the value is unchanged.
        if (v == mFriendPermissionLayout) {
            friendPerimission = "0";
            initPermission(friendPerimission);
            updateFriendState();
        } else if (v == mFriendPermissionLayout2) {
            friendPerimission = "1";
            initPermission(friendPerimission);
            updateFriendState();
        } else if (v == titleBarLayout.getLeftIcon()) {
            finish();
        }
    }
}
