package com.pelrerix.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pelrerix.app.R;
import com.pelrerix.app.TestSupport;
import com.pelrerix.app.main.MainActivity;
import com.pelrerix.app.main.MainScreenTest;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.network.entities.UserInfoBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Personal data, my QR code and the avatar (issue 3), from the Me tab's header. */
@RunWith(RobolectricTestRunner.class)
public class SelfDetailTest {

    private MainActivity main;

    /** Signs in, opens the main screen (the app's event subscriber) and the personal data page. */
    private SelfDetailActivity open() {
        MainScreenTest.signIn();
        main = MainScreenTest.openMain().get();
        ((ViewGroup) main.findViewById(R.id.main_navigation_bar)).getChildAt(1).performClick();
        main.findViewById(R.id.self_detail_area).performClick();
        return MainScreenTest.follow(SelfDetailActivity.class);
    }

    @After
    public void after() throws Exception {
        new MainScreenTest().after();
    }

    @Test
    public void personalDataChangesReachTheProfileAndTheServer() {
        SelfDetailActivity detail = open();
        UserInfoBean.DataBean.YxMemberBean member = TestSupport.call(AllRepository.memberDetail()).getData().getYxMember();
        TestSupport.await(() -> content(detail, R.id.modify_nick_name_lv).equals(member.getMobile())); // no nickname: the mobile

        detail.findViewById(R.id.modify_nick_name_lv).performClick();
        enter("Trinity");
        TestSupport.await(() -> "Trinity".equals(TestSupport.call(AllRepository.memberDetail()).getData().getYxMember().getNickName()));
        detail.findViewById(R.id.modify_signature_lv).performClick();
        enter("Follow the white rabbit");
        detail.findViewById(R.id.modify_birthday_lv).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        detail.findViewById(R.id.modify_gender_lv).performClick();
        UpdateGenderActivity gender = MainScreenTest.follow(UpdateGenderActivity.class);
        gender.findViewById(R.id.gender_layout2).performClick();
        assertTrue(gender.isFinishing());

        V2TIMUserFullInfo self = self();
        assertEquals("Trinity", self.getNickName());
        assertEquals("Follow the white rabbit", self.getSelfSignature());
        assertEquals(19900506, self.getBirthday());
        assertEquals(V2TIMUserFullInfo.V2TIM_GENDER_FEMALE, self.getGender());
        TestSupport.await(() -> content(detail, R.id.modify_nick_name_lv).equals("Trinity"));
        assertEquals("1990-05-06", content(detail, R.id.modify_birthday_lv));
        assertEquals("女", content(detail, R.id.modify_gender_lv));

        // area: the picker's three choices go to the server as codes and names
        TestSupport.await(() -> {
            detail.findViewById(R.id.modify_area_lv).performClick(); // the city data loads on a thread
            return ShadowDialog.getLatestDialog() != date && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> columns = find(picker.getWindow().getDecorView(), ListView.class);
        for (ListView column : columns) {
            column.performItemClick(null, column.getCount() - 1, 0);
        }
        String names = columns.stream().map(c -> (String) c.getItemAtPosition(c.getCount() - 1))
                .reduce((a, b) -> a + "," + b).get();
        button(picker, android.R.string.ok).performClick();
        assertEquals(names, content(detail, R.id.modify_area_lv));
        TestSupport.await(() -> names.equals(TestSupport.call(AllRepository.memberDetail()).getData().getYxMember().getAreaName()));

        detail.findViewById(R.id.modify_account_lv).performClick();
        assertEquals(member.getMobile(), MainScreenTest.follow(PhoneActivity.class).getIntent().getStringExtra("phone"));
        detail.findViewById(R.id.modify_yxno).performClick();
        assertEquals(member.getYxNo(), MainScreenTest.follow(YxNoActivity.class).getIntent().getStringExtra("yxno"));
    }

    @Test
    public void myQrCodeCarriesTheUserIdAndIsSaved() throws Exception {
        SelfDetailActivity detail = open();
        String userId = V2TIMManager.getInstance().getLoginUser();
        String yxNo = TestSupport.call(AllRepository.memberDetail()).getData().getYxMember().getYxNo();
        detail.findViewById(R.id.code_lv).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView codeId = popup.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.code_id);
        TestSupport.await(() -> codeId.getText().toString().equals("云信号：" + yxNo));
        ImageView code = popup.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.code_img);
        assertEquals(userId + ",personal", decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        int saved = savedPictures();
        popup.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.save_phone).performClick();
        TestSupport.await(() -> "图片保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved + 1, savedPictures());
    }

    @Test
    public void avatarIsUploadedSetAndSaved() throws Exception {
        SelfDetailActivity detail = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        detail.findViewById(R.id.face_url_area).performClick();
        AvatarActivity avatar = MainScreenTest.follow(AvatarActivity.class);

        // the server can't be reached: the failure message, the avatar stays as it was
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("yx.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/yx/");
        }
        pickFromGallery(avatar, MainScreenTest.picture("me.png"));
        TestSupport.await(() -> "服务异常，请检查后再试~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TextUtils.isEmpty(self().getFaceUrl()));
        TestSupport.server();

        pickFromGallery(avatar, MainScreenTest.picture("me.png"));
        TestSupport.await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String faceUrl = self().getFaceUrl();
        assertTrue(faceUrl, faceUrl.startsWith("http") && faceUrl.endsWith("/me.png"));
        ImageView header = main.findViewById(R.id.self_icon);
        TestSupport.await(() -> header.getDrawable() != null && ((ImageView) detail.findViewById(R.id.self_icon)).getDrawable() != null);

        int saved = savedPictures();
        avatar.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.save_ll).performClick();
        TestSupport.await(() -> "图片保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved + 1, savedPictures());

        // the next time the Me tab opens (e.g. after logging in again) it shows the avatar at once
        MainScreenTest.closeMain();
        MainActivity again = MainScreenTest.openMain().get();
        ((ViewGroup) again.findViewById(R.id.main_navigation_bar)).getChildAt(1).performClick();
        TestSupport.await(() -> ((ImageView) again.findViewById(R.id.self_icon)).getDrawable() != null);
    }

    /** "more" -> album; the file is what the user picks in PictureSelector's screen. */
    private static void pickFromGallery(AvatarActivity avatar, File file) throws Exception {
        MainScreenTest.tapLater();
        avatar.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.album_ll).performClick();
        MainScreenTest.pick(file);
    }

    private static V2TIMUserFullInfo self() {
        AtomicReference<V2TIMUserFullInfo> self = new AtomicReference<>();
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(V2TIMManager.getInstance().getLoginUser()),
                new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> infos) {
                        self.set(infos.get(0));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        throw new AssertionError(desc);
                    }
                });
        return self.get();
    }

    /** Types into the open input card and confirms. */
    private static void enter(String text) {
        Dialog card = ShadowDialog.getLatestDialog();
        find(card.getWindow().getDecorView(), EditText.class).get(0).setText(text);
        button(card, android.R.string.ok).performClick();
    }

    private static Button button(Dialog dialog, int text) {
        String label = dialog.getContext().getString(text);
        return find(dialog.getWindow().getDecorView(), Button.class).stream()
                .filter(b -> label.contentEquals(b.getText())).findFirst().get();
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static String content(SelfDetailActivity detail, int row) {
        return ((TextView) ((ViewGroup) detail.findViewById(row)).getChildAt(1)).getText().toString();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    private static int savedPictures() {
        String[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").list();
        return files == null ? 0 : files.length;
    }
}
