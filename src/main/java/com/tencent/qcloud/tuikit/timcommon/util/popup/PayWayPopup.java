/*
 * Bottom sheet for choosing the "wechat" or "alipay" payment type. It fetches a pay payload for
 * the user and group, launches the matching external app, then shows a loading popup. That popup
 * waits for a PayResultEvent from EventBus or for a 30-second timeout, and either one calls the
 * listener. Only the four-argument constructor registers with EventBus; onDestroy unregisters.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.event.PayResultEvent;
import com.tencent.qcloud.tuikit.timcommon.network.entities.ClientPaySignBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.CommonUtils;
import com.tencent.qcloud.tuikit.timcommon.util.EventBusUtils;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayWayPopup extends BottomPopupView {
    private Context mContext;
    private RelativeLayout mAlipayLayout, mWechatLayout;
    private ImageView ivClose;
    /**
     * Created the first time a payment is launched, then reused on later launches.
     */
    private LoadingPopupView loadingPopup = null;
    private String price;
    private String groupId;
    private OnCommonListener listener;

    public PayWayPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public PayWayPopup(@NonNull Context context, String price, String groupId, OnCommonListener listener) {
        super(context);
        this.mContext = context;
        this.price = price;
        this.groupId = groupId;
        this.listener = listener;
        // Registering at construction lets a PayResultEvent reach onEvent even after this sheet is
        // dismissed while the external app is in front. The matching unregister is in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_pay_way;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        ivClose = findViewById(R.id.close);
        mWechatLayout = findViewById(R.id.wechat_layout);
        mAlipayLayout = findViewById(R.id.alipay_layout);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mWechatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getClientPaySign("wechat");
            }
        });
        mAlipayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getClientPaySign("alipay");
            }
        });
    }

    private void initData() {

    }

    /**
     * Success for this request is code 1, not the 200 used for the price request. Null data on
     * success is ignored without a message.
     */
    private void getClientPaySign(String payType) {
        AllRepository.getClientPaySign(SPUtils.getInstance().getUSERID(), groupId, payType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClientPaySignBean>() {
                               @Override
                               public void accept(ClientPaySignBean bean) throws Exception {
                                   if (bean.getCode() == 1) {
                                       if (bean.getData() != null) {
                                           pay(payType, bean.getData());
                                       }
                                   } else {
                                       Toasty.showError(bean.getMessage());
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   Toasty.showError("服务异常，请检查后再试~");
                               }
                           }

                );
    }

    private void pay(String payType, ClientPaySignBean.DataBean bean) {
        // Any payType other than "wechat" takes the URI branch.
        if (payType.equals("wechat")) {
            if (!CommonUtils.isWeixinAvilible(mContext)) {
                Toasty.showInfo("请先安装微信~");
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // Both the mini-program id and its path come from the server payload. The path reuses
            // the same prePayTn field that the other branch treats as a URI.
            req.userName = bean.getMiniProgramOrgId(); // 填小程序原始id
            req.path = bean.getPrePayTn();
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
            dismiss();
        } else {
            if (!CommonUtils.isAliPayInstalled(mContext)) {
                Toasty.showInfo("请先安装支付宝~");
                return;
            }
            // Opened with ACTION_VIEW, so whichever app handles this URI receives the payment
            // request.
            Uri uri = Uri.parse(bean.getPrePayTn());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
            dismiss();
        }
        // Reached only after one of the launches. The early returns for a missing app skip the
        // loading popup. It is built from mContext, so it still shows after this sheet is
        // dismissed.
        showLoadingPopup();
    }

    private void showLoadingPopup(
    ) {
        if (loadingPopup == null) {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(mContext)
                    .dismissOnTouchOutside(true)
                    .dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .isViewMode(true)
                    .asLoading("支付正在处理中，请耐心等待");
            loadingPopup.show();
        } else {
            loadingPopup.show();
        }
        // 30 * 1000 gives 30000 ms. When the popup closes after that delay the runnable calls the
        // listener, even if no result event ever arrived. Each call schedules a new delayed
        // dismiss.
        loadingPopup.delayDismissWith(30 * 1000, new Runnable() {
            @Override
            public void run() {
                Log.e("Fly", "---------");
                listener.onCommonListener();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // Only the string "1" counts as success; any other value shows the failure toast.
        if (event.result.equals("1")) {
            Toasty.showSuccess("支付成功");
        } else {
            Toasty.showError("支付失败");
        }
        if (loadingPopup != null) {
            // The listener fires here only while the loading popup is still showing, so an event
            // with no pending payment just shows a toast.
            if (loadingPopup.isShow()) {
                loadingPopup.dismiss();
                listener.onCommonListener();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in the four-argument constructor, so the popup stops receiving
        // payment events once destroyed.
        EventBusUtils.unRegister(this);

    }
}
