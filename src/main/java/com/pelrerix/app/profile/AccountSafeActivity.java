/*
 * Runs the account and security screen. Each onResume fetches the member's details from the
 * backend and fills the account-number and phone rows, so values are refetched whenever the screen
 * returns. The account-number, phone and password rows open their own screens, carrying values
 * from the fetched details, and do nothing until that fetch has succeeded. The cancel-account row
 * asks for confirmation and then calls the sign-out endpoint. Local user data and the token are
 * cleared, and the app is sent back to login, only after that call returns 200 and the TUI logout
 * succeeds.
 */
package com.pelrerix.app.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelrerix.app.R;
import com.pelrerix.app.bean.UserInfo;
import com.pelrerix.app.main.MainActivity;
import com.pelrerix.app.utils.TUIUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView4;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UserInfoBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.CommonPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AccountSafeActivity extends BaseLightActivity implements View.OnClickListener{

    private static final String TAG = AccountSafeActivity.class.getSimpleName();

    private TitleBarLayout titleBarLayout;
    private LineControllerView4 yxNoLv;
    private LineControllerView4 phoneLv;
    private LineControllerView4 passLv;
    private LineControllerView4 cancelAccountLv;

    /**
     * Null until getMemberInfo receives a 200 response with data. Click handlers check it before
     * reading from it.
     */
    private UserInfoBean.DataBean userInfoBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.activity_account_safe);
        titleBarLayout = findViewById(R.id.account_safe_title_bar);
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        titleBarLayout.setTitle("账号与安全", ITitleBarLayout.Position.MIDDLE);

        yxNoLv = findViewById(R.id.yxNo_lv);
        phoneLv = findViewById(R.id.phone_lv);
        passLv = findViewById(R.id.pass_lv);
        cancelAccountLv = findViewById(R.id.cancel_account_lv);

        // The password row has no stored value to show, so it displays a fixed label instead.
        passLv.setContent("修改");

        yxNoLv.setOnClickListener(this);
        phoneLv.setOnClickListener(this);
        passLv.setOnClickListener(this);
        cancelAccountLv.setOnClickListener(this);
        titleBarLayout.getLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate refreshes the rows every time the screen comes
        // back to the foreground.
        super.onResume();
        getMemberInfo();
    }

    /**
     * Copies the account number and mobile from the fetched member into their rows. It is called
     * only when userInfoBean is non-null.
     */
    private void initLocalData() {
        yxNoLv.setContent(userInfoBean.getYxMember().getYxNo());
        phoneLv.setContent(userInfoBean.getYxMember().getMobile());
    }

    @Override
    public void onClick(View v) {
        if (v == yxNoLv){
            // The fetch is asynchronous, so a tap before it succeeds is ignored rather than
            // opening a screen with no value.
            if(userInfoBean != null){
                Intent intent = new Intent(this, YxNoActivity.class);
                intent.putExtra("yxno",userInfoBean.getYxMember().getYxNo());
                startActivity(intent);
            }
        }else if(v == phoneLv){
            if(userInfoBean != null){
                Intent intent = new Intent(this, PhoneActivity.class);
                intent.putExtra("phone",userInfoBean.getYxMember().getMobile());
                startActivity(intent);
            }
        }else if(v == passLv){
            if(userInfoBean != null){
                Intent intent = new Intent(this, UpdatePassActivity.class);
                // hasCheck is passed as 0, and UpdatePassActivity also receives the account
                // number.
                intent.putExtra("hasCheck",0);
                intent.putExtra("yxno",userInfoBean.getYxMember().getYxNo());
                startActivity(intent);
            }
        }else if(v == cancelAccountLv){
            // Sign-out runs only from this popup's listener, so the request waits for the user's
            // response to the confirmation.
            new XPopup.Builder(this).asCustom(new CommonPopup(this, "确认注销账号吗？", "提交申请，将删除所有的数据，永久注销", "取消", "注销", new OnCommonListener() {
                @Override
                public void onCommonListener() {
                    goSignOut();
                }
            })).show();
        }else if(v == titleBarLayout.getLeftIcon()){
            finish();
        }
    }

    private void getMemberInfo(){
        AllRepository.memberDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoBean>() {
                    @Override
                    public void accept(UserInfoBean bean) throws Exception {
                        // Any non-200 code leaves the previous userInfoBean and row values in
                        // place and shows the server message.
                        if(bean.getCode() == 200){
                            Log.d(TAG,"登录成功");
                            // A 200 response with null data sets userInfoBean to null, which
                            // disables the row clicks until a later fetch succeeds.
                            userInfoBean = bean.getData();
                            if(userInfoBean != null)initLocalData();
                        }else{
                            Toasty.showError(bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Network or parse failures also keep the old details.
                        Toasty.showError("服务异常，请检查后再试~");
                    }
                });
    }


    private void goSignOut(){
        AllRepository.goSignout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonBean2>() {
                    @Override
                    public void accept(CommonBean2 bean) throws Exception {
                        // Local logout only starts after the server has accepted the request.
                        if(bean.getCode() == 200){
                            TUILogin.logout(new TUICallback() {
                                @Override
                                public void onSuccess() {
                                    // Clears the cached user and the stored AccessToken before
                                    // opening login, so no session survives. The login launch
                                    // carries a bundle with logout set to true.
                                    UserInfo.getInstance().cleanUserInfo();
                                    SPUtils.getInstance().remove("AccessToken");
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("logout", true);
                                    TUIUtils.startActivity("LoginActivity", bundle);
                                    // Both MainActivity and this screen are finished, so back
                                    // navigation cannot return into the signed-out app.
                                    MainActivity.finishMainActivity();
                                    finish();
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    // If TUI logout fails, local data and the token stay intact
                                    // and the user remains on this screen.
                                    ToastUtil.toastLongMessage("logout fail: " + errorCode + "=" + errorMsg);
                                }
                            });
                        }else {
                            Toasty.showError(bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Toasty.showError("服务异常，请检查后再试~");
                    }
                });
    }
}
