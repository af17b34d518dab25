/*
 * A password check screen. A text watcher on the password field shows the clear icon whenever the
 * field has text, and enables the confirm button once the text is longer than seven characters.
 * Pressing confirm sends the trimmed text to AllRepository.passVertify. A reply code of 200 opens
 * YxNoUpdateActivity and closes this screen; any other code shows the server's message. The forget
 * link opens PassPromptActivity instead. The request's Disposable is kept in a field so that
 * onDestroy can dispose it.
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
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

//安全验证
public class SafeChckActivity extends BaseLightActivity implements View.OnClickListener{
    private static final String TAG = "SafeChckActivity";
    private TitleBarLayout titleBarLayout;
    private TextView checkTv, forgetTv;
    private EditText checkPass;
    private ImageView mPassClose;
    /**
     * Holds only the latest verification request, since each passVertify call overwrites it.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }

        setContentView(R.layout.activity_safe_check);

        titleBarLayout = findViewById(R.id.check_title_bar);
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        checkTv = findViewById(R.id.checkTv);
        forgetTv = findViewById(R.id.forgetTv);
        checkPass = findViewById(R.id.check_pass);
        mPassClose = findViewById(R.id.pass_close);

        checkTv.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        titleBarLayout.getLeftIcon().setOnClickListener(this);

        // The button starts disabled and unselected, and only the text watcher turns it on, so an
        // empty page cannot submit.
        checkTv.setEnabled(false);
        checkTv.setSelected(false);

        initEvent();
    }

    private void initEvent() {
        checkPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mPassClose.setVisibility(View.VISIBLE);
                }else {
                    mPassClose.setVisibility(View.GONE);
                }
                // Length counts untrimmed characters: 8 characters enable the button, 7 disable it
                // again.
                if (s.length() > 7) {
                    checkTv.setEnabled(true);
                    checkTv.setSelected(true);
                }else {
                    checkTv.setEnabled(false);
                    checkTv.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPassClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers onTextChanged with length 0, which hides this icon
                // and disables the confirm button as well.
                checkPass.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == checkTv) {
            // The watcher counts spaces but this check trims them, so eight spaces enable the
            // button yet still show the prompt toast instead of sending a request.
            if (StringUtils.isEmpty(checkPass.getText().toString().trim())) {
                Toasty.showInfo("请输入密码");
            }else {
                passVertify();
            }
        }else if(v == forgetTv){
            Intent intent = new Intent(this, PassPromptActivity.class);
            startActivity(intent);
            // Finishing here means going back from the next screen skips this one.
            finish();
        }else if(v == titleBarLayout.getLeftIcon()){
            finish();
        }
    }

    private void passVertify() {
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // because both callbacks show toasts or start activities.
        disposable = AllRepository.passVertify(checkPass.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonBean2>() {
                    @Override
                    public void accept(CommonBean2 commonBean) throws Exception {
                        // Only code 200 counts as a pass; for any other code the page stays open
                        // so the user can try again.
                        if (commonBean.getCode() == 200) {
                            Intent intent = new Intent(SafeChckActivity.this, YxNoUpdateActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            Toasty.showError(commonBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This handles failures where no reply body was parsed, so only a fixed
                        // message can be shown.
                        Toasty.showError("服务异常，请检查后再试~");
                    }
                });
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
