/*
 * Drives LoginActivity against the server through password login, SMS-code login with its resend
 * countdown, the registration offer for unknown numbers, and the agreement popup with its links.
 * Each test gets a fresh activity in setUp, and closeAll() destroys it afterwards so static
 * listeners do not leak into later tests. Server accounts persist across tests in the JVM, which
 * is why every test takes a new mobile number.
 */
package com.pelrerix.app.login;

import static com.pelrerix.app.TestSupport.awaitPopup;
import static com.pelrerix.app.TestSupport.awaitToast;
import static com.pelrerix.app.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrerix.app.R;
import com.pelrerix.app.TestSupport;
import com.pelrerix.app.main.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.activity.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // Opened through TestSupport, not through Robolectric directly, so that close() can
        // destroy it after the test.
        activity = TestSupport.open(LoginActivity.class, null);
    }

    @After
    public void close() {
        TestSupport.closeAll();
    }

    @Test
    public void passwordLoginOpensMainScreen() {
        String mobile = TestSupport.newMobile();
        TestSupport.register(mobile);
        type(activity, R.id.login_user, mobile);
        // A wrong password must show the error toast and start nothing before the right password
        // is tried on the same screen.
        type(activity, R.id.login_pass, "wrong123");
        ((CheckBox) activity.findViewById(R.id.xyCheckbox)).setChecked(true);
        activity.findViewById(R.id.login_btn).performClick();
        awaitToast("账号或密码错误");
        assertNull(shadowOf(activity).peekNextStartedActivity());

        type(activity, R.id.login_pass, TestSupport.PASSWORD);
        activity.findViewById(R.id.login_btn).performClick();
        // Login runs on io threads, so the test waits for the new activity rather than checking
        // right after the click.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes itself once MainActivity has been started.
        assertTrue(activity.isFinishing());
        String userId = V2TIMManager.getInstance().getLoginUser();
        assertEquals(userId, SPUtils.getInstance().getUSERID());
        assertEquals(GankServer.sign(mobile), TUILogin.getUserSig()); // the server's sign, none made here
        assertFalse(SPUtils.getInstance().getTOKEN().isEmpty());
        assertEquals(mobile, TestSupport.profile(userId).getNickName());
        // A successful login also turns on the read-status setting in the demo's shared
        // preferences.
        assertTrue(activity.getSharedPreferences("TUIKIT_DEMO_SETTINGS", Context.MODE_PRIVATE).getBoolean("MessageReadStatus", false));
    }

    @Test
    public void smsCodeLogin() {
        String mobile = TestSupport.newMobile();
        TestSupport.register(mobile);
        // Switches to code login, which reveals the code input row.
        activity.findViewById(R.id.tvLoginStyle).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.codeLayout).getVisibility());
        TextView getCode = activity.findViewById(R.id.countDownTV);
        getCode.performClick();
        // Empty and too-short numbers are rejected by a toast shown at once, so no await is
        // needed.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.login_user, "1380000");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // 11 digits of a registered number: the "confirm number" popup sends the code
        type(activity, R.id.login_user, mobile);
        // Entering the full number brings up the popup by itself. Confirming it sends the code,
        // and the button then counts down from 60 s.
        awaitPopup("确认手机号码").findViewById(RIGHT).performClick();
        TestSupport.await(() -> GankServer.lastCode(mobile) != null && getCode.getText().toString().equals("重新获取(60s)"));
        String first = GankServer.lastCode(mobile);
        // A click during the countdown must not request a new code, so the server's last code
        // stays the same.
        getCode.performClick();
        // idleFor moves the looper's fake clock, not real time, so 10 s after the start the label
        // reads 50 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("重新获取(50s)", getCode.getText().toString());
        assertEquals(first, GankServer.lastCode(mobile));
        // Another 51 s, 61 s in all, passes the end of the 60 s countdown and brings back the
        // original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取验证码", getCode.getText().toString());
        getCode.performClick();
        TestSupport.await(() -> getCode.getText().toString().equals("重新获取(60s)"));
        String code = GankServer.lastCode(mobile);

        // wrongCode always differs from the issued code, so the server must reject it.
        type(activity, R.id.login_code, TestSupport.wrongCode(code));
        ((CheckBox) activity.findViewById(R.id.xyCheckbox)).setChecked(true);
        activity.findViewById(R.id.login_btn).performClick();
        awaitToast("验证码错误");
        assertNull(shadowOf(activity).peekNextStartedActivity());
        type(activity, R.id.login_code, code);
        activity.findViewById(R.id.login_btn).performClick();
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unregisteredNumberOffersRegistration() {
        // Typing an unregistered number is enough to bring up the popup; its right button starts
        // RegisterActivity.
        type(activity, R.id.login_user, TestSupport.newMobile());
        awaitPopup("提示").findViewById(RIGHT).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementPopupAndLinks() {
        // The login button is enabled with any text in both fields, even the invalid number "138";
        // clicking it with the box unticked opens the agreement popup.
        type(activity, R.id.login_user, "138");
        type(activity, R.id.login_pass, TestSupport.PASSWORD);
        assertTrue(activity.findViewById(R.id.login_btn).isEnabled());
        activity.findViewById(R.id.login_btn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Links in the popup and on the screen open the same pages: privacyTv leads to id 22 and
        // agreementTv to id 19.
        popup.findViewById(R.id.privacyTv).performClick();
        assertWebPage("服务协议", "/h5/?id=22");
        // Agreeing closes the popup and ticks the screen's checkbox for the user.
        popup.findViewById(RIGHT).performClick();
        assertFalse(popup.isShowing());
        assertTrue(((CheckBox) activity.findViewById(R.id.xyCheckbox)).isChecked());

        activity.findViewById(R.id.privacyTv).performClick();
        assertWebPage("服务协议", "/h5/?id=22");
        activity.findViewById(R.id.agreementTv).performClick();
        assertWebPage("隐私政策", "/h5/?id=19");
    }

    /** The next started activity is WebViewActivity; it shows the title and loads the page. */
    private static void assertWebPage(String title, String urlEnd) {
        WebViewActivity page = TestSupport.follow(WebViewActivity.class);
        // The shadow records the last URL passed to loadUrl, so the page never has to load.
        String url = shadowOf((WebView) page.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith(urlEnd));
        // The title is searched among all texts in the window, so it may sit in any text view of
        // the page.
        assertTrue(TestSupport.texts(page.getWindow().getDecorView()).contains(title));
    }
}
