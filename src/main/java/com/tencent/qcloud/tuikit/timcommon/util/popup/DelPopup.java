/*
 * Bottom confirm sheet for deleting, built from popup_del. The content and operate texts replace
 * the layout's own wording only when non-empty, so the two-argument constructor or an empty string
 * keeps the layout's defaults. Tapping delete runs the listener and then closes. Tapping cancel
 * closes first and then runs its listener.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;

/**
 * 删除confirm弹窗
 */
public class DelPopup extends BottomPopupView {

    /**
     * Bottom confirm sheet. The delete row runs the required listener; the cancel row runs the
     * optional cancelListener.
     */
    private LinearLayout delLl, cancelLl;

    private Context mContext;

    private TextView mContentTv, mOperateTv;

    /**
     * Starts empty so that, with the two-argument constructor, the isNotEmpty check in initView
     * skips setText.
     */
    private String mContent = "";

    private String mOperate = "";

    private OnCommonListener listener;
    private OnCommonListener cancelListener;

    public DelPopup(Context context, OnCommonListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }

    public DelPopup(Context context, String content, String operate, OnCommonListener listener) {
        super(context);
        this.mContext = context;
        this.mContent = content;
        this.mOperate = operate;
        this.listener = listener;
    }

    public DelPopup(Context context, String content, String operate, OnCommonListener listener, OnCommonListener cancelListener) {
        super(context);
        this.mContext = context;
        this.mContent = content;
        this.mOperate = operate;
        this.listener = listener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_del;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        delLl = findViewById(R.id.del_ll);
        cancelLl = findViewById(R.id.cancel_ll);
        mContentTv = findViewById(R.id.con);
        mOperateTv = findViewById(R.id.oprate);
        if (StringUtils.isNotEmpty(mContent)) {
            mContentTv.setText(mContent);
        }
        if (StringUtils.isNotEmpty(mOperate)) {
            mOperateTv.setText(mOperate);
        }
        cancelLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before calling back, unlike the delete row, which calls back first.
                dismiss();
                // the two shorter constructors leave cancelListener unset
                if (cancelListener != null) {
                    cancelListener.onCommonListener();
                }
            }
        });
        delLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so if it throws, the sheet stays open.
                listener.onCommonListener();
                dismiss();
            }
        });
    }
}
