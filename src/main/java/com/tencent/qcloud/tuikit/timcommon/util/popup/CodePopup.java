/*
 * Centered card with the signed-in user's avatar, name and QR code, plus a save action. onCreate
 * binds the views first and then starts initUser, which asks the IM SDK for the user ID stored in
 * SPUtils. On success, initData fills the card and draws the QR code, and getYxNo fetches a number
 * from AllRepository and shows it below. Both requests are asynchronous, so the card fills in
 * after the popup appears. The save button posts the current QR bitmap on EventBus, together with
 * the activity when one was given, and an EventBus subscriber does the saving.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.event.SaveBitmapEvent;
import com.tencent.qcloud.tuikit.timcommon.event.SaveBitmapEvent2;
import com.tencent.qcloud.tuikit.timcommon.network.entities.CommonBean2;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.CommonUtils;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;
import com.tencent.qcloud.tuikit.timcommon.util.ZxingUtils;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CodePopup extends CenterPopupView {

    private OnCommonListener onCommonListener = null;

    private Context mContext = null;

    /**
     * Only the two-argument constructor sets this. Whether it is null decides which save event is
     * posted.
     */
    private Activity mActivity = null;

    private TextView mCodeName;

    private TextView mCodeId;

    private ShadeImageView mCodeIcon;

    private ImageView mCodeimage;

    private Bitmap bmp;

    private TextView mSavePhone;

    public CodePopup(Context context) {
        super(context);
        this.mContext = context;
    }

    public CodePopup(Context context, Activity activity) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
    }

    public CodePopup(Context context, OnCommonListener onCommonListener) {
        super(context);
        this.mContext = context;
        this.onCommonListener = onCommonListener;
    }

    /**
     * 初始化用户数据
     */
    private void initUser() {
        // Looks up just the user whose ID is stored in SPUtils. An error is shown, and the card
        // stays unfilled.
        V2TIMManager.getInstance().getUsersInfo(Arrays.asList(SPUtils.getInstance().getUSERID()), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Takes only the first entry because the request names a single user ID. An empty
                // list would throw IndexOutOfBoundsException here.
                V2TIMUserFullInfo data = v2TIMUserFullInfos.get(0);
                initData(data);
                // The number lookup waits for the SDK reply because it needs the user ID that the
                // reply returns.
                getYxNo(data.getUserID());
            }

            @Override
            public void onError(int code, String desc) {
                Toasty.showError(desc);
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_code;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initUser();
    }

    /**
     * Appends ",personal" to the text before encoding; for example, user "u1" becomes
     * "u1,personal". The result is a square bitmap 224 dp on each side, converted to pixels. bmp
     * keeps it for the save button.
     */
    private void createCode(String sharetext) {
        bmp = ZxingUtils.createQRCode(sharetext + ",personal", CommonUtils.dpToPx(mContext, 224), CommonUtils.dpToPx(mContext, 224));
        mCodeimage.setImageBitmap(bmp);
    }

    private void initView() {
        mCodeIcon = findViewById(R.id.code_icon);
        mCodeName = findViewById(R.id.code_name);
        mCodeId = findViewById(R.id.code_id);
        mCodeimage = findViewById(R.id.code_img);
        mSavePhone = findViewById(R.id.save_phone);
        mSavePhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // bmp stays null until initUser succeeds, so a tap before then posts an event
                // carrying a null bitmap.
                if (mActivity == null) {
                    EventBus.getDefault().post(new SaveBitmapEvent2(bmp));
                } else {
                    EventBus.getDefault().post(new SaveBitmapEvent(bmp, mActivity));
                }
            }
        });
    }

    private void initData(V2TIMUserFullInfo originUser) {
        GlideEngine.loadUserIcon(mCodeIcon, originUser.getFaceUrl(), 100);
        // Falls back to the user ID when the nickname is empty.
        mCodeName.setText(StringUtils.isNotEmpty(originUser.getNickName()) ? originUser.getNickName() : originUser.getUserID());
        createCode(originUser.getUserID());
    }

    private void getYxNo(String userId) {
        // The request runs on the io scheduler and its result arrives on the main thread, because
        // the callback writes to mCodeId.
        AllRepository.getYxno(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonBean2>() {
                    @Override
                    public void accept(CommonBean2 no) throws Exception {
                        // Only code 200 counts as success; any other code shows the server's
                        // message. Null data leaves the ID text as it was.
                        if (no.getCode() == 200) {
                            Log.e("Fly", no.toString());
                            if (no.getData() != null) {
                                mCodeId.setText("云信号：" + no.getData().toString());
                            }
                        } else {
                            Toasty.showError(no.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures end up here and show a fixed message instead
                        // of the cause.
                        Toasty.showError("服务异常，请检查后再试~");
                    }
                });
    }
}
