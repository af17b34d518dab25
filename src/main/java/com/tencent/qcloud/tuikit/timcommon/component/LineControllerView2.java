/*
 * Builds the row entirely in code, with no layout file, adding a name label, a content text that
 * takes the remaining width, and an arrow glyph, in that order. The constructor then reads the raw
 * XML attributes by name, without a styled-attribute array. It hides the arrow when canNav is
 * false or isSwitch is true. Subclasses reach the three views and isSwitch through protected
 * fields.
 */
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.util.CommonUtils;

/**
 * A settings row: name on the left, content text and an arrow on the right. From XML it reads the
 * attributes name (label), canNav (arrow, shown unless false) and isSwitch (LineControllerView4: a
 * switch in place of the arrow); the attrs are declared in values/found_ui_attrs.xml.
 */
public class LineControllerView2 extends LinearLayout {
    protected final TextView nameView;
    protected final TextView contentView;
    protected final TextView arrowView;
    protected boolean isSwitch;

    public LineControllerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Uses 16 dp side padding and a 52 dp minimum height, both converted to pixels for the
        // device density.
        int pad = CommonUtils.dpToPx(context, 16);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(CommonUtils.dpToPx(context, 52));

        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setTextColor(0xFF333333);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(0xFF999999);
        contentView.setGravity(Gravity.END);
        contentView.setSingleLine(true);
        // Width 0 with weight 1 lets the content fill whatever the name and arrow leave. Long
        // content is cut to one line instead of pushing the arrow off the row.
        LayoutParams contentParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        contentParams.leftMargin = CommonUtils.dpToPx(context, 12);
        addView(contentView, contentParams);

        arrowView = new TextView(context);
        arrowView.setText("›");
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        arrowView.setTextColor(0xFF999999);
        arrowView.setPadding(CommonUtils.dpToPx(context, 8), 0, 0, 0);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        boolean canNav = true;
        // When attrs is null, as when the view is built from code, the loop condition skips the
        // scan. Attributes match by name alone.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String attr = attrs.getAttributeName(i);
            if ("name".equals(attr)) {
                nameView.setText(text(attrs, i));
            } else if ("canNav".equals(attr)) {
                canNav = attrs.getAttributeBooleanValue(i, true);
            } else if ("isSwitch".equals(attr)) {
                isSwitch = attrs.getAttributeBooleanValue(i, false);
            }
        }
        // isSwitch wins over canNav: isSwitch="true" hides the arrow even when canNav="true".
        arrowView.setVisibility(canNav && !isSwitch ? VISIBLE : GONE);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    private CharSequence text(AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        // A reference such as @string/x gives a nonzero id and resolves to that resource's text; a
        // literal value gives 0 and is used as written.
        return res != 0 ? getContext().getText(res) : attrs.getAttributeValue(i);
    }
}
