/*
 * Custom LinearLayout that inflates a fixed empty-state layout into itself and hands out its inner
 * container, message text and icon. Every constructor calls init, so the child views exist as soon
 * as the object is built.
 */
package com.tencent.qcloud.tuikit.timcommon.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.R;

public class CommonEmptyLayout extends LinearLayout implements ICommonEmptyLayout {
    private static final String TAG = CommonEmptyLayout.class.getSimpleName();
    private ImageView        mEmptyIcon;
    private TextView         mEmptyText;
    private LinearLayout     mEmptyLayout;

    public CommonEmptyLayout(Context context) {
        super(context);
        init();
    }

    public CommonEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonEmptyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The layout is inflated with this view as root, so its children sit directly under it before
     * the id lookups run.
     */
    private void init() {
        inflate(getContext(), R.layout.common_empty_layout, this);

        mEmptyIcon = findViewById(R.id.empty_icon);
        mEmptyText = findViewById(R.id.empty_text);
        mEmptyLayout = findViewById(R.id.empty_layout);

    }

    public LinearLayout getParentLayout() {
        return mEmptyLayout;
    }

    public TextView getContent() {
        return mEmptyText;
    }

    public ImageView getEmptyIcon() {
        return mEmptyIcon;
    }

}
