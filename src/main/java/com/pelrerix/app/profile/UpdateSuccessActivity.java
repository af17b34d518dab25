/*
 * Shows a confirmation page whose texts depend on the integer "type" extra. Type 1 is sent by
 * YxNoUpdateActivity, type 2 by UpdatePhoneActivity, and type 3 sets the password-change texts.
 * Both the finish view and the back arrow just close the page.
 */
package com.pelrerix.app.profile;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelrerix.app.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;

public class UpdateSuccessActivity extends BaseLightActivity implements View.OnClickListener {

    private static final String TAG = UpdateSuccessActivity.class.getSimpleName();

    private TitleBarLayout titleBarLayout;
    private TextView finishTv;
    private TextView mTitle;
    private TextView mSubTitle;
    /**
     * Defaults to 1 and keeps that value when the intent carries no "type" extra.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Window window=getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));//通知栏所需颜色
        }
        if(getIntent() != null) {
            // The type is read before the layout is set, but it is only applied in initData once
            // the views have been found.
            type = getIntent().getIntExtra("type", 1);
        }
        setContentView(R.layout.activity_yxno_success);

        titleBarLayout  = findViewById(R.id.success_title_bar);
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        finishTv = findViewById(R.id.finishTv);
        mTitle = findViewById(R.id.title);
        mSubTitle = findViewById(R.id.sub_title);

        finishTv.setOnClickListener(this);
        titleBarLayout.getLeftIcon().setOnClickListener(this);

        initData();
    }

    private void initData() {
        // Type 1 changes only the title and keeps the layout's subtitle. Any value other than 1 to
        // 3 leaves both texts as laid out.
        if(type == 1){
            mTitle.setText("云信号更换成功");
        }else if(type == 2){ //修改手机

            mTitle.setText("手机号更换成功");
            mSubTitle.setText("后续可使用新手机号登陆当前云信");
        }else if(type == 3){ // 修改密码
            mTitle.setText("密码修改成功");
            mSubTitle.setText("后续可使用新密码登陆当前云信");
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches finish, so the finish view and the back arrow behave the same.
        if(v == finishTv){
            finish();
        }else if (v == titleBarLayout.getLeftIcon()) {
            finish();
        }
    }
}
