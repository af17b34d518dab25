/*
 * A settings and privacy screen. It sets a white status bar and shows a title bar over a
 * ProfileSetLayout. The back button closes the screen. The logout button asks for confirmation in
 * a popup and then logs out through TUILogin. On success it clears local user data and the stored
 * access token, opens the login screen with a logout flag, and closes both the main activity and
 * this one. On failure it only shows a toast. The profile layout refreshes on every resume.
 */
package com.pelrerix.app.profile;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelrerix.app.R;
import com.pelrerix.app.bean.UserInfo;
import com.pelrerix.app.main.MainActivity;
import com.pelrerix.app.utils.TUIUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.CommonPopup;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;

public class ProfileLayoutSetActivity extends BaseLightActivity {

    private ProfileSetLayout mProfileLayout;
    private TitleBarLayout mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor only exists from API level 21 onward, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        setContentView(R.layout.profile_set_activity);
        mTitleBar = findViewById(R.id.set_title_bar);
        mProfileLayout = findViewById(R.id.profile_view);
        setupViews();
    }

    private void setupViews() {

        // Only the title and back action are used on this screen.
        mTitleBar.getRightIcon().setVisibility(View.GONE);

        mTitleBar.setTitle("设置与隐私", ITitleBarLayout.Position.MIDDLE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The logout button is found inside the profile layout's view hierarchy, not the
        // activity's.
        mProfileLayout.findViewById(R.id.logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissOnTouchOutside(false) means the popup can only be closed through its own
                // buttons. The callback passed to it is what performs the logout.
                new XPopup.Builder(ProfileLayoutSetActivity.this).dismissOnTouchOutside(false).asCustom(new CommonPopup(ProfileLayoutSetActivity.this, "退出登录", "您确定要退出登录么？", "取消", "确定", new OnCommonListener() {
                    @Override
                    public void onCommonListener() {
                        TUILogin.logout(new TUICallback() {
                            @Override
                            public void onSuccess() {
                                // Local user info and the access token are cleared before the
                                // login screen opens, so it starts without the old session.
                                UserInfo.getInstance().cleanUserInfo();
                                SPUtils.getInstance().remove("AccessToken");
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("logout", true);
                                TUIUtils.startActivity("LoginActivity", bundle);
                                // The main activity is closed as well as this one, so neither
                                // remains behind the login screen.
                                MainActivity.finishMainActivity();
                                finish();
                            }

                            @Override
                            public void onError(int code, String info) {
                                // On failure no local state is cleared; the toast shows the SDK
                                // error code and message.
                                ToastUtil.toastLongMessage("logout fail: " + code + "=" + info);
                            }
                        });
                    }
                })).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so profile changes made on other screens
        // show up when the user comes back.
        if (mProfileLayout != null) {
            mProfileLayout.initUI();
        }
    }
}
