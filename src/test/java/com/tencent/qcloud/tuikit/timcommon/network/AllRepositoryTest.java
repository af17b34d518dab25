package com.tencent.qcloud.tuikit.timcommon.network;

import static org.junit.Assert.assertEquals;

import com.pelrerix.app.TestSupport;
import com.tencent.qcloud.tuikit.timcommon.event.TokenInvalidEvent;
import com.tencent.qcloud.tuikit.timcommon.network.entities.LoginBean;
import com.tencent.qcloud.tuikit.timcommon.network.entities.RegisterVo;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.network.requestbody.LoginParams;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GankServer;

@RunWith(RobolectricTestRunner.class)
public class AllRepositoryTest {

    private final AtomicInteger tokenInvalid = new AtomicInteger();

    @Subscribe
    public void onEvent(TokenInvalidEvent event) {
        tokenInvalid.incrementAndGet();
    }

    @Test
    public void registerLoginThenTokenGuardsMemberCalls() {
        TestSupport.server();
        SPUtils.init(RuntimeEnvironment.getApplication());
        String mobile = "13900000001";
        assertEquals(200, get(AllRepository.getCodeYzm(mobile, "1")).getCode());
        RegisterVo vo = new RegisterVo();
        vo.setMobile(mobile);
        vo.setPassword("abc12345");
        vo.setCode(GankServer.lastCode(mobile));
        assertEquals(200, get(AllRepository.register(vo)).getCode());

        LoginParams params = new LoginParams();
        params.setUsername(mobile);
        params.setPassword("abc12345");
        LoginBean login = get(AllRepository.YxLogin(params));
        assertEquals(200, login.getCode());
        SPUtils.getInstance().put("AccessToken", login.getData().getAccess_token());
        assertEquals(mobile, get(AllRepository.memberDetail()).getData().getYxMember().getMobile());

        EventBus.getDefault().register(this);
        try {
            SPUtils.getInstance().put("AccessToken", "not-a-token");
            assertEquals(401, get(AllRepository.memberDetail()).getCode());
            assertEquals(1, tokenInvalid.get());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Subscribes as the app's callers do (io thread, result on the main thread) and waits. */
    private static <T> T get(Observable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result::set, result::set);
        TestSupport.await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        return (T) result.get();
    }
}
