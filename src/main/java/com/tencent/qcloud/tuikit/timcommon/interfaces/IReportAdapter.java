/*
 * Receives the replacement list of complaint-type entries whenever the data source changes.
 */
package com.tencent.qcloud.tuikit.timcommon.interfaces;

import com.tencent.qcloud.tuikit.timcommon.network.entities.ComplainTypeBean;

import java.util.List;

public interface IReportAdapter {
    void onDataSourceChanged(List<ComplainTypeBean.DataBean> typeBean);
}
