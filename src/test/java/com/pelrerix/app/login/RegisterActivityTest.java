/*
 * Drives registration end to end on Robolectric against the test server: the login screen's
 * register button opens RegisterActivity, the typed mobile is confirmed in a popup, and the code
 * the server recorded for that mobile is typed back. Both ID card photos are then fed in, and the
 * form is submitted once with a rejected password and once with TestSupport.PASSWORD. Afterwards
 * the server's stored card and a real login are checked. A second test shows that a mobile already
 * registered is sent to the login screen. TestSupport.closeAll runs after each test to tear down
 * what the test opened.
 */
package com.pelrerix.app.login;

import static com.pelrerix.app.TestSupport.awaitPopup;
import static com.pelrerix.app.TestSupport.type;
import static com.pelrerix.app.login.LoginActivityTest.RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelrerix.app.R;
import com.pelrerix.app.TestSupport;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.GankServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @After
    public void close() {
        TestSupport.closeAll();
    }

    @Test
    public void registerWithIdCardPhotosThenLogIn() throws Exception {
        TestSupport.server();
        String mobile = TestSupport.newMobile();
        LoginActivity login = TestSupport.open(LoginActivity.class, null);
        login.findViewById(R.id.register_btn).performClick();
        RegisterActivity activity = TestSupport.follow(RegisterActivity.class);

        type(activity, R.id.register_user, mobile);
        awaitPopup("确认手机号码").findViewById(RIGHT).performClick();
        // The verification code arrives asynchronously, so the test polls the server until a code
        // exists for this mobile before reading it.
        TestSupport.await(() -> GankServer.lastCode(mobile) != null);
        type(activity, R.id.register_code, GankServer.lastCode(mobile));

        // Granting the media and camera permissions up front keeps the picker from stopping at a
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        // The front photo goes through the popup's camera row and the back photo through the album
        // row; the front file is named 张三.jpg, and the card name the server stores is later
        // expected to be 张三.
        pickPhoto(activity, R.id.ivFront, com.tencent.qcloud.tuikit.timcommon.R.id.camera_ll, "张三.jpg");
        pickPhoto(activity, R.id.ivBack, com.tencent.qcloud.tuikit.timcommon.R.id.album_ll, "back.jpg");

        type(activity, R.id.register_pass, "abc1234");
        ((CheckBox) activity.findViewById(R.id.xyCheckbox)).setChecked(true);
        activity.findViewById(R.id.register_btn).performClick();
        // "abc1234" fails the activity's password rule, which shows this toast, so the first tap
        // does not register anything.
        assertEquals("请输入符合规则的密码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.register_pass, TestSupport.PASSWORD);
        // Runs main-looper work due within the next two seconds before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.register_btn).performClick();
        awaitPopup("注册成功，是否前往登录").findViewById(RIGHT).performClick();
        assertTrue(activity.isFinishing());
        Map<String, String> card = GankServer.card(mobile);
        assertEquals("张三", card.get("cardName"));
        assertTrue(card.get("cardFront").contains("/yx/files/"));
        assertTrue(card.get("cardBack").startsWith("/yx/files/"));
        assertEquals(200, TestSupport.login(mobile, TestSupport.PASSWORD).getCode());
    }

    @Test
    public void registeredNumberGoesToLogin() {
        String mobile = TestSupport.newMobile();
        // The mobile is registered beforehand, so typing it shows the "已注册" popup instead of the
        // confirm popup.
        TestSupport.register(mobile);
        RegisterActivity activity = TestSupport.open(RegisterActivity.class, null);
        type(activity, R.id.register_user, mobile);
        awaitPopup("已注册").findViewById(RIGHT).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    /**
     * Taps the card image and the popup's camera or album row; the picker itself cannot run here,
     * so the file goes through the compress engine the activity gave it, then to its result listener.
     */
    private static void pickPhoto(RegisterActivity activity, int image, int row, String name) throws Exception {
        TestSupport.allowPicking();
        File file = TestSupport.picture(name);
        activity.findViewById(image).performClick();
        TestSupport.clickInPopup(row);
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        // The engine's callback sets the output path, and an AtomicReference carries it to the
        // polling await below, which waits until it is set.
        AtomicReference<String[]> compressed = new AtomicReference<>();
        config.compressFileEngine.onStartCompress(activity, new ArrayList<>(Collections.singletonList(Uri.fromFile(file))),
                (source, path) -> compressed.set(new String[]{path}));
        TestSupport.await(() -> compressed.get() != null);
        LocalMedia media = TestSupport.media(file);
        media.setCompressPath(compressed.get()[0]);
        // Both photos end with the same "操作成功" toast, so the last toast is cleared here and the
        // await below can only match the toast from this pick.
        ShadowToast.reset();
        TestSupport.pick(media);
        TestSupport.awaitToast("操作成功");
    }
}
