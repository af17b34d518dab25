/*
 * Compound view that inflates a group pay banner into itself and exposes its container, content
 * text and pay-now text. All three constructors call init, so the child views exist before use.
 * The mPayShow flag set by alwaysShow makes setVisibility ignore requests to hide.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.component.paylayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.R;

public class GroupPayLayout extends RelativeLayout implements IGroupPayLayout {

    private RelativeLayout mGroupPayLayout;
    private TextView mContentText;
    private TextView mPayNow;
    private boolean mPayShow;

    public GroupPayLayout(Context context) {
        super(context);
        init();
    }

    public GroupPayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupPayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.group_pay_layout, this);
        mGroupPayLayout = findViewById(R.id.pay_layout);
        mContentText = findViewById(R.id.content);
        mPayNow = findViewById(R.id.pay_now);
    }

    @Override
    public RelativeLayout getParentLayout() {
        return mGroupPayLayout;
    }

    @Override
    public TextView getContent() {
        return mContentText;
    }

    @Override
    public TextView getPayNow() {
        return mPayNow;
    }

    @Override
    public void setOnPayNowClickListener(View.OnClickListener onClickListener) {
        // Registers on the whole banner rather than on the pay-now text, so any tap on the banner
        // fires the listener.
        setOnClickListener(onClickListener);
    }

    @Override
    public void setVisibility(int visibility) {
        if (mPayShow) {
            // For example, setVisibility(GONE) while pinned still leaves the banner VISIBLE.
            super.setVisibility(VISIBLE);
        } else {
            super.setVisibility(visibility);
        }
    }

    @Override
    public void alwaysShow(boolean show) {
        // Passing false only clears the pin; the current visibility stays until setVisibility is
        // called again.
        mPayShow = show;
        if (mPayShow) {
            super.setVisibility(VISIBLE);
        }
    }
}
