/*
 * Contract for a pay banner view: its container, content and pay-now text views, a click hook, and
 * a switch that keeps it visible.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.component.paylayout;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public interface IGroupPayLayout {
    RelativeLayout getParentLayout();

    TextView getContent();

    TextView getPayNow();

    void setOnPayNowClickListener(View.OnClickListener onClickListener);

    void alwaysShow(boolean show);
}
