// Stand-in for the chat kit's LineControllerView: a settings row built in code (name, arrow, switch), set up from the
// layout attributes name, canNav and isSwitch; written from this app's callers.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.R;

/**
 * Builds a horizontal row in code: a name label that takes the spare width, a gray arrow label and
 * a switch, all padded from a 16dp unit. The layout attributes set the name and the arrow;
 * isSwitch shows the switch and hides the arrow.
 */
public class LineControllerView extends LinearLayout {
    private final TextView navArrow;
    private final Switch switchView;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setMinimumHeight(pad * 3);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        TextView nameText = new TextView(context);
        nameText.setTextColor(Color.BLACK);
        addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        navArrow = new TextView(context);
        navArrow.setText(" >");
        navArrow.setTextColor(Color.GRAY);
        addView(navArrow);
        switchView = new Switch(context);
        addView(switchView);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView);
        nameText.setText(ta.getString(R.styleable.LineControllerView_name));
        setCanNav(ta.getBoolean(R.styleable.LineControllerView_canNav, false));
        boolean isSwitch = ta.getBoolean(R.styleable.LineControllerView_isSwitch, false);
        ta.recycle();
        switchView.setVisibility(isSwitch ? VISIBLE : GONE);
        if (isSwitch) {
            navArrow.setVisibility(GONE);
        }
    }

    public void setCanNav(boolean canNav) {
        navArrow.setVisibility(canNav ? VISIBLE : GONE);
    }

    /** Like CompoundButton.setChecked: a change reaches the check listener. */
    public void setChecked(boolean on) {
        switchView.setChecked(on);
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
