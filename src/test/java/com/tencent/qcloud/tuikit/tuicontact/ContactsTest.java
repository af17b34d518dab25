package com.tencent.qcloud.tuikit.tuicontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pelrerix.app.TestSupport;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.TUILoginConfig;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.timcommon.event.CloseActivityEvent;
import com.tencent.qcloud.tuikit.timcommon.event.RefreshFriendEvent;
import com.tencent.qcloud.tuikit.timcommon.event.SaveBitmapEvent;
import com.tencent.qcloud.tuikit.timcommon.network.entities.FriendSettingBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.LoginBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.RegisterVo;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LoginParams;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.ContactFriendPermissionSetActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.FriendProfileActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.GroupApplyNotifyActivity;
import com.tencent.qcloud.tuikit.tuigroup.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuigroup.classicui.page.GroupErCodeActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GankServer;

/** Contact and group pages (issue 6), each other user set up through the IM SDK as their own client. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private static int accounts;
    private SaveBitmapEvent saved;

    @Test
    public void friendProfileOffersAddThenChatAndMoreAndClosesOnEvent() {
        String bob = imUser("bob", "Bob");
        String me = signIn();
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
    public void friendPermissionsAreSavedOnTheServer() {
        String bob = imUser("carl", "Carl");
        signIn();
        Activity page = Robolectric.buildActivity(ContactFriendPermissionSetActivity.class,
                new Intent().putExtra("friendUserId", bob)).setup().get();
        TestSupport.await(() -> page.findViewById(R.id.friend_icon1).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.friend_permission_layout2).performClick();
        TestSupport.await(() -> "1".equals(get(AllRepository.getFriendSetting(bob)).getData().getFriendPermission()));
        page.findViewById(R.id.btnSwitch2).performClick();
        TestSupport.await(() -> "1".equals(get(AllRepository.getFriendSetting(bob)).getData().getCircleViewSwitch()));
        FriendSettingBean.DataBean setting = get(AllRepository.getFriendSetting(bob)).getData();
        assertEquals("1", setting.getFriendPermission());
        assertEquals("0", setting.getCircleBeviewSwitch());
    }

    @Test
    public void groupApplicationsListTheOwnersGroupsWithPendingJoins() {
        String owner = signIn();
        String groupId = "g" + owner;
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_PUBLIC, groupId, "Hikers", ignore());
        imUser("dora", "Dora");
        V2TIMManager.getInstance().joinGroup(groupId, "let me in", ok());
        imLogin(owner);
        Activity page = Robolectric.buildActivity(GroupApplyNotifyActivity.class).setup().get();
        RecyclerView list = findRecycler(page.findViewById(R.id.group_list));
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertChat(nextStarted(), groupId, 2);
    }

    @Test
    public void groupCodeHoldsTheGroupIdAndIsSaved() throws Exception {
        GroupInfo group = new GroupInfo();
        group.setId("g42");
        group.setGroupName("Hikers");
        EventBus.getDefault().register(this);
        try {
            Activity page = Robolectric.buildActivity(GroupErCodeActivity.class,
                    new Intent().putExtra("groupInfo", group)).setup().get();
            Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((ImageView) page.findViewById(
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

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findRecycler(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertChat(Intent intent, String chatId, int chatType) {
        assertTrue(intent.getComponent().getClassName().endsWith(".ChatActivity"));
        assertEquals(chatId, intent.getStringExtra("chatId"));
        assertEquals(chatType, intent.getIntExtra("chatType", 0));
    }

    private static Intent nextStarted() {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Another user's client: logs in to the IM SDK and sets a nickname; returns the user id. */
    private static String imUser(String prefix, String nickName) {
        String userId = prefix + (++accounts);
        imLogin(userId);
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(nickName);
        V2TIMManager.getInstance().setSelfInfo(info, ok());
        return userId;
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

    /** Registers a new account and signs in as LoginActivity does (server token, then the IM SDK). */
    private static String signIn() {
        TestSupport.server();
        SPUtils.init(RuntimeEnvironment.getApplication());
        String mobile = "1370000" + String.format("%04d", ++accounts);
        get(AllRepository.getCodeYzm(mobile, "1"));
        RegisterVo vo = new RegisterVo();
        vo.setMobile(mobile);
        vo.setPassword("abc12345");
        vo.setCode(GankServer.lastCode(mobile));
        get(AllRepository.register(vo));
        LoginParams params = new LoginParams();
        params.setUsername(mobile);
        params.setPassword("abc12345");
        LoginBean.DataBean login = get(AllRepository.YxLogin(params)).getData();
        SPUtils.getInstance().put("AccessToken", login.getAccess_token());
        SPUtils.getInstance().put("CurrentUserId", login.getTimUserId());
        imLogin(login.getTimUserId());
        return login.getTimUserId();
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

    private static <T> T get(Observable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result::set, result::set);
        TestSupport.await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        return (T) result.get();
    }
}
