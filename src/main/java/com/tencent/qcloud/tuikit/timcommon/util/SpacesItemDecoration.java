/*
 * A RecyclerView item decoration that adds the same fixed pixel offset after each item.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Leaves a gap of the given pixels right of and below every item. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // RecyclerView resets outRect to zero before this call, so left and top stay 0; the first
        // row and column touch the edges, and the last ones carry a trailing gap.
        outRect.right = space;
        outRect.bottom = space;
    }
}
