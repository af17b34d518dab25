package com.pelrerix.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrerix.app.R;
import com.pelrerix.app.TestSupport;
import com.pelrerix.app.main.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.activity.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GankServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /** The right button ("好", "去注册", "同意") of the popups. */
    static final int RIGHT = com.tencent.qcloud.tuikit.timcommon.R.id.btnRight;

    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @Test
    public void passwordLoginOpensMainScreen() {
        String mobile = "13800000201";
        TestSupport.register(mobile);
        type(activity, R.id.login_user, mobile);
        type(activity, R.id.login_pass, "wrong123");
        ((CheckBox) activity.findViewById(R.id.xyCheckbox)).setChecked(true);
        activity.findViewById(R.id.login_btn).performClick();
        TestSupport.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        type(activity, R.id.login_pass, TestSupport.PASSWORD);
        activity.findViewById(R.id.login_btn).performClick();
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        String userId = V2TIMManager.getInstance().getLoginUser();
        assertEquals(userId, SPUtils.getInstance().getUSERID());
        assertFalse(SPUtils.getInstance().getTOKEN().isEmpty());
        assertEquals(mobile, nickName(userId));
        assertTrue(activity.getSharedPreferences("TUIKIT_DEMO_SETTINGS", Context.MODE_PRIVATE).getBoolean("MessageReadStatus", false));
    }

    @Test
    public void smsCodeLogin() {
        String mobile = "13800000202";
        TestSupport.register(mobile);
        activity.findViewById(R.id.tvLoginStyle).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.codeLayout).getVisibility());
        TextView getCode = activity.findViewById(R.id.countDownTV);
        getCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.login_user, "1380000");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // 11 digits of a registered number: the "confirm number" popup sends the code
        type(activity, R.id.login_user, mobile);
        clickInPopup("确认手机号码", RIGHT);
        TestSupport.await(() -> GankServer.lastCode(mobile) != null && getCode.getText().toString().equals("重新获取(60s)"));
        String first = GankServer.lastCode(mobile);
        getCode.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("重新获取(50s)", getCode.getText().toString());
        assertEquals(first, GankServer.lastCode(mobile));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取验证码", getCode.getText().toString());
        getCode.performClick();
        TestSupport.await(() -> getCode.getText().toString().equals("重新获取(60s)"));
        String code = GankServer.lastCode(mobile);

        type(activity, R.id.login_code, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) activity.findViewById(R.id.xyCheckbox)).setChecked(true);
        activity.findViewById(R.id.login_btn).performClick();
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        type(activity, R.id.login_code, code);
        activity.findViewById(R.id.login_btn).performClick();
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unregisteredNumberOffersRegistration() {
        type(activity, R.id.login_user, "13800000203");
        clickInPopup("提示", RIGHT);
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementPopupAndLinks() {
        type(activity, R.id.login_user, "138");
        type(activity, R.id.login_pass, TestSupport.PASSWORD);
        assertTrue(activity.findViewById(R.id.login_btn).isEnabled());
        activity.findViewById(R.id.login_btn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.privacyTv).performClick();
        assertWebPage(activity, "服务协议", "/h5/?id=22");
        popup.findViewById(RIGHT).performClick();
        assertFalse(popup.isShowing());
        assertTrue(((CheckBox) activity.findViewById(R.id.xyCheckbox)).isChecked());

        activity.findViewById(R.id.privacyTv).performClick();
        assertWebPage(activity, "服务协议", "/h5/?id=22");
        activity.findViewById(R.id.agreementTv).performClick();
        assertWebPage(activity, "隐私政策", "/h5/?id=19");
    }

    /** The next started activity is WebViewActivity; it shows the title and loads the page. */
    static void assertWebPage(Activity from, String title, String urlEnd) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith(urlEnd));
        assertTrue(texts(page.getWindow().getDecorView()).contains(title));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the popup with the title, then clicks its view. */
    static void clickInPopup(String title, int id) {
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String nickName(String userId) {
        AtomicReference<String> name = new AtomicReference<>();
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(userId), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                name.set(infos.get(0).getNickName());
            }

            @Override
            public void onError(int code, String desc) {
                name.set(desc);
            }
        });
        return name.get();
    }
}
