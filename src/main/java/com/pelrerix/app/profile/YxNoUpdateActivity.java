/*
 * Changes the user's yxno. Typing toggles a clear icon and enables the confirm view only while the
 * text is longer than five characters. The throttled confirm click checks the trimmed text, first
 * for emptiness and then with RegexUtils.isYxNo, and passes it to modifyYxNo. That method sends
 * the request on the io scheduler and handles the reply on the main thread. A 200 reply opens
 * UpdateSuccessActivity with type 1 and closes the page, while other codes toast the server
 * message. The request's Disposable is kept so onDestroy can cancel it.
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
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.RegexUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.ThrottleUtils;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class YxNoUpdateActivity extends BaseLightActivity implements View.OnClickListener {

    private static final String TAG = YxNoUpdateActivity.class.getSimpleName();

    private TitleBarLayout titleBarLayout;
    private TextView confirmTv;

    private EditText yxno;
    private ImageView yxnoClose;
    /**
     * Holds only the most recent request, because each modifyYxNo call overwrites it.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Window window=getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));//通知栏所需颜色
        }
        setContentView(R.layout.activity_yxno_update);

        titleBarLayout  = findViewById(R.id.update_title_bar);
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        confirmTv = findViewById(R.id.confirmTv);
        yxno = findViewById(R.id.yxno);
        yxnoClose = findViewById(R.id.yxno_close);

        titleBarLayout.getLeftIcon().setOnClickListener(this);

        // Confirm starts disabled, and only the text watcher below enables it.
        confirmTv.setEnabled(false);
        confirmTv.setSelected(false);

        yxno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    yxnoClose.setVisibility(View.VISIBLE);
                } else {
                    yxnoClose.setVisibility(View.GONE);
                }
                // The length is measured on the raw text, spaces included. Five characters keep
                // confirm disabled and six enable it. So "  abcd" enables it even though its
                // trimmed form has only four characters, which the click handler then judges.
                if(s.length() > 5){
                    confirmTv.setEnabled(true);
                    confirmTv.setSelected(true);
                }else{
                    confirmTv.setEnabled(false);
                    confirmTv.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        yxnoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which hides this icon and disables confirm.
                yxno.setText("");
            }
        });

        ThrottleUtils.setOnThrottleClickListener(confirmTv, new ThrottleUtils.OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {

                // Trimming means text made only of spaces, which can still enable the button, ends
                // here with the empty-input toast.
                if(StringUtils.isEmpty(yxno.getText().toString().trim())) {
                    Toasty.showInfo("请输入云信号");
                } else if(!RegexUtils.isYxNo(yxno.getText().toString().trim())) {
                    Toasty.showInfo("请输入符合规则的云信号");
                }else {
                    modifyYxNo(yxno.getText().toString().trim());
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == titleBarLayout.getLeftIcon()) {
            finish();
        }
    }

    private void modifyYxNo(String yxNo){
        // The subscription is stored so onDestroy can dispose it. Once it is disposed, neither
        // consumer below runs.
        disposable = AllRepository.modifyYxNo(yxNo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonBean2>() {
            @Override
            public void accept(CommonBean2 commonBean2) throws Exception {
                if(commonBean2.getCode() == 200) {
                    Intent intent = new Intent(YxNoUpdateActivity.this, UpdateSuccessActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    // Finishing after the success page opens means Back from there skips this
                    // form.
                    finish();
                } else {
                    Toasty.showError(commonBean2.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any thrown error gets a generic service-error toast, and the entered text stays
                // so the user can retry.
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
