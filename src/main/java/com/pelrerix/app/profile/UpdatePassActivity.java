/*
 * Lets the user set a new password, either by typing the old password or, after the SMS check in
 * UpdatePassSafeCheckActivity, by new password alone. onCreate reads the "hasCheck" and "yxno"
 * extras; hasCheck decides whether the old-password row is shown, how the confirm button is gated
 * and which request modifyPass sends. Each of the three fields has a text watcher that toggles its
 * clear icon and re-runs showConfirmBtnLight. A confirm click runs ordered validation before
 * modifyPass. The "forget" link hands off to the SMS check, which reopens this screen with
 * hasCheck set to 1.
 */
package com.pelrerix.app.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelrerix.app.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.PassParams;
import com.tencent.qcloud.tuikit.timcommon.util.RegexUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.ThrottleUtils;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Handles clicks for the forget link and the title-bar back icon; the other controls get their own
 * listeners in initEvent.
 */
public class UpdatePassActivity extends BaseLightActivity implements View.OnClickListener {
    private static final String TAG = UpdatePassActivity.class.getSimpleName();
    private ImageView mOldEye, mNewEye, mConfirmEye;
    private ImageView mOldClose, mNewClose, mConfirmClose;
    private TitleBarLayout titleBarLayout;
    private TextView confirmTv, forgetTv, yxNoTv;
    private EditText mOldPass, mNewPass, mConfrimPass;
    private RelativeLayout passLayout1;
    private View oldLine;
    private Disposable disposable;
    /**
     * 1 when this screen was opened after the SMS check, so no old password is asked for; any
     * other value, including the default 0, means the old password is required.
     */
    private int hasCheck = 0;
    /**
     * Shown in yxNoTv and passed on to the SMS check screen when the forget link is used.
     */
    private String yxNo = "";
    /**
     * The three eye flags start false, so each field starts masked; each click on an eye flips its
     * flag.
     */
    private boolean isOldEyeOpen = false;
    private boolean isNewEyeOpen = false;
    private boolean isConfirmEyeOpen = false;

    /**
     * setContentView and the findViewById lookups must come before the intent handling and
     * initEvent, which use these views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor only exists from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.activity_update_pass);
        titleBarLayout = findViewById(R.id.update_pass_title_bar);
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        confirmTv = findViewById(R.id.confirmTv);
        forgetTv = findViewById(R.id.forgetTv);
        yxNoTv = findViewById(R.id.yxNo);
        passLayout1 = findViewById(R.id.passLayout1);
        oldLine = findViewById(R.id.old_line);
        mOldPass = findViewById(R.id.old_pass);
        mNewPass = findViewById(R.id.new_pass);
        mConfrimPass = findViewById(R.id.confirm_pass);
        mOldEye = findViewById(R.id.old_pass_eye);
        mNewEye = findViewById(R.id.new_pass_eye);
        mConfirmEye = findViewById(R.id.confirm_pass_eye);
        mOldClose = findViewById(R.id.old_pass_close);
        mNewClose = findViewById(R.id.new_pass_close);
        mConfirmClose = findViewById(R.id.confirm_pass_close);
        forgetTv.setOnClickListener(this);
        titleBarLayout.getLeftIcon().setOnClickListener(this);

        // The confirm button starts disabled; only showConfirmBtnLight, driven by the text
        // watchers, turns it on.
        confirmTv.setEnabled(false);
        confirmTv.setSelected(false);

        if (getIntent() != null) {
            hasCheck = getIntent().getIntExtra("hasCheck", 0);
            // With hasCheck 1 the old-password row, its divider and the forget link are hidden,
            // since the SMS check has already stood in for the old password.
            if (hasCheck == 1) {
                passLayout1.setVisibility(View.GONE);
                oldLine.setVisibility(View.GONE);
                forgetTv.setVisibility(View.GONE);
            } else {
                passLayout1.setVisibility(View.VISIBLE);
                oldLine.setVisibility(View.VISIBLE);
                forgetTv.setVisibility(View.VISIBLE);
            }
            yxNo = getIntent().getStringExtra("yxno");
        }
        yxNoTv.setText(yxNo);
        initEvent();
    }

    /**
     * Enables and highlights the confirm button only when every visible field holds at least 8
     * characters after trimming; for example a 7-character new password keeps it off, while 8
     * turns it on. With hasCheck 1 the hidden old-password field is ignored.
     */
    private void showConfirmBtnLight() {
        String oldPass = mOldPass.getText().toString().trim();
        String newPass = mNewPass.getText().toString().trim();
        String confirmPass = mConfrimPass.getText().toString().trim();

        if (hasCheck == 1) {
            // The isNotEmpty checks add nothing beyond length() > 7, which already rules out empty
            // text.
            if (StringUtils.isNotEmpty(newPass) && StringUtils.isNotEmpty(confirmPass) && newPass.length() > 7 && confirmPass.length() > 7) {
                confirmTv.setEnabled(true);
                confirmTv.setSelected(true);
            } else {
                confirmTv.setEnabled(false);
                confirmTv.setSelected(false);
            }
        } else {
            if (StringUtils.isNotEmpty(oldPass) && StringUtils.isNotEmpty(newPass) && StringUtils.isNotEmpty(confirmPass) && oldPass.length() > 7 && newPass.length() > 7 && confirmPass.length() > 7) {
                confirmTv.setEnabled(true);
                confirmTv.setSelected(true);
            } else {
                confirmTv.setEnabled(false);
                confirmTv.setSelected(false);
            }
        }
    }

    /**
     * Wires the throttled confirm click, and for each of the three fields a text watcher, a clear
     * icon and an eye toggle.
     */
    private void initEvent() {
        ThrottleUtils.setOnThrottleClickListener(confirmTv, new ThrottleUtils.OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Checks run in a fixed order and stop at the first failure with a toast: new
                // password empty, new password rejected by RegexUtils.isPass, confirmation empty,
                // then new and confirmation differing after trimming. Only then is modifyPass
                // called.
                if (hasCheck == 1) {
                    if (StringUtils.isEmpty(mNewPass.getText().toString().trim())) {
                        Toasty.showError("新密码不能为空");
                        return;
                    }

                    // isPass receives the untrimmed text, while the emptiness and equality checks
                    // and the request all use trimmed text.
                    if (!RegexUtils.isPass(mNewPass.getText().toString())) {
                        Toasty.showInfo("请输入符合规则的密码");
                        return;
                    }

                    if (StringUtils.isEmpty(mConfrimPass.getText().toString().trim())) {
                        Toasty.showError("确认密码不能为空");
                        return;
                    }

                    if (!mNewPass.getText().toString().trim().equals(mConfrimPass.getText().toString().trim())) {
                        Toasty.showError("新密码和确认密码不一致");
                        return;
                    }
                    modifyPass();
                } else {
                    // Without the SMS check, the old password must be non-empty first; the
                    // remaining checks match the branch above.
                    if (StringUtils.isEmpty(mOldPass.getText().toString().trim())) {
                        Toasty.showError("旧密码不能为空");
                        return;
                    }

                    if (StringUtils.isEmpty(mNewPass.getText().toString().trim())) {
                        Toasty.showError("新密码不能为空");
                        return;
                    }

                    if (!RegexUtils.isPass(mNewPass.getText().toString())) {
                        Toasty.showInfo("请输入符合规则的密码");
                        return;
                    }

                    if (StringUtils.isEmpty(mConfrimPass.getText().toString().trim())) {
                        Toasty.showError("确认密码不能为空");
                        return;
                    }

                    if (!mNewPass.getText().toString().trim().equals(mConfrimPass.getText().toString().trim())) {
                        Toasty.showError("新密码和确认密码不一致");
                        return;
                    }
                    modifyPass();
                }

            }
        });

        mOldPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon is shown only while the field has text.
                if (s.length() > 0) {
                    mOldClose.setVisibility(View.VISIBLE);
                } else {
                    mOldClose.setVisibility(View.GONE);
                }

                // Any edit of any field re-evaluates the confirm button, because its state depends
                // on all three fields.
                showConfirmBtnLight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mOldClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this icon and re-checks the
                // confirm button.
                mOldPass.setText("");
            }
        });


        mOldEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open shows plain text through HideReturnsTransformationMethod and loads the eye
                // image; closed masks it again with PasswordTransformationMethod and loads eye_no.
                isOldEyeOpen = !isOldEyeOpen;
                if (isOldEyeOpen) {
                    mOldPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    GlideEngine.loadImage(mOldEye, R.mipmap.eye);
                } else {
                    mOldPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    GlideEngine.loadImage(mOldEye, R.mipmap.eye_no);
                }
                // Moves the cursor to the end of the text after the transformation is swapped.
                mOldPass.setSelection(mOldPass.getText().toString().length());
            }
        });


        mNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mNewClose.setVisibility(View.VISIBLE);
                } else {
                    mNewClose.setVisibility(View.GONE);
                }

                showConfirmBtnLight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mNewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewPass.setText("");
            }
        });

        mNewEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the old-password eye, applied to the new-password field.
                isNewEyeOpen = !isNewEyeOpen;
                if (isNewEyeOpen) {
                    mNewPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    GlideEngine.loadImage(mNewEye, R.mipmap.eye);
                } else {
                    mNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    GlideEngine.loadImage(mNewEye, R.mipmap.eye_no);
                }
                mNewPass.setSelection(mNewPass.getText().toString().length());
            }
        });

        mConfrimPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mConfirmClose.setVisibility(View.VISIBLE);
                } else {
                    mConfirmClose.setVisibility(View.GONE);
                }

                showConfirmBtnLight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mConfirmClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfrimPass.setText("");
            }
        });

        mConfirmEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the other eyes, applied to the confirmation field.
                isConfirmEyeOpen = !isConfirmEyeOpen;
                if (isConfirmEyeOpen) {
                    mConfrimPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    GlideEngine.loadImage(mConfirmEye, R.mipmap.eye);
                } else {
                    mConfrimPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    GlideEngine.loadImage(mConfirmEye, R.mipmap.eye_no);
                }
                mConfrimPass.setSelection(mConfrimPass.getText().toString().length());
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The forget link opens the SMS check with yxNo and finishes this screen; after a
        // successful check that screen starts a fresh instance of this one with hasCheck 1.
        if (view == forgetTv) {
            Intent intent = new Intent(UpdatePassActivity.this, UpdatePassSafeCheckActivity.class);
            intent.putExtra("yxno", yxNo);
            startActivity(intent);
            finish();

        } else if (view == titleBarLayout.getLeftIcon()) {
            finish();
        }
    }


    /**
     * Builds PassParams from trimmed text: type "1" with the new password only when hasCheck is 1,
     * otherwise type "0" with both old and new passwords. The request runs on the io scheduler and
     * its result is handled on the main thread. Code 200 opens UpdateSuccessActivity with type 3
     * and finishes this screen; any other code shows the server message, and a stream error shows
     * a generic error toast.
     */
    private void modifyPass() {
        PassParams passParams = new PassParams();
        if (hasCheck == 1) {
            passParams.setNewPwd(mNewPass.getText().toString().trim());
            passParams.setType("1");
        } else {
            passParams.setNewPwd(mNewPass.getText().toString().trim());
            passParams.setOldPwd(mOldPass.getText().toString().trim());
            passParams.setType("0");

        }
        // The subscription is kept in disposable so that onDestroy can dispose it.
        disposable = AllRepository.modifyPass(passParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonBean2>() {
                    @Override
                    public void accept(CommonBean2 commonBean2) throws Exception {
                        if (commonBean2.getCode() == 200) {
                            Intent intent = new Intent(UpdatePassActivity.this, UpdateSuccessActivity.class);
                            intent.putExtra("type", 3);
                            startActivity(intent);
                            finish();

                        } else {
                            Toasty.showError(commonBean2.getMessage());
                        }
                    }
                }, throwable -> Toasty.showError("服务异常，请检查后再试~"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still running when the page closes is dropped with it.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
