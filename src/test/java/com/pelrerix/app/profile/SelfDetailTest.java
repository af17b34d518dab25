/*
 * Tests the personal data page, the QR code popup and the avatar screen, reached as a user would
 * reach them: sign in, start the main screen, switch to the Me tab and tap the header. Edits go
 * through the page's popups, pickers and sub-screens. Each edit is checked in up to three places:
 * the IM profile read back through profile, the member record from AllRepository, and the row text
 * read by content. The avatar test also points the API at a closed port to see the failure path,
 * then calls TestSupport.server and picks again. Saved pictures are counted in DCIM/Camera before
 * and after each save.
 */
package com.pelrerix.app.profile;

import static com.pelrerix.app.TestSupport.awaitToast;
import static com.pelrerix.app.TestSupport.enterInPopup;
import static com.pelrerix.app.TestSupport.find;
import static com.pelrerix.app.TestSupport.findAll;
import static com.pelrerix.app.TestSupport.follow;
import static com.pelrerix.app.TestSupport.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrerix.app.R;
import com.pelrerix.app.TestSupport;
import com.pelrerix.app.main.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UserInfoBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.DownloadSaveImg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

/** Personal data, my QR code and the avatar, from the Me tab's header. */
@RunWith(RobolectricTestRunner.class)
public class SelfDetailTest {

    /**
     * Kept so that the avatar test can look at the main screen's header and destroy that screen
     * before opening a new one.
     */
    private ActivityController<MainActivity> main;

    /** Signs in, opens the main screen (the app's event subscriber) and the personal data page. */
    private SelfDetailActivity open() {
        TestSupport.signIn();
        main = TestSupport.start(MainActivity.class, null);
        ((ViewGroup) main.get().findViewById(R.id.main_navigation_bar)).getChildAt(1).performClick();
        main.get().findViewById(R.id.self_detail_area).performClick();
        return follow(SelfDetailActivity.class);
    }

    @After
    public void close() {
        TestSupport.closeAll();
    }

    @Test
    public void personalDataChangesReachTheProfileAndTheServer() {
        SelfDetailActivity detail = open();
        UserInfoBean.DataBean.YxMemberBean member = TestSupport.call(AllRepository.memberDetail()).getData().getYxMember();
        // The nickname row falls back to the mobile while no nickname is set, and the page fills
        // it only after a request, hence the wait.
        TestSupport.await(() -> content(detail, R.id.modify_nick_name_lv).equals(member.getMobile())); // no nickname: the mobile

        detail.findViewById(R.id.modify_nick_name_lv).performClick();
        enterInPopup("Trinity");
        // Waits for the server to hold the new nickname before the next edit starts.
        TestSupport.await(() -> "Trinity".equals(TestSupport.call(AllRepository.memberDetail()).getData().getYxMember().getNickName()));
        detail.findViewById(R.id.modify_signature_lv).performClick();
        enterInPopup("Follow the white rabbit");
        detail.findViewById(R.id.modify_birthday_lv).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is the fifth month; the profile then stores
        // 19900506 and the row shows "1990-05-06".
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        detail.findViewById(R.id.modify_gender_lv).performClick();
        UpdateGenderActivity gender = follow(UpdateGenderActivity.class);
        // gender_layout2 is the choice expected to set female, and the screen finishes right after
        // it.
        gender.findViewById(R.id.gender_layout2).performClick();
        assertTrue(gender.isFinishing());

        V2TIMUserFullInfo self = profile(V2TIMManager.getInstance().getLoginUser());
        assertEquals("Trinity", self.getNickName());
        assertEquals("Follow the white rabbit", self.getSelfSignature());
        assertEquals(19900506, self.getBirthday());
        assertEquals(V2TIMUserFullInfo.V2TIM_GENDER_FEMALE, self.getGender());
        TestSupport.await(() -> content(detail, R.id.modify_nick_name_lv).equals("Trinity"));
        assertEquals("1990-05-06", content(detail, R.id.modify_birthday_lv));
        // The row shows the female gender as "女".
        assertEquals("女", content(detail, R.id.modify_gender_lv));

        // area: the picker's three choices go to the server as codes and names
        TestSupport.await(() -> {
            detail.findViewById(R.id.modify_area_lv).performClick(); // the city data loads on a thread
            // Each pass taps the row again and stops once a dialog other than the date picker is
            // showing.
            return ShadowDialog.getLatestDialog() != date && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> columns = findAll(picker.getWindow().getDecorView(), ListView.class);
        for (ListView column : columns) {
            // Clicks the last entry of each column, in column order.
            column.performItemClick(null, column.getCount() - 1, 0);
        }
        // The expected text joins the chosen names with commas, which is the form the row shows
        // and the form the server keeps as the area name.
        String names = columns.stream().map(c -> (String) c.getItemAtPosition(c.getCount() - 1))
                .reduce((a, b) -> a + "," + b).get();
        // The confirm button is found by the platform's OK label.
        find(picker.getWindow().getDecorView(), Button.class, picker.getContext().getString(android.R.string.ok)).performClick();
        assertEquals(names, content(detail, R.id.modify_area_lv));
        TestSupport.await(() -> names.equals(TestSupport.call(AllRepository.memberDetail()).getData().getYxMember().getAreaName()));

        detail.findViewById(R.id.modify_account_lv).performClick();
        // The account row passes the mobile to PhoneActivity as "phone", and the yxno row passes
        // the member's number to YxNoActivity as "yxno".
        assertEquals(member.getMobile(), follow(PhoneActivity.class).getIntent().getStringExtra("phone"));
        detail.findViewById(R.id.modify_yxno).performClick();
        assertEquals(member.getYxNo(), follow(YxNoActivity.class).getIntent().getStringExtra("yxno"));
    }

    @Test
    public void editWhileTheProfileIsUnreadKeepsSignatureAndGender() {
        String userId = TestSupport.signIn();
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setSelfSignature("Wake up");
        info.setGender(V2TIMUserFullInfo.V2TIM_GENDER_MALE);
        V2TIMManager.getInstance().setSelfInfo(info, TestSupport.ok());
        // Because of this logout, the page's profile read fails when it opens; the login right
        // after lets the nickname save reach the profile.
        V2TIMManager.getInstance().logout(TestSupport.ok()); // the page can't read the profile
        SelfDetailActivity detail = TestSupport.open(SelfDetailActivity.class, null);
        V2TIMManager.getInstance().login(userId, "sig", TestSupport.ok());
        detail.findViewById(R.id.modify_nick_name_lv).performClick();
        enterInPopup("Morpheus");
        V2TIMUserFullInfo self = profile(userId);
        assertEquals("Morpheus", self.getNickName());
        // The signature and gender set before the page opened are still there, so saving the
        // nickname while the profile was unread does not overwrite the other fields.
        assertEquals("Wake up", self.getSelfSignature());
        assertEquals(V2TIMUserFullInfo.V2TIM_GENDER_MALE, self.getGender());
    }

    @Test
    public void myQrCodeCarriesTheUserIdAndIsSaved() throws Exception {
        SelfDetailActivity detail = open();
        String userId = V2TIMManager.getInstance().getLoginUser();
        String yxNo = TestSupport.call(AllRepository.memberDetail()).getData().getYxMember().getYxNo();
        detail.findViewById(R.id.code_lv).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView codeId = popup.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.code_id);
        // The yxno text appears only after the member request returns.
        TestSupport.await(() -> codeId.getText().toString().equals("云信号：" + yxNo));
        ImageView code = popup.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.code_img);
        // The QR bitmap decodes to the user id followed by ",personal".
        assertEquals(userId + ",personal", TestSupport.decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        // Counting the pictures before saving makes the check hold whatever DCIM/Camera held
        // already.
        int saved = savedPictures();
        popup.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.save_phone).performClick();
        awaitToast("图片保存成功！");
        assertEquals(saved + 1, savedPictures());
    }

    @Test
    public void avatarIsUploadedSetAndSaved() throws Exception {
        SelfDetailActivity detail = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        detail.findViewById(R.id.face_url_area).performClick();
        AvatarActivity avatar = follow(AvatarActivity.class);

        // the server can't be reached: the failure message, the avatar stays as it was
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("yx.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/yx/");
        }
        pickFromGallery(avatar, TestSupport.picture("me.png"));
        awaitToast("服务异常，请检查后再试~");
        // The failed upload leaves the IM profile with no face URL.
        assertTrue(TextUtils.isEmpty(profile(V2TIMManager.getInstance().getLoginUser()).getFaceUrl()));
        // After this call, the second pick's upload is expected to succeed.
        TestSupport.server();

        pickFromGallery(avatar, TestSupport.picture("me.png"));
        awaitToast("头像修改成功");
        String faceUrl = profile(V2TIMManager.getInstance().getLoginUser()).getFaceUrl();
        assertTrue(faceUrl, faceUrl.startsWith("http") && faceUrl.endsWith("/me.png"));
        ImageView header = main.get().findViewById(R.id.self_icon);
        // Both the Me tab header and the detail page must load the new avatar.
        TestSupport.await(() -> header.getDrawable() != null && ((ImageView) detail.findViewById(R.id.self_icon)).getDrawable() != null);

        int saved = savedPictures();
        avatar.findViewById(R.id.more).performClick();
        TestSupport.clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.save_ll);
        awaitToast("图片保存成功！");
        assertEquals(saved + 1, savedPictures());
        // a picture that can't be read is not saved, and says so
        DownloadSaveImg.donwloadImg(avatar, TestSupport.picture("local.png").getPath());
        awaitToast("图片保存失败！");

        // the next time the Me tab opens (e.g. after logging in again) it shows the avatar at once
        main.destroy();
        MainActivity again = TestSupport.open(MainActivity.class, null);
        ((ViewGroup) again.findViewById(R.id.main_navigation_bar)).getChildAt(1).performClick();
        TestSupport.await(() -> ((ImageView) again.findViewById(R.id.self_icon)).getDrawable() != null);
    }

    /** "more" -> album; the file is what the user picks in PictureSelector's screen. */
    private static void pickFromGallery(AvatarActivity avatar, File file) {
        TestSupport.allowPicking();
        avatar.findViewById(R.id.more).performClick();
        TestSupport.clickInPopup(com.tencent.qcloud.tuikit.timcommon.R.id.album_ll);
        TestSupport.pick(TestSupport.media(file));
    }

    private static String content(SelfDetailActivity detail, int row) {
        return ((TextView) ((ViewGroup) detail.findViewById(row)).getChildAt(1)).getText().toString();
    }

    private static int savedPictures() {
        String[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").list();
        // list() returns null when the directory does not exist yet, and that case counts as zero
        // pictures.
        return files == null ? 0 : files.length;
    }
}
