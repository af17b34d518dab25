package com.tencent.qcloud.tuikit.timcommon.model;

import com.tencent.qcloud.tuikit.timcommon.interfaces.ReportCallback;
import com.tencent.qcloud.tuikit.timcommon.network.entities.ComplainTypeBean;
import com.tencent.qcloud.tuikit.timcommon.network.repository.AllRepository;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CommonProvider {
    private static final String TAG = CommonProvider.class.getSimpleName();

    public void getReportList(int businessType, ReportCallback<List<ComplainTypeBean.DataBean>> callback) {
        // The fetch runs on the io scheduler. Results come back on the main thread, so the
        // callback and the toasts may touch views.
        AllRepository.getComplainType(businessType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ComplainTypeBean>() {
                    @Override
                    public void accept(ComplainTypeBean complainTypeBean) throws Exception {
                        // Only code 200 with non-null data reaches the callback. Code 200 with
                        // null data gives neither a callback nor a toast. Any other code shows the
                        // server message as an error toast and reaches the callback's onError.
                        if (complainTypeBean.getCode() == 200) {
                            if (complainTypeBean.getData() != null) {
                                callback.onSuccess(complainTypeBean.getData());
                            }
                        } else {
                            Toasty.showError(complainTypeBean.getMsg());
                            ReportCallback.callbackOnError(callback, complainTypeBean.getCode(), complainTypeBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parse failures show a generic error toast and reach onError.
                        Toasty.showError("服务异常，请检查后再试~");
                        ReportCallback.callbackOnError(callback, -1, throwable.getMessage());
                    }
                });
    }

}
