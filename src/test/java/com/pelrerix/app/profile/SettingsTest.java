package com.pelrerix.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.pelrerix.app.R;
import com.pelrerix.app.TestSupport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.activity.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.network.entities.LoginBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LoginParams;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.GankServer;

/** Settings, about, notifications and account safety (issue 5), each from the screen it opens on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static int mobiles;

    /** A fresh, signed-in account; returns its mobile. */
    private static String signIn() {
        String mobile = "155505" + String.format("%05d", ++mobiles);
        TestSupport.signIn(mobile);
        return mobile;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the last click started, checked against type, then opened. */
    private static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static void click(Activity a, int id) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // past ThrottleUtils' 1 s
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void clickInPopup(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int login(String mobile, String password) {
        LoginParams params = new LoginParams();
        params.setUsername(mobile);
        params.setPassword(password);
        LoginBean bean = TestSupport.call(AllRepository.YxLogin(params));
        return bean.getCode();
    }

    /** All the text a row (or screen part) shows. */
    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return all.toString();
    }

    private static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    private static Switch switchOf(Activity a, int id) {
        ViewGroup row = a.findViewById(id);
        return (Switch) row.getChildAt(row.getChildCount() - 1);
    }

    private static int receiveOpt() {
        int[] opt = {-1};
        V2TIMManager.getMessageManager().getAllReceiveMessageOpt(new V2TIMValueCallback<V2TIMReceiveMessageOptInfo>() {
            @Override
            public void onSuccess(V2TIMReceiveMessageOptInfo info) {
                opt[0] = info.getAllReceiveMessageOpt();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return opt[0];
    }

    @Test
    public void settingsRowsAndLogout() {
        signIn();
        ProfileLayoutSetActivity set = open(ProfileLayoutSetActivity.class, null);
        click(set, R.id.account_safe);
        follow(AccountSafeActivity.class);
        click(set, R.id.modify_notify);
        follow(NotifyActivity.class);

        click(set, R.id.logout_btn);
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.btnRight);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.pelrerix.app.login.LoginActivity", login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("logout", false));
        assertEquals("", SPUtils.getInstance().getTOKEN());
        assertTrue(V2TIMManager.getInstance().getLoginUser() == null || V2TIMManager.getInstance().getLoginUser().isEmpty());
        assertTrue(set.isFinishing());
    }

    @Test
    public void aboutOpensLegalPages() {
        AboutIMActivity about = open(AboutIMActivity.class, null);
        click(about, R.id.about_im_privacy_lv);
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("id=19"));
        assertEquals("隐私政策", page.getStringExtra("name"));
        click(about, R.id.about_user_agreement_lv);
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("url").endsWith("id=22"));
    }

    @Test
    public void notificationSwitches() {
        signIn();
        NotifyActivity notify = open(NotifyActivity.class, null);
        Switch system = switchOf(notify, R.id.system_layout);
        assertTrue(system.isChecked());

        // turning system messages off asks first; confirming sets the IM receive option to 2
        system.performClick();
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.del_ll);
        assertFalse(system.isChecked());
        assertEquals(2, receiveOpt());
        assertFalse(SPUtils.getInstance().getSystemMessage());
        system.performClick();
        assertEquals(0, receiveOpt());

        // cancelling the call-reminder confirm keeps it on; a plain switch saves at once
        Switch calls = switchOf(notify, R.id.video_layout);
        calls.performClick();
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.cancel_ll);
        assertTrue(calls.isChecked());
        assertTrue(SPUtils.getInstance().getAudioAndVideoMessage());
        switchOf(notify, R.id.zd_layout).performClick();
        assertFalse(SPUtils.getInstance().getWaveMessage());
        assertFalse(switchOf(open(NotifyActivity.class, null), R.id.zd_layout).isChecked());
    }

    @Test
    public void deleteAccount() {
        String mobile = signIn();
        AccountSafeActivity safe = open(AccountSafeActivity.class, null);
        TestSupport.await(() -> text(safe, R.id.phone_lv).contains(mobile));
        click(safe, R.id.cancel_account_lv);
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.btnRight);
        TestSupport.await(safe::isFinishing);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.pelrerix.app.login.LoginActivity", login.getComponent().getClassName());
        assertEquals("", SPUtils.getInstance().getTOKEN());
        assertNotEquals(200, login(mobile, TestSupport.PASSWORD));
    }

    @Test
    public void changeAccountNo() {
        signIn();
        AccountSafeActivity safe = open(AccountSafeActivity.class, null);
        TestSupport.await(() -> text(safe, R.id.yxNo_lv).contains("yx"));
        click(safe, R.id.yxNo_lv);
        YxNoActivity yxNo = follow(YxNoActivity.class);
        click(yxNo, R.id.update);
        SafeChckActivity check = follow(SafeChckActivity.class);
        click(open(SafeChckActivity.class, null), R.id.forgetTv);
        PassPromptActivity prompt = follow(PassPromptActivity.class);
        click(prompt, R.id.knownTv);
        assertTrue(prompt.isFinishing());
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
        String newNo = "newno_" + mobiles;
        type(update, R.id.yxno, newNo);
        click(update, R.id.confirmTv);
        TestSupport.await(update::isFinishing);
        assertEquals("云信号更换成功", text(follow(UpdateSuccessActivity.class), R.id.title));
        AccountSafeActivity again = open(AccountSafeActivity.class, null);
        TestSupport.await(() -> text(again, R.id.yxNo_lv).contains(newNo));
    }

    @Test
    public void changePhone() {
        String mobile = signIn();
        String fresh = "155515" + String.format("%05d", mobiles);
        AccountSafeActivity safe = open(AccountSafeActivity.class, null);
        TestSupport.await(() -> text(safe, R.id.phone_lv).contains(mobile));
        click(safe, R.id.phone_lv);
        PhoneActivity phone = follow(PhoneActivity.class);
        assertEquals("已绑定手机号：" + mobile, text(phone, R.id.phone));
        click(phone, R.id.update);
        UpdatePhoneActivity update = follow(UpdatePhoneActivity.class);
        type(update, R.id.up_user, fresh);
        click(update, R.id.countDownTV);
        awaitToast("验证码发送成功");
        String code = GankServer.lastCode(fresh);
        type(update, R.id.up_code, wrong(code));
        click(update, R.id.sumbitTv);
        awaitToast("验证码错误");
        type(update, R.id.up_code, code);
        click(update, R.id.sumbitTv);
        TestSupport.await(update::isFinishing);
        assertEquals("手机号更换成功", text(follow(UpdateSuccessActivity.class), R.id.title));
        assertEquals(200, login(fresh, TestSupport.PASSWORD));
        assertNotEquals(200, login(mobile, TestSupport.PASSWORD));
    }

    @Test
    public void changePasswordWithOldOneOrBySms() {
        String mobile = signIn();
        AccountSafeActivity safe = open(AccountSafeActivity.class, null);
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
        assertEquals(View.GONE, reset.findViewById(R.id.passLayout1).getVisibility());
        type(reset, R.id.new_pass, "reset1234");
        type(reset, R.id.confirm_pass, "reset1234");
        click(reset, R.id.confirmTv);
        TestSupport.await(reset::isFinishing);
        assertEquals(200, login(mobile, "reset1234"));
        assertNotEquals(200, login(mobile, "newpass12"));
    }
}
