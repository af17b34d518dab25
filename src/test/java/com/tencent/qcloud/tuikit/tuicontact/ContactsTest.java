/*
 * Exercises the contact and group pages against the IM SDK and the app's HTTP repository. Other
 * users are created by logging in as them through ChatTestSupport, and TestSupport.signIn then
 * switches to the app's own account before a page opens. Pages are driven by clicks, and results
 * are checked on the next started intent, the latest toast or dialog, or by reading state back
 * through the SDK or AllRepository. Because many steps finish in callbacks, checks poll with
 * TestSupport.await. The saved field and onEvent catch the bitmap event that the group code page
 * posts.
 */
package com.tencent.qcloud.tuikit.tuicontact;

import static com.pelrerix.app.TestSupport.clickInPopup;
import static com.pelrerix.app.TestSupport.find;
import static com.pelrerix.app.TestSupport.im;
import static com.pelrerix.app.TestSupport.nextStarted;
import static com.pelrerix.app.TestSupport.ok;
import static com.pelrerix.app.TestSupport.okValue;
import static com.pelrerix.app.TestSupport.open;
import static com.pelrerix.app.TestSupport.rows;
import static com.pelrerix.app.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.pelrerix.app.TestSupport;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuikit.timcommon.activity.ReportListActivity;
import com.tencent.qcloud.tuikit.timcommon.activity.ReportUpActivity;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView3;
import com.tencent.qcloud.tuikit.timcommon.event.CloseActivityEvent;
import com.tencent.qcloud.tuikit.timcommon.event.SaveBitmapEvent;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CreateGroupVo;
import com.tencent.qcloud.tuikit.timcommon.network.entities.FriendSettingBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LabelParams;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.tuichat.ChatTestSupport;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.AddMoreActivity;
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

import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contact and group pages, each other user set up through the IM SDK as their own client. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Last SaveBitmapEvent delivered to this instance; it is only set while
     * groupCodeHoldsTheGroupIdAndIsSaved has this object registered on the EventBus.
     */
    private SaveBitmapEvent saved;

    @After
    public void close() {
        TestSupport.closeAll();
    }

    @Test
    public void addFriendHubSearchesAndScansUserAndGroupCodes() {
        String fay = imUser("fay", "Fay");
        // Fay, still the IM login, creates both groups, with ids built from her unique user id so
        // runs never collide.
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_WORK, "gw" + fay, "Open", okValue());
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_PUBLIC, "gp" + fay, "Closed", okValue());
        TestSupport.signIn();
        // Only the work group is joined by the signed-in account. Scanning its code must open the
        // chat, while the public group's code must open the join page.
        V2TIMManager.getInstance().joinGroup("gw" + fay, "", ok());
        Activity page = open(AddMoreFirstActivity.class, null);
        page.findViewById(R.id.search_layout).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith(".AddMoreActivity"));
        page.findViewById(R.id.my_code_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Camera permission is granted first, so the scan entry starts CaptureActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.findViewById(R.id.sys_layout).performClick();
        Intent scanner = nextStarted();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());

        // Codes take the form "id,group" or "id,personal". A joined group leads straight to a
        // group chat of type 2.
        scan(page, scanner, "gw" + fay + ",group");
        assertChat(nextStarted(), "gw" + fay, 2);
        scan(page, scanner, "gp" + fay + ",group");
        // For a group not yet joined, the profile page is started with the group as content and
        // from set to "add_group".
        Intent join = nextStarted();
        assertEquals("gp" + fay, ((GroupInfo) join.getSerializableExtra("content")).getId());
        assertEquals("add_group", join.getStringExtra("from"));
        // A personal code opens the user's profile, marked with the from value spelled exactly as
        // the page sends it.
        scan(page, scanner, fay + ",personal");
        Intent user = nextStarted();
        assertEquals(fay, ((ContactItemBean) user.getSerializableExtra("content")).getId());
        assertEquals("serach_contact", user.getStringExtra("from"));
        // A null result is replayed as RESULT_CANCELED, which gives the cancel toast.
        scan(page, scanner, null);
        assertEquals("取消扫描", ShadowToast.getTextOfLatestToast());
        // Three comma-separated parts are rejected as an unsupported format.
        scan(page, scanner, "a,b,c");
        assertEquals("不支持该格式的二维码", ShadowToast.getTextOfLatestToast());
        // Toasts are reset, so the next check cannot pass on the previous identical toast.
        ShadowToast.reset();
        // Two parts with an unknown kind are rejected with the same toast.
        scan(page, scanner, fay + ",群");
        assertEquals("不支持该格式的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendProfileOffersAddAndAfterAnInstantAddChatAndMoreAndClosesOnEvent() {
        String bob = imUser("bob", "Bob");
        TestSupport.signIn();
        // Bob is not yet a friend, so the add button shows and starts the apply page with Bob as
        // contactInfo.
        Activity page = open(FriendProfileActivity.class, new Intent().putExtra("chatId", bob));
        page.findViewById(R.id.friend_profile_add).performClick();
        Intent apply = nextStarted();
        assertTrue(apply.getComponent().getClassName().endsWith("FriendAddApplyActivity"));
        assertEquals(bob, ((ContactItemBean) apply.getSerializableExtra("contactInfo")).getId());

        // The started intent is opened as is. Bob has no confirmation requirement here, unlike
        // Erin in friendRequestSavesRemarkAndChosenLabelsThenReachesTheOtherUser, so the add
        // completes and the page finishes.
        Activity applyPage = open(FriendAddApplyActivity.class, apply);
        applyPage.findViewById(R.id.send_btn).performClick();
        TestSupport.await(applyPage::isFinishing);
        assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());
        // The profile page, still open, hides its add button once the friend exists. Chat then
        // opens a one-to-one chat of type 1.
        assertEquals(View.GONE, page.findViewById(R.id.friend_profile_add).getVisibility());
        page.findViewById(R.id.friend_profile_chat).performClick();
        assertChat(nextStarted(), bob, 1);
        page.findViewById(R.id.friend_profile_more).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("FriendProfileActivity2"));

        // Posting CloseActivityEvent must finish the profile page, so the page listens for it
        // while open.
        EventBus.getDefault().post(new CloseActivityEvent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void searchFindsAUserByPhoneOrAccountNoAndAGroupById() {
        // A second app account is signed up with a new mobile number. Its account number and a
        // group it creates become the other two search keys.
        String mobile = TestSupport.newMobile();
        String other = TestSupport.signIn(mobile);
        String yxNo = TestSupport.call(AllRepository.memberDetail()).getData().getYxMember().getYxNo();
        String group = im(cb -> V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_WORK, null, "Found", cb));
        // The default account signs back in before searching, so every hit belongs to someone
        // else.
        TestSupport.signIn();
        Activity page = open(AddMoreActivity.class, null);
        // Both the phone number and the account number must resolve to the same user profile.
        for (String key : new String[] {mobile, yxNo}) {
            assertEquals(other, ((ContactItemBean) search(page, key).getSerializableExtra("content")).getId());
        }
        assertEquals(group, ((GroupInfo) search(page, group).getSerializableExtra("content")).getId());
        ((EditText) page.findViewById(R.id.add_more_input)).setText(TestSupport.newMobile());
        page.findViewById(R.id.add_more_search).performClick();
        TestSupport.await(() -> page.findViewById(R.id.add_more_not_found).getVisibility() == View.VISIBLE);
    }

    @Test
    public void friendRequestSavesRemarkAndChosenLabelsThenReachesTheOtherUser() {
        String erin = imUser("erin", "Erin");
        // Erin requires confirmation, so the request is kept as a pending application rather than
        // adding her at once.
        V2TIMUserFullInfo confirm = new V2TIMUserFullInfo();
        confirm.setAllowType(V2TIMUserFullInfo.V2TIM_FRIEND_NEED_CONFIRM);
        V2TIMManager.getInstance().setSelfInfo(confirm, ok());
        String me = TestSupport.signIn();
        // The sender's nickname builds the prefilled greeting. For example, "Max" gives five
        // characters, counted as "5 / 50".
        nickName("Max");
        LabelParams label = new LabelParams();
        label.setLabel("同事");
        // This server label is the only one, so it is the first entry in the picker, and choosing
        // child 0 must store this id.
        String labelId = TestSupport.call(AllRepository.labelAdd(label)).getData().toString();
        Activity page = open(FriendAddApplyActivity.class, new Intent().putExtra("contactInfo", new ContactItemBean(erin)));
        assertEquals("我是Max", ((EditText) page.findViewById(R.id.validate_edit)).getText().toString());
        assertEquals("5 / 50", ((TextView) page.findViewById(R.id.validate_num)).getText().toString());

        page.findViewById(R.id.sign_ll).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        ((LinearLayout) popup.findViewById(R.id.sign_list)).getChildAt(0).performClick();
        // Confirming the picker saves the label to the friend setting on the server right away,
        // before the request is sent, and the check reads it back.
        popup.findViewById(R.id.sign_sure).performClick();
        TestSupport.await(() -> "同事".equals(((TextView) page.findViewById(R.id.sign_edit)).getText().toString()));
        assertEquals(labelId, TestSupport.call(AllRepository.getFriendSetting(erin)).getData().getLabels().get(0).getId());

        page.findViewById(R.id.send_btn).performClick();
        TestSupport.await(page::isFinishing);
        assertEquals("好友申请已发送，等待对方验证", ShadowToast.getTextOfLatestToast());
        // Logging in as Erin shows her pending applications, with the sender's id and the
        // prefilled wording.
        ChatTestSupport.login(erin);
        V2TIMFriendApplicationResult result = im(V2TIMManager.getFriendshipManager()::getFriendApplicationList);
        assertEquals(me, result.getFriendApplicationList().get(0).getUserID());
        assertEquals("我是Max", result.getFriendApplicationList().get(0).getAddWording());
    }

    @Test
    public void labelsAreAddedAndDeletedAndAnOpenSignPopupFollows() {
        TestSupport.signIn();
        // The contact "zed" is never created; the page serves only to open its label popup.
        Activity apply = open(FriendAddApplyActivity.class, new Intent().putExtra("contactInfo", new ContactItemBean("zed")));
        apply.findViewById(R.id.sign_ll).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup's list is kept so the test can watch it follow changes made on the manage page
        // while both remain open.
        LinearLayout popupList = popup.findViewById(R.id.sign_list);
        popup.findViewById(R.id.sign_manage).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith(".SignManageActivity"));

        Activity manage = open(SignManageActivity.class, null);
        manage.findViewById(R.id.add_ll).performClick();
        TestSupport.enterInPopup("家人");
        RecyclerView labels = manage.findViewById(R.id.sign_recyclerview);
        // One added label must appear both in the manage list and in the still-open popup.
        TestSupport.await(() -> labels.getAdapter().getItemCount() == 1 && popupList.getChildCount() == 1);
        assertEquals("家人", ((TextView) popupList.getChildAt(0)).getText().toString());

        rows(labels).get(0).findViewById(R.id.item_del).performClick();
        clickInPopup(R.id.del_ll);
        // Deleting after confirming the popup must empty both lists.
        TestSupport.await(() -> labels.getAdapter().getItemCount() == 0 && popupList.getChildCount() == 0);
    }

    @Test
    public void friendSettingsSetRemarkAndPhoneBlacklistReportAndDelete() {
        String gus = imUser("gus", "Gus");
        TestSupport.signIn();
        // Gus is added as a friend through the SDK, so the settings page acts on an existing
        // friend.
        V2TIMManager.getFriendshipManager().addFriend(new V2TIMFriendAddApplication(gus), okValue());
        Intent intent = new Intent().putExtra("contactInfo", new ContactItemBean(gus));
        Activity page = open(FriendProfileActivity2.class, intent);
        // The blacklist switch must put Gus on the SDK blacklist.
        find(page.findViewById(R.id.blackList), Switch.class).performClick();
        assertEquals(gus, TestSupport.<List<V2TIMFriendInfo>>im(V2TIMManager.getFriendshipManager()::getBlackList).get(0).getUserID());

        // Opening remark editing finishes the settings page, which is why the page is reopened
        // later with the same intent.
        page.findViewById(R.id.remarkOrSign).performClick();
        assertTrue(page.isFinishing());
        Activity remark = TestSupport.follow(RemarkOrSignActivity.class);
        ((EditText) remark.findViewById(R.id.remark_edit)).setText("Gussy");
        remark.findViewById(R.id.phone_rl).performClick();
        ((EditText) remark.findViewById(R.id.phone_edit)).setText("13812345678");
        // Saving from the title bar stores the phone in the server friend setting and the remark
        // on the SDK friend entry.
        find(remark.findViewById(R.id.remark_sign_titlebar), TextView.class, "保存").performClick();
        TestSupport.await(remark::isFinishing);
        assertEquals("13812345678", TestSupport.call(AllRepository.getFriendSetting(gus)).getData().getPhone());
        assertEquals("Gussy", TestSupport.<List<V2TIMFriendInfo>>im(V2TIMManager.getFriendshipManager()::getFriendList).get(0).getFriendRemark());

        page = open(FriendProfileActivity2.class, intent);
        ((LineControllerView3) page.findViewById(R.id.remarkOrSign)).getContentText().performClick();
        assertEquals(RemarkOrSignActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A message to Gus gives the clear-history action something to remove.
        V2TIMManager.getMessageManager().sendMessage(ChatTestSupport.custom("hi"), gus, null, 2, false, null, new ChatTestSupport.Sent());
        page = open(FriendProfileActivity2.class, intent);
        page.findViewById(R.id.btn_clear_chat_history).performClick();
        TestSupport.awaitPopup("清空");
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.tv_con);
        // After the confirm dialog, the one-to-one history with Gus must be empty.
        assertTrue(TestSupport.<List<V2TIMMessage>>im(cb -> V2TIMManager.getMessageManager().getC2CHistoryMessageList(gus, 20, null, cb)).isEmpty());
        page.findViewById(R.id.report_user).performClick();
        Intent report = nextStarted();
        // The report page is started with from 1 and Gus as the reported id.
        assertEquals(1, report.getIntExtra("from", 0));
        assertEquals(gus, report.getStringExtra("userOrGroupId"));
        page.findViewById(R.id.btn_delete).performClick();
        // Delete finishes the page and leaves the friend list empty.
        assertTrue(page.isFinishing());
        assertTrue(TestSupport.<List<V2TIMFriendInfo>>im(V2TIMManager.getFriendshipManager()::getFriendList).isEmpty());
    }

    @Test
    public void friendPermissionsAreSavedOnTheServer() {
        String carl = imUser("carl", "Carl");
        TestSupport.signIn();
        Activity page = open(ContactFriendPermissionSetActivity.class, new Intent().putExtra("friendUserId", carl));
        // The icon turning visible shows that the settings have loaded, so the following clicks
        // change loaded values.
        TestSupport.await(() -> page.findViewById(R.id.friend_icon1).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.friend_permission_layout2).performClick();
        // Each click is saved to the server on its own; polling waits until the server reports
        // "1".
        TestSupport.await(() -> "1".equals(TestSupport.call(AllRepository.getFriendSetting(carl)).getData().getFriendPermission()));
        page.findViewById(R.id.btnSwitch2).performClick();
        TestSupport.await(() -> "1".equals(TestSupport.call(AllRepository.getFriendSetting(carl)).getData().getCircleViewSwitch()));
        FriendSettingBean.DataBean setting = TestSupport.call(AllRepository.getFriendSetting(carl)).getData();
        assertEquals("1", setting.getFriendPermission());
        // The second switch changes only circleViewSwitch, so circleBeviewSwitch reads "0".
        assertEquals("0", setting.getCircleBeviewSwitch());
    }

    @Test
    public void friendPermissionSwitchIsSavedWhenTheSettingsDidNotLoad() {
        String dora = imUser("dora", "Dora");
        TestSupport.signIn();
        // The API base URL is pointed at an address where loading fails, which the service error
        // toast confirms.
        System.setProperty("yx.api.url", "http://127.0.0.1:9/");
        Activity page = open(ContactFriendPermissionSetActivity.class, new Intent().putExtra("friendUserId", dora));
        TestSupport.awaitToast("服务异常，请检查后再试~");
        TestSupport.server();
        // After TestSupport.server(), the first switch must still save its value, even though the
        // page never loaded its settings.
        page.findViewById(R.id.btnSwitch1).performClick();
        TestSupport.await(() -> "1".equals(TestSupport.call(AllRepository.getFriendSetting(dora)).getData().getCircleBeviewSwitch()));
    }

    @Test
    public void reportIsSavedWithAndWithoutPhotos() throws Exception {
        String ivy = imUser("ivy", "Ivy");
        TestSupport.signIn();
        Activity types = open(ReportListActivity.class, new Intent().putExtra("from", 1).putExtra("userOrGroupId", ivy));
        RecyclerView list = types.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.report_list);
        // Four report types load from the server. The second row, whose type is "1", is chosen.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 4);
        rows(list).get(1).performClick();
        Intent form = nextStarted();
        assertEquals("1", form.getStringExtra("type"));

        Activity plain = open(ReportUpActivity.class, form);
        ((EditText) plain.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.content_edit)).setText("骗钱");
        plain.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.submit_layout).performClick();
        TestSupport.await(plain::isFinishing);
        // The complaint stored for Ivy is read back through AllRepository and its reason is
        // compared.
        assertEquals("存在欺诈骗钱行为", TestSupport.call(AllRepository.getUserComplainState(ivy)).getData().getTs().getReason());

        Activity photos = open(ReportUpActivity.class, form);
        ((EditText) photos.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.content_edit)).setText("又骗钱");
        // Camera and media permissions are granted, so the album option reaches the picker without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        TestSupport.allowPicking();
        photos.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.imgAdd).performClick();
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.album_ll);
        TestSupport.pick(TestSupport.media(TestSupport.picture("shot.jpg")));
        // One picked picture is counted against the limit of six.
        assertEquals("1/6张", ((TextView) photos.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.img_num)).getText().toString());
        photos.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.submit_layout).performClick();
        TestSupport.await(photos::isFinishing);
        assertEquals("投诉提交成功", ShadowToast.getTextOfLatestToast());

        // the post refused (the session expired) and sent again after signing back in
        Activity retry = open(ReportUpActivity.class, form);
        ((EditText) retry.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.content_edit)).setText("还在骗钱");
        TestSupport.allowPicking();
        retry.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.imgAdd).performClick();
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.album_ll);
        TestSupport.pick(TestSupport.media(TestSupport.picture("again.jpg")));
        // The stored token is kept and then replaced, so the submit is refused with the
        // expired-login toast before the token is put back.
        String token = SPUtils.getInstance().getTOKEN();
        SPUtils.getInstance().put("AccessToken", "expired");
        retry.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.submit_layout).performClick();
        TestSupport.awaitToast("登录已失效，请重新登录");
        SPUtils.getInstance().put("AccessToken", token);
        // Advances the main looper clock by a second, so delayed work from the refused submit runs
        // before the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        retry.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.submit_layout).performClick();
        TestSupport.await(retry::isFinishing);
    }

    @Test
    public void groupNoticesCountApplicationsAndDueServicesAndPayAnswersUnpaid() {
        String owner = TestSupport.signIn();
        // The group id is built from the owner's unique id, so groups from separate runs never
        // share an id.
        String groupId = "gs" + owner;
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_PUBLIC, groupId, "Payers", okValue());
        CreateGroupVo vo = new CreateGroupVo();
        vo.setGroupId(groupId);
        vo.setGroupName("Payers");
        vo.setGroupType(V2TIMManager.GROUP_TYPE_PUBLIC);
        // The group is registered through AllRepository as well as the SDK, so the server side
        // knows it too.
        TestSupport.call(AllRepository.addGroup(vo));
        // Hal becomes the IM login and asks to join, then the owner logs back in to see one
        // pending application.
        imUser("hal", "Hal");
        V2TIMManager.getInstance().joinGroup(groupId, "hi", ok());
        ChatTestSupport.login(owner);

        Activity page = open(GroupNotifyActivity.class, null);
        TextView services = page.findViewById(R.id.admire2);
        // The service count arrives asynchronously, so the test waits for its view to show before
        // reading either count.
        TestSupport.await(() -> services.getVisibility() == View.VISIBLE);
        assertEquals("1个群聊服务待处理", services.getText().toString());
        assertEquals("1个群聊申请待处理", ((TextView) page.findViewById(R.id.admire)).getText().toString());
        page.findViewById(R.id.service_layout).performClick();
        Activity service = TestSupport.follow(GroupServiceActivity.class);
        RecyclerView groups = service.findViewById(R.id.contact_member_list);
        TestSupport.await(() -> groups.getAdapter().getItemCount() == 1);
        View row = rows(groups).get(0);
        // The row shows the group name followed by its member count, 1 here.
        assertEquals("Payers（1人）", texts(row.findViewById(R.id.tvGroupName)));
        row.findViewById(R.id.pay_now).performClick();

        Dialog open = ShadowDialog.getLatestDialog();
        TextView price = open.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.tv_price);
        // The price fills in asynchronously inside the dialog.
        TestSupport.await(() -> "99.00".equals(price.getText().toString()));
        open.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.pay_now).performClick();
        // Confirming and then choosing a payment channel must end in the unpaid toast.
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.btnRight);
        clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.wechat_layout);
        TestSupport.awaitToast("暂不支持在线支付，订单未支付");
        // The pages close before the check, because closing them must unregister the list adapter
        // from the EventBus.
        TestSupport.closeAll();
        assertFalse(EventBus.getDefault().isRegistered(groups.getAdapter()));
    }

    @Test
    public void groupJoinRequestFromTheProfileListsForTheOwnerAndOpensTheChat() {
        String owner = TestSupport.signIn();
        String groupId = "g" + owner;
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_PUBLIC, groupId, "Hikers", okValue());
        // Dora becomes the IM login and sends the join request from the group profile opened with
        // from "add_group".
        imUser("dora", "Dora");
        Activity join = open(FriendProfileActivity.class, new Intent()
                .putExtra("content", new GroupInfo(groupId, "Hikers", "Public", "", 1)).putExtra("from", "add_group"));
        join.findViewById(R.id.friend_profile_join).performClick();
        assertEquals("入群申请已发送，等待群主审核", ShadowToast.getTextOfLatestToast());
        ChatTestSupport.login(owner);
        Activity page = open(GroupApplyNotifyActivity.class, null);
        RecyclerView list = find(page.findViewById(R.id.group_list), RecyclerView.class);
        // The owner sees exactly one application, and tapping it opens the group chat of type 2.
        assertEquals(1, list.getAdapter().getItemCount());
        rows(list).get(0).performClick();
        assertChat(nextStarted(), groupId, 2);
    }

    @Test
    public void groupCodeHoldsTheGroupIdAndIsSaved() throws Exception {
        // Fully qualified, because tuicontact's GroupInfo is imported under the same simple name.
        com.tencent.qcloud.tuikit.tuigroup.bean.GroupInfo group = new com.tencent.qcloud.tuikit.tuigroup.bean.GroupInfo();
        group.setId("g42");
        group.setGroupName("Hikers");
        // Registered only around the page's use; finally always unregisters, so no later event
        // reaches this instance.
        EventBus.getDefault().register(this);
        try {
            Activity page = open(GroupErCodeActivity.class, new Intent().putExtra("groupInfo", group));
            Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(
                    com.tencent.qcloud.tuikit.tuigroup.R.id.ercode)).getDrawable()).getBitmap();
            // The code decodes to the same "id,group" form that the scanner test feeds in.
            assertEquals("g42,group", TestSupport.decode(code));
            page.findViewById(com.tencent.qcloud.tuikit.tuigroup.R.id.save_ercode).performClick();
            // Saving posts this same bitmap object. @Subscribe's default posting mode delivers the
            // event on the clicking thread before this line runs.
            assertEquals(code, saved.bitmap);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(SaveBitmapEvent event) {
        saved = event;
    }

    // ---- helpers

    private static void scan(Activity page, Intent scanner, String contents) {
        Intent data = new Intent();
        // A null content means the scan was cancelled, so no result extra is added.
        if (contents != null) {
            data.putExtra(Intents.Scan.RESULT, contents);
        }
        // Hands the result back to the page as if the scanner intent had returned.
        shadowOf(page).receiveResult(scanner, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** Searches the key on the search page; the profile page it opens. */
    private static Intent search(Activity page, String key) {
        ((EditText) page.findViewById(R.id.add_more_input)).setText(key);
        page.findViewById(R.id.add_more_search).performClick();
        // Waits until the search starts an activity, then takes that intent.
        TestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    /**
     * Type 1 is a one-to-one chat and 2 a group, as the tests pass them. Only the end of the class
     * name is compared.
     */
    private static void assertChat(Intent intent, String chatId, int chatType) {
        assertTrue(intent.getComponent().getClassName().endsWith(".ChatActivity"));
        assertEquals(chatId, intent.getStringExtra("chatId"));
        assertEquals(chatType, intent.getIntExtra("chatType", 0));
    }

    /** Another user's client: logs in to the IM SDK and sets a nickname; returns the user id. */
    private static String imUser(String prefix, String nickName) {
        String userId = ChatTestSupport.newUser(prefix);
        nickName(nickName);
        return userId;
    }

    /**
     * Sets the nickname of the current IM login, which is whoever logged in last.
     */
    private static void nickName(String nickName) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(nickName);
        V2TIMManager.getInstance().setSelfInfo(info, ok());
    }
}
