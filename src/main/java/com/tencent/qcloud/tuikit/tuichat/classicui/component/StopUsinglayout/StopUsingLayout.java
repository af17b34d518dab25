/*
 * Compound view that inflates a stop-using banner into itself and hands out its inner views. Every
 * constructor calls init, so the child references are set before any getter is used. The
 * mStopUsingShow flag, set by alwaysShow, overrides setVisibility so the banner stays visible
 * while it is pinned.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.component.StopUsinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.R;

public class StopUsingLayout extends RelativeLayout implements IStopUsingLayout {

    private RelativeLayout mGroupStopUsingLayout;
    private TextView mContentText;
    private TextView mDetailTv;
    private ImageView mNextIv;
    /**
     * While true, every setVisibility call is turned into VISIBLE.
     */
    private boolean mStopUsingShow;

    public StopUsingLayout(Context context) {
        super(context);
        init();
    }

    public StopUsingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StopUsingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.group_stop_using_layout, this);
        mGroupStopUsingLayout = findViewById(R.id.stop_using_layout);
        mContentText = findViewById(R.id.content);
        mDetailTv = findViewById(R.id.detail);
        mNextIv = findViewById(R.id.next);
    }

    @Override
    public RelativeLayout getParentLayout() {
        return mGroupStopUsingLayout;
    }

    @Override
    public TextView getContent() {
        return mContentText;
    }

    @Override
    public TextView getMDetailTv() {
        return mDetailTv;
    }

    @Override
    public void setOnStopUsingClickListener(View.OnClickListener onClickListener) {
        // The listener goes on this whole view, so a tap anywhere on the banner triggers it, not
        // only a tap on the detail text.
        setOnClickListener(onClickListener);
    }

    @Override
    public void setVisibility(int visibility) {
        if (mStopUsingShow) {
            super.setVisibility(VISIBLE);
        } else {
            super.setVisibility(visibility);
        }
    }

    @Override
    public void alwaysShow(boolean show) {
        // Passing false does not hide the view; it only lets the next setVisibility call take
        // effect again.
        mStopUsingShow = show;
        if (mStopUsingShow) {
            super.setVisibility(VISIBLE);
        }
    }
}
