/*
 * Shows the about screen: a title bar with a back action, a fixed version label, and two rows that
 * each open a web page in WebViewActivity. Both rows share this activity as their click listener,
 * and onClick tells them apart by comparing view identity.
 */
package com.pelrerix.app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelrerix.app.R;
import com.tencent.qcloud.tuikit.timcommon.activity.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView2;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;

public class AboutIMActivity extends BaseLightActivity implements View.OnClickListener{
    private TitleBarLayout titleBarLayout;
    private LineControllerView2 mPrivacy;
    private LineControllerView2 mUserAgreement;
    private LineControllerView2 sdkVersionLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_im);

        titleBarLayout = findViewById(R.id.about_im_title_bar);
        // Both views are looked up before setupViews because it uses them straight away. The
        // privacy and agreement rows are looked up inside it.
        sdkVersionLv = findViewById(R.id.about_sdk_version_lv);
        setupViews();
    }

    private void setupViews() {
        // The right-hand icon is hidden, and only the left click, which closes the screen, is
        // wired.
        titleBarLayout.getRightIcon().setVisibility(View.GONE);
        titleBarLayout.setTitle(getResources().getString(R.string.about_im), ITitleBarLayout.Position.MIDDLE);
        titleBarLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sdkVersionLv.setContent("1.0.7");

        mPrivacy = findViewById(R.id.about_im_privacy_lv);
        mUserAgreement = findViewById(R.id.about_user_agreement_lv);

        mPrivacy.setOnClickListener(this);
        mUserAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 点击"隐私政策"
        if (v == mPrivacy) {
            startWebUrl("https://app.example/h5/?id=19", "隐私政策");
        } else if (v == mUserAgreement) {
            // 点击"用户协议"
            startWebUrl("https://app.example/h5/?id=22", "服务协议");
        }
    }

    /**
     * Packs the page address and title into the intent's "url" and "name" extras and starts
     * WebViewActivity on top of this screen.
     */
    private void startWebUrl(String url, String name) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        startActivity(intent);
    }
}
