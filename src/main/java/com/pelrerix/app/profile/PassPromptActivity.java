/*
 * Shows a fixed prompt page with a white status bar. Its only actions are the knownTv text and the
 * title bar's back icon, and both close the page. The activity is the click listener for both
 * views, and onClick tells them apart by comparing view identity.
 */
package com.pelrerix.app.profile;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelrerix.app.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;

public class PassPromptActivity extends BaseLightActivity implements View.OnClickListener {
    private static final String TAG = PassPromptActivity.class.getSimpleName();
    private TitleBarLayout titleBarLayout;
    private TextView knownTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.activity_pass_prompt);

        titleBarLayout = findViewById(R.id.prompt_title_bar);
        titleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);

        knownTv = findViewById(R.id.knownTv);
        knownTv.setOnClickListener(this);
        titleBarLayout.getLeftIcon().setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if (view== knownTv  || view == titleBarLayout.getLeftIcon()){
            finish();
        }
    }
}
