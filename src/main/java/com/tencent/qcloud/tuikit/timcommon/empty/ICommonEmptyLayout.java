/*
 * Accessors for an empty-state view's container, message text and icon.
 */
package com.tencent.qcloud.tuikit.timcommon.empty;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public interface ICommonEmptyLayout {
    LinearLayout getParentLayout();

    TextView getContent();

    ImageView getEmptyIcon();
}
