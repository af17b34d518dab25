/*
 * Runs the sign-up screen, which takes a mobile number, an SMS code and a password, plus optional
 * photos of the two sides of an ID card, and sends them as one RegisterVo. When a valid 11-digit
 * number is typed, isRegister asks the server whether it is taken; if not, a confirm popup leads
 * to getCode, which starts the resend countdown. Each text watcher calls registerBtnLight, which
 * turns the submit button on or off. Tapping a card image sets currrentType, and the picked,
 * compressed photo goes through upAfterCompress to readCardByFile (front) or uploadFile (back),
 * which fill the shared registerVo, front and back fields that register later sends.
 */
package com.pelrerix.app.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrerix.app.R;
import com.pelrerix.app.utils.widget.CountDownTextView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tuikit.timcommon.activity.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.ReadCardBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.RegisterVo;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UploadBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.RegexUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.ThrottleUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.AgreementPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.AlbumOrSavePopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.CommonPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnClickNumListener;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Activity that is also the click listener for the back arrow and the two agreement links, which
 * onClick tells apart by view identity.
 */
public class RegisterActivity extends BaseLightActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 1022;
    private ImageView mTopBack;

    private TextView privacyTv;
    private TextView agreementTv;

    private TextView mRegisterBtn;
    private EditText mUser, mCode, mPass;
    private CountDownTextView mCountDownTextView;
    private ImageView mUserClose, mCodeClose, mPassClose, passEye;
    private ImageView frontClose, backClose;
    private CheckBox xyCheckbox;


    private ImageView ivFront, ivBack;
    /**
     * Set from the isRegister response: true when the server reports the number as already
     * registered, false when it is free.
     */
    private boolean hasRegister = false;

    /**
     * initView must run before initActivity, because initActivity attaches listeners to views that
     * initView looks up. registerVo is created last, but every callback that writes to it runs
     * only after a user action or a network reply, which is after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initActivity();
        registerVo = new RegisterVo();
    }

    /**
     * Says which card side the pending photo belongs to. It is read again later, when the picker
     * result and the upload run, so a new tap on the other image before then changes where that
     * photo goes.
     */
    private int currrentType = 0;//0-人像面 1-国徽面
    /**
     * Last number seen in the phone field; both the mUser watcher and registerBtnLight overwrite
     * it on each edit.
     */
    private String phone = "";

    /**
     * Sets the layout and the window chrome, then looks up every view that later code uses, so it
     * must run before any listener is attached.
     */
    private void initView() {
        setContentView(R.layout.register_activity);
        // From API 21 the content is laid out behind transparent status and navigation bars, with
        // the light-status-bar flag requesting dark status icons.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 透明导航栏
        mTopBack = findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);

        mRegisterBtn = findViewById(R.id.register_btn);
        // The button starts disabled and unselected. Only registerBtnLight turns it on, once the
        // phone, code and password fields are all filled.
        mRegisterBtn.setEnabled(false);
        mRegisterBtn.setSelected(false);
        mUser = findViewById(R.id.register_user);
        mCode = findViewById(R.id.register_code);
        mPass = findViewById(R.id.register_pass);
        mCountDownTextView = findViewById(R.id.countDownTV);
        mUserClose = findViewById(R.id.user_close);
        mCodeClose = findViewById(R.id.code_close);
        mPassClose = findViewById(R.id.pass_close);
        passEye = findViewById(R.id.pass_eye);

        ivFront = findViewById(R.id.ivFront);
        ivBack = findViewById(R.id.ivBack);

        frontClose = findViewById(R.id.front_close);
        backClose = findViewById(R.id.back_close);

        xyCheckbox = findViewById(R.id.xyCheckbox);

        codeLayout = findViewById(R.id.codeLayout);
        passLayout = findViewById(R.id.passLayout);

        privacyTv = findViewById(R.id.privacyTv);
        agreementTv = findViewById(R.id.agreementTv);

        privacyTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);

    }

    private RelativeLayout codeLayout;
    private RelativeLayout passLayout;

    /**
     * Attaches every listener: the countdown button, the three field watchers with their clear
     * icons, the password eye, the two card images and the throttled register button.
     */
    private void initActivity() {


        // The countdown ignores taps while it runs and counts in seconds. It only starts from
        // getCode's success path, so a failed request leaves the button clickable. Each tap sends
        // the current field text to getCode.
        mCountDownTextView.setNormalText(getString(R.string.login_get_code))
                .setCountDownText(getString(R.string.common_code_reacquire1), getString(R.string.common_code_reacquire2))
                .setCloseKeepCountDown(false)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(() -> {

                }).setOnCountDownFinishListener(() -> {

        }).setOnClickListener(v -> getCode(mUser.getText().toString()));

        // Watches the phone field: shows or hides its clear icon, checks registration once the
        // length reaches 11, and re-evaluates the submit button.
        mUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isNotEmpty(s.toString())) {
                    mUserClose.setVisibility(View.VISIBLE);
                } else {
                    mUserClose.setVisibility(View.GONE);
                }
                // Only a string of exactly 11 characters that also passes isMobileSimple triggers
                // the server check. An 11-character string that fails the pattern only shows a
                // hint, and other lengths do nothing. The check fires on every edit that leaves 11
                // characters, so replacing one digit of a full number queries again.
                if (s.length() == 11 && RegexUtils.isMobileSimple(s)) {
                    phone = s.toString();
                    isRegister(phone);
                } else if (s.length() == 11) {
                    Toasty.showInfo(RegisterActivity.this, "请输入正确的手机号");
                }
                // Runs after the registration check is started, whatever its result, because the
                // button depends only on the field contents.
                registerBtnLight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing through setText("") fires the watcher again, which hides this icon and disables
        // the submit button.
        mUserClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUser.setText("");
            }
        });

        // Same pattern as the phone field, without any server check: the clear icon follows
        // whether the text is empty, then the button is re-evaluated.
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (StringUtils.isNotEmpty(s.toString())) {
                    mCodeClose.setVisibility(View.VISIBLE);
                } else {
                    mCodeClose.setVisibility(View.GONE);
                }
                registerBtnLight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCodeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCode.setText("");
            }
        });


        // Password watcher; complexity is not checked here but only in register, through
        // RegexUtils.isPass.
        mPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (StringUtils.isNotEmpty(s.toString())) {
                    mPassClose.setVisibility(View.VISIBLE);
                } else {
                    mPassClose.setVisibility(View.GONE);
                }
                registerBtnLight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPassClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPass.setText("");
            }
        });


        // Switches between plain and masked password text and changes the eye icon to match.
        // isEyeOpen starts false, so the first tap reveals the password.
        passEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEyeOpen = !isEyeOpen;
                if (isEyeOpen) {
                    mPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    GlideEngine.loadImage(passEye, R.mipmap.eye);
                } else {
                    mPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    GlideEngine.loadImage(passEye, R.mipmap.eye_no);
                }
                // Puts the cursor back at the end of the text after the display mode changes, so
                // typing continues where it left off.
                mPass.setSelection(mPass.getText().toString().length());
            }
        });

        // currrentType must be set before the picker opens, because both the preview and the
        // upload routing read it when the result comes back.
        ivFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currrentType = 0;
                showPictureOptions();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currrentType = 1;
                showPictureOptions();
            }
        });

        // ThrottleUtils drops rapid repeat taps, so a quick double tap does not send two register
        // requests.
        ThrottleUtils.setOnThrottleClickListener(mRegisterBtn, new ThrottleUtils.OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {//防止重复点击


                // If the agreement box is unticked, a popup that an outside touch cannot dismiss
                // asks for consent. Confirming only ticks the box and does not register, so the
                // user must tap the button again.
                if (!xyCheckbox.isChecked()) {
                    new XPopup.Builder(RegisterActivity.this)
                            .dismissOnTouchOutside(false)
                            .asCustom(new AgreementPopup(RegisterActivity.this, new OnCommonListener() {
                                @Override
                                public void onCommonListener() {
                                    xyCheckbox.setChecked(true);
                                }
                            }, 0))
                            .show();
                } else {
                    register();
                }


            }
        });


    }

    /**
     * Enables the button when the phone and password are non-empty and the code has more than 3
     * characters. For example, code "123" keeps it disabled and "1234" enables it. Card photos and
     * the agreement box play no part here; the box is checked in the click handler.
     */
    private void registerBtnLight() {
        String code = mCode.getText().toString();
        phone = mUser.getText().toString();
        String pass = mPass.getText().toString();
        if (StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(code) && code.length() > 3 && StringUtils.isNotEmpty(pass)) {
            mRegisterBtn.setEnabled(true);
            mRegisterBtn.setSelected(true);
        } else {
            mRegisterBtn.setEnabled(false);
            mRegisterBtn.setSelected(false);
        }
    }

    /**
     * Validation reads the phone field directly (trimmed), while the request sends the mobile
     * argument. Callers pass either the field text or the phone saved by isRegister.
     */
    private void getCode(String mobile) {
        String phoneNum = mUser.getText().toString().trim();
        if (StringUtils.isEmpty(phoneNum)) {
            Toasty.showInfo(RegisterActivity.this, "请输入手机号");
            return;
        }
        // Rejects numbers that fail isMobileSimple before any network call, so a malformed number
        // never reaches the server.
        if (!RegexUtils.isMobileSimple(phoneNum)) {
            Toasty.showInfo(RegisterActivity.this, "请输入正确的手机号");
            return;
        }

        // Runs the request on the io scheduler and delivers the result on the main thread, because
        // the handlers update toasts and the countdown view.
        AllRepository.getCodeYzm(mobile, "1")
                .subscribeOn(Schedulers.io()) //在io线程获取数据
                .observeOn(AndroidSchedulers.mainThread()) //在主线程处理onNext()方法结果
                .subscribe(new Consumer<CommonBean>() {
                    @Override
                    public void accept(CommonBean data) throws Exception {
                        // Only code 200 counts as sent, and only then does the 60-second countdown
                        // start. Any other code shows a failure toast and leaves the button usable
                        // at once.
                        if (data.getCode() == 200) {
                            Toasty.showSuccess(RegisterActivity.this, "验证码发送成功");
                            mCountDownTextView.startCountDown60s();
                        } else {
                            Toasty.showError(RegisterActivity.this, "验证码发送失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing failure lands here with a generic service-error
                        // toast, and the countdown is not started.
                        Toasty.showError("服务异常，请检查后再试~");

                    }
                });
    }

    /**
     * Asks the server whether the number is already registered and, depending on the answer,
     * offers to send a code or sends the user to the login screen.
     */
    private void isRegister(String phone) {
        AllRepository.isRegister(phone)
                .subscribeOn(Schedulers.io()) //在io线程获取数据
                .observeOn(AndroidSchedulers.mainThread()) //在主线程处理onNext()方法结果
                .subscribe(new Consumer<CommonBean2>() {
                    @Override
                    public void accept(CommonBean2 data) throws Exception {
                        // The response data is cast to Boolean: false means the number is free,
                        // true means it is taken. A non-200 code shows the server's message, and
                        // neither popup appears.
                        if (data.getCode() == 200) {
                            // Free number: a confirm popup shows the number, and only its positive
                            // button calls getCode, so no SMS goes out without confirmation.
                            if (!(Boolean) data.getData()) {
                                hasRegister = false;
                                new XPopup.Builder(RegisterActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CommonPopup(RegisterActivity.this, "确认手机号码", "我们将发送验证码信息到这个号码：" + phone, "取消", "好", new OnCommonListener() {
                                            @Override
                                            public void onCommonListener() {
                                                getCode(phone);
                                            }
                                        }))
                                        .show();
                            } else {
                                // Taken number: the popup's positive button opens LoginActivity on
                                // top of this screen, which is not finished, so back returns here.
                                hasRegister = true;
                                new XPopup.Builder(RegisterActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CommonPopup(RegisterActivity.this, "提示", "手机号：" + phone + "已注册，请前往登录页面进行登录", "取消", "好的", new OnCommonListener() {
                                            @Override
                                            public void onCommonListener() {
                                                Intent intent = new Intent();
                                                intent.setClass(RegisterActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        }))
                                        .show();
                            }

                        } else {
                            Toasty.showError(data.getMessage());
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
     * The "---" sentinel means no server path has been received for that side yet. register checks
     * front for it and sends back as it stands.
     */
    private String front = "---";
    private String back = "---";

    /**
     * Uploads the back-side photo. On code 200 the returned absolute path is stored in both
     * registerVo and back, and the button state is refreshed.
     */
    private void uploadFile(MultipartBody.Part part) {
        AllRepository.uploadFile(part)
                .subscribeOn(Schedulers.io()) //在io线程获取数据
                .observeOn(AndroidSchedulers.mainThread()) //在主线程处理onNext()方法结果
                .subscribe(new Consumer<UploadBean>() {
                    @Override
                    public void accept(UploadBean data) throws Exception {
                        Log.e("Fly", data.getData().toString());
                        if (data.getCode() == 200) {
                            Toasty.showSuccess(data.getMsg());
                            Log.d("Yx", "上传文件 = " + data);
                            registerVo.setCardBack(data.getData().getAbsolutePath());
                            back = data.getData().getAbsolutePath();
                            registerBtnLight();
                        } else {
                            Toasty.showError(data.getMsg());
                            Glide.with(RegisterActivity.this).load(R.mipmap.card_default).into(ivBack);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("Fly", "--->" + throwable.toString());
                        Toasty.showError("图片上传异常，请上传正确的身份证国徽面");
                        Glide.with(RegisterActivity.this).load(R.mipmap.card_default).into(ivBack);

                    }
                });
    }

    /**
     * Sends the front-side photo to the card-reading endpoint. On success the returned image path
     * and the card fields (name, number, address, nation, sex, birth) are copied into registerVo.
     */
    private void readCardByFile(MultipartBody.Part part) {
        AllRepository.readCard(part)
                .subscribeOn(Schedulers.io()) //在io线程获取数据
                .observeOn(AndroidSchedulers.mainThread()) //在主线程处理onNext()方法结果
                .subscribe(new Consumer<ReadCardBean>() {
                    @Override
                    public void accept(ReadCardBean data) throws Exception {
                        Log.e("Fly", data.getData().toString());
                        if (data.getCode() == 200) {
                            Toasty.info(RegisterActivity.this, data.getMsg()).show();
                            Log.d("Yx", "上传文件 = " + data);

                            registerVo.setCardFront(data.getData().getCardPath());
                            registerVo.setCardAddress(data.getData().getCardAddress());
                            registerVo.setCardName(data.getData().getCardName());
                            registerVo.setCardNo(data.getData().getCardNo());
                            registerVo.setCardNation(data.getData().getCardNation());
                            registerVo.setCardSex(data.getData().getCardSex());
                            registerVo.setCardBirth(data.getData().getCardBirth());

                            // Storing the path in front is what makes register keep these parsed
                            // fields instead of replacing them with placeholders.
                            front = data.getData().getCardPath();

                            registerBtnLight();
                        } else {
                            Toasty.showError(data.getMsg());
                            Glide.with(RegisterActivity.this).load(R.mipmap.card_default).into(ivFront);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("Fly", "--->" + throwable.toString());
                        Toasty.showError("图片上传异常，请上传正确的身份证人像面");
                        Glide.with(RegisterActivity.this).load(R.mipmap.card_default).into(ivFront);

                    }
                });
    }

    private RegisterVo registerVo;

    /**
     * Checks the password pattern first, then fills registerVo from the three fields and the card
     * state, and sends it. The request goes out only if isPass accepts the password.
     */
    private void register() {
        if (!RegexUtils.isPass(mPass.getText().toString())) {
            Toasty.showInfo("请输入符合规则的密码");
            return;
        }
        registerVo.setMobile(mUser.getText().toString());
        registerVo.setCode(mCode.getText().toString());
        registerVo.setPassword(mPass.getText().toString());

        // If no front read has succeeded, every card field is set to "---", so the request always
        // carries a value for each field. Otherwise the values from readCardByFile stay as they
        // are.
        if ("---".equals(front)) {
            registerVo.setCardFront("---");
            registerVo.setCardAddress("---");
            registerVo.setCardName("---");
            registerVo.setCardNo("---");
            registerVo.setCardNation("---");
            registerVo.setCardSex("---");
            registerVo.setCardBirth("---");
        }
        // The back path is always sent: either the server path from uploadFile or "---" when no
        // back photo was uploaded.
        registerVo.setCardBack(back);


        AllRepository.register(registerVo)
                .subscribeOn(Schedulers.io()) //在io线程获取数据
                .observeOn(AndroidSchedulers.mainThread()) //在主线程处理onNext()方法结果
                .subscribe(new Consumer<CommonBean>() {
                    @Override
                    public void accept(CommonBean data) throws Exception {
                        // On success a non-dismissable popup offers to go to login; its positive
                        // button finishes this activity, which returns to the screen below it. The
                        // cancel choice leaves the user here.
                        if (data.getCode() == 200) {
                            new XPopup.Builder(RegisterActivity.this)
                                    .dismissOnTouchOutside(false)
                                    .asCustom(new CommonPopup(RegisterActivity.this, "是否登录", "注册成功，是否前往登录", "取消", "好", new OnCommonListener() {
                                        @Override
                                        public void onCommonListener() {
                                            RegisterActivity.this.finish();
                                        }
                                    }))
                                    .show();
                        } else {
                            // Server-side rejections, such as a wrong code, show the server's
                            // message and leave all input in place for another try.
                            Toasty.showError(data.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("Fly", "--->" + throwable.toString());
                        Toasty.showError("服务异常，请检查后再试~");

                    }
                });
    }

    /**
     * Shows a two-choice popup in which index 0 opens the camera and index 1 the gallery; both
     * paths compress the image and end in upAfterCompress.
     */
    private void showPictureOptions() {
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.asCustom(new AlbumOrSavePopup(this, new OnClickNumListener() {
            @Override
            public void OnClickNumListener(int num) {
                if (num == 0) {
                    PictureSelector.create(RegisterActivity.this)
                            .openCamera(SelectMimeType.ofImage())
                            .setMaxVideoSelectNum(1)
                            .setCompressEngine(new CompressFileEngine() {
                                @Override
                                public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                    // Luban skips files whose size is at or below the ignoreBy
                                    // threshold of 7 × 1024 = 7168 KB, so smaller photos are
                                    // uploaded as they are.
                                    Luban.with(context)
                                            .load(source)
                                            .ignoreBy(7 * 1024)
                                            .setCompressListener(new OnNewCompressListener() {
                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onSuccess(String source, File compressFile) {
                                                    // The compressed file's path is handed back under
                                                    // its source key so the selector can record it as
                                                    // that item's compress path.
                                                    if (call != null) {
                                                        call.onCallback(source, compressFile.getAbsolutePath());
                                                    }
                                                }

                                                @Override
                                                public void onError(String source, Throwable e) {
                                                    // On a compression error null is reported for that
                                                    // source, so the item has no compress path and
                                                    // onResult falls back to the real path.
                                                    if (call != null) {
                                                        call.onCallback(source, null);
                                                    }
                                                }
                                            }).launch();
                                }
                            })
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                // Prefers the compressed path and falls back to the real path when
                                // compression was skipped or failed. It previews the image on the
                                // side chosen by currrentType, then uploads it. Only the first
                                // result item is used.
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    String path = "";
                                    if (StringUtils.isNotEmpty(result.get(0).getCompressPath())) {
                                        path = result.get(0).getCompressPath();
                                    } else {
                                        path = result.get(0).getRealPath();
                                    }
                                    if (currrentType == 0) {
                                        Glide.with(RegisterActivity.this).load(path).into(ivFront);
                                    } else {
                                        Glide.with(RegisterActivity.this).load(path).into(ivBack);
                                    }

                                    upAfterCompress(new File(path));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else if (num == 1) {
                    // Gallery route: same compression and result handling as the camera, with
                    // setMaxSelectNum(1) so only one picture can be chosen.
                    PictureSelector.create(RegisterActivity.this)
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(com.tencent.qcloud.tuikit.timcommon.util.glide.GlideEngine.createGlideEngine())
                            .setMaxSelectNum(1)
                            .setCompressEngine(new CompressFileEngine() {
                                @Override
                                public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                    Luban.with(context)
                                            .load(source)
                                            .ignoreBy(7 * 1024)
                                            .setCompressListener(new OnNewCompressListener() {
                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onSuccess(String source, File compressFile) {
                                                    if (call != null) {
                                                        call.onCallback(source, compressFile.getAbsolutePath());
                                                    }
                                                }

                                                @Override
                                                public void onError(String source, Throwable e) {
                                                    if (call != null) {
                                                        call.onCallback(source, null);
                                                    }
                                                }
                                            }).launch();
                                }
                            })
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                // Same handling as the camera result, with the result list logged
                                // first.
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    Log.e("Fly", result.toString());
                                    String path = "";
                                    if (StringUtils.isNotEmpty(result.get(0).getCompressPath())) {
                                        path = result.get(0).getCompressPath();
                                    } else {
                                        path = result.get(0).getRealPath();
                                    }
                                    if (currrentType == 0) {
                                        Glide.with(RegisterActivity.this).load(path).into(ivFront);
                                    } else {
                                        Glide.with(RegisterActivity.this).load(path).into(ivBack);
                                    }
                                    upAfterCompress(new File(path));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        }, 2)).show();
    }

    /**
     * Wraps the file in a multipart part named "file" with its own file name, then routes it by
     * currrentType: 0 goes to card reading, 1 to plain upload, and any other value sends nothing.
     */
    private void upAfterCompress(File file) {


        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        if (currrentType == 0) {
            readCardByFile(part);
        } else if (currrentType == 1) {
            uploadFile(part);
        }

    }

    private boolean isEyeOpen = false;


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Back finishes the activity and still passes the event to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        if (v == privacyTv) {
            //服务协议
            startWebUrl("https://app.example/h5/?id=22", "服务协议");
        }

        if (v == agreementTv) {
            //隐私政策
            startWebUrl("https://app.example/h5/?id=19", "隐私政策");
        }

        if (v == mTopBack) {
            RegisterActivity.this.finish();
        }


    }

    /**
     * Opens WebViewActivity, passing the page address and its title as the "url" and "name"
     * extras.
     */
    private void startWebUrl(String url, String name) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        startActivity(intent);
    }

}
