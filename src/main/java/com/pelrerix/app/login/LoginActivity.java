/*
 * Runs a phone-number login screen. The user signs in with a password or an SMS code, the backend
 * is called through AllRepository.YxLogin, then TUILogin signs into the IM SDK, and finally the
 * main screen opens. Text watchers on the three inputs call loginBtnLight, which recomputes
 * whether the login button is enabled from isCodeLogin and the field lengths. Typing a valid
 * 11-digit number triggers isRegister, whose reply sets hasRegister and picks the popup shown by
 * showPopup. After a successful backend login, the chain TIMlogin, getTimUserInfo, optionally
 * setPhoneAsNickName, then loginSuccess advances only from each previous callback.
 */
package com.pelrerix.app.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrerix.app.DemoApplication;
import com.pelrerix.app.R;
import com.pelrerix.app.TIMAppService;
import com.pelrerix.app.bean.UserInfo;
import com.pelrerix.app.config.AppConfig;
import com.pelrerix.app.main.MainActivity;
import com.pelrerix.app.main.MainMinimalistActivity;
import com.pelrerix.app.utils.DemoLog;
import com.pelrerix.app.utils.TUIUtils;
import com.pelrerix.app.utils.widget.CountDownTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.activity.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.LoginBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LoginParams;
import com.tencent.qcloud.tuikit.timcommon.util.CommonUtils;
import com.tencent.qcloud.tuikit.timcommon.util.RegexUtils;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.AgreementPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.CommonPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener only for the two agreement links; every other view gets its own
 * anonymous listener in initView or initActivity.
 */
public class LoginActivity extends BaseLightActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private ImageView logo1,logo2;
    private EditText mUserAccount;
    private ImageView mUserClose;
    private TextView mLoginView;
    private EditText mLoginPass;
    private EditText mLoginCode;
    private ImageView mCodeClose, mPassClose;
    private TextView mRegisterBtn;
    private CheckBox xyCheckbox;
    /**
     * Written only by the isRegister reply, which immediately calls showPopup to read it; it stays
     * false until a reply arrives.
     */
    private Boolean hasRegister=false;
    /**
     * Shared by loginBtnLight, the account watcher and setPhoneAsNickName; loginBtnLight rewrites
     * it from the account field on every recompute, so it normally mirrors that field's current
     * text.
     */
    private String phone="";
    private RelativeLayout codeLayout,passLayout;
    private TextView tvLoginStyle;
    /**
     * False means password mode, the default. It selects the visible input panel, the enable rule
     * in loginBtnLight, the credential YxLogin sends and whether showPopup offers to send a code.
     */
    private Boolean isCodeLogin = false;
    private ImageView passEye;
    /**
     * Tracks whether the password is shown in plain text; each tap on passEye flips it.
     */
    private Boolean isEyeOpen = false;
    private TextView privacyTv,agreementTv;
    private CountDownTextView mCountDownTextView;
    private RelativeLayout loginRl;
    private LinearLayout inputLl;

    /**
     * Set by the global layout listener to whether the hidden height is above a sixth of the
     * screen.
     */
    private boolean isOpenKeyboard = false;
    /**
     * Last hidden height measured in pixels (screen height minus visible frame height); starting
     * at 0 means a first measurement of 0 changes nothing.
     */
    private int heightDifference = 0;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // initView must run before initActivity, because initActivity attaches listeners to views
        // that initView looks up; loginBtnLight then sets the button's initial disabled state.
        super.onCreate(savedInstanceState);
        initView();
        initActivity();
        loginBtnLight();
    }

    private void initView() {
        // Registered on the decor view, so it runs on every layout pass, including when the soft
        // keyboard opens or closes. Example: screen 2340 px and visible frame 1400 px tall gives a
        // hidden height of 940, which is above 390, so showKeyboardLayout runs with a bottom
        // margin of 940 px plus 54 dp.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                Rect r = new Rect();
                //获取 Activity 的根视图
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                //获取整个窗口的高度屏幕高度
                int screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
                //键盘高低
                int keyboardHeight =screenHeight - (r.bottom - r.top);
                if (keyboardHeight == heightDifference) return; // unchanged: no relayout, else it loops
                heightDifference = keyboardHeight;
                // A hidden height of a sixth of the screen or less, for example a bar inset, keeps
                // the normal layout.
                isOpenKeyboard = heightDifference > (screenHeight / 6);
                if (isOpenKeyboard) {
                    showKeyboardLayout();
                } else {
                    showNormalLayout();
                }
            }
        });
        setContentView(R.layout.login_activity);
        //实现了状态栏图标和文字颜色的变更
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//虚拟按键的透明主题设置
        mLoginView = findViewById(R.id.login_btn);
        mCountDownTextView = findViewById(R.id.countDownTV);
        loginRl = findViewById(R.id.login_rl);
        inputLl = findViewById(R.id.input_ll);
        logo1 =  findViewById(R.id.logo);
        logo2 =  findViewById(R.id.logo2);
        // The button starts disabled and unselected; loginBtnLight enables it once the input meets
        // the current mode's rule.
        mLoginView.setEnabled(false);
        mLoginView.setSelected(false);
        mUserAccount = findViewById(R.id.login_user);
        mUserClose = findViewById(R.id.user_close);
        mCodeClose = findViewById(R.id.code_close);
        mPassClose = findViewById(R.id.pass_close);
        xyCheckbox =  findViewById(R.id.xyCheckbox);
        codeLayout = findViewById(R.id.codeLayout);
        passLayout = findViewById(R.id.passLayout);
        tvLoginStyle = findViewById(R.id.tvLoginStyle);
        passEye = findViewById(R.id.pass_eye);
        mLoginPass = findViewById(R.id.login_pass);
        mLoginCode =  findViewById(R.id.login_code);
        mRegisterBtn = findViewById(R.id.register_btn);
        // Reads whatever text the layout gives the account field at creation and shows the clear
        // icon only if there is some.
        phone = mUserAccount.getText().toString();
        if (phone.length() > 0){
            mUserClose.setVisibility(View.VISIBLE);
        }else {
            mUserClose.setVisibility(View.GONE);
        }
        privacyTv = findViewById(R.id.privacyTv);
        agreementTv = findViewById(R.id.agreementTv);
        privacyTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        // Configures the countdown label; its start and finish listeners are empty. A click calls
        // getCode, which starts the 60-second countdown only after the server accepts the request.
        mCountDownTextView.setNormalText(getString(R.string.login_get_code)).setCountDownText(getString(R.string.common_code_reacquire1), getString(R.string.common_code_reacquire2)).setCloseKeepCountDown(false).setCountDownClickable(false).setShowFormatTime(false).setIntervalUnit(TimeUnit.SECONDS).setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
            @Override
            public void onStartCountDown() {

            }
        }).setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onFinishCountDown() {

            }
        }).setOnClickListener(view -> {
            getCode();
        });

    }

    /**
     * Shown while the keyboard is open: switches background and logo and lifts the input block by
     * the keyboard height.
     */
    private void showKeyboardLayout(){
        loginRl.setBackgroundResource(R.mipmap.login_bg1);
        logo2.setVisibility(View.VISIBLE);
        logo1.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputLl.getLayoutParams();
        // Keeps the input block 54 dp above the keyboard's top edge; showNormalLayout restores the
        // plain 54 dp margin.
        layoutParams.bottomMargin = heightDifference + CommonUtils.dpToPx(LoginActivity.this,54) ;
        inputLl.setLayoutParams(layoutParams);

    }
    private void showNormalLayout(){
        loginRl.setBackgroundResource(R.color.white);
        logo2.setVisibility(View.GONE);
        logo1.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputLl.getLayoutParams();
        layoutParams.bottomMargin = CommonUtils.dpToPx(LoginActivity.this,54);
        inputLl.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference against the two link views, because this activity is the click
        // listener for both.
        if (v == privacyTv){
            startWebUrl("https://www.site.example/h5/?id=22","服务协议");
        }else if (v== agreementTv){
            startWebUrl("https://www.site.example/h5/?id=19","隐私政策");
        }
    }

    /**
     * Opens WebViewActivity with the page address and title passed as the extras "url" and "name".
     */
    private void startWebUrl(String url,String name){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("name",name);
        this.startActivity(intent);
    }


    private void initActivity() {
        mUserAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible exactly while the field has text.
                if (s.length() > 0){
                    mUserClose.setVisibility(View.VISIBLE);
                }else {
                    mUserClose.setVisibility(View.GONE);
                }


                // Checks registration only when the text is exactly 11 characters and passes
                // isMobileSimple. An invalid 11-character string shows an error toast; other
                // lengths only update the button. Every edit that ends on a valid 11-digit number
                // sends a new request, for example deleting and retyping the last digit.
                if (s.length() == 11 && RegexUtils.isMobileSimple(s)){
                    phone = s.toString();
                    isRegister(phone);
                }else if (s.length() == 11){
                    Toasty.showError("请输入正确的手机号");
                }
                loginBtnLight();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows the clear icon when a user id is already stored, whatever the field holds; the
        // next text change recomputes it from the text.
        if (StringUtils.isNotEmpty(UserInfo.getInstance().getUserId())) {
            mUserClose.setVisibility(View.VISIBLE);
        }
        mUserClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides the icon and disables the
                // button again.
                mUserAccount.setText("");
            }
        });

        tvLoginStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode before changeLoginStyle, which swaps panels and re-evaluates the
                // button because the enable rule depends on the mode.
                isCodeLogin = !isCodeLogin;
                changeLoginStyle();
            }
        });
        passEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEyeOpen = !isEyeOpen;
                if (isEyeOpen){
                    // HideReturnsTransformationMethod shows plain text, and
                    // PasswordTransformationMethod masks it; the icon is swapped to match.
                    mLoginPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    GlideEngine.loadImage(passEye,R.mipmap.eye);
                }else {
                    mLoginPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    GlideEngine.loadImage(passEye,R.mipmap.eye_no);
                }
                // Keeps the cursor at the end of the text after the transformation method changes.
                mLoginPass.setSelection(mLoginPass.getText().toString().length());
            }
        });

        mLoginPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0){
                    mPassClose.setVisibility(View.VISIBLE);
                }else {
                    mPassClose.setVisibility(View.GONE);
                }
                // Password edits re-run the enable rule, which in password mode needs at least 8
                // characters.
                loginBtnLight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPassClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing re-enters the watcher above, so the clear icon hides and the button is
                // re-evaluated.
                mLoginPass.setText("");
            }
        });

        mLoginCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0){
                    mCodeClose.setVisibility(View.VISIBLE);
                }else {
                    mCodeClose.setVisibility(View.GONE);
                }
                // Code edits re-run the enable rule, which in code mode needs at least 4
                // characters.
                loginBtnLight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCodeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing re-enters the code watcher, so the icon hides and the button is
                // re-evaluated.
                mLoginCode.setText("");
            }
        });



        mLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the agreement box unchecked, this shows an AgreementPopup that outside taps
                // cannot dismiss. Accepting only checks the box, so the user must tap login again
                // to start YxLogin.
                if (!xyCheckbox.isChecked()){
                    new XPopup.Builder(LoginActivity.this)
                            .dismissOnTouchOutside(false)
                            .asCustom(new AgreementPopup(LoginActivity.this, new OnCommonListener() {
                                @Override
                                public void onCommonListener() {
                                    xyCheckbox.setChecked(true);
                                }
                            }, 0)).show();
                }else {
                    YxLogin();
                }
            }
        });

        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRegister();
            }
        });


    }


    private void changeLoginStyle(){
        if (isCodeLogin){
            codeLayout.setVisibility(View.VISIBLE);
            passLayout.setVisibility(View.GONE);
            // The toggle label always names the other mode, the one a tap switches to.
            tvLoginStyle.setText("密码登录");
        }else {
            codeLayout.setVisibility(View.GONE);
            passLayout.setVisibility(View.VISIBLE);
            tvLoginStyle.setText("用短信验证码登录");
        }

        loginBtnLight();
    }

    /**
     * Created on the first showLoadingPopup and reused afterwards; the login callbacks dismiss it
     * and expect YxLogin to have shown it first.
     */
    private LoadingPopupView loadingPopup = null;
    private void showLoadingPopup(){
        if (loadingPopup == null){
            loadingPopup = (LoadingPopupView) new XPopup.Builder(LoginActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).isLightNavigationBar(true).isViewMode(true)
                    .asLoading("正在登录").show();
        }else {
            loadingPopup.show();
        }

    }


    private void startRegister(){
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
    }

    private void showPopup() {
        // Registered numbers in code mode get a confirmation popup that sends the code. Registered
        // numbers in password mode get no popup. Unregistered numbers get a prompt to register in
        // either mode.
        if (hasRegister){
            if (isCodeLogin){
                new XPopup.Builder(LoginActivity.this).dismissOnTouchOutside(false)
                        .asCustom(new CommonPopup(LoginActivity.this,"确认手机号码",
                                "我们将发送验证码信息到这个号码："+phone,
                                "取消", "好", new OnCommonListener() {
                            @Override
                            public void onCommonListener() {
                                // Confirming sends the code through getCode, the same path as
                                // tapping the countdown label.
                                getCode();
                            }
                        })).show();
            }


        }else {
            new XPopup.Builder(this).dismissOnTouchOutside(false)
                    .asCustom(new CommonPopup(LoginActivity.this,"提示",
                            "手机号还未注册，请先注册后再通过短信登录",
                            "取消", "去注册", new OnCommonListener() {
                        @Override
                        public void onCommonListener() {
                            startRegister();
                        }
                    })).show();
        }
    }

    /*
     * 登录按钮高亮
     */
    private void loginBtnLight(){
        // Resets to disabled first, so any input that fails the current mode's rule leaves the
        // button off.
        mLoginView.setEnabled(false);
        mLoginView.setSelected(false);
        if (isCodeLogin){
            String loginCode =mLoginCode.getText().toString();
            // Also refreshes the shared phone field from the account input. Code mode needs a
            // non-empty phone and a code longer than 3 characters, so "1234" enables the button
            // and "123" does not.
            phone = mUserAccount.getText().toString();
            if(StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(loginCode)) {
                if (loginCode.length() > 3){
                    mLoginView.setEnabled(true);
                    mLoginView.setSelected(true);
                }
            }

        }else {
            String loginPass =mLoginPass.getText().toString();
            phone = mUserAccount.getText().toString();
            if(StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(loginPass)) {
                // Password mode needs a non-empty phone and a password longer than 7 characters,
                // so 8 characters is the minimum.
                if (loginPass.length() > 7){
                    mLoginView.setEnabled(true);
                    mLoginView.setSelected(true);
                }
            }
        }

    }


    private void TIMlogin(final LoginBean.DataBean dataBean){
        //tim
        TIMAppService.getInstance().initBeforeLogin(0);
        mLoginView.setEnabled(false);

        // The IM user id and signature from the backend response are stored in UserInfo before the
        // login call that uses them.
        UserInfo.getInstance().setUserId(dataBean.getTimUserId());
        String userSig = dataBean.getSign();
        UserInfo.getInstance().setUserSig(userSig);

        // Logs into the IM SDK with the app id from AppConfig and the credentials issued by the
        // backend.
        TUILogin.login(DemoApplication.instance(), AppConfig.DEMO_SDK_APPID, dataBean.getTimUserId(), userSig, TUIUtils.getLoginConfig(), new TUICallback() {
            @Override
            public void onError(final int errorCode, final String errorInfo) {
                // The toast and the button re-enable are posted to the main thread, whatever
                // thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage(getString(R.string.failed_login_tip) + ", errCode = " + errorCode + ", errInfo = " + errorInfo);
                        mLoginView.setEnabled(true);
                    }
                });
                DemoLog.i(TAG, "imLogin errorCode = " + errorCode + ", errorInfo = " + errorInfo);
                if (loadingPopup.isShow()){
                    loadingPopup.dismiss();
                }
            }

            @Override
            public void onSuccess() {
                // On success, continues to the nickname check, which ends in loginSuccess on every
                // path.
                getTimUserInfo(dataBean);
            }
        });
    }

    /*
     * 登录成功后的处理
     */
    private void loginSuccess(final LoginBean.DataBean dataBean){
        // Persists the current user id under "CurrentUserId" and sets the autoLogin and debugLogin
        // flags in UserInfo.
        SPUtils.getInstance().put("CurrentUserId", UserInfo.getInstance().getUserId());
        UserInfo.getInstance().setAutoLogin(true);
        UserInfo.getInstance().setDebugLogin(true);
        Intent intent=null;
        // A DEMO_UI_STYLE of 0 opens MainActivity; any other value opens MainMinimalistActivity.
        if(AppConfig.DEMO_UI_STYLE==0){

            intent = new Intent(this, MainActivity.class);
        }else {
            intent = new Intent(this, MainMinimalistActivity.class);
        }
        startActivity(intent);
        // Push registration is started manually after the main screen has been launched.
        TIMAppService.getInstance().registerPushManually();
        // 用户首次通信设置默认信息
        if (StringUtils.isEmpty(dataBean.getIsFirstLogin()) || dataBean.getIsFirstLogin().equals("0")) {
            setDefault();
        }
        // Finishing removes the login screen from the back stack; the loading popup is dismissed
        // afterwards.
        finish();
        if (loadingPopup.isShow()){
            loadingPopup.dismiss();
        }
    }


    /*
     * 获取用户即时通信昵称
     */
    private void getTimUserInfo(LoginBean.DataBean dataBean){
        // Queries a one-element list holding this user's IM id, so the reply is read from index 0.
        List<String> userIDList = Arrays.asList(dataBean.getTimUserId());
        V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                String nickName = v2TIMUserFullInfos.get(0).getNickName();
                // An empty nickname leads to setting the phone number as nickname. A non-empty
                // nickname or a failed lookup goes straight to loginSuccess, so this step never
                // blocks login.
                if (StringUtils.isEmpty(nickName)){
                    setPhoneAsNickName(dataBean);
                }else {
                    loginSuccess(dataBean);
                }
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                loginSuccess(dataBean);
            }
        });
    }

    private void setPhoneAsNickName(final LoginBean.DataBean dataBean){
        V2TIMUserFullInfo mInfo  = new V2TIMUserFullInfo();
        // Uses the shared phone field, which holds the account field text from the last recompute.
        mInfo.setNickname(phone);
        V2TIMManager.getInstance().setSelfInfo(mInfo,new V2TIMCallback(){
            @Override
            public void onError(int code, String desc) {
                DemoLog.e(TAG, "modifySelfProfile err code = " + code +
                        ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
                Toasty.showError( "Error code = " + code +
                        ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
                // A failed nickname update is logged and toasted but still completes the login.
                loginSuccess(dataBean);
            }

            @Override
            public void onSuccess() {
                DemoLog.i(TAG, "modifySelfProfile success");
                // On success, UserInfo's name is updated to match the new nickname before
                // continuing.
                UserInfo.getInstance().setName(phone);
                loginSuccess(dataBean);
            }
        });
    }


    private void isRegister(String phone){
        // The request runs on the io scheduler and the result arrives on the main thread, so the
        // callbacks can show popups and toasts.
        AllRepository.isRegister(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonBean2>() {
                    @Override
                    public void accept(CommonBean2 bean) throws Exception {
                        // Only code 200 is treated as success; data is cast to Boolean and decides
                        // hasRegister. Any other code shows the server message and leaves
                        // hasRegister and the popups untouched.
                        if (bean.getCode() ==200){
                            Boolean isExist  = (Boolean) bean.getData();
                            if (isExist){
                                hasRegister = true;
                            }else {
                                hasRegister = false;
                            }
                            showPopup();
                        }else {
                            Toasty.showError(bean.getMessage());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures only show a generic toast; hasRegister keeps
                        // its previous value.
                        Toasty.showError("服务异常，请检查后再试~");
                    }
                });

    }

    private void YxLogin(){
        // Shows the loading popup and restores the normal layout before sending the request.
        showLoadingPopup();
        showNormalLayout();
        LoginParams loginParams = new LoginParams();
        // Sends the trimmed account text. Exactly one credential is set: the password in password
        // mode, the SMS code in code mode.
        loginParams.setUsername(mUserAccount.getText().toString().trim());
        if (!isCodeLogin){
            loginParams.setPassword(mLoginPass.getText().toString().trim());

        }else {
            loginParams.setCode(mLoginCode.getText().toString().trim());
        }
        AllRepository.YxLogin(loginParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean bean) throws Exception {
                        if (bean.getCode() == 200){
                            // The access token is stored before the IM login starts, so it stays
                            // saved even if TIMlogin later fails.
                            SPUtils.getInstance().put("AccessToken",bean.getData().getAccess_token());
                            TIMlogin(bean.getData());
                        }else {
                            // On a non-200 reply, the popup is dismissed and the server message is
                            // shown; the button stays enabled for another try.
                            if (loadingPopup.isShow()){
                                loadingPopup.dismiss();
                            }
                            Toasty.showError(LoginActivity.this,bean.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Transport failures also dismiss the popup and show a generic message.
                        if (loadingPopup.isShow()){
                            loadingPopup.dismiss();
                        }
                        Toasty.showError("服务异常，请检查后再试~");
                    }
                });
    }

    private void getCode(){
        // Reads the account field directly, shadowing the shared phone field, and validates it
        // first for emptiness and then for format; each failure toasts and returns without sending
        // a request.
        String phone = mUserAccount.getText().toString();
        if (StringUtils.isEmpty(phone)){
            Toasty.showInfo(this,"请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)){
            Toasty.showInfo(this,"请输入正确的手机号");
            return;
        }
        AllRepository.getCodeYzm(phone,"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonBean>() {
                    @Override
                    public void accept(CommonBean bean) throws Exception {
                        if (bean.getCode() == 200){
                            Toasty.showSuccess(LoginActivity.this,"验证码发送成功");
                            // The 60-second countdown starts only after the server reports
                            // success; on failure the label is left as is so the user can request
                            // again.
                            mCountDownTextView.startCountDown60s();
                        }else {
                            Toasty.showError(LoginActivity.this,"验证码发送失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toasty.showError("服务异常，请检查后再试~");
                    }
                });
    }

    /**
     * Runs only for a first login, as decided in loginSuccess: the local read-status setting is
     * saved first, then the IM profile is updated.
     */
    private void setDefault() {
        readState();
        updateProfile();
    }


    private void readState() {
        // Writes MessageReadStatus as true into the TUIKIT_DEMO_SETTINGS preferences; commit
        // writes synchronously on the calling thread.
        SharedPreferences sharedPreferences = getSharedPreferences("TUIKIT_DEMO_SETTINGS", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("MessageReadStatus", true);
        editor.commit();
    }

    private void updateProfile() {
        V2TIMUserFullInfo mInfo  = new V2TIMUserFullInfo();
        // Sets the friend-add rule to require confirmation. The outcome is only logged or toasted,
        // and the activity may already be finishing when it arrives.
        mInfo.setAllowType(V2TIMUserFullInfo.V2TIM_FRIEND_NEED_CONFIRM);
        V2TIMManager.getInstance().setSelfInfo(mInfo,new V2TIMCallback(){
            @Override
            public void onError(int code, String desc) {
                DemoLog.e(TAG, "modifySelfProfile err code = " + code +
                        ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
                Toasty.showError( "Error code = " + code +
                        ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
            }

            @Override
            public void onSuccess() {
                DemoLog.i(TAG, "modifySelfProfile success");

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //实体按键点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity explicitly and the event is still passed to super afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
