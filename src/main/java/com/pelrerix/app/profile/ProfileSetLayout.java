/*
 * A FrameLayout that inflates its own rows on construction and sends taps on its two rows to their
 * screens through one onClick. Clicks stay unbound until the host calls initUI, so a layout that
 * is only constructed leaves the rows inert.
 */
package com.pelrerix.app.profile;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrerix.app.R;

/**
 * Body of the "settings and privacy" screen: the account safety and notification rows, and the
 * logout button, whose click the host activity wires.
 */
public class ProfileSetLayout extends FrameLayout implements View.OnClickListener {

    private View accountSafeView;
    private View notifyView;

    /**
     * Only this two-argument constructor exists, so the view can be inflated from XML but not
     * built in code from a Context alone.
     */
    public ProfileSetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.profile_set_layout, this);
        accountSafeView = findViewById(R.id.account_safe);
        notifyView = findViewById(R.id.modify_notify);
    }

    /**
     * Called by the host on every resume: binds the rows to the screens they open.
     */
    public void initUI() {
        accountSafeView.setOnClickListener(this);
        notifyView.setOnClickListener(this);
    }

    /**
     * Matches the clicked view by identity against the two stored rows and ignores any other view.
     */
    @Override
    public void onClick(View v) {
        if (v == accountSafeView) {
            getContext().startActivity(new Intent(getContext(), AccountSafeActivity.class));
        } else if (v == notifyView) {
            getContext().startActivity(new Intent(getContext(), NotifyActivity.class));
        }
    }
}
