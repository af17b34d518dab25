/*
 * Shows the yxno passed in the "yxno" string extra after a fixed label. The update view opens
 * SafeChckActivity and closes this page, and the back arrow simply closes it.
 */
package com.pelrerix.app.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelrerix.app.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;

public class YxNoActivity extends BaseLightActivity implements View.OnClickListener {

    private static final String TAG = YxNoActivity.class.getSimpleName();

    private TitleBarLayout titleBarLayout;
    private TextView updateTv;
    private TextView yxnoTv;
    private String yxno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Window window=getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));//通知栏所需颜色
        }

        if(getIntent() != null) {
            // The extra is read before the views exist and is written into yxnoTv once they are
            // found.
            yxno = getIntent().getStringExtra("yxno");
        }
        setContentView(R.layout.activity_yxno);

        titleBarLayout  = findViewById(R.id.yxno_title_bar);
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
        updateTv = findViewById(R.id.update);
        yxnoTv = findViewById(R.id.yxno);
        // The label and the value are joined into a single string for one TextView.
        yxnoTv.setText("云信号：" + yxno);

        updateTv.setOnClickListener(this);
        titleBarLayout.getLeftIcon().setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v == updateTv){
            startActivity(new Intent(YxNoActivity.this, SafeChckActivity.class));
            // Finishing after starting the next screen removes this page from the back stack, so
            // Back from there does not return here.
            finish();
        }else if (v == titleBarLayout.getLeftIcon()) {
            finish();
        }
    }
}
