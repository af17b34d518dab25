/*
 * Centered popup whose only clickable area opens the system airplane-mode settings screen and then
 * closes the popup.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;

public class NetPopup extends CenterPopupView {
    private Context mContext;
    private LinearLayout netLayout;

    public NetPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_net;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        netLayout = findViewById(R.id.net_layout);
        netLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A platform settings action started from the stored context with no new-task
                // flag, so that context needs to be an Activity.
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                mContext.startActivity(intent);
                dismiss();
            }
        });
    }
}
