/*
 * Thin subclass that adds no layout of its own; its only addition returns the inherited
 * contentView field itself, so text or listeners set through it show in the row.
 */
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The settings row of LineControllerView2 whose content text can be reached (e.g. to click it). */
public class LineControllerView3 extends LineControllerView2 {

    public LineControllerView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getContentText() {
        return contentView;
    }
}
