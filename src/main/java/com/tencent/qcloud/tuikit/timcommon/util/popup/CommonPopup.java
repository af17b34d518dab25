/*
 * Centered dialog with a title, a message and two buttons whose labels come from the constructor.
 * onCreate inflates popup_common and calls initView, which binds the four text views and then
 * calls initData to set texts and click handlers. initData relies on that order because it uses
 * the bound fields. The left button closes first and then runs leftListener if one was given; the
 * right button runs rightListener and then closes. The six-argument constructor leaves
 * leftListener null, so its left button only closes.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;

public class CommonPopup extends CenterPopupView {

    private OnCommonListener leftListener = null;
    private OnCommonListener rightListener = null;

    private Context mContext;

    private String title;

    private String content;

    private String leftBtn;

    private String rightBtn;

    /**
     * Leaves every text and both listeners null. The right button calls rightListener, so it
     * needs the other constructors.
     */
    public CommonPopup(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommonPopup(Context context, String title, String content, String leftBtn, String rightBtn,
                       OnCommonListener rightListener) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
        this.rightListener = rightListener;
    }

    public CommonPopup(Context context, String title, String content, String leftBtn, String rightBtn,
                       OnCommonListener leftListener, OnCommonListener rightListener) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_common;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    /**
     * These are bound in initView and stay null until onCreate runs.
     */
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLeft;
    private TextView tvRight;

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvLeft = findViewById(R.id.btnLeft);
        tvRight = findViewById(R.id.btnRight);
        initData();
    }

    private void initData() {
        // A null text, as the one-argument constructor leaves, is shown by TextView as empty.
        tvTitle.setText(title);
        tvContent.setText(content);
        tvLeft.setText(leftBtn);
        tvRight.setText(rightBtn);

        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (leftListener != null) {
                    leftListener.onCommonListener();
                }
            }
        });

        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                rightListener.onCommonListener();
                dismiss();
            }
        });
    }
}
