/*
 * Generic bottom sheet with a title, a content row that also acts as the confirm action, and a
 * cancel row labelled with the operate text. onCreate binds the views and then fills them, so the
 * texts come only from the constructor. Tapping the content closes the sheet and then runs the
 * optional listener; tapping cancel only closes.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;

/**
 * 通用底部弹窗
 */
public class CommonBottomPopup extends BottomPopupView {

    private OnCommonListener onCommonListener = null;

    private Context mContext;

    private String title;

    private String content;

    private String operate;

    private TextView tvTitle, tvContent, tvCancel;

    public CommonBottomPopup(Context context, String title, String content, String operate, OnCommonListener onCommonListener) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.operate = operate;
        this.onCommonListener = onCommonListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_bottom;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initData(){
        tvTitle.setText(title);
        tvContent.setText(content);
        tvCancel.setText(operate);
    }

    private void initView(){
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_con);
        tvCancel = findViewById(R.id.tv_cancel);
        // The content text view is the tap target for confirming; the sheet has no separate
        // confirm button.
        tvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, the opposite order to CommonPopup's right button,
                // so the listener runs while the sheet is already closing.
                dismiss();
                if (onCommonListener != null){
                    onCommonListener.onCommonListener();
                }
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
