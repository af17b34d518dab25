/*
 * Wraps a click listener so that only the last click of a burst runs, after a quiet period of 3000
 * ms by default or the given delay.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.os.Handler;
import android.util.Log;
import android.view.View;

//防抖
public class DebounceUtils implements View.OnClickListener {
    private View.OnClickListener clickListener;
    private Handler handler = new Handler();
    private int MIN_CLICK_DELAY_TIME = 3000;

    public DebounceUtils(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public DebounceUtils(View.OnClickListener onClickListener, int delayTime) {
        this.clickListener = onClickListener;
        MIN_CLICK_DELAY_TIME = delayTime;
    }


    @Override
    public void onClick(final View v) {
        Log.e("Fly","防抖");
        // Each click cancels the pending one and restarts the wait. Example with 3000 ms: clicks
        // at 0 and 1000 ms give one call, at 4000 ms, with the second click's view.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> clickListener.onClick(v), MIN_CLICK_DELAY_TIME);
    }
}
