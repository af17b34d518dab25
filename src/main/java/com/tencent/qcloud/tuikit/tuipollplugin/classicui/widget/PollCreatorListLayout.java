/*
 * A RecyclerView that sets its own vertical linear layout manager, so it can be placed in XML and
 * needs only an adapter.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The creator's option list: the option rows and the "add option" row of a PollCreatorAdapter.
 */
public class PollCreatorListLayout extends RecyclerView {
    public PollCreatorListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    // The option list was replaced: lay the rows out again.
    public void onDataChanged() {
        // Only asks for a new layout pass; it does not tell the adapter that anything changed.
        requestLayout();
    }
}
