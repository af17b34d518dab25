/*
 * Checks the timing of DebounceUtils on Robolectric's paused main looper, where idleFor moves the
 * clock forward and runs any callbacks that fall due. One instance uses the default delay and the
 * other a 500 ms delay, and the counters show how many times each action ran at each point.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebounceUtilsTest {

    @Test
    public void onlyTheLastClickOfABurstRunsAfterItsOwnDelay() {
        AtomicInteger slow = new AtomicInteger();
        AtomicInteger fast = new AtomicInteger();
        View view = new View(RuntimeEnvironment.getApplication());
        DebounceUtils slowClick = new DebounceUtils(v -> slow.incrementAndGet());
        DebounceUtils fastClick = new DebounceUtils(v -> fast.incrementAndGet(), 500);
        slowClick.onClick(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The second slow click comes before any slow run, so the two clicks form one burst.
        slowClick.onClick(view);
        fastClick.onClick(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // At 600 ms after these clicks, the 500 ms delay has passed but the default has not, so
        // only the fast action has run.
        assertEquals(0, slow.get());
        assertEquals(1, fast.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Another 2500 ms lets the slow action run once, not twice, for its two clicks.
        assertEquals(1, slow.get());
    }
}
