/*
 * Verifies the user by phone number and SMS code before a password change, then opens
 * UpdatePassActivity in its no-old-password mode. The countdown widget's click calls getCode,
 * which requests a code with type "3" and starts a 60-second countdown only on success. Text
 * watchers on the phone and code fields toggle their clear icons and gate the submit button
 * through submitBtnLight. Submit sends the mobile and code. A 200 reply opens UpdatePassActivity
 * with hasCheck 1 and the received yxno, then finishes this screen.
 */
package com.pelrerix.app.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelrerix.app.R;
import com.pelrerix.app.utils.widget.CountDownTextView;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.BindParams;
import com.tencent.qcloud.tuikit.timcommon.util.RegexUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.ThrottleUtils;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class UpdatePassSafeCheckActivity extends BaseLightActivity implements View.OnClickListener {

    private static final String TAG = UpdatePassSafeCheckActivity.class.getSimpleName();

    private TextView sumbitTv;
    private EditText mUpPhone;
    private EditText mUpCode;
    private ImageView mPhoneClose;
    private ImageView mCodeClose;
    private TitleBarLayout titleBarLayout;
    private CountDownTextView mCountDownTextView;
    /**
     * Not shown on this screen; it is only forwarded to UpdatePassActivity after a successful
     * check.
     */
    private String yxno = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }

        if (getIntent() != null) {
            yxno = getIntent().getStringExtra("yxno");
        }
        setContentView(R.layout.activity_update_pass_safe_check);
        titleBarLayout = findViewById(R.id.pass_check_title_bar);
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);

        sumbitTv = findViewById(R.id.sumbitTv);
        titleBarLayout.getLeftIcon().setOnClickListener(this);

        //获取验证码
        mCountDownTextView = findViewById(R.id.countDownTV);

        mUpPhone = findViewById(R.id.up_user);
        mUpCode = findViewById(R.id.up_code);
        mPhoneClose = findViewById(R.id.user_close);
        mCodeClose = findViewById(R.id.code_close);

        // Submit starts disabled; only submitBtnLight turns it on.
        sumbitTv.setEnabled(false);
        sumbitTv.setSelected(false);

        initEvent();

    }

    private void initEvent() {
        ThrottleUtils.setOnThrottleClickListener(sumbitTv, new ThrottleUtils.OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                modifyPassVertify();
            }
        });

        // Configures the code button: idle text, two-part countdown text, one-second ticks and no
        // clicks during the countdown. The countdown is not started here; getCode starts it after
        // the server confirms the code was sent.
        mCountDownTextView
                .setNormalText(getString(R.string.login_get_code))
                .setCountDownText(getString(R.string.common_code_reacquire1), getString(R.string.common_code_reacquire2))
                .setCloseKeepCountDown(false)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(() -> {
                })
                .setOnCountDownFinishListener(() -> {
                })
                .setOnClickListener(view -> getCode());


        mUpPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mPhoneClose.setVisibility(View.VISIBLE);
                } else {
                    mPhoneClose.setVisibility(View.GONE);
                }

                // The format check runs only when the text is exactly 11 characters, for example
                // on typing the 11th digit. A failure only shows a toast; it does not disable
                // submit.
                if (s.length() == 11) {
                    if (!RegexUtils.isMobileSimple(s)) {
                        Toasty.showError("请输入正确的手机号");
                    }
                }
                submitBtnLight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPhoneClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpPhone.setText("");
            }
        });

        mUpCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mCodeClose.setVisibility(View.VISIBLE);
                } else {
                    mCodeClose.setVisibility(View.GONE);
                }

                submitBtnLight();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCodeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpCode.setText("");
            }
        });


    }

    /**
     * Enables submit when the trimmed phone is non-empty and the trimmed code has at least 4
     * characters, so "123" keeps it off and "1234" turns it on. The phone's length and format are
     * not part of this check.
     */
    private void submitBtnLight() {
        String phone = mUpPhone.getText().toString().trim();
        String code = mUpCode.getText().toString().trim();

        if (StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(code) && code.length() > 3) {
            sumbitTv.setEnabled(true);
            sumbitTv.setSelected(true);
        } else {
            sumbitTv.setEnabled(false);
            sumbitTv.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleBarLayout.getLeftIcon()) {
            finish();
        }
    }

    /**
     * Sends the trimmed phone and code on the io scheduler and handles the reply on the main
     * thread. A non-200 code shows the server message, and a stream error shows a generic error
     * toast.
     */
    private void modifyPassVertify() {
        BindParams bindParams = new BindParams();
        bindParams.setMobile(mUpPhone.getText().toString().trim());
        bindParams.setCode(mUpCode.getText().toString().trim());

        AllRepository.modifyPassVertify(bindParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonBean2>() {
                    @Override
                    public void accept(CommonBean2 commonBean2) throws Exception {
                        if (commonBean2.getCode() == 200) {

                            Intent intent = new Intent(UpdatePassSafeCheckActivity.this, UpdatePassActivity.class);
                            // hasCheck 1 makes UpdatePassActivity hide the old-password row and
                            // send its request with type "1".
                            intent.putExtra("hasCheck", 1);
                            intent.putExtra("yxno", yxno);
                            startActivity(intent);
                            finish();

                        } else {
                            Toasty.showError(commonBean2.getMessage());
                        }
                    }
                }, throwable -> Toasty.showError("服务异常，请检查后再试~"));
    }


    /**
     * An empty phone stops here with a toast, so no request is sent and the countdown does not
     * start.
     */
    private void getCode() {
        String phone = mUpPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            Toasty.showInfo("请输入手机号");
            return;
        }


        AllRepository.getCodeYzm(phone, "3").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonBean>() {
                    @Override
                    public void accept(CommonBean commonBean) throws Exception {
                        if (commonBean.getCode() == 200) {
                            Toasty.showSuccess("验证码发送成功");
                            // The countdown starts only after a 200 reply; a failed send leaves
                            // the button ready to try again.
                            mCountDownTextView.startCountDown60s();
                        } else {
                            Toasty.showError("验证码发送失败");
                        }
                    }
                }, throwable -> Toasty.showError("服务异常，请检查后再试~"));


    }
}
