/*
 * Contract for a view that exposes its container, content and detail text views, a click hook, and
 * a switch that pins it visible.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.component.StopUsinglayout;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public interface IStopUsingLayout {
    RelativeLayout getParentLayout();

    TextView getContent();

    TextView getMDetailTv();

    void setOnStopUsingClickListener(View.OnClickListener onClickListener);

    void alwaysShow(boolean show);
}
