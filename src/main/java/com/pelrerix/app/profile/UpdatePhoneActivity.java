/*
 * Binds a new mobile number to the account using a code sent by SMS. The user types a number, taps
 * the countdown view to request a code, types the code, then submits both. Text watchers on the
 * two fields toggle their clear icons and call submitBtnLight, which decides whether submit is
 * enabled. The countdown view's click runs getCode, and the throttled submit click runs bindPhone,
 * which on a 200 reply opens UpdateSuccessActivity with type 2 and closes this page.
 */
package com.pelrerix.app.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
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

public class UpdatePhoneActivity extends BaseLightActivity implements View.OnClickListener {

    private static final String TAG = UpdatePhoneActivity.class.getSimpleName();

    private TitleBarLayout titleBarLayout;
    private TextView sumbitTv;
    private CountDownTextView mCountDownTextView;

    private EditText mUpPhone;
    private ImageView mPhoneClose;
    private EditText mUpCode;
    private ImageView mCodeClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Window window=getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));//通知栏所需颜色
        }
        setContentView(R.layout.activity_update_phone);

        titleBarLayout  = findViewById(R.id.update_phone_title_bar);
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        sumbitTv = findViewById(R.id.sumbitTv);
        mCountDownTextView = findViewById(R.id.countDownTV);
        mUpPhone = findViewById(R.id.up_user);
        mUpCode = findViewById(R.id.up_code);
        mPhoneClose = findViewById(R.id.user_close);
        mCodeClose = findViewById(R.id.code_close);

        ThrottleUtils.setOnThrottleClickListener(sumbitTv, new ThrottleUtils.OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                bindPhone();
            }
        });

        // Only the back arrow is registered with this activity's onClick, so that method only has
        // to handle one view.
        titleBarLayout.getLeftIcon().setOnClickListener(this);

        // Submit starts disabled, and only submitBtnLight turns it on. The selected state is kept
        // equal to the enabled state so both flags always agree.
        sumbitTv.setEnabled(false);
        sumbitTv.setSelected(false);

        initEvent();
    }

    private void initEvent() {
        // The countdown does not start on its own click. Only a successful getCode reply starts
        // it, and the empty start and finish listeners add no behaviour of their own.
        mCountDownTextView
                .setNormalText(getString(R.string.login_get_code))
                .setCountDownText(getString(R.string.common_code_reacquire1),
                        getString(R.string.common_code_reacquire2))
                .setCloseKeepCountDown(false)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(() -> {
                })
                .setOnCountDownFinishListener(() -> {
                })
                .setOnClickListener(v -> {
                    getCode();
                });

        mUpPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field holds at least one character.
                if (s.length() > 0) {
                    mPhoneClose.setVisibility(View.VISIBLE);
                } else {
                    mPhoneClose.setVisibility(View.GONE);
                }
                // The format check runs only when the length is exactly 11. For example, typing
                // the tenth digit shows nothing, but the eleventh runs RegexUtils.isMobileSimple
                // and shows an error toast on failure. Each later edit that leaves 11 characters
                // checks again.
                if (s.length() == 11 && !RegexUtils.isMobileSimple(s)) {
                    Toasty.showError("请输入正确的手机号");
                }
                // Every phone edit re-runs the submit rule, because that rule depends on both
                // fields.
                submitBtnLight();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPhoneClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides this icon and disables
                // submit again.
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
                // Code edits re-run the same rule, so either field can enable or disable submit.
                submitBtnLight();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mCodeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the code watcher, which hides this icon and re-evaluates submit.
                mUpCode.setText("");
            }
        });
    }

    /**
     * Submit is enabled only when the trimmed phone is non-empty and the trimmed code has at least
     * four characters. For example, code "123" keeps it disabled and "1234" enables it. The phone
     * only needs to be non-empty here, not well-formed.
     */
    private void submitBtnLight() {
        String code = mUpCode.getText().toString().trim();
        if (StringUtils.isNotEmpty(mUpPhone.getText().toString().trim()) && StringUtils.isNotEmpty(code) && code.length() > 3) {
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
     * Sends the trimmed number and code. The request runs on the io scheduler and the reply is
     * handled on the main thread, because both outcomes touch the UI.
     */
    private void bindPhone() {
        BindParams params = new BindParams();
        params.setMobile(mUpPhone.getText().toString().trim());
        params.setCode(mUpCode.getText().toString().trim());
        AllRepository.bindPhone(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonBean2>() {
            @Override
            public void accept(CommonBean2 commonBean2) throws Exception {
                // Only code 200 counts as success. Any other code shows the server's own message
                // and leaves the form in place.
                if(commonBean2.getCode() == 200) {
                    Intent intent = new Intent(UpdatePhoneActivity.this, UpdateSuccessActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    // Finishing here means Back from the success page does not return to this
                    // form.
                    finish();
                } else {
                    Toasty.showError(commonBean2.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A network or parsing failure shows a generic service-error toast, and the form
                // stays filled so the user can retry.
                Toasty.showError("服务异常，请检查后再试~");
            }
        });
    }

    /**
     * Checks run in order: an empty number shows one toast, a badly formatted number shows
     * another, and only a valid number is sent along with the fixed argument "2".
     */
    private void getCode() {
        String mobile = mUpPhone.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            Toasty.showInfo("请输入手机号");
        } else if (!RegexUtils.isMobileSimple(mobile)) {
            Toasty.showInfo("请输入正确的手机号");
        } else {
            AllRepository.getCodeYzm(mobile, "2").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonBean>() {
                        @Override
                        public void accept(CommonBean commonBean) throws Exception {
                            if (commonBean.getCode() == 200) {
                                Toasty.showSuccess("验证码发送成功");
                                // The 60-second countdown starts only after the server confirms
                                // the send. A failure leaves the view on its normal text so the
                                // user can ask again.
                                mCountDownTextView.startCountDown60s();
                            } else {
                                Toasty.showError("验证码发送失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toasty.showError("服务异常，请检查后再试~");
                        }
                    });
        }
    }

}
