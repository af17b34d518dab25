/*
 * Bottom sheet offering three actions. Each button reports an integer code to the listener and
 * then closes the sheet: 1 for the one-by-one button, 2 for the merge button and 3 for the delete
 * button. The listener is always invoked before dismiss, and only these three codes are ever sent.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnForwardListener;

public class ForwardPopup extends BottomPopupView {

    private Context mContext;
    /**
     * mForwardLayout is looked up but never given a listener. The three buttons are plain
     * LinearLayouts used as click targets.
     */
    private LinearLayout mForwardLayout, mForwardOneButton, mForwardMergeButton, mDeleteButton;
    private OnForwardListener listener;

    public ForwardPopup(@NonNull Context context, OnForwardListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_forward;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Runs after super.onCreate so the implementation layout is already inflated when the
        // buttons are looked up.
        initView();
    }

    private void initView() {
        mForwardLayout = findViewById(R.id.forward_layout);
        mForwardOneButton = findViewById(R.id.forward_one_by_one_button);
        mForwardMergeButton = findViewById(R.id.forward_merge_button);
        mDeleteButton = findViewById(R.id.delete_button);
        mDeleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 is the delete action; the receiver must tell it apart from the forward
                // codes 1 and 2.
                listener.OnClickTypeListener(3);
                dismiss();
            }
        });
        mForwardOneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnClickTypeListener(1);
                dismiss();
            }
        });
        mForwardMergeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnClickTypeListener(2);
                dismiss();
            }
        });
    }
}
