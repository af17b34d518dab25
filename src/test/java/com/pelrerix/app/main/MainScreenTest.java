/*
 * Exercises the main screen with a signed-in user on Robolectric. One test checks the two-tab bar,
 * and then shows that a stale token, found when the Me tab refreshes on resume, finishes the
 * screen and starts a cleared-task login marked as a logout. Another follows the find tab into the
 * H5 circle page and checks its bridge: the token and location are given only to the circle's
 * origin, a profile link opens, a gallery upload can be read back through getPath, and the page
 * closes in two ways. The third checks the Me tab's header, its refresh after server-side changes,
 * and the screen that each row starts.
 */
package com.pelrerix.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.pelrerix.app.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrerix.app.R;
import com.pelrerix.app.TestSupport;
import com.tencent.qcloud.tuikit.timcommon.activity.H5WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.activity.H5WebViewFragment;
import com.tencent.qcloud.tuikit.timcommon.network.entities.StateListBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UserInfoBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.X5WebView;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen: tabs, the find tab's circle page, the Me tab's header and rows. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void close() {
        TestSupport.closeAll();
    }

    @Test
    public void tabsSwitchAndTokenExpiryLogsOut() {
        TestSupport.signIn();
        ActivityController<MainActivity> controller = TestSupport.start(MainActivity.class, null);
        MainActivity main = controller.get();
        ViewGroup bar = main.findViewById(R.id.main_navigation_bar);
        // Two tabs, the first labelled "发现"; the find tab is selected at start, so its circle
        // entry is visible until the second tab is clicked.
        assertEquals(2, bar.getChildCount());
        assertEquals("发现", ((TextView) bar.getChildAt(0).findViewById(R.id.tab_text)).getText().toString());
        assertTrue(main.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.circle_rl).isShown());
        bar.getChildAt(1).performClick();
        assertFalse(main.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.circle_rl).isShown());
        assertTrue(main.findViewById(R.id.profile_view).isShown());

        // a stale token: the Me tab's refresh gets a 401, which logs out
        SPUtils.getInstance().put("AccessToken", "expired");
        // Pausing and resuming the controller is what makes the Me tab refresh with the stored
        // token.
        controller.pause().resume();
        TestSupport.await(main::isFinishing);
        Intent login = TestSupport.nextStarted();
        assertEquals("com.pelrerix.app.login.LoginActivity", login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("logout", false));
        // Masking with both flags checks that NEW_TASK and CLEAR_TASK are each set, whatever other
        // flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The logout also clears the stored token, so the "expired" value is not left behind.
        assertTrue(SPUtils.getInstance().getTOKEN().isEmpty());
    }

    @Test
    public void findTabOpensTheCirclePageWhoseBridgeAnswers() throws Exception {
        String userId = TestSupport.signIn();
        MainActivity main = TestSupport.open(MainActivity.class, null);
        main.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.circle_rl).performClick();
        H5WebViewActivity h5 = TestSupport.follow(H5WebViewActivity.class);
        H5WebViewFragment page = (H5WebViewFragment) h5.getSupportFragmentManager().getFragments().get(0);
        X5WebView web = h5.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.x5_webview);
        String url = h5.getIntent().getStringExtra("url");
        // The page URL comes from the intent's "url" extra, and it must be what the shadow WebView
        // last loaded.
        assertEquals(url, shadowOf((WebView) web.getView()).getLastLoadedUrl());

        // the token goes to pages of the circle's own origin only
        web.getWebViewClient().onPageStarted(web, url, null);
        // onPageStarted is called by hand to simulate navigation; for the circle's URL the
        // fragment exposes the stored token, and for another origin it exposes an empty string.
        assertEquals(SPUtils.getInstance().getTOKEN(), page.getAccessToken());
        web.getWebViewClient().onPageStarted(web, "https://other.example/circle", null);
        assertEquals("", page.getAccessToken());

        // so does the location, asked again each time
        List<String> answers = new ArrayList<>();
        GeolocationPermissionsCallback answer = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        String origin = url.substring(0, url.indexOf('/', "https://".length()));
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt(origin, answer);
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example", answer);
        // Each answer reads origin, allow, retain: the circle's origin is allowed, the other
        // origin is refused, and neither is retained, so the prompt comes back next time.
        assertEquals(Arrays.asList(origin + " true false", "https://other.example false false"), answers);

        page.goPersonal(userId);
        Intent profile = TestSupport.nextStarted();
        assertTrue(profile.getComponent().getClassName().endsWith(".FriendProfileActivity"));
        assertEquals(userId, profile.getStringExtra("chatId"));

        // a picture picked from the gallery is uploaded; the page polls getPath for the result
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        TestSupport.allowPicking();
        page.openGallery(1, 1);
        // Idling the main looper lets the picker launch posted by openGallery run before a picture
        // is fed in.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.pick(TestSupport.media(TestSupport.picture("moment.png")));
        // getPath holds a JSON array once the upload finishes, so the test polls for the leading
        // "[" and then reads the first element's "path".
        TestSupport.await(() -> page.getPath().startsWith("["));
        String uploaded = JSON.parseArray(page.getPath()).getJSONObject(0).getString("path");
        assertTrue(uploaded, uploaded.endsWith("/moment.png"));

        // a rightward swipe closes the page, and so does the page's own back call
        h5.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        h5.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        assertTrue(h5.isFinishing());
        // A second page is opened with the same intent because the first one is already finishing.
        H5WebViewActivity again = TestSupport.open(H5WebViewActivity.class, h5.getIntent());
        ((H5WebViewFragment) again.getSupportFragmentManager().getFragments().get(0)).goBack();
        assertTrue(again.isFinishing());
    }

    @Test
    public void meTabShowsTheProfileAndItsRowsOpenTheirScreens() {
        String userId = TestSupport.signIn();
        ActivityController<MainActivity> controller = TestSupport.start(MainActivity.class, null);
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.main_navigation_bar)).getChildAt(1).performClick();
        UserInfoBean.DataBean.YxMemberBean member = TestSupport.call(AllRepository.memberDetail()).getData().getYxMember();
        // The header fills in after the member request returns, so the test waits for the account
        // number before checking the other fields.
        TestSupport.await(() -> text(main, R.id.self_account).equals(member.getYxNo()));
        assertEquals(member.getMobile(), text(main, R.id.self_nick_name)); // no nickname yet: the mobile
        assertNotNull(((ImageView) main.findViewById(R.id.self_icon)).getDrawable()); // no avatar yet: the default icon
        // With no status chosen yet the state layout is shown; once a status is set it is hidden
        // and the status name appears in the signature field.
        assertTrue(main.findViewById(R.id.state_layout).isShown());

        // changes made elsewhere show when the tab comes back
        TestSupport.call(AllRepository.modifyNickName("Neo"));
        // Index 1 needs a state list of at least two entries; the chosen entry's name is later
        // expected in the signature field.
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
            // Row ids are looked up by name at run time, so the table can list layout names as
            // plain strings.
            main.findViewById(main.getResources().getIdentifier(row[0], "id", main.getPackageName())).performClick();
            started = TestSupport.nextStarted();
            assertTrue(row[0], started.getComponent().getClassName().endsWith("." + row[1]));
            if (row[0].equals("me_layout6")) {
                // me_layout6 opens the user's own circle page, so its URL must carry this user's
                // id.
                assertTrue(started.getStringExtra("url").contains("personCircle?id=" + userId));
            }
        }
        // started now holds the intent from the last row, me_layout7, and that is the only intent
        // checked for the "from" extra.
        assertEquals("shop", started.getStringExtra("from"));
    }
}
