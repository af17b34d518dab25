package com.pelrerix.app.login;

import static com.pelrerix.app.login.LoginActivityTest.RIGHT;
import static com.pelrerix.app.login.LoginActivityTest.clickInPopup;
import static com.pelrerix.app.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelrerix.app.R;
import com.pelrerix.app.TestSupport;
import com.pelrerix.app.main.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GankServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerWithIdCardPhotosThenLogIn() throws Exception {
        TestSupport.server();
        String mobile = "13800000301";
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.register_btn).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        type(activity, R.id.register_user, mobile);
        clickInPopup("确认手机号码", RIGHT);
        TestSupport.await(() -> GankServer.lastCode(mobile) != null);
        type(activity, R.id.register_code, GankServer.lastCode(mobile));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        pickPhoto(activity, R.id.ivFront, com.tencent.qcloud.tuikit.timcommon.R.id.camera_ll, "张三.jpg");
        pickPhoto(activity, R.id.ivBack, com.tencent.qcloud.tuikit.timcommon.R.id.album_ll, "back.jpg");

        type(activity, R.id.register_pass, "abcdefgh");
        ((CheckBox) activity.findViewById(R.id.xyCheckbox)).setChecked(true);
        activity.findViewById(R.id.register_btn).performClick();
        assertEquals("请输入符合规则的密码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.register_pass, TestSupport.PASSWORD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.register_btn).performClick();
        clickInPopup("注册成功，是否前往登录", RIGHT);
        assertTrue(activity.isFinishing());
        Map<String, String> card = GankServer.card(mobile);
        assertEquals("张三", card.get("cardName"));
        assertTrue(card.get("cardFront").contains("/yx/files/"));
        assertTrue(card.get("cardBack").startsWith("/yx/files/"));

        type(login, R.id.login_user, mobile);
        type(login, R.id.login_pass, TestSupport.PASSWORD);
        ((CheckBox) login.findViewById(R.id.xyCheckbox)).setChecked(true);
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the pickers' intents from above
        }
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredNumberGoesToLogin() {
        TestSupport.register("13800000302");
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        type(activity, R.id.register_user, "13800000302");
        clickInPopup("已注册", RIGHT);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Taps the card image and the popup's camera or album row; the picker itself cannot run here,
     * so the file goes through the compress engine and result listener the activity gave it.
     */
    private static void pickPhoto(RegisterActivity activity, int image, int row, String name) throws Exception {
        TestSupport.allowPicking();
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        activity.findViewById(image).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        AtomicReference<String[]> compressed = new AtomicReference<>();
        config.compressFileEngine.onStartCompress(activity, new ArrayList<>(Collections.singletonList(Uri.fromFile(file))),
                (source, path) -> compressed.set(new String[]{path}));
        TestSupport.await(() -> compressed.get() != null);
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getPath());
        media.setCompressPath(compressed.get()[0]);
        ShadowToast.reset();
        config.onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(media)));
        TestSupport.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
