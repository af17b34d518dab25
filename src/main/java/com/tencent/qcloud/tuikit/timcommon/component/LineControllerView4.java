/*
 * Adds a Switch at the end of the row that LineControllerView2 builds, then forwards the checked
 * state and the listener to it. The switch is created only after the parent constructor has run
 * and set isSwitch.
 */
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * The settings row of LineControllerView2 that, with isSwitch="true", shows a switch in place of
 * the arrow. setChecked fires the check listener when the state changes.
 */
public class LineControllerView4 extends LineControllerView2 {
    private final Switch switchView;

    public LineControllerView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchView = new Switch(context);
        // isSwitch is read after super(...) returns, so the parent must already have set it; when
        // false the switch still exists but is GONE, so both setters keep working off screen.
        switchView.setVisibility(isSwitch ? VISIBLE : GONE);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
