/*
 * Reads the complaint id once in onCreate and keeps it for the single submit action. submit trims
 * the text, rejects empty input with an error toast, and otherwise builds UserApealParams for
 * AllRepository.userAppealSave. The request runs on an IO thread and its reply is handled on the
 * main thread. Code 200 shows success and finishes the screen. Any other code shows the server's
 * message, and a failed request shows a generic error toast; both leave the form open for another
 * try.
 */
package com.tencent.qcloud.tuikit.timcommon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.UserApealParams;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The appeal form of a restriction: the appeal text goes to userAppealSave with the complaint id
 * (extra "complainId") and the screen closes once the server takes it.
 */
public class UpdateLimiterRemovalActivity extends BaseLightActivity {
    private EditText mAppealEdit;
    private String complainId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_limiter_removal);
        // Null when the extra is missing, and it is then sent as null.
        complainId = getIntent().getStringExtra("complainId");
        TitleBarLayout titleBar = findViewById(R.id.appeal_title_bar);
        titleBar.setTitle("申请解除限制", ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftIcon().setOnClickListener(v -> finish());
        mAppealEdit = findViewById(R.id.appeal_edit);
        TextView submit = findViewById(R.id.appeal_submit);
        // The method reference fits OnClickListener because submit takes the single View
        // parameter.
        submit.setOnClickListener(this::submit);
    }

    private void submit(View v) {
        // Trimmed so input made only of spaces counts as empty.
        String content = mAppealEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            Toasty.showError("请填写申诉理由");
            return;
        }
        UserApealParams params = new UserApealParams();
        params.setComplainId(complainId);
        params.setContent(content);
        // Switching back to the main thread is needed because both handlers show toasts and one
        // finishes the activity.
        AllRepository.userAppealSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        Toasty.showSuccess("申诉已提交");
                        finish();
                    } else {
                        Toasty.showError(bean.getMessage());
                    }
                }, throwable -> Toasty.showError("服务异常，请检查后再试~"));
    }
}
