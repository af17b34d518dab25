/*
 * Shows each popup class on a Robolectric activity through XPopup and checks its texts, the
 * callbacks its rows fire and whether it dismisses itself. Callbacks append to the shared calls
 * list, so the order of its entries is the order of the clicks. The list starts empty in each test
 * because JUnit creates a new instance per test. The permission test instead runs
 * CheckPermissionUtils against runtime permissions that are granted and then denied.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.activity.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.util.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    /**
     * A plain Activity, new for each test instance, hosts every popup and records the activities
     * they start.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> calls = new ArrayList<>();

    /**
     * Returns the popup once shown, so the views inside it can be found and clicked.
     */
    private BasePopupView show(BasePopupView popup) {
        return new XPopup.Builder(activity).asCustom(popup).show();
    }

    @Test
    public void permissionChecksAnswerTheGrantAsItStandsEachTime() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        CheckPermissionUtils check = new CheckPermissionUtils(host);
        String[] all = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Granting all five at once lets every check answer true, whichever of them it reads.
        shadowOf(host.getApplication()).grantPermissions(all);
        assertEquals(Arrays.asList(true, true, true),
                Arrays.asList(check.checkCameraPermission(), check.checkPermission(), check.checkLocationPermission()));
        shadowOf(host.getApplication()).denyPermissions(all);
        // The denied checks run with these permission groups registered, each labelled with a
        // framework string.
        for (String name : new String[] {"CAMERA", "READ_MEDIA_VISUAL", "LOCATION"}) {
            PermissionGroupInfo group = new PermissionGroupInfo();
            group.name = "android.permission-group." + name;
            group.labelRes = android.R.string.ok;
            shadowOf(host.getPackageManager()).addPermissionGroupInfo(group);
        }
        assertEquals(Arrays.asList(false, false, false),
                Arrays.asList(check.checkCameraPermission(), check.checkPermission(), check.checkLocationPermission()));
    }

    @Test
    public void chatTopOrDelLabelsByStateAndRunsBothRows() {
        // State 1 is the pinned case, so the row offers to unpin; clicking both rows fires the two
        // callbacks in row order.
        BasePopupView pinned = show(new ChatTopOrDelPopup(activity, 1, () -> calls.add("top"), () -> calls.add("del")));
        assertEquals("取消置顶", ((TextView) pinned.findViewById(R.id.chat_top_tv)).getText().toString());
        pinned.findViewById(R.id.chat_top_ll).performClick();
        pinned.findViewById(R.id.chat_del_ll).performClick();
        assertEquals(Arrays.asList("top", "del"), calls);
        // State 0 shows the pin label instead.
        BasePopupView unpinned = show(new ChatTopOrDelPopup(activity, 0, () -> { }, () -> { }));
        assertEquals("置顶聊天", ((TextView) unpinned.findViewById(R.id.chat_top_tv)).getText().toString());
    }

    @Test
    public void commonBottomShowsItsTextsAndRunsTheContentAction() {
        BasePopupView popup = show(new CommonBottomPopup(activity, "确定清空？", "清空", "取消", () -> calls.add("ok")));
        assertEquals("确定清空？", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        // The content row runs the action and dismisses the popup; showing it again and cancelling
        // adds nothing to calls.
        popup.findViewById(R.id.tv_con).performClick();
        assertFalse(popup.isShow());
        show(popup).findViewById(R.id.tv_cancel).performClick();
        assertEquals(Arrays.asList("ok"), calls);
    }

    @Test
    public void firstControlLinksOpenBothPagesAndButtonsAnswer() {
        BasePopupView popup = show(new FirstControlPopup(activity, () -> calls.add("agree"), () -> calls.add("no")));
        TextView body = popup.findViewById(R.id.first_con);
        // Every clickable span in the body must start WebViewActivity; logging the name with the
        // id from the URL fixes the order of the links.
        for (ClickableSpan link : ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)) {
            link.onClick(body);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The greedy pattern drops everything up to the last id=, so a URL ending in id=22
            // leaves 22.
            calls.add(page.getStringExtra("name") + page.getStringExtra("url").replaceAll(".*id=", ""));
        }
        popup.findViewById(R.id.btn_agree).performClick();
        assertFalse(popup.isShow());
        // Showing the dismissed popup again lets the refuse button be tested on the same instance.
        show(popup).findViewById(R.id.btn_no).performClick();
        assertEquals(Arrays.asList("服务协议22", "隐私政策19", "agree", "no"), calls);
    }

    @Test
    public void forwardReportsEachActionAndCloses() {
        // A new popup is built for each button because every click closes it; the callback
        // receives 1, 2 and 3 in the order of these ids.
        for (int id : new int[]{R.id.forward_one_by_one_button, R.id.forward_merge_button, R.id.delete_button}) {
            BasePopupView popup = show(new ForwardPopup(activity, type -> calls.add("" + type)));
            popup.findViewById(id).performClick();
            assertFalse(popup.isShow());
        }
        assertEquals(Arrays.asList("1", "2", "3"), calls);
    }

    @Test
    public void netOpensTheNetworkSettings() {
        BasePopupView popup = show(new NetPopup(activity));
        assertTrue(popup.isShow());
        popup.findViewById(R.id.net_layout).performClick();
        // The net row starts the airplane-mode settings action, then closes the popup.
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(popup.isShow());
    }
}
