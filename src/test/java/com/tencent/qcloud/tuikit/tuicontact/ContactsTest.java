package com.tencent.qcloud.tuikit.tuicontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelrerix.app.TestSupport;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.TUILoginConfig;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.timcommon.activity.ReportListActivity;
import com.tencent.qcloud.tuikit.timcommon.activity.ReportUpActivity;
import com.tencent.qcloud.tuikit.timcommon.event.CloseActivityEvent;
import com.tencent.qcloud.tuikit.timcommon.event.RefreshFriendEvent;
import com.tencent.qcloud.tuikit.timcommon.event.SaveBitmapEvent;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CreateGroupVo;
import com.tencent.qcloud.tuikit.timcommon.network.entities.FriendSettingBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LabelParams;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.AddMoreFirstActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.ContactFriendPermissionSetActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.FriendAddApplyActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.FriendProfileActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.FriendProfileActivity2;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.GroupApplyNotifyActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.GroupNotifyActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.GroupServiceActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.RemarkOrSignActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.SignManageActivity;
import com.tencent.qcloud.tuikit.tuigroup.classicui.page.GroupErCodeActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contact and group pages (issue 6), each other user set up through the IM SDK as their own client. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private static int accounts;
    private SaveBitmapEvent saved;

    @Test
    public void addFriendHubSearchesAndScansUserAndGroupCodes() {
        String fay = imUser("fay", "Fay");
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_WORK, "gw" + fay, "Open", ignore());
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_PUBLIC, "gp" + fay, "Closed", ignore());
        signIn();
        V2TIMManager.getInstance().joinGroup("gw" + fay, "", ok());
        Activity page = Robolectric.buildActivity(AddMoreFirstActivity.class).setup().get();
        page.findViewById(R.id.search_layout).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith(".AddMoreActivity"));
        page.findViewById(R.id.my_code_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.findViewById(R.id.sys_layout).performClick();
        Intent scanner = nextStarted();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());

        scan(page, scanner, "gw" + fay + ",group");
        assertChat(nextStarted(), "gw" + fay, 2);
        scan(page, scanner, "gp" + fay + ",group");
        Intent join = nextStarted();
        assertEquals("gp" + fay, ((GroupInfo) join.getSerializableExtra("content")).getId());
        assertEquals("add_group", join.getStringExtra("from"));
        scan(page, scanner, fay + ",personal");
        Intent user = nextStarted();
        assertEquals(fay, ((ContactItemBean) user.getSerializableExtra("content")).getId());
        assertEquals("serach_contact", user.getStringExtra("from"));
        scan(page, scanner, null);
        assertEquals("取消扫描", ShadowToast.getTextOfLatestToast());
        scan(page, scanner, "a,b,c");
        assertEquals("不支持该格式的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendProfileOffersAddThenChatAndMoreAndClosesOnEvent() {
        String bob = imUser("bob", "Bob");
        signIn();
        Activity page = Robolectric.buildActivity(FriendProfileActivity.class,
                new Intent().putExtra("chatId", bob)).setup().get();
        page.findViewById(R.id.friend_profile_add).performClick();
        Intent apply = nextStarted();
        assertTrue(apply.getComponent().getClassName().endsWith("FriendAddApplyActivity"));
        assertEquals(bob, ((ContactItemBean) apply.getSerializableExtra("contactInfo")).getId());

        V2TIMManager.getFriendshipManager().addFriend(new V2TIMFriendAddApplication(bob), ignore());
        EventBus.getDefault().post(new RefreshFriendEvent());
        assertEquals(View.GONE, page.findViewById(R.id.friend_profile_add).getVisibility());
        page.findViewById(R.id.friend_profile_chat).performClick();
        assertChat(nextStarted(), bob, 1);
        page.findViewById(R.id.friend_profile_more).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("FriendProfileActivity2"));

        EventBus.getDefault().post(new CloseActivityEvent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void friendRequestSavesRemarkAndChosenLabelsThenReachesTheOtherUser() {
        String erin = imUser("erin", "Erin");
        V2TIMUserFullInfo confirm = new V2TIMUserFullInfo();
        confirm.setAllowType(V2TIMUserFullInfo.V2TIM_FRIEND_NEED_CONFIRM);
        V2TIMManager.getInstance().setSelfInfo(confirm, ok());
        String me = signIn();
        nickName("Max");
        LabelParams label = new LabelParams();
        label.setLabel("同事");
        String labelId = TestSupport.call(AllRepository.labelAdd(label)).getData().toString();
        Activity page = Robolectric.buildActivity(FriendAddApplyActivity.class,
                new Intent().putExtra("contactInfo", new ContactItemBean(erin))).setup().get();
        assertEquals("我是Max", ((EditText) page.findViewById(R.id.validate_edit)).getText().toString());
        assertEquals("5 / 50", ((TextView) page.findViewById(R.id.validate_num)).getText().toString());

        page.findViewById(R.id.sign_ll).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        ((LinearLayout) popup.findViewById(R.id.sign_list)).getChildAt(0).performClick();
        popup.findViewById(R.id.sign_sure).performClick();
        TestSupport.await(() -> "同事".equals(((TextView) page.findViewById(R.id.sign_edit)).getText().toString()));
        assertEquals(labelId, TestSupport.call(AllRepository.getFriendSetting(erin)).getData().getLabels().get(0).getId());

        page.findViewById(R.id.send_btn).performClick();
        TestSupport.await(page::isFinishing);
        assertEquals("好友申请已发送，等待对方验证", ShadowToast.getTextOfLatestToast());
        imLogin(erin);
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                assertEquals(me, result.getFriendApplicationList().get(0).getUserID());
                assertEquals("我是Max", result.getFriendApplicationList().get(0).getAddWording());
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
    }

    @Test
    public void labelsAreAddedAndDeletedAndAnOpenSignPopupFollows() {
        signIn();
        Activity apply = Robolectric.buildActivity(FriendAddApplyActivity.class,
                new Intent().putExtra("contactInfo", new ContactItemBean("zed"))).setup().get();
        apply.findViewById(R.id.sign_ll).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        LinearLayout popupList = popup.findViewById(R.id.sign_list);
        popup.findViewById(R.id.sign_manage).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith(".SignManageActivity"));

        Activity manage = Robolectric.buildActivity(SignManageActivity.class).setup().get();
        manage.findViewById(R.id.add_ll).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        find(card.getWindow().getDecorView(), EditText.class).setText("家人");
        find(card.getWindow().getDecorView(), Button.class, "OK").performClick();
        RecyclerView labels = manage.findViewById(R.id.sign_recyclerview);
        TestSupport.await(() -> labels.getAdapter().getItemCount() == 1 && popupList.getChildCount() == 1);
        assertEquals("家人", ((TextView) popupList.getChildAt(0)).getText().toString());

        labels.measure(0, 0);
        labels.layout(0, 0, 480, 800);
        labels.getChildAt(0).findViewById(R.id.item_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.del_ll).performClick();
        TestSupport.await(() -> labels.getAdapter().getItemCount() == 0 && popupList.getChildCount() == 0);
    }

    @Test
    public void friendSettingsSetRemarkAndPhoneBlacklistReportAndDelete() {
        String gus = imUser("gus", "Gus");
        signIn();
        V2TIMManager.getFriendshipManager().addFriend(new V2TIMFriendAddApplication(gus), ignore());
        Intent intent = new Intent().putExtra("contactInfo", new ContactItemBean(gus));
        Activity page = Robolectric.buildActivity(FriendProfileActivity2.class, intent).setup().get();
        find(page.findViewById(R.id.blackList), Switch.class).performClick();
        assertEquals(gus, imList(V2TIMManager.getFriendshipManager()::getBlackList).get(0).getUserID());

        page.findViewById(R.id.remarkOrSign).performClick();
        assertTrue(page.isFinishing());
        Activity remark = Robolectric.buildActivity(RemarkOrSignActivity.class, nextStarted()).setup().get();
        ((EditText) remark.findViewById(R.id.remark_edit)).setText("Gussy");
        remark.findViewById(R.id.phone_rl).performClick();
        ((EditText) remark.findViewById(R.id.phone_edit)).setText("13812345678");
        find(remark.findViewById(R.id.remark_sign_titlebar), TextView.class, "保存").performClick();
        TestSupport.await(remark::isFinishing);
        assertEquals("13812345678", TestSupport.call(AllRepository.getFriendSetting(gus)).getData().getPhone());
        assertEquals("Gussy", imList(V2TIMManager.getFriendshipManager()::getFriendList).get(0).getFriendRemark());

        page = Robolectric.buildActivity(FriendProfileActivity2.class, intent).setup().get();
        page.findViewById(R.id.report_user).performClick();
        Intent report = nextStarted();
        assertEquals(1, report.getIntExtra("from", 0));
        assertEquals(gus, report.getStringExtra("userOrGroupId"));
        page.findViewById(R.id.btn_delete).performClick();
        assertTrue(page.isFinishing());
        assertTrue(imList(V2TIMManager.getFriendshipManager()::getFriendList).isEmpty());
    }

    @Test
    public void friendPermissionsAreSavedOnTheServer() {
        String carl = imUser("carl", "Carl");
        signIn();
        Activity page = Robolectric.buildActivity(ContactFriendPermissionSetActivity.class,
                new Intent().putExtra("friendUserId", carl)).setup().get();
        TestSupport.await(() -> page.findViewById(R.id.friend_icon1).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.friend_permission_layout2).performClick();
        TestSupport.await(() -> "1".equals(TestSupport.call(AllRepository.getFriendSetting(carl)).getData().getFriendPermission()));
        page.findViewById(R.id.btnSwitch2).performClick();
        TestSupport.await(() -> "1".equals(TestSupport.call(AllRepository.getFriendSetting(carl)).getData().getCircleViewSwitch()));
        FriendSettingBean.DataBean setting = TestSupport.call(AllRepository.getFriendSetting(carl)).getData();
        assertEquals("1", setting.getFriendPermission());
        assertEquals("0", setting.getCircleBeviewSwitch());
    }

    @Test
    public void reportIsSavedWithAndWithoutPhotos() throws Exception {
        String ivy = imUser("ivy", "Ivy");
        signIn();
        Activity types = Robolectric.buildActivity(ReportListActivity.class,
                new Intent().putExtra("from", 1).putExtra("userOrGroupId", ivy)).setup().get();
        RecyclerView list = types.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.report_list);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(1).performClick();
        Intent form = nextStarted();
        assertEquals("1", form.getStringExtra("type"));

        Activity plain = Robolectric.buildActivity(ReportUpActivity.class, form).setup().get();
        ((EditText) plain.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.content_edit)).setText("骗钱");
        plain.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.submit_layout).performClick();
        TestSupport.await(plain::isFinishing);
        assertEquals("存在欺诈骗钱行为", TestSupport.call(AllRepository.getUserComplainState(ivy)).getData().getTs().getReason());

        Activity photos = Robolectric.buildActivity(ReportUpActivity.class, form).setup().get();
        ((EditText) photos.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.content_edit)).setText("又骗钱");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        TestSupport.allowPicking();
        photos.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.imgAdd).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.album_ll).performClick();
        File shot = File.createTempFile("shot", ".jpg");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setRealPath(shot.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        SelectorProviders.getInstance().destroy(); // as the picker does when it closes
        assertEquals("1/6张", ((TextView) photos.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.img_num)).getText().toString());
        photos.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.submit_layout).performClick();
        TestSupport.await(photos::isFinishing);
        assertEquals("投诉提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupNoticesCountApplicationsAndDueServicesAndPayAnswersUnpaid() {
        String owner = signIn();
        String groupId = "gs" + owner;
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_PUBLIC, groupId, "Payers", ignore());
        CreateGroupVo vo = new CreateGroupVo();
        vo.setGroupId(groupId);
        vo.setGroupName("Payers");
        vo.setGroupType(V2TIMManager.GROUP_TYPE_PUBLIC);
        TestSupport.call(AllRepository.addGroup(vo));
        imUser("hal", "Hal");
        V2TIMManager.getInstance().joinGroup(groupId, "hi", ok());
        imLogin(owner);

        Activity page = Robolectric.buildActivity(GroupNotifyActivity.class).setup().get();
        TextView services = page.findViewById(R.id.admire2);
        TestSupport.await(() -> services.getVisibility() == View.VISIBLE);
        assertEquals("1个群聊服务待处理", services.getText().toString());
        assertEquals("1个群聊申请待处理", ((TextView) page.findViewById(R.id.admire)).getText().toString());
        page.findViewById(R.id.service_layout).performClick();
        Activity service = Robolectric.buildActivity(GroupServiceActivity.class, nextStarted()).setup().get();
        RecyclerView groups = service.findViewById(R.id.contact_member_list);
        TestSupport.await(() -> groups.getAdapter().getItemCount() == 1);
        groups.measure(0, 0);
        groups.layout(0, 0, 480, 800);
        assertEquals("Payers（1人）", ((TextView) groups.getChildAt(0).findViewById(R.id.tvGroupName)).getText().toString());
        groups.getChildAt(0).findViewById(R.id.pay_now).performClick();

        Dialog open = ShadowDialog.getLatestDialog();
        TextView price = open.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.tv_price);
        TestSupport.await(() -> "99.00".equals(price.getText().toString()));
        open.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.pay_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.btnRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.wechat_layout).performClick();
        TestSupport.await(() -> "暂不支持在线支付，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void groupJoinRequestFromTheProfileListsForTheOwnerAndOpensTheChat() {
        String owner = signIn();
        String groupId = "g" + owner;
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_PUBLIC, groupId, "Hikers", ignore());
        imUser("dora", "Dora");
        Activity join = Robolectric.buildActivity(FriendProfileActivity.class, new Intent()
                .putExtra("content", new GroupInfo(groupId, "Hikers", "Public", "", 1)).putExtra("from", "add_group")).setup().get();
        join.findViewById(R.id.friend_profile_join).performClick();
        assertEquals("入群申请已发送，等待群主审核", ShadowToast.getTextOfLatestToast());
        imLogin(owner);
        Activity page = Robolectric.buildActivity(GroupApplyNotifyActivity.class).setup().get();
        RecyclerView list = find(page.findViewById(R.id.group_list), RecyclerView.class);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertChat(nextStarted(), groupId, 2);
    }

    @Test
    public void groupCodeHoldsTheGroupIdAndIsSaved() throws Exception {
        com.tencent.qcloud.tuikit.tuigroup.bean.GroupInfo group = new com.tencent.qcloud.tuikit.tuigroup.bean.GroupInfo();
        group.setId("g42");
        group.setGroupName("Hikers");
        EventBus.getDefault().register(this);
        try {
            Activity page = Robolectric.buildActivity(GroupErCodeActivity.class,
                    new Intent().putExtra("groupInfo", group)).setup().get();
            Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(
                    com.tencent.qcloud.tuikit.tuigroup.R.id.ercode)).getDrawable()).getBitmap();
            assertEquals("g42,group", decode(code));
            page.findViewById(com.tencent.qcloud.tuikit.tuigroup.R.id.save_ercode).performClick();
            assertEquals(code, saved.url);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(SaveBitmapEvent event) {
        saved = event;
    }

    // ---- helpers

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private static void scan(Activity page, Intent scanner, String contents) {
        Intent data = new Intent();
        if (contents != null) {
            data.putExtra(Intents.Scan.RESULT, contents);
        }
        shadowOf(page).receiveResult(scanner, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** The first view of the type (and text, when given) under root. */
    private static <V extends View> V find(View root, Class<V> type, String... text) {
        if (type.isInstance(root) && (text.length == 0 || text[0].equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A list the IM SDK answers at once. */
    private static <T> List<T> imList(Consumer<V2TIMValueCallback<List<T>>> call) {
        AtomicReference<List<T>> result = new AtomicReference<>();
        call.accept(new V2TIMValueCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> list) {
                result.set(list);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        return result.get();
    }

    private static void assertChat(Intent intent, String chatId, int chatType) {
        assertTrue(intent.getComponent().getClassName().endsWith(".ChatActivity"));
        assertEquals(chatId, intent.getStringExtra("chatId"));
        assertEquals(chatType, intent.getIntExtra("chatType", 0));
    }

    private static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Another user's client: logs in to the IM SDK and sets a nickname; returns the user id. */
    private static String imUser(String prefix, String nickName) {
        String userId = prefix + (++accounts);
        imLogin(userId);
        nickName(nickName);
        return userId;
    }

    private static void nickName(String nickName) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(nickName);
        V2TIMManager.getInstance().setSelfInfo(info, ok());
    }

    private static void imLogin(String userId) {
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, userId, "sig", new TUILoginConfig(), new TUICallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
    }

    /** A new account signed in as LoginActivity does (server token, then the IM SDK). */
    private static String signIn() {
        return TestSupport.signIn(String.format("1360006%04d", ++accounts));
    }

    private static <T> V2TIMValueCallback<T> ignore() {
        return new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T t) {
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        };
    }

    private static V2TIMCallback ok() {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        };
    }
}
