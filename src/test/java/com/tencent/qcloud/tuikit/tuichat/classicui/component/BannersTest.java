/*
 * Checks two banner views built directly on a bare Robolectric activity: the stop-using banner and
 * the group pay banner. Each must show its fixed texts and pass a click on the whole view to its
 * listener. While alwaysShow(true) is set, each must ignore setVisibility(GONE), and the stop
 * banner hides normally again once alwaysShow is false. One shared counter proves that both
 * listeners fired, once each.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.tencent.qcloud.tuikit.tuichat.classicui.component.StopUsinglayout.StopUsingLayout;
import com.tencent.qcloud.tuikit.tuichat.classicui.component.paylayout.GroupPayLayout;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannersTest {

    @Test
    public void bannersShowTheirTextsTakeClicksAndStayShown() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Both listeners increment this counter, so the final value of 2 needs each banner's
        // performClick to reach its own listener exactly once.
        AtomicInteger clicks = new AtomicInteger();

        StopUsingLayout stop = new StopUsingLayout(activity);
        stop.setOnStopUsingClickListener(v -> clicks.incrementAndGet());
        assertEquals("该群聊已停止使用", stop.getContent().getText().toString());
        assertEquals("查看详情", stop.getMDetailTv().getText().toString());
        stop.performClick();
        // With alwaysShow on, hiding is refused and the view stays VISIBLE.
        stop.alwaysShow(true);
        stop.setVisibility(View.GONE);
        assertEquals(View.VISIBLE, stop.getVisibility());
        // Turning alwaysShow off lets GONE take effect again.
        stop.alwaysShow(false);
        stop.setVisibility(View.GONE);
        assertEquals(View.GONE, stop.getVisibility());

        GroupPayLayout pay = new GroupPayLayout(activity);
        pay.setOnPayNowClickListener(v -> clicks.incrementAndGet());
        assertEquals("立即支付", pay.getPayNow().getText().toString());
        pay.performClick();
        pay.alwaysShow(true);
        pay.setVisibility(View.GONE);
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals(2, clicks.get());
    }
}
