/*
 * Builds the signed-in user's profile ("me") panel from an inflated layout and sends taps on its
 * rows to other screens. The avatar comes from the IM SDK. Construction requests the logged-in
 * user's info once, and it also registers an SDK listener that reloads the avatar whenever the
 * user's own info changes; the listener is removed on detach. Account, nickname and status come
 * separately, from a network member-detail request. That request runs only when the host calls
 * initUI, and its result is kept in userInfoBean for initData to render. The IM lookup also fills
 * fullInfo, which the name-card row passes on.
 */
package com.pelrerix.app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrerix.app.R;
import com.pelrerix.app.utils.TUIUtils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.activity.H5WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UserInfoBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProfileLayout2 extends FrameLayout implements View.OnClickListener {
    private static final String TAG = ProfileLayout2.class.getSimpleName();

    private ShadeImageView userIcon;
    private TextView accountView;
    private TextView nickNameView;
    private TextView signatureView;
    private TextView signatureTagView;
    private ImageView ivErCode;
    private LinearLayout statusLayout;
    private RelativeLayout mMeLayout1;
    private RelativeLayout mMeLayout2;
    private RelativeLayout mMeLayout3;
    private RelativeLayout mMeLayout4;
    private RelativeLayout mMeLayout5;
    private RelativeLayout mMeLayout6;
    private RelativeLayout mMeLayout7;
    private RelativeLayout mStateLayout;
    private RelativeLayout selfDetailArea;

    /**
     * Set only by the one-off getUsersInfo success callback, not by later self-info updates. It
     * stays null until that callback runs.
     */
    private V2TIMUserFullInfo fullInfo;
    private String mIconUrl;
    private String mNickName;
    private String mSignature;
    /**
     * Kept in a field so that onDetachedFromWindow can remove the same instance that was added.
     */
    private V2TIMSDKListener v2TIMSDKListener = null;

    /**
     * Filled by getMemberInfo on the main thread and read by initData.
     */
    private UserInfoBean.DataBean userInfoBean;

    public ProfileLayout2(Context context) {
        super(context);
        init();
    }

    public ProfileLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this. Inflating must come before the findViewById calls, and
     * initTIMData runs last, once all views exist for setUserInfo to use.
     */
    private void init() {
        inflate(getContext(), R.layout.profile_layout2, this);
        selfDetailArea = findViewById(R.id.self_detail_area);
        selfDetailArea.setOnClickListener(this);
        statusLayout = findViewById(R.id.status_layout);
        userIcon = findViewById(R.id.self_icon);
        accountView = findViewById(R.id.self_account);
        nickNameView = findViewById(R.id.self_nick_name);
        signatureView = findViewById(R.id.self_signature);
        signatureTagView = findViewById(R.id.self_signature_tag);
        ivErCode = findViewById(R.id.er_code);
        mMeLayout1 = findViewById(R.id.me_layout1);
        mMeLayout2 = findViewById(R.id.me_layout2);
        mMeLayout3 = findViewById(R.id.me_layout3);
        mMeLayout4 = findViewById(R.id.me_layout4);
        mMeLayout5 = findViewById(R.id.me_layout5);
        mMeLayout6 = findViewById(R.id.me_layout6);
        mMeLayout7 = findViewById(R.id.me_layout7);
        mStateLayout = findViewById(R.id.state_layout);
        mMeLayout1.setOnClickListener(this);
        mMeLayout2.setOnClickListener(this);
        mMeLayout3.setOnClickListener(this);
        mMeLayout4.setOnClickListener(this);
        mMeLayout5.setOnClickListener(this);
        mMeLayout6.setOnClickListener(this);
        mMeLayout7.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        mStateLayout.setOnClickListener(this);
        mStateLayout.setOnClickListener(this);
        signatureView.setOnClickListener(this);

        initTIMData();
    }

    /**
     * Constructors never call this, so the account, nickname and status fields stay as the layout
     * defines them until the host calls initUI.
     */
    public void initUI() {
        getMemberInfo();
    }

    /**
     * Callers must ensure userInfoBean is non-null; getMemberInfo checks this before calling.
     */
    private void initData() {


        String yxNo = userInfoBean.getYxMember().getYxNo();
        accountView.setText(yxNo);
        String stateName = userInfoBean.getYxMember().getMemberStateName();
        mNickName = userInfoBean.getYxMember().getNickName();

        // If the nickname is null or "", the mobile number is shown in its place.
        if (TextUtils.isEmpty(mNickName)) {
            nickNameView.setText(userInfoBean.getYxMember().getMobile());
        } else {
            nickNameView.setText(mNickName);
        }
        // An empty state name shows the state entry row and hides the signature text. A non-empty
        // one, for example "Busy", hides that row and shows "Busy" in the signature view. In both
        // cases a tap opens MyStateActivity.
        if (TextUtils.isEmpty(stateName)) {
            mStateLayout.setVisibility(View.VISIBLE);
            signatureView.setVisibility(View.GONE);
            signatureView.setText(stateName);
        } else {
            mStateLayout.setVisibility(View.GONE);
            signatureView.setVisibility(View.VISIBLE);
            signatureView.setText(stateName);
        }
    }

    /**
     * Runs asynchronously, with a one-element ID list holding the current login user. The update
     * listener is registered right away, without waiting for this result.
     */
    private void initTIMData() {
        final String identifier = V2TIMManager.getInstance().getLoginUser();
        List<String> userIDList = new ArrayList<>();
        userIDList.add(identifier);
        V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Index 0 is the only user requested, so it holds the login user's info.
                fullInfo = v2TIMUserFullInfos.get(0);
                setUserInfo(v2TIMUserFullInfos.get(0));
            }

            @Override
            public void onError(int code, String desc) {
            }
        });

        setUserInfoListener();
    }

    /**
     * Shared by the initial fetch and the update listener. It stores the user ID in SPUtils under
     * "CurrentUserId" and loads the avatar with a corner radius taken from a dimension resource.
     */
    private void setUserInfo(V2TIMUserFullInfo selfInfo) {
        SPUtils.getInstance().put("CurrentUserId", selfInfo.getUserID());
        mIconUrl = selfInfo.getFaceUrl();
        int radius = getResources().getDimensionPixelSize(R.dimen.demo_profile_face_radius);
        GlideEngine.loadUserIcon(userIcon, mIconUrl, radius);
    }


    /**
     * Only the avatar and the stored user ID are refreshed on updates; fullInfo keeps its first
     * value.
     */
    private void setUserInfoListener() {
        v2TIMSDKListener = new V2TIMSDKListener() {

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                setUserInfo(info);
            }
        };
        V2TIMManager.getInstance().addIMSDKListener(v2TIMSDKListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        V2TIMManager.getInstance().removeIMSDKListener(v2TIMSDKListener);
    }

    /**
     * Picks the destination by view ID. Three views (status layout, state layout, signature text)
     * all open the same status screen.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.self_detail_area) {
            Intent intent = new Intent(getContext(), SelfDetailActivity.class);
            getContext().startActivity(intent);
        } else if (view.getId() == R.id.me_layout1) {
            //NameCardActivity
            Intent intent = new Intent(getContext(), NameCardActivity.class);
            // Passes whatever fullInfo holds at tap time, which is null if the IM lookup has not
            // succeeded yet.
            intent.putExtra("fullInfo", fullInfo);
            getContext().startActivity(intent);
        } else if (view.getId() == R.id.me_layout2) {
            //MyFavoActivity
            Intent intent = new Intent(getContext(), MyFavoActivity.class);
            getContext().startActivity(intent);
        } else if (view.getId() == R.id.me_layout3) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isGroup", false);
            // Starts the screen by name through TUIUtils, with isGroup set to false.
            TUIUtils.startActivity("AddMoreFirstActivity", bundle);
        } else if (view.getId() == R.id.me_layout4) {
            //ProfileLayoutSetActivity
            Intent intent = new Intent(getContext(), ProfileLayoutSetActivity.class);
            getContext().startActivity(intent);
        } else if (view.getId() == R.id.me_layout5) {
            //AboutIMActivity
            Intent intent = new Intent(getContext(), AboutIMActivity.class);
            getContext().startActivity(intent);
        } else if (view.getId() == R.id.me_layout6) {
            Intent intent = new Intent(getContext(), H5WebViewActivity.class);
            // The user ID stored in SPUtils is appended as the id query parameter, along with
            // isTab=false.
            intent.putExtra("url", "https://app.example/circle/#/pages/index/personCircle?id=" + SPUtils.getInstance().getUSERID() + "&isTab=false");
            getContext().startActivity(intent);
        } else if (view.getId() == R.id.me_layout7) {
            Intent intent = new Intent(getContext(), H5WebViewActivity.class);
            intent.putExtra("url", "https://shop.example/h5");
            // The "from" extra tells the web view which entry point opened it.
            intent.putExtra("from", "shop");
            getContext().startActivity(intent);
        } else if (view.getId() == R.id.status_layout || view.getId() == R.id.state_layout || view.getId() == R.id.self_signature) {
            Intent intent = new Intent(getContext(), MyStateActivity.class);
            getContext().startActivity(intent);
        }
    }

    private void getMemberInfo() {
        // The request runs on the IO scheduler and the result is delivered on the main thread, so
        // the callbacks can touch views directly.
        AllRepository.memberDetail().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserInfoBean>() {
            @Override
            public void accept(UserInfoBean userInfoBean) throws Exception {

                // 200 is the only code treated as success; any other code shows the server's
                // message as an error toast.
                if (userInfoBean.getCode() == 200) {

                    ProfileLayout2.this.userInfoBean = userInfoBean.getData();
                    // Null data skips rendering, so the previously shown values stay on screen.
                    if (ProfileLayout2.this.userInfoBean != null) {
                        initData();
                    }

                } else {
                    Toasty.showError(getContext(), userInfoBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any thrown error, network or otherwise, shows a single generic error toast.
                Toasty.showError("服务异常，请检查后再试~");
            }
        });
    }
}
