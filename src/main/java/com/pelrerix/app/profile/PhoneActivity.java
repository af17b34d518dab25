/*
 * Shows the bound phone number handed over by the caller and lets the user start changing it. The
 * number arrives as the "phone" string extra and is read before the layout is set. It is displayed
 * after a fixed label. The update text opens UpdatePhoneActivity, and the back icon simply closes
 * this page.
 */
package com.pelrerix.app.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelrerix.app.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;

public class PhoneActivity extends BaseLightActivity implements View.OnClickListener {
    private static final String TAG = PhoneActivity.class.getSimpleName();
    private TitleBarLayout titleBarLayout;
    private TextView updateTv;
    private TextView phoneTv;
    /**
     * Starts empty, but is replaced by whatever the "phone" extra holds whenever an intent is
     * present.
     */
    private String phone ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        if (getIntent()!=null){
            phone = getIntent().getStringExtra("phone");
        }
        setContentView(R.layout.activity_phone);

        titleBarLayout = findViewById(R.id.phone_title_bar);
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);

        updateTv = findViewById(R.id.update);
        phoneTv = findViewById(R.id.phone);

        updateTv.setOnClickListener(this);
        titleBarLayout.getLeftIcon().setOnClickListener(this);
        phoneTv.setText("已绑定手机号："+phone);
    }

    @Override
    public void onClick(View view) {
        if (view== updateTv){
            Intent  intent =  new Intent(this,UpdatePhoneActivity.class);
            startActivity(intent);
            // Finishing after the start removes this page from the back stack, so leaving the
            // update screen does not return here.
            finish();
        }else if (view == titleBarLayout.getLeftIcon()){
            finish();
        }
    }
}
