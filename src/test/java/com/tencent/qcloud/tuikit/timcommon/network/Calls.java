package com.tencent.qcloud.tuikit.timcommon.network;

import com.pelrerix.app.TestSupport;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuikit.timcommon.network.entities.LoginBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.RegisterVo;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LoginParams;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

import server.GankServer;

/** Server calls for the tests of the public components (issue 8). */
public final class Calls {

    /** Subscribes as the app's callers do (io thread, result on the main thread) and waits. */
    public static <T> T get(Observable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result::set, result::set);
        TestSupport.await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        return (T) result.get();
    }

    /** Registers the mobile, signs in and keeps token and user id as the login does (IM too). */
    public static LoginBean.DataBean signIn(String mobile) {
        TestSupport.server();
        SPUtils.init(RuntimeEnvironment.getApplication());
        ServiceInitializer.init(RuntimeEnvironment.getApplication());
        get(AllRepository.getCodeYzm(mobile, "1"));
        RegisterVo vo = new RegisterVo();
        vo.setMobile(mobile);
        vo.setPassword("abc12345");
        vo.setCode(GankServer.lastCode(mobile));
        get(AllRepository.register(vo));
        return logIn(mobile);
    }

    /** Signs the registered mobile in (server and IM) and keeps token and user id as the login does. */
    public static LoginBean.DataBean logIn(String mobile) {
        LoginParams params = new LoginParams();
        params.setUsername(mobile);
        params.setPassword("abc12345");
        LoginBean.DataBean data = get(AllRepository.YxLogin(params)).getData();
        SPUtils.getInstance().put("AccessToken", data.getAccess_token());
        SPUtils.getInstance().put("CurrentUserId", data.getTimUserId());
        V2TIMManager.getInstance().login(data.getTimUserId(), data.getSign(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        return data;
    }
}
