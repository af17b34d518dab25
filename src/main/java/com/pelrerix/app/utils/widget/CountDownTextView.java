/*
 * All settings live in fields set by the chained setters, and one CountDownTimer held in timer
 * drives the countdown. startCountDown60s cancels any running timer, notifies the start listener
 * and starts the new timer. Each tick rewrites the text; onFinish clears timer, restores
 * normalText and notifies the finish listener. A non-null timer is what marks a countdown as
 * running: setNormalText, performClick and a restart all check it. Detaching from the window
 * cancels and resets unless closeKeepCountDown is true.
 */
package com.pelrerix.app.utils.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * "Get code" text that turns into a countdown once a code is sent: prefix + time left + suffix,
 * back to the normal text when it ends. Setters chain.
 */
public class CountDownTextView extends TextView {

    public interface OnCountDownStartListener {
        void onStartCountDown();
    }

    public interface OnCountDownFinishListener {
        void onFinishCountDown();
    }

    /**
     * Prefix and suffix are empty by default, so a countdown without them shows only the number.
     */
    private String normalText = "";
    private String countDownPrefix = "";
    private String countDownSuffix = "";
    private boolean closeKeepCountDown;
    private boolean countDownClickable = true;
    private boolean showFormatTime;
    /**
     * Sets both the tick interval and the unit in which the time left is counted.
     */
    private TimeUnit intervalUnit = TimeUnit.SECONDS;
    private OnCountDownStartListener startListener;
    private OnCountDownFinishListener finishListener;
    private CountDownTimer timer;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView setNormalText(String text) {
        normalText = text;
        // While a countdown runs only the stored text changes; it appears when the countdown
        // finishes or is reset on detach.
        if (timer == null) {
            setText(text);
        }
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        countDownPrefix = prefix;
        countDownSuffix = suffix;
        return this;
    }

    // false: the countdown stops when the view leaves the screen.
    public CountDownTextView setCloseKeepCountDown(boolean keep) {
        closeKeepCountDown = keep;
        return this;
    }

    // false: clicks are ignored while counting down.
    public CountDownTextView setCountDownClickable(boolean clickable) {
        countDownClickable = clickable;
        return this;
    }

    // true: the time left shows as mm:ss, otherwise as a plain number of interval units.
    public CountDownTextView setShowFormatTime(boolean format) {
        showFormatTime = format;
        return this;
    }

    public CountDownTextView setIntervalUnit(TimeUnit unit) {
        intervalUnit = unit;
        return this;
    }

    public CountDownTextView setOnCountDownStartListener(OnCountDownStartListener listener) {
        startListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
        return this;
    }

    public void startCountDown60s() {
        startCountDown(TimeUnit.SECONDS.toMillis(60));
    }

    private void startCountDown(long millis) {
        // Stops any running timer first, so two timers never write the text at the same time.
        cancel();
        // One interval unit in milliseconds: 1000 for SECONDS, 60000 for MINUTES.
        final long interval = intervalUnit.toMillis(1);
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole units. With 1000 ms, 59,400 ms left shows 60 and 400 ms left
                // shows 1, so a tick with time left never shows 0.
                showLeft((millisUntilFinished + interval - 1) / interval);
            }

            @Override
            public void onFinish() {
                // Cleared first, so performClick and setNormalText treat the view as idle again.
                timer = null;
                setText(normalText);
                if (finishListener != null) {
                    finishListener.onFinishCountDown();
                }
            }
        };
        // The start listener runs before timer.start(), so it returns before the first tick
        // changes the text.
        if (startListener != null) {
            startListener.onStartCountDown();
        }
        timer.start();
    }

    private void showLeft(long units) {
        String left;
        if (showFormatTime) {
            // units counts interval units, so toSeconds converts them: 75 units of SECONDS give 75
            // s, shown as "01:15", and 1 unit of MINUTES shows "01:00".
            long seconds = intervalUnit.toSeconds(units);
            // Locale.ROOT keeps ASCII digits whatever the device language is.
            left = String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
        } else {
            left = String.valueOf(units);
        }
        setText(countDownPrefix + left + countDownSuffix);
    }

    private void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean performClick() {
        // Returning false drops the click before super.performClick can run the click listener.
        if (timer != null && !countDownClickable) {
            return false;
        }
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The reset also restores normalText, so a view attached again starts idle. The finish
        // listener is not called on this path.
        if (!closeKeepCountDown) {
            cancel();
            setText(normalText);
        }
    }
}
