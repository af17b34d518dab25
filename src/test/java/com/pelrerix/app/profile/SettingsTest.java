/*
 * Drives the profile settings screens under Robolectric against the test server, one scenario per
 * test, and each scenario that needs an account starts from a newly signed-in one. The private
 * helpers wrap TestSupport: click idles the main looper before every click, switchOf picks the
 * Switch out of a settings row, and receiveOpt reads the IM SDK's receive option for all messages.
 * Screens are chained by clicking a row and then following the activity it started. closeAll after
 * every test tears down whatever was opened, so a later test sees no leftover screens.
 */
package com.pelrerix.app.profile;

import static com.pelrerix.app.TestSupport.awaitToast;
import static com.pelrerix.app.TestSupport.clickInPopup;
import static com.pelrerix.app.TestSupport.follow;
import static com.pelrerix.app.TestSupport.text;
import static com.pelrerix.app.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.pelrerix.app.R;
import com.pelrerix.app.TestSupport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.timcommon.activity.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.GankServer;

/** Settings, about, notifications and account safety, each from the screen it opens on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs after every test, whether it passed or failed, so activities opened by one scenario
     * never carry into the next.
     */
    @After
    public void close() {
        TestSupport.closeAll();
    }

    /** A fresh, signed-in account; returns its mobile. */
    private static String signIn() {
        // A new mobile on every call keeps each test's account and its server state apart from the
        // other tests.
        String mobile = TestSupport.newMobile();
        TestSupport.signIn(mobile);
        return mobile;
    }

    private static <T extends Activity> T open(Class<T> type) {
        return TestSupport.open(type, null);
    }

    /**
     * Idling before the click, not after it, puts consecutive calls at least a second apart in
     * looper time, whatever the test does between them.
     */
    private static void click(Activity a, int id) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past ThrottleUtils' 1 s
        a.findViewById(id).performClick();
    }

    /**
     * Only the response code is kept: the tests compare it with 200 to tell whether a mobile and
     * password pair is still accepted.
     */
    private static int login(String mobile, String password) {
        return TestSupport.login(mobile, password).getCode();
    }

    /**
     * Assumes each settings row is a ViewGroup whose last child is its Switch; a row ending in any
     * other view throws ClassCastException here.
     */
    private static Switch switchOf(Activity a, int id) {
        ViewGroup row = a.findViewById(id);
        return (Switch) row.getChildAt(row.getChildCount() - 1);
    }

    /**
     * Reads the SDK's callback-based getter through TestSupport.im and returns the raw option
     * value, which the tests compare with 0 and 2.
     */
    private static int receiveOpt() {
        return TestSupport.im(V2TIMManager.getMessageManager()::getAllReceiveMessageOpt).getAllReceiveMessageOpt();
    }

    @Test
    public void settingsRowsAndLogout() {
        signIn();
        ProfileLayoutSetActivity set = open(ProfileLayoutSetActivity.class);
        click(set, R.id.account_safe);
        follow(AccountSafeActivity.class);
        click(set, R.id.modify_notify);
        follow(NotifyActivity.class);

        click(set, R.id.logout_btn);
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.btnRight);
        // nextStarted is read only after the confirm, and follow already consumed the two row
        // intents, so the intent checked here is the one logout started.
        Intent login = TestSupport.nextStarted();
        assertEquals("com.pelrerix.app.login.LoginActivity", login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("logout", false));
        assertEquals("", SPUtils.getInstance().getTOKEN());
        // Accepts either null or an empty id, because the test only needs no logged-in user to
        // remain.
        assertTrue(V2TIMManager.getInstance().getLoginUser() == null || V2TIMManager.getInstance().getLoginUser().isEmpty());
        assertTrue(set.isFinishing());
    }

    @Test
    public void aboutOpensLegalPages() {
        AboutIMActivity about = open(AboutIMActivity.class);
        // Runs with no sign-in, so the about screen and its links need no account; the version
        // label only has to contain the version text, not equal it.
        assertTrue(text(about, R.id.about_sdk_version_lv).contains("1.0.7"));
        click(about, R.id.about_im_privacy_lv);
        Intent page = TestSupport.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the end of the URL is pinned, so the host can differ while the agreement id still
        // tells the pages apart.
        assertTrue(page.getStringExtra("url").endsWith("id=19"));
        assertEquals("隐私政策", page.getStringExtra("name"));
        click(about, R.id.about_user_agreement_lv);
        assertTrue(TestSupport.nextStarted().getStringExtra("url").endsWith("id=22"));
    }

    @Test
    public void notificationSwitches() {
        signIn();
        NotifyActivity notify = open(NotifyActivity.class);
        Switch system = switchOf(notify, R.id.system_layout);
        assertTrue(system.isChecked());

        // turning system messages off asks first; confirming sets the IM receive option to 2
        system.performClick();
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.del_ll);
        assertFalse(system.isChecked());
        assertEquals(2, receiveOpt());
        assertFalse(SPUtils.getInstance().getSystemMessage());
        // Turning the switch back on needs no confirm here, and it resets the receive option to 0.
        system.performClick();
        assertEquals(0, receiveOpt());

        // cancelling the call-reminder confirm keeps it on; a plain switch saves at once
        Switch calls = switchOf(notify, R.id.video_layout);
        calls.performClick();
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.cancel_ll);
        assertTrue(calls.isChecked());
        assertTrue(SPUtils.getInstance().getAudioAndVideoMessage());
        // The zd switch has no confirm, so one click flips the saved flag; a freshly opened
        // NotifyActivity then shows the switch off, read from that flag.
        switchOf(notify, R.id.zd_layout).performClick();
        assertFalse(SPUtils.getInstance().getWaveMessage());
        assertFalse(switchOf(open(NotifyActivity.class), R.id.zd_layout).isChecked());
        V2TIMManager.getInstance().logout(TestSupport.ok()); // the receive option can't be read: the saved flags show
        // System messages were turned back on above, so the saved flag is true and the new screen
        // shows that switch on.
        assertTrue(switchOf(open(NotifyActivity.class), R.id.system_layout).isChecked());
    }

    @Test
    public void deleteAccount() {
        String mobile = signIn();
        AccountSafeActivity safe = open(AccountSafeActivity.class);
        // The phone row showing the mobile means the account details have loaded before the delete
        // row is used.
        TestSupport.await(() -> text(safe, R.id.phone_lv).contains(mobile));
        click(safe, R.id.cancel_account_lv);
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.btnRight);
        TestSupport.await(safe::isFinishing);
        Intent login = TestSupport.nextStarted();
        assertEquals("com.pelrerix.app.login.LoginActivity", login.getComponent().getClassName());
        assertEquals("", SPUtils.getInstance().getTOKEN());
        // Deletion is checked on the server side: the old credentials must no longer log in.
        assertNotEquals(200, login(mobile, TestSupport.PASSWORD));
    }

    @Test
    public void changeAccountNo() {
        String mobile = signIn();
        AccountSafeActivity safe = open(AccountSafeActivity.class);
        // The row containing the yx prefix means the account number has arrived from the server.
        TestSupport.await(() -> text(safe, R.id.yxNo_lv).contains("yx"));
        click(safe, R.id.yxNo_lv);
        YxNoActivity yxNo = follow(YxNoActivity.class);
        click(yxNo, R.id.update);
        SafeChckActivity check = follow(SafeChckActivity.class);
        // A second SafeChckActivity is opened only to reach the forgotten-password prompt; the one
        // from follow stays open for the password check after it.
        click(open(SafeChckActivity.class), R.id.forgetTv);
        PassPromptActivity prompt = follow(PassPromptActivity.class);
        click(prompt, R.id.knownTv);
        assertTrue(prompt.isFinishing());
        // A wrong password must leave the check screen open with a toast, so the correct password
        // can then be typed into the same field.
        type(check, R.id.check_pass, "wrong1234");
        click(check, R.id.checkTv);
        awaitToast("密码错误");
        type(check, R.id.check_pass, TestSupport.PASSWORD);
        click(check, R.id.checkTv);
        TestSupport.await(check::isFinishing);
        YxNoUpdateActivity update = follow(YxNoUpdateActivity.class);
        type(update, R.id.yxno, "9abcdefg"); // the account-no. rule: a letter first
        click(update, R.id.confirmTv);
        assertEquals("请输入符合规则的云信号", ShadowToast.getTextOfLatestToast());
        // Built from the mobile, so every run uses a distinct number that starts with a letter.
        String newNo = "no_" + mobile;
        type(update, R.id.yxno, newNo);
        click(update, R.id.confirmTv);
        TestSupport.await(update::isFinishing);
        assertEquals("云信号更换成功", text(follow(UpdateSuccessActivity.class), R.id.title));
        // A newly opened AccountSafeActivity loads the row again, which proves the new number was
        // stored, not just shown.
        AccountSafeActivity again = open(AccountSafeActivity.class);
        TestSupport.await(() -> text(again, R.id.yxNo_lv).contains(newNo));
    }

    @Test
    public void changePhone() {
        String mobile = signIn();
        // A second unused mobile is the number the account moves to.
        String fresh = TestSupport.newMobile();
        AccountSafeActivity safe = open(AccountSafeActivity.class);
        TestSupport.await(() -> text(safe, R.id.phone_lv).contains(mobile));
        click(safe, R.id.phone_lv);
        PhoneActivity phone = follow(PhoneActivity.class);
        assertEquals("已绑定手机号：" + mobile, text(phone, R.id.phone));
        click(phone, R.id.update);
        UpdatePhoneActivity update = follow(UpdatePhoneActivity.class);
        type(update, R.id.up_user, fresh);
        click(update, R.id.countDownTV);
        awaitToast("验证码发送成功");
        // The code is the one the test server recorded for the new number; wrongCode turns it into
        // a different code so the first submit fails.
        String code = GankServer.lastCode(fresh);
        type(update, R.id.up_code, TestSupport.wrongCode(code));
        click(update, R.id.sumbitTv);
        awaitToast("验证码错误");
        type(update, R.id.up_code, code);
        click(update, R.id.sumbitTv);
        TestSupport.await(update::isFinishing);
        assertEquals("手机号更换成功", text(follow(UpdateSuccessActivity.class), R.id.title));
        // The password stays with the account: the new mobile logs in with it and the old mobile
        // is refused.
        assertEquals(200, login(fresh, TestSupport.PASSWORD));
        assertNotEquals(200, login(mobile, TestSupport.PASSWORD));
    }

    @Test
    public void changePasswordWithOldOneOrBySms() {
        String mobile = signIn();
        AccountSafeActivity safe = open(AccountSafeActivity.class);
        TestSupport.await(() -> text(safe, R.id.yxNo_lv).contains("yx"));
        click(safe, R.id.pass_lv);
        UpdatePassActivity pass = follow(UpdatePassActivity.class);
        type(pass, R.id.old_pass, "wrong1234");
        type(pass, R.id.new_pass, "newpass12");
        type(pass, R.id.confirm_pass, "newpass12");
        click(pass, R.id.confirmTv);
        awaitToast("原密码错误");
        type(pass, R.id.old_pass, TestSupport.PASSWORD);
        click(pass, R.id.confirmTv);
        TestSupport.await(pass::isFinishing);
        assertEquals("密码修改成功", text(follow(UpdateSuccessActivity.class), R.id.title));
        assertEquals(200, login(mobile, "newpass12"));
        assertNotEquals(200, login(mobile, TestSupport.PASSWORD));

        // Second path on the same AccountSafeActivity: choosing forgotten password leads to SMS
        // verification instead of the old password.
        click(safe, R.id.pass_lv);
        click(follow(UpdatePassActivity.class), R.id.forgetTv);
        UpdatePassSafeCheckActivity sms = follow(UpdatePassSafeCheckActivity.class);
        type(sms, R.id.up_user, mobile);
        click(sms, R.id.countDownTV);
        awaitToast("验证码发送成功");
        type(sms, R.id.up_code, GankServer.lastCode(mobile));
        click(sms, R.id.sumbitTv);
        TestSupport.await(sms::isFinishing);
        UpdatePassActivity reset = follow(UpdatePassActivity.class);
        // After SMS verification the reset form hides the old-password row, so only the new
        // password and its confirmation are typed.
        assertEquals(View.GONE, reset.findViewById(R.id.passLayout1).getVisibility());
        type(reset, R.id.new_pass, "reset1234");
        type(reset, R.id.confirm_pass, "reset1234");
        click(reset, R.id.confirmTv);
        TestSupport.await(reset::isFinishing);
        // The reset password replaces the one set earlier, which now fails.
        assertEquals(200, login(mobile, "reset1234"));
        assertNotEquals(200, login(mobile, "newpass12"));
    }
}
