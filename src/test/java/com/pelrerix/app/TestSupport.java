package com.pelrerix.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.luck.picture.lib.utils.DoubleUtils;
import com.pelrerix.app.bean.UserInfo;
import com.pelrerix.app.config.AppConfig;
import com.pelrerix.app.signature.GenerateTestUserSig;
import com.pelrerix.app.utils.TUIUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.LoginBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.RegisterVo;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LoginParams;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;

import org.robolectric.util.ReflectionHelpers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.GankServer;

/** Shared by the tests: one backend stand-in per JVM, and waiting for io-thread work. */
public final class TestSupport {

    private static String url;

    /** Starts the server once and points the app at it (ApiConstants.reqUrl()); returns its URL. */
    public static synchronized String server() {
        if (url == null) {
            url = GankServer.start();
        }
        System.setProperty("yx.api.url", url);
        return url;
    }

    /** Runs the main looper and waits until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static final String PASSWORD = "abc12345";

    /** Subscribes as the app does (io thread, result on the main thread) and waits for the reply. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result::set, result::set);
        await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        return (T) result.get();
    }

    /** Registers the mobile with PASSWORD on the server (SMS code of type "1", no ID card). */
    public static void register(String mobile) {
        server();
        check(call(AllRepository.getCodeYzm(mobile, "1")));
        RegisterVo vo = new RegisterVo();
        vo.setMobile(mobile);
        vo.setCode(GankServer.lastCode(mobile));
        vo.setPassword(PASSWORD);
        check(call(AllRepository.register(vo)));
    }

    /**
     * Registers the mobile and signs in as LoginActivity does: token saved as "AccessToken", IM
     * login with a GenerateTestUserSig sig, nickname set to the mobile, "CurrentUserId" saved.
     * Returns the IM user id (also V2TIMManager.getLoginUser()).
     */
    public static String signIn(String mobile) {
        register(mobile);
        LoginParams params = new LoginParams();
        params.setUsername(mobile);
        params.setPassword(PASSWORD);
        LoginBean login = call(AllRepository.YxLogin(params));
        if (login.getCode() != 200) {
            throw new AssertionError(login.getMessage());
        }
        SPUtils.getInstance().put("AccessToken", login.getData().getAccess_token());
        String userId = login.getData().getTimUserId();
        UserInfo.getInstance().setUserId(userId);
        TUILogin.login(DemoApplication.instance(), AppConfig.DEMO_SDK_APPID, userId,
                GenerateTestUserSig.genTestUserSig(userId), TUIUtils.getLoginConfig(), new TUICallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        throw new AssertionError(desc);
                    }
                });
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(mobile);
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        SPUtils.getInstance().put("CurrentUserId", userId);
        return userId;
    }

    private static void check(CommonBean bean) {
        if (bean.getCode() != 200) {
            throw new AssertionError(bean.getMessage());
        }
    }

    /** PictureSelector ignores an open within 600 ms of the last one, kept in a static that outlives a test's clock. */
    public static void allowPicking() {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -600L);
    }
}
