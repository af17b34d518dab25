/*
 * Centered confirmation dialog that shows agreement text, two link labels and two buttons.
 * onCreate inflates popup_agreement through the library, then initView binds the views and their
 * click handlers, so every view field stays null until the popup is created. Each link label opens
 * WebViewActivity through startWebUrl with a fixed page and a title. The left button only closes;
 * the right button runs the caller's listener and then closes. A type of 1 hides the text view and
 * the second link label, leaving one link.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.activity.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;

public class AgreementPopup extends CenterPopupView {

    private OnCommonListener onCommonListener = null;

    private Context mContext;

    private TextView txtTv;

    private TextView agreementTv;

    private TextView privacyTv;

    private TextView tvLeft, tvRight;

    private int type;

    /**
     * type picks the layout variant. initView reads it once at creation, so changing it afterwards
     * has no effect.
     */
    public AgreementPopup(Context context, OnCommonListener onCommonListener, int type) {
        super(context);
        this.mContext = context;
        this.onCommonListener = onCommonListener;
        this.type = type;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_agreement;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        privacyTv = findViewById(R.id.privacyTv);
        agreementTv = findViewById(R.id.agreementTv);
        txtTv = findViewById(R.id.txt);

        tvLeft = findViewById(R.id.btnLeft);
        tvRight = findViewById(R.id.btnRight);
        // Views hidden with GONE still get click handlers below, but they can't be tapped while
        // gone.
        if (type == 1) {
            txtTv.setVisibility(GONE);
            agreementTv.setVisibility(GONE);
        }

        privacyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebUrl("https://portal.example/h5/?id=22", "服务协议");
            }
        });

        agreementTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebUrl("https://portal.example/h5/?id=19", "隐私政策");
            }
        });

        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCommonListener is called without a null check, so the constructor must be
                // given a listener.
                onCommonListener.onCommonListener();
                dismiss();
            }
        });
    }

    /**
     * Builds an explicit intent that carries the page under the "url" extra and the title under
     * "name". WebViewActivity must read these keys.
     */
    private void startWebUrl(String url, String title) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", title);
        mContext.startActivity(intent);
    }
}
