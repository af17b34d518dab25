package com.pelrerix.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.pelrerix.app.R;
import com.pelrerix.app.TestSupport;
import com.tencent.qcloud.tuikit.timcommon.activity.H5WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.activity.H5WebViewFragment;
import com.tencent.qcloud.tuikit.timcommon.network.entities.StateListBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UserInfoBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.X5WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The main screen (issue 3): tabs, the find tab's circle page, the Me tab's header and rows. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static int mobiles;
    private static ActivityController<MainActivity> opened;

    public static String signIn() {
        return TestSupport.signIn("156603" + String.format("%05d", ++mobiles));
    }

    /** The main screen; closed after the test, as its event subscriber must not outlive it. */
    public static ActivityController<MainActivity> openMain() {
        opened = Robolectric.buildActivity(MainActivity.class).setup();
        return opened;
    }

    @After
    public void after() throws Exception {
        closeMain();
        lastTap(0); // a later test's clock starts over
    }

    public static void closeMain() {
        if (opened != null) {
            opened.destroy();
            opened = null;
        }
    }

    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void tabsSwitchAndTokenExpiryLogsOut() {
        signIn();
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();
        ViewGroup bar = main.findViewById(R.id.main_navigation_bar);
        assertEquals(2, bar.getChildCount());
        assertEquals("发现", ((TextView) bar.getChildAt(0).findViewById(R.id.tab_text)).getText().toString());
        assertTrue(main.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.circle_rl).isShown());
        bar.getChildAt(1).performClick();
        assertFalse(main.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.circle_rl).isShown());
        assertTrue(main.findViewById(R.id.profile_view).isShown());

        // a stale token: the Me tab's refresh gets a 401, which logs out
        SPUtils.getInstance().put("AccessToken", "expired");
        controller.pause().resume();
        TestSupport.await(main::isFinishing);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.pelrerix.app.login.LoginActivity", login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("logout", false));
        assertTrue(SPUtils.getInstance().getTOKEN().isEmpty());
    }

    @Test
    public void findTabOpensTheCirclePageWhoseBridgeAnswers() throws Exception {
        String userId = signIn();
        MainActivity main = openMain().get();
        main.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.circle_rl).performClick();
        H5WebViewActivity h5 = follow(H5WebViewActivity.class);
        H5WebViewFragment page = (H5WebViewFragment) h5.getSupportFragmentManager().getFragments().get(0);
        X5WebView web = h5.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.x5_webview);
        String url = h5.getIntent().getStringExtra("url");
        assertEquals(url, shadowOf((WebView) web.getView()).getLastLoadedUrl());

        // the token goes to pages of the circle's own origin only
        web.getWebViewClient().onPageStarted(web, url, null);
        assertEquals(SPUtils.getInstance().getTOKEN(), page.getAccessToken());
        web.getWebViewClient().onPageStarted(web, "https://other.example/circle", null);
        assertEquals("", page.getAccessToken());

        page.goPersonal(userId);
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(profile.getComponent().getClassName().endsWith(".FriendProfileActivity"));
        assertEquals(userId, profile.getStringExtra("chatId"));

        // a picture picked from the gallery is uploaded; the page polls getPath for the result
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        tapLater();
        page.openGallery(1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        pick(picture("moment.png"));
        TestSupport.await(() -> page.getPath().startsWith("["));
        String uploaded = JSON.parseArray(page.getPath()).getJSONObject(0).getString("path");
        assertTrue(uploaded, uploaded.endsWith("/moment.png"));

        // a rightward swipe closes the page
        h5.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        h5.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        assertTrue(h5.isFinishing());
    }

    @Test
    public void meTabShowsTheProfileAndItsRowsOpenTheirScreens() {
        String userId = signIn();
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.main_navigation_bar)).getChildAt(1).performClick();
        UserInfoBean.DataBean.YxMemberBean member = TestSupport.call(AllRepository.memberDetail()).getData().getYxMember();
        TestSupport.await(() -> text(main, R.id.self_account).equals(member.getYxNo()));
        assertEquals(member.getMobile(), text(main, R.id.self_nick_name)); // no nickname yet: the mobile
        assertTrue(main.findViewById(R.id.state_layout).isShown());

        // changes made elsewhere show when the tab comes back
        TestSupport.call(AllRepository.modifyNickName("Neo"));
        StateListBean.DataBean busy = TestSupport.call(AllRepository.getStateList()).getData().get(1);
        TestSupport.call(AllRepository.modifyState(busy.getId()));
        controller.pause().resume();
        TestSupport.await(() -> text(main, R.id.self_nick_name).equals("Neo"));
        assertEquals(busy.getName(), text(main, R.id.self_signature));
        assertFalse(main.findViewById(R.id.state_layout).isShown());

        String[][] rows = {{"self_detail_area", "SelfDetailActivity"}, {"me_layout1", "NameCardActivity"},
                {"me_layout2", "MyFavoActivity"}, {"me_layout3", "AddMoreFirstActivity"},
                {"me_layout4", "ProfileLayoutSetActivity"}, {"me_layout5", "AboutIMActivity"},
                {"self_signature", "MyStateActivity"}, {"me_layout6", "H5WebViewActivity"}, {"me_layout7", "H5WebViewActivity"}};
        Intent started = null;
        for (String[] row : rows) {
            main.findViewById(main.getResources().getIdentifier(row[0], "id", main.getPackageName())).performClick();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(row[0], started.getComponent().getClassName().endsWith("." + row[1]));
            if (row[0].equals("me_layout6")) {
                assertTrue(started.getStringExtra("url").contains("personCircle?id=" + userId));
            }
        }
        assertEquals("shop", started.getStringExtra("from"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A small picture file, as the gallery or camera hands it over. */
    public static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Lets time pass before a tap: PictureSelector drops one that comes < 600 ms after its last
     * (kept in a static, which outlives a test's clock).
     */
    public static void tapLater() throws Exception {
        lastTap(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void lastTap(long time) throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, time);
    }

    /** The user picks the file in PictureSelector's screen: its result goes to the listener the app gave. */
    public static void pick(File file) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener
                .onResult(new ArrayList<>(Collections.singletonList(media)));
    }
}
