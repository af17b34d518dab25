/*
 * Fetches the report categories for one kind of accused object through a CommonProvider, hands
 * them to the registered IReportAdapter and keeps the last successful list. The adapter has to be
 * set with setReportAdapter before the success callback arrives, because onSuccess calls it
 * directly. getmReportList returns the empty starting list until a fetch succeeds.
 */
package com.tencent.qcloud.tuikit.timcommon.presenter;

import com.tencent.qcloud.tuikit.timcommon.interfaces.IReportAdapter;
import com.tencent.qcloud.tuikit.timcommon.interfaces.ReportCallback;
import com.tencent.qcloud.tuikit.timcommon.model.CommonProvider;
import com.tencent.qcloud.tuikit.timcommon.network.entities.ComplainTypeBean;

import java.util.ArrayList;
import java.util.List;

public class CommonPresenter {

    private static final String TAG = "CommonPresenter";

    private final CommonProvider provider;

    public CommonPresenter() {
        this.provider = new CommonProvider();
    }

    /**
     * Replaced as a whole on each successful fetch, not appended to, so it always holds only the
     * latest result.
     */
    private List<ComplainTypeBean.DataBean> mReportList = new ArrayList<>();
    private IReportAdapter mReportAdapter;

    public List<ComplainTypeBean.DataBean> getmReportList() {
        return mReportList;
    }

    /**
     * 举报适配器
     */
    public void setReportAdapter(IReportAdapter mReportAdapter) {
        this.mReportAdapter = mReportAdapter;
    }

    /**
     * 获取举报列表
     */
    public void getReportList(int accuseObject) {
        provider.getReportList(accuseObject, new ReportCallback<List<ComplainTypeBean.DataBean>>() {

            @Override
            public void onSuccess(List<ComplainTypeBean.DataBean> data) {
                super.onSuccess(data);
                // The adapter is told before the cached list changes, so a getmReportList call
                // made inside onDataSourceChanged still sees the previous list.
                mReportAdapter.onDataSourceChanged(data);
                mReportList = data;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors go only to the base callback; the adapter and the cached list stay as
                // they were.
                super.onError(errCode, errMsg);

            }
        });
    }
}
