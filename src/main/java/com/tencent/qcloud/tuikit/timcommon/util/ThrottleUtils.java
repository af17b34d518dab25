/*
 * Passes a view's clicks on to the callback only when at least INTERVAL_MS has gone by since the
 * last click that got through; each view gets its own listener and its own timestamp.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.os.SystemClock;
import android.view.View;

/** Click listener that ignores clicks coming within one second of the last one passed on. */
public class ThrottleUtils {

    private static final long INTERVAL_MS = 1000;

    public interface OnThrottleClickListener {
        void onThrottleClick(View v);
    }

    public static void setOnThrottleClickListener(View view, final OnThrottleClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starts one interval in the past so the first click always passes, e.g. now = 500
            // gives 500 - (-1000) = 1500.
            private long lastClick = -INTERVAL_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // With clicks at 0, 600 and 1100 ms, the first and third pass; a dropped click
                // does not restart the window.
                if (now - lastClick >= INTERVAL_MS) {
                    lastClick = now;
                    listener.onThrottleClick(v);
                }
            }
        });
    }
}
