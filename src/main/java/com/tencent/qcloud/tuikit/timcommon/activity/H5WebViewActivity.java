/*
 * Creates a new H5WebViewFragment on every onCreate, passes it the intent's extras unchanged as
 * arguments, and fills the content area with it via replace. Key and touch events are then offered
 * to the fragment before the activity handles them.
 */
package com.tencent.qcloud.tuikit.timcommon.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;

/**
 * Hosts H5WebViewFragment (extras "url" and optional "from" become its arguments). Back keys and
 * touches are passed on to it: back walks the page history, a rightward swipe closes the page.
 */
public class H5WebViewActivity extends BaseLightActivity {

    private H5WebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new H5WebViewFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitNow attaches the fragment before onCreate returns, so it is in place for the
        // events forwarded below.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity's default key handling runs only when the fragment returns false, so the
        // fragment decides whether back leaves the screen.
        return fragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // the web view consumes the touches, so they are passed on before it sees them
        fragment.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
