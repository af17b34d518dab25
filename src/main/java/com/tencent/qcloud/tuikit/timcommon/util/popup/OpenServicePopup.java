/*
 * Bottom sheet that loads a service price for the stored user, shows it with an optional
 * struck-through original price, and puts the pay button behind an agreement checkbox. The price
 * request starts in onCreate, and its response fills dataBean and the price views on the main
 * thread. Pressing pay with the box unticked opens AgreementPopup, whose callback ticks the box
 * and continues. goPay then hands the price, groupId and callback to PayWayPopup and closes this
 * sheet. goPay does nothing until a price has arrived.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.activity.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.network.entities.ClientPriceBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class OpenServicePopup extends BottomPopupView {
    private Context mContext;
    private TextView mPayNow, privacyTv, tvPrice, tvUnit, tvOldPrice;
    private CheckBox mCheckbox;
    private ClientPriceBean.DataBean dataBean;
    private LinearLayout mCheckboxLayout;
    /**
     * groupId and this listener stay null when a shorter constructor is used, and they are passed
     * to PayWayPopup unchanged.
     */
    private OnCommonListener onCommonListener = null;
    private String groupId;

    public OpenServicePopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public OpenServicePopup(@NonNull Context context, OnCommonListener onCommonListener) {
        super(context);
        this.mContext = context;
        this.onCommonListener = onCommonListener;
    }

    public OpenServicePopup(@NonNull Context context, String groupId, OnCommonListener onCommonListener) {
        super(context);
        this.mContext = context;
        this.groupId = groupId;
        this.onCommonListener = onCommonListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_open_service;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The request starts before initView, but its result is delivered through the main-thread
        // scheduler. That posts the callback to run after onCreate returns, so initData finds the
        // price views already assigned.
        getClientPrice();
        initView();
    }

    private void initData(ClientPriceBean.DataBean dataBean) {
        tvPrice.setText(dataBean.getPrice() + "");
        // The original-price line appears only when that value is non-empty. setFlags replaces
        // every paint flag with the strike-through flag alone, which is why anti-aliasing is
        // switched back on right after.
        if (StringUtils.isNotEmpty(dataBean.getOrginalPrice())) {
            tvOldPrice.setVisibility(VISIBLE);
            tvOldPrice.setText("原价￥" + dataBean.getOrginalPrice());
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldPrice.getPaint().setAntiAlias(true);
        } else {
            tvOldPrice.setVisibility(GONE);
        }

    }

    private void initView() {
        tvPrice = findViewById(R.id.tv_price);
        tvUnit = findViewById(R.id.tv_unit);
        tvOldPrice = findViewById(R.id.tv_old_price);
        mPayNow = findViewById(R.id.pay_now);
        mCheckbox = findViewById(R.id.xyCheckbox);
        privacyTv = findViewById(R.id.privacyTv1);
        mCheckboxLayout = findViewById(R.id.checkbox_layout);
        privacyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebUrl("https://app.example/h5/?id=22", "服务协议");
            }
        });
        mPayNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked, payment continues only through the agreement popup's
                // callback. Closing that popup any other way leaves nothing paid and the box
                // unticked.
                if (!mCheckbox.isChecked()) {
                    new XPopup.Builder(mContext)
                            .dismissOnTouchOutside(false)
                            .asCustom(new AgreementPopup(mContext, new OnCommonListener() {
                                @Override
                                public void onCommonListener() {
                                    // Ticks the box first, so a later press on pay skips the
                                    // agreement popup.
                                    mCheckbox.setChecked(true);
                                    goPay();
                                }
                            }, 1))
                            .show();
                } else {
                    goPay();
                }

            }
        });
        mCheckboxLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the checkbox, not just the box itself.
                mCheckbox.setChecked(!mCheckbox.isChecked());
            }
        });
    }

    private void startWebUrl(String url, String name) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        mContext.startActivity(intent);
    }

    private void goPay() {
        // 价格尚未获取到时不能支付
        if (dataBean == null) {
            return;
        }
        // The price is passed on as received from the server. PayWayPopup uses groupId, not the
        // price, when requesting the pay payload.
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(new PayWayPopup(mContext, dataBean.getPrice(), groupId, onCommonListener))
                .show();
        // This sheet closes only after the payment chooser has been shown.
        dismiss();
    }

    //获取开通服务的价格
    private void getClientPrice() {
        // With no stored user id there is no request, so dataBean stays null and every later pay
        // press returns early in goPay.
        if (StringUtils.isEmpty(SPUtils.getInstance().getUSERID())) {
            Toasty.showError("当前登录的用户信息未获取到,请重新登录");
            return;
        }
        AllRepository.getClientPrice(SPUtils.getInstance().getUSERID()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClientPriceBean>() {
                               @Override
                               public void accept(ClientPriceBean clientPriceBean) throws Exception {
                                   // Here success means code 200. A 200 response with null data
                                   // leaves dataBean unset and shows no message.
                                   if (clientPriceBean.getCode() == 200) {
                                       if (clientPriceBean.getData() != null) {
                                           dataBean = clientPriceBean.getData();
                                           initData(clientPriceBean.getData());
                                       }
                                   } else {
                                       Toasty.showError(clientPriceBean.getMessage());
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Covers network and parsing failures, which all show the same
                                   // generic error.
                                   Toasty.showError("服务异常，请检查后再试~");
                               }
                           }

                );
    }
}
